package com.et.mini.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.melmenix.library.interfaces.MultiListInterfaces;
import com.et.mini.models.HomeNewsItems;
import com.etauto.R;
import com.library.controls.CustomViewPager;
import com.library.controls.IndicatingViewPager;

import java.util.ArrayList;

/**
 * Builds the home header carousel. The pager is created only once, when the list asks for a fresh
 * row view, so later rebinds reuse it.
 */
public class HomeHeaderView extends BaseView implements MultiListInterfaces.OnMultiListGetViewCalledListner {

    private final int SCROLLER_TIME = 12000;
    private LinearLayout mViewPagerContainer;
    private ArrayList<HomeNewsItems.HomeNewsItem> mNewsItemsArray;

    /**
     * The list is kept by reference; the carousel reads it only when its pages are first built.
     */
    public HomeHeaderView(Context mContext, ArrayList<HomeNewsItems.HomeNewsItem> newsItemsArray) {
        super(mContext);
        this.mNewsItemsArray = newsItemsArray;
    }

    @Override
    public View onGetViewCalled(View convertView, ViewGroup parent, Object object, Boolean isView) {
        // The pager is built only here, so a recycled header row keeps its existing pages and
        // never picks up a changed list.
        if (convertView == null) {
            convertView = super.getNewView(R.layout.home_header_view, parent);
            mViewPagerContainer = (LinearLayout) convertView.findViewById(R.id.home_header_pager_container);
            Adding_circularheadimage(mNewsItemsArray);
        }
        return convertView;
    }

    /**
     * Pages are looked up by index in the list, so it must hold at least four items or building a
     * page fails.
     */
    private void Adding_circularheadimage(final ArrayList<HomeNewsItems.HomeNewsItem> NewsItemsArray) {
        //CREATE OBJECT OF CustomViewPager
        final CustomViewPager mCircularHeaderImage = new CustomViewPager(mContext);

        // WE PASS THE FIXED NUMBER OF PAGES (4) ALONG WITH THE VIEW FOR EACH PAGE
        mCircularHeaderImage.setAdapterParams(4, new CustomViewPager.OnGetViewCalledListner() {

            @Override
            public View onGetViewCalled(int index, ViewGroup container) {
                //CREATING NEW VIEW TO LOAD THE XML FILE FOR THE PAGER
                HomeHeaderPagerItemView mHomeHeaderPagerItemView = new HomeHeaderPagerItemView(mContext, NewsItemsArray);

                //PASSING THE VIEW TO BE ADDED TO INDIVIDUAL PAGE
                return mHomeHeaderPagerItemView.getPopulatedView(null, container, NewsItemsArray.get(index));
            }
        });

        //SETTING ASPECT RATIO TO WRAP THE AUTO VIEWPAGER WIDTH AND RESPECTIVE HEIGHT
        mCircularHeaderImage.setFullScreenWidthAspectRatio(1.34f);
        //SETTING AUTO CAROUSEL FUNCTION WITHIN A PRECISE TIME(MILLISECONDS)
        mCircularHeaderImage.setAutoScrollEnabled(SCROLLER_TIME);
        // Marks the pager as sitting inside a vertical scroll view so horizontal swipes reach the
        // pager and do not scroll the list.
        mCircularHeaderImage.setInsideVerticalScrollView(Boolean.TRUE);

        //CREATING OBJECT FOR THE IndicatingViewPager WHICH BASICALLY HELPS US IN CREATING INDICATOR DOTS
        final IndicatingViewPager pagerIndicator = new IndicatingViewPager(mContext);

        //FUNCTIONS TO SET THE RADIUS OF THE INDICATOR DOTS
        pagerIndicator.setRadius(8);

        //SETTING THE MARGIN BETWEEN THE INDICATOR DOTS
        pagerIndicator.setCircleMargin(14);

        // The indicator has to be bound to the pager before it is added, because only the
        // indicator is placed in the container.
        pagerIndicator.setViewPager(mCircularHeaderImage);

        //ADDING LISTENER TO THE CREATED CUSTOM VIEW PAGER AND ITS FUNCTIONS FOR TRANSFORMING INDICATOR DOTS
        mCircularHeaderImage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted dot in step with the page that auto scroll or a swipe
                // brings into view.
                pagerIndicator.onIndicatorPageChangeListener(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //FUNCTIONS TO ADD THE PAGER VIEWS AND THE INDICATOR DOTS
        mViewPagerContainer.addView(pagerIndicator);


    }
}
