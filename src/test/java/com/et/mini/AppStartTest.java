/*
 * Robolectric tests that drive the app from Splash with AppDriver while StubServer serves its
 * feeds, where serve(path, body) swaps one path's answer, here to make a feed fail or to change
 * the config. Each test first clears the static singletons and maps of two manager classes and
 * starts the server, so it begins like a new process, and stops the server afterwards. Checks read
 * the visible texts, view visibility and the fragment in content_frame, waiting with waitUntil
 * wherever feeds or config must arrive first.
 */
package com.et.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.etauto.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import stubserver.StubServer;

/**
 * The start: launcher to home, the left menu, the home screen with the feed host down, a
 * notification's deep link and the float button.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The first Top News row of the served home feed; several tests take its presence as proof
     * that home has loaded.
     */
    private static final String TOP_ROW = "Markets open higher on strong earnings";

    @Before
    public void freshApp() throws Exception {
        // Clears the static instance and static maps of these two managers, so state from an
        // earlier test in the same JVM does not carry over.
        AppDriver.resetSingletons("com.library.managers.FeedManager", "com.et.mini.managers.GDPRInitializeManager");
        StubServer.start();
    }

    @After
    public void serverOff() {
        StubServer.stop();
    }

    @Test
    public void splashOpensHomeWithSectionTitlesAndRows() throws Exception {
        Activity home = AppDriver.launch(null);
        assertEquals("FragmentContainerActivityMidaVex", home.getClass().getSimpleName());
        View content = home.findViewById(R.id.content_frame);
        AppDriver.waitUntil(() -> AppDriver.texts(content).containsAll(java.util.Arrays.asList(TOP_ROW, "Top News", "Slideshows")), 30000);
        // The scroll repeats each round, so rows added after a load still get reached until the
        // last expected row is shown.
        AppDriver.waitUntil(() -> {
            AppDriver.scrollToEnd(home.findViewById(R.id.pager));
            return AppDriver.texts(content).contains("Sensex closes at a record");
        }, 30000);
    }

    /**
     * The fixed screen size gives the pages a real height, which the height check below compares.
     */
    @Test
    @Config(qualifiers = "w411dp-h860dp-xhdpi")
    public void latestNewsAndNewsletterTabsFillTheirPageShowTheirRowsAndPageOnScrolling() throws Exception {
        Activity home = AppDriver.launch(null);
        ViewPager pager = home.findViewById(R.id.pager);
        AppDriver.waitUntil(() -> AppDriver.texts(pager).contains(TOP_ROW), 30000);
        // Per tab, the first row and a row expected only after scrolling; index 0 is tab 1, Latest
        // News, and index 1 is tab 2, Newsletter.
        String[][] rows = {{"Latest: Oil prices fall", "Latest: Car sales hit a high"},
                {"Newsletter: Five things to know today", "Newsletter: Long read on banking"}};
        for (int tab = 1; tab <= 2; tab++) {
            pager.setCurrentItem(tab, false);
            String first = rows[tab - 1][0];
            String onPage2 = rows[tab - 1][1];
            AppDriver.waitUntil(() -> AppDriver.texts(AppDriver.currentPage(pager)).contains(first), 30000);
            View page = AppDriver.currentPage(pager);
            // The list must fill its page: page and list heights are equal.
            assertEquals(page.getHeight(), AppDriver.first(page, ListView.class).getHeight());
            AppDriver.waitUntil(() -> {
                AppDriver.scrollToEnd(AppDriver.currentPage(pager));
                return AppDriver.texts(AppDriver.currentPage(pager)).contains(onPage2);
            }, 30000);
        }
    }

    @Test
    public void leftMenuItemOpensItsSectionAndBackReturnsHome() throws Exception {
        Activity home = AppDriver.launch(null);
        View content = home.findViewById(R.id.content_frame);
        View drawer = home.findViewById(R.id.left_drawer);
        AppDriver.waitUntil(() -> AppDriver.texts(content).contains(TOP_ROW), 30000);
        // Markets is opened first, then Stocks in a second menu visit; the hidden entry must not
        // be listed.
        AppDriver.openFromMenu(home, "Markets");
        assertFalse(AppDriver.texts(drawer).contains("Hidden section"));
        AppDriver.openFromMenu(home, "Stocks");
        AppDriver.waitUntil(() -> AppDriver.texts(content).contains("Stocks: Banks rally"), 15000);
        assertEquals("Stocks", home.getTitle().toString());

        // Back leaves the section: its row disappears and the home row is there again.
        home.onBackPressed();
        AppDriver.waitUntil(() -> !AppDriver.texts(content).contains("Stocks: Banks rally"), 15000);
        assertTrue(AppDriver.texts(content).contains(TOP_ROW));
    }

    @Test
    public void feedHostDownShowsRetryAndRetryLoadsOnceItIsUpAndSoDoFailingTopAndLatestNewsFeeds() throws Exception {
        // With the server off from the start, launch cannot reach the feed host and the base issue
        // view must appear.
        StubServer.stop();
        Activity home = AppDriver.launch(null);
        View issue = home.findViewById(R.id.base_feed_issue);
        AppDriver.waitUntil(() -> issue.getVisibility() == View.VISIBLE, 30000);

        // The server comes back with the top and latest feeds answering an error body, so the base
        // retry reaches it and the page's own feedIssue view appears.
        StubServer.start().serve("/top.json", "Service unavailable");
        StubServer.start().serve("/latest.json", "Service unavailable");
        home.findViewById(R.id.base_retry_button).performClick();
        AppDriver.waitUntil(() -> home.findViewById(R.id.feedIssue) != null && home.findViewById(R.id.feedIssue).isShown(), 30000);
        // serve with null before the next retry, after which the top feed is expected to load and
        // both issue views to be gone.
        StubServer.start().serve("/top.json", null);
        home.findViewById(R.id.retry_button).performClick();
        View content = home.findViewById(R.id.content_frame);
        AppDriver.waitUntil(() -> AppDriver.texts(content).contains(TOP_ROW), 30000);
        assertEquals(View.GONE, issue.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.feedIssue).getVisibility());

        ViewPager pager = home.findViewById(R.id.pager);
        // Tab 1 still fails, so its page shows its own issue view until its feed is served and its
        // retry is tapped.
        pager.setCurrentItem(1, false);
        AppDriver.waitUntil(() -> AppDriver.currentPage(pager).findViewById(R.id.feedIssue).isShown(), 30000);
        StubServer.start().serve("/latest.json", null);
        AppDriver.currentPage(pager).findViewById(R.id.retry_button).performClick();
        AppDriver.waitUntil(() -> AppDriver.texts(AppDriver.currentPage(pager)).contains("Latest: Oil prices fall"), 30000);
        assertEquals(View.GONE, AppDriver.currentPage(pager).findViewById(R.id.feedIssue).getVisibility());
    }

    @Test
    public void aFailedPullOnTopNewsStopsItsSpinnerAndALaterPullRebuildsItUnderItsTitle() throws Exception {
        // The slideshow feed fails from launch; home must still show the top row and its Top News
        // title.
        StubServer.start().serve("/slides.json", "Service unavailable");
        Activity home = AppDriver.launch(null);
        ViewPager pager = home.findViewById(R.id.pager);
        AppDriver.waitUntil(() -> AppDriver.texts(pager).containsAll(Arrays.asList(TOP_ROW, "Top News")), 30000);
        PullToRefreshListView shown = AppDriver.first(AppDriver.currentPage(pager), PullToRefreshListView.class);

        StubServer.start().serve("/top.json", "Service unavailable");
        // A 400-pixel drag down the list, which starts a refresh that the failing top feed
        // answers.
        AppDriver.pull(shown, 50, 450);
        assertTrue(shown.isRefreshing());
        // After two seconds of looper time the failed refresh must have stopped the spinner and
        // left the old rows shown.
        AppDriver.settle(2000);
        assertFalse(shown.isRefreshing());
        assertTrue(AppDriver.texts(AppDriver.currentPage(pager)).contains(TOP_ROW));

        StubServer.start().serve("/top.json", null);
        AppDriver.pull(shown, 50, 450);
        // A successful pull replaces the list with a new instance, checked by identity, holding
        // the top row again; the title must be back above it.
        AppDriver.waitUntil(() -> AppDriver.first(AppDriver.currentPage(pager), PullToRefreshListView.class) != shown
                && AppDriver.texts(AppDriver.currentPage(pager)).contains(TOP_ROW), 30000);
        assertTrue(AppDriver.texts(AppDriver.currentPage(pager)).contains("Top News"));
    }

    @Test
    public void aFailingNewsletterFeedShowsRetryNotASpinnerAndRetryLoadsIt() throws Exception {
        // Only the newsletter feed fails, so home loads and the failure shows on tab 2.
        StubServer.start().serve("/newsletter.json", "Service unavailable");
        Activity home = AppDriver.launch(null);
        ViewPager pager = home.findViewById(R.id.pager);
        AppDriver.waitUntil(() -> AppDriver.texts(pager).contains(TOP_ROW), 30000);
        pager.setCurrentItem(2, false);
        AppDriver.waitUntil(() -> AppDriver.currentPage(pager).findViewById(R.id.feedIssue).isShown(), 30000);
        View page = AppDriver.currentPage(pager);
        // While the failure view shows, the progress bar must be hidden.
        assertFalse(page.findViewById(R.id.home_progress_bar).isShown());
        StubServer.start().serve("/newsletter.json", null);
        page.findViewById(R.id.retry_button).performClick();
        AppDriver.waitUntil(() -> AppDriver.texts(page).contains("Newsletter: Five things to know today"), 30000);
        assertFalse(page.findViewById(R.id.feedIssue).isShown());
    }

    @Test
    public void newsletterNotificationOpensHomeOnTheNewsletterTab() throws Exception {
        // launch copies these extras onto Splash's intent, as a notification tap would deliver
        // them.
        Intent notification = new Intent();
        notification.putExtra("type", "newsletter");
        notification.putExtra("msg", "Today's newsletter");
        Activity home = AppDriver.launch(notification);
        AppDriver.waitUntil(() -> home.findViewById(R.id.pager) != null, 30000);
        ViewPager pager = home.findViewById(R.id.pager);
        AppDriver.waitUntil(() -> AppDriver.texts(pager).contains("Newsletter: Five things to know today"), 30000);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void floatButtonOpensItsPageOverHome() throws Exception {
        Activity home = AppDriver.launch(null);
        // The float button is checked only once it exists and its layout is visible, which waits
        // for the config.
        AppDriver.waitUntil(() -> home.findViewById(R.id.img_fab_action) != null
                && home.findViewById(R.id.fab_layout).getVisibility() == View.VISIBLE, 30000);
        home.findViewById(R.id.img_fab_action).performClick();
        AppDriver.idle();
        // Tapping opens WebViewFragmentWithTitle in the content frame; back must put
        // HomeFragmentNew there again.
        assertEquals("WebViewFragmentWithTitle", ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentById(R.id.content_frame).getClass().getSimpleName());
        home.onBackPressed();
        AppDriver.idle();
        assertEquals("HomeFragmentNew", ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentById(R.id.content_frame).getClass().getSimpleName());
    }

    @Test
    public void withTwoFloatEntriesTheMenuShowsTheSecondAsAnActionThatOpensItsPage() throws Exception {
        // Adds a Menu entry with an empty action at the start of the home list of the served
        // config, giving two float entries; the edit needs the file's exact home-bracket text, or
        // nothing changes.
        String config = new String(Files.readAllBytes(Paths.get("stubs/data/config.json")), StandardCharsets.UTF_8)
                .replace("\"home\": [", "\"home\": [{\"title\": \"Menu\", \"action\": \"\", \"desc\": \"\", \"img\": \"\"},");
        StubServer.start().serve("/config.json", config);
        Activity home = AppDriver.launch(null);
        AppDriver.waitUntil(() -> home.findViewById(R.id.fab_menu_layout) != null
                && home.findViewById(R.id.fab_menu_layout).getVisibility() == View.VISIBLE, 30000);
        // With two entries the menu layout shows: action slot 1 is labelled Markets live and slot
        // 2 stays hidden.
        assertEquals("Markets live", ((TextView) home.findViewById(R.id.tv_fab1_lable)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.fab_action_2).getVisibility());
        // The fab opens the menu, then action 1 opens its page in the content frame.
        home.findViewById(R.id.fab).performClick();
        home.findViewById(R.id.img_fab_action1).performClick();
        AppDriver.idle();
        assertEquals("WebViewFragmentWithTitle", ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentById(R.id.content_frame).getClass().getSimpleName());
    }
}
