package app.util;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.zenlavex.mxhdplayer.mp3player.R;

/**
 * The current theme: its key and its text colour.
 */
public class Theme {

    /**
     * "dark_theme" while the settings switch dark_theme is on, else "light_theme".
     */
    public static String key(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("dark_theme", false) ? "dark_theme" : "light_theme";
    }

    /**
     * The current theme's text colour.
     */
    public static int textColor(Context context) {
        return ContextCompat.getColor(context, key(context).equals("dark_theme") ? R.color.dark_theme_text : R.color.light_theme_text);
    }
}
