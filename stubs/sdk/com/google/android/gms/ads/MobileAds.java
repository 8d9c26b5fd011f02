/* Stand-in for Google Mobile Ads' MobileAds (play-services-ads is not served here): the ad service
 * cannot be had, so initialising does nothing and every ad load reports no fill. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
