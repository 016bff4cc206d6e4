package app.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.preference.Preference;

import com.zenlavex.mxhdplayer.mp3player.ui.activity.SettingActivity;

import app.App;
import app.event.PlaybackEvent;
import app.event.PlayerStopEvent;
import app.prefs.SettingsStore;

/**
 * Preference screen for the theme, auto-play-next and resume-video settings.
 */
public class SettingsFragment extends d.t.f_2 {

    public SettingsStore preferences;
    public String themeKey;

    public void setupPreferences() {
        // themeKey is read here and applied to the view in onViewCreated, right after this method
        // returns.
        themeKey = ((SettingActivity) c()).getThemeKey();

        //Set the Listener when changing the app theme
        d.t.j_2 themePreferences = Z;
        (themePreferences == null ? null : themePreferences.a("dark_theme")).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                e.a.a.g_2.a(c(), new String[]{"light_theme"});
                e.a.a.g_2.a(c(), new String[]{"dark_theme"});
                // recreate() rebuilds the activity so the new theme takes effect.
                c().recreate();

                // Returning true lets the preference store the new value.
                return true;
            }
        });

        d.t.j_2 autoPlayPreferences = Z;
        (autoPlayPreferences == null ? null : autoPlayPreferences.a("autoPlayNext")).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The cast assumes a two-state preference. A non-Boolean value would throw
                // ClassCastException.
                preferences.setAutoPlayNext((boolean) newValue);
                // A stop event is posted, then a playback event. The resume setting posts the same
                // pair in the same order.
                App.getInstance().bus.events.onNext(new PlayerStopEvent());
                App.getInstance().bus.events.onNext(new PlaybackEvent());

                return true;
            }
        });

        d.t.j_2 resumePreferences = Z;
        (resumePreferences != null ? resumePreferences.a("resumeVideo") : null).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                preferences.setResumeVideo((boolean) newValue);
                App.getInstance().bus.events.onNext(new PlayerStopEvent());
                App.getInstance().bus.events.onNext(new PlaybackEvent());

                return true;
            }
        });
    }

    @Override
    public void b(@Nullable Bundle savedInstanceState) {
        super.b(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners need the preference screen in place, and themeKey is only set by this call.
        setupPreferences();
        e.a.a.b.a(view, themeKey);
    }
}
