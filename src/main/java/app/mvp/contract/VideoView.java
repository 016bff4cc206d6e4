package app.mvp.contract;

import com.zenlavex.mxhdplayer.mp3player.mvp.model.Video;

import java.util.List;

/**
 * A screen that shows the videos its presenter loads.
 */
public interface VideoView {

    void showVideos(List<Video> videos);
}
