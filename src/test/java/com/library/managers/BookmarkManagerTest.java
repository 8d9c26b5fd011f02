/*
 * Checks BookmarkManager against its storage across simulated restarts. Each restart nulls the
 * static mBookmarkManager field by reflection, so getInstance builds a new manager that can only
 * show what was stored. Stories come from parsing a one-item JSON feed with JSONParser, so they
 * carry the same fields as items parsed from a feed. The first test covers adding, order, lookup
 * by id and removal. The second covers duplicate ids, lists filtered by type, the raw stored rows,
 * getUnUpdatedMSID and how updateDB rewrites rows.
 */
package com.library.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.et.mini.models.HomeNewsItems;
import com.library.basemodels.BusinessObject;
import com.library.parsers.JSONParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

// Tested alone: a plain Application, so that the app's own start does not run first
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookmarkManagerTest {

    /**
     * The id and headline are spliced into the JSON as they are, so callers must pass text without
     * quotes or backslashes.
     */
    private static HomeNewsItems.HomeNewsItem story(String id, String headLine) {
        String json = "{\"NewsItem\":[{\"NewsItemId\":\"" + id + "\",\"content_type\":\"article\",\"HeadLine\":\""
                + headLine + "\",\"Story\":\"<p>Body</p>\"}]}";
        // Parses with HomeNewsItems as the model class and returns the only item of the parsed
        // list.
        return ((HomeNewsItems) JSONParser.getBusinessObject(json, HomeNewsItems.class)).getNewsItems().get(0);
    }

    /** The manager as a new process finds it: the singleton gone, only the database left. */
    private static BookmarkManager restart() throws Exception {
        // The field name must match the singleton field in BookmarkManager, or getDeclaredField
        // throws NoSuchFieldException and every test using restart fails.
        Field field = BookmarkManager.class.getDeclaredField("mBookmarkManager");
        field.setAccessible(true);
        field.set(null, null);
        // getInstance now builds a new manager, which holds only what the previous one wrote to
        // its storage.
        return BookmarkManager.getInstance(RuntimeEnvironment.getApplication());
    }

    private static ArrayList<String> headLines(ArrayList<BusinessObject> list) {
        ArrayList<String> headLines = new ArrayList<>();
        for (BusinessObject bo : list) {
            headLines.add(((HomeNewsItems.HomeNewsItem) bo).getHeadLine());
        }
        return headLines;
    }

    /**
     * Clears the singleton after each test so the next test does not reuse a manager holding this
     * test's in-memory state.
     */
    @After
    public void tearDown() throws Exception {
        Field field = BookmarkManager.class.getDeclaredField("mBookmarkManager");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void bookmarkSurvivesRestartAndRemovingItEmptiesTheList() throws Exception {
        BookmarkManager manager = restart();
        assertTrue(manager.getBookmarksList().isEmpty());
        // One add passes a type and the other uses the overload without one; both return true
        // because each id is new.
        assertTrue(manager.addBookmark(story("201", "Budget in pictures"), BookmarkManager.BusinessObjectType.NEWS));
        assertTrue(manager.addBookmark(story("203", "Quarterly results")));

        manager = restart();
        // After the restart the bookmark added later comes first, so the list is expected newest
        // first.
        assertEquals(Arrays.asList("Quarterly results", "Budget in pictures"), headLines(manager.getBookmarksList()));
        // The lookups use stories with empty headlines, so isBookmarked and checkIfExist are
        // expected to match on id alone.
        assertTrue(manager.isBookmarked(story("201", "")));
        assertTrue(manager.checkIfExist(story("203", "")));

        assertTrue(manager.deleteBookmark(story("201", "")));
        assertTrue(manager.deleteBookmark(story("203", "")));
        assertTrue(manager.getBookmarksList().isEmpty());
        // A further restart shows that the deletions reached storage, not only the in-memory list.
        assertTrue(restart().getBookmarksList().isEmpty());
    }

    @Test
    public void sameIdIsStoredOnceTypedListsFilterAndUpdateDbRewritesRows() throws Exception {
        BookmarkManager manager = restart();
        assertTrue(manager.addBookmark(story("202", "Auto show opens"), BookmarkManager.BusinessObjectType.NEWS));
        // Adding id 202 a second time with another headline returns false, and the count below
        // stays at 2.
        assertFalse(manager.addBookmark(story("202", "Auto show opens again"), BookmarkManager.BusinessObjectType.NEWS));
        assertTrue(manager.addBookmark(story("204", "Fuel prices"), BookmarkManager.BusinessObjectType.VIDEO));
        assertEquals(2, manager.getBookmarksList().size());
        // Filtering by the NEWS ordinal returns only the NEWS entry and leaves out the VIDEO one.
        assertEquals(Collections.singletonList("Auto show opens"),
                headLines(manager.getBookmarksList(BookmarkManager.BusinessObjectType.NEWS.ordinal())));
        // Index 1 of the raw list holds the JSON of the story added first, which matches the
        // newest-first order.
        assertTrue(manager.getRawBookmarkList().get(1).contains("\"HeadLine\":\"Auto show opens\""));
        // getUnUpdatedMSID lists ids oldest first and stops at the given count: with 5 both ids
        // come back, and with 1 only 202 does.
        assertEquals(Arrays.asList("202", "204"), manager.getUnUpdatedMSID(5));
        assertEquals(Collections.singletonList("202"), manager.getUnUpdatedMSID(1));

        ArrayList<BusinessObject> fetched = new ArrayList<>();
        fetched.add(story("202", "Auto show opens with forty launches"));
        fetched.add(story("999", "Not bookmarked"));
        // The fetched list holds a new version of 202 and an id, 999, that was never bookmarked;
        // afterwards 202 no longer counts as un-updated.
        manager.updateDB(fetched);
        assertEquals(Collections.singletonList("204"), manager.getUnUpdatedMSID(5));
        // After a restart 204 still leads and 202 shows the fetched headline, so updateDB rewrites
        // a row's stored JSON and keeps its place.
        assertEquals(Arrays.asList("Fuel prices", "Auto show opens with forty launches"),
                headLines(restart().getBookmarksList()));
    }
}
