package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/*
 * Stand-in for the ad network SDK (com.facebook.ads), which is not rebuilt here: just the members
 * that VideoListFragment calls. No ad is fetched; a banner is ready at once, with no content.
 */
public class NativeBannerAdView {

    public enum Type {
        HEIGHT_120
    }

    public static View render(Context context, NativeBannerAd ad, Type type) {
        return new LinearLayout(context);
    }
}
