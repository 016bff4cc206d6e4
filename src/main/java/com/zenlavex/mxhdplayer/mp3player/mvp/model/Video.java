/*
 * A plain model with public fields plus getters and setters. @Parcel lets Parceler wrap lists of
 * it for intents, using the no-argument constructor Java supplies because none is declared. Times
 * are in milliseconds. size is shown through formatSize, where 2048 reads as 2.0 KB.
 */
package com.zenlavex.mxhdplayer.mp3player.mvp.model;

import org.parceler.Parcel;

/**
 * One video of the media store. Parceler carries lists of them to the player, Gson stores them.
 */
@Parcel
public class Video {

    /**
     * The media store row id. Rename and share build the row's content URI by appending it to the
     * external video URI.
     */
    public long id;
    /**
     * Used as the source for playback and thumbnails, and as the key for VideoInfoStore's maps.
     */
    public String fullPath;
    public String title;
    /**
     * 2 is a video row; the player skips an entry of type 1.
     */
    public int layoutType;
    public String modifiyDate;
    /**
     * Milliseconds.
     */
    public int videoDuration;
    public long size;
    public String resolution;
    public int frameRate;
    /**
     * Milliseconds.
     */
    public int videoLastPlayPosition;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setModifiyDate(String modifiyDate) {
        this.modifiyDate = modifiyDate;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    /**
     * HorizontalVideoAdapter divides this by 1000 for display, while the background audio service
     * passes it straight to seekTo.
     */
    public int getVideoLastPlayPosition() {
        return videoLastPlayPosition;
    }

    public void setVideoLastPlayPosition(int videoLastPlayPosition) {
        this.videoLastPlayPosition = videoLastPlayPosition;
    }
}
