/*
 * Inflates R.layout.video_compact, the compact video row, and looks up its thumbnail, title,
 * duration, size, progress bar and menu button once, at construction, so a holder can fill the row
 * without searching again.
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
 * The views of R.layout.video_compact.
 */
public class VideoCompactBinding extends BaseBinding {

    public final ImageView thumbnailView;
    public final TextView titleView;
    public final TextView durationView;
    public final TextView sizeView;
    public final ProgressBar progressBar;
    public final ImageView menuButton;

    /**
     * findViewById gives null for an id the layout lacks, so such a field stays null and only
     * fails when a caller uses it.
     */
    public VideoCompactBinding(View root) {
        super(root);
        thumbnailView = root.findViewById(R.id.thumbnailView);
        titleView = root.findViewById(R.id.titleView);
        durationView = root.findViewById(R.id.durationView);
        sizeView = root.findViewById(R.id.sizeView);
        progressBar = root.findViewById(R.id.progressBar);
        menuButton = root.findViewById(R.id.menuButton);
    }

    public static VideoCompactBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new VideoCompactBinding(inflater.inflate(R.layout.video_compact, parent, attachToParent));
    }
}
