/*
 * Inflates R.layout.video_grid, the grid video row, and looks up its views once at construction;
 * unlike the compact row it also has an extension label beside the title, duration, size, progress
 * bar and menu button.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlavex.mxhdplayer.mp3player.R;

/**
 * The views of R.layout.video_grid.
 */
public class VideoGridBinding extends BaseBinding {

    public final ImageView thumbnailView;
    public final TextView titleView;
    public final TextView extensionView;
    public final TextView durationView;
    public final TextView sizeView;
    public final ProgressBar progressBar;
    public final ImageView menuButton;

    /**
     * Each field holds what findViewById finds under root, or null when the layout has no view
     * with that id, so a missing view shows up only when it is used.
     */
    public VideoGridBinding(View root) {
        super(root);
        thumbnailView = root.findViewById(R.id.thumbnailView);
        titleView = root.findViewById(R.id.titleView);
        extensionView = root.findViewById(R.id.extensionView);
        durationView = root.findViewById(R.id.durationView);
        sizeView = root.findViewById(R.id.sizeView);
        progressBar = root.findViewById(R.id.progressBar);
        menuButton = root.findViewById(R.id.menuButton);
    }

    public static VideoGridBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new VideoGridBinding(inflater.inflate(R.layout.video_grid, parent, attachToParent));
    }
}
