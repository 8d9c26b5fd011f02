/*
 * Shows a paged list of news for the menu entry named "Latest News", fetched through FeedManager
 * and drawn in a MultiItemListView. onCreateView inflates the layout once, finds that entry and
 * calls initUI, which builds a new list view, adapter and row list and then calls loadFeedData.
 * The feed callback appends rows to mArrListAdapterParams. On page 1 it also adds header, inline
 * and footer ads and installs the adapter along with its load-more, scroll and pull-to-refresh
 * listeners; on later pages it only notifies the adapter. index and top hold the scroll position:
 * they are saved on scroll and on pause, and restored on resume or when the fragment becomes
 * visible.
 */
package com.et.mini.newupdate;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melmenix.library.MultiItemListView;
import com.melmenix.library.adapters.MultiItemRowAdapter;
import com.melmenix.library.helpers.AdapterParams;
import com.et.mini.ETMiniApplication;
import com.et.mini.activities.BaseActivity;
import com.et.mini.ads.AdSizeManager;
import com.et.mini.ads.DFPAdView;
import com.et.mini.ads.NativeAdManger;
import com.et.mini.ads.NativeListAdView;
import com.et.mini.ads.NativeRectAngleListAdView;
import com.et.mini.appindex.AppIndexUpdateManger;
import com.et.mini.constants.Constants;
import com.et.mini.constants.FConstants;
import com.et.mini.managers.GDPRInitializeManager;
import com.et.mini.models.HomeNewsItems;
import com.et.mini.models.LeftMenuModel;
import com.et.mini.newimpl.NewsletterDialog;
import com.et.mini.util.GAM;
import com.et.mini.views.HomeShortNewsView;
import com.et.mini.views.HomeShortNewsViewType2;
import com.etauto.R;
import com.ixbevan.services.Util;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;

import java.util.ArrayList;

