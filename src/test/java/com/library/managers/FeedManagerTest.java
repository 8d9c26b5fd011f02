/*
 * Runs FeedManager end to end against a local StubServer. Each request is built with FeedParams,
 * passed to executeRequest, and awaited by polling a holder that the callback fills on the main
 * looper. The first test follows one section feed through the network, the in-memory cache, the
 * SQLite cache once the memory maps are cleared by reflection, and a forced refresh, and counts
 * server hits at each step. The other tests check the status codes of failures and that callbacks
 * removed by task id never run. setUp starts the server and initialises the database helper, and
 * tearDown clears the manager.
 */
package com.library.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.et.mini.models.HomeNewsItems;
import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

// Tested alone: a plain Application, so that the app's own start does not run first
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedManagerTest {
    /**
     * The path alone is used to count hits on the server, and SECTION is the full URL that is
     * requested.
     */
    private static final String SECTION_PATH = "/feeds/section/top.json";
    private static final String SECTION = StubServer.BASE + SECTION_PATH;
    private static final List<NameValuePair> HEADERS =
            Collections.<NameValuePair>singletonList(new BasicNameValuePair("os", "android"));
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        FeedManager.getInstance().initDBHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        FeedManager.getInstance().clearFeedManager();
    }

    /** Requests as the feed fragments do, and returns the holder its callback fills. */
    private AtomicReference<Response> request(String url, int taskId, boolean refresh) {
        AtomicReference<Response> result = new AtomicReference<>();
        // The callback asserts that it runs on the main looper; since it runs while await idles
        // that looper, a failed check there fails the test.
        FeedParams.FeedParamBuilder builder = new FeedParams.GetParamBuilder(url, response -> {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            result.set(response);
        }).setActivityTaskId(taskId).setModelClassForJson(HomeNewsItems.class)
                .isToBeRefreshed(refresh).setHttpHeaderParams(HEADERS);
        FeedManager.getInstance().executeRequest(builder.build());
        return result;
    }

    /**
     * Polls for up to 10 seconds in 10 ms steps. The main looper is idled on each pass because the
     * callback is expected there, and a Robolectric main looper runs queued work only when idled.
     * A holder still empty at the end fails with "callback did not run".
     */
    private static FeedResponse await(AtomicReference<Response> result) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("callback did not run", result.get());
        return (FeedResponse) result.get();
    }

    private FeedResponse fetch(String url, boolean refresh) throws InterruptedException {
        // The test instance's hashCode serves as the activity task id.
        return await(request(url, hashCode(), refresh));
    }

    private static int rows(FeedResponse response) {
        // Fails at once on an unsuccessful response, before the parsed items are counted.
        assertTrue(response.hasSucceeded());
        return ((HomeNewsItems) response.getBusinessObj()).getNewsItems().size();
    }

    @Test
    public void sectionFeedIsParsedThenServedFromMemoryThenFromSqliteUntilRefreshed() throws Exception {
        // Hits are read before the first fetch and compared as offsets, so hits left by earlier
        // requests in the same process do not matter.
        int hits = server.hits(SECTION_PATH);
        FeedResponse first = fetch(SECTION, false);
        assertEquals(200, first.getStatusCode());
        HomeNewsItems items = (HomeNewsItems) first.getBusinessObj();
        assertEquals(2, items.getNewsItems().size());
        HomeNewsItems.HomeNewsItem story = items.getNewsItems().get(0);
        assertEquals("1001", story.getId());
        assertEquals("Central bank keeps the repo rate unchanged", story.getHeadLine());
        // "Image" comes as one object in the first row and as an array in the second.
        assertEquals(1, story.getImagesArray().size());
        assertEquals(1, items.getNewsItems().get(1).getImagesArray().size());
        assertEquals("1", items.getmPagination().getTotalPages());
        // The first fetch reached the server exactly once.
        assertEquals(hits + 1, server.hits(SECTION_PATH));

        // assertSame rather than equals: the second fetch must return the very object parsed the
        // first time, and the hit count is unchanged, so it was served from memory.
        assertSame(items, fetch(SECTION, false).getBusinessObj());
        assertEquals(hits + 1, server.hits(SECTION_PATH));

        // A new process starts with empty memory caches; the SQLite cache still answers.
        for (String name : new String[] {"hmpCache", "hmpUrlTimeStamp"}) {
            // Both static maps are cleared by field name through reflection; renaming either field
            // makes getDeclaredField throw.
            Field field = FeedManager.class.getDeclaredField(name);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(null)).clear();
        }
        // With memory empty the response still holds both rows and the second id while the hit
        // count is unchanged, so they were read from SQLite.
        FeedResponse fromDb = fetch(SECTION, false);
        assertEquals(2, rows(fromDb));
        assertEquals("1002", ((HomeNewsItems) fromDb.getBusinessObj()).getNewsItems().get(1).getId());
        assertEquals(hits + 1, server.hits(SECTION_PATH));

        // With refresh set to true both caches are passed over and the server is hit a second
        // time.
        assertEquals(2, rows(fetch(SECTION, true)));
        assertEquals(hits + 2, server.hits(SECTION_PATH));
    }

    @Test
    public void missingFeedAndNonJsonBodyFailWithTheirStatusAndStillCallBack() throws Exception {
        // A path the server does not have gives a failed response that carries the HTTP 404.
        FeedResponse missing = fetch(StubServer.BASE + "/feeds/section/none.json", false);
        assertFalse(missing.hasSucceeded());
        assertEquals(404, missing.getStatusCode());

        // A body that is not JSON fails with -1201 instead of an HTTP code, and no business object
        // is set.
        FeedResponse html = fetch(StubServer.BASE + "/feeds/maintenance.html", false);
        assertFalse(html.hasSucceeded());
        assertEquals(-1201, html.getStatusCode());
        assertNull(html.getBusinessObj());
    }

    @Test
    public void removedCallbacksAreNotCalled() throws Exception {
        // The request is queued under task id 7 and its callbacks are removed straight away; the
        // test relies on that removal coming before the result is delivered.
        AtomicReference<Response> removed = request(SECTION, 7, false);
        FeedManager.getInstance().removeCallBacks(7);
        // One worker runs the jobs in order, so once the later request has called back the
        // earlier one has finished too.
        assertEquals(404, fetch(StubServer.BASE + "/feeds/section/none.json", false).getStatusCode());
        // The holder is still empty, so the removed callback never ran even though its request was
        // queued first.
        assertNull(removed.get());
    }
}
