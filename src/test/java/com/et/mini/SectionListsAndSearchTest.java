/*
 * Robolectric tests that open section lists from the side menu, the newsletter archive,
 * interviews, a story's topic and search, all served by StubServer. Most tests first wait for the
 * home feed, then navigate through AppDriver and wait for a known headline before asserting. A
 * failing first page must show the error view and its retry button. Search is checked through the
 * suggestion adapter, the started search intent and the SearchActivity it opens. freshApp resets
 * the feed and GDPR singletons and starts the server, and serverOff stops it after each test.
 */
package com.et.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.et.mini.activities.BaseActivity;
import com.et.mini.activities.SearchActivity;
import com.et.mini.models.SearchSuggestionItems;
import com.et.mini.storyDetail.old.StoryPageFragment;
import com.et.mini.util.SearchSuggestionList;
import com.etauto.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Section lists from the menu, the newsletter archive, interviews, a story's topic and search. */
@RunWith(RobolectricTestRunner.class)
public class SectionListsAndSearchTest {

    /**
     * A headline in the served home feed; its appearance means the home list has loaded.
     */
    private static final String TOP_ROW = "Markets open higher on strong earnings";

    @Before
    public void freshApp() throws Exception {
        // A fresh FeedManager and GDPR manager for each launch, so no feed or location from the
        // previous test is reused.
        AppDriver.resetSingletons("com.library.managers.FeedManager", "com.et.mini.managers.GDPRInitializeManager");
        StubServer.start();
    }

    @After
    public void serverOff() {
        StubServer.stop();
    }

    private static View content(Activity activity) {
        return activity.findViewById(R.id.content_frame);
    }

    /**
     * Launches home, waits for its feed, then opens the given menu entries in order; with no names
     * it returns the loaded home screen.
     */
    private static Activity openFromMenu(String... names) throws Exception {
        Activity home = AppDriver.launch(null);
        AppDriver.waitUntil(() -> AppDriver.texts(content(home)).contains(TOP_ROW), 30000);
        AppDriver.openFromMenu(home, names);
        return home;
    }

