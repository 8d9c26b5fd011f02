/*
 * Robolectric tests that drive the app's story screens against a local stub server. Before each
 * test, named singletons are reset and the stub is started. Most tests then launch the home
 * activity through AppDriver, either plainly or with an article deep-link intent, and wait for
 * visible texts. They click texts, menu items or links, and assert the pager position, headings,
 * server hits, started intents or the fragment shown. Helpers find the resumed story fragment, let
 * the pager's smooth scroll settle, collect views of a type from a tree and fire a touch-up on a
 * link. One test calls the date-age and text helpers of Util and CommonUtil directly.
 */
package com.et.mini.storyDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.et.mini.AppDriver;
import com.et.mini.storyDetail.old.StoryPageFragment;
import com.etauto.R;
import com.ixbevan.services.CommonUtil;
import com.ixbevan.services.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;

/** Story pages as a reader meets them: from a home row, by deep link, their tags, related stories, bookmarks, share. */
@RunWith(RobolectricTestRunner.class)
public class StoryPagesTest {

    /**
     * Headlines that tests match exactly against visible texts, so they have to agree with what
     * the stub server's feeds serve.
     */
    private static final String TOP_ROW = "Markets open higher on strong earnings";
    private static final String SECOND_ROW = "Central bank holds rates steady";
    private static final String TAG_STORY = "Quarterly results: who beat the estimates";

    @Before
    public void freshApp() throws Exception {
        // Resetting these singletons keeps cached feeds, bookmarks and location state from leaking
        // between tests. Tests later call StubServer.start() again to read this server's hit
        // counts and to set the bodies it serves.
        AppDriver.resetSingletons("com.library.managers.FeedManager", "com.et.mini.managers.GDPRInitializeManager",
                "com.library.managers.BookmarkManager");
        StubServer.start();
    }

    private static View content(Activity home) {
        // All text searches are scoped to this frame, so texts outside it are not matched.
        return home.findViewById(R.id.content_frame);
    }

