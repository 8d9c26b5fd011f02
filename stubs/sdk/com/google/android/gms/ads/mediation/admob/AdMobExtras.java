/* Stand-in for Google Mobile Ads' mediation.admob.AdMobExtras: extra key/values sent with a request. */
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

public final class AdMobExtras {
    private final Bundle extras;

    public AdMobExtras(Bundle extras) {
        this.extras = extras;
    }
}
