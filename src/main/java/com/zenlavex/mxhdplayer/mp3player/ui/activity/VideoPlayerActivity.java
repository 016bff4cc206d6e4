/*
 * Plays a list of videos full screen through a VideoPlayer, taking the list and start index from
 * intent extras or, failing that, from SettingsStore. The start offset for each entry comes from
 * the floating window's extra, the stored saved positions, or the entry's own last play position.
 * When a video completes, the completion callback advances currentIndex, skipping entries of
 * layout type 1 or jumping to a random index when shuffle is on. When playback is handed to the
 * floating window or the audio service, positions are written to SettingsStore. onDestroy stores
 * positions, posts three events on the app event bus and releases the player.
 */
package com.zenlavex.mxhdplayer.mp3player.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlavex.mxhdplayer.mp3player.FloatingWidgetService;
import com.zenlavex.mxhdplayer.mp3player.R;
import com.zenlavex.mxhdplayer.mp3player.VideoPlayAsAudioService;
import com.zenlavex.mxhdplayer.mp3player.mvp.model.Video;

import app.App;
import app.databinding.ActivityVideoPlayerBinding;
import app.event.PlaybackEvent;
import app.event.PlayerResumeEvent;
import app.event.PlayerStopEvent;
import app.util.SettingsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.parceler.Parcels;

import videoplayer.VideoPlayer;

public class VideoPlayerActivity extends AppCompatActivity {
    /**
     * Created in initPlayer at the end of onCreate; the lifecycle methods check it for null
     * because they can run before it exists.
     */
    public VideoPlayer playerController;
    /**
     * Comes from the "video_list" extra, else from the list stored in SettingsStore; currentIndex
     * indexes into it.
     */
    public List<Video> videoList;
    public int currentIndex;
    /**
     * The offset passed to videoView.seekTo in loadCurrentVideo; that method resets it to 0 for
     * every entry unless isFloating is set.
     */
    public int startPosition;
    public SettingsStore videoRepository;
    /**
     * Maps each video's full path to the position it was left at, filled on completion and in
     * onDestroy, and stored as a whole in onDestroy.
     */
    public HashMap<String, Integer> playbackPositions = new HashMap<>();
    /**
     * Replaced from SettingsStore on every loadCurrentVideo call and only read when
     * rememberPosition is on.
     */
    public HashMap<String, Integer> savedPositions = new HashMap<>();

