/* Stand-in for the hosted analytics SDK's tracker: sends hits for one property id, each carrying
 * the screen name set last. */
package analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final EventCommonDataInteractor analytics;
    private final String trackingId;
    private String screenName;
    private boolean trackingEnabled = true;
    private boolean autoActivityTracking;

    Tracker(EventCommonDataInteractor analytics, String trackingId) {
        this.analytics = analytics;
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setTrackingEnabled(boolean enabled) {
        trackingEnabled = enabled;
    }

    public void setAutoActivityTracking(boolean enabled) {
        autoActivityTracking = enabled;
    }

    public void send(Map<String, String> params) {
        if (!trackingEnabled) {
            return;
        }
        Map<String, String> hit = new HashMap<>(params);
        hit.put("trackingId", trackingId);
        if (screenName != null) {
            hit.put("screenName", screenName);
        }
        analytics.dispatch(hit);
    }
}
