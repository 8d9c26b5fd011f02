/*
 * Checks the slide-show pager on its own in a plain activity. Three text pages come from the
 * lambda given to setAdapterParams, and a listener counts swipes out of either end. Each swipe is
 * three dispatched touch events followed by a looper idle, so paging settles before the next
 * swipe. The test visits pages 0, 1 and 2 and expects a rightward swipe on the first page and a
 * leftward swipe on the last to be counted, and no other.
 */
package com.et.mini.slideshow.detailView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pager a slide-show pages in: its pages come from the listener, a swipe past either end is reported. */
// Tested alone: a plain Application, so that the app's own start does not run first
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlideShowCustomViewPagerTest {

    private SlideShowCustomViewPager pager;
    /**
     * outs[0] counts swipe-outs at the start and outs[1] swipe-outs at the end.
     */
    private final int[] outs = new int[2];

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        pager = new SlideShowCustomViewPager(activity);
        activity.setContentView(pager);
        // Page positions are zero-based, so the pages read "slide 1" to "slide 3".
        pager.setAdapterParams(3, (position, parent) -> {
            TextView page = new TextView(parent.getContext());
            page.setText("slide " + (position + 1));
            return page;
        });
        pager.setOnSwipeOutListener(new SlideShowCustomViewPager.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtStart() {
                outs[0]++;
            }

            @Override
            public void onSwipeOutAtEnd() {
                outs[1]++;
            }
        });
        // Runs pending main-looper work, such as layout, before any swipe is sent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void swipe(float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void swipesPastTheFirstOrLastSlideAreReportedAndOthersAreNot() {
        // On page 0, a drag to the right from x 50 to x 250 goes past the start and is counted
        // once.
        swipe(50, 250);
        assertEquals(1, outs[0]);
        assertEquals(0, outs[1]);

        pager.setCurrentItem(1, false);
        // From the middle page, a leftward swipe and then a rightward one stay inside the pages,
        // so neither count changes.
        swipe(250, 50);
        swipe(50, 250);
        assertEquals(1, outs[0]);
        assertEquals(0, outs[1]);

        pager.setCurrentItem(2, false);
        // On the last page, a leftward drag goes past the end and is counted once.
        swipe(250, 50);
        assertEquals(1, outs[0]);
        assertEquals(1, outs[1]);
    }
}
