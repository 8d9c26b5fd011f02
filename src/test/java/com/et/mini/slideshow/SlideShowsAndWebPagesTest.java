/*
 * Exercises slide-show grids and detail pages, a web-page row, the live-blog page, the zoomed
 * story image and type-based deep links, each opened through AppDriver against the stub server.
 * Before each test two singletons are reset, the feed manager's database is set up and its cache
 * cleared, and the stub server is started. Tests that change what a path returns have it restored
 * after the test. A screen is identified by its resumed fragment and by the texts under the
 * content frame. The grid is scrolled to its first or last row before it is read, because a
 * RecyclerView only has views for the rows it has laid out.
 */
package com.et.mini.slideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.et.mini.AppDriver;
import com.et.mini.activities.BaseActivity;
import com.et.mini.activities.FragmentContainerActivityMidaVex;
import com.et.mini.fragments.WebViewFragmentWithTitle;
import com.et.mini.slideshow.combine.SlideShowGridFragment;
import com.et.mini.slideshow.detailView.SlideShowCustomViewPager;
import com.et.mini.slideshow.detailView.SlideShowDetailFragment;
import com.et.mini.storyDetail.infographic.ImageDetailFragment;
import com.et.mini.video.commonPlayer.CommonVideoPlayActivity;
import com.etauto.R;
import com.library.managers.FeedManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import stubserver.StubServer;

/** Slide-show grids and pages, a web row, the live blog, the zoomed story image and the deep links to them. */
@RunWith(RobolectricTestRunner.class)
public class SlideShowsAndWebPagesTest {

    @Before
    public void freshApp() throws Exception {
        AppDriver.resetSingletons("com.library.managers.FeedManager", "com.et.mini.managers.GDPRInitializeManager");
        // the feed manager's memory cache is static and outlives its instance: a fresh app has none
        FeedManager.getInstance().initDBHelper(RuntimeEnvironment.getApplication());
        // Clearing after initDBHelper leaves the feed manager with a database but no cached feeds.
        FeedManager.getInstance().clearFeedManager();
        StubServer.start();
    }

    /** A feed item with no content type, image or web URL. */
    private static final String BARE_ITEM = "{\"NewsItemId\":\"501\",\"HeadLine\":\"A bare item\"}";
    /**
     * Paths whose bodies some tests replace; each is set back after every test.
     */
    private static final String[] SERVED = {"/slideshow302", "/slides.json", "/leftmenu-commodities.json", "/slideshow/bikes"};

    @After
    public void serveTheDataFilesAgain() {
        // Serving null for a path is how the tests go back to the path's data file, so a replaced
        // body never reaches the next test; the server is fetched through start() again here, not
        // kept in a field.
        for (String path : SERVED) {
            StubServer.start().serve(path, null);
        }
    }

