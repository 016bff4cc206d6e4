package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/*
 * Stand-in for the ad network SDK (com.facebook.ads), which is not rebuilt here: just the members
 * that VideoListFragment calls. No ad is fetched; a banner is ready at once, with no content.
 */
public class NativeAdLayout extends FrameLayout {

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
