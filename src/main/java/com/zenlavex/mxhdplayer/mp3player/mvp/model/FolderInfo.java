package com.zenlavex.mxhdplayer.mp3player.mvp.model;

import java.util.List;

/**
 * One folder of the scan: its bucket name, path and number of videos.
 */
public class FolderInfo {

    public String name;
    public String path;
    public int videoCount;
    public int layoutType;
    public boolean hasParentFolder;
    /**
     * The names of the folders above it, up to the storage root, nearest first.
     */
    public List<String> parentFolderNames;

    public FolderInfo(String name, String path, int videoCount, int layoutType, boolean hasParentFolder, List<String> parentFolderNames) {
        this.name = name;
        this.path = path;
        this.videoCount = videoCount;
        this.layoutType = layoutType;
        this.hasParentFolder = hasParentFolder;
        this.parentFolderNames = parentFolderNames;
    }
}
