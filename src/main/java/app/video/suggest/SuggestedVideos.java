package app.video.suggest;

import com.zenlavex.mxhdplayer.mp3player.mvp.model.Video;

import java.util.List;

/**
 * The suggestions row's videos, carried in the list's items as JSON.
 */
public class SuggestedVideos {

    public List<Video> videos;

    public SuggestedVideos(List<Video> videos) {
        this.videos = videos;
    }
}
