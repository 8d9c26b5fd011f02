/* Stand-in for the hosted analytics SDK's entry point (the app names it
 * analytics.EventCommonDataInteractor): one instance per process, one tracker per property id.
 * The hosted collector cannot be had, so the hits that would be dispatched are kept in memory;
 * nothing is kept while the app is opted out or in dry run. */
package analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventCommonDataInteractor {
    private static EventCommonDataInteractor instance;

    private final Map<String, Tracker> trackers = new HashMap<>();
    private final List<Map<String, String>> dispatched = new ArrayList<>();
    private boolean dryRun;
    private boolean appOptOut;

    public static synchronized EventCommonDataInteractor getInstance(Context context) {
        if (instance == null) {
            instance = new EventCommonDataInteractor();
        }
        return instance;
    }

    public synchronized Tracker getTracker(String trackingId) {
        Tracker tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new Tracker(this, trackingId);
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public void setAppOptOut(boolean appOptOut) {
        this.appOptOut = appOptOut;
    }

    /** The hits dispatched so far, oldest first. */
    public synchronized List<Map<String, String>> getDispatchedHits() {
        return new ArrayList<>(dispatched);
    }

    synchronized void dispatch(Map<String, String> hit) {
        if (!appOptOut && !dryRun) {
            dispatched.add(hit);
        }
    }
}