    private static StoryPageFragment storyFragment(Activity home) {
        // Returns the first StoryPageFragment that is resumed, or null if none is. Tests use null
        // both to wait for a story to open and to see that the story screen has been left.
        for (Fragment fragment : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StoryPageFragment && fragment.isResumed()) {
                return (StoryPageFragment) fragment;
            }
        }
        return null;
    }

    /** Lets the pager's smooth scroll run its frames (as drawing does) until it rests on its current page. */
    private static void scrollEnds(ViewPager pager) {
        AppDriver.waitUntil(() -> {
            pager.computeScroll();
            // The scroll has settled when scrollX equals the current page times the pager width.
            // For example, with a width of 480, page 1 rests at 480. Each poll calls computeScroll
            // to advance the scroller one step.
            return pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
        }, 5000);
    }

    private static Activity openArticle(String id) throws Exception {
        // Builds a deep-link start: type "article" with the story's id, passed to AppDriver.launch
        // in place of the null used for a plain start.
        Intent extras = new Intent();
        extras.putExtra("type", "article");
        extras.putExtra("article_id", id);
        return AppDriver.launch(extras);
    }

    @Test
    public void homeRowOpensItsStoryAndSwipesAndStripsMoveThroughTheList() throws Exception {
        Activity home = AppDriver.launch(null);
        // Waits up to 30 s for the home list to show the top row before tapping it.
        AppDriver.waitUntil(() -> AppDriver.texts(content(home)).contains(TOP_ROW), 30000);
        assertTrue(AppDriver.clickText(content(home), TOP_ROW));
        AppDriver.waitUntil(() -> storyFragment(home) != null, 10000);
        ViewPager pager = home.findViewById(R.id.story_pager);
        // The tapped top row becomes the pager's first page.
        assertEquals(0, pager.getCurrentItem());
        List<String> page = AppDriver.texts(AppDriver.currentPage(pager));
        assertTrue(page.contains(TOP_ROW));
        assertTrue(page.contains("Dec 13, 2026 10:41 AM"));
        // The second row's headline also appears on the top story's page, and tapping it there
        // moves the pager.
        assertTrue(page.contains(SECOND_ROW));

        assertTrue(AppDriver.clickText(AppDriver.currentPage(pager), SECOND_ROW));
        // Lets the smooth scroll settle so that getCurrentItem and the current page agree before
        // asserting.
        scrollEnds(pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(AppDriver.clickText(AppDriver.currentPage(pager), TOP_ROW));
        scrollEnds(pager);
        assertEquals(0, pager.getCurrentItem());
        // Setting the page directly, as a swipe would, must also show that story's heading.
        pager.setCurrentItem(1);
        scrollEnds(pager);
        assertEquals(SECOND_ROW, shownHeading(home));
    }

    @Test
    public void storyOpenedByIdLoadsFromTheServerAndShowsItsTags() throws Exception {
        // Takes a baseline count so the check below sees exactly one new fetch for this story.
        int hits = StubServer.start().hits("/story.json");
        Activity home = openArticle("203");
        AppDriver.waitUntil(() -> AppDriver.texts(content(home)).contains(TAG_STORY), 30000);
        assertEquals(hits + 1, StubServer.start().hits("/story.json"));
        List<String> texts = AppDriver.texts(content(home));
        // Texts that come from the story's custom tags, not from its plain paragraphs, must all
        // show as visible texts.
        assertTrue(texts.contains("Credit growth stayed strong all quarter."));
        assertTrue(texts.contains("Chief economist, a private bank"));
        assertTrue(texts.contains("Bank B"));
        assertTrue(texts.contains("+8%"));
    }

    @Test
    public void relatedStoriesAndTopicsAppearAndOpen() throws Exception {
        // Story 201 lists the related story TAG_STORY and the topic "Markets".
        Activity home = openArticle("201");
        AppDriver.waitUntil(() -> AppDriver.texts(content(home)).contains(TAG_STORY), 30000);
        assertTrue(AppDriver.texts(content(home)).contains("Markets"));
        assertTrue(AppDriver.clickText(content(home), TAG_STORY));
        AppDriver.waitUntil(() -> AppDriver.texts(content(home)).contains("Credit growth stayed strong all quarter."), 10000);
        ViewPager pager = home.findViewById(R.id.story_pager);
        // The opened related story is shown as the pager's page at index 2.
        assertEquals(2, pager.getCurrentItem());

        assertTrue(AppDriver.clickText(AppDriver.currentPage(pager), "Markets"));
        // Tapping the topic leaves the story screen: no StoryPageFragment is resumed and a list
        // with its own headline is shown.
        AppDriver.waitUntil(() -> storyFragment(home) == null
                && AppDriver.texts(content(home)).contains("Budget in pictures: the numbers that matter"), 10000);
    }

    @Test
    public void aSlideshowTagOpensThatSlideshow() throws Exception {
        Activity home = openArticle("202");
        AppDriver.waitUntil(() -> AppDriver.texts(content(home)).contains("Auto show: the launches"), 30000);
        content(home).findViewById(R.id.imgView).performClick();
        // The slideshow's title is matched with its "(1/2) " suffix, trailing space included.
        AppDriver.waitUntil(() -> AppDriver.texts(content(home)).contains("Auto show: the launches (1/2) "), 20000);
        assertTrue(AppDriver.texts(content(home)).contains("The electric hatchback"));
    }

    @Test
    public void aTweetTagShowsTheTweet() throws Exception {
        Activity home = openArticle("204");
        // The only check is that waitUntil sees the tweet's text within 30 s.
        AppDriver.waitUntil(() -> AppDriver.texts(content(home)).contains("Fuel prices: the minister answers at noon"), 30000);
    }

    private static String shownHeading(Activity home) {
        ViewPager pager = home.findViewById(R.id.story_pager);
        // Reads the heading view on the pager's current page, so it follows setCurrentItem and
        // taps alike.
        return ((TextView) AppDriver.currentPage(pager).findViewById(R.id.story_heading)).getText().toString();
    }

    /** Opens a bookmark's row and takes the story off the bookmarks; the list then lacks it. */
    private static void openAndUnbookmark(Activity home, String headline) {
        AppDriver.openFromMenu(home, "Bookmarks");
        AppDriver.waitUntil(() -> AppDriver.texts(content(home)).contains(headline), 10000);
        assertTrue(AppDriver.clickText(content(home), headline));
        AppDriver.waitUntil(() -> storyFragment(home) != null, 10000);
        assertEquals(headline, shownHeading(home));
        // On a story that is already bookmarked, this menu item takes it off the bookmarks.
        shadowOf(home).clickMenuItem(R.id.menu_story_bookmark);
    }

    @Test
    public void bookmarksWithAndWithoutAnImageAreListedAfterARestartAndRemovingThemShowsNoBookmarks() throws Exception {
        Activity home = openArticle("202");
        AppDriver.waitUntil(() -> AppDriver.texts(content(home)).contains("Auto show opens with forty launches"), 30000);
        // Bookmarks story 202, the one with an image.
        shadowOf(home).clickMenuItem(R.id.menu_story_bookmark);
        // Overrides the /story.json body so that the next deep link loads story 206, which has no
        // image.
        StubServer.start().serve("/story.json", "{\"NewsItem\":[{\"NewsItemId\":\"206\",\"content_type\":\"article\","
                + "\"HeadLine\":\"Rates left unchanged\",\"DateLine\":\"Dec 13, 2026 11:06 AM\",\"Story\":\"<p>No change.</p>\",\"ads\":[]}]}");
        Activity other = openArticle("206");
        AppDriver.waitUntil(() -> AppDriver.texts(content(other)).contains("Rates left unchanged"), 30000);
        shadowOf(other).clickMenuItem(R.id.menu_story_bookmark);
        // Drops the override so that later fetches no longer get story 206's body.
        StubServer.start().serve("/story.json", null);

        // Stands in for a restart: the feed and bookmark singletons are rebuilt, so the list below
        // has to come from storage rather than memory.
        AppDriver.resetSingletons("com.library.managers.FeedManager", "com.library.managers.BookmarkManager");
        Activity again = AppDriver.launch(null);
        AppDriver.openFromMenu(again, "Bookmarks");
        AppDriver.waitUntil(() -> AppDriver.texts(content(again)).contains("Auto show opens with forty launches"), 10000);
        // The second bookmark is listed with its dateline as well as its headline.
        assertTrue(AppDriver.texts(content(again)).containsAll(java.util.Arrays.asList("Rates left unchanged", "Dec 13, 2026 11:06 AM")));

        openAndUnbookmark(again, "Auto show opens with forty launches");
        openAndUnbookmark(again, "Rates left unchanged");
        AppDriver.openFromMenu(again, "Bookmarks");
        // After both removals, the list screen shows its no_bookmark view.
        AppDriver.waitUntil(() -> {
            TextView none = content(again).findViewById(R.id.no_bookmark);
            return none != null && none.getVisibility() == View.VISIBLE;
        }, 10000);
        List<String> shown = AppDriver.texts(content(again));
        assertTrue(shown.contains(again.getString(R.string.no_bookmarks)));
        assertFalse(shown.contains("Auto show opens with forty launches"));
    }

    @Test
    public void shareOpensTheChooserWithTheStorysText() throws Exception {
        Activity home = openArticle("204");
        AppDriver.waitUntil(() -> AppDriver.texts(content(home)).contains("Minister answers questions on fuel prices"), 30000);
        // Pops the activity start recorded before sharing, so that the next one read belongs to
        // the share.
        shadowOf(home).getNextStartedActivity();
        shadowOf(home).clickMenuItem(R.id.menu_story_share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text begins with the headline and a newline, and carries the story's web
        // address.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Minister answers questions on fuel prices\n"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1:18080/web/story.html"));
    }

    private static String datelineOf(Calendar posted) {
        // Formats a Calendar in the same shape as the stub datelines, for example "Dec 13, 2026
        // 10:41 AM". Locale.US keeps the month and AM/PM in English whatever the device locale is.
        return new SimpleDateFormat("MMM dd, yyyy h:mm a", Locale.US).format(posted.getTime());
    }

    @Test
    public void datelineAgesAndTheTextHelpersReadTheirInput() {
        Calendar threeHoursAgo = Calendar.getInstance();
        threeHoursAgo.add(Calendar.HOUR_OF_DAY, -3);
        // Three hours back reads "3 Hours" from getTime1 and "3.0 hrs ago ", with its trailing
        // space, from getTimeUnitMax.
        assertEquals("3 Hours", Util.getTime1(datelineOf(threeHoursAgo)));
        assertEquals("3.0 hrs ago ", Util.getTimeUnitMax(datelineOf(threeHoursAgo)));
        Calendar posted = Calendar.getInstance();
        posted.add(Calendar.DATE, -20);
        assertEquals("20 Days", Util.getTime1(datelineOf(posted)));
        // Another 55 days makes 75 days in all, which getTime1 reads as "2 Month".
        posted.add(Calendar.DATE, -55);
        assertEquals("2 Month", Util.getTime1(datelineOf(posted)));

        // the last day of the month before this one
        Calendar now = Calendar.getInstance();
        posted = Calendar.getInstance();
        posted.set(Calendar.DATE, 1);
        posted.add(Calendar.DATE, -1);
        // Setting the date to the 1st and stepping back one day gives the last day of the previous
        // month. That day is today's date-of-month days ago; for example, on the 5th it is 5 days
        // back. In January it falls in the previous year, which getTime reads as "1 year ago".
        assertEquals(now.get(Calendar.MONTH) == Calendar.JANUARY ? "1 year ago" : now.get(Calendar.DATE) + " days ago",
                Util.getTime(datelineOf(posted)));
        // A string that is not in the dateline format comes back from getTime unchanged.
        assertEquals("Dec 5", Util.getTime("Dec 5"));

        assertEquals(0f, CommonUtil.StringToFloat(null), 0f);
        // Two strings that differ only in one accented letter must hash differently.
        assertNotEquals(CommonUtil.GetMD5("n\u00e9"), CommonUtil.GetMD5("n\u00e8"));
    }

    private static <T extends View> List<T> all(View view, Class<T> type, List<T> out) {
        // Depth-first and in child order. A view that matches the type is added and its children
        // are not searched further.
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
        return out;
    }

    /** Lifts a finger off the first letter of the shown text that starts with these words, as a tap on a link ends. */
    private static void tapStart(View root, String words) {
        for (TextView text : all(root, TextView.class, new ArrayList<>())) {
            // Takes the first shown TextView whose text starts with the words, so hidden copies
            // are skipped.
            if (text.isShown() && text.getText().toString().startsWith(words)) {
                // The event sits one pixel inside the padding, that is, on the first character. An
                // UP event alone is what the movement method reads as the end of a tap.
                MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, text.getTotalPaddingLeft() + 1, text.getTotalPaddingTop() + 1, 0);
                // This needs the TextView to have a movement method and a Spannable text, as
                // link-bearing texts have.
                text.getMovementMethod().onTouchEvent(text, (Spannable) text.getText(), up);
                // Lets the click that the link handler posts run before the caller asserts.
                AppDriver.idle();
                return;
            }
        }
        throw new AssertionError(words + " is not shown");
    }

    @Test
    public void aFrameAskingForAWindowWithNoLinkOpensNothingAndALinkOpensInItsOwnStorysScreen() throws Exception {
        // A one-story body whose text opens with a link to the stub's web page.
        StubServer.start().serve("/story.json", "{\"NewsItem\":[{\"NewsItemId\":\"206\",\"content_type\":\"article\","
                + "\"HeadLine\":\"Rates left unchanged\",\"Story\":\"<p><a href='" + StubServer.BASE + "/web/story.html'>The statement</a> is out.</p>\"}]}");
        Activity first = openArticle("206");
        // The texts are joined so the match holds even when the link and the rest of the sentence
        // land in separate texts.
        AppDriver.waitUntil(() -> String.join(" ", AppDriver.texts(content(first))).contains("The statement is out."), 30000);
        StubServer.start().serve("/story.json", null);
        // Story 205 carries two web frames.
        Activity second = openArticle("205");
        AppDriver.waitUntil(() -> AppDriver.texts(content(second)).contains("Election results: live chart"), 30000);
        List<WebView> frames = all(content(second), WebView.class, new ArrayList<>());
        assertEquals(2, frames.size()); // the inline frame and the iframe
        // Drains every start recorded so far, so the null checked below can only mean that the
        // frames started nothing.
        while (shadowOf(second).getNextStartedActivity() != null) {
            // earlier starts
        }
        for (WebView frame : frames) {
            // A hit test of unknown type with no extra stands for a window request made with no
            // link under it; onCreateWindow must refuse it.
            shadowOf(frame).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
            assertFalse(shadowOf(frame).getWebChromeClient().onCreateWindow(frame, false, true, null));
        }
        assertEquals(null, shadowOf(second).getNextStartedActivity());

        // The link is tapped in the first story's screen and must open there, replacing that
        // activity's content frame with WebViewFragmentWithTitle.
        tapStart(content(first), "The statement is out.");
        assertEquals("WebViewFragmentWithTitle", ((FragmentActivity) first).getSupportFragmentManager()
                .findFragmentById(R.id.content_frame).getClass().getSimpleName());
    }
}
