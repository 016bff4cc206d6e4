/*
 * Hosts a two-page tab screen: a pager shows the video list on page 0 and the folder list on page
 * 1, with a tab strip of custom icon-and-title views above it. onCreateView inflates the binding
 * and onViewCreated applies the theme background. The pager and tabs are then wired in
 * onActivityCreated, which needs the binding to exist already. A tab-selected listener and a
 * page-change listener, both built with this fragment, keep the two in step.
 */
package app.ui.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.zenlavex.mxhdplayer.mp3player.R;

import app.databinding.FragmentMainBinding;
import app.util.Theme;
import app.util.ThemeBackground;

public class MainTabsFragment extends Fragment {

    public TabPagerAdapter pagerAdapter;
    public FragmentMainBinding binding;

    public View videoTab, folderTab;
    public TextView videoTitle, folderTitle;
    public ImageView videoIcon, folderIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMainBinding.inflate(inflater, container, false);
        return binding.root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ThemeBackground.paint(this, Theme.key(getActivity()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The child fragment manager ties the pages to this fragment's lifecycle.
        // BEHAVIOR_SET_USER_VISIBLE_HINT makes the adapter report page visibility through
        // setUserVisibleHint instead of capping off-screen pages at STARTED.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
        binding.viewPager.setAdapter(pagerAdapter);

        // A limit of 2 covers both pages (getCount is 2), so switching tabs does not rebuild
        // either page.
        binding.viewPager.setOffscreenPageLimit(2);
        binding.viewPager.setCurrentItem(0);

        // Both tabs use the same layout_tab view. The video tab starts in the primary color to
        // mark it as selected, matching page 0 set above.
        videoTab = LayoutInflater.from(getContext()).inflate(R.layout.layout_tab, null);
        videoIcon = videoTab.findViewById(R.id.tabIcon);
        videoTitle = videoTab.findViewById(R.id.tabTitle);
        videoIcon.setImageResource(R.drawable.iv_videolist);
        videoTitle.setText(R.string.title_video);
        videoIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        videoTitle.setTextColor(getResources().getColor(R.color.colorPrimary));

        TabLayout tabLayout = binding.tabLayout;
        TabLayout.Tab videoTabItem = tabLayout.newTab();
        videoTabItem.setCustomView(videoTab);
        tabLayout.addTab(videoTabItem);

        folderTab = LayoutInflater.from(getContext()).inflate(R.layout.layout_tab, null);
        folderIcon = folderTab.findViewById(R.id.tabIcon);
        folderTitle = folderTab.findViewById(R.id.tabTitle);
        folderIcon.setImageResource(R.drawable.ic_folder_black_24dp);
        folderTitle.setText(R.string.title_folder);
        // The folder tab starts in the unselected tint because page 0 is the current page.
        folderIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.tab_unselected_transparent), PorterDuff.Mode.SRC_IN);
        folderTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_unselected_transparent));

        TabLayout.Tab folderTabItem = tabLayout.newTab();
        folderTabItem.setCustomView(folderTab);
        tabLayout.addTab(folderTabItem);

        binding.tabLayout.addOnTabSelectedListener(new TabSelectedListener(this));
        binding.viewPager.addOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 gives the folder list, and a new fragment is created each
            // time the adapter asks for one.
            return position == 0 ? new VideoListFragment() : new FolderListFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        // no page keeps its position, so pages are recreated on change
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
