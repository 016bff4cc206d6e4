/*
 * Opens the popup menu for a VideoListAdapter row and runs details, rename, share or delete on the
 * Video at position in adapter.videos. Title, id and path come from that Video object rather than
 * from a path-keyed store. position is an index into videos, not into the adapter's mixed row
 * list, so callers pass the index with header rows already skipped. videos is read only when an
 * item is picked, so the lookup uses whatever list the adapter holds at that moment, filtered or
 * not.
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

public class VideoItemMenuListener implements View.OnClickListener {

    public final int position;
    public final VideoListAdapter adapter;

    public VideoItemMenuListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popup = new PopupMenu(adapter.context, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {

                    case R.id.action_details:
                        // The details dialog gets the Video object itself through its factory
                        // method.
                        DialogFragment dialog = VideoDetailsDialog.newInstance(adapter.videos.get(position));
                        dialog.show(((AppCompatActivity) adapter.context).getSupportFragmentManager(), "");
                        return false;

                    case R.id.action_rename:
                        // Rename takes the title, id and full path from the same Video, read three
                        // times from the list at click time.
                        DialogFragment renameDialog =  RenameDialog.newInstance((Activity) adapter.context, adapter.videos.get(position).getTitle(), adapter.videos.get(position).getId() , adapter.videos.get(position).getFullPath());
                        renameDialog.show(((AppCompatActivity) adapter.context).getSupportFragmentManager(), "");

                        return false;

                    case R.id.action_share:
                        MediaUtils.shareVideo(adapter.videos.get(position).getId(), adapter.context);
                        return false;

                    case R.id.action_delete:
                        // Deletion passes the title and a one-element array holding this video's
                        // id.
                        MediaUtils.deleteVideos(adapter.context, adapter.videos.get(position).getTitle(),
                                new long[]{adapter.videos.get(position).getId()});
                        return false;

                    // Every branch, including an unknown item id, returns false, so the click is
                    // reported as not consumed.
                    default:
                        return false;
                }
            }
        });
        popup.inflate(R.menu.menu_video_list);
        popup.show();
    }

}
