/*
 * Pager adapter that hands page creation and titles to listener callbacks supplied by
 * SlideShowCustomViewPager. The page count is fixed by the constructor and changed with setCount.
 * setViewPager must be called before the first instantiateItem, which reads the pager's aspect
 * ratio. Each page view is its own key object.
 */
package com.et.mini.slideshow.detailView;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

class SlideShowCustomViewPagerAdapter extends PagerAdapter {

  private int mPageCount = 0;
  private Boolean hasLayoutDimenSet = false;
  private SlideShowCustomViewPager mPager;
  private SlideShowCustomViewPager.OnGetViewCalledListner onGetViewCalledListner;
  private SlideShowCustomViewPager.OnGetTitleCalledListner onGetTitleCalledListner;

  SlideShowCustomViewPagerAdapter(int count,
      SlideShowCustomViewPager.OnGetViewCalledListner listner) {
    mPageCount = count;
    onGetViewCalledListner = listner;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public int getCount() {
    return mPageCount;
  }

  /**
   * This method is overridden to get the callback and call the implementation of
   * {@link SlideShowCustomViewPager.OnGetTitleCalledListner}.
   *
   * @param position - Page position
   * @return the title of the page
   */
  @Override
  public CharSequence getPageTitle(int position) {
    if (onGetTitleCalledListner != null) {
      return onGetTitleCalledListner.onGetTitleCalled(position);
    }
    return "";
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    View view = onGetViewCalledListner.onGetViewCalled(position, container);

    // Runs once, on the first page created with an aspect ratio other than -1: the container is
    // sized to full screen width and width divided by ratio. Example: 1080 px at ratio 1.5 gives
    // 720 px height.
    if (mPager.getFullScreenWidthAspectRatio() != -1 && !hasLayoutDimenSet) {
      int screenWidth = mPager.getResources().getDisplayMetrics().widthPixels;
      float height = screenWidth / (mPager.getFullScreenWidthAspectRatio());
      container.getLayoutParams().width = screenWidth;
      container.getLayoutParams().height = (int) height;
      hasLayoutDimenSet = true;
    }

    // The view itself is returned as the page key, so isViewFromObject compares identity and
    // destroyItem can remove it directly.
    container.addView(view, 0);

    return view;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {

    return (view == object);
  }

  /**
   * Only stores the count; the pager picks it up after notifyDataSetChanged.
   */
  void setCount(int count) {
    mPageCount = count;
  }

  void setOnGetTitleCalledListner(
      SlideShowCustomViewPager.OnGetTitleCalledListner onGetTitleCalledListner) {
    this.onGetTitleCalledListner = onGetTitleCalledListner;
  }

  void setViewPager(SlideShowCustomViewPager pager) {
    this.mPager = pager;
  }
}