public class LatestNewsFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the serialized menu list that onCreateView reads
     * back.
     */
    private static final String ARG_PAGE_DATA = "page_data";
    private LinearLayout mNewsContainer, mFeedErrorContanier;
    private ProgressBar mProgressBar;
    private HomeNewsItems mHomeNewsModel;
    private Context context;
    /**
     * Both come from the feed's pagination block. pageNumber starts at 0, so initUI shows the
     * progress bar only until a response sets it.
     */
    private int totalPages;
    private int pageNumber = 0;
    /**
     * Set from mCurrentSection's default URL in initUI; the load-more listener appends "&page=N"
     * to it.
     */
    private String mSectionNewsUrl;
    private LeftMenuModel.LeftMenuDetails mCurrentSection;
    /**
     * The menu entry that onCreateView matches by name; null when no entry is named "Latest News".
     */
    private LeftMenuModel.LeftMenuDetails section = null;
    private HomeShortNewsView mHomeShortNewsView;
    private HomeShortNewsViewType2 mHomeShortNewsViewType2;
    private MultiItemRowAdapter mMultiItemRowAdapter;
    /**
     * The row list shared by the feed callback and the ad helpers. Whether it is empty decides if
     * a failed or empty response shows the error container.
     */
    private ArrayList<AdapterParams> mArrListAdapterParams;
    private View mView;
    private MultiItemListView mListView;
    /**
     * First visible list position and that row's pixel offset from the list's top padding, fed to
     * setSelectionFromTop.
     */
    private int index, top;
    /**
     * Written by setSction and read by getSction when initUI resolves the section.
     */
    private LeftMenuModel.LeftMenuDetails sction;
    /**
     * Container into which addFooterView places the footer ad.
     */
    protected LinearLayout footerAdView;


    //Newsletter, skipped once the state is saved
    private final Runnable runnable = () -> {
        // Once onSaveInstanceState has run, showing the dialog would commit a fragment transaction
        // after state was saved, which throws IllegalStateException, so the post is dropped
        // instead.
        if (isStateSaved()) {
            return;
        }
        // Both callbacks are empty, so subscribe and skip affect only the dialog itself.
        NewsletterDialog.getInstance(new NewsletterDialog.CallBack() {
        @Override
        public void btnSubscribe() {

        }

        @Override
        public void btnSkip() {

        }
    }, Constants.SOURCE_LATEST).show(getChildFragmentManager(), "dialog_newsletter");
    };
    /** Each instance's own Handler; showNewsLetter posts on it and onDestroy removes the post. */
    private final Handler handler = new Handler();


    /**
     * Public no-argument constructor, needed so the framework can re-create the fragment; the
     * arguments come from newInstance.
     */
    public LatestNewsFragment() {
    }

    /**
     * Stores the menu list under ARG_PAGE_DATA; onCreateView later picks the entry named "Latest
     * News" from it.
     */
    public static LatestNewsFragment newInstance(ArrayList<LeftMenuModel.LeftMenuDetails> resultList) {
        LatestNewsFragment fragment = new LatestNewsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PAGE_DATA, resultList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds the list view, adapter and row list from scratch, so every call (first load, retry,
     * pull to refresh) drops rows loaded earlier. isReferesh is passed on to the feed request's
     * isToBeRefreshed. mView must already be inflated.
     */
    public void initUI(boolean isReferesh) {

        mListView = new MultiItemListView(getContext());
        mMultiItemRowAdapter = new MultiItemRowAdapter(requireContext());
        mArrListAdapterParams = new ArrayList<>();
        mNewsContainer = (LinearLayout) mView.findViewById(R.id.home_container);
        mProgressBar = (ProgressBar) mView.findViewById(R.id.home_progress_bar);
        footerAdView = (LinearLayout) mView.findViewById(R.id.footerAd);


        Button mBtnRetry = (Button) mView.findViewById(R.id.retry_button);

        // The section and its URL are resolved only once; later calls keep the values already
        // found.
        if (mCurrentSection == null) {
            mCurrentSection = getSction();
            if (mCurrentSection != null) {
                mSectionNewsUrl = mCurrentSection.getDefaulturl();
            }
        }
        mHomeShortNewsView = new HomeShortNewsView(getContext());
        mHomeShortNewsViewType2 = new HomeShortNewsViewType2(getContext());
        // If no URL was found, this branch retries the section lookup and loads that section's
        // default URL directly. With no section at all, no request is made.
        if (!TextUtils.isEmpty(mSectionNewsUrl)) {
            if (pageNumber == 0) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            loadFeedData(mSectionNewsUrl, isReferesh);
        } else {
            if (mCurrentSection == null && getSction() != null) {
                mCurrentSection = getSction();
            }
            if (mCurrentSection != null) {
                if (pageNumber == 0) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                loadFeedData(mCurrentSection.getDefaulturl(), isReferesh);
            }
        }
        // Retry reruns the whole initUI with a forced refresh.
        mBtnRetry.setOnClickListener(v -> initUI(true));
        // Runs on every initUI call, so retries and refreshes also go through the newsletter
        // check.
        showNewsLetter();
    }

    public LeftMenuModel.LeftMenuDetails getSction() {
        return sction;
    }

    /**
     * Sends a GET request for url, tagged with this fragment's hashCode as task id and parsed into
     * HomeNewsItems. The lambda is the only place rows are added for both first and later pages.
     */
    private void loadFeedData(String url, boolean isReferesh) {

        FeedParams.FeedParamBuilder builder = new FeedParams.GetParamBuilder(url,
                responseObject -> {
                    FeedResponse feedResponse = (FeedResponse) responseObject;
                    if (feedResponse.hasSucceeded()) {
                        mHomeNewsModel = (HomeNewsItems) feedResponse.getBusinessObj();
                        if (mHomeNewsModel != null) {

                            // Both pagination strings must be non-empty. For example, TotalPages
                            // "5" and PageNo "2" give totalPages 5 and pageNumber 2. Without
                            // pagination the page counts as 1 and totalPages keeps its old value
                            // (0 at first), so the load-more listener removes itself. parseInt
                            // throws on text that is not numeric.
                            if (mHomeNewsModel.getmPagination() != null && !TextUtils.isEmpty(mHomeNewsModel.getmPagination().getTotalPages()) && !TextUtils.isEmpty(mHomeNewsModel.getmPagination().getPageNo())) {
                                totalPages = Integer.parseInt(mHomeNewsModel.getmPagination().getTotalPages());
                                pageNumber = Integer.parseInt(mHomeNewsModel.getmPagination().getPageNo());
                            } else {
                                pageNumber = 1;
                            }
                            // Called before the item loop, so on page 1 the header ad row comes
                            // ahead of the news rows.
                            if (pageNumber == 1) {
                                addHeaderAdView();
                                addFooterView();
                            }

                            if (mHomeNewsModel.getNewsItems() != null && mHomeNewsModel.getNewsItems().size() > 0) {

                                ArrayList<HomeNewsItems.HomeNewsItem> mArrListNewsItems = mHomeNewsModel.getNewsItems();
                                if (mArrListNewsItems != null) {
                                    // Both row views get the whole page's item list.
                                    mHomeShortNewsView.setCollectionObject(mArrListNewsItems);
                                    mHomeShortNewsViewType2.setCollectionObject(mArrListNewsItems);
                                    // Items whose content_type is "ad" become inline ad rows, but
                                    // only on page 1; on later pages they are dropped. Other items
                                    // use mHomeShortNewsView at every fourth position (pos 3, 7,
                                    // 11...) and the type-2 view everywhere else. Ad items also
                                    // count toward pos, so with 8 plain items the rows at pos 3
                                    // and 7 use the first view.
                                    for (int pos = 0; pos < mArrListNewsItems.size(); pos++) {
                                        HomeNewsItems.HomeNewsItem businessObject = mArrListNewsItems.get(pos);
                                        if(businessObject.getcontent_type() != null && businessObject.getcontent_type().equalsIgnoreCase("ad")){
                                            if (pageNumber == 1) {
                                                addInLineListAdd(businessObject);
                                            }
                                        }
                                         else if ((pos + 1) % 4 == 0) {
                                            AdapterParams adapterParams = new AdapterParams(businessObject, mHomeShortNewsView);
                                            mArrListAdapterParams.add(adapterParams);
                                        } else {
                                            AdapterParams adapterParams = new AdapterParams(businessObject, mHomeShortNewsViewType2);
                                            mArrListAdapterParams.add(adapterParams);
                                        }
                                    }
                                }

                                // The progress bar is hidden here only when the page has items;
                                // the error branches below hide it themselves.
                                mProgressBar.setVisibility(View.GONE);
                                if (pageNumber == 1) {
                                    // Only the first page's items are passed to the app index
                                    // manager.
                                    AppIndexUpdateManger.getIndexInstance().indexNote(mHomeNewsModel.getNewsItems());
                                    // currentPage comes from the adapter. For example, with
                                    // totalPages 5 and currentPage 2 the listener requests
                                    // "&page=3" without a forced refresh. Once currentPage reaches
                                    // totalPages, the listener removes itself.
                                    mMultiItemRowAdapter.setOnLoadMoreListner(currentPage -> {
                                        if (totalPages > currentPage) {
                                            if (!TextUtils.isEmpty(mSectionNewsUrl)) {
                                                loadFeedData(mSectionNewsUrl + "&page=" + (currentPage + 1), false);
                                            } else {
                                                loadFeedData(mCurrentSection.getDefaulturl() + "&page=" + (currentPage + 1), false);
                                            }
                                        } else {
                                            mMultiItemRowAdapter.removeLoadMoreListner();
                                        }

                                    });
                                    // Later pages add to mArrListAdapterParams and then only call
                                    // notifyDataSetChanged below, so this same list object is what
                                    // the adapter shows.
                                    mMultiItemRowAdapter.setAdapterParams(mArrListAdapterParams);
                                    mListView.setAdapter(mMultiItemRowAdapter);
                                    mListView.getListView().setBackgroundColor(Color.TRANSPARENT);
                                    mListView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
                                        @Override
                                        public void onScrollStateChanged(AbsListView view, int scrollState) {

                                        }

                                        @Override
                                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                            // Records the scroll position on every scroll event,
                                            // using the same formula as onPause, so it is current
                                            // whenever it gets restored.
                                            index = mListView.getListView().getFirstVisiblePosition();
                                            View v = mListView.getListView().getChildAt(0);
                                            // The padding is subtracted so that
                                            // setSelectionFromTop puts the row back at the same
                                            // offset; top is 0 when the list has no child yet.
                                            top = (v == null) ? 0 : (v.getTop() - mListView.getListView().getPaddingTop());
                                        }
                                    });
                                    mListView.isPullRefrshEnabled(Boolean.TRUE);
                                    // Both paths remove the load-more listener before initUI
                                    // builds a new adapter. When offline, the path shows a toast
                                    // and reloads without forcing a refresh; when online, it
                                    // forces one.
                                    mListView.setPullToRefreshListener(() -> {
                                        if (!Util.checkInternetConnection(getContext())) {
                                            showToast();
                                            mMultiItemRowAdapter.removeLoadMoreListner();
                                            initUI(false);
                                        } else {
                                            mMultiItemRowAdapter.removeLoadMoreListner();
                                            initUI(true);
                                        }
                                    });
                                    // The previous list view is replaced by the new one.
                                    mNewsContainer.removeAllViews();
                                    mNewsContainer.addView(mListView.getPopulatedView());
                                    // mFeedErrorContanier is found in onCreateView, so that must
                                    // have run before a response arrives.
                                    mFeedErrorContanier.setVisibility(View.GONE);
                                } else {
                                    if (mMultiItemRowAdapter != null)
                                        mMultiItemRowAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // For an empty page, a null model or a failed response, the error
                                // view appears only if nothing is loaded; a failed later page
                                // leaves the rows already shown.
                                if (mArrListAdapterParams.isEmpty()) {
                                    mProgressBar.setVisibility(View.GONE);
                                    mFeedErrorContanier.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            if (mArrListAdapterParams.isEmpty()) {
                                mProgressBar.setVisibility(View.GONE);
                                mFeedErrorContanier.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (mArrListAdapterParams.isEmpty()) {
                        mProgressBar.setVisibility(View.GONE);
                        mFeedErrorContanier.setVisibility(View.VISIBLE);
                    }
                }).setActivityTaskId(hashCode()).setModelClassForJson(HomeNewsItems.class).isToBeRefreshed(isReferesh)
                .setHttpHeaderParams(ETMiniApplication.getInstance().getHttpParams());
        FeedManager.getInstance().executeRequest(builder.build());
    }

    /**
     * An ad_type of "1" builds a rectangular native ad from the aspect size, banner and link. Any
     * other ad_type builds a DFP banner of the list size from ad_code, and adds nothing if that
     * code is empty. The row is added at once; the ad view calls notifyAdapter when it loads so
     * the row redraws.
     */
    private void addInLineListAdd(HomeNewsItems.HomeNewsItem businessObject) {
        if (businessObject != null && businessObject.getContent() != null) {

            HomeNewsItems.content header = businessObject.getContent();
            if (header != null && !TextUtils.isEmpty(header.getad_type())) {
                if (header.getad_type().equalsIgnoreCase("1")) {

                    String banner = header.getbanner();
                    String link = header.getlink();
                    // Uses the context field captured in onCreateView.
                    NativeRectAngleListAdView nativeAdView = new NativeRectAngleListAdView(context, header.getAspect_width(), header.getAspect_height(), banner, link, new NativeRectAngleListAdView.NativeRectListAdListener() {
                        @Override
                        public void AdLoaded(View nativeView) {
                            notifyAdapter();
                        }

                        @Override
                        public void AdFailed(int nativeAdError) {

                        }
                    });

                    AdapterParams adverstisementParam = new AdapterParams("", nativeAdView);
                    mArrListAdapterParams.add(adverstisementParam);
                } else {
                    String DFPBannerAdUnit = header.getAd_code();
                    if (!TextUtils.isEmpty(DFPBannerAdUnit)) {

                        DFPAdView mAdView = new DFPAdView(context, DFPBannerAdUnit, new DFPAdView.OnAdProcessListner() {
                            @Override
                            public void onAdSuccess(View adView) {
                                notifyAdapter();
                            }

                            @Override
                            public void onAdFailed() {

                            }
                        }, AdSizeManager.getInstance().getListSize());
                        AdapterParams adverstisementParam = new AdapterParams("ADView", mAdView);
                        mArrListAdapterParams.add(adverstisementParam);
                    }
                }
            }
        }
    }

    /**
     * Ad load callbacks can arrive after the list has changed; any exception from notifying is
     * printed and ignored.
     */
    private void notifyAdapter() {
        try{
            mMultiItemRowAdapter.notifyDataSetChanged();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Adds no header ad when the GDPR manager reports the user is in the EU. Otherwise it branches
     * like addInLineListAdd, but uses the header block, NativeListAdView and the header ad size.
     */
    private void addHeaderAdView() {
        if(GDPRInitializeManager.getInstance().isInEU()){
            return;
        }
        if (mHomeNewsModel != null && mHomeNewsModel.getHeader() != null) {

            HomeNewsItems.Header header = mHomeNewsModel.getHeader();
            if (header != null && !TextUtils.isEmpty(header.getad_type())) {
                if (header.getad_type().equalsIgnoreCase("1")) {

                    int height = header.getAspect_height();
                    int width = header.getAspect_width();
                    String banner = header.getbanner();
                    String link = header.getlink();
                    NativeListAdView nativeAdView = new NativeListAdView(context, width, height, banner, link, new NativeListAdView.NativeListAdListener() {
                        @Override
                        public void AdLoaded(View nativeView) {
                            notifyAdapter();
                        }

                        @Override
                        public void AdFailed(int nativeAdError) {

                        }
                    });
                    AdapterParams adverstisementParam = new AdapterParams("", nativeAdView);
                    mArrListAdapterParams.add(adverstisementParam);

                } else {
                    String DFPBannerAdUnit = header.getAd_code();
                    if (!TextUtils.isEmpty(DFPBannerAdUnit)) {
                        DFPAdView mAdView = new DFPAdView(context, DFPBannerAdUnit, new DFPAdView.OnAdProcessListner() {
                            @Override
                            public void onAdSuccess(View adView) {
                                notifyAdapter();
                            }

                            @Override
                            public void onAdFailed() {

                            }
                        }, AdSizeManager.getInstance().getHeaderSize());
                        AdapterParams adverstisementParam = new AdapterParams("ADView", mAdView);
                        mArrListAdapterParams.add(adverstisementParam);
                    }
                }

            }
        }
    }

    /**
     * Hands the footer container and the current model to NativeAdManger. From setUserVisibleHint
     * this can run before any response, when mHomeNewsModel is still null.
     */
    private void addFooterView() {
        NativeAdManger.getInstace().addFooterView(context, footerAdView, mHomeNewsModel, AdSizeManager.getInstance().getFooterSize());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured here because the ad helpers and the footer use this field rather than
        // getContext.
        context = getContext();
        // The inflated view is kept across view re-creation. On later calls it is detached from
        // its old parent so it can be returned and attached again, which keeps the loaded list.
        if (this.mView == null) {
            this.mView = inflater.inflate(R.layout.fragment_top_news, null);

            // Assumes the arguments were set by newInstance. Names are compared ignoring case, and
            // the last match wins.
            ArrayList<LeftMenuModel.LeftMenuDetails> result = (ArrayList<LeftMenuModel.LeftMenuDetails>) getArguments().getSerializable(ARG_PAGE_DATA);
            for (int i = 0; i < result.size(); i++) {
                if (result.get(i).getDefaultname().equalsIgnoreCase("Latest News")) {
                    section = result.get(i);
                }
            }
            // With no match, only the error view and retry button are set up. Retry then calls
            // initUI with a null section, so it starts no request unless setSction was called from
            // elsewhere.
            if (section == null) {
                mFeedErrorContanier = (LinearLayout) mView.findViewById(R.id.feedIssue);
                mFeedErrorContanier.setVisibility(View.VISIBLE);
                Button mBtnRetry = (Button) mView.findViewById(R.id.retry_button);
                mBtnRetry.setOnClickListener(v -> initUI(true));
            } else {
                mFeedErrorContanier = (LinearLayout) mView.findViewById(R.id.feedIssue);
                setSction(section);
                initUI(false);
                // Hidden after initUI starts the request; the callback shows it again if the load
                // fails with no rows.
                mFeedErrorContanier.setVisibility(View.GONE);
            }

        } else {
            if (this.mView.getParent() != null) {
                ((ViewGroup) this.mView.getParent()).removeView(this.mView);
            }
        }
        return this.mView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the scroll position so onResume can restore it.
        if (mListView != null) {
            index = mListView.getListView().getFirstVisiblePosition();
            View v = mListView.getListView().getChildAt(0);
            top = (v == null) ? 0 : (v.getTop() - mListView.getListView().getPaddingTop());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GAM.getInstance().setGoogleAnalyticsEvent("Latest News ", "Open", "Clicked");
        if (mListView != null) {
            // Restores the position saved on pause or by the scroll listener.
            mListView.getListView().setSelectionFromTop(index, top);
        }
    }

    public void setSction(LeftMenuModel.LeftMenuDetails sction) {
        this.sction = sction;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mListView != null) {
                mListView.getListView().setSelectionFromTop(index, top);
            }
            if (getActivity() != null) {
                BaseActivity homeActivity = (BaseActivity) getActivity();
                homeActivity.modifyGAString(FConstants.GA_Home_latest_news);
            }

            if(isVisible()) {
                addFooterView();
            }
        }
    }


    /**
     * Requires the user-information flag, a connection, and a stored view count of at least 5.
     * When all hold, it resets the count to 0 and posts the dialog runnable after POP_UP_TIME
     * milliseconds. For example, a count of 4 returns at once, while 5 resets the count and
     * schedules the dialog. This method never increments the count. Exceptions from posting are
     * swallowed.
     */
    private void showNewsLetter() {
        boolean condition = Util.getBooleanDataFromSharedPref(FConstants.FOR_USER_INFORMATION, getContext());
        int count = Util.getIntPrefrences(getContext(), Constants.FOR_EMAIL_VIEW_COUNT, 0);
        if (condition) {
            if (Util.isConnectingToInternet(getContext())) {
                if (count < 5) {
                    return;
                }
                Util.writeToPrefrences(getContext(), Constants.FOR_EMAIL_VIEW_COUNT, 0);
                try {
                    if(isAdded()) {
                        handler.postDelayed(runnable, ETMiniApplication.POP_UP_TIME.longValue());
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    private void showToast() {

        Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a pending newsletter post so the dialog is not shown after the fragment is
        // destroyed.
        handler.removeCallbacks(runnable);
    }
}
