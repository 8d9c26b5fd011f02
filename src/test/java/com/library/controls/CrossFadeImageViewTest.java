/*
 * Tests CrossFadeImageView.bindImage and its ImageDownloaderCrossFade caches against the stub
 * server, with native graphics so that drawn pixels can be read. The first bind downloads once and
 * fades in. A second bind is served from memory during the call itself. After reclaimMemory, a
 * bind reads the disk asynchronously without a new request. A failing URL keeps the download mark
 * drawn and never calls the listener. Helpers attach a 100x100 view, pump the main looper, draw
 * the view and read its centre pixel, and compare colours with a small tolerance.
 */
package com.library.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.FrameLayout;

import com.library.util.ImageDownloaderCrossFade;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

// Tested alone: a plain Application, so that the app's own start does not run first
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CrossFadeImageViewTest {

    private static final int PNG_COLOUR = 0xFF1E88E5;      // stubs/data/images/solid.png
    private static final int MARK_COLOUR = 0xFF757575;     // res/drawable/ic_action_download.png

    private static CrossFadeImageView newView(Activity activity) {
        // Attaching the view to the activity's content gives it a window to draw in.
        CrossFadeImageView view = new CrossFadeImageView(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(view, new FrameLayout.LayoutParams(100, 100));
        return view;
    }

    /** Runs the main looper until the list holds count bitmaps, or for about a tenth of rounds seconds. */
    private static void waitFor(List<Bitmap> loaded, int count, int rounds) throws InterruptedException {
        // Each round idles the main looper and then sleeps 10 ms, stopping early once the list
        // holds count bitmaps. For example, 1000 rounds give at most about 10 s of sleep.
        for (int i = 0; i < rounds && loaded.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The downloader re-encodes an opaque picture as JPEG, which moves each channel a little. */
    private static void assertColour(int expected, int actual) {
        // Compares all four 8-bit channels, alpha included, with a tolerance of 4. For example, an
        // expected blue of 0xE5 accepts anything from 0xE1 to 0xE9.
        for (int shift = 0; shift < 32; shift += 8) {
            int diff = ((expected >>> shift) & 0xFF) - ((actual >>> shift) & 0xFF);
            assertTrue(String.format("%08x is not %08x", actual, expected), Math.abs(diff) <= 4);
        }
    }

    private static int centrePixel(CrossFadeImageView view) {
        view.measure(100, 100);
        // layout fixes the bounds at 100x100, so the centre pixel is sampled at (50, 50) whatever
        // the measure pass gives.
        view.layout(0, 0, 100, 100);
        Bitmap shot = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(50, 50);
    }

    @Test
    public void bindImageDownloadsOnceThenServesFromMemoryThenFromDisk() throws Exception {
        StubServer server = StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A unique query string keeps this URL out of any cache from an earlier run. Hits are
        // counted by path, without the query.
        String url = StubServer.BASE + "/images/solid.png?run=" + System.nanoTime();
        int hitsBefore = server.hits("/images/solid.png");
        List<Bitmap> loaded = new ArrayList<>();

        CrossFadeImageView first = newView(activity);
        first.bindImage(url, loaded::add);
        // Waits for the first download for up to 1000 rounds.
        waitFor(loaded, 1, 1000);
        assertEquals(1, loaded.size());
        assertColour(PNG_COLOUR, loaded.get(0).getPixel(3, 3));
        centrePixel(first);   // the first frame starts the fade-in
        // One second of looper time lets the fade-in run to its end before the pixel is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertColour(PNG_COLOUR, centrePixel(first));
        // Exactly one request reached the server for this picture.
        assertEquals(hitsBefore + 1, server.hits("/images/solid.png"));

        // memory cache: the picture is there before the main looper runs again
        CrossFadeImageView second = newView(activity);
        second.bindImage(url, loaded::add);
        // The listener has already run, inside bindImage, without idling the looper.
        assertEquals(2, loaded.size());
        assertColour(PNG_COLOUR, centrePixel(second));

        // disk cache once the memory cache is dropped; the server is not asked again
        ImageDownloaderCrossFade.getInstance().reclaimMemory();
        CrossFadeImageView third = newView(activity);
        third.bindImage(url, loaded::add);
        // The disk read has not delivered yet, so the count stays at 2 until the looper runs.
        assertEquals(2, loaded.size());
        waitFor(loaded, 3, 1000);
        assertEquals(3, loaded.size());
        assertColour(PNG_COLOUR, centrePixel(third));
        // The disk copy served the third view, so the server still saw only the first request.
        assertEquals(hitsBefore + 1, server.hits("/images/solid.png"));
    }

    @Test
    public void aFailingUrlLeavesTheDownloadMarkAndCallsNoListener() throws Exception {
        StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Bitmap> loaded = new ArrayList<>();
        CrossFadeImageView view = newView(activity);

        // The stub server has no such image.
        view.bindImage(StubServer.BASE + "/images/missing.png", loaded::add, android.widget.ImageView.ScaleType.FIT_XY);
        waitFor(loaded, 1, 200);   // nothing comes: the whole wait runs out

        assertTrue(loaded.isEmpty());
        // No picture is ever set on the view.
        assertNull(view.getDrawable());
        // The mark is drawn from the app's own drawable and is never re-encoded, so its colour is
        // compared exactly.
        assertEquals(MARK_COLOUR, centrePixel(view));
    }
}
