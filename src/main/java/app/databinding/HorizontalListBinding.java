/*
 * Inflates R.layout.horizontal_list, a header above a recycler list, and looks up both once at
 * construction so that a caller can fill the header and set the list's adapter.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.mxhdplayer.mp3player.R;

/**
 * The views of R.layout.horizontal_list.
 */
public class HorizontalListBinding extends BaseBinding {

    public final View headerView;
    public final RecyclerView recyclerView;

    /**
     * Each lookup searches the whole tree under root; an id that the layout lacks leaves its field
     * null.
     */
    public HorizontalListBinding(View root) {
        super(root);
        headerView = root.findViewById(R.id.headerView);
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    public static HorizontalListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new HorizontalListBinding(inflater.inflate(R.layout.horizontal_list, parent, attachToParent));
    }
}
