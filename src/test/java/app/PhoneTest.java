/*
 * Each test runs against a fresh temporary folder named Movies, and the app's static scan state
 * and Phone's service table are reset before it. Tests make files with video() and then call
 * startMain, which points Phone's media store at that folder, launches MainActivity and blocks
 * until the list shows the expected number of rows. The remaining helpers find the tabs fragment,
 * the video page, the RecyclerView and its rows on that running activity. After each test, the
 * scan is marked complete so that nothing is left waiting on it.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.mxhdplayer.mp3player.R;
import com.zenlavex.mxhdplayer.mp3player.VideoDataService;
import com.zenlavex.mxhdplayer.mp3player.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.ui.fragment.MainTabsFragment;
import app.ui.fragment.VideoListFragment;

import phone.Phone;

/**
 * Starts the app as the phone does, over a media store of files that each test makes in a folder
 * named Movies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public abstract class PhoneTest {

    /**
     * JUnit makes a new temporary root before each test and deletes it afterwards, so files from
     * one test never reach the next.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    public File folder;
    public Context context;
    public MainActivity main;
    public ActivityController<MainActivity> mainController;

    @Before
    public void resetPhone() throws Exception {
        // newFolder fails if the folder already exists, which cannot happen under a root created
        // fresh for this test.
        folder = temp.newFolder("Movies");
        context = RuntimeEnvironment.getApplication();
        // These static fields keep their values from one test to the next in the same JVM, so each
        // one is cleared here.
        Phone.services.clear();
        // Setting this false means waitForRows cannot pass until a new scan has finished.
        VideoDataService.loadComplete = false;
        VideoDataService.allVideos = new ArrayList<>();
        VideoDataService.videosByFolder = new LinkedHashMap<>();
        VideoDataService.folderInfos = new ArrayList<>();
    }

    @After
    public void releaseWaiters() {
        // a list still waiting for a scan would keep its thread busy
        VideoDataService.loadComplete = true;
    }

    /**
     * A file of the given size, made the given number of seconds after the others.
     */
    public File video(String name, int size, int second) throws Exception {
        File file = new File(folder, name);
        Files.write(file.toPath(), new byte[size]);
        // The int second is multiplied by 1000L, so the product is computed as a long: second 3
        // gives the base plus 3000 ms.
        file.setLastModified(1_700_000_000_000L + second * 1000L);
        return file;
    }

    public MainActivity startMain(int rows) throws Exception {
        // The media store must be served from the folder before the activity starts, since launch
        // only builds the activity and waits.
        Phone.serveMediaStore(folder);
        return launch(rows);
    }

    public MainActivity launch(int rows) throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        waitForRows(rows);
        return main;
    }

    public VideoListFragment videoPage() {
        // Page 0 of the pager holds the video list; if another fragment type is there, the cast
        // throws.
        return (VideoListFragment) tabs().pagerAdapter.instantiateItem(tabs().binding.viewPager, 0);
    }

    public MainTabsFragment tabs() {
        return (MainTabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public TextView text(int row, int id) {
        // The row is a child index among laid-out views, not an adapter position, so the header
        // counts as row 0.
        return list().getChildAt(row).findViewById(id);
    }

    public RecyclerView list() {
        return main.findViewById(R.id.recyclerView);
    }

    public void waitForRows(int rows) throws Exception {
        // All four conditions must hold at once: the scan has finished, the adapter has the count,
        // the same number of child views exist, and no layout is pending. For example, one video
        // plus the header gives rows 2.
        Phone.waitFor(() -> VideoDataService.loadComplete && list().getAdapter().getItemCount() == rows
                && list().getChildCount() == rows && !list().isLayoutRequested());
    }

    /**
     * Each shown row's title, the header rows' too.
     */
    public List<String> rowTitles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            // A row that holds a headerView is reported as "suggestions"; every other row must
            // have a titleView, or the cast and getText throw.
            titles.add(row.findViewById(R.id.headerView) != null ? "suggestions" : ((TextView) row.findViewById(R.id.titleView)).getText().toString());
        }
        return titles;
    }

    public void idle() {
        // Runs every task already due on the main looper, so posted work finishes before the next
        // assertion.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
