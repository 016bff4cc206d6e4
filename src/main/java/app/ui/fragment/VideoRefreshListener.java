/*
 * Starts a new LoadVideosTask on the owning fragment whenever the user pulls to refresh, with each
 * pull running its own task.
 */
package app.ui.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VideoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final VideoListFragment owner;

    public VideoRefreshListener(VideoListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.new LoadVideosTask().execute();
    }
}
