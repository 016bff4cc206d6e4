package e.f.b.b.b.m;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.zenlavex.mxhdplayer.mp3player.R;

/**
 * The current theme: its key and its text colour.
 */
public class e_2 {

    /**
     * "dark_theme" while the settings switch dark_theme is on, else "light_theme".
     */
    public static String a(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("dark_theme", false) ? "dark_theme" : "light_theme";
    }

    /**
     * The current theme's text colour.
     */
    public static int b(Context context) {
        return ContextCompat.getColor(context, a(context).equals("dark_theme") ? R.color.dark_theme_text : R.color.light_theme_text);
    }
}
