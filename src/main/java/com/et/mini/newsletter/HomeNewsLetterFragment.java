/*
 * Shows a paged list of newsletter headlines grouped under section titles, with header, inline and
 * footer ads. onCreateView picks the feed URL from the arguments stored by newInstance and calls
 * initUI, which builds a fresh list view, adapter and row list and starts loadFeedData. Each
 * response becomes rows through addHeaderAdView, addInLineListAdd and addNewsParams. Page 1
 * attaches the adapter and wires load-more and pull-to-refresh; later pages only append rows and
 * notify the adapter. The scroll position is kept in index and top and restored on resume or when
 * the fragment becomes visible.
 */
package com.et.mini.newsletter;

import android.content.Context;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melmenix.library.MultiItemListView;
import com.melmenix.library.adapters.MultiItemRowAdapter;
import com.melmenix.library.helpers.AdapterParams;
import com.et.mini.ETMiniApplication;
import com.et.mini.ads.AdSizeManager;
import com.et.mini.ads.DFPAdView;
import com.et.mini.ads.NativeAdManger;
import com.et.mini.ads.NativeListAdView;
import com.et.mini.ads.NativeRectAngleListAdView;
import com.et.mini.constants.Constants;
import com.et.mini.constants.FConstants;
import com.et.mini.constants.UrlConstants;
import com.et.mini.managers.GDPRInitializeManager;
import com.et.mini.models.HomeNewsItems;
import com.et.mini.models.LeftMenuModel;
import com.et.mini.newimpl.NewsletterDialog;
import com.et.mini.util.GAM;
import com.etauto.R;
import com.ixbevan.services.Logger;
import com.ixbevan.services.Util;
import com.google.android.material.snackbar.Snackbar;
import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;

import java.util.ArrayList;

/**
 * Fragment showing the newsletter news list
 */
public class HomeNewsLetterFragment extends Fragment {
    /**
     * Inflated once and then reused: onCreateView detaches it from its old parent instead of
     * inflating again, so the fields below survive view re-creation.
     */
    private View mView;
    private LinearLayout mNewsContainer;
    /**
     * Container for the footer ad, filled by addFooterView on page 1 and again whenever the
     * fragment becomes visible.
     */
    protected LinearLayout footerAdView;
    private MultiItemListView mListView;
    private MultiItemRowAdapter mMultiItemRowAdapter;
    private NewsLetterTitleViewNoTop mNewsLetterTitleView;
    private ProgressBar mProgressBar;
    /**
     * Rows shown by the adapter, in display order: header ad, then section titles, stories and
     * inline ads as pages arrive. initUI recreates it, and page 1 hands this same list to the
     * adapter, so rows appended for later pages appear after notifyDataSetChanged.
     */
    private ArrayList<AdapterParams> mArrListAdapterParams;
    private HomeNewsItems mHomeNewsModel;
    private NewsLetterShortNewsView mHomeShortNewsView;
    /**
     * Feed URL for page 1; later pages append "&page=N" to it. A null or empty URL means no
     * request is made.
     */
    private String mSectionNewsUrl;
    private static final String ARG_PAGE_DATA = "page_data";
    private static final String ARG_IS_NEWSLETTER = "page_boolean";
    /**
     * pageNumber stays 0 until a response with a model has been handled, which initUI uses to
     * decide whether to show the progress bar. totalPages keeps its last value when a response
     * lacks pagination.
     */
    private int totalPages, pageNumber = 0;
    private Context context;
    /**
     * First visible row and its pixel offset from the list's top padding, recorded while scrolling
     * and in onPause, and reapplied with setSelectionFromTop.
     */
    private int index;
    private int top;
    /**
     * Section name of the last title row added, compared case-insensitively to decide when a new
     * title is needed. It is kept across pages, so a page that continues the same section adds no
     * duplicate title; initUI resets it.
     */
    private String previousHeader = "";
    /**
     * Error panel holding the retry button, shown when a load leaves nothing to list.
     */
    private LinearLayout mFeedErrorContanier;


    public HomeNewsLetterFragment() {
        // Required empty public constructor
    }

    /**
     * Passes the current model to the ad manager; it is still null if no response has arrived yet,
     * for example when the fragment becomes visible before the first load finishes.
     */
    private void addFooterView() {
        NativeAdManger.getInstace().addFooterView(context, footerAdView, mHomeNewsModel, AdSizeManager.getInstance().getFooterSize());
    }

    /**
     * Method used to add ADs
     */

