package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/*
 * Stand-in for the ad network SDK (com.facebook.ads), which is not rebuilt here: just the members
 * that VideoListFragment calls. No ad is fetched; a banner is ready at once, with no content.
 */
public class NativeBannerAd implements Ad {

    public final Context context;
    public final String placementId;
    public NativeAdListener listener;
    /**
     * The view that the ad is registered on, or null.
     */
    public View registeredView;

    public NativeBannerAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.onAdLoaded(this);
    }

    public void unregisterView() {
        registeredView = null;
    }

    public void registerViewForInteraction(View view, AdIconView iconView, List<View> clickableViews) {
        registeredView = view;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return "";
    }

    public String getAdvertiserName() {
        return "";
    }

    public String getAdSocialContext() {
        return "";
    }

    public String getSponsoredTranslation() {
        return "";
    }
}
