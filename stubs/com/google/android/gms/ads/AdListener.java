// Stand-in for Google Mobile Ads: own code written from the app's callers. No ad ever loads.
package com.google.android.gms.ads;

/**
 * Callbacks of an interstitial ad; each does nothing unless overridden. None is ever called here.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
