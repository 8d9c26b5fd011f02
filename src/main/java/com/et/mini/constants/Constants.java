package com.et.mini.constants;

/**
 * Preference keys, extra keys, event names and markers shared by the app's screens.
 */
public class Constants {

    // preferences
    public static final String FOR_EMAIL_VIEW_COUNT = "for_email_view_count";
    public static final String FOR_EMAIL_VIEW_INFORMATION = "for_email_view_information";
    public static final String GROWTH_RX_PREF = "growth_rx_first_launch";
    public static final String SETTINGS_NOTIFICATION_COUNT = "settings_notification_count";
    public static final String SETTINGS_NOTIFICATION_PAYLOAD = "settings_notification_payload";
    public static final String UPDATE_DATE_PREFERENCE = "update_date_preference";
    public static final String SP_IS_COLOMBIA = "is_colombia";

    // push data key and launch extra, and the notification events
    public static final String KEY_NOTIFICATION_ID = "notification_id";
    public static final String KEY_NOTIFICATION_DELIVERED = "notification_delivered";
    public static final String KEY_NOTIFICATION_OPENED = "notification_opened";
    public static final String KEY_NOTIFICATION_CLOSED = "notification_closed";

    /** A web item whose URL holds this marker opens without the app's header. */
    public static final String OPEN_WITHOUT_MENU = "openwithoutmenu";

    // where the newsletter pop-up was offered, and its GA strings
    public static final String SOURCE_TOP = "Top News";
    public static final String SOURCE_LATEST = "Latest News";
    public static final String SOURCE_NEWSLETTER = "Newsletter";
    public static final String APP_NEWSLETTER_POPUP = "App Newsletter Popup";
    public static final String IMPRESSION = "Impression";
    public static final String CLICK_ACTION = "Click";

    // slideshow caption state, set by SlideShowDetailFragment
    public static boolean BOOLPHOTODESC = true;
    /**
     * These two flags are mutable statics, so their values carry over from one slideshow to the
     * next for the life of the process.
     */
    public static boolean isPhotoTextExpanded = false;
}
