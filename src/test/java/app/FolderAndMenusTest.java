/*
 * Robolectric tests, built on PhoneTest, for the folder page, the video row menus and the size and
 * duration formats. Each test writes video files into the test folder, starts the main screen,
 * then drives the UI: folder taps and search queries, the popup menu's details, rename, share and
 * delete items, and the dialogs they open. The count passed to startMain matches the rows the list
 * then shows: the Videos title row plus one per video. The helpers at the end open the first video
 * row's menu, find the rename dialog's EditText and pick an item from the latest popup.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenlavex.mxhdplayer.mp3player.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.Arrays;

import app.ui.fragment.FolderListFragment;
import app.util.MediaUtils;
import phone.Phone;

public class FolderAndMenusTest extends PhoneTest {

    @Test
    public void theFolderPageListsFoldersOpensAFilteredOneFiltersItsFilesAndGoesBack() throws Exception {
        // Two videos in the test folder itself and one in its Trips subfolder make two folders.
        video("alpha.mp4", 10, 1);
        video("beta.mp4", 10, 2);
        new File(folder, "Trips").mkdir();
        video("Trips/trip.mp4", 10, 3);
        startMain(4);
        // Index 1 of the pager adapter is the folder page.
        FolderListFragment page = (FolderListFragment) tabs().pagerAdapter.instantiateItem(tabs().binding.viewPager, 1);
        Phone.waitFor(() -> page.listView.getCount() == 2);
        // Folder rows read as name followed by the video count in brackets.
        assertEquals("Trips (1)", page.listView.getItemAtPosition(0));
        // The folder query ignores case: mov keeps Movies and drops Trips.
        page.onQueryTextChange("mov");
        Phone.waitFor(() -> page.listView.getCount() == 1);
        assertEquals("Movies (2)", page.listView.getItemAtPosition(0));

        // Tapping the Movies folder swaps the list to its files, with beta ahead of alpha.
        page.listView.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList(new File(folder, "beta.mp4").getPath(), new File(folder, "alpha.mp4").getPath()), page.fileAdapter.paths);
        // No duration was stored for these files, so the map holds 0.
        assertEquals(Integer.valueOf(0), page.fileAdapter.videoInfo.durations.get(page.fileAdapter.paths.get(0)));
        // The queries go ALPHA, A, ALPHA, then empty. Narrowing, widening and narrowing again
        // shows that each query filters the full file list rather than the previous result.
        page.onQueryTextChange("ALPHA");
        Phone.waitFor(() -> page.listView.getCount() == 1);
        page.onQueryTextChange("A");
        Phone.waitFor(() -> page.listView.getCount() == 2);
        page.onQueryTextChange("ALPHA");
        Phone.waitFor(() -> page.listView.getCount() == 1);
        page.onQueryTextChange("");
        Phone.waitFor(() -> page.listView.getCount() == 2);

        // Back leaves the file list for the folder adapter, which still shows both folders.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(2, page.listView.getCount());
        assertTrue(page.listView.getAdapter() == page.folderAdapter);
    }

    @Test
    public void detailsShowTitlePathSizeAndDurationFromBothLists() throws Exception {
        File file = video("a.mp4", 2048, 1);
        startMain(2);
        chooseFromRowMenu(R.id.action_details);
        // 2048 bytes reads as 2.0 KB and a zero duration as 00:00. The same text must appear
        // whether the video is reached from the video list or from the folder page.
        String details = "Title: a.mp4\nPath: " + file.getPath() + "\nSize: 2.0 KB\nDuration: 00:00";
        assertEquals(details, ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        FolderListFragment page = (FolderListFragment) tabs().pagerAdapter.instantiateItem(tabs().binding.viewPager, 1);
        Phone.waitFor(() -> page.listView.getCount() == 1);
        page.listView.performItemClick(null, 0, 0);
        ListView files = page.listView;
        // The ListView is measured and laid out by hand so that getChildAt(0) returns a real row
        // whose menu button can be clicked.
        files.measure(0, 0);
        files.layout(0, 0, 400, 400);
        files.getChildAt(0).findViewById(R.id.popup_menu).performClick();
        choose(R.id.action_details);
        assertEquals(details, ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void renameRenamesTheFileAndItsRowAndTheListShowsTheNewName() throws Exception {
        File file = video("a.mp4", 10, 1);
        startMain(2);
        chooseFromRowMenu(R.id.action_rename);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = nameInput(dialog);
        // The input starts out holding the video's current title.
        assertEquals("a.mp4", name.getText().toString());
        name.setText("b.mp4");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRows(2);
        // The list reloads asynchronously, so the test waits for the new title rather than
        // checking at once.
        Phone.waitFor(() -> rowTitles().equals(Arrays.asList("Videos", "b.mp4")));
        // The old file is gone and the new one exists, so the file was moved rather than copied.
        assertFalse(file.exists());
        assertTrue(new File(folder, "b.mp4").exists());
    }

    @Test
    public void anEmptyNameRenamesNothing() throws Exception {
        File file = video("a.mp4", 10, 1);
        startMain(2);
        chooseFromRowMenu(R.id.action_rename);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog trims this to empty, so rename returns before touching the file.
        nameInput(dialog).setText("  ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(file.exists());
        // The folder still holds only the one file, so no file was made under a blank name.
        assertEquals(1, folder.list().length);
    }

    @Test
    public void shareOffersTheVideosMediaStoreUri() throws Exception {
        video("a.mp4", 10, 1);
        startMain(2);
        chooseFromRowMenu(R.id.action_share);
        // Share starts a chooser, and the actual share intent travels inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        // The stream is the media store content URI built from row id 1, not a file URI.
        assertEquals(Uri.parse("content://media/external/video/media/1"), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksFirstAndYesDeletesTheFileAndItsRow() throws Exception {
        File kept = video("a.mp4", 10, 1);
        File deleted = video("b.mp4", 10, 2);
        startMain(3);
        chooseFromRowMenu(R.id.action_delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first video row is b.mp4, as the confirmation text names it.
        assertEquals("Delete b.mp4?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Cancel must leave the file in place.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(deleted.exists());

        // The menu is opened again because the first dialog was dismissed by cancel.
        chooseFromRowMenu(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRows(2);
        assertEquals(Arrays.asList("Videos", "a.mp4"), rowTitles());
        // Only the chosen file and its row go; a.mp4 remains both on disk and in the list.
        assertFalse(deleted.exists());
        assertTrue(kept.exists());
    }

    @Test
    public void sizesAndDurationsTakeTheirUnitAtEachBoundary() {
        // Each unit starts at its power of 1024. 1023 stays in bytes, and 1024*1024-1 is still in
        // KB, rounding to 1024.0. GB shows two decimals.
        assertEquals(Arrays.asList("0 B", "1023 B", "1.0 KB", "1024.0 KB", "1.0 MB", "1.00 GB"), Arrays.asList(
                MediaUtils.formatSize(0), MediaUtils.formatSize(1023), MediaUtils.formatSize(1024),
                MediaUtils.formatSize(1024 * 1024 - 1), MediaUtils.formatSize(1024 * 1024), MediaUtils.formatSize(1024 * 1024 * 1024)));
        // The input is seconds. Hours appear only from 3600, without padding, and do not wrap at
        // 24: 90061 is 25 h 1 min 1 s.
        assertEquals(Arrays.asList("00:59", "01:00", "59:59", "1:00:00", "25:01:01"), Arrays.asList(
                MediaUtils.formatDuration(59), MediaUtils.formatDuration(60), MediaUtils.formatDuration(3599),
                MediaUtils.formatDuration(3600), MediaUtils.formatDuration(90061)));
    }

    /**
     * Opens the menu of the video list's first video row and chooses the item.
     */
    public void chooseFromRowMenu(int item) {
        // Child 0 is the Videos title row, so child 1 is the first video row.
        list().getChildAt(1).findViewById(R.id.menuButton).performClick();
        choose(item);
    }

    public static EditText nameInput(AlertDialog dialog) {
        // The view given to setView sits inside AppCompat's custom frame, and its first child is
        // the EditText.
        ViewGroup view = (ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom);
        return (EditText) view.getChildAt(0);
    }

    public void choose(int item) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Fires the popup's listener directly with the chosen item, as a tap would, and calls
        // idle() before the caller checks the result.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }
}