    public boolean rememberPosition = false;
    public boolean autoPlayNext = true;
    /**
     * Cleared on the first completion, so only the first entry starts at the floating window's
     * offset.
     */
    public boolean isFloating = false;
    public boolean continueWatching = false;
    public boolean shuffle = false;
    public boolean playInBackground = false;
    public boolean resumeInBackground = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityVideoPlayerBinding binding = ActivityVideoPlayerBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.root);
        // full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoList = new ArrayList<>();
        videoRepository = SettingsStore.getInstance(this);
        rememberPosition = videoRepository.isRememberPosition();
        autoPlayNext = videoRepository.isAutoPlayNext();

        Intent audioServiceIntent = new Intent(this, VideoPlayAsAudioService.class);
        audioServiceIntent.setAction("notification_click");
        startService(audioServiceIntent);
        if (getIntent() != null) {
            videoList = Parcels.unwrap(getIntent().getParcelableExtra("video_list"));
            currentIndex = getIntent().getIntExtra("video_position", 0);
        }
        // Falls back to the stored list when the extra was absent or unwrapped to null.
        if (videoList == null) videoList = videoRepository.getVideoList();

        isFloating = getIntent().getBooleanExtra("is_floating_video", false);
        // A floating launch ignores "video_position" and takes the index stored when the floating
        // window was opened, with the offset from the "floating_video" extra, as built by
        // createFloatingIntent.
        if (isFloating) {
            currentIndex = videoRepository.getLastPlayIndex();
            startPosition = getIntent().getIntExtra("floating_video", 0);
        }


        continueWatching = getIntent().getBooleanExtra("is_continue_watching_video", false);
        resumeInBackground = getIntent().getBooleanExtra("background_video_play_position", false);
        if (resumeInBackground) {
            startPosition = videoRepository.getLastPlayIndex();
        }
        // Must run after the list, index and flags are set, because initPlayer starts the current
        // video at once.
        initPlayer();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video_play, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_shuffle:
                // The toggles only act later: shuffle on the next completion, playInBackground on
                // the next onPause.
                shuffle = !shuffle;
                item.setChecked(shuffle);
                return true;
            case R.id.action_background:
                playInBackground = !playInBackground;
                item.setChecked(playInBackground);
                return true;
            case R.id.action_floating:
                // The floating window plays the stored list's video at the last play index, from
                // its last position.
                videoList.get(currentIndex).setVideoLastPlayPosition(playerController.getCurrentPosition());
                videoRepository.saveVideoList(videoList);
                videoRepository.setLastPlayIndex(currentIndex);
                videoRepository.setFloatingEnabled(true);
                startService(new Intent(this, FloatingWidgetService.class));
                // Finishing leads to onDestroy, which saves positions and releases this player
                // before the floating service plays.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (playerController != null) {
            playerController.onConfigurationChanged(newConfig);
        }
    }

    public void initPlayer() {
        playerController = new VideoPlayer(this);
        // The first video starts before the listeners below are assigned.
        loadCurrentVideo();
        // on completion, move on to the next entry in the list
        playerController.onCompletion = new Runnable() {
            @Override
            public void run() {
                isFloating = false;
                if (autoPlayNext) {
                    // Records where the finished entry stopped, normally its end, under its full
                    // path.
                    playbackPositions.put(videoList.get(currentIndex).getFullPath(), playerController.getCurrentPosition());
                    // The random index is then advanced by one below; with 5 entries, a pick of 2
                    // plays entry 3, while a pick of 4 fails the bound check and nothing more
                    // plays.
                    if (shuffle) {
                        pickRandomIndex();
                    }
                    // When the finished entry is the last, nothing further is loaded and playback
                    // stops there.
                    if (currentIndex < videoList.size() - 1) {
                        currentIndex++;
                        if (videoList.size() > currentIndex) {
                            // Only one layout-type-1 entry is skipped per completion; with 4
                            // entries, finishing index 1 moves to 2, and if entry 2 has type 1 the
                            // index becomes 3 and entry 3 plays.
                            if (videoList.get(currentIndex).getLayoutType() == 1) {
                                currentIndex++;
                            }
                            // Checked again because the skipped entry may have been the last one;
                            // then the index goes back to the video that was played.
                            if (videoList.size() > currentIndex) {
                                loadCurrentVideo();
                            } else {
                                currentIndex -= 2;
                            }
                        }
                    }

                }
            }
        };

        playerController.progressListener = new VideoPlayer.ProgressListener() {
            @Override
            public void onProgress(int current, int total) {
                switch (current) {

                }

            }
        };

        playerController.errorListener = new VideoPlayer.ErrorListener() {
            @Override
            public void onError(int framework_err, int impl_err) {
                // Errors only show a toast; the index is not advanced.
                Toast.makeText(getApplicationContext(), "video play error", Toast.LENGTH_SHORT).show();
            }
        };

        playerController.frameListener = new VideoPlayer.FrameListener() {
            public void onFrames(int frameCount) {

            }
        };

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public void loadCurrentVideo() {
        // Each entry starts at 0 unless the floating window's, a remembered or a last-played offset
        // applies below.
        startPosition = isFloating ? startPosition : 0;
        if (videoList.size() > currentIndex) {
            // Reloaded each time so that positions stored since the last entry are seen.
            savedPositions = videoRepository.getSavedPositions();
            // The floating window's position wins, then rememberPosition over continueWatching;
            // only one source is ever used.
            if (rememberPosition && !isFloating) {
                if (savedPositions.containsKey(videoList.get(currentIndex).getFullPath())) {
                    // Going through String and parseDouble accepts stored values written either as
                    // integers or as decimals; "1500.0" becomes 1500.
                    String value = String.valueOf(savedPositions.get(videoList.get(currentIndex).getFullPath()));
                    double doubleValue = Double.parseDouble(value);
                    startPosition = (int) doubleValue;
                }
            } else if (continueWatching || resumeInBackground) {
                String value = String.valueOf(videoList.get(currentIndex).getVideoLastPlayPosition());
                double doubleValue = Double.parseDouble(value);
                startPosition = (int) doubleValue;
            }
            // Playback starts before the seek, so the video opens at startPosition rather than at
            // 0.
            playerController.play(videoList.get(currentIndex).getFullPath());
            playerController.setTitle(videoList.get(currentIndex).getTitle());
            playerController.videoView.seekTo(startPosition);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerController != null) {
            playerController.pause();

        }
        // Runs after the pause, so the position handed to the audio service is the one where video
        // playback stopped.
        handleBackgroundPlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerController != null) {
            // Also runs on the first resume after onCreate.
            playerController.start();
        }
    }


    @Override
    public void onBackPressed() {
        // Back goes straight to finish, so onDestroy does the saving.
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playerController != null) {
            // The current position is stored as the last play position only when it differs from the
            // entry's duration. An index past the end, as in loadCurrentVideo, has nothing to store.
            if (videoList.size() > currentIndex) {
                if (videoList.get(currentIndex).getVideoDuration() != playerController.getCurrentPosition()) {
                    Video video = videoList.get(currentIndex);
                    video.setVideoLastPlayPosition(playerController.getCurrentPosition());
                    videoRepository.saveVideo(video);
                }
                playbackPositions.put(videoList.get(currentIndex).getFullPath(), playerController.getCurrentPosition());
            }
            // The whole map is stored, including entries recorded by earlier completions.
            videoRepository.savePlaybackPositions(playbackPositions);

            // Notifies subscribers on the app event bus in this order: stop, playback, resume.
            App.getInstance().eventBus.subject.onNext(new PlayerStopEvent());
            App.getInstance().eventBus.subject.onNext(new PlaybackEvent());
            App.getInstance().eventBus.subject.onNext(new PlayerResumeEvent());
            // After these three steps the player can no longer be used, which is why this comes
            // last.
            playerController.orientationListener.disable();
            playerController.titleHandler.removeCallbacksAndMessages(null);
            playerController.videoView.release();
        }

    }

    /**
     * onCreate reads both extras; the index is not carried here but read from SettingsStore.
     */
    public static Intent createFloatingIntent(Context context, int floatingPosition, boolean isFloating) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("floating_video", floatingPosition);
        intent.putExtra("is_floating_video", isFloating);
        return intent;
    }

    /**
     * Carries the list and start index; no offset flag is set, so entries start at 0 unless
     * rememberPosition applies.
     */
    public static Intent createVideoListIntent(Context context, List<Video> videoList, int position) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("video_list", Parcels.wrap(videoList));
        intent.putExtra("video_position", position);
        return intent;
    }

    /**
     * The flag makes loadCurrentVideo start each entry at its last play position when
     * rememberPosition is off.
     */
    public static Intent createContinueWatchingIntent(Context context, List<Video> videoList, int position, boolean watchingVideo) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("video_position", position);
        intent.putExtra("video_list", Parcels.wrap(videoList));
        intent.putExtra("is_continue_watching_video", watchingVideo);

        return intent;
    }

    /**
     * The flag makes the player start each video at its last play position, where the background
     * playback began.
     */
    public static Intent createBackgroundIntent(Context context, List<Video> videoList, int position, boolean playInBackground) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("video_list", Parcels.wrap(videoList));
        intent.putExtra("video_position", position);
        intent.putExtra("background_video_play_position", playInBackground);
        return intent;
    }

    public void pickRandomIndex() {
        // Any index of the list can be drawn, including the current one; an empty list makes
        // nextInt throw IllegalArgumentException.
        currentIndex = new Random().nextInt(videoList.size());
    }


    /**
     * Saves the current position into the list, stores the list, then stops the audio service and
     * starts it again with the current index.
     */
    public void handleBackgroundPlayback() {
        if (playInBackground) {
            Video video = videoList.get(currentIndex);
            video.setVideoLastPlayPosition(playerController.getCurrentPosition());
            videoList.set(currentIndex, video);
            videoRepository.saveVideoList(videoList);
            Intent intent = new Intent(VideoPlayerActivity.this, VideoPlayAsAudioService.class);
            stopService(intent);
            // From API 26 a service started from the background must go through
            // startForegroundService and then call startForeground itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(VideoPlayerActivity.this, VideoPlayAsAudioService.class).putExtra("video_position", currentIndex));
            } else {
                startService(new Intent(VideoPlayerActivity.this, VideoPlayAsAudioService.class).putExtra("video_position", currentIndex));
            }
        }
    }
}
