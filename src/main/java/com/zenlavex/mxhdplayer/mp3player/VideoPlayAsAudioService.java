package com.zenlavex.mxhdplayer.mp3player;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.zenlavex.mxhdplayer.mp3player.mvp.model.Video;
import com.zenlavex.mxhdplayer.mp3player.ui.activity.VideoPlayerActivity;

import app.util.SettingsStore;

import java.util.List;

/**
 * Plays the stored list's video at video_position as audio, from its last position, while the
 * player is left. Its notification's tap opens the player again; started with the action
 * notification_click, as the player does when it opens, it stops.
 */
public class VideoPlayAsAudioService extends Service {

    public MediaPlayer mediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || "notification_click".equals(intent.getAction())) {
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }
        List<Video> videos = SettingsStore.getInstance(this).getVideoList();
        int position = intent.getIntExtra("video_position", 0);
        Video video = videos.get(position);

        // The channel is the one that VideoDataService makes when the app starts.
        PendingIntent openPlayer = PendingIntent.getActivity(this, 0,
                VideoPlayerActivity.createBackgroundIntent(this, videos, position, true),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        startForeground(2, new NotificationCompat.Builder(this, "video_player_channel")
                .setSmallIcon(R.drawable.hplib_ic_play_download)
                .setContentTitle(video.getTitle())
                .setContentIntent(openPlayer)
                .build());

        releasePlayer();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(video.getFullPath());
            mediaPlayer.prepare();
            mediaPlayer.seekTo(video.getVideoLastPlayPosition());
            mediaPlayer.start();
        } catch (Exception e) {
            // a file that can't be played ends the background playback
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
