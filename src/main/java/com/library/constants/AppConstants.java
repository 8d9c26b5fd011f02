/*
 * Holds app-wide settings as static fields, some fixed and some writable, and setAppConfigs fills
 * the writable ones from the host app's resources. Each value is looked up by resource name and
 * type in the calling app's package. A lookup that finds nothing leaves the field at its current
 * value. Code that reads the writable fields sees only their initial values until setAppConfigs
 * has run, so it must be called with a Context before those reads.
 */
package com.library.constants;

import android.content.Context;
import android.content.res.Resources;

public class AppConstants {
    public static final Boolean DBG_LEVEL = Boolean.FALSE;

    //============================Ads============================
    public static final int BONZAI_MAXSIZEX_HEADER = 480;
    /**
     * Header and footer share the same size bounds: width 320 to 480, height 40 to 50.
     */
    public static final int BONZAI_MAXSIZEX_FOOTER = 480;
    public static final int BONZAI_MAXSIZEY_HEADER = 50;
    public static final int BONZAI_MAXSIZEY_FOOTER = 50;
    public static final int BONZAI_MINSIZEX_HEADER = 320;
    public static final int BONZAI_MINSIZEX_FOOTER = 320;
    public static final int BONZAI_MINSIZEY_HEADER = 40;
    public static final int BONZAI_MINSIZEY_FOOTER = 40;
    public static final String BONZAI_COUNTRY = "India";
    /**
     * Not final, because setAppConfigs overwrites these zone values; each stays 0 when its integer
     * resource is absent.
     */
    public static int BONZAI_ZONE_FOOTER = 0;
    public static int BONZAI_ZONE_MUSTHEAD = 0;
    public static int BONZAI_ZONE_SPLASH = 0;
    public static int BONZAI_ZONE_INTERSTIAL = 0;
    public static int BONZAI_ZONE_INTERSTIAL_COUNT = 0;

    //============Google Analytics===================
    public static String GOOGLE_ANALYTICS_ID = "";

    //============Push Notification===============
    public static String PUSH_SENDER_ID = "";
    public static String PUSH_NOTIFIER_CLASS_NAME = "";

    //============Hockey App======================
    public static String HOCKEY_APP_ID = "";

    /**
     * Calling this again re-reads every resource and overwrites the fields again.
     */
    public static void setAppConfigs(Context context) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        //=============Ads===============
        int splashAdsId = resources.getIdentifier("splash_AD_id", "integer", packageName);
        // getIdentifier returns 0 when no resource matches, so this guard keeps getInteger from
        // throwing Resources.NotFoundException; the same check guards every lookup below.
        if(splashAdsId != 0)
            BONZAI_ZONE_SPLASH = resources.getInteger(splashAdsId);

        int mastHeadAdId = resources.getIdentifier("musthead_AD_id", "integer", packageName);
        if(mastHeadAdId != 0)
            BONZAI_ZONE_MUSTHEAD = resources.getInteger(mastHeadAdId);

        int footerAdId = resources.getIdentifier("footer_AD_id", "integer", packageName);
        if(footerAdId != 0)
            BONZAI_ZONE_FOOTER = resources.getInteger(footerAdId);

         int interstialAdId = resources.getIdentifier("interstial_AD_id", "integer", packageName);
         if(interstialAdId != 0)
            BONZAI_ZONE_INTERSTIAL = resources.getInteger(interstialAdId);

        // This variable holds the resource id, not the count; the count is read on the next line.
        int interstialAdCount = resources.getIdentifier("interstial_count", "integer", packageName);
        if(interstialAdCount != 0)
            BONZAI_ZONE_INTERSTIAL_COUNT = resources.getInteger(interstialAdCount);

        //=========Google Analytics==============
        int analyticsId = resources.getIdentifier("google_analytics_id", "string", packageName);
        if(analyticsId != 0)
            GOOGLE_ANALYTICS_ID = resources.getString(analyticsId);

        //============Push Notification===============
        int senderId = resources.getIdentifier("push_sender_id", "string", packageName);
        // Every plus sign is removed, so a resource value of "+12345" becomes "12345".
        if(senderId != 0)
            PUSH_SENDER_ID = resources.getString(senderId).replace("+","");

        int className = resources.getIdentifier("push_notifier_class_name", "string", packageName);
        if(className != 0)
            PUSH_NOTIFIER_CLASS_NAME = resources.getString(className);

        //============Hockey App===============
        int hockeyAppId = resources.getIdentifier("hockey_app_id", "string", packageName);
        if(hockeyAppId != 0)
            HOCKEY_APP_ID = resources.getString(hockeyAppId);

    }
}
