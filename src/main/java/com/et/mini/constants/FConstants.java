package com.et.mini.constants;

/**
 * Deep-link scheme, GA screen names and notification header labels.
 */
public class FConstants {

    /** Prefix of the "url" extra a notification hands to Splash. */
    public static final String DEEPLINKING_SCHEME_ETVertical = "etmini://";

    /** Preference: the user's e-mail is still to be sent (default true). */
    public static final String FOR_USER_INFORMATION = "for_user_information";

    /**
     * Analytics reports count each distinct string as a separate screen, so renaming one splits
     * its history.
     */
    public static final String GA_Home_top_news = "Home/Top News";
    public static final String GA_Home_latest_news = "Home/Latest News";
    public static final String GA_Home_newsletter = "Home/Newsletter";
    public static final String GA_Search = "Search";

    public static final String TODAYS_NEWSLETTER = "Today's Newsletter";
    public static final String LIVE_BLOG = "Live Blog";
    public static final String SLIDE_SHOW = "Slide Show";
    public static final String BLOG = "Blog";
}
