package app.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;

/**
 * Paints an activity's window in a theme's background.
 */
public class WindowBackground {

    /**
     * Paints it for each key in turn, so the last key's background stays.
     */
    public static void paint(Activity activity, String... keys) {
        for (String key : keys) {
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(ThemeBackground.backgroundColor(activity, key)));
        }
    }
}
