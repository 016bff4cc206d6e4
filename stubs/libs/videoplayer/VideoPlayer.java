// Stand-in for the video player library, a renderer not rebuilt here (see the README).
package videoplayer;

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
public class VideoPlayer {

    /**
     * Runs when a video completes.
     */
    public Runnable onCompletion;
    /**
     * Would be told the position and duration while a video plays; the stand-in tells it nothing.
     */
    public ProgressListener progressListener;
    /**
     * Told of a play error: what and extra, as MediaPlayer gives them.
     */
    public ErrorListener errorListener;
    /**
     * Would be told the frames drawn; the stand-in draws none itself.
     */
    public FrameListener frameListener;
    /**
     * The video view.
     */
    public final PlayerView videoView;
    public final TextView titleView;
    public final OrientationEventListener orientationListener;
    /**
     * Hides the title a while after it is shown.
     */
    public final Handler titleHandler = new Handler(Looper.getMainLooper());

    public interface ProgressListener {
        void onProgress(int current, int total);
    }

    public interface ErrorListener {
        void onError(int framework_err, int impl_err);
    }

    public interface FrameListener {
        void onFrames(int frameCount);
    }

    public static class PlayerView extends VideoView {
        public PlayerView(Context context) {
            super(context);
        }

        /**
         * Stops playback and lets the media go.
         */
        public void release() {
            stopPlayback();
        }
    }

    public VideoPlayer(Activity activity) {
        FrameLayout root = new FrameLayout(activity);
        videoView = new PlayerView(activity);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        titleView = new TextView(activity);
        titleView.setTextColor(Color.WHITE);
        root.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        activity.addContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        videoView.setOnCompletionListener(mediaPlayer -> {
            if (onCompletion != null) {
                onCompletion.run();
            }
        });
        videoView.setOnErrorListener((mediaPlayer, what, extra) -> {
            if (errorListener != null) {
                errorListener.onError(what, extra);
            }
            return true;
        });
        orientationListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int orientation) {
                // The activity turns with the device itself; onConfigurationChanged then fits the view.
            }
        };
        orientationListener.enable();
    }

    /**
     * Plays the file at path from its start.
     */
    public void play(String path) {
        videoView.setVideoPath(path);
        videoView.start();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        titleHandler.removeCallbacksAndMessages(null);
        titleHandler.postDelayed(() -> titleView.setVisibility(View.GONE), 3000);
    }

    /**
     * The current position, in milliseconds.
     */
    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public void pause() {
        videoView.pause();
    }

    public void start() {
        videoView.start();
    }

    public void onConfigurationChanged(Configuration configuration) {
        videoView.requestLayout();
    }
}
