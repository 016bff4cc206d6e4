/*
 * Forwards native banner ad callbacks to the video list fragment that owns this listener. That
 * fragment renders the ad once it loads, and every other callback here does nothing.
 */
package app.ui.fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

public class BannerAdListener implements NativeAdListener {

    public final VideoListFragment owner;

    public BannerAdListener(VideoListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        NativeBannerAd bannerAd = owner.bannerAd;
        // Only the fragment's current banner is rendered. A callback for a different ad instance,
        // or one that arrives after the field is cleared, is dropped.
        if (bannerAd == null || bannerAd != ad) {
            return;
        }
        // Render native ads onto UI!
        owner.renderBannerAd(bannerAd);
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked callback
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        // Native ad finished downloading all assets
    }
}
