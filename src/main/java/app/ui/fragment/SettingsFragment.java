/*
 * Shows the app preferences from an XML resource and reacts to changes in three of them. onCreate
 * fetches the settings store and onCreatePreferences inflates the preference tree. onViewCreated
 * then attaches the change listeners and paints the background with the host activity's theme key,
 * so both the tree and the store must exist by then. The two playback toggles write to the store
 * and post a stop event and a playback event on the app's event bus.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.zenlavex.mxhdplayer.mp3player.R;
import com.zenlavex.mxhdplayer.mp3player.ui.activity.SettingActivity;

import app.App;
import app.event.PlaybackEvent;
import app.event.PlayerStopEvent;
import app.util.SettingsStore;
import app.util.ThemeBackground;
import app.util.WindowBackground;

public class SettingsFragment extends PreferenceFragmentCompat {

    public SettingsStore preferences;
    public String themeKey;

    public void setupPreferences() {
        // The cast requires the host to be SettingActivity; any other host throws
        // ClassCastException here.
        themeKey = ((SettingActivity) getActivity()).getThemeKey();

        //Set the Listener when changing the app theme
        getPreferenceManager().findPreference("dark_theme").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Both theme backgrounds are painted before recreate() rebuilds the activity.
                // Returning true lets the preference framework save the new value.
                WindowBackground.paint(getActivity(), "light_theme");
                WindowBackground.paint(getActivity(), "dark_theme");
                getActivity().recreate();

                return true;
            }
        });

        getPreferenceManager().findPreference("autoPlayNext").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The cast requires newValue to be a Boolean.
                preferences.setAutoPlayNext((boolean) newValue);
                // Posting PlayerStopEvent and then PlaybackEvent makes bus subscribers such as
                // VideoListFragment reload their lists under the new setting.
                App.getInstance().eventBus.subject.onNext(new PlayerStopEvent());
                App.getInstance().eventBus.subject.onNext(new PlaybackEvent());

                return true;
            }
        });

        getPreferenceManager().findPreference("resumeVideo").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                preferences.setResumeVideo((boolean) newValue);
                App.getInstance().eventBus.subject.onNext(new PlayerStopEvent());
                App.getInstance().eventBus.subject.onNext(new PlaybackEvent());

                return true;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = SettingsStore.getInstance(getContext());
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupPreferences();
        ThemeBackground.paint(view, themeKey);
    }
}
