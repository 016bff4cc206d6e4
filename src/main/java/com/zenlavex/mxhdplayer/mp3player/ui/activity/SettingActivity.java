/*
 * Hosts SettingsFragment in the activity's content view. Before anything is built, it picks the
 * dark or default app style from the stored theme key.
 */
package com.zenlavex.mxhdplayer.mp3player.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlavex.mxhdplayer.mp3player.R;

import app.ui.fragment.SettingsFragment;
import app.util.Theme;

/**
 * Shows SettingsFragment in the current theme.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme must run before super.onCreate builds the window. Any key other than dark_theme
        // gives AppTheme.
        setTheme(getThemeKey().equals("dark_theme") ? R.style.AppTheme_Dark : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        // On re-creation the fragment manager restores the fragment, so replacing it again here
        // would lose that restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }

    public String getThemeKey() {
        return Theme.key(this);
    }
}
