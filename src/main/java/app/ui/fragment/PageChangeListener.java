package app.ui.fragment;

import androidx.viewpager.widget.ViewPager;

/**
 * Selects the tab of the page that was swiped to.
 */
public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    public final MainTabsFragment owner;

    public PageChangeListener(MainTabsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
        owner.binding.tabLayout.getTabAt(position).select();
    }
}
