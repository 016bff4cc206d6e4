package com.facebook.ads;

/*
 * Stand-in for the ad network SDK (com.facebook.ads), which is not rebuilt here: just the members
 * that VideoListFragment calls. No ad is fetched; a banner is ready at once, with no content.
 */
public class AdError {
}
