/* Stand-in for Google Mobile Ads' AdListener: the callbacks of an ad view's load. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
