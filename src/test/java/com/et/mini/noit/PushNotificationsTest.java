/*
 * Drives the app's push handling end to end under Robolectric. A data message is built in the
 * shape of the push broadcast and handed to the messaging service. The notification it produces is
 * read back from the shadow notification manager, and its RemoteViews are inflated so their texts
 * can be checked. Its content or delete intent is then fired to check the screen that opens or the
 * event uploaded to the stub server. Before each test two singletons are reset and the stub server
 * is started; its base URL is the one the picture and share URLs point at. A second path sends a
 * plain message through the wakeful receiver and GCMService.
 */
package com.et.mini.noit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.et.mini.AppDriver;
import com.et.mini.ETMiniApplication;
import com.et.mini.MyFirebaseMessagingService;
import com.et.mini.constants.Constants;
import com.et.mini.constants.FConstants;
import com.et.mini.pushnotification.PushNotifier;
import com.etauto.R;
import com.ixbevan.services.Util;
import com.library.pushnotification.GCMBroadcastReceiver;
import com.library.pushnotification.GCMService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import stubserver.StubServer;

/** Push notifications as the push server delivers them: shown, tapped, dismissed, turned off. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {

    /**
     * The picture sits on the stub server, so that picture notifications can load an image whose
     * drawable the tests then check.
     */
    private static final String IMAGE = StubServer.BASE + "/images/solid.png";
    /**
     * Incremented before use, so the first delivered message has the id "m1" and each later
     * delivery gets a new one.
     */
    private static int messageId;

    private Application app;
    private ShadowNotificationManager notifications;
    private StubServer server;

    @Before
    public void freshApp() throws Exception {
        AppDriver.resetSingletons("com.library.managers.FeedManager", "com.et.mini.managers.GDPRInitializeManager");
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // The shadow records every notification the app posts, so tests can count them, list them
        // or fetch one by its id.
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Hands a data message to the app's messaging service as the push server's broadcast does. */
    private void deliver(String... keysAndValues) {
        // The action and the google.message_id and from extras follow the push broadcast's shape;
        // keysAndValues must come in key, value pairs, because each value is read at i + 1.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("google.message_id", "m" + ++messageId);
        intent.putExtra("from", "100000000000");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Each delivery sets up a new service instance, and handleIntent handles the intent as the
        // broadcast would have it handled.
        Robolectric.setupService(MyFirebaseMessagingService.class).handleIntent(intent);
    }

    private Notification awaitOne() {
        // The notification may be posted after a picture download, so this waits up to 15 s and
        // then requires exactly one; tests that post two wait on the count instead.
        AppDriver.waitUntil(() -> notifications.size() > 0, 15000);
        assertEquals(1, notifications.size());
        return notifications.getAllNotifications().get(0);
    }

    /**
     * Inflating the RemoteViews into a throwaway parent yields real views whose texts can be read
     * by id.
     */
    private View shown(RemoteViews views) {
        return views.apply(app, new FrameLayout(app));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the notification: Splash gets its intent, and the screen Splash opens is returned. */
    private static Activity tap(Notification notification) throws Exception {
        // The saved intent is the one the PendingIntent wraps; a tap must go to Splash, and
        // AppDriver.launch then starts from that intent and returns the screen reached.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.et.mini.activities.Splash", intent.getComponent().getClassName());
        return AppDriver.launch(intent);
    }

    @Test
    public void flatArticlePushShowsItsTitleOnTheAppChannelAndTapOpensTheStory() throws Exception {
        // A flat push carries title, summary, deeplink and id as separate extras; the article id
        // 203 in the deep link decides which story the tap opens.
        deliver("title", "Credit growth stays strong", "summary", "Banks report", "deeplink", "/news/articleshow/203",
                "notificationid", "42");
        Notification notification = awaitOne();
        assertEquals(ETMiniApplication.channelId, notification.getChannelId());
        assertEquals("Credit growth stays strong", text(shown(notification.contentView), R.id.notification_text));

        // The tap intent is typed "article" and carries the notification id "42" unchanged as a
        // string.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("article", intent.getStringExtra("type"));
        assertEquals("42", intent.getStringExtra(Constants.KEY_NOTIFICATION_ID));
        Activity home = tap(notification);
        View content = home.findViewById(R.id.content_frame);
        // The story's body text is long enough to show that the full story loaded; the 30 s limit
        // covers the splash and the feed loads.
        AppDriver.waitUntil(() -> AppDriver.texts(content).contains("Credit growth stayed strong all quarter."), 30000);
    }

    @Test
    public void jsonBigPicturePushShowsThePictureWithItsLabelAndTapOpensTheSlideshow() throws Exception {
        // A JSON push carries everything in one "message" extra. A bigPicture style with a URL
        // gives the expanded view its picture, and with both id fields set to 55 the notification
        // must be posted under id 55.
        deliver("message", "{\"contentTitle\":\"Auto show in pictures\",\"contentMessage\":\"Forty launches\","
                        + "\"deeplink\":\"/slide-shows/301\",\"actions\":[{\"shareUrl\":\"" + StubServer.BASE
                        + "/slideshow301\",\"type\":\"open\"}],\"style\":{\"type\":\"bigPicture\",\"bigPictureUrl\":\""
                        + IMAGE + "\"},\"customParams\":\"\",\"notificationIdInt\":\"55\",\"projectId\":\"p\"}",
                Constants.KEY_NOTIFICATION_ID, "55");
        Notification notification = awaitOne();
        assertNotNull(notifications.getNotification(55));
        View expanded = shown(notification.bigContentView);
        // A slide-show deep link gives the expanded view the slide-show label.
        assertEquals(FConstants.SLIDE_SHOW, text(expanded, R.id.tv_title));
        assertEquals("Auto show in pictures", text(expanded, R.id.notification_text));
        assertNotNull(((ImageView) expanded.findViewById(R.id.img_notification)).getDrawable());

        Activity home = tap(notification);
        AppDriver.waitUntil(() -> AppDriver.texts(home.findViewById(R.id.content_frame)).contains("The electric hatchback"), 30000);
    }

    @Test
    public void jsonPicturePushAndPlainPushWithoutActionsAreShown() {
        // Two pushes without actions, one with a picture style and one plain; awaitOne is not used
        // because it requires exactly one notification, so the count is awaited and each is
        // fetched by its id.
        deliver("message", "{\"contentTitle\":\"Auto show in pictures\",\"deeplink\":\"/slide-shows/301\","
                + "\"style\":{\"type\":\"bigPicture\",\"bigPictureUrl\":\"" + IMAGE + "\"}}", Constants.KEY_NOTIFICATION_ID, "56");
        deliver("message", "{\"contentTitle\":\"Markets close higher\",\"deeplink\":\"/news/articleshow/201\"}",
                Constants.KEY_NOTIFICATION_ID, "57");
        AppDriver.waitUntil(() -> notifications.size() == 2, 15000);
        assertEquals("Auto show in pictures", text(shown(notifications.getNotification(56).bigContentView), R.id.notification_text));
    }

    @Test
    public void newsletterPictureFlatPushIsLabelledAndTapOpensTheNewsletterTab() throws Exception {
        // A flat push with an image extra and a newsletter deep link; its expanded view is
        // labelled with the newsletter constant.
        deliver("title", "Five things to know", "image", IMAGE, "deeplink", "/newsletter/today", "notificationid", "7");
        Notification notification = awaitOne();
        assertEquals(FConstants.TODAYS_NEWSLETTER, text(shown(notification.bigContentView), R.id.tv_title));

        Activity home = tap(notification);
        AppDriver.waitUntil(() -> home.findViewById(R.id.pager) != null, 30000);
        ViewPager pager = home.findViewById(R.id.pager);
        AppDriver.waitUntil(() -> AppDriver.texts(pager).contains("Newsletter: Five things to know today"), 30000);
        // The newsletter tab is the pager's third page, at index 2.
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void dismissingEachPictureNotificationTracksItsOwnClosedEventAtTheCollector() throws Exception {
        // Two picture pushes with different ids; the second is found as whichever posted
        // notification is not the first, so the list's order is not relied on.
        deliver("title", "Markets close higher", "image", IMAGE, "deeplink", "/news/articleshow/201", "notificationid", "77");
        Notification first = awaitOne();
        deliver("title", "Bonds rally", "image", IMAGE, "deeplink", "/news/articleshow/202", "notificationid", "78");
        AppDriver.waitUntil(() -> notifications.getAllNotifications().stream().anyMatch(n -> n != first), 15000);
        Notification second = notifications.getAllNotifications().stream().filter(n -> n != first).findFirst().get();
        // Each delete intent carries its own notification's id, so dismissing 78 must upload a
        // closed event that names 78.
        assertEquals("77", shadowOf(first.deleteIntent).getSavedIntent().getStringExtra(Constants.KEY_NOTIFICATION_ID));
        PendingIntent delete = second.deleteIntent;
        assertTrue(shadowOf(delete).isBroadcastIntent());
        assertEquals("78", shadowOf(delete).getSavedIntent().getStringExtra(Constants.KEY_NOTIFICATION_ID));
        // Sending the delete PendingIntent broadcasts just as a swipe-away does; the closed event
        // is awaited at the stub server for up to 60 s, and a delivered event must also be among
        // the uploads.
        delete.send();
        AppDriver.waitUntil(() -> server.uploads().stream().anyMatch(body -> body.contains(Constants.KEY_NOTIFICATION_CLOSED)
                && body.contains("78")), 60000);
        assertTrue(server.uploads().stream().anyMatch(body -> body.contains(Constants.KEY_NOTIFICATION_DELIVERED)));
    }

    @Test
    public void withThePreferenceOffNothingIsPosted() {
        // With the visibility preference off, the message is still handled, and settle(500) gives
        // any asynchronous posting time to happen before the count is taken.
        Util.addBooleanToSharedPref("IsPushNotificationVisible", false, app);
        deliver("message", "{\"contentTitle\":\"Markets close higher\",\"deeplink\":\"/news/articleshow/201\","
                + "\"actions\":[{\"shareUrl\":\"" + StubServer.BASE + "/s/201\"}]}", Constants.KEY_NOTIFICATION_ID, "9");
        AppDriver.settle(500);
        assertEquals(0, notifications.size());
    }

    @Test
    public void aPushWithoutADeepLinkPostsNothingAndDoesNotCrash() {
        // Neither push has a deeplink, and the second has no notification id either; the 1.5 s
        // settle lets a picture download finish before the count must still be zero.
        deliver("title", "No link", "image", IMAGE, "notificationid", "3");
        deliver("message", "{\"contentTitle\":\"No link\",\"actions\":[{\"shareUrl\":\"x\"}],"
                + "\"style\":{\"type\":\"bigPicture\",\"bigPictureUrl\":\"" + IMAGE + "\"}}");
        AppDriver.settle(1500);
        assertEquals(0, notifications.size());
    }

    @Test
    public void gcmMessageThroughTheWakefulReceiverAndGCMServicePostsPushNotifiersNotificationAndTapOpensItsStory() throws Exception {
        // The category is the app's package, so the app's receiver matches the intent; "dl" holds
        // the deep link in the form article/<id>.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.etauto")
                .putExtra("message", "Sensex closes at a record").putExtra("dl", "article/203");
        // The receiver is picked from those registered for this intent and called directly.
        // Robolectric records a started service but does not run it, so GCMService is built with
        // the recorded intent and started by hand.
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(message);
        BroadcastReceiver gcm = receivers.stream().filter(r -> r instanceof GCMBroadcastReceiver).findFirst().get();
        gcm.onReceive(app, message);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GCMService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(GCMService.class, started).create().startCommand(0, 1);

        Notification notification = awaitOne();
        assertEquals("Sensex closes at a record", text(shown(notification.contentView), R.id.notification_text));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The tap intent's NotificationId extra is a shared-preferences key under which the
        // message text has been stored.
        String key = tap.getStringExtra("NotificationId");
        assertEquals("Sensex closes at a record", Util.getStringPrefrences(app, key));
        Activity home = tap(notification);
        AppDriver.waitUntil(() -> AppDriver.texts(home.findViewById(R.id.content_frame))
                .contains("Credit growth stayed strong all quarter."), 30000);
    }

    @Test
    public void pushNotifierRegistersTheDeviceTokenAtTheRegistrationServer() {
        // The stub server records the registration request, and its query must contain
        // devicetoken=token-1.
        new PushNotifier().onRegistered("token-1");
        AppDriver.waitUntil(() -> server.registrations().stream().anyMatch(q -> q.contains("devicetoken=token-1")), 15000);
    }
}
