/*
 * Inflates R.layout.fragment_video and looks up, once, the four views the video list screen uses:
 * a frame, the pull-to-refresh layout, the content view and the recycler list.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlavex.mxhdplayer.mp3player.R;

/**
 * The views of R.layout.fragment_video.
 */
public class FragmentVideoBinding extends BaseBinding {

    public final View onlineFrame;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final View contentView;
    public final RecyclerView recyclerView;

    /**
     * Each field holds whatever findViewById returns, which is null when the layout has no view
     * with that id; nothing here checks for that.
     */
    public FragmentVideoBinding(View root) {
        super(root);
        onlineFrame = root.findViewById(R.id.onlineFrame);
        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        contentView = root.findViewById(R.id.contentView);
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    public static FragmentVideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentVideoBinding(inflater.inflate(R.layout.fragment_video, parent, attachToParent));
    }
}
