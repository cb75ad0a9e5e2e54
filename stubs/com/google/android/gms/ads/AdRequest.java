// Stand-in for Google Mobile Ads: own code written from the app's callers. No ad ever loads.
package com.google.android.gms.ads;

/**
 * A request for an ad, made with its Builder.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
