package com.et.mini;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The app's own start: ETMiniApplication.onCreate with the served SDKs and the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ETMiniApplicationTest {

    private static final String FIRST_LAUNCH = "first_launch_with_seldelix";
    private static int before;

    @BeforeClass
    public static void collector() {
        before = count(StubServer.start(), FIRST_LAUNCH);
    }

    @Test
    public void theFirstLaunchEventReachesTheCollectorOncePerInstall() {
        StubServer server = StubServer.start();
        AppDriver.waitUntil(() -> count(server, FIRST_LAUNCH) > before, 40000);

        RuntimeEnvironment.getApplication().onCreate();  // the next launch of the same install
        AppDriver.settle(5000);
        assertEquals(before + 1, count(server, FIRST_LAUNCH));
    }

    private static int count(StubServer server, String eventName) {
        int seen = 0;
        for (String body : server.uploads()) {
            for (JsonElement event : JsonParser.parseString(body).getAsJsonArray()) {
                if (eventName.equals(event.getAsJsonObject().get("eventName").getAsString())) {
                    seen++;
                }
            }
        }
        return seen;
    }
}
