/*
 * Robolectric tests that launch the app through AppDriver against a local StubServer and check the
 * EU and consent flow, the newsletter sheet, the upgrade banner, ad banners and screen-view hits.
 * Each test edits or replaces a served body before launch and then waits on visible text or on the
 * server's hit counts. Before each test, freshApp clears the named singletons and static fields
 * and restarts the server so that counts start from zero. serverOff stops the server after each
 * test.
 */
package com.et.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.et.mini.constants.Constants;
import com.et.mini.newimpl.NewsletterDialog;
import com.etauto.R;
import com.ixbevan.services.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import analytics.EventCommonDataInteractor;
import stubserver.StubServer;

/**
 * GDPR consent, the newsletter sheet, the upgrade banner, native ad banners and screen hits.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentNewsletterAdsTest {

    /**
     * A headline in the served home feed; tests wait for it as the sign that the home list has
     * loaded.
     */
    private static final String TOP_ROW = "Markets open higher on strong earnings";
    /**
     * A second feed headline, used to tell one tap on the home list from the next.
     */
    private static final String SECOND_ROW = "Central bank holds rates steady";
    /**
     * The GDPR dialog must show exactly this message, and the consent body sent to the server must
     * contain it.
     */
    private static final String GDPR_TEXT = "We use your data to show you the news you read.";

    /**
     * Kept per test so each test can read the hits and consent bodies of its own run.
     */
    private StubServer server;

    @Before
    public void freshApp() throws Exception {
        // Clears these singletons so state set by an earlier test's app, such as the EU location
        // or dispatched hits, does not carry into this launch.
        AppDriver.resetSingletons("com.library.managers.FeedManager", "com.et.mini.managers.GDPRInitializeManager",
                "com.et.mini.util.GAM", "com.et.mini.ads.AdSizeManager", "analytics.EventCommonDataInteractor");
        clearStatic(Util.class, "mSettings"); // the prefs file of the last test's app
        // GAM's static tracker is cleared as well so the next app builds it again.
        clearStatic(Class.forName("com.et.mini.util.GAM"), "mTracker");
        StubServer.stop(); // fresh counts
        // Starts after the stop above, so every hits() and consents() read in the test counts only
        // this test's requests.
        server = StubServer.start();
    }

    /** The bodies this class serves stay with its server, not with the next class's. */
    @After
    public void serverOff() {
        StubServer.stop();
    }

    /**
     * Sets a private static field to null through reflection; if the name is absent,
     * getDeclaredField throws NoSuchFieldException and setup fails.
     */
    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper's clock forward (the app's delayed posts and animations). */
    private static void advance(long ms) {
        // idleFor moves the paused main looper's clock forward and runs, in order, every task due
        // within the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Reads a served body from the directory named by the stubs.data system property, which
     * defaults to stubs/data relative to the working directory; tests change parts of it by string
     * replacement before serving.
     */
    private static String dataFile(String name) throws Exception {
        File file = new File(System.getProperty("stubs.data", "stubs/data"), name);
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Returns the latest dialog only when it is an AppCompat AlertDialog that is still showing,
     * and null otherwise, so polling loops can use it directly as their condition.
     */
    private static AlertDialog shownAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /**
     * With the location answering EU, story 204 must never request its tweet and must not show the
     * tweet's text.
     */
    @Test
    public void anEuReaderGetsNoTweetInAStory() throws Exception {
        server.serve("/eulocation.json", "{\"location\":\"EU\"}");
        Intent article = new Intent().putExtra("type", "article").putExtra("article_id", "204");
        Activity home = AppDriver.launch(article);
        View content = home.findViewById(R.id.content_frame);
        AppDriver.waitUntil(() -> AppDriver.texts(content).contains("Minister answers questions on fuel prices"), 30000);
        // Gives late requests time to arrive, so the zero hit count below is not just a count read
        // too early.
        AppDriver.settle(2000);
        assertEquals(0, server.hits("/tweets/1234567890.json"));
        assertFalse(AppDriver.texts(content).contains("Fuel prices: the minister answers at noon"));
    }

    /**
     * An EU reader sees the consent dialog once; accepting it fetches a uuid, posts one consent,
     * and a later launch shows no further dialog.
     */
    @Test
    public void euUserIsAskedForConsentOnceAndTheConsentReachesTheServer() throws Exception {
        server.serve("/eulocation.json", "{\"location\":\"EU\"}");
        Activity home = AppDriver.launch(null);
        AppDriver.waitUntil(() -> {
            // The dialog is posted with a delay, so each poll moves the clock 100 ms forward until
            // it shows.
            advance(100);
            return shownAlert() != null;
        }, 20000);
        AlertDialog dialog = shownAlert();
        assertEquals(GDPR_TEXT, ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString().trim());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting stores the gdprmsg preference; waiting on it orders the server assertions
        // after the accept has been handled.
        AppDriver.waitUntil(() -> Util.getBooleanDataFromSharedPref("gdprmsg", home, false), 15000);
        assertEquals(1, server.hits("/gdpr/uuid"));
        assertEquals(1, server.consents().size()); // accepted only with the uuid as X-PRIMARY
        assertTrue(server.consents().get(0).contains(GDPR_TEXT));
        assertTrue(server.consents().get(0).contains("\"productCode\":\"ET Mini\""));
        // The uuid received from /gdpr/uuid is kept in preferences for later launches.
        assertFalse(Util.getStringPrefrences(home, "uuid").isEmpty());

        // The number of dialogs shown so far; the same number after the relaunch proves no second
        // consent prompt appeared.
        int dialogs = ShadowDialog.getShownDialogs().size();
        Activity again = AppDriver.launch(null);
        AppDriver.waitUntil(() -> AppDriver.texts(again.findViewById(R.id.content_frame)).contains(TOP_ROW), 30000);
        advance(1000);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Depth-first search through each added fragment and its child fragments, returning the first
     * added NewsletterDialog, or null. Children are only read for added fragments because
     * getChildFragmentManager throws on a fragment that is not attached.
     */
    private static NewsletterDialog sheet(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof NewsletterDialog && fragment.isAdded()) {
                return (NewsletterDialog) fragment;
            }
            NewsletterDialog inner = fragment.isAdded() ? sheet(fragment.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * After five earlier visits the newsletter sheet appears, survives a recreate, rejects a
     * malformed address with a toast and no request, and sends a valid one once before closing.
     */
    @Test
    public void newsletterSheetRefusesABadAddressAndSendsAGoodOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Util.writeToPrefrences(app, Constants.FOR_EMAIL_VIEW_COUNT, 5); // five earlier visits
        FragmentActivity home = (FragmentActivity) AppDriver.launch(null);
        // Each poll moves the clock 200 ms until the sheet has been added.
        AppDriver.waitUntil(() -> {
            advance(200);
            return sheet(home.getSupportFragmentManager()) != null;
        }, 30000);
        home.recreate(); // a turn of the device: the sheet comes back
        AppDriver.idle();
        // The old activity's fragment manager is stale after recreate, so the sheet is looked up
        // through the owner activity of the latest dialog.
        NewsletterDialog sheet = sheet(((FragmentActivity) ShadowDialog.getLatestDialog().getOwnerActivity()).getSupportFragmentManager());
        View view = sheet.getView();
        EditText email = view.findViewById(R.id.editText);
        View subscribe = view.findViewById(R.id.action);

        int toasts = ShadowToast.shownToastCount();
        // Appending one character at a time runs the text watchers on every keystroke, which must
        // raise no toast.
        for (char typed : "reader at example".toCharArray()) {
            email.append(String.valueOf(typed));
        }
        assertEquals(toasts, ShadowToast.shownToastCount()); // nothing said while typing
        subscribe.performClick();
        AppDriver.idle();
        assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());
        // A rejected address leaves the sheet open, and no /userdata request is made.
        assertTrue(sheet.isAdded());
        assertEquals(0, server.hits("/userdata"));

        // A valid address with a dot, a digit, a hyphen and a multi-part domain.
        email.setText("Reader.1@mail.example-news.co.in");
        subscribe.performClick();
        AppDriver.waitUntil(() -> "Subscribed Reader.1@mail.example-news.co.in".equals(ShadowToast.getTextOfLatestToast()), 15000);
        assertEquals(1, server.hits("/userdata"));
        // After the successful subscribe the sheet has been dismissed.
        assertFalse(sheet.isAdded());
    }

    /**
     * A higher store version in the served menu slides the upgrade banner in; Skip slides it out,
     * and a relaunch the same day does not show it.
     */
    @Test
    public void upgradeBannerShowsForAHigherStoreVersionAndSkipHidesItForTheDay() throws Exception {
        // Raising the menu's version from 1 to 99 makes the served version higher than the app's.
        String menu = dataFile("leftmenu.json").replaceFirst("\"version\": 1", "\"version\": 99");
        server.serve("/leftmenu.json", menu);
        Activity home = AppDriver.launch(null);
        AppDriver.waitUntil(() -> home.findViewById(R.id.tv_skip) != null, 30000);
        advance(3000); // it slides in after two seconds
        View banner = home.findViewById(R.id.update_container);
        // A translationY of zero means the banner has fully slid into place.
        assertEquals(0f, banner.getTranslationY(), 0.5f);
        assertTrue(AppDriver.texts(banner).contains(home.getString(R.string.upgrade_text)));

        home.findViewById(R.id.tv_skip).performClick();
        advance(1000);
        // A nonzero height keeps the next check from passing as 0 equals 0 when nothing has been
        // laid out.
        assertTrue(banner.getHeight() > 0);
        assertEquals(banner.getHeight(), banner.getTranslationY(), 0.5f); // slid out of sight

        Activity again = AppDriver.launch(null);
        AppDriver.waitUntil(() -> AppDriver.texts(again.findViewById(R.id.content_frame)).contains(TOP_ROW), 30000);
        advance(3000);
        // On the relaunch the skip view is never inflated, so the lookup returns null.
        assertEquals(null, again.findViewById(R.id.tv_skip));
    }

    /**
     * Builds one native ad as JSON with ad_type 1, a 4:1 aspect and the name in both URLs; for
     * example, ad("row") links to BASE + "/web/row.html".
     */
    private static String ad(String name) {
        return "{\"ad_type\":\"1\",\"banner\":\"" + StubServer.BASE + "/img/thumb.png?ad=" + name + "\",\"link\":\""
                + StubServer.BASE + "/web/" + name + ".html\",\"aspect_width\":4,\"aspect_height\":1}";
    }

    /**
     * Drains Robolectric's queue of started activities until it finds an ACTION_VIEW intent,
     * discarding any others, and returns null when the queue runs out.
     */
    private static Intent nextView(Activity activity) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void feedAdsShowAsBannersThatOpenTheirLinksAndAStorysMidAdSplitsIt() throws Exception {
        // The first "[" replacement puts an ad row at the head of the first array in top.json, and
        // the first "{" replacement adds a Footer ad key to the first object opened.
        String top = dataFile("top.json")
                .replaceFirst("\\[", "[{\"content_type\":\"ad\",\"content\":[" + ad("row") + "]},")
                .replaceFirst("\\{", "{\"Footer\":[" + ad("footer") + "],");
        server.serve("/top.json", top);
        Activity home = AppDriver.launch(null);
        ViewGroup footer = home.findViewById(R.id.footerAd);
        View list = home.findViewById(R.id.home_container);
        // Waits until both the footer banner and the in-list ad image have been built from the
        // served ads.
        AppDriver.waitUntil(() -> footer.getChildCount() > 0 && list.findViewById(R.id.img_add) != null, 30000);

        list.findViewById(R.id.img_add).performClick();
        // Tapping the list ad must start a view intent for exactly the row ad's link.
        Intent row = nextView(home);
        assertNotNull(row);
        assertEquals(StubServer.BASE + "/web/row.html", row.getDataString());
        footer.findViewById(R.id.img_add).performClick();
        assertEquals(StubServer.BASE + "/web/footer.html", nextView(home).getDataString());

        // a story's mid ad goes after the configured two paragraphs
        server.serve("/story.json", dataFile("story.json@id=101").replace("</p>\",",
                "</p>\\n\\n<p>A third paragraph.</p>\", \"ads\": {\"ContentMid\": [" + ad("mid") + "]},"));
        // Story 101 is served with a third paragraph and a ContentMid ad added to its body.
        Activity story = AppDriver.launch(new Intent().putExtra("type", "article").putExtra("article_id", "101"));
        View below = story.findViewById(R.id.content_frame);
        AppDriver.waitUntil(() -> String.join(" ", AppDriver.texts(below)).contains("A third paragraph."), 30000);
        // story_text_1 holds the text above the mid ad and story_text_2 the text below it, so the
        // second paragraph must end up in the first and the third in the second.
        String above = String.join(" ", AppDriver.texts(story.findViewById(R.id.story_text_1)));
        assertTrue(above, above.contains("The second paragraph of story 101."));
        assertFalse(above.contains("A third paragraph."));
        assertTrue(String.join(" ", AppDriver.texts(story.findViewById(R.id.story_text_2))).contains("A third paragraph."));
        assertNotNull(story.findViewById(R.id.contentAd).findViewById(R.id.img_add));
    }

    /**
     * Reads the dispatched hits again on each call and keeps only those whose hitType is
     * screenview.
     */
    private static List<Map<String, String>> screenHits() {
        return EventCommonDataInteractor.getInstance(RuntimeEnvironment.getApplication()).getDispatchedHits().stream()
                .filter(hit -> "screenview".equals(hit.get("hitType"))).collect(Collectors.toList());
    }

    /**
     * Every tap into a story and every return to home records exactly one screen hit, and none are
     * recorded once the tracking preference is set.
     */
    @Test
    public void eachOpenedScreenRecordsOneHitAndNoneAfterOptOut() throws Exception {
        Activity home = AppDriver.launch(null);
        View content = home.findViewById(R.id.content_frame);
        AppDriver.waitUntil(() -> AppDriver.texts(content).contains(TOP_ROW), 30000);
        // The home screen's own hits are already counted, so later counts are measured from this
        // baseline.
        int before = screenHits().size();

        assertTrue(AppDriver.clickText(content, TOP_ROW));
        assertEquals(before + 1, screenHits().size());
        home.onBackPressed(); // back on the home screen: a switch too
        AppDriver.waitUntil(() -> AppDriver.texts(content).contains(SECOND_ROW), 10000);
        assertEquals(before + 2, screenHits().size());
        assertTrue(AppDriver.clickText(content, SECOND_ROW));
        assertEquals(before + 3, screenHits().size());

        // commit writes the preference synchronously, so it is in place before the next screen
        // change.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean("trackingPreference", true).commit();
        home.onBackPressed();
        AppDriver.waitUntil(() -> AppDriver.texts(content).contains(TOP_ROW), 10000);
        assertTrue(AppDriver.clickText(content, TOP_ROW));
        // After the opt-out, the back navigation and the tap add nothing to the count.
        assertEquals(before + 3, screenHits().size());
    }
}