    /** Opens the home screen, then the app's screen for a deep link as a link into it would. */
    private static Activity deepLink(int screen, String p1, String p2) throws Exception {
        // The home screen opens first, so the deep-linked screen starts on top of it.
        AppDriver.launch(null);
        // The screen id and two params choose what the container activity shows, for example
        // slideshow_list with "autos" for the autos grid.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivityMidaVex.class)
                .putExtra(BaseActivity.EXTRA_SCREEN_ID, screen)
                .putExtra(BaseActivity.EXTRA_PARAM1, p1).putExtra(BaseActivity.EXTRA_PARAM2, p2);
        return AppDriver.start(intent);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(Activity activity, Class<T> type) {
        // Only a resumed fragment counts, so one that is still held but paused is skipped; null
        // means no fragment of that type is resumed.
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isResumed()) {
                return (T) fragment;
            }
        }
        return null;
    }

    private static List<String> texts(Activity activity) {
        return AppDriver.texts(activity.findViewById(R.id.content_frame));
    }

    /** Scrolls the grid to the given row, as a user does, and tells whether the text is shown. */
    private static boolean gridShows(Activity activity, boolean toLast, String text) {
        RecyclerView grid = activity.findViewById(R.id.rvContacts);
        // A grid with no adapter yet counts as zero rows and is not scrolled; with 4 rows, toLast
        // scrolls to position 3.
        int count = grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
        if (count > 0) {
            grid.scrollToPosition(toLast ? count - 1 : 0);
        }
        return texts(activity).contains(text);
    }

    private static void swipeLeft(View view) {
        // The three events, 50 ms apart, drag from x 250 to x 50 at mid-height, a leftward drag of
        // 200 px; the idle afterwards lets the pager settle.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, y, 0));
        AppDriver.idle();
    }

    @Test
    public void slideShowGridLoadsMoreAndAShowSwipesIntoTheNextAndSharesAndTheLastShowIsTheEnd() throws Exception {
        // The count is read first so that the check after is relative: opening the grid must
        // request page 2 exactly once.
        int pageTwoHits = StubServer.start().hits("/slideshow/autos&page=2");
        Activity app = deepLink(R.id.slideshow_list, "autos", null);
        assertNotNull(shown(app, SlideShowGridFragment.class));
        AppDriver.waitUntil(() -> gridShows(app, true, "Bikes at the show"), 20000);
        assertEquals(pageTwoHits + 1, StubServer.start().hits("/slideshow/autos&page=2"));
        // Four rows once page 2 has been added to page 1.
        assertEquals(4, ((RecyclerView) app.findViewById(R.id.rvContacts)).getAdapter().getItemCount());
        AppDriver.waitUntil(() -> gridShows(app, false, "Auto show: the launches"), 10000);

        assertTrue(AppDriver.clickText(app.findViewById(R.id.rvContacts), "Auto show: the launches"));
        // The "(1/2) " marker shows the first slide of a two-slide show, and the hatchback text
        // shows that slide's content.
        AppDriver.waitUntil(() -> texts(app).contains("Auto show: the launches (1/2) "), 20000);
        assertTrue(texts(app).contains("The electric hatchback"));
        SlideShowCustomViewPager pager = app.findViewById(R.id.story_pager);
        // Jumps to the last slide without animation, so that the next swipe goes past the end of
        // the show.
        pager.setCurrentItem(1, false);
        AppDriver.idle();
        // a next show that fails to load leaves this one up, and a later swipe loads the next show
        StubServer.start().serve("/slideshow302", "Service unavailable");
        swipeLeft(pager);
        AppDriver.waitUntil(() -> !texts(app).contains("Loading next slide-show"), 5000);
        assertEquals("Auto show: the launches", app.getTitle().toString());
        // The next show's data file is served again.
        StubServer.start().serve("/slideshow302", null);
        swipeLeft(pager);
        AppDriver.waitUntil(() -> texts(app).contains("Concept cars of the year (1/3) "), 20000);
        // the "Loading next slide-show" overlay goes before the show can be shared
        AppDriver.waitUntil(() -> !texts(app).contains("Loading next slide-show"), 5000);
        // After the next show loads, the pager is back on slide 0 and the activity title has
        // changed to the new show.
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Concept cars of the year", app.getTitle().toString());

        shadowOf(app).clickMenuItem(R.id.menu_story_share);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the title, a newline, the show's web URL, a newline and the share
        // message; startsWith allows anything after that.
        assertTrue(text, text.startsWith("Concept cars of the year\n" + StubServer.BASE + "/pages/slideshow-302.html\n"
                + app.getString(R.string.STORY_SHARE_MSG)));

        // a second show from the same grid: past the last show there is no other
        app.onBackPressed();
        // Back returns to the grid; Bikes is its last row, so a swipe past Bikes's only slide
        // finds no next show.
        AppDriver.waitUntil(() -> gridShows(app, true, "Bikes at the show"), 10000);
        assertTrue(AppDriver.clickText(app.findViewById(R.id.rvContacts), "Bikes at the show"));
        AppDriver.waitUntil(() -> texts(app).contains("Bikes at the show (1/1) "), 20000);
        swipeLeft(app.findViewById(R.id.story_pager));
        AppDriver.settle(1000);
        // One second after the swipe, the earlier show has not come back and the title has not
        // changed.
        assertFalse(texts(app).contains("Auto show: the launches (1/2) "));
        assertEquals("Bikes at the show", app.getTitle().toString());
    }

    @Test
    @Config(qualifiers = "w411dp-h860dp-xhdpi")
    public void aHomeSlideshowsCardOpensItsShow() throws Exception {
        // The data file is read from the working directory, and BARE_ITEM is put in as the first
        // element of its first array, so the home cards gain an item with no type.
        String slides = new String(Files.readAllBytes(Paths.get("stubs/data/slides.json")), "UTF-8");
        StubServer.start().serve("/slides.json", slides.replaceFirst("\\[", "[" + BARE_ITEM + ","));
        Activity home = AppDriver.launch(null);
        AppDriver.waitUntil(() -> texts(home).contains("Concept cars of the year"), 30000);
        // a card without a content type, image or web URL is listed and opens nothing
        assertTrue(AppDriver.clickText(home.findViewById(R.id.content_frame), "A bare item"));
        // Tapping the bare card must only not fail; the real card is tapped next.
        AppDriver.idle();
        assertTrue(AppDriver.clickText(home.findViewById(R.id.content_frame), "Concept cars of the year"));
        AppDriver.waitUntil(() -> texts(home).contains("Concept cars of the year (1/3) "), 20000);
        assertNotNull(shown(home, SlideShowDetailFragment.class));
    }

    @Test
    public void aSlidesSectionListsItsItemsOnceAndPagesOnInTheSectionPicked() throws Exception {
        // A section template with %s for the name and the path, filled in twice to give the menu
        // entry a Bikes section and a Cars section.
        String section = "{\"name\":\"%s\",\"template\":\"Slides\",\"subsections\":\"no\",\"defaulturl\":\"" + StubServer.BASE + "%s\"}";
        StubServer server = StubServer.start();
        server.serve("/leftmenu-commodities.json", "{\"Item\":[" + String.format(section, "Bikes", "/slideshow/bikes") + ","
                + String.format(section, "Cars", "/slideshow/autos") + "]}");
        // the second of its two pages fails
        server.serve("/slideshow/bikes", "{\"NewsItem\":[" + BARE_ITEM + ",{\"NewsItemId\":\"303\",\"content_type\":\"SlideShow\","
                + "\"HeadLine\":\"Bikes at the show\",\"Details\":\"" + StubServer.BASE + "/slideshow303\"}],"
                + "\"Pagination\":{\"TotalPages\":\"2\",\"PageNo\":\"1\"}}");
        // The Bikes feed says it has 2 pages while it serves page 1; page 2 has no served body of
        // its own.
        Activity app = AppDriver.launch(null);
        AppDriver.waitUntil(() -> texts(app).contains("Markets open higher on strong earnings"), 30000);
        AppDriver.openFromMenu(app, "Markets", "Commodities");
        // Waits for the page-2 request and for the bare item; the settle lets the failing page
        // finish, and the grid must then still hold each item just once, two rows in all.
        AppDriver.waitUntil(() -> server.hits("/slideshow/bikes&page=2") > 0 && gridShows(app, false, "A bare item"), 20000);
        AppDriver.settle(1000);
        RecyclerView grid = app.findViewById(R.id.rvContacts);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertTrue(AppDriver.clickText(grid, "A bare item"));
        AppDriver.idle();
        assertTrue(AppDriver.clickText(grid, "Bikes at the show"));
        AppDriver.waitUntil(() -> texts(app).contains("Bikes at the show (1/1) "), 20000);
        app.onBackPressed();

        // the drop-down set up again reloads Bikes, whose second page fails again: let that end first
        AppDriver.waitUntil(() -> server.hits("/slideshow/bikes&page=2") > 1 && grid.getAdapter().getItemCount() == 2, 10000);
        // a pick is delivered once, through the spinner's layout; the test host's setSelection(int) also calls the listener itself
        AppDriver.first(app.findViewById(R.id.toolbar), Spinner.class).setSelection(1, false);
        // Cars serves the autos feed, whose last row is "Motor show guide"; four rows and no bare
        // item show that the grid was replaced, not added to.
        AppDriver.waitUntil(() -> gridShows(app, true, "Motor show guide"), 20000);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertFalse(gridShows(app, false, "A bare item"));
    }

    @Test
    public void aWebRowAndTheLiveBlogLoadTheirPages() throws Exception {
        // "Motor show guide" is a web row: it opens the titled web-view fragment, which loads that
        // row's page URL.
        Activity app = deepLink(R.id.slideshow_list, "autos", null);
        AppDriver.waitUntil(() -> gridShows(app, true, "Motor show guide"), 20000);
        assertTrue(AppDriver.clickText(app.findViewById(R.id.rvContacts), "Motor show guide"));
        AppDriver.waitUntil(() -> shown(app, WebViewFragmentWithTitle.class) != null, 10000);
        assertEquals("Motor show guide", app.getTitle().toString());
        assertEquals(StubServer.BASE + "/pages/motor-show.html",
                shadowOf((WebView) app.findViewById(R.id.fragment_webView)).getLastLoadedUrl());

        // A launch typed live-blog with a detail_url loads that page in the same kind of web-view
        // fragment.
        Intent extras = new Intent().putExtra("type", "live-blog")
                .putExtra("detail_url", StubServer.BASE + "/pages/liveblog.html");
        Activity blog = AppDriver.launch(extras);
        AppDriver.waitUntil(() -> shown(blog, WebViewFragmentWithTitle.class) != null, 10000);
        assertEquals(StubServer.BASE + "/pages/liveblog.html",
                shadowOf((WebView) blog.findViewById(R.id.fragment_webView)).getLastLoadedUrl());
    }

    @Test
    public void aStoryImageOpensZoomableUnderASeeThroughBar() throws Exception {
        // Article 201 is opened by deep link; its zoom icon opens the image detail, shown with a
        // gradient toolbar and an empty title.
        Activity app = AppDriver.launch(new Intent().putExtra("type", "article").putExtra("article_id", "201"));
        AppDriver.waitUntil(() -> app.findViewById(R.id.imgZoom) != null, 30000);
        app.findViewById(R.id.imgZoom).performClick();
        AppDriver.waitUntil(() -> shown(app, ImageDetailFragment.class) != null, 10000);
        AppDriver.waitUntil(() -> ((android.widget.ImageView) app.findViewById(R.id.showcase_image)).getDrawable() != null, 20000);
        Toolbar bar = app.findViewById(R.id.toolbar);
        assertTrue(bar.getBackground() instanceof GradientDrawable);
        assertEquals("", app.getTitle().toString());
    }

    @Test
    public void eachDeepLinkLandsOnItsScreen() throws Exception {
        // A slide-shows link uses article_id and msg to open the show at its first slide.
        Activity show = AppDriver.launch(new Intent().putExtra("type", "slide-shows").putExtra("article_id", "302")
                .putExtra("msg", "Concept cars of the year"));
        AppDriver.waitUntil(() -> texts(show).contains("Concept cars of the year (1/3) "), 20000);
        assertNotNull(shown(show, SlideShowDetailFragment.class));

        // The video_section link opens the video list, titled with msg.
        Activity videos = AppDriver.launch(new Intent().putExtra("type", "video_section").putExtra("msg", "Videos"));
        AppDriver.waitUntil(() -> texts(videos).contains("Launch event highlights"), 20000);
        assertEquals("Videos", videos.getTitle().toString());

        Activity video = AppDriver.launch(new Intent().putExtra("type", "videos").putExtra("article_id", "902"));
        // The videos type starts the player, and the player gets a detail_url built from the base,
        // "/videos/" and the id.
        Intent player = shadowOf(video).getNextStartedActivity();
        assertEquals(CommonVideoPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(StubServer.BASE + "/videos/902", player.getStringExtra("detail_url"));
    }
}
