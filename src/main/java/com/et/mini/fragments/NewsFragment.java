/*
 * Shows a paged news feed for one section in a list with header, footer and inline ads. initUI
 * builds a fresh list view, adapter and row list and requests the section's feed. The loadFeedData
 * callback reads the pagination. On page 1 it adds ads and news rows, attaches the list and wires
 * load-more and pull-to-refresh; later pages only append rows and notify the adapter. Load-more,
 * pull-to-refresh, the retry button and the action-bar section dropdown all re-enter loadFeedData
 * or initUI, sharing pageNumber, totalPages, mArrListAdapterParams and the current section.
 */
package com.et.mini.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentActivity;

import com.melmenix.library.MultiItemListView;
import com.melmenix.library.adapters.MultiItemRowAdapter;
import com.melmenix.library.adapters.SingleItemListAdapter;
import com.melmenix.library.helpers.AdapterParams;
import com.et.mini.ETMiniApplication;
import com.et.mini.activities.BaseActivity;
import com.et.mini.adapters.ActionBarSpinnerAdapter;
import com.et.mini.ads.AdSizeManager;
import com.et.mini.ads.DFPAdView;
import com.et.mini.ads.NativeAdManger;
import com.et.mini.ads.NativeListAdView;
import com.et.mini.ads.NativeRectAngleListAdView;
import com.et.mini.managers.GDPRInitializeManager;
import com.et.mini.models.HomeNewsItems;
import com.et.mini.models.LeftMenuModel;
import com.et.mini.views.HomeShortNewsView;
import com.etauto.R;
import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;

import java.util.ArrayList;

public class NewsFragment extends BaseFragment {
    /**
     * Rebuilt by every initUI call; a refreshed list only replaces the shown one once its first
     * page arrives.
     */
    private MultiItemListView mListView;
    /** The list in mNewsContainer, whose pull-to-refresh a failed reload stops. */
    private MultiItemListView mShownListView;

    /**
     * Recreated together with mListView in initUI; ad callbacks notify it once their views load.
     */
    private MultiItemRowAdapter mMultiItemRowAdapter;

    /**
     * mNewsContainer holds the populated list view; mFeedErrorContanier is the error panel with
     * the retry button, hidden again at each initUI.
     */
    private LinearLayout mNewsContainer, mFeedErrorContanier;

    /**
     * One view shared by every news row and also registered as the adapter's additional view;
     * addNewsParams hands it each page's items.
     */
    private HomeShortNewsView mHomeShortNewsView;

    private ProgressBar mProgressBar;

    /**
     * Rows in display order: on page 1 the header ad comes first, then news and inline ad rows;
     * later pages append to this same list, which the adapter already holds.
     */
    private ArrayList<AdapterParams> mArrListAdapterParams;

    /**
     * When set, initUI loads this URL instead of a section's default URL, and setActionBar shows
     * mSectionNewsTitle as the title.
     */
    private String mSectionNewsUrl;

    private String mSectionNewsTitle;

    /**
     * Taken in initUI from getSection(), else from the first of getSections(); the dropdown
     * replaces it on selection.
     */
    private LeftMenuModel.LeftMenuDetails mCurrentSection;

    /**
     * Layout container that NativeAdManger fills with the footer ad when page 1 loads.
     */
    protected LinearLayout footerAdView;

    /**
     * Page number of the last successful response, or 1 when that response has no usable
     * pagination; it stays 0 until a response arrives, which is what makes initUI show the
     * progress bar.
     */
    private int pageNumber = 0;

    /**
     * Cleared by initUIFirstTime and by onCreateView when a kept view is reused, so the automatic
     * first load runs once.
     */
    private boolean isFirstTime = true;

    /**
     * Last parsed response; the header and footer ad methods read their ad data from it.
     */
    private HomeNewsItems mHomeNewsModel;

    /**
     * Total pages from the last response that carried pagination; a response without pagination
     * leaves the earlier value, which the load-more listener compares against.
     */
    private int totalPages;

    /**
     * Passes the response model so the ad manager can build the footer ad into footerAdView at the
     * footer size.
     */
    private void addFooterView() {
        NativeAdManger.getInstace().addFooterView(getActivity(), footerAdView, mHomeNewsModel,
                AdSizeManager.getInstance().getFooterSize());
    }

