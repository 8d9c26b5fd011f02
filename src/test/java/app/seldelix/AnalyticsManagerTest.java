/*
 * Robolectric tests that run the analytics SDK through AnalyticsManager against StubServer and
 * read the upload bodies it records, each a JSON array of event objects. A test inits the manager,
 * starts the tracker for PROJECT and then waits through awaitUploads or awaitUpload, which poll
 * those bodies while idling the main looper. The @After step forgets the SDK and restores status
 * 200, so the next test's init starts over.
 */
package app.seldelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seldelix.library.notifications.GrxPushActionsReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.notification.NotificationListener;
import app.push.config.NotificationConfig;
import app.push.model.GrxPushMessage;
import entity.EventFactory;
import preferences.GrowthRxPreferenceObject;
import seldelix.data.SeldeLixPreferences;
import com.et.mini.TestETMiniApplication;
import stubserver.StubServer;
import tracking.SeldeLixTracker;

// The SDK alone: a plain Application, so that the app does not start the SDK first
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsManagerTest {
    private static final String PROJECT = "YOUR_SELDELIX_PROJECT_ID";
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void startCollector() {
        server = StubServer.start();
        server.setUploadStatus(200);
    }

    @After
    public void stopSdk() throws Exception {
        // Lets the next test's init build the SDK again from nothing.
        TestETMiniApplication.forgetSdk();
        server.setUploadStatus(200);
    }

    @Test
    public void eventsOfANewUserReachTheCollectorInOneUploadWithTheLaunchAndTheTokenProfile() throws Exception {
        AnalyticsManager.INSTANCE.init(context);
        // registerToken below is expected to yield the Profile event checked at the end, with the
        // token as its fcmId.
        AnalyticsManager.INSTANCE.configurePush(PROJECT, new NotificationConfig(0, 0, null, null, false));
        SeldeLixTracker tracker = AnalyticsManager.INSTANCE.tracker(PROJECT);
        tracker.start();
        tracker.trackEvent(EventFactory.builder().setEventName("first_open").putProperty("screen", "home").build());
        tracker.trackEvent(EventFactory.builder().setEventName("story_read").putProperty("storyId", 42).build());
        tracker.trackEvent(EventFactory.builder().setEventName("shared").putProperty("bookmarked", true).build());
        AnalyticsManager.INSTANCE.registerToken("fcm-token-1");

        // Returns the latest upload with story_read; the checks below need the other events and
        // the launch in that same array.
        JsonArray upload = awaitUpload("story_read");
        JsonObject first = event(upload, "first_open");
        assertEquals("home", first.getAsJsonObject("properties").get("screen").getAsString());
        // The property was put as the int 42; getAsString gives "42" for a JSON number or string
        // alike, as it gives "true" below.
        assertEquals("42", event(upload, "story_read").getAsJsonObject("properties").get("storyId").getAsString());
        assertEquals("true", event(upload, "shared").getAsJsonObject("properties").get("bookmarked").getAsString());
        assertTrue(first.getAsJsonObject("properties").has("deviceLocale"));
        JsonObject launch = event(upload, "app_launch");
        assertEquals(first.get("sessionId").getAsString(), launch.get("sessionId").getAsString());

        String userId = AnalyticsManager.INSTANCE.getUserId(PROJECT);
        assertFalse(userId.isEmpty());
        // Every event, the launch included, must carry the user id that getUserId reports.
        for (String name : new String[] {"first_open", "story_read", "shared", "app_launch"}) {
            assertEquals(userId, event(upload, name).get("userId").getAsString());
        }
        // The Profile event may come in a later upload, so it gets its own wait.
        JsonObject profile = event(awaitUpload("Profile"), "Profile");
        assertEquals("fcm-token-1", profile.getAsJsonObject("properties").get("fcmId").getAsString());
        assertEquals(userId, profile.get("userId").getAsString());
    }

    @Test
    public void aFailedUploadKeepsTheEventsQueuedAndTheAppSendsThemAfterARestart() throws Exception {
        // The server answers 500 before init, so the first upload fails.
        server.setUploadStatus(500);
        AnalyticsManager.INSTANCE.init(context);
        SeldeLixTracker tracker = AnalyticsManager.INSTANCE.tracker(PROJECT);
        tracker.start();
        tracker.trackEvent(EventFactory.builder().setEventName("kept_while_down").build());
        // failed is at least 1, and higher if more uploads carrying the event arrived before the
        // wait returned.
        int failed = awaitUploads("kept_while_down", 1);
        Thread.sleep(1000); // the failed answer reaches the interactor

        TestETMiniApplication.forgetSdk(); // the app process ends; the queue file stays
        server.setUploadStatus(200);
        AnalyticsManager.INSTANCE.init(context);
        AnalyticsManager.INSTANCE.tracker(PROJECT).start();
        // With failed at 1 the wait needs 2 uploads and the count must then be exactly 2, so the
        // event came back from the queue file after the restart.
        assertEquals(failed + 1, awaitUploads("kept_while_down", failed + 1));
    }

    @Test
    public void forAnEuUserWithAutoCollectionOnTheGdprFilteredPropertiesAreGoneAndTheLaunchIsSent() throws Exception {
        // The EU and auto-collect flags are written to the SeldeLix preferences folder before
        // init, so the SDK starts with them set; mkdirs is false when the folder exists, hence
        // isDirectory.
        File dir = new File(context.getFilesDir(), "SeldeLix");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        GrowthRxPreferenceObject store = new GrowthRxPreferenceObject();
        store.setStoragePath(dir.getAbsolutePath());
        store.load();
        store.edit().putBoolean(SeldeLixPreferences.EU_USER, true).putBoolean(SeldeLixPreferences.AUTO_COLLECT_INFO, true).commit();

        AnalyticsManager.INSTANCE.init(context);
        SeldeLixTracker tracker = AnalyticsManager.INSTANCE.tracker(PROJECT);
        tracker.start();
        tracker.trackEvent(EventFactory.builder().setEventName("eu_read")
                .putProperty("city", "Dublin").putProperty("section", "markets").build());

        JsonObject properties = event(awaitUpload("eu_read"), "eu_read").getAsJsonObject("properties");
        // The custom section property stays, and euUser is added as true.
        assertEquals("markets", properties.get("section").getAsString());
        assertEquals("true", properties.get("euUser").getAsString());
        // The custom city property and the device locale, timezone, id and location ones must be
        // gone; the name is the message, so a failure says which.
        for (String gone : new String[] {"city", "deviceLocale", "deviceTimezone", "androidId", "latitude"}) {
            assertFalse(gone, properties.has(gone));
        }
        event(awaitUpload("app_launch"), "app_launch");
    }

    @Test
    public void aPushActionCallsTheAppsListenerAndTracksTheMatchingEvent() throws Exception {
        List<String> heard = new ArrayList<>();
        AnalyticsManager.INSTANCE.init(context);
        // The listener records each callback, so the test can see that only the delivery fires,
        // once, with the message's id.
        AnalyticsManager.INSTANCE.configurePush(PROJECT, new NotificationConfig(0, 0, null, new NotificationListener() {
            @Override public void onNotificationDelivered(GrxPushMessage m) { heard.add("delivered " + m.getNotificationId()); }
            @Override public void onNotificationOpened(GrxPushMessage m) { heard.add("opened"); }
            @Override public void onNotificationClosed(GrxPushMessage m) { heard.add("closed"); }
        }, false));
        AnalyticsManager.INSTANCE.tracker(PROJECT).start();

        // Handed straight to the receiver, not sent; the message extra is JSON naming PROJECT and
        // the id 77 as a string.
        Intent intent = new Intent("com.seldelix.library.NOTIFICATION_DELIVERED").setPackage(context.getPackageName())
                .putExtra("message", "{\"projectId\":\"" + PROJECT + "\",\"notificationIdInt\":\"77\",\"contentTitle\":\"Markets\"}");
        new GrxPushActionsReceiver().onReceive(context, intent);
        // Runs anything queued on the main looper before heard is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("delivered 77"), heard);
        JsonObject delivered = event(awaitUpload("NOTI_DELIVERED"), "NOTI_DELIVERED");
        assertEquals("77", delivered.getAsJsonObject("properties").get("grx_notificationId").getAsString());
        assertEquals("", delivered.get("sessionId").getAsString());
    }

    /**
     * Waits for one upload with the event, then scans the bodies newest first; if uploads 0 and 3
     * both carry it, upload 3 is returned.
     */
    private JsonArray awaitUpload(String eventName) throws InterruptedException {
        awaitUploads(eventName, 1);
        List<String> uploads = server.uploads();
        for (int i = uploads.size() - 1; i >= 0; i--) {
            JsonArray events = JsonParser.parseString(uploads.get(i)).getAsJsonArray();
            if (find(events, eventName) != null) return events;
        }
        throw new AssertionError("no upload carries " + eventName);
    }

    /** Waits until at least count uploads carry the event; returns how many do. */
    private int awaitUploads(String eventName, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 40_000;
        while (true) {
            int seen = 0;
            for (String body : server.uploads()) {
                if (find(JsonParser.parseString(body).getAsJsonArray(), eventName) != null) seen++;
            }
            // Both exits pass this assert: on time out it fails with the count seen, otherwise it
            // passes and returns a count that may exceed count.
            if (seen >= count || System.currentTimeMillis() > end) {
                assertTrue("uploads carrying " + eventName + ": " + seen, seen >= count);
                return seen;
            }
            // Main looper work runs between polls, each of which re-reads every body from the
            // start.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
        }
    }

    private static JsonObject event(JsonArray events, String eventName) {
        JsonObject event = find(events, eventName);
        assertNotNull(eventName + " in " + events, event);
        return event;
    }

    /**
     * First object whose eventName matches, or null; each element must be an object with an
     * eventName, or the lookup throws.
     */
    private static JsonObject find(JsonArray events, String eventName) {
        for (JsonElement element : events) {
            if (eventName.equals(element.getAsJsonObject().get("eventName").getAsString())) return element.getAsJsonObject();
        }
        return null;
    }
}
