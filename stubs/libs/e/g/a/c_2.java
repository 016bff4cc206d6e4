// Stand-in for the video player library, a renderer not rebuilt here (see the README).
package e.g.a;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Stand-in for the video player library, a renderer that is not rebuilt here. It holds just the
 * members that VideoPlayerActivity uses and plays through an android.widget.VideoView, shown in the
 * activity with the title above it.
 */
public class c_2 {

    /**
     * Runs when a video completes.
     */
    public Runnable F;
    /**
     * Would be told the position and duration while a video plays; the stand-in tells it nothing.
     */
    public p G;
    /**
     * Told of a play error: what and extra, as MediaPlayer gives them.
     */
    public o E;
    /**
     * Would be told the frames drawn; the stand-in draws none itself.
     */
    public t v;
    /**
     * The video view.
     */
    public final a b_3;
    public final TextView titleView;
    public final OrientationEventListener r;
    /**
     * Hides the title a while after it is shown.
     */
    public final Handler O = new Handler(Looper.getMainLooper());

    public interface p {
        void a(int current, int total);
    }

    public interface o {
        void a(int framework_err, int impl_err);
    }

    public interface t {
        void a(int frameCount);
    }

    public static class a extends VideoView {
        public a(Context context) {
            super(context);
        }

        /**
         * Stops playback and lets the media go.
         */
        public void d() {
            stopPlayback();
        }
    }

    public c_2(Activity activity) {
        FrameLayout root = new FrameLayout(activity);
        b_3 = new a(activity);
        root.addView(b_3, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        titleView = new TextView(activity);
        titleView.setTextColor(Color.WHITE);
        root.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        activity.addContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        b_3.setOnCompletionListener(mediaPlayer -> {
            if (F != null) {
                F.run();
            }
        });
        b_3.setOnErrorListener((mediaPlayer, what, extra) -> {
            if (E != null) {
                E.a(what, extra);
            }
            return true;
        });
        r = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int orientation) {
                // The activity turns with the device itself; a(Configuration) then fits the view.
            }
        };
        r.enable();
    }

    /**
     * Plays the file at path from its start.
     */
    public void a(String path) {
        b_3.setVideoPath(path);
        b_3.start();
    }

    public void a(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        O.removeCallbacksAndMessages(null);
        O.postDelayed(() -> titleView.setVisibility(View.GONE), 3000);
    }

    /**
     * The current position, in milliseconds.
     */
    public int b() {
        return b_3.getCurrentPosition();
    }

    public void e() {
        b_3.pause();
    }

    public void f() {
        b_3.start();
    }

    public void a(Configuration configuration) {
        b_3.requestLayout();
    }
}