    private void addHeaderAdView() {
        // No header ad row is added when the GDPR manager reports an EU user.
        if (GDPRInitializeManager.getInstance().isInEU()) {
            return;
        }
        if (mHomeNewsModel != null) {
            if (mHomeNewsModel.getHeader() != null) {
                HomeNewsItems.Header header = mHomeNewsModel.getHeader();
                if (header != null && !TextUtils.isEmpty(header.getad_type())) {
                    FragmentActivity context = getActivity();
                    AdapterParams adapterParams;
                    // ad_type "1" means a banner image with a link, sized by its aspect width and
                    // height; any other non-empty type uses the DFP ad code and is skipped when
                    // that code is empty.
                    if (header.getad_type().equalsIgnoreCase("1")) {
                        int width = header.getAspect_width();
                        int height = header.getAspect_height();
                        String bannerUrl = header.getbanner();
                        String linkUrl = header.getlink();
                        adapterParams = new AdapterParams("", new NativeListAdView(context, width,
                                height, bannerUrl, linkUrl, new NativeListAdView.NativeListAdListener() {
                            @Override
                            public void AdLoaded(View adView) {
                                // The ad row is added before the ad has loaded, so the list is
                                // redrawn once it arrives; a failure leaves the row as it was
                                // added.
                                notifyAdapter();
                            }

                            @Override
                            public void AdFailed(int e) {
                            }
                        }));
                        // Called before addNewsParams on page 1, so this row sits first in the
                        // list.
                        mArrListAdapterParams.add(adapterParams);
                    } else {
                        String adCode = header.getAd_code();
                        if (!TextUtils.isEmpty(adCode)) {
                            adapterParams = new AdapterParams("ADView", new DFPAdView(context, adCode,
                                    new DFPAdView.OnAdProcessListner() {
                                        @Override
                                        public void onAdSuccess(View view) {
                                            notifyAdapter();
                                        }

                                        @Override
                                        public void onAdFailed() {
                                        }
                                    }, AdSizeManager.getInstance().getHeaderSize()));
                            mArrListAdapterParams.add(adapterParams);
                        }
                    }
                }
            }
        }
    }

    /**
     * Makes the same choice as the header ad, but with the rectangle native view and the list ad
     * size, and with no EU check.
     */
    private void addInLineListAdd(HomeNewsItems.HomeNewsItem homeNewsItem) {
        if (homeNewsItem != null) {
            if (homeNewsItem.getContent() != null) {
                HomeNewsItems.content content = homeNewsItem.getContent();
                if (content != null && !TextUtils.isEmpty(content.getad_type())) {
                    AdapterParams adapterParams;
                    if (content.getad_type().equalsIgnoreCase("1")) {
                        String bannerUrl = content.getbanner();
                        String linkUrl = content.getlink();
                        int width = content.getAspect_width();
                        int height = content.getAspect_height();
                        adapterParams = new AdapterParams("", new NativeRectAngleListAdView(mContext, width, height,
                                bannerUrl, linkUrl, new NativeRectAngleListAdView.NativeRectListAdListener() {
                            @Override
                            public void AdLoaded(View adView) {
                                notifyAdapter();
                            }

                            @Override
                            public void AdFailed(int e) {
                            }
                        }));
                        mArrListAdapterParams.add(adapterParams);
                    } else {
                        String adCode = content.getAd_code();
                        if (!TextUtils.isEmpty(adCode)) {
                            adapterParams = new AdapterParams("ADView", new DFPAdView(mContext, adCode,
                                    new DFPAdView.OnAdProcessListner() {
                                        @Override
                                        public void onAdSuccess(View view) {
                                            notifyAdapter();
                                        }

                                        @Override
                                        public void onAdFailed() {
                                        }
                                    }, AdSizeManager.getInstance().getListSize()));
                            mArrListAdapterParams.add(adapterParams);
                        }
                    }
                }

            }
        }
    }

