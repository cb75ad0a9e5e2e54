// Stand-in for Google Mobile Ads: own code written from the app's callers. No ad ever loads.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * An ad that rewards the user for watching it. It never loads, so isLoaded() is always false,
 * show() does nothing and no callback is ever called.
 */
public class RewardedAd {

    public RewardedAd(Context context, String adUnitId) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
    }

    public void show(Activity activity, RewardedAdCallback callback) {
    }
}
