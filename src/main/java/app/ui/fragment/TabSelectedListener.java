/*
 * Keeps the tab strip and the pager in step and colours the tabs: selecting a tab moves the pager
 * to its page and tints it colorPrimary, and the tab losing selection gets
 * tab_unselected_transparent. With PageChangeListener, swiping selects a tab, and that tab's page
 * is already current.
 */
package app.ui.fragment;

import android.graphics.PorterDuff;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.zenlavex.mxhdplayer.mp3player.R;

/**
 * Shows the selected tab's page, and tints the selected tab colorPrimary and the other one
 * tab_unselected_transparent.
 */
public class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    public final MainTabsFragment owner;

    public TabSelectedListener(MainTabsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // When PageChangeListener selects this same tab again, onTabReselected runs instead of
        // this method, so no loop starts.
        owner.binding.viewPager.setCurrentItem(tab.getPosition());
        tint(tab, R.color.colorPrimary);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        tint(tab, R.color.tab_unselected_transparent);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // The tab's page is already shown.
    }

    /**
     * Each tab's custom view must hold tabIcon and tabTitle; SRC_IN paints the icon's opaque
     * pixels in the colour and keeps their shape.
     */
    public void tint(TabLayout.Tab tab, int colorId) {
        int color = ContextCompat.getColor(owner.getContext(), colorId);
        ((ImageView) tab.getCustomView().findViewById(R.id.tabIcon)).setColorFilter(color, PorterDuff.Mode.SRC_IN);
        ((TextView) tab.getCustomView().findViewById(R.id.tabTitle)).setTextColor(color);
    }
}
