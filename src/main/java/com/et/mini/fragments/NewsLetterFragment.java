/*
 * Shows a newsletter feed as a paged list of section-title rows, short-news rows and ad rows,
 * fetched through FeedManager for the current section. initUI replaces the list view, adapter and
 * row list, then loadFeedData requests the section's default URL. Its callback reads pagination,
 * appends rows through addNewsParams and, for page 1, installs the adapter, load-more,
 * pull-to-refresh and the header and footer ads. Later pages only append to mArrListAdapterParams
 * and notify the adapter. Pull-to-refresh, retry and picking a section in the action-bar drop-down
 * all call initUI again, while pageNumber, totalPages and previousHeader carry over between calls
 * and steer which branch runs.
 */
package com.et.mini.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentActivity;

import com.melmenix.library.MultiItemListView;
import com.melmenix.library.adapters.MultiItemRowAdapter;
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
import com.et.mini.newsletter.NewsLetterShortNewsView;
import com.et.mini.newsletter.NewsLetterTitleViewNoTop;
import com.etauto.R;
import com.ixbevan.services.Logger;
import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;

import java.util.ArrayList;

public class NewsLetterFragment extends BaseFragment {

    /**
     * Adapter that draws the rows; a new one is created on every initUI, so listeners set on an
     * older adapter do not carry over.
     */
    private MultiItemRowAdapter mMultiItemRowAdapter;
    /**
     * Ordered rows, each pairing a data object with the view that draws it; pages append here,
     * initUI starts a new empty list, and its emptiness decides whether a failed or empty response
     * shows the error panel.
     */
    private ArrayList<AdapterParams> mArrListAdapterParams;
    /**
     * Built in initUI but only placed in mNewsContainer once a first page arrives.
     */
    private MultiItemListView mListView;
    /** The list in mNewsContainer, whose pull-to-refresh a failed reload stops. */
    private MultiItemListView mShownListView;
    private LinearLayout mNewsContainer, mFeedErrorContanier;
    private ProgressBar mProgressBar;
    private NewsLetterShortNewsView mHomeShortNewsView;
    private NewsLetterTitleViewNoTop mNewsLetterTitleView;
    /**
     * Last page count from the feed's pagination; load-more compares against it, and it keeps its
     * old value when a response has no pagination.
     */
    private int totalPages;
    /**
     * Stays 0 until the first response, which is the only time initUI shows the progress bar; a
     * response without pagination sets it to 1, so that response is handled as a first page.
     */
    private int pageNumber = 0;
    /**
     * Latest parsed response; addNewsParams and the ad builders read items and the header from it.
     */
    private HomeNewsItems mHomeNewsModel;
    /**
     * True only when onCreateView inflated a new view, so initUIFirstTime builds the list once per
     * inflated view.
     */
    private boolean isFirstTime =true;
    protected LinearLayout footerAdView;

    /**
     * Section whose default URL is loaded; set from getSection(), else the first of getSections(),
     * or by the drop-down.
     */
    private LeftMenuModel.LeftMenuDetails mCurrentSection;
    /**
     * Section name of the last title row added; initUI does not reset it, so it also spans pages
     * and reloads.
     */
    private String previousHeader = "";

    public NewsLetterFragment() {
        // Required empty public constructor
    }

