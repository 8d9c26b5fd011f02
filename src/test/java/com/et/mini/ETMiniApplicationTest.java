package com.et.mini;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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

    @Test
    public void theFirstLaunchEventReachesTheCollectorOncePerInstall() {
        StubServer server = StubServer.start();
        String install = AnalyticsManager.INSTANCE.getUserId(PROJECT);
        AppDriver.waitUntil(() -> count(server, install, FIRST_LAUNCH) == 1, 40000);

        app.onCreate();  // the next launch of the same install
        // An event tracked after this start: once it is in, what the start tracked is in too.
        AnalyticsManager.INSTANCE.tracker(PROJECT).trackEvent(EventFactory.builder().setEventName("after_start").build());
        AppDriver.waitUntil(() -> count(server, install, "after_start") == 1, 40000);
        assertEquals(1, count(server, install, FIRST_LAUNCH));
    }

    /** Events of one install (the SDK's user id) that reached the collector. */
    private int count(StubServer server, String userId, String eventName) {
        int seen = 0;
        for (String body : server.uploads()) {
            for (JsonElement element : JsonParser.parseString(body).getAsJsonArray()) {
                JsonObject event = element.getAsJsonObject();
                if (eventName.equals(event.get("eventName").getAsString())
                        && userId.equals(event.get("userId").getAsString())) {
                    seen++;
                }
            }
        }
        return seen;
    }
}
