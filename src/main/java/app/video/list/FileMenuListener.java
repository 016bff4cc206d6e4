/*
 * Opens the popup menu for a FileListAdapter row and carries out details, rename, share or delete
 * for the path at the stored position. The path is read from adapter.paths when the button is
 * clicked, and titles and ids come from adapter.videoInfo keyed by that path. Dialogs are shown
 * through the adapter's context cast to AppCompatActivity, so the adapter must have been built
 * with such an activity.
 */
package app.video.list;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.zenlavex.mxhdplayer.mp3player.R;

import app.util.MediaUtils;
import app.video.dialog.RenameDialog;
import app.video.dialog.VideoDetailsDialog;

public class FileMenuListener implements View.OnClickListener {

    public final int position;
    public final FileListAdapter adapter;

    public FileMenuListener(FileListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // Read at click time, so it reflects paths as it is then; every menu action uses this one
        // captured value.
        String path = adapter.paths.get(position);

        PopupMenu popup = new PopupMenu(adapter.context, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {

                    case R.id.action_details:
                        VideoDetailsDialog dialog = new VideoDetailsDialog();
                        dialog.path = path;
                        dialog.videoInfo = adapter.videoInfo;
                        // The details dialog receives the path and the whole info store rather
                        // than a single record.
                        dialog.show(((AppCompatActivity) adapter.context).getSupportFragmentManager(), "");
                        break;

                    case R.id.action_rename:
                        // Rename takes the stored title and id plus the full path, all looked up
                        // by the same path key.
                        DialogFragment renameDialog = RenameDialog.newInstance((Activity) adapter.context, adapter.videoInfo.titles.get(path), adapter.videoInfo.ids.get(path), path);
                        renameDialog.show(((AppCompatActivity) adapter.context).getSupportFragmentManager(), "");
                        break;

                    case R.id.action_share:
                        MediaUtils.shareVideo(adapter.videoInfo.ids.get(path), adapter.context);
                        break;

                    case R.id.action_delete:
                        // Deletion passes the title and a one-element id array; the id is unboxed
                        // to long, so the path needs an entry in ids.
                        MediaUtils.deleteVideos(adapter.context, adapter.videoInfo.titles.get(path), new long[]{adapter.videoInfo.ids.get(path)});
                        break;

                }

                // Every action falls through to here, so the click is reported as not consumed.
                return false;
            }
        });

        popup.inflate(R.menu.menu_video_list);
        popup.show();

    }

}
