// Stand-in for Google Mobile Ads: own code written from the app's callers. No ad ever loads.
package com.google.android.gms.ads;

/**
 * Why an ad could not be loaded.
 */
public class LoadAdError extends AdError {
}
