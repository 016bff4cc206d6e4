package app.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;

import com.zenlavex.mxhdplayer.mp3player.R;
import com.zenlavex.mxhdplayer.mp3player.VideoDataService;

import java.io.File;
import java.util.Locale;

import app.App;
import app.event.PlaybackEvent;
import app.event.PlayerStopEvent;

/**
 * Paths, formats, and the share and delete actions of the row menus.
 */
public class MediaUtils {

    public static String getParentPath(String path) {
        return new File(path).getParent();
    }

    /**
     * The frame rate of the file's first video track, or 0 when it can't be read.
     */
    public static int getFrameRate(String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                if (format.getString(MediaFormat.KEY_MIME).startsWith("video/") && format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                    return format.getInteger(MediaFormat.KEY_FRAME_RATE);
                }
            }
        } catch (Exception e) {
            // an unreadable file has no frame rate
        } finally {
            extractor.release();
        }
        return 0;
    }

    /**
     * Bytes in the largest unit of 1024 that keeps the number at 1 or more: "512 B", "1.5 KB",
     * "700.0 MB", "1.25 GB".
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1f KB", size / 1024.0);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.1f MB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2f GB", size / (1024.0 * 1024 * 1024));
    }

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from an hour on: 75 gives "01:15", 3725 gives "1:02:05".
     */
    public static String formatDuration(long seconds) {
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static void shareVideo(long id, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_title)));
    }

    /**
     * Asks first, naming the title. Yes deletes each video's file and media store row, then the
     * lists load again.
     */
    public static void deleteVideos(Context context, String title, long[] ids) {
        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.delete_confirm, title))
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    ContentResolver resolver = context.getContentResolver();
                    for (long id : ids) {
                        Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                        Cursor cursor = resolver.query(uri, new String[]{"_data"}, null, null, null);
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                new File(cursor.getString(0)).delete();
                            }
                            cursor.close();
                        }
                        resolver.delete(uri, null, null);
                    }
                    reloadVideos(context);
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    /**
     * Starts a new scan of the media store; VideoDataService.loadComplete is true again once the
     * scan is done.
     */
    public static void scanVideos(Context context) {
        VideoDataService.loadComplete = false;
        context.startService(new Intent(context, VideoDataService.class));
    }

    /**
     * Scans again and posts the events on which the lists load again, as the settings do.
     */
    public static void reloadVideos(Context context) {
        scanVideos(context);
        App.getInstance().eventBus.subject.onNext(new PlayerStopEvent());
        App.getInstance().eventBus.subject.onNext(new PlaybackEvent());
    }
}
