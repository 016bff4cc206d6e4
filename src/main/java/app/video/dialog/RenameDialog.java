/*
 * Renames a video's file and its media store row from a dialog. newInstance sets the activity,
 * title, row id and file path as plain fields on the fragment. onCreateDialog puts an EditText,
 * filled with title, into an AlertDialog; OK trims the text and passes it to rename. rename moves
 * the file inside its parent folder, writes the new display name and path into the row found by
 * id, then calls MediaUtils to reload the videos.
 */
package app.video.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zenlavex.mxhdplayer.mp3player.R;

import app.util.MediaUtils;

import java.io.File;

/**
 * Asks for a video's new name, shown filled with its title. OK renames the file in its folder and
 * its media store row, then the lists load again.
 */
public class RenameDialog extends DialogFragment {

    /**
     * Serves as the context for the EditText and the dialog builder, and gives rename its content
     * resolver.
     */
    public Activity activity;
    public String title;
    public long id;
    public String path;

    public static RenameDialog newInstance(Activity activity, String title, long id, String path) {
        RenameDialog dialog = new RenameDialog();
        dialog.activity = activity;
        dialog.title = title;
        dialog.id = id;
        dialog.path = path;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText nameInput = new EditText(activity);
        nameInput.setText(title);
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.action_rename)
                .setView(nameInput)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> rename(nameInput.getText().toString().trim()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * An empty name, or a file that can't be renamed, changes nothing.
     */
    public void rename(String name) {
        File file = new File(path);
        File renamed = new File(file.getParent(), name);
        // Because of short-circuit ||, renameTo only runs once the name is non-empty. A name of
        // only spaces arrives here empty, since the OK handler trims it.
        if (name.isEmpty() || !file.renameTo(renamed)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        // DATA gets the moved file's full path. For example, path .../Movies/a.mp4 with name b.mp4
        // gives .../Movies/b.mp4.
        values.put(MediaStore.MediaColumns.DATA, renamed.getPath());
        // The row is found by appending id to the external video content URI, with no selection,
        // so only that row changes.
        activity.getContentResolver().update(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id), values, null, null);
        // Runs only after both the file and the row have changed.
        MediaUtils.reloadVideos(activity);
    }
}