    private void addLoadMoreListner() {
        mMultiItemRowAdapter.setOnLoadMoreListner(new SingleItemListAdapter.MultiListLoadMoreListner() {
            @Override
            public void loadMoreData(int totalItemCount) {
                // totalItemCount from the adapter is used as the last loaded page: with totalPages
                // 5 and totalItemCount 2, page 3 is requested; once it reaches totalPages the
                // listener is removed.
                if (totalPages > totalItemCount) {
                    // The section URL takes precedence over the current section's default URL; the
                    // page is appended with "&", so the base URL must already carry a query
                    // string.
                    if (!TextUtils.isEmpty(mSectionNewsUrl)) {
                        int pageNo = totalItemCount + 1;
                        String sectionUrl = mSectionNewsUrl + "&page=" + pageNo;
                        // Follow-up pages are requested without the refresh flag.
                        loadFeedData(sectionUrl, false);
                    } else {
                        int pageNo = totalItemCount + 1;
                        String sectionUrl = mCurrentSection.getDefaulturl() + "&page=" + pageNo;
                        loadFeedData(sectionUrl, false);
                    }
                } else {
                    mMultiItemRowAdapter.removeLoadMoreListner();
                }
            }
        });
    }

    private void addNewsParams(ArrayList<HomeNewsItems.HomeNewsItem> arrNews) {
        AdapterParams adapterParams;
        // The shared view receives every page's items before the rows for that page are built.
        mHomeShortNewsView.setCollectionObject(arrNews);
        if (arrNews != null && arrNews.size() > 0) {
            int size = arrNews.size();
            for (int i = 0; i < size; i++) {
                HomeNewsItems.HomeNewsItem homeNewsItem = arrNews.get(i);

                // inline ads are only placed on the first page
                String contentType = homeNewsItem.getcontent_type();
                // On pages after the first, an item typed "ad" falls through to the else branch
                // and becomes an ordinary news row.
                if (contentType != null && contentType.equalsIgnoreCase("ad") && pageNumber == 1) {
                    addInLineListAdd(homeNewsItem);
                } else {
                    // Each news row pairs its item with the shared view.
                    adapterParams = new AdapterParams(arrNews.get(i), mHomeShortNewsView);
                    mArrListAdapterParams.add(adapterParams);
                }
            }
        }
    }

    private void addPullRefereshListner() {
        mListView.isPullRefrshEnabled(true);

        mListView.setPullToRefreshListener(new MultiItemListView.OnPullToRefreshListener() {

            @Override
            public void onPulltoRefreshCalled() {
                // The old adapter stops paging. initUI(true) then builds a new list and adapter,
                // while the old list stays on screen until the new first page replaces it.
                mMultiItemRowAdapter.removeLoadMoreListner();
                initUI(true);
            }
        });
    }

    private void addScrollListener() {
        mListView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

    }

