/*
 * Stand-in for AppsFlyer's licence-verification module (com.appsflyer:lvl, not served), which the
 * served AppsFlyer SDK loads when it starts. The licence server cannot be had here, so every
 * check is refused: the SDK goes on without a licence result.
 */
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {
    private AppsFlyerLVL() {
    }

    /** The SDK's callback for a licence check. */
    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception e);
    }

    /** Always refuses: no licence server answers. */
    public static void checkLicense(long nonce, Context context, resultListener listener) {
        // Fails on the calling thread, before returning.
        listener.onLvlFailure(new Exception("licence server not reachable"));
    }
}
