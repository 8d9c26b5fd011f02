package com.et.mini;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.seldelix.AnalyticsManager;
import entity.EventFactory;
import stubserver.StubServer;

/** The app's own start: ETMiniApplication.onCreate with the served SDKs and the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ETMiniApplicationTest {

    private static final String PROJECT = "YOUR_SELDELIX_PROJECT_ID";
    private static final String FIRST_LAUNCH = "first_launch_with_seldelix";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Events created before the class began, by an earlier class's app, are left out of every
     * count.
     */
    private static long since;

    @BeforeClass
    public static void beforeTheAppStarts() {
        // Runs before the app is created for the first test, so the app's own start already finds
        // the server running.
        StubServer.start();
        since = System.currentTimeMillis();
    }

    @Test
    public void theFirstLaunchEventReachesTheCollectorOncePerInstall() {
        StubServer server = StubServer.start();
        // Waits for the event from the start the test runner gave the app, which is the install's
        // first launch.
        AppDriver.waitUntil(() -> count(server, FIRST_LAUNCH) == 1, 40000);

        app.onCreate();  // the next launch of the same install
        // An event tracked after this start: once it is in, what the start tracked is in too.
        AnalyticsManager.INSTANCE.tracker(PROJECT).trackEvent(EventFactory.builder().setEventName("after_start").build());
        AppDriver.waitUntil(() -> count(server, "after_start") == 1, 40000);
        // Still exactly 1: the second start of the same install must not track the first-launch
        // event again.
        assertEquals(1, count(server, FIRST_LAUNCH));
    }

    /** Events tracked since this class began (by its one install) that reached the collector. */
    private static int count(StubServer server, String eventName) {
        int seen = 0;
        for (String body : server.uploads()) {
            for (JsonElement element : JsonParser.parseString(body).getAsJsonArray()) {
                JsonObject event = element.getAsJsonObject();
                // An upload body is a JSON array of events; only those named eventName and created
                // at or after since are counted.
                if (eventName.equals(event.get("eventName").getAsString())
                        && event.get("createdAt").getAsLong() >= since) {
                    seen++;
                }
            }
        }
        return seen;
    }
}
