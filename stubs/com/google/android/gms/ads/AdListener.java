/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. No ad ever loads, as on a
 * device without an ad network; only the members that the app calls are here.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
