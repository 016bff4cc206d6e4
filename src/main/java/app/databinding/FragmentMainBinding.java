/*
 * Inflates R.layout.fragment_main and looks up its tab strip and pager once, at construction, so
 * the tab and page listeners can reach them through the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import com.zenlavex.mxhdplayer.mp3player.R;

/**
 * The views of R.layout.fragment_main.
 */
public class FragmentMainBinding extends BaseBinding {

    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    /**
     * findViewById searches the whole tree under root and gives null for an id it can't find, so
     * each field is null if the layout lacks that id.
     */
    public FragmentMainBinding(View root) {
        super(root);
        tabLayout = root.findViewById(R.id.tabLayout);
        viewPager = root.findViewById(R.id.viewPager);
    }

    public static FragmentMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentMainBinding(inflater.inflate(R.layout.fragment_main, parent, attachToParent));
    }
}
