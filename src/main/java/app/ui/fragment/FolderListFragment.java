/*
 * Shows the scanned folders as text rows in one ListView and, on a tap, puts a FileListAdapter
 * with that folder's videos on the same list; folderName switches between the two modes.
 * LoadFoldersTask waits for the scan, rebuilds the folders and reopens the folder that was shown
 * if it still exists. It runs when the view is made and on every PlayerStopEvent or PlaybackEvent.
 * A back callback, enabled only while files are shown, returns to the folders, and the search box
 * filters whichever adapter is current.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.ListView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.zenlavex.mxhdplayer.mp3player.R;
import com.zenlavex.mxhdplayer.mp3player.VideoDataService;
import com.zenlavex.mxhdplayer.mp3player.mvp.model.FolderInfo;
import com.zenlavex.mxhdplayer.mp3player.mvp.model.Video;

import app.App;
import app.data.VideoInfoStore;
import app.event.PlaybackEvent;
import app.event.PlayerStopEvent;
import app.util.ScanWaitTask;
import app.util.Theme;
import app.util.ThemeBackground;
import app.video.list.FileListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The folder page: the scanned folders with their numbers of videos, and a tapped folder's videos.
 * Back returns from a folder's videos to the folders.
 */
public class FolderListFragment extends Fragment implements SearchView.OnQueryTextListener {

    public ListView listView;
    public ArrayAdapter<String> folderAdapter;
    public FileListAdapter fileAdapter;
    public List<FolderInfo> folders = new ArrayList<>();
    /**
     * The bucket name of the folder whose videos are shown, or null while the folders are.
     */
    public String folderName;
    /**
     * Enabled only between showFiles and showFolders, so at other times back goes to the
     * activity's other handlers.
     */
    public OnBackPressedCallback backToFolders;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // register first disposes any earlier subscription held for this fragment, so only one is
        // ever active; onDestroy disposes it.
        App.getInstance().register(this, App.getInstance().eventBus.subject.subscribe(event -> {
            if (event instanceof PlayerStopEvent || event instanceof PlaybackEvent) {
                new LoadFoldersTask().execute();
            }
        }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is the ListView itself, so the cast holds, and both adapters take
        // turns on this one list.
        listView = (ListView) inflater.inflate(R.layout.fragment_folder, container, false);
        folderAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        fileAdapter = new FileListAdapter(getContext(), R.layout.file_item);
        listView.setAdapter(folderAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Taps on file rows do nothing here; only folder rows open something.
            if (folderName == null) {
                // the filter moves the rows, so the tapped row's text names its folder
                for (FolderInfo folder : folders) {
                    if (row(folder).equals(folderAdapter.getItem(position))) {
                        showFiles(folder.name);
                    }
                }
            }
        });
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ThemeBackground.paint(this, Theme.key(getActivity()));
        backToFolders = new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                showFolders();
            }
        };
        // Tied to the view's lifecycle, so the callback is removed when the view is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backToFolders);
        // Started only after backToFolders exists, because showFolders, called when the task
        // finishes, enables or disables it.
        new LoadFoldersTask().execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        App.getInstance().unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setOnQueryTextListener(this);
    }

    public void showFolders() {
        folderName = null;
        // once filtered, an ArrayAdapter's clear and add leave the filtered rows on screen
        folderAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        for (FolderInfo folder : folders) {
            folderAdapter.add(row(folder));
        }
        listView.setAdapter(folderAdapter);
        backToFolders.setEnabled(false);
    }

    /**
     * The folder rows and the tap lookup both use this text, so the two must stay the same for a
     * tap to find its folder.
     */
    public String row(FolderInfo folder) {
        return getString(R.string.folder_row, folder.name, folder.videoCount);
    }

    public void showFiles(String name) {
        folderName = name;
        // A fresh store and fresh lists each time, so no video of the folder opened before is left
        // behind.
        fileAdapter.videoInfo = new VideoInfoStore();
        fileAdapter.paths = new ArrayList<>();
        for (Video video : VideoDataService.videosByFolder.get(name)) {
            fileAdapter.videoInfo.add(video);
            fileAdapter.paths.add(video.getFullPath());
        }
        // A separate copy, so later changes to paths leave allPaths unchanged.
        fileAdapter.allPaths = new ArrayList<>(fileAdapter.paths);
        listView.setAdapter(fileAdapter);
        backToFolders.setEnabled(true);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting filters exactly as typing does.
        return onQueryTextChange(query);
    }

    /**
     * Filters the shown rows: a folder's files by name, or the folders.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        ((Filterable) listView.getAdapter()).getFilter().filter(newText);
        // true marks the change as handled, so the SearchView does not show its own suggestions.
        return true;
    }

    /**
     * Once the scan is done, shows its folders, or again the folder whose videos were shown, if it
     * is still there.
     */
    public class LoadFoldersTask extends ScanWaitTask {
        @Override
        public void onPostExecute(Void result) {
            // Saved before showFolders clears folderName. Example: with "Camera" open and the new
            // scan still listing it, the folders are rebuilt and "Camera" opens again; if the scan
            // dropped it, the folders stay shown.
            String shownFolder = folderName;
            folders = VideoDataService.folderInfos;
            showFolders();
            if (shownFolder != null && VideoDataService.videosByFolder.containsKey(shownFolder)) {
                showFiles(shownFolder);
            }
        }
    }
}
