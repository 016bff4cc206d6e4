/*
 * Shows one video's details in an AlertDialog. newInstance keeps the video's full path and fills a
 * new VideoInfoStore with that single video. onCreateDialog then reads the title, size and
 * duration back from that store's maps under the same path key and formats them into the details
 * string.
 */
package app.video.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zenlavex.mxhdplayer.mp3player.R;
import com.zenlavex.mxhdplayer.mp3player.mvp.model.Video;

import app.data.VideoInfoStore;
import app.util.MediaUtils;

/**
 * Shows a video's title, path, size and duration, as videoInfo holds them for path.
 */
public class VideoDetailsDialog extends DialogFragment {

    public String path;
    public VideoInfoStore videoInfo;

    public static VideoDetailsDialog newInstance(Video video) {
        VideoDetailsDialog dialog = new VideoDetailsDialog();
        dialog.path = video.getFullPath();
        dialog.videoInfo = new VideoInfoStore();
        dialog.videoInfo.add(video);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Durations are stored in milliseconds and formatDuration takes seconds, so the value is
        // divided by 1000 first. Integer division drops the remainder, so 1999 ms shows as 00:01.
        String details = getString(R.string.details, videoInfo.titles.get(path), path,
                MediaUtils.formatSize(videoInfo.sizes.get(path)), MediaUtils.formatDuration(videoInfo.durations.get(path) / 1000));
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.action_details)
                .setMessage(details)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
