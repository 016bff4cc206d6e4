/*
 * Scans the device's MediaStore video table off the main thread and publishes the results in
 * static fields: a flat list of video files that exist on disk, the same videos grouped by bucket
 * name, one FolderInfo per bucket and a total count. onStartCommand clears loadComplete and starts
 * LoadVideosTask. onPreExecute empties the collections, doInBackground fills them and
 * onPostExecute sets loadComplete, so the collections are complete only once that flag is true. On
 * API 26+ the service briefly enters the foreground with a silent channel and leaves it straight
 * away. addParentFolders walks up from a path to the primary storage root, recording each folder
 * name in shared static state.
 */
package com.zenlavex.mxhdplayer.mp3player;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zenlavex.mxhdplayer.mp3player.mvp.model.FolderInfo;
import com.zenlavex.mxhdplayer.mp3player.mvp.model.Video;

import androidx.core.app.NotificationCompat;

import app.util.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class VideoDataService extends Service {
    public static LinkedHashMap<String, ArrayList<Video>> folderVideosCache;
    /**
     * Scratch output of addParentFolders, read right after each call when building a FolderInfo.
     */
    public static boolean hasParentFolder = false;
    /**
     * Volatile so a write from one thread is visible to readers on any other.
     */
    public static volatile boolean loadComplete = false;
    public static ArrayList<Video> allVideos = new ArrayList<>();
    /**
     * Keyed by MediaStore bucket name in first-seen order. Rows arrive newest first, so folders
     * end up ordered by their newest video and each list is newest first.
     */
    public static LinkedHashMap<String, ArrayList<Video>> videosByFolder = new LinkedHashMap<>();
    public static int totalVideoCount = 0;
    public static ArrayList<FolderInfo> folderInfos = new ArrayList<>();
    public static List<String> parentFolderNames = new ArrayList();

    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public void onCreate() {
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // A channel's settings can't be changed once it is created, so any existing one is
            // deleted and recreated with the settings below.
            if (notificationManager.getNotificationChannel("video_player_channel") != null) {
                notificationManager.deleteNotificationChannel("video_player_channel");
            }
            createForegroundChannel();
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "video_player_channel");
            notificationBuilder.setContentTitle("");
            notificationBuilder.setContentText("");
            startForeground(1, notificationBuilder.build());
            // The notification is removed as soon as it is posted.
            stopForeground(STOP_FOREGROUND_REMOVE);
        }
        // Cleared before the task starts, so the flag stays false for the whole scan and is set
        // again only by onPostExecute.
        loadComplete = false;
        allVideos = new ArrayList<>();
        // Its own thread: the serial executor may be held by a list that waits for this scan.
        new LoadVideosTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Must only run on API 26+, where NotificationChannel exists. The null sound keeps it silent.
     */
    public final void createForegroundChannel() {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = new NotificationChannel("video_player_channel", "VideoPlayer Service", NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setDescription("VideoPlayer");
        notificationChannel.setSound(null, null);
        notificationChannel.setShowBadge(false);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    // Collects the names of all parent folders up to the primary storage root
    public static void addParentFolders(File file) {
        // Reached for paths outside the primary storage root: the walk stops at the filesystem
        // root without changing the flag.
        if (file.getParent() == null) {
            return;
        }
        // Example: /storage/emulated/0/Movies/a.mp4 adds Movies and recurses on
        // /storage/emulated/0/Movies. That folder's parent is the root, so the call sets the flag
        // false and returns; back here the flag is set true. Result: names [Movies], flag true. A
        // file directly in the root adds nothing and leaves the flag false.
        if (!file.getParent().equals("/storage/emulated/0")) {
            parentFolderNames.add(file.getParent().substring(file.getParent().lastIndexOf(File.separator) + 1));
            addParentFolders(new File(file.getParent()));
            hasParentFolder = true;
            return;
        }
        hasParentFolder = false;
    }

    public class LoadVideosTask extends AsyncTask<String, Void, String> {
        public LoadVideosTask() {
        }

        /**
         * Runs on the main thread before the background query, so each load starts from empty
         * static collections and a count of 0.
         */
        public void onPreExecute() {
            super.onPreExecute();
            VideoDataService.folderInfos = new ArrayList<>();
            VideoDataService.videosByFolder = new LinkedHashMap<>();
            VideoDataService.folderVideosCache = new LinkedHashMap<>();
            VideoDataService.allVideos = new ArrayList<>();
            VideoDataService.totalVideoCount = 0;
        }

        public String doInBackground(String... params) {
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {"_id", "_data", "_display_name", "datetaken", "bucket_display_name", "duration", "_size", "resolution"};
            Cursor cursor = VideoDataService.this.getContentResolver().query(uri, projection, null, null, "datetaken DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Columns 0 and 5 to 7 are read by position, which matches their order in
                    // projection; the others are looked up by name.
                    long id = cursor.getLong(0);
                    String path = cursor.getString(cursor.getColumnIndex(projection[1]));
                    String title = cursor.getString(cursor.getColumnIndex(projection[2]));
                    String dateTaken = cursor.getString(cursor.getColumnIndex(projection[3]));
                    String bucketName = cursor.getString(cursor.getColumnIndex(projection[4]));
                    int duration = cursor.getInt(5);
                    long size = cursor.getLong(6);
                    String resolution = cursor.getString(7);
                    int frameRate = MediaUtils.getFrameRate(path);
                    File file = new File(path);
                    // Rows whose file no longer exists on disk are skipped, so they appear in no
                    // list or count.
                    if (file.exists()) {
                        Video video = new Video();
                        video.setId(id);
                        video.setFullPath(path);
                        video.setTitle(title);
                        video.setLayoutType(2);
                        if (dateTaken == null || TextUtils.isEmpty(dateTaken)) {
                            video.setModifiyDate("0");
                        } else {
                            video.setModifiyDate(dateTaken);
                        }
                        video.setVideoDuration(duration);
                        video.setSize(size);
                        if (resolution == null || TextUtils.isEmpty(resolution)) {
                            video.setResolution("0");
                        } else {
                            video.setResolution(resolution);
                        }
                        video.setFrameRate(frameRate);
                        VideoDataService.addParentFolders(new File(MediaUtils.getParentPath(path)));
                        VideoDataService.allVideos.add(video);
                        // A bucket's list is created on its first video, so every list in the map
                        // holds at least one video.
                        ArrayList bucketVideos = VideoDataService.videosByFolder.containsKey(bucketName) ? VideoDataService.videosByFolder.get(bucketName) : new ArrayList();
                        bucketVideos.add(video);
                        VideoDataService.videosByFolder.put(bucketName, bucketVideos);
                    }
                }
                cursor.close();
            }
            Set<String> keySet = VideoDataService.videosByFolder.keySet();
            ArrayList folderNames = new ArrayList();
            folderNames.addAll(keySet);
            for (int i = 0; i < folderNames.size(); i++) {
                // The flag and a fresh name list are reset per folder, so each FolderInfo gets its
                // own list and lists given to earlier folders are not appended to later.
                VideoDataService.hasParentFolder = false;
                VideoDataService.parentFolderNames = new ArrayList();
                ArrayList folderVideos = VideoDataService.videosByFolder.get(folderNames.get(i));
                // The first video, the bucket's newest, stands for the folder: its path gives the
                // parent names and the folder path passed to FolderInfo.
                VideoDataService.addParentFolders(new File(((Video) folderVideos.get(0)).getFullPath()));
                // totalVideoCount ends as the sum of all bucket sizes, which equals
                // allVideos.size().
                VideoDataService.totalVideoCount += folderVideos.size();
                VideoDataService.folderInfos.add(new FolderInfo((String) folderNames.get(i), MediaUtils.getParentPath(((Video) folderVideos.get(0)).getFullPath()), folderVideos.size(), 2, VideoDataService.hasParentFolder, VideoDataService.parentFolderNames));
            }
            return "";
        }

        public void onPostExecute(String result) {
            VideoDataService.loadComplete = true;
        }
    }
}
