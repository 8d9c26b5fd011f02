package com.et.mini.constants;

/**
 * Feed URLs. They point at the feed host's stand-in on this machine.
 */
public class UrlConstants {

    /**
     * Plain http. From Android 9 on, this needs cleartext traffic allowed for this host.
     */
    public static final String FEED_HOST = "http://127.0.0.1:18080";

    /** The config feed Splash loads (SplashConfigModel). */
    public static final String SPLASH_CONFIG = FEED_HOST + "/config.json";
    /** EU detection (EULocationModel). */
    public static final String EU_LOCATION = FEED_HOST + "/eulocation.json";

    /**
     * The caller replaces <newsItemId> with the story id before requesting.
     */
    public static final String SEARCH_DETAIL_ITEM = FEED_HOST + "/story.json?id=<newsItemId>";
    public static final String READ_MORE_DETAIL_ITEM = FEED_HOST + "/story.json?id=<newsItemId>";
    /** Search results and a topic's stories (ReadMoreDetailFragment); <query> is the words. */
    public static final String SEARCH_FEED = FEED_HOST + "/search.json?q=<query>";
    /**
     * The caller swaps <query> for the URL-encoded topic text.
     */
    public static final String READ_MORE_FEED = FEED_HOST + "/topic.json?topic=<query>";
    public static final String SEARCH_SUGGESTION_FEED = FEED_HOST + "/suggest.json?q=<query>";
    public static final String SLIDE_SHOW_DETAIL_URL = FEED_HOST + "/slideshow";
    /**
     * Ends with a slash, unlike SLIDE_SHOW_DETAIL_URL, so an id appended directly becomes its own
     * path segment.
     */
    public static final String SLIDE_SHOW_DETAIL_URL_APPLINK = FEED_HOST + "/slideshow/applink/";
    public static final String VIDEO_LIST_DETAIL_URL = FEED_HOST + "/videos";
    public static final String NEWS_LETTER = FEED_HOST + "/newsletter.json?sec=nl";
}
