package app.data;

import com.zenlavex.mxhdplayer.mp3player.mvp.model.Video;

import java.util.HashMap;

/**
 * What the folder page's rows show of each video, keyed by its full path.
 */
public class VideoInfoStore {

    public HashMap<String, String> titles = new HashMap<>();
    /**
     * Milliseconds.
     */
    public HashMap<String, Integer> durations = new HashMap<>();
    public HashMap<String, Long> sizes = new HashMap<>();
    public HashMap<String, Long> ids = new HashMap<>();

    public void add(Video video) {
        titles.put(video.getFullPath(), video.getTitle());
        durations.put(video.getFullPath(), video.getVideoDuration());
        sizes.put(video.getFullPath(), video.getSize());
        ids.put(video.getFullPath(), video.getId());
    }
}
