package com.et.mini.video;

/**
 * Embed HTML for the story page's video tags; IframeVideoPlayActivity loads it into a WebView.
 */
public class VideoUtils {

    /**
     * The iframe fills the whole page, with no margin and a black background; only the src is
     * filled in per video.
     */
    private static final String IFRAME_PAGE = "<html><body style=\"margin:0;background:#000000\">"
            + "<iframe width=\"100%\" height=\"100%\" src=\"<src>\" frameborder=\"0\" allowfullscreen></iframe>"
            + "</body></html>";

    /**
     * autoplay=1 starts playback on load; IframeVideoPlayActivity drops the user-gesture
     * requirement so this can happen.
     */
    public static String getYouTubeIframe(String videoId) {
        return IFRAME_PAGE.replace("<src>", "https://www.youtube.com/embed/" + videoId + "?autoplay=1");
    }

    public static String getDailymotionIframe(String videoId) {
        return IFRAME_PAGE.replace("<src>", "https://www.dailymotion.com/embed/video/" + videoId + "?autoplay=1");
    }
}
