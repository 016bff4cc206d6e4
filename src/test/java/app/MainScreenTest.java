/*
 * Robolectric tests of the main screen: the toolbar and settings menu, the tab pager, the media
 * store scan in VideoDataService, and the video list's order, search, suggestions row, progress
 * bars, banner container and row taps. Tests create files in the test folder and serve them as the
 * media store through Phone. They then start the activity or the service and wait for the list's
 * rows or the scan's completion flag. Several reach into fragments, adapters and stores through
 * public fields to set up state or fire events.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlavex.mxhdplayer.mp3player.R;
import com.zenlavex.mxhdplayer.mp3player.VideoDataService;
import com.zenlavex.mxhdplayer.mp3player.mvp.model.FolderInfo;
import com.zenlavex.mxhdplayer.mp3player.mvp.model.Video;
import com.zenlavex.mxhdplayer.mp3player.ui.activity.MainActivity;
import com.zenlavex.mxhdplayer.mp3player.ui.activity.SettingActivity;
import com.zenlavex.mxhdplayer.mp3player.ui.activity.VideoPlayerActivity;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.event.PlaybackEvent;
import app.ui.fragment.FolderListFragment;
import app.ui.fragment.VideoListFragment;
import app.util.SettingsStore;
import app.video.list.VideoListAdapter;
import phone.Phone;

public class MainScreenTest extends PhoneTest {

    @Test
    public void startsTheScanUnderAToolbarAndOpensTheSettingsFromItsMenu() throws Exception {
        video("a.mp4", 10, 1);
        startMain(2);
        assertNotNull(main.getSupportActionBar());
        // The scan counts as started when Phone.services holds the service's class name.
        assertTrue(Phone.services.containsKey(VideoDataService.class.getName()));
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // The settings menu item must start SettingActivity.
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsShowTheirPagesAndTintTheSelectedOne() throws Exception {
        video("a.mp4", 10, 1);
        startMain(2);
        assertTrue(tabs().pagerAdapter.getItem(0) instanceof VideoListFragment);
        assertTrue(tabs().pagerAdapter.getItem(1) instanceof FolderListFragment);
        int primary = ContextCompat.getColor(main, R.color.colorPrimary);
        int unselected = ContextCompat.getColor(main, R.color.tab_unselected_transparent);

        // Both directions are checked: selecting a tab moves the pager, and moving the pager
        // selects the tab. The selected title takes colorPrimary and the other takes the
        // unselected tint.
        tabs().binding.tabLayout.getTabAt(1).select();
        assertEquals(1, tabs().binding.viewPager.getCurrentItem());
        assertEquals(primary, tabs().folderTitle.getCurrentTextColor());
        assertEquals(unselected, tabs().videoTitle.getCurrentTextColor());

        tabs().binding.viewPager.setCurrentItem(0);
        assertEquals(0, tabs().binding.tabLayout.getSelectedTabPosition());
        assertEquals(primary, tabs().videoTitle.getCurrentTextColor());
    }

    @Test
    public void theScanGroupsVideosByFolderAndSkipsFilesThatAreGone() throws Exception {
        video("a.mp4", 1, 1);
        File gone = video("b.mp4", 1, 2);
        // The store is served while b.mp4 still exists and the file is deleted afterwards, so the
        // scan meets a row whose file is gone and must drop it.
        Phone.serveMediaStore(folder);
        gone.delete();
        Robolectric.buildService(VideoDataService.class).create().startCommand(0, 1);
        // loadComplete is a static flag that the scan sets when it finishes.
        Phone.waitFor(() -> VideoDataService.loadComplete);
        assertEquals(1, VideoDataService.allVideos.size());
        assertEquals(Collections.singleton("Movies"), VideoDataService.videosByFolder.keySet());
        FolderInfo info = VideoDataService.folderInfos.get(0);
        // The folder keeps the test folder's path and counts only the surviving video.
        assertEquals(Arrays.asList("Movies", folder.getPath(), 1), Arrays.asList(info.name, info.path, info.videoCount));
    }

    @Test
    public void listsEveryVideoNewestFirstUnderTheTitleRow() throws Exception {
        video("old.mp4", 2048, 1);
        video("new.mkv", 100, 2);
        startMain(3);
        // The newer video comes first, under the Videos title row.
        assertEquals(Arrays.asList("Videos", "new.mkv", "old.mp4"), rowTitles());
        ((VideoListAdapter) list().getAdapter()).setVideos(VideoDataService.allVideos, true);
        waitForRows(3);
        assertEquals(Arrays.asList("Videos", "new.mkv", "old.mp4"), rowTitles());
        // Row 2 is old.mp4: the extension is shown without the dot, and 2048 bytes reads as 2.0
        // KB.
        assertEquals("mp4", text(2, R.id.extensionView).getText());
        assertEquals("2.0 KB", text(2, R.id.sizeView).getText());
        // Once loaded, the content is visible and the refresh spinner has stopped.
        assertEquals(View.VISIBLE, main.findViewById(R.id.contentView).getVisibility());
        assertTrue(!((SwipeRefreshLayout) main.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }

    @Test
    public void anEmptyScanIsScannedAgainAndTheListShowsWhatThatFinds() throws Exception {
        // The store is served empty, so the first scan finds nothing.
        Phone.serveMediaStore(folder);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.waitFor(() -> shadowOf(main.getApplication()).peekNextStartedService() != null);
        video("late.mp4", 10, 1);
        // The file appears only after the first scan, and the test never restarts the scan itself,
        // so the list showing late.mp4 proves an empty result leads to another scan.
        Phone.serveMediaStore(folder);
        waitForRows(2);
        assertEquals(Arrays.asList("Videos", "late.mp4"), rowTitles());
    }

    @Test
    public void pullToRefreshShowsTheLatestScan() throws Exception {
        video("a.mp4", 10, 1);
        startMain(2);
        video("b.mp4", 10, 2);
        Phone.serveMediaStore(folder);
        // The scan is rerun by hand so the service's data includes b.mp4 before the refresh reads
        // it.
        Robolectric.buildService(VideoDataService.class).create().startCommand(0, 1);
        SwipeRefreshLayout refresh = main.findViewById(R.id.swipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        waitForRows(3);
        assertEquals(Arrays.asList("Videos", "b.mp4", "a.mp4"), rowTitles());
    }

    @Test
    public void searchFiltersByTitleBehindTheSuggestionsRowAndAnEmptyQueryShowsAllAgain() throws Exception {
        video("Beach.mp4", 10, 1);
        video("city.mp4", 10, 2);
        // The saved suggestion adds a suggestions row at the top, so the list has four rows.
        saveSuggestion("city.mp4");
        startMain(4);
        assertEquals(Arrays.asList("suggestions", "Videos", "city.mp4", "Beach.mp4"), rowTitles());
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // BEACH matches Beach.mp4 regardless of case, and the filtered list drops both the
        // suggestions row and the title row.
        search.setQuery("BEACH", false);
        waitForRows(1);
        assertEquals(Collections.singletonList("Beach.mp4"), rowTitles());
        search.setQuery("", false);
        // An empty query brings back all four rows, including the suggestions and title rows.
        waitForRows(4);
    }

    @Test
    public void aSavedVideoHeadsTheListAndTappingItContinuesWatching() throws Exception {
        video("a.mp4", 10, 1);
        saveSuggestion("a.mp4");
        startMain(3);
        // Child 0 is the suggestions row, which holds its own horizontal RecyclerView.
        RecyclerView suggestions = list().getChildAt(0).findViewById(R.id.recyclerView);
        assertEquals(1, suggestions.getAdapter().getItemCount());
        suggestions.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The player intent carries the continue-watching flag and the parcelled list holding the
        // one suggested video.
        assertTrue(intent.getBooleanExtra("is_continue_watching_video", false));
        assertEquals(1, ((List<?>) Parcels.unwrap(intent.getParcelableExtra("video_list"))).size());

        SettingsStore.getInstance(context).prefs.edit().remove("suggestions").apply();
        // With the stored suggestions removed, a PlaybackEvent on the app's event bus makes the
        // list rebuild without the suggestions row.
        App.getInstance().eventBus.subject.onNext(new PlaybackEvent());
        waitForRows(2);
        assertEquals(Arrays.asList("Videos", "a.mp4"), rowTitles());
    }

    @Test
    public void progressBarsFollowTheResumeSettingOnEachPlaybackEventUntilTheListIsGone() throws Exception {
        File file = video("a.mp4", 10, 1);
        video("b.mp4", 10, 0);
        Phone.serveMediaStore(folder);
        ContentValues duration = new ContentValues();
        duration.put("duration", 4000);
        // A null selection updates every video row, so each gets a duration of 4000 ms.
        context.getContentResolver().update(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, duration, null, null);
        launch(3);
        ProgressBar bar = list().getChildAt(1).findViewById(R.id.progressBar);
        SettingsStore settings = SettingsStore.getInstance(context);
        // Only a.mp4 has a saved position, 1500 ms.
        settings.savePlaybackPositions(new HashMap<>(Collections.singletonMap(file.getPath(), 1500)));
        settings.setResumeVideo(true);
        // Changing the settings alone leaves the bar hidden until a playback event arrives.
        assertEquals(View.INVISIBLE, bar.getVisibility());

        App.getInstance().eventBus.subject.onNext(new PlaybackEvent());
        Phone.waitFor(() -> list().getChildAt(1).findViewById(R.id.progressBar).getVisibility() == View.VISIBLE);
        bar = list().getChildAt(1).findViewById(R.id.progressBar);
        // The bar's maximum is the video's duration and its progress is the saved position.
        assertEquals(Arrays.asList(4000, 1500), Arrays.asList(bar.getMax(), bar.getProgress()));
        // the row of a video without saved progress, bound again in that view, hides the bar
        ((VideoListAdapter) list().getAdapter()).onBindViewHolder(list().getChildViewHolder(list().getChildAt(1)), 2);
        // The same bar view is checked, so rebinding it must reset it rather than keep the earlier
        // visible state.
        assertEquals(View.INVISIBLE, bar.getVisibility());

        // Tearing the activity down must remove every subscription the list registered on the app.
        mainController.pause().stop().destroy();
        assertTrue(App.getInstance().subscriptions.isEmpty());
    }

    @Test
    public void theBannerAdIsRenderedIntoTheListsOwnContainer() throws Exception {
        video("a.mp4", 10, 1);
        startMain(2);
        ViewGroup container = main.findViewById(R.id.native_banner_ad_container);
        // The native banner is inflated into the list's own container as a single child holding
        // the call-to-action view.
        assertEquals(1, container.getChildCount());
        assertNotNull(container.findViewById(R.id.native_ad_call_to_action));
    }

    @Test
    public void tappingARowPlaysTheListFromIt() throws Exception {
        video("a.mp4", 10, 1);
        video("b.mp4", 10, 2);
        startMain(3);
        // Child 2 is the second video row, a.mp4.
        list().getChildAt(2).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The position counts only videos, not the title row, so a.mp4 is at 1.
        assertEquals(1, intent.getIntExtra("video_position", -1));
        List<Video> videos = Parcels.unwrap(intent.getParcelableExtra("video_list"));
        assertEquals("a.mp4", videos.get(1).getTitle());
    }

    /**
     * Stores a Video holding only the path and title of a file in the test folder, which is enough
     * for the suggestions row to show it.
     */
    public void saveSuggestion(String name) {
        Video video = new Video();
        video.setFullPath(new File(folder, name).getPath());
        video.setTitle(name);
        SettingsStore.getInstance(context).saveVideo(video);
    }
}
