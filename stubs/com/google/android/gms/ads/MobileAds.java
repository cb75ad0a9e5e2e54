// Stand-in for Google Mobile Ads: own code written from the app's callers. No ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Entry point of the ads library; initializing does nothing here.
 */
public class MobileAds {

    public static void initialize(Context context) {
    }
}