    /**
     * Sends a GET for url through FeedManager with JSON parsed into HomeNewsItems, this fragment's
     * hash code as task id and the app's HTTP header params; isToBeRefeshed goes to the builder's
     * isToBeRefreshed.
     */
    private void loadFeedData(String url, boolean isToBeRefeshed) {
        FeedParams.FeedParamBuilder feedParamBuilder = new FeedParams.GetParamBuilder(
                url, new FeedManager.OnDataProcessed() {

            @Override
            public void onDataProcessed(Response response) {
                FeedResponse feedRepsonse = (FeedResponse) response;
                if (feedRepsonse.hasSucceeded()) {
                    mHomeNewsModel = (HomeNewsItems) feedRepsonse.getBusinessObj();
                    if (mHomeNewsModel != null) {

                        ArrayList<HomeNewsItems.HomeNewsItem> mArrListHomeNewsItem;
                        // Both pagination fields must be non-empty, and parseInt throws on
                        // non-numeric text. Without pagination the page counts as 1 and totalPages
                        // keeps its earlier value.
                        if (mHomeNewsModel.getmPagination() != null && !TextUtils.isEmpty(mHomeNewsModel.getmPagination().getTotalPages())
                                && !TextUtils.isEmpty(mHomeNewsModel.getmPagination().getPageNo())) {
                            totalPages = Integer.parseInt(mHomeNewsModel.getmPagination().getTotalPages());
                            pageNumber = Integer.parseInt(mHomeNewsModel.getmPagination().getPageNo());
                        } else {
                            pageNumber = 1;
                        }
                        if (mHomeNewsModel.getNewsItems() != null && mHomeNewsModel.getNewsItems().size() > 0) {
                            mArrListHomeNewsItem = mHomeNewsModel.getNewsItems();
                            if (mArrListHomeNewsItem != null) {
                                // Page 1 starts a new list: header and footer ads go first; after
                                // the rows are built, the adapter, listeners and list view are set
                                // up and the container's old content is replaced.
                                if (pageNumber == 1) {
                                    addHeaderAdView();
                                    addFooterView();
                                }
                                addNewsParams(mArrListHomeNewsItem);
                                mProgressBar.setVisibility(View.GONE);
                                if (pageNumber == 1) {
                                    addLoadMoreListner();
                                    mMultiItemRowAdapter.setAdapterParams(mArrListAdapterParams);
                                    mMultiItemRowAdapter.addAdditionalView(mHomeShortNewsView);
                                    mListView.setAdapter(mMultiItemRowAdapter);
                                    mListView.getListView().setBackgroundColor(Color.TRANSPARENT);
                                    addScrollListener();
                                    addPullRefereshListner();
                                    mNewsContainer.removeAllViews();
                                    mNewsContainer.addView(mListView.getPopulatedView());
                                    // From here on, a failed reload stops this list's refresh
                                    // instead of showing the error panel.
                                    mShownListView = mListView;
                                } else {
                                    // Later pages were appended to mArrListAdapterParams, the list
                                    // the adapter already holds, so a notify is enough to show
                                    // them.
                                    mMultiItemRowAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // A response with no items only hides the progress bar, keeping any
                            // rows already shown.
                            mProgressBar.setVisibility(View.GONE);
                        }
                    } else {
                        // A success with no parsed model shows the error panel only while no rows
                        // exist yet.
                        if (mArrListAdapterParams.isEmpty()) {
                            // feed issue
                            mProgressBar.setVisibility(View.GONE);
                            mFeedErrorContanier.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A failure before any list is shown shows the error panel; otherwise the shown
                    // list's refresh stops and the activity shows the message.
                    if (mShownListView == null) {
                        mProgressBar.setVisibility(View.GONE);
                        mFeedErrorContanier.setVisibility(View.VISIBLE);
                    } else {
                        mShownListView.pullToRefreshComplete();
                        ((BaseActivity) mContext).showFeedErrorMsg(feedRepsonse);
                    }
                }
            }
        }).setActivityTaskId(this.hashCode())
                .setModelClassForJson(HomeNewsItems.class)
                .isToBeRefreshed(isToBeRefeshed).setHttpHeaderParams(ETMiniApplication
                        .getInstance().getHttpParams());
        final FeedParams.FeedParam feedParams = feedParamBuilder.build();
        FeedManager.getInstance().executeRequest(feedParams);
    }

    private void notifyAdapter() {
        // Ad callbacks call this whenever their view loads; any exception from the notify is
        // printed and swallowed rather than thrown into the ad code.
        try {
            mMultiItemRowAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the section names in the same order as the sections, so a dropdown position maps
     * straight back to its section.
     */
    private void setActionBarDropDown(ArrayList<LeftMenuModel.LeftMenuDetails> mSections) {
        ArrayList<String> arr = new ArrayList<String>();
        for (int i = 0; i < mSections.size(); i++) {
            arr.add(mSections.get(i).getName());
        }

        ActionBarSpinnerAdapter mAdapter = new ActionBarSpinnerAdapter(mContext, arr.size(), arr);
        ActionBar ab = ((BaseActivity) mContext).getSupportActionBar();

        if (ab != null) {
            ab.setDisplayShowTitleEnabled(false);
            ab.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
            ab.setDisplayShowCustomEnabled(true);
            ab.setListNavigationCallbacks(mAdapter,
                    new ActionBar.OnNavigationListener() {

                        @Override
                        public boolean onNavigationItemSelected(int itemPosition, long itemId) {
                            // Reference comparison: choosing the section already shown does
                            // nothing, while another section shows the progress bar and rebuilds
                            // the list without the refresh flag. Returning false reports the event
                            // as not handled.
                            if (NewsFragment.this.mSections.get(itemPosition) != mCurrentSection) {
                                mCurrentSection = NewsFragment.this.mSections.get(itemPosition);
                                mProgressBar.setVisibility(View.VISIBLE);
                                initUI(false);
                            }
                            return false;
                        }
                    });

        }

    }

    /**
     * Each call discards the previous list, adapter and rows and starts a new first-page load; the
     * views are looked up in mView, so onCreateView must already have run.
     */
    public void initUI(boolean isToBeRefeshed) {
        mListView = new MultiItemListView(mContext);
        mMultiItemRowAdapter = new MultiItemRowAdapter(mContext);
        mArrListAdapterParams = new ArrayList<AdapterParams>();

        mNewsContainer = (LinearLayout) mView.findViewById(R.id.news_container);
        mProgressBar = (ProgressBar) mView.findViewById(R.id.news_fragment_progress_bar);
        mFeedErrorContanier = (LinearLayout) mView.findViewById(R.id.feedIssue_news_fragment);
        mFeedErrorContanier.setVisibility(View.GONE);
        footerAdView = (LinearLayout) mView.findViewById(R.id.footerAd);
        Button mRetryButton = (Button) mView.findViewById(R.id.retry_button_news_fragment);
        if (mCurrentSection == null) {
            mCurrentSection = getSection();
        }
        mHomeShortNewsView = new HomeShortNewsView(mContext);
        // When mSectionNewsUrl is set it is the URL loaded, and mCurrentSection plays no part in
        // it.
        if (!TextUtils.isEmpty(mSectionNewsUrl)) {
            // pageNumber is 0 only before the first successful response, so refreshes keep the old
            // list visible without the progress bar, while a retry after a failed first load shows
            // it.
            if (pageNumber == 0)
                mProgressBar.setVisibility(View.VISIBLE);
            loadFeedData(mSectionNewsUrl, isToBeRefeshed);
        } else {
            if (mCurrentSection == null && getSections() != null && getSections().size() > 0) {
                mCurrentSection = getSections().get(0);
            }
            if (mCurrentSection != null) {
                if (pageNumber == 0)
                    mProgressBar.setVisibility(View.VISIBLE);
                loadFeedData(mCurrentSection.getDefaulturl(), isToBeRefeshed);
            }
        }
        // Retry reloads from scratch with the refresh flag set.
        mRetryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                initUI(true);
            }
        });

    }

    @Override
    protected void initUIFirstTime() {
        if(isFirstTime) {
            isFirstTime = false;
            initUI(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. A kept view is detached from its old
        // parent so it can be returned again, and isFirstTime is set false so initUIFirstTime does
        // not reload.
        if (mView == null) {
            isFirstTime = true;
            mView = inflater.inflate(R.layout.fragment_news, null);
        }else{
            isFirstTime = false;
            if(mView.getParent() != null)
                ((ViewGroup)mView.getParent()).removeView(mView);
        }

        return mView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the list navigation mode set by setActionBarDropDown and restores the title
        // display.
        ActionBar actionbar = ((BaseActivity) mContext).getSupportActionBar();
        if (actionbar != null) {
            actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionbar.setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    public void setActionBar() {
        // More than one section gets the dropdown. Otherwise the title is mSectionNewsTitle when a
        // section URL was set, or else the current section's default name. The back button is
        // shown in every case.
        if (mSections != null && mSections.size() > 1) {
            setActionBarDropDown(mSections);
        } else {
            super.setActionBar();
            if (!TextUtils.isEmpty(mSectionNewsUrl)) {
                ((BaseActivity) mContext).setTitle(mSectionNewsTitle);
            } else {
                if (mCurrentSection != null)
                    ((BaseActivity) mContext).setTitle(mCurrentSection.getDefaultname());
            }
        }
        ((BaseActivity) mContext).setActionBarBackButtonVisibility(true);
    }

    public void setSectionNewsTitle(String mSectionNewsTitle) {
        this.mSectionNewsTitle = mSectionNewsTitle;
    }

    public void setSectionNewsUrl(String mSectionNewsUrl) {
        this.mSectionNewsUrl = mSectionNewsUrl;
    }


}
