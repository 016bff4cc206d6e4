package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlavex.mxhdplayer.mp3player.mvp.model.Video;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's stored settings and playback state, in the default shared preferences that the
 * settings screen writes too. Lists and maps are stored as JSON.
 */
public class SettingsStore {

    public SharedPreferences prefs;
    public Gson gson = new Gson();
    /**
     * The saved playback positions as last read by load. A store made by getInstance has read them.
     */
    public HashMap<String, Integer> progressByPath;

    public static SettingsStore getInstance(Context context) {
        SettingsStore store = new SettingsStore();
        store.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        store.load();
        return store;
    }

    public void load() {
        progressByPath = getSavedPositions();
    }

    /**
     * Reads again what another store, such as the player's, saved since.
     */
    public void refresh() {
        load();
    }

    public HashMap<String, Integer> getProgressByPath() {
        return progressByPath;
    }

    public HashMap<String, Integer> getSavedPositions() {
        HashMap<String, Integer> positions = read("playback_positions", new TypeToken<HashMap<String, Integer>>() {}.getType());
        return positions == null ? new HashMap<>() : positions;
    }

    /**
     * Adds the positions to the saved ones, replacing those of the same paths.
     */
    public void savePlaybackPositions(HashMap<String, Integer> positions) {
        HashMap<String, Integer> saved = getSavedPositions();
        saved.putAll(positions);
        prefs.edit().putString("playback_positions", gson.toJson(saved)).apply();
    }

    public boolean isRememberPosition() {
        return prefs.getBoolean("resumeVideo", false);
    }

    public void setResumeVideo(boolean resumeVideo) {
        prefs.edit().putBoolean("resumeVideo", resumeVideo).apply();
    }

    public boolean isAutoPlayNext() {
        return prefs.getBoolean("autoPlayNext", true);
    }

    public void setAutoPlayNext(boolean autoPlayNext) {
        prefs.edit().putBoolean("autoPlayNext", autoPlayNext).apply();
    }

    /**
     * 0 shows the list's videos as grid rows, any other value as compact rows.
     */
    public int getViewMode() {
        return prefs.getInt("view_mode", 0);
    }

    public void setFloatingEnabled(boolean enabled) {
        prefs.edit().putBoolean("floating_enabled", enabled).apply();
    }

    public void setPlaying(boolean playing) {
        prefs.edit().putBoolean("playing", playing).apply();
    }

    /**
     * The videos that the player saved, the latest first.
     */
    public List<Video> loadSuggestions() {
        List<Video> videos = read("suggestions", new TypeToken<ArrayList<Video>>() {}.getType());
        return videos == null ? new ArrayList<>() : videos;
    }

    /**
     * Puts the video first among the suggestions, in place of an earlier save of the same path.
     */
    public void saveVideo(Video video) {
        List<Video> videos = loadSuggestions();
        for (int i = videos.size() - 1; i >= 0; i--) {
            if (videos.get(i).getFullPath().equals(video.getFullPath())) {
                videos.remove(i);
            }
        }
        videos.add(0, video);
        prefs.edit().putString("suggestions", gson.toJson(videos)).apply();
    }

    public List<Video> getVideoList() {
        List<Video> videos = read("video_list", new TypeToken<ArrayList<Video>>() {}.getType());
        return videos == null ? new ArrayList<>() : videos;
    }

    public void saveVideoList(List<Video> videos) {
        prefs.edit().putString("video_list", gson.toJson(videos)).apply();
    }

    public int getLastPlayIndex() {
        return prefs.getInt("last_play_index", 0);
    }

    public void setLastPlayIndex(int index) {
        prefs.edit().putInt("last_play_index", index).apply();
    }

    public <T> T read(String key, Type type) {
        return gson.fromJson(prefs.getString(key, null), type);
    }
}