    private void addHeaderAdView() {
        // Users in the EU get no header ad, so the list starts directly with news rows.
        if (GDPRInitializeManager.getInstance().isInEU()) {
            return;
        }
        String ID;
        if (mHomeNewsModel != null && mHomeNewsModel.getHeader() != null) {
            HomeNewsItems.Header header = mHomeNewsModel.getHeader();
            if (header != null && !TextUtils.isEmpty(header.getad_type())) {
                // Ad type "1" uses a native banner sized by the header's aspect width and height
                // and opening its link; any other type is a DFP ad identified by the ad code and
                // is skipped when that code is empty.
                if (header.getad_type().equalsIgnoreCase("1")) {

                    int aspect_width = header.getAspect_width();
                    int aspect_height = header.getAspect_height();
                    String banner = header.getbanner();
                    String link = header.getlink();
                    // The ad view loads asynchronously; AdLoaded only redraws the list so the row
                    // picks up the loaded ad, and a failure leaves the row in the list as it is.
                    AdapterParams adsParam = new AdapterParams("", new NativeListAdView(context, aspect_width, aspect_height, banner, link, new NativeListAdView.NativeListAdListener() {
                        @Override
                        public void AdLoaded(View view) {
                            notifyAdapter();

                        }

                        @Override
                        public void AdFailed(int errorCode) {
                        }
                    }));

                    // Ends up ahead of all news rows because loadFeedData calls this before
                    // addNewsParams on page 1.
                    mArrListAdapterParams.add(adsParam);
                } else {

                    ID = header.getAd_code();
                    if (!TextUtils.isEmpty(ID)) {
                        AdapterParams adsParam = new AdapterParams("ADView", new DFPAdView(context, ID, new DFPAdView.OnAdProcessListner() {
                            @Override
                            public void onAdSuccess(final View adView) {
                                notifyAdapter();
                            }

                            @Override
                            public void onAdFailed() {
                            }
                        }, AdSizeManager.getInstance().getHeaderSize()));
                        mArrListAdapterParams.add(adsParam);
                    }
                }

            }

        }

    }

    /**
     * Method used to add inline ads
     */


    private void addInLineListAdd(final HomeNewsItems.HomeNewsItem item) {
        // Builds the same two ad kinds as the header ad, but with the rectangle native view and
        // list-sized DFP ads, and without the EU check. The row is added at the point where the ad
        // item sits in the feed.
        if (item != null && item.getContent() != null) {

            HomeNewsItems.content content = item.getContent();
            if (content != null && !TextUtils.isEmpty(content.getad_type())) {

                if (content.getad_type().equalsIgnoreCase("1")) {

                    String banner = content.getbanner();
                    String link = content.getlink();
                    AdapterParams adsParam = new AdapterParams("", new NativeRectAngleListAdView(context, content.getAspect_width(), content.getAspect_height(), banner, link, new NativeRectAngleListAdView.NativeRectListAdListener() {
                        @Override
                        public void AdLoaded(View view) {
                            notifyAdapter();

                        }

                        @Override
                        public void AdFailed(int errorCode) {
                        }
                    }));


                    mArrListAdapterParams.add(adsParam);
                } else {
                    String ID = content.getAd_code();
                    if (!TextUtils.isEmpty(ID)) {
                        AdapterParams adsParam = new AdapterParams("ADView", new DFPAdView(context, ID, new DFPAdView.OnAdProcessListner() {
                            @Override
                            public void onAdSuccess(final View adView) {
                                notifyAdapter();
                            }

                            @Override
                            public void onAdFailed() {
                            }
                        }, AdSizeManager.getInstance().getListSize()));
                        mArrListAdapterParams.add(adsParam);
                    }
                }

            }
        }


    }

    /**
     * Method used to add parameter to Multiview adapter
     */

