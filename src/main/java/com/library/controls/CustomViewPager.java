/*
 * Wraps ViewPager so a caller can supply pages through one callback, fix the height from the
 * width, page forward on a timer, and keep touches away from a scrolling parent. The auto-scroll
 * runnable reposts itself each time it runs. It is posted only while the pager is attached:
 * setAutoScrollEnabled or onAttachedToWindow starts it, and onDetachedFromWindow removes it. The
 * adapter built in setAdapterParams asks the listener for each page and does the adding and
 * removing in the container itself.
 */
package com.library.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose pages come from a callback, with an optional fixed aspect ratio (height =
 * width / ratio), automatic paging that wraps around, and a mode for sitting inside a vertically
 * scrolling list, where it keeps horizontal swipes from the list.
 */
public class CustomViewPager extends ViewPager {

    /**
     * Returns the page for an index; the adapter adds it to the container, so the implementation
     * must not.
     */
    public interface OnGetViewCalledListner {
        View onGetViewCalled(int index, ViewGroup container);
    }

    private float mAspectRatio;
    private int mAutoScrollMillis;
    private boolean mIsInsideVerticalScrollView;

    private final Runnable mAutoScroll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Wraps with modulo: with 3 pages, page 2 moves to (2 + 1) % 3 = 0. With no
                // adapter or one page, the move is skipped but the runnable still reposts.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            // Reposts every tick even with nothing to scroll, so paging starts once the adapter
            // has more than one page.
            postDelayed(this, mAutoScrollMillis);
        }
    };

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapterParams(final int pageCount, final OnGetViewCalledListner listner) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The returned view must have no parent, since addView throws when the child is
                // already attached elsewhere.
                View page = listner.onGetViewCalled(position, container);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages serve as their own keys, so identity matches a child to the object
                // instantiateItem returned.
                return view == object;
            }
        });
    }

    public void setFullScreenWidthAspectRatio(float aspectRatio) {
        mAspectRatio = aspectRatio;
        requestLayout();
    }

    /** Moves to the next page every given number of milliseconds while the pager is shown. */
    public void setAutoScrollEnabled(int millis) {
        mAutoScrollMillis = millis;
        removeCallbacks(mAutoScroll);
        // A detached pager starts later in onAttachedToWindow; zero or less just stops the timer.
        if (millis > 0 && isAttachedToWindow()) {
            postDelayed(mAutoScroll, millis);
        }
    }

    public void setInsideVerticalScrollView(Boolean isInside) {
        mIsInsideVerticalScrollView = isInside;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAspectRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Width 1080 with ratio 1.5 gives an exact height of 720, and the cast truncates; a
            // ratio of zero or less keeps the parent's height spec.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / mAspectRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mIsInsideVerticalScrollView && ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // At each touch-down, asks the parent not to intercept the rest of the gesture, so the
            // list cannot take over a swipe that began on the pager.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoScrollMillis > 0) {
            // Removes first so re-attaching never leaves two auto-scroll callbacks queued.
            removeCallbacks(mAutoScroll);
            postDelayed(mAutoScroll, mAutoScrollMillis);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so a detached pager does not keep reposting itself.
        removeCallbacks(mAutoScroll);
        super.onDetachedFromWindow();
    }
}
