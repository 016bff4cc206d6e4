package app.util;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zenlavex.mxhdplayer.mp3player.R;

/**
 * Paints views in a theme's background, the theme named by its key ("dark_theme" or
 * "light_theme").
 */
public class ThemeBackground {

    public static void paint(View view, String key) {
        view.setBackgroundColor(backgroundColor(view.getContext(), key));
    }

    public static void paint(Fragment fragment, String key) {
        paint(fragment.getView(), key);
    }

    public static int backgroundColor(Context context, String key) {
        return ContextCompat.getColor(context, key.equals("dark_theme") ? R.color.dark_theme_background : R.color.light_theme_background);
    }
}
