/*
 * Inflates R.layout.activity_video_player and keeps only its root view, because no child view of
 * that layout is looked up here.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.mxhdplayer.mp3player.R;

/**
 * The views of R.layout.activity_video_player.
 */
public class ActivityVideoPlayerBinding extends BaseBinding {

    public ActivityVideoPlayerBinding(View root) {
        super(root);
    }

    /**
     * With attachToParent true the inflater returns parent itself, so root is then the parent, not
     * the layout's top view.
     */
    public static ActivityVideoPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ActivityVideoPlayerBinding(inflater.inflate(R.layout.activity_video_player, parent, attachToParent));
    }
}