    private void addNewsParams(ArrayList<HomeNewsItems.HomeNewsItem> response, int pageNetwork) {
        // Passes the whole page, ad items included, to the story view, which keeps only the non-ad
        // items for swiping between stories.
        mHomeShortNewsView.setCollectionObject(response);
        AdapterParams adParams;
        // Example: items with sections A, A, an ad, then B become title A, story, story, inline ad
        // (page 1 only), title B, story.
        if (response != null && response.size() > 0) {
            for (int i = 0; i < response.size(); i++) {
                HomeNewsItems.HomeNewsItem item = response.get(i);
                // If content type is ad
                if (item.getcontent_type() != null && item.getcontent_type().equalsIgnoreCase("ad")) {
                    // Inline ads are added only when the page number is 1; ad items on other pages
                    // are dropped.
                    if (pageNetwork == 1) {
                        addInLineListAdd(item);
                    }
                } else { //Else add news
                    // An empty previousHeader means no title row has been added since initUI, so
                    // the first story always gets its section title. A story with an empty section
                    // name leaves it empty, so the next story gets a title as well.
                    if (TextUtils.isEmpty(previousHeader)) {
                        // Reads from the model's list, which is the same list passed in as
                        // response, so index i refers to the same item.
                        previousHeader = mHomeNewsModel.getNewsItems().get(i).getSecname();
                        adParams = new AdapterParams(mHomeNewsModel.getNewsItems().get(i), mNewsLetterTitleView);
                        mArrListAdapterParams.add(adParams);

                    } else {
                        // Same section as the previous story: no new title, only a log line.
                        if (previousHeader.equalsIgnoreCase(mHomeNewsModel.getNewsItems().get(i).getSecname())) {
                            Logger.logI("test", mHomeNewsModel.getNewsItems().get(i).getSecname());
                        } else {
                            previousHeader = mHomeNewsModel.getNewsItems().get(i).getSecname();
                            adParams = new AdapterParams(mHomeNewsModel.getNewsItems().get(i), mNewsLetterTitleView);
                            mArrListAdapterParams.add(adParams);
                        }

                    }

                    // Every non-ad item gets a story row after its optional title row.
                    adParams = new AdapterParams(response.get(i), mHomeShortNewsView);
                    mArrListAdapterParams.add(adParams);
                }

            }


        }

    }

    /**
     * Method used to load json
     */

