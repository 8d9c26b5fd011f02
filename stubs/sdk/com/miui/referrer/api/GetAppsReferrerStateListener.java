/*
 * Stand-in for the Xiaomi GetApps install-referrer client (not served), which the served AppsFlyer
 * SDK calls at start: the store's service is not on this device.
 */
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
