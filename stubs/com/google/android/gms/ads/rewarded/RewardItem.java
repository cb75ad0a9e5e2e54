// Stand-in for Google Mobile Ads: own code written from the app's callers. No ad ever loads.
package com.google.android.gms.ads.rewarded;

/**
 * The reward a user earns by watching a rewarded ad.
 */
public class RewardItem {
}
