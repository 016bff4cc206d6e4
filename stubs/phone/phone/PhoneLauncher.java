// Stand-in for the phone around the app, under Robolectric (see the README).
package phone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zenlavex.mxhdplayer.mp3player.VideoDataService;
import com.zenlavex.mxhdplayer.mp3player.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

/**
 * The README's start command: not a test, but run by surefire by name, since Robolectric, the
 * phone here, needs its runner. It serves the media store from the folder given as -Dvideos=...,
 * starts the app and MainActivity as Android would, lets the scan finish, and prints the text on
 * screen. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PhoneLauncher {

    @Test
    public void start() throws Exception {
        Phone.serveMediaStore(new File(System.getProperty("videos", ".")).getAbsoluteFile());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(com.zenlavex.mxhdplayer.mp3player.R.id.recyclerView);
        Phone.waitFor(() -> VideoDataService.loadComplete && list.getAdapter().getItemCount() > 0
                && list.getChildCount() == Math.min(list.getAdapter().getItemCount(), 5));
        System.out.println("---- " + activity.getTitle() + " ----");
        print(activity.getWindow().getDecorView(), "");
    }

    /**
     * Prints the shown text of the view and the views in it, one line each; a list's rows one line
     * a row.
     */
    public static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof RecyclerView || view instanceof AbsListView) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                StringBuilder row = new StringBuilder();
                texts(((ViewGroup) view).getChildAt(i), row);
                System.out.println(indent + "  " + row);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    public static void texts(View view, StringBuilder row) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            row.append(row.length() > 0 ? " | " : "").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }
}
