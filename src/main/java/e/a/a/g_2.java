package e.a.a;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;

/**
 * Paints an activity's window in a theme's background.
 */
public class g_2 {

    /**
     * Paints it for each key in turn, so the last key's background stays.
     */
    public static void a(Activity activity, String... keys) {
        for (String key : keys) {
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(b.backgroundColor(activity, key)));
        }
    }
}
