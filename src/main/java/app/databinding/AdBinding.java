/*
 * Inflates R.layout.ad and keeps only its root view; no child view is looked up.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.mxhdplayer.mp3player.R;

/**
 * The views of R.layout.ad.
 */
public class AdBinding extends BaseBinding {

    public AdBinding(View root) {
        super(root);
    }

    /**
     * attachToParent goes straight to LayoutInflater.inflate.
     */
    public static AdBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new AdBinding(inflater.inflate(R.layout.ad, parent, attachToParent));
    }
}
