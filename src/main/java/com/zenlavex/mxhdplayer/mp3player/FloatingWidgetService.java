/*
 * Shows a small overlay window on top of other apps that plays the video SettingsStore last
 * recorded, starting from its saved position. onCreate builds the window, starts playback and
 * wires the controls. Completion, the close button and the expand button each clear the playing
 * flag in SettingsStore and call stopSelf, and onDestroy then removes the window. Expand also
 * opens VideoPlayerActivity at the current position, so the video moves back to the full player.
 * The drag handler shares the window's LayoutParams: it moves the window by editing x and y and
 * applying them again.
 */
package com.zenlavex.mxhdplayer.mp3player;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.VideoView;

import com.zenlavex.mxhdplayer.mp3player.mvp.model.Video;
import com.zenlavex.mxhdplayer.mp3player.ui.activity.VideoPlayerActivity;

import app.util.SettingsStore;

public class FloatingWidgetService extends Service {
    public View floatingView;
    public ImageView playPauseButton;
    public ImageView closeButton;
    public ImageView expandButton;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public VideoView videoView;
    public Video currentVideo;
    public SettingsStore playbackManager;

    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public void onCreate() {
        super.onCreate();
        // Inflated with a null parent because the window itself is the container; size and
        // position come from layoutParams below instead.
        this.floatingView = LayoutInflater.from(this).inflate(R.layout.floating_widget_layout, null);
        this.playbackManager = SettingsStore.getInstance(this);
        // The player stored the list, the index and the video's last position before starting this.
        this.currentVideo = this.playbackManager.getVideoList().get(this.playbackManager.getLastPlayIndex());
        // Overlay window type: application overlay on API 26+, phone window below
        this.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // x and y are offsets from the top-left corner. The window starts at the left edge, 100 px
        // down.
        this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.layoutParams.x = 0;
        this.layoutParams.y = 100;
        this.windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Adding an overlay window of this type needs the draw-over-other-apps permission; without
        // it addView throws.
        this.windowManager.addView(this.floatingView, this.layoutParams);
        this.playPauseButton = this.floatingView.findViewById(R.id.playPause);
        this.closeButton = this.floatingView.findViewById(R.id.closeWindow);
        this.expandButton = this.floatingView.findViewById(R.id.floatingWindow);
        this.videoView = this.floatingView.findViewById(R.id.videoView);
        // With no stored video the window still appears, just without playback.
        if (this.currentVideo != null) {
            this.videoView.setVideoPath(this.currentVideo.getFullPath());
            // Seeking before start lets playback begin at the saved position rather than at zero.
            this.videoView.seekTo(this.currentVideo.getVideoLastPlayPosition());
            this.videoView.start();
        }
        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override public void onCompletion(MediaPlayer mediaPlayer) {
                // The playing flag is cleared on every exit path (here, close and expand) before
                // the service stops.
                FloatingWidgetService.this.playbackManager.setPlaying(false);
                FloatingWidgetService.this.stopSelf();
            }
        });

        this.closeButton.setImageResource(R.drawable.ic_close_white_24dp);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                FloatingWidgetService.this.playbackManager.setPlaying(false);
                FloatingWidgetService.this.stopSelf();
            }
        });

        // Playback was started above, so the button first shows the pause icon; the listener swaps
        // it to the play icon after pausing and back after resuming.
        this.playPauseButton.setImageResource(R.drawable.hplib_ic_pause);
        this.playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (FloatingWidgetService.this.videoView.isPlaying()) {
                    FloatingWidgetService.this.videoView.pause();
                    FloatingWidgetService.this.playPauseButton.setImageResource(R.drawable.hplib_ic_play_download);
                    return;
                }
                FloatingWidgetService.this.videoView.start();
                FloatingWidgetService.this.playPauseButton.setImageResource(R.drawable.hplib_ic_pause);
            }
        });

        this.expandButton.setImageResource(R.drawable.floating_window);
        this.expandButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                FloatingWidgetService.this.playbackManager.setPlaying(false);
                // An activity started from a service context needs FLAG_ACTIVITY_NEW_TASK. The current
                // position is passed so the full player resumes at the same point.
                FloatingWidgetService.this.startActivity(VideoPlayerActivity.createFloatingIntent(FloatingWidgetService.this.getApplicationContext(), FloatingWidgetService.this.videoView.getCurrentPosition(), true).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                FloatingWidgetService.this.stopSelf();
            }
        });

        // Lets the user drag the floating window around the screen
        this.floatingView.findViewById(R.id.mainParentRelativeLayout).setOnTouchListener(new View.OnTouchListener() {
            // Window position and raw finger position are captured at ACTION_DOWN; each move is
            // measured against these, not against the previous event.
            public int initialX;
            public int initialY;
            public float initialTouchX;
            public float initialTouchY;

            @Override public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    this.initialX = FloatingWidgetService.this.layoutParams.x;
                    this.initialY = FloatingWidgetService.this.layoutParams.y;
                    this.initialTouchX = motionEvent.getRawX();
                    this.initialTouchY = motionEvent.getRawY();
                    // Consuming DOWN is required for the view to receive the MOVE events that
                    // follow.
                    return true;
                } else if (action == MotionEvent.ACTION_UP) {
                    return true;
                } else {
                    if (action != MotionEvent.ACTION_MOVE) {
                        // Any other action, such as a cancel, is not handled and passes on.
                        return false;
                    }
                    // Raw screen coordinates are used because the view moves with the window, so
                    // view-relative coordinates would shift under the finger. Example: window at
                    // (0, 100), down at raw (200, 300), move to (260, 250) gives x = 0 + 60 = 60
                    // and y = 100 - 50 = 50.
                    FloatingWidgetService.this.layoutParams.x = this.initialX + ((int) (motionEvent.getRawX() - this.initialTouchX));
                    FloatingWidgetService.this.layoutParams.y = this.initialY + ((int) (motionEvent.getRawY() - this.initialTouchY));
                    FloatingWidgetService.this.windowManager.updateViewLayout(FloatingWidgetService.this.floatingView, FloatingWidgetService.this.layoutParams);
                    return true;
                }
            }
        });
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Without removal the overlay window would stay on screen after the service is gone.
        if (this.floatingView != null) {
            this.windowManager.removeView(this.floatingView);
        }
    }
}