    /**
     * Builds a GET request for _url tagged with this fragment's hash as task id and HomeNewsItems
     * as the JSON model; isRefresh is passed on as isToBeRefreshed. The lambda handles every
     * outcome of the request.
     */
    private void loadFeedData(String _url, final boolean isRefresh) {

        FeedParams.FeedParamBuilder paramBuilder = new FeedParams.GetParamBuilder(_url
                ,
                (Response response) -> {
                        FeedResponse feedResponse = (FeedResponse) response;
                        if (feedResponse.hasSucceeded()) {
                            mHomeNewsModel = (HomeNewsItems) feedResponse.getBusinessObj();
                            if (mHomeNewsModel != null) {
                                // Both strings must be present before parsing; Integer.parseInt
                                // throws NumberFormatException if either is not a plain integer.
                                if (mHomeNewsModel.getmPagination() != null && !TextUtils.isEmpty(mHomeNewsModel.getmPagination().getTotalPages()) && !TextUtils.isEmpty(mHomeNewsModel.getmPagination().getPageNo())) {
                                    totalPages = Integer.parseInt(mHomeNewsModel.getmPagination().getTotalPages());
                                    pageNumber = Integer.parseInt(mHomeNewsModel.getmPagination().getPageNo());

                                } else {
                                    // With no pagination, the response takes the first-page path
                                    // below and re-installs the list.
                                    pageNumber =1;
                                }

                                if (mHomeNewsModel.getNewsItems() != null && mHomeNewsModel.getNewsItems().size() > 0) {
                                    ArrayList<HomeNewsItems.HomeNewsItem> newsItems = mHomeNewsModel.getNewsItems();
                                    if (newsItems != null) {
                                        // Header and footer ads are added only for page 1; the
                                        // header ad row goes into mArrListAdapterParams before
                                        // addNewsParams, so it becomes the top row.
                                        if (pageNumber == 1) {
                                            addFooterView();
                                            addHeaderAdView();
                                        }

                                        addNewsParams(newsItems);
                                    }
                                    mProgressBar.setVisibility(View.GONE);



                                    // First page: wire the adapter, listeners and list into the
                                    // container; any later page just appends rows and notifies the
                                    // adapter.
                                    if (pageNumber == 1) {
                                        addLoadmoreListner();
                                        mMultiItemRowAdapter.setAdapterParams(mArrListAdapterParams);
                                        mMultiItemRowAdapter.addAdditionalView(mNewsLetterTitleView);
                                        mMultiItemRowAdapter.addAdditionalView(mHomeShortNewsView);
                                        mListView.setAdapter(mMultiItemRowAdapter);
                                        // A colour value of 0 is fully transparent.
                                        mListView.getListView().setBackgroundColor(0);
                                        addPullToRefresh();
                                        addScrollListner();

                                        // The container is swapped only here, so during a refresh
                                        // the old list stays visible until the new first page
                                        // arrives.
                                        mNewsContainer.removeAllViews();
                                        mNewsContainer.addView(mListView.getPopulatedView());
                                        mShownListView = mListView;
                                    } else {
                                        mMultiItemRowAdapter.notifyDataSetChanged();

                                    }
                                } else {
                                    // No items: the error panel appears only when no rows exist
                                    // yet, so an empty later page leaves the shown rows as they
                                    // are.
                                    if (mArrListAdapterParams.isEmpty()) {
                                        mProgressBar.setVisibility(View.GONE);

                                        mFeedErrorContanier.setVisibility(View.VISIBLE);
                                    }

                                }
                            } else {
                                // A null model is treated the same as an empty one.
                                if (mArrListAdapterParams.isEmpty()) {
                                    mProgressBar.setVisibility(View.GONE);

                                    mFeedErrorContanier.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // A failed first request shows the error panel. Otherwise the shown
                            // list's pull-to-refresh spinner stops and the activity shows the
                            // error; rows already shown stay in place.
                            if(mShownListView == null) {
                                mProgressBar.setVisibility(View.GONE);
                                mFeedErrorContanier.setVisibility(View.VISIBLE);
                            } else {
                                mShownListView.pullToRefreshComplete();
                                ((BaseActivity) mContext).showFeedErrorMsg(feedResponse);
                            }

                        }
                }).setActivityTaskId(this.hashCode())
                .setModelClassForJson(HomeNewsItems.class).isToBeRefreshed(isRefresh)
                .setHttpHeaderParams(ETMiniApplication.getInstance().getHttpParams());
        FeedManager.getInstance().executeRequest(paramBuilder.build());

    }

    /**
     * Example: with totalPages 5, pageNo 2 requests the default URL plus "&page=3"; at pageNo 5
     * the listener is removed and no more pages load.
     */
    private void addLoadmoreListner() {
        mMultiItemRowAdapter.setOnLoadMoreListner(pageNo -> {
                if (totalPages > pageNo) {
                    loadFeedData(mCurrentSection.getDefaulturl() + "&page=" + (pageNo + 1), false);
                } else {
                    mMultiItemRowAdapter.removeLoadMoreListner();
                }
        });
    }


    /**
     * Turns an ad item into a row: ad_type "1" builds a NativeRectAngleListAdView from the aspect
     * sizes, banner and link; any other type builds a DFPAdView from ad_code at the list size, and
     * nothing is added when ad_code is empty. Both redraw the list through notifyAdapter once the
     * ad loads.
     */
    private void addInLineListAdd(HomeNewsItems.HomeNewsItem homeNewsItem) {
        if (homeNewsItem != null && homeNewsItem.getContent() != null) {
            HomeNewsItems.content adDetails = homeNewsItem.getContent();
            if (adDetails == null || TextUtils.isEmpty(adDetails.getad_type())) {
                return;
            }

            FragmentActivity activity = getActivity();
            if (adDetails.getad_type().equalsIgnoreCase("1")) {
                int imageWidth = adDetails.getAspect_width();
                int imageHeight = adDetails.getAspect_height();
                String imageUrl = adDetails.getbanner();
                String targetLocation = adDetails.getlink();
                NativeRectAngleListAdView mNativeAdView = new NativeRectAngleListAdView(activity, imageWidth, imageHeight, imageUrl, targetLocation, new NativeRectAngleListAdView.NativeRectListAdListener() {
                    @Override
                    public void AdLoaded(View view) {
                        notifyAdapter();
                    }
                    @Override
                    public void AdFailed(int error) {
                    }
                });


                AdapterParams adPram = new AdapterParams("", mNativeAdView);
                mArrListAdapterParams.add(adPram);
            } else {

                String mPubID = adDetails.getAd_code();

                if(!TextUtils.isEmpty(mPubID)) {
                    AdapterParams adPram = new AdapterParams("ADView", new DFPAdView(activity, mPubID,
                            new DFPAdView.OnAdProcessListner() {
                                @Override
                                public void onAdSuccess(View view) {
                                    notifyAdapter();
                                }

                                @Override
                                public void onAdFailed() {
                                }
                            }, AdSizeManager.getInstance().getListSize()));
                    mArrListAdapterParams.add(adPram);
                }


            }

        }
    }

    /**
     * Hands the whole page to mHomeShortNewsView, then appends rows in feed order. For example,
     * section names A, A, B give title A, news, news, title B, news. Because previousHeader
     * carries over, a page whose first item is in the same section as the last shown row gets no
     * new title.
     */
    private void addNewsParams(ArrayList<HomeNewsItems.HomeNewsItem> newsItems) {
        mHomeShortNewsView.setCollectionObject(newsItems);
        if (newsItems != null && newsItems.size() > 0) {

            for (int k = 0; k < newsItems.size(); k++) {
                HomeNewsItems.HomeNewsItem newsItem = newsItems.get(k);
                // Ad items become ad rows only on page 1; on other pages this test fails and they
                // take the news path below.
                if(newsItem.getcontent_type()!=null && newsItem.getcontent_type().equalsIgnoreCase("ad") && pageNumber==1){
                    addInLineListAdd(newsItem);
                }
                else {
                    // a section title row is added whenever the section name changes
                    if(TextUtils.isEmpty(previousHeader)){
                        // getNewsItems() is the same list that was passed in as newsItems, so
                        // index k refers to the same item.
                        previousHeader = mHomeNewsModel.getNewsItems().get(k).getSecname();
                        AdapterParams adPrams = new AdapterParams(mHomeNewsModel.getNewsItems().get(k), mNewsLetterTitleView);
                        mArrListAdapterParams.add(adPrams);
                    }else if(previousHeader.equalsIgnoreCase(mHomeNewsModel.getNewsItems().get(k).getSecname())){
                        // Same section as the row before: no title row, only a debug log.
                        Logger.logD("debu","test");
                    }else{
                        previousHeader =mHomeNewsModel.getNewsItems().get(k).getSecname();
                        AdapterParams adPrams = new AdapterParams(mHomeNewsModel.getNewsItems().get(k), mNewsLetterTitleView);
                        mArrListAdapterParams.add(adPrams);
                    }

                    AdapterParams adPram = new AdapterParams(newsItems.get(k), mHomeShortNewsView);
                    mArrListAdapterParams.add(adPram);
                }
            }

        }
    }

    /**
     * Delegates the footer ad to NativeAdManger, which fills footerAdView from the response at the
     * footer ad size.
     */
    private void addFooterView(){

        NativeAdManger.getInstace().addFooterView(getActivity(),footerAdView, mHomeNewsModel, AdSizeManager.getInstance().getFooterSize());
    }

    /**
     * Adds nothing when GDPRInitializeManager reports the EU, or when the response has no header
     * or header ad_type; otherwise builds the same two ad kinds as addInLineListAdd, using the
     * header ad size.
     */
    private void addHeaderAdView() {

        if (GDPRInitializeManager.getInstance().isInEU()) {
            return;
        }
        if (mHomeNewsModel == null || mHomeNewsModel.getHeader() == null) {
            return;
        } else {
            HomeNewsItems.Header headerAdDetails = mHomeNewsModel.getHeader();
            if (headerAdDetails==null || TextUtils.isEmpty(headerAdDetails.getad_type())) {
                return;
            }
            FragmentActivity activity = getActivity();
            if (headerAdDetails.getad_type().equalsIgnoreCase("1")) {
                int imageWidth = headerAdDetails.getAspect_width();
                int imageHeight = headerAdDetails.getAspect_height();
                String imageUrl = headerAdDetails.getbanner();
                String targetLocation = headerAdDetails.getlink();
                NativeListAdView mNativeAdView = new NativeListAdView(activity, imageWidth, imageHeight, imageUrl, targetLocation, new NativeListAdView.NativeListAdListener() {
                    @Override
                    public void AdLoaded(View view) {
                        notifyAdapter();
                    }

                    @Override
                    public void AdFailed(int error) {

                    }
                });


                AdapterParams adPram = new AdapterParams("", mNativeAdView);
                mArrListAdapterParams.add(adPram);
            } else {

                String mPubID = headerAdDetails.getAd_code();

                if(!TextUtils.isEmpty(mPubID)) {
                    AdapterParams adPram = new AdapterParams("ADView", new DFPAdView(activity, mPubID,
                            new DFPAdView.OnAdProcessListner() {
                                @Override
                                public void onAdSuccess(View view) {
                                    notifyAdapter();
                                }

                                @Override
                                public void onAdFailed() {
                                }
                            }, AdSizeManager.getInstance().getHeaderSize()));
                    mArrListAdapterParams.add(adPram);
                }


            }
        }
    }

    private void addScrollListner() {
        mListView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {
            }
        });
    }