    /**
     * The fragment currently in the content frame, which tells a list apart from an opened story.
     */
    private static Fragment shown(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Taps the row with this text and waits until the content frame holds a StoryPageFragment.
     */
    private static void tapAndExpectStory(Activity activity, String row) {
        assertTrue(AppDriver.clickText(content(activity), row));
        AppDriver.waitUntil(() -> shown(activity) instanceof StoryPageFragment, 10000);
    }

    /**
     * A menu section shows its title and first rows, and scrolling to the end loads a row that
     * appears only on page 2.
     */
    @Test
    public void sectionFromTheMenuListsItsRowsAndLoadsPage2AtTheEnd() throws Exception {
        Activity home = openFromMenu("Latest News");
        AppDriver.waitUntil(() -> AppDriver.texts(content(home)).contains("Latest: Oil prices fall"), 15000);
        assertEquals("Latest News", home.getTitle().toString());
        AppDriver.waitUntil(() -> {
            // Scrolls on each poll because page 2 is requested only once the end of the list is
            // reached.
            AppDriver.scrollToEnd(content(home));
            return AppDriver.texts(content(home)).contains("Latest: Car sales hit a high");
        }, 15000);
    }

    @Test
    public void sectionsWhoseFirstPageFailsShowRetryThatLoadsThem() throws Exception {
        // Each entry holds the menu name, the feed path and a headline from that feed.
        String[][] sections = {{"Latest News", "/latest.json", "Latest: Oil prices fall"},
                {"Newsletter", "/newsletter.json", "Newsletter: What moved the markets"},
                {"Interviews", "/interviews.json", "CEO interview: growth ahead"}};
        for (String[] section : sections) {
            // Every section's first page fails before the app launches.
            StubServer.start().serve(section[1], "Service unavailable");
        }
        Activity home = openFromMenu();
        for (String[] section : sections) {
            AppDriver.openFromMenu(home, section[0]);
            AppDriver.waitUntil(() -> content(home).findViewById(R.id.feedIssue_news_fragment).isShown(), 15000);
            // A null body for the path comes before the retry tap, after which the retry must
            // bring the section's headline.
            StubServer.start().serve(section[1], null);
            content(home).findViewById(R.id.retry_button_news_fragment).performClick();
            AppDriver.waitUntil(() -> AppDriver.texts(content(home)).contains(section[2]), 15000);
            // Once the rows are shown, the error view is hidden again.
            assertFalse(content(home).findViewById(R.id.feedIssue_news_fragment).isShown());
        }
    }

    /**
     * In a section with sub-sections, picking the second item in the toolbar's drop-down replaces
     * the first sub-section's rows with its own.
     */
    @Test
    public void dropDownSwitchesBetweenSubSections() throws Exception {
        Activity home = openFromMenu("Markets", "Commodities");
        AppDriver.waitUntil(() -> AppDriver.texts(content(home)).contains("Gold: Prices climb"), 15000);
        // The first Spinner in the toolbar is the sub-section drop-down, and item 1 is Oil.
        Spinner dropDown = AppDriver.first(home.findViewById(R.id.toolbar), Spinner.class);
        assertEquals("Oil", dropDown.getAdapter().getItem(1));
        dropDown.setSelection(1);
        AppDriver.waitUntil(() -> AppDriver.texts(content(home)).contains("Oil: Brent steadies"), 15000);
        assertTrue(!AppDriver.texts(content(home)).contains("Gold: Prices climb"));
    }

    /**
     * Rows from the newsletter archive and from interviews each open as a story; back returns to
     * the archive list.
     */
    @Test
    public void newsletterArchiveAndInterviewsShowTheirRowsAndOpenThem() throws Exception {
        Activity home = openFromMenu("Newsletter");
        AppDriver.waitUntil(() -> AppDriver.texts(content(home)).contains("Newsletter: What moved the markets"), 15000);
        tapAndExpectStory(home, "Newsletter: What moved the markets");

        home.onBackPressed();
        AppDriver.waitUntil(() -> AppDriver.texts(content(home)).contains("Newsletter: What moved the markets"), 15000);
        AppDriver.openFromMenu(home, "Interviews");
        AppDriver.waitUntil(() -> AppDriver.texts(content(home)).contains("CEO interview: growth ahead"), 15000);
        tapAndExpectStory(home, "CEO interview: growth ahead");
    }

    /**
     * Tapping the Markets topic in story 201 lists that topic's stories under the Markets title,
     * and a row opens as a story.
     */
    @Test
    public void topicFromAStoryListsItsStoriesThatOpen() throws Exception {
        Intent extras = new Intent();
        extras.putExtra("type", "article");
        extras.putExtra("article_id", "201");
        Activity home = AppDriver.launch(extras);
        AppDriver.waitUntil(() -> AppDriver.texts(content(home)).contains("Markets"), 30000);
        assertTrue(AppDriver.clickText(content(home), "Markets"));
        AppDriver.waitUntil(() -> AppDriver.texts(content(home)).contains("Quarterly results: who beat the estimates"), 15000);
        assertEquals("Markets", home.getTitle().toString());
        tapAndExpectStory(home, "Quarterly results: who beat the estimates");
    }

    /**
     * Typing in the search box shows suggestions, picking one starts SearchActivity with its text,
     * and a second search from the results shows its own empty state.
     */
    @Test
    public void twoLettersShowSuggestionsPickingOneShowsResultsThatOpenAndASecondSearchShowsItsOwn() throws Exception {
        Activity home = openFromMenu();
        shadowOf(home).clickMenuItem(R.id.search);
        SearchView searchView = (SearchView) ((BaseActivity) home).mSearchItem.getActionView();
        // "28% gst" yields one adapter row, while the grouped list below yields two entries: a
        // header and the row.
        searchView.setQuery("28% gst", false);
        AppDriver.waitUntil(() -> searchView.getSuggestionsAdapter() != null
                && searchView.getSuggestionsAdapter().getCount() == 1, 15000);
        List<SearchSuggestionItems.DisplaySearchObject> grouped = new ArrayList<>();
        new SearchSuggestionList((SearchSuggestionList.OnSearchItemsLoad) grouped::addAll).asyncCallForData("28% gst");
        AppDriver.waitUntil(() -> grouped.size() == 2, 15000);
        assertEquals("News", grouped.get(0).displayName); // the header names the row's own entity
        // Two letters are enough for suggestions; "bu" yields two.
        searchView.setQuery("bu", false);
        AppDriver.waitUntil(() -> searchView.getSuggestionsAdapter() != null
                && searchView.getSuggestionsAdapter().getCount() == 2, 15000);
        // Discards one pending started activity so that the next read returns the intent started
        // by the pick.
        shadowOf(home).getNextStartedActivity();
        View row = searchView.getSuggestionsAdapter().getView(0, null, searchView);
        assertTrue(AppDriver.texts(row).contains("Budget"));

        AutoCompleteTextView box = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        // Calls the box's item listener directly with the first row, as a tap on that suggestion
        // would.
        box.getOnItemClickListener().onItemClick(null, row, 0, 0);
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals("Budget", search.getStringExtra(SearchManager.QUERY));
        // Pins the search intent to SearchActivity before it is started.
        search.setClass(home, SearchActivity.class);
        Activity results = AppDriver.start(search);
        AppDriver.waitUntil(() -> AppDriver.texts(content(results)).contains("Minister answers questions on fuel prices"), 15000);

        shadowOf(results).clickMenuItem(R.id.search);
        ((SearchView) ((BaseActivity) results).mSearchItem.getActionView()).setQuery("nothing", true);
        // The second query is submitted from the results screen, so its intent is read from that
        // activity.
        Activity next = AppDriver.start(results, shadowOf(results).getNextStartedActivity());
        AppDriver.waitUntil(() -> next.findViewById(R.id.feedIssue_news_fragment).getVisibility() == View.VISIBLE, 15000);
        // The new results screen shows the error view and none of the first search's rows.
        assertFalse(AppDriver.texts(content(next)).contains("Minister answers questions on fuel prices"));
        // The first results screen still lists its row, and tapping it opens the story.
        tapAndExpectStory(results, "Minister answers questions on fuel prices");
    }

    /**
     * A query with no results and a query whose request fails both show the error view with its
     * retry button.
     */
    @Test
    public void emptyOrFailingResultsShowTheErrorAndRetry() throws Exception {
        Activity home = openFromMenu();
        for (String query : new String[]{"nothing", "no such page"}) {
            shadowOf(home).clickMenuItem(R.id.search);
            ((SearchView) ((BaseActivity) home).mSearchItem.getActionView()).setQuery(query, true);
            Activity results = AppDriver.start(shadowOf(home).getNextStartedActivity());
            View error = results.findViewById(R.id.feedIssue_news_fragment);
            AppDriver.waitUntil(() -> error.getVisibility() == View.VISIBLE, 15000);
            assertTrue(results.findViewById(R.id.retry_button_news_fragment).isShown());
        }
    }
}
