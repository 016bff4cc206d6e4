package app.ui.fragment;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.zenlavex.mxhdplayer.mp3player.R;

import d.m.a.q;

import app.databinding.FragmentMainBinding;

/**
 * Hosts a two-page pager with custom tab views: the video tab at page 0 and the folder tab at page
 * 1.
 */
public class MainTabsFragment extends Fragment {

    public TabPagerAdapter pagerAdapter;
    public FragmentMainBinding binding;

    public View videoTab, folderTab;
    public TextView videoTitle, folderTitle;
    public ImageView videoIcon, folderIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = d.l.e_2.a(inflater, R.layout.fragment_main, container, false);
        return binding.d_4;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        e.a.a.b.a(this, e.f.b.b.b.m.e_2.a((Context) this.c()));
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        pagerAdapter = new TabPagerAdapter(f(), 0);
        binding.viewPager.setAdapter(pagerAdapter);

        // With only two pages, a limit of 2 keeps both pages alive, so switching tabs does not
        // rebuild either one.
        binding.viewPager.setOffscreenPageLimit(2);
        binding.viewPager.setCurrentItem(0);

        // Both tabs inflate the same layout_tab view. The video tab starts in colorPrimary because
        // page 0 is the first current item.
        videoTab = LayoutInflater.from(g()).inflate(R.layout.layout_tab, null);
        videoIcon = videoTab.findViewById(R.id.tabIcon);
        videoTitle = videoTab.findViewById(R.id.tabTitle);
        videoIcon.setImageResource(R.drawable.iv_videolist);
        videoTitle.setText(R.string.title_video);
        videoIcon.setColorFilter(d.i.e.a.a(g(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        videoTitle.setTextColor(r().getColor(R.color.colorPrimary));

        TabLayout tabLayout = binding.tabLayout;
        TabLayout.g_2 videoTabItem = tabLayout.d();
        videoTabItem.e = videoTab;
        videoTabItem.a();
        // Tabs are added in adapter page order, video first and folder second, so tab index and
        // page index match.
        tabLayout.a(videoTabItem);

        folderTab = LayoutInflater.from(g()).inflate(R.layout.layout_tab, null);
        folderIcon = folderTab.findViewById(R.id.tabIcon);
        folderTitle = folderTab.findViewById(R.id.tabTitle);
        folderIcon.setImageResource(R.drawable.ic_folder_black_24dp);
        folderTitle.setText(R.string.title_folder);
        // The folder tab starts with the unselected tint, since page 1 is not current at start.
        folderIcon.setColorFilter(d.i.e.a.a(g(), R.color.tab_unselected_transparent), PorterDuff.Mode.SRC_IN);
        folderTitle.setTextColor(d.i.e.a.a(g(), R.color.tab_unselected_transparent));

        TabLayout.g_2 folderTabItem = tabLayout.d();
        folderTabItem.e = folderTab;
        folderTabItem.a();
        tabLayout.a(folderTabItem);

        // These listeners are registered only after both tabs are added and styled.
        binding.tabLayout.a(new TabSelectedListener(this));
        binding.viewPager.a(new PageChangeListener(this));
    }

    @Override
    public void b(@Nullable Bundle savedInstanceState) {
        super.b(savedInstanceState);
    }

    /**
     * Supplies the two pages behind the tab strip.
     */
    public class TabPagerAdapter extends q {

        public TabPagerAdapter(d.m.a.j_2 fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int a() {
            // This must equal the number of tabs added in setup, which is two.
            return 2;
        }

        // -2: no page keeps its position, so pages are recreated on change
        @Override
        public int a(Object object) {
            return -2;
        }
    }
}
