/*
 * Tests the video player activity, the floating window service and the background audio service,
 * all under Robolectric shadows. videos() builds in-memory Video entries whose paths point into
 * the test folder, without writing any file. play() launches the player with an intent and keeps
 * its controller so a test can drive its lifecycle. complete() stands in for the end of playback
 * by calling the completion listener on the shadow video view directly. Saved state goes through
 * SettingsStore, and services started during a test are run and looked up through Phone.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zenlavex.mxhdplayer.mp3player.FloatingWidgetService;
import com.zenlavex.mxhdplayer.mp3player.R;
import com.zenlavex.mxhdplayer.mp3player.VideoPlayAsAudioService;
import com.zenlavex.mxhdplayer.mp3player.mvp.model.Video;
import com.zenlavex.mxhdplayer.mp3player.ui.activity.VideoPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.event.PlaybackEvent;
import app.event.PlayerResumeEvent;
import app.event.PlayerStopEvent;
import app.util.SettingsStore;
import phone.Phone;

public class PlayerTest extends PhoneTest {

    /**
     * Set again by every play() call, so it always drives the player that was launched last.
     */
    public ActivityController<VideoPlayerActivity> controller;

    @Test
    public void playsTheListFromItsIndexAtTheRememberedPositionWithItsTitle() {
        // The resume setting is on and b.mp4 has a saved position of 1500, so opening at index 1
        // should seek there.
        List<Video> list = videos("a.mp4", "b.mp4");
        settings().setResumeVideo(true);
        settings().savePlaybackPositions(new HashMap<>(Collections.singletonMap(list.get(1).getFullPath(), 1500)));
        VideoPlayerActivity player = play(VideoPlayerActivity.createVideoListIntent(context, list, 1));
        assertEquals(list.get(1).getFullPath(), view(player).getVideoPath());
        // START means the shadow view was told to play, not merely given a path.
        assertEquals(ShadowVideoView.START, view(player).getCurrentVideoState());
        assertEquals(1500, player.playerController.getCurrentPosition());
        assertEquals("b.mp4", player.playerController.titleView.getText().toString());
    }

    @Test
    public void completionPlaysTheNextVideoAndTheListsEndStops() {
        // The first completion moves from index 0 to 1. A second completion at the last entry
        // leaves both the index and the path on b.mp4.
        List<Video> list = videos("a.mp4", "b.mp4");
        VideoPlayerActivity player = play(VideoPlayerActivity.createVideoListIntent(context, list, 0));
        complete(player);
        assertEquals(list.get(1).getFullPath(), view(player).getVideoPath());
        complete(player);
        assertEquals(1, player.currentIndex);
        assertEquals(list.get(1).getFullPath(), view(player).getVideoPath());
    }

    @Test
    public void nextSkipsALayoutTypeOneEntryWaitsWithAutoPlayOffAndShufflesAtRandom() {
        // The middle entry is given layout type 1, so a completion at index 0 goes straight to
        // index 2.
        List<Video> list = videos("a.mp4", "ad", "c.mp4");
        list.get(1).setLayoutType(1);
        VideoPlayerActivity player = play(VideoPlayerActivity.createVideoListIntent(context, list, 0));
        complete(player);
        assertEquals(list.get(2).getFullPath(), view(player).getVideoPath());
        // In a two-entry list whose only next entry has type 1, a completion has nowhere to go and
        // the index stays at 0.
        player = play(VideoPlayerActivity.createVideoListIntent(context, new ArrayList<>(list.subList(0, 2)), 0));
        complete(player);
        assertEquals(0, player.currentIndex);

        player = play(VideoPlayerActivity.createVideoListIntent(context, videos("a.mp4", "b.mp4", "c.mp4"), 2));
        player.shuffle = true;
        // Each completion draws again while the player is still at index 2; the cap of 60 bounds
        // the loop.
        for (int tries = 0; tries < 60 && player.currentIndex == 2; tries++) {
            complete(player);
        }
        // only a random pick of index 0 leads on to index 1 from the end of the list
        assertEquals(1, player.currentIndex);

        // With autoPlayNext off, a completion leaves the player at index 1.
        player.autoPlayNext = false;
        complete(player);
        assertEquals(1, player.currentIndex);
    }

    @Test
    public void theMenuTogglesShuffleAndBackgroundAndOpensTheFloatingWindow() throws Exception {
        List<Video> list = videos("a.mp4", "b.mp4");
        VideoPlayerActivity player = play(VideoPlayerActivity.createVideoListIntent(context, list, 1));
        // The first click turns shuffle on and a second click turns it off again; background play
        // stays on.
        shadowOf(player).clickMenuItem(R.id.action_shuffle);
        shadowOf(player).clickMenuItem(R.id.action_background);
        assertTrue(player.shuffle && player.playInBackground);
        shadowOf(player).clickMenuItem(R.id.action_shuffle);
        assertFalse(player.shuffle);

        // The seek to 1200 must happen before the floating action, which finishes the activity,
        // stores index 1 and sets floating_enabled.
        player.playerController.videoView.seekTo(1200);
        shadowOf(player).clickMenuItem(R.id.action_floating);
        assertTrue(player.isFinishing());
        assertEquals(1, settings().getLastPlayIndex());
        assertTrue(settings().prefs.getBoolean("floating_enabled", false));
        // Services started by the activity only run when Phone runs them; they are then looked up
        // by class name.
        Phone.runStartedServices();
        FloatingWidgetService window = (FloatingWidgetService) Phone.services.get(FloatingWidgetService.class.getName()).get();
        assertEquals(list.get(1).getFullPath(), shadowOf(window.videoView).getVideoPath());
        assertEquals(1200, window.videoView.getCurrentPosition());
    }

    @Test
    public void leavingSavesThePositionAndTheVideoAndPostsTheEvents() {
        List<Video> list = videos("a.mp4", "b.mp4");
        VideoPlayerActivity player = play(VideoPlayerActivity.createVideoListIntent(context, list, 0));
        List<Object> events = new ArrayList<>();
        // Subscribing before teardown captures events in the order they are posted: stop,
        // playback, then resume.
        App.getInstance().eventBus.subject.subscribe(events::add);
        player.playerController.videoView.seekTo(700);
        // Tearing down at 700 ms saves that position both in the position map and on the first
        // suggestion entry.
        controller.pause().stop().destroy();
        assertEquals(Integer.valueOf(700), settings().getSavedPositions().get(list.get(0).getFullPath()));
        assertEquals(700, settings().loadSuggestions().get(0).getVideoLastPlayPosition());
        assertEquals(Arrays.asList(PlayerStopEvent.class, PlaybackEvent.class, PlayerResumeEvent.class),
                Arrays.asList(events.get(0).getClass(), events.get(1).getClass(), events.get(2).getClass()));
        assertEquals(ShadowVideoView.STOP, view(player).getCurrentVideoState());

        // An empty list at index 0 must get through launch and teardown without throwing.
        play(VideoPlayerActivity.createVideoListIntent(context, new ArrayList<>(), 0));
        controller.pause().stop().destroy();
    }

    @Test
    public void inTheBackgroundTheVideoGoesOnAsAudioUntilThePlayerOpensAgain() throws Exception {
        List<Video> list = videos("a.mp4", "b.mp4");
        // Registering a duration of 10000 ms with no preparation delay for b.mp4 lets the shadow
        // media player prepare that path at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(list.get(1).getFullPath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        VideoPlayerActivity player = play(VideoPlayerActivity.createVideoListIntent(context, list, 1));
        shadowOf(player).clickMenuItem(R.id.action_background);
        player.playerController.videoView.seekTo(900);
        // With background play on, pausing hands playback to the audio service at the same 900 ms
        // point.
        controller.pause();
        Phone.runStartedServices();
        VideoPlayAsAudioService audio = (VideoPlayAsAudioService) Phone.services.get(VideoPlayAsAudioService.class.getName()).get();
        assertTrue(audio.mediaPlayer.isPlaying());
        assertEquals(900, audio.mediaPlayer.getCurrentPosition());
        // The notification's content intent wraps the Intent that reopens the player; its
        // video_position extra holds the list index, here 1.
        Intent open = shadowOf(shadowOf(audio).getLastForegroundNotification().contentIntent).getSavedIntent();
        assertEquals(VideoPlayerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("video_position", -1));

        // Reopening resumes at 900 ms. Running the started services once more removes the audio
        // service and releases its player.
        assertEquals(900, play(open).playerController.getCurrentPosition());
        Phone.runStartedServices();
        assertFalse(Phone.services.containsKey(VideoPlayAsAudioService.class.getName()));
        assertNull(audio.mediaPlayer);
    }

    @Test
    public void theFloatingWindowPlaysPausesMovesClosesAndExpandsAtTheSamePoint() throws Exception {
        List<Video> list = videos("a.mp4", "b.mp4");
        // The floating window reads its starting video and position from the saved list and last
        // index, here b.mp4 at 2500 ms.
        list.get(1).setVideoLastPlayPosition(2500);
        settings().saveVideoList(list);
        settings().setLastPlayIndex(1);
        FloatingWidgetService window = Robolectric.buildService(FloatingWidgetService.class).create().get();
        assertEquals(2500, window.videoView.getCurrentPosition());
        // The first click pauses and shows the play icon; the second resumes and shows the pause
        // icon.
        window.playPauseButton.performClick();
        assertEquals(R.drawable.hplib_ic_play_download, shadowOf(window.playPauseButton.getDrawable()).getCreatedFromResId());
        window.playPauseButton.performClick();
        assertEquals(R.drawable.hplib_ic_pause, shadowOf(window.playPauseButton.getDrawable()).getCreatedFromResId());

        android.view.View frame = window.floatingView.findViewById(R.id.mainParentRelativeLayout);
        // The move is 30 across and 60 down from the down point, and the window's layout params
        // end at x 30, y 160.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 50, 200, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 80, 260, 0));
        assertEquals(Arrays.asList(30, 160), Arrays.asList(window.layoutParams.x, window.layoutParams.y));

        // Expanding stops the service and starts the player with an intent that reopens b.mp4 at
        // 2500 ms.
        window.expandButton.performClick();
        assertTrue(shadowOf(window).isStoppedBySelf());
        Intent expand = shadowOf(window.getApplication()).getNextStartedActivity();
        VideoPlayerActivity player = play(expand);
        assertEquals(list.get(1).getFullPath(), view(player).getVideoPath());
        assertEquals(2500, player.playerController.getCurrentPosition());

        // A second window is made only to check that the close button also stops the service.
        FloatingWidgetService closing = Robolectric.buildService(FloatingWidgetService.class).create().get();
        closing.closeButton.performClick();
        assertTrue(shadowOf(closing).isStoppedBySelf());
    }

    @Test
    public void aPlayErrorShowsTheToast() {
        VideoPlayerActivity player = play(VideoPlayerActivity.createVideoListIntent(context, videos("a.mp4"), 0));
        // The error listener is called directly with a null player; any non-error return still has
        // to show the toast.
        view(player).getOnErrorListener().onError(null, 1, 0);
        assertEquals("video play error", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Titles equal the file names. Every entry gets layout type 2 and a 10000 ms duration; tests
     * set type 1 on an entry that playback should skip.
     */
    public List<Video> videos(String... names) {
        List<Video> videos = new ArrayList<>();
        for (String name : names) {
            Video video = new Video();
            video.setFullPath(new File(folder, name).getPath());
            video.setTitle(name);
            video.setLayoutType(2);
            video.setVideoDuration(10000);
            videos.add(video);
        }
        return videos;
    }

    public SettingsStore settings() {
        // All helpers and the player read and write through the store returned for the same
        // application context.
        return SettingsStore.getInstance(context);
    }

    public VideoPlayerActivity play(Intent intent) {
        // setup() runs the full start-up, so the returned player is already resumed and playing.
        controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        return controller.get();
    }

    public static ShadowVideoView view(VideoPlayerActivity player) {
        return shadowOf(player.playerController.videoView);
    }

    public static void complete(VideoPlayerActivity player) {
        // The player argument is null, so the listener must not depend on it.
        view(player).getOnCompletionListener().onCompletion(null);
    }
}