    /**
     * Removing load-more from the current adapter first keeps the list from requesting pages while
     * initUI(true) rebuilds everything and reloads with the refresh flag.
     */
    private void addPullToRefresh() {
        mListView.isPullRefrshEnabled(Boolean.TRUE);
        mListView.setPullToRefreshListener(() -> {
                mMultiItemRowAdapter.removeLoadMoreListner();
                initUI(true);
        });
    }

    /**
     * Looks up views in mView, so onCreateView must have run first. If no section can be found, no
     * request is sent and the screen stays as it is.
     */
    public void initUI(boolean isToBeRefreshed) {
        mListView = new MultiItemListView(mContext);
        mMultiItemRowAdapter = new MultiItemRowAdapter(mContext);
        mArrListAdapterParams = new ArrayList<>();
        mNewsContainer = (LinearLayout) mView.findViewById(R.id.news_container);
        mProgressBar = (ProgressBar) mView.findViewById(R.id.news_fragment_progress_bar);
        mFeedErrorContanier = (LinearLayout) mView.findViewById(R.id.feedIssue_news_fragment);
        mFeedErrorContanier.setVisibility(View.GONE);
        Button retryButton = (Button) mView.findViewById(R.id.retry_button_news_fragment);
        footerAdView = (LinearLayout) mView.findViewById(R.id.footerAd);

        // Once chosen, mCurrentSection is kept, so a drop-down choice survives refresh and retry.
        if(mCurrentSection ==null)
            mCurrentSection = getSection();
        mHomeShortNewsView = new NewsLetterShortNewsView(getContext());
        mNewsLetterTitleView = new NewsLetterTitleViewNoTop(getContext());
        if (mCurrentSection==null) {
            if (getSections() != null && getSections().size() > 0) {
                mCurrentSection = getSections().get(0);
            }
        }
        if(mCurrentSection!=null){
            if(pageNumber==0)
                mProgressBar.setVisibility(View.VISIBLE);
            loadFeedData(mCurrentSection.getDefaulturl(),isToBeRefreshed);
        }


        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initUI(true);
            }
        });
    }

    /**
     * A reused view keeps its list and is not reloaded.
     */
    @Override
    protected void initUIFirstTime() {
        if(isFirstTime) {
            initUI(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // mView is kept across view recreation; a reused view must leave its old parent first,
        // since Android throws IllegalStateException when a view with a parent is added again.
        if (mView == null) {
            isFirstTime =true;
            mView = inflater.inflate(R.layout.fragment_news_letter, null);
        } else {
            isFirstTime =false;
            if (mView.getParent() != null) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
        }
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mMultiItemRowAdapter!=null)
            mMultiItemRowAdapter.removeLoadMoreListner();
        if(mListView!=null){
            mListView.setPullToRefreshListener(null);
        }

    }

    @Override
    public void setActionBar() {

        // Zero or one section shows a plain title; two or more show the section drop-down. The
        // back button is shown in both cases.
        if (mSections == null || mSections.size() <= 1) {
            super.setActionBar();
            if (mCurrentSection!=null) {
                ((BaseActivity) mContext).setTitle(mCurrentSection.getDefaultname());
            }

        } else {
            setActionBarDropDown(mSections);
        }
        ((BaseActivity) mContext).setActionBarBackButtonVisibility(true);
    }

    /**
     * Ad load callbacks call this; any exception from notifyDataSetChanged is printed instead of
     * thrown.
     */
    private void notifyAdapter(){
        try {
            mMultiItemRowAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Names are added in list order, so itemPosition in the callback indexes straight back into
     * mSections.
     */
    private void setActionBarDropDown(ArrayList<LeftMenuModel.LeftMenuDetails> sectionItemList) {

        ArrayList<String> sectionNameAL = new ArrayList<String>();
        for (int i = 0; i < sectionItemList.size(); i++) {
            sectionNameAL.add(sectionItemList.get(i).getName());
        }
        ActionBarSpinnerAdapter actionBarSpinner = new ActionBarSpinnerAdapter(
                mContext, sectionNameAL.size(), sectionNameAL);
        ActionBar actionBar = ((BaseActivity) mContext).getSupportActionBar();

        if (actionBar != null) {
            // switch the action bar to a section drop-down list
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setListNavigationCallbacks(actionBarSpinner,
                    // Callback method executed on item selection
                    (itemPosition, itemId) -> {
                            // Choosing another section rebuilds the list with its first page.
                            if (mSections.get(itemPosition) != mCurrentSection) {
                                mCurrentSection = mSections.get(itemPosition);
                                mProgressBar.setVisibility(View.VISIBLE);
                                initUI(false);
                            }
                            // Returning false reports the selection to the action bar as not
                            // handled.
                            return false;
                    });
        }
    }

    /**
     * Restores standard navigation and the title, so the next screen does not inherit the section
     * drop-down.
     */
    @Override
    public void onPause() {
        super.onPause();
        ActionBar actionBar = ((BaseActivity) mContext).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Shows a fixed no-connection message as a short toast.
     */
    private void showToast() {
        Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
    }
}
