package com.facebook.ads;

import android.content.Context;
import android.view.View;

/*
 * Stand-in for the ad network SDK (com.facebook.ads), which is not rebuilt here: just the members
 * that VideoListFragment calls. No ad is fetched; a banner is ready at once, with no content.
 */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    /**
     * The stand-in holds nothing to let go; the view is only taken off its parent.
     */
    public void destroy() {
        if (getParent() != null) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
    }
}
