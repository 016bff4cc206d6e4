/*
 * Inflates R.layout.header and looks up its title text once, so a caller can set the heading
 * without searching the tree again.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.mxhdplayer.mp3player.R;

/**
 * The views of R.layout.header.
 */
public class HeaderBinding extends BaseBinding {

    public final TextView titleView;

    public HeaderBinding(View root) {
        super(root);
        titleView = root.findViewById(R.id.titleView);
    }

    /**
     * When attachToParent is true, root is the parent, and titleView is then found anywhere under
     * it.
     */
    public static HeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new HeaderBinding(inflater.inflate(R.layout.header, parent, attachToParent));
    }
}