    private void loadFeedData(String url, boolean isToBeRefreshed) {
        /**
         * Json request
         */

        FeedParams.FeedParamBuilder builder = new FeedParams.GetParamBuilder(url, new FeedManager.OnDataProcessed() {

            @Override
            public void onDataProcessed(Response response) {
                // A failed request leaves the list as it was, or shows the error panel when
                // nothing is listed yet.
                FeedResponse feedResponse = (FeedResponse) response;
                if (feedResponse.hasSucceeded()) {
                    // Replaces the model with this page's data; the header ad, footer ad and rows
                    // all read from it.
                    mHomeNewsModel = (HomeNewsItems) feedResponse.getBusinessObj();

                    if (mHomeNewsModel != null) {
                        // Without pagination data the response counts as page 1 and so gets ads
                        // and a fresh adapter setup. Otherwise both values must be numeric
                        // strings, since parseInt throws on anything else.
                        if (mHomeNewsModel.getmPagination() == null || TextUtils.isEmpty(mHomeNewsModel.getmPagination().getTotalPages()) ||
                                TextUtils.isEmpty(mHomeNewsModel.getmPagination().getPageNo())) {
                            pageNumber = 1;
                        } else {
                            totalPages = Integer.parseInt(mHomeNewsModel.getmPagination().getTotalPages());
                            pageNumber = Integer.parseInt(mHomeNewsModel.getmPagination().getPageNo());
                        }
                        // Header and footer ads are set up for the first page only.
                        if (pageNumber == 1) {
                            addHeaderAdView();
                            addFooterView();
                        }

                        if (mHomeNewsModel.getNewsItems() != null && mHomeNewsModel.getNewsItems().size() > 0) {
                            ArrayList<HomeNewsItems.HomeNewsItem> itemArrayList = mHomeNewsModel.getNewsItems();
                            if (itemArrayList != null) {
                                addNewsParams(itemArrayList, pageNumber);
                            }


                            mProgressBar.setVisibility(View.GONE);

                            // Only page 1 wires the adapter, the list and its listeners; later
                            // pages only notify the adapter.
                            if (pageNumber == 1) {
                                mMultiItemRowAdapter.setOnLoadMoreListner(page -> {
                                    // With totalPages 3, a call with page 1 requests "&page=2",
                                    // page 2 requests "&page=3", and page 3 removes the listener
                                    // so no further request is made.
                                    if (totalPages > page) {
                                        if (!TextUtils.isEmpty(mSectionNewsUrl)) {
                                            loadFeedData(mSectionNewsUrl + "&page=" + (page + 1), false);
                                        }
                                    } else {
                                        mMultiItemRowAdapter.removeLoadMoreListner();
                                    }
                                });

                                mMultiItemRowAdapter.setAdapterParams(mArrListAdapterParams);

                                mListView.setAdapter(mMultiItemRowAdapter);
                                mListView.getListView().setBackgroundColor(Color.TRANSPARENT);
                                // Keeps index and top current while scrolling, so onResume and
                                // setUserVisibleHint can return to the same row.
                                mListView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

                                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                                    }

                                    @Override
                                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                        index = mListView.getListView().getFirstVisiblePosition(); // this is the first visible row
                                        View v = mListView.getListView().getChildAt(0);
                                        top = (v == null) ? 0 : (v.getTop() - mListView.getListView().getPaddingTop()); // this is the offset in pixels

                                    }
                                });
                                // Both refresh branches drop the old adapter's load-more listener
                                // before initUI replaces the adapter, so no further page request
                                // starts from it. Offline, the reload runs with the refresh flag
                                // off.
                                mListView.isPullRefrshEnabled(Boolean.TRUE);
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
                                // Replaces whatever the container held with the populated list and
                                // hides the error panel.
                                mNewsContainer.removeAllViews();
                                mNewsContainer.addView(mListView.getPopulatedView());
                                mFeedErrorContanier.setVisibility(View.GONE);
                            } else if (mMultiItemRowAdapter != null) {
                                mMultiItemRowAdapter.notifyDataSetChanged();
                            }
                        } else if (mArrListAdapterParams.isEmpty()) {
                            mProgressBar.setVisibility(View.GONE);
                            mFeedErrorContanier.setVisibility(View.VISIBLE);
                        }
                    } else if (mArrListAdapterParams.isEmpty()) {
                        mProgressBar.setVisibility(View.GONE);
                        mFeedErrorContanier.setVisibility(View.VISIBLE);
                    }

                } else if (mNewsContainer.getChildCount() == 0) {
                    mProgressBar.setVisibility(View.GONE);
                    mFeedErrorContanier.setVisibility(View.VISIBLE);
                }
            }
        });
        // Tags the request with this fragment's hash code and parses the JSON into HomeNewsItems.
        builder.setActivityTaskId(hashCode());
        builder.setModelClassForJson(HomeNewsItems.class);
        // True from the retry buttons and online pull-to-refresh; false from the first load,
        // offline pull-to-refresh and further pages.
        builder.isToBeRefreshed(isToBeRefreshed);
        builder.setHttpHeaderParams(ETMiniApplication.getInstance().getHttpParams());
        FeedManager.getInstance().executeRequest(builder.build());

    }

    /**
     * Stores the menu entry and the newsletter flag as arguments, which onCreateView reads back,
     * so the fragment has to be created with these argument keys.
     */
    public static HomeNewsLetterFragment newInstance(LeftMenuModel.LeftMenuDetails details, boolean isNewsLetter) {
        HomeNewsLetterFragment fragment = new HomeNewsLetterFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PAGE_DATA, details);
        args.putBoolean(ARG_IS_NEWSLETTER, isNewsLetter);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Method used to notify the adapter
     */

    private void notifyAdapter() {
        // Ad callbacks can arrive at any time after the adapter is built; an exception while
        // notifying is printed and otherwise ignored.
        try {
            mMultiItemRowAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The dialog's subscribe and skip callbacks do nothing here.
     */
    private void openNewsletterDialog() {
        NewsletterDialog newsletterDialog = NewsletterDialog.getInstance(new NewsletterDialog.CallBack() {
            @Override
            public void btnSubscribe() {

            }

            @Override
            public void btnSkip() {

            }
        }, Constants.SOURCE_NEWSLETTER);

        newsletterDialog.show(getFragmentManager(), "dialog_newsletter");
    }

    /**
     * Shown only when the stored user-information flag is true and the device is connecting to the
     * internet. The snackbar is indefinite, so it stays until tapped.
     */
    private void showNewsLetter() {
        if (Util.getBooleanDataFromSharedPref(FConstants.FOR_USER_INFORMATION, context) && Util.isConnectingToInternet(context)) {
            Snackbar snackbar = Snackbar
                    .make(mListView.getListView(), "", Snackbar.LENGTH_INDEFINITE);
            View snackView = getLayoutInflater().inflate(R.layout.snackbar_view, null);
            snackView.setOnClickListener(v -> {
                snackbar.dismiss();
                openNewsletterDialog();
            });

            // The default snackbar background and padding are cleared so only the inflated layout
            // shows; it is inserted at index 0 of the snackbar's layout.
            snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();

            snackbarLayout.setPadding(0, 0, 0, 0);

            // Both the whole custom view and this button dismiss the snackbar and open the
            // newsletter dialog.
            TextView btnSubscribe = snackView.findViewById(R.id.gotoWebsiteButton);
            btnSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                    openNewsletterDialog();
                }
            });

            snackbarLayout.addView(snackView, 0);
            snackbar.show();
        }


    }


    private void showToast() {
        Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Rebuilds the screen with a new list view, adapter, row list, row views and an empty
     * previousHeader, so nothing from an earlier load carries over; mView must already be
     * inflated. pageNumber is not reset, so the progress bar appears only before a page number has
     * been taken from a response. With no feed URL nothing is loaded; only the retry button and
     * the newsletter snackbar are set up.
     */
    public void initUI(boolean isToBeRefreshed) {


        mListView = new MultiItemListView(context);
        mMultiItemRowAdapter = new MultiItemRowAdapter(context);
        mArrListAdapterParams = new ArrayList<AdapterParams>();

        mNewsContainer = (LinearLayout) mView.findViewById(R.id.home_container);
        mProgressBar = (ProgressBar) mView.findViewById(R.id.home_progress_bar);
        footerAdView = (LinearLayout) mView.findViewById(R.id.footerAd);

        Button btnRetry = (Button) mView.findViewById(R.id.retry_button);


        previousHeader = "";

        mHomeShortNewsView = new NewsLetterShortNewsView(getContext());
        mNewsLetterTitleView = new NewsLetterTitleViewNoTop(getContext());

        if (!TextUtils.isEmpty(mSectionNewsUrl)) {
            if (pageNumber == 0) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            loadFeedData(mSectionNewsUrl, isToBeRefreshed);
        }

        // Retry reloads with the refresh flag on.
        btnRetry.setOnClickListener((view) -> {
            initUI(true);
        });

        showNewsLetter();


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getContext();

        if (mView == null) {
            // Inflate the layout for this fragment
            mView = inflater.inflate(R.layout.fragment_top_news, null);
            LeftMenuModel.LeftMenuDetails mLeftMenu = (LeftMenuModel.LeftMenuDetails) getArguments().getSerializable(ARG_PAGE_DATA);
            boolean isNewsLetter = getArguments().getBoolean(ARG_IS_NEWSLETTER);
            // Branches in order: a newsletter while online loads the newsletter feed; otherwise a
            // missing menu entry shows the error panel; otherwise the menu entry's default URL is
            // loaded, even for a newsletter when the device is offline.
            if (isNewsLetter && Util.checkInternetConnection(getContext())) {
                mFeedErrorContanier = (LinearLayout) mView.findViewById(R.id.feedIssue);
                mSectionNewsUrl = UrlConstants.NEWS_LETTER;
                initUI(false);
            } else if (mLeftMenu == null) {
                mFeedErrorContanier = (LinearLayout) mView.findViewById(R.id.feedIssue);
                mFeedErrorContanier.setVisibility(View.VISIBLE);
                // An offline newsletter has its feed for retry once the device is back online.
                mSectionNewsUrl = isNewsLetter ? UrlConstants.NEWS_LETTER : null;

                // Retry works through initUI, which reads mSectionNewsUrl; with a null URL it only
                // rebuilds the empty screen.
                Button btnRetry = (Button) mView.findViewById(R.id.retry_button);
                btnRetry.setOnClickListener((view) -> {
                    initUI(true);
                });


            } else {

                mFeedErrorContanier = (LinearLayout) mView.findViewById(R.id.feedIssue);
                mSectionNewsUrl = mLeftMenu.getDefaulturl();
                mFeedErrorContanier.setVisibility(View.GONE);
                initUI(false);
            }
        } else {
            // Detaching the reused view from its previous parent lets it be returned again with
            // its loaded list intact.
            if (mView.getParent() != null) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
        }
        return mView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // mListView is null until initUI has run, so there may be no position to save.
        if (mListView != null) {
            index = mListView.getListView().getFirstVisiblePosition(); // this is the first visible row
            View v = mListView.getListView().getChildAt(0);
            top = (v == null) ? 0 : (v.getTop() - mListView.getListView().getPaddingTop()); // this is the offset in pixels
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs an analytics event each time the fragment resumes.
        GAM.getInstance().setGoogleAnalyticsEvent("Home News Letter ", "Open", "Clicked");
        if (mListView != null) {
            mListView.getListView().setSelectionFromTop(index, top);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When shown to the user: restore the scroll position, set the analytics prefix while
        // attached to an activity, and refresh the footer ad only if the fragment is already
        // visible.
        if (isVisibleToUser) {
            if (mListView != null) {
                mListView.getListView().setSelectionFromTop(index, top);
            }
            if (getActivity() != null) {
                ETMiniApplication.getInstance().setGaPrefix(FConstants.GA_Home_newsletter);
            }
            if (isVisible()) {
                addFooterView();
            }
        }
    }


}
