package com.et.mini.slideshow.detailView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose pages come from an OnGetViewCalledListner, and which reports a swipe past its
 * first or last page to an OnSwipeOutListener.
 */
public class SlideShowCustomViewPager extends ViewPager {

  private OnSwipeOutListener mOnSwipeOutListener;
  /**
   * X of the last ACTION_DOWN in the pager's own coordinates. The swipe distance on lift is
   * measured from it.
   */
  private float mStartDragX;

  public SlideShowCustomViewPager(Context context) {
    super(context);
  }

  public SlideShowCustomViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Replaces the adapter with one of count pages built by listner.
   */
  public void setAdapterParams(int count, OnGetViewCalledListner listner) {
    SlideShowCustomViewPagerAdapter adapter = new SlideShowCustomViewPagerAdapter(count, listner);
    adapter.setViewPager(this);
    setAdapter(adapter);
  }

  /**
   * Width to height ratio the pages are sized to from the screen width; -1, as here, keeps the
   * pager's own layout size.
   */
  public float getFullScreenWidthAspectRatio() {
    return -1;
  }

  public void setOnSwipeOutListener(OnSwipeOutListener listener) {
    mOnSwipeOutListener = listener;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Checked before the pager handles the lift, so getCurrentItem is still the page the drag
    // started on.
    if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
      mStartDragX = ev.getX();
    } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mOnSwipeOutListener != null
        && getAdapter() != null) {
      float dx = ev.getX() - mStartDragX;
      // A lift within the touch slop of the down point is a tap, not a swipe, so it reports
      // nothing.
      int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
      // A positive dx means the finger moved right, toward earlier pages. For example, with a slop
      // of 16 px, a 40 px rightward drag on page 0 is a swipe out at the start.
      if (dx > slop && getCurrentItem() == 0) {
        mOnSwipeOutListener.onSwipeOutAtStart();
      } else if (dx < -slop && getCurrentItem() == getAdapter().getCount() - 1) {
        mOnSwipeOutListener.onSwipeOutAtEnd();
      }
    }
    // Always passed on, so the pager still scrolls and settles. The listener is told as well, not
    // instead.
    return super.dispatchTouchEvent(ev);
  }

  public interface OnGetViewCalledListner {
    View onGetViewCalled(int position, ViewGroup parent);
  }

  public interface OnGetTitleCalledListner {
    CharSequence onGetTitleCalled(int position);
  }

  public interface OnSwipeOutListener {
    void onSwipeOutAtStart();

    void onSwipeOutAtEnd();
  }
}
