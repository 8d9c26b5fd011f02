/*
 * Shows a paged list of news rows for one menu section inside a fragment whose inflated view is
 * kept and reused when the fragment's view is recreated. initUI builds a fresh list view, adapter
 * and row list, resolves the current section and calls loadFeedData with that section's default
 * URL. The feed callback reads pagination, appends rows through addNewsParams, and then takes one
 * of two paths: on page 1 it wires the adapter, load-more and pull-to-refresh into the container,
 * and on later pages it only notifies the adapter. With more than one section the action bar
 * becomes a drop-down whose selection switches section and reruns initUI. Empty or failed
 * responses show the error panel with a retry button while nothing is loaded yet.
 */
package com.et.mini.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.melmenix.library.MultiItemListView;
import com.melmenix.library.adapters.MultiItemRowAdapter;
import com.melmenix.library.adapters.SingleItemListAdapter;
import com.melmenix.library.helpers.AdapterParams;
import com.et.mini.ETMiniApplication;
import com.et.mini.activities.BaseActivity;
import com.et.mini.adapters.ActionBarSpinnerAdapter;
import com.et.mini.models.HomeNewsItems;
import com.et.mini.models.LeftMenuModel;
import com.et.mini.views.TeleTalkShortNewsView;
import com.etauto.R;
import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;

import java.util.ArrayList;

public class TaleTalkNewsFragment extends BaseFragment{

    /**
     * mFeedErrorContanier holds the retry button and is shown only while no rows have been loaded.
     */
    private LinearLayout mNewsContainer, mFeedErrorContanier;
    /**
     * Recreated on every initUI call, and put into mNewsContainer only when a page-1 response
     * arrives.
     */
    private MultiItemListView mListView;
    /** The list in mNewsContainer, whose pull-to-refresh a failed reload stops. */
    private MultiItemListView mShownListView;
    /**
     * Rows gathered across all loaded pages; it is the same list handed to the adapter, so whether
     * it is empty decides if a failed or empty page shows the error panel.
     */
    private ArrayList<AdapterParams> mArrListAdapterParams;
    private MultiItemRowAdapter mMultiItemRowAdapter;
    /**
     * A single row view shared by every AdapterParams; addNewsParams swaps its collection object
     * for each page's list.
     */
    private TeleTalkShortNewsView mHomeShortNewsView;
    private HomeNewsItems mHomeNewsModel;
    /**
     * pageNumber stays 0 until a response sets it, and initUI shows the progress bar only in that
     * state. totalPages keeps its previous value, initially 0, when a response has no usable
     * pagination.
     */
    private int pageNumber = 0, totalPages;
    private ProgressBar mProgressBar;
    private LeftMenuModel.LeftMenuDetails mCurrentSection;
    /**
     * Set by onCreateView so initUIFirstTime loads data only after a fresh inflation.
     */
    private boolean isFirstTime = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated once. Later it is detached from its old parent before being
        // returned, because an Android view can have only one parent.
        if (mView == null) {
            isFirstTime = true;
            mView = inflater.inflate(R.layout.fragment_news, null);
        } else {
            isFirstTime = false;
            if (mView.getParent() != null)
                ((ViewGroup) mView.getParent()).removeView(mView);
        }
        return mView;
    }

    @Override
    public void setActionBar() {

        // Several sections turn the title into a list-navigation spinner. Otherwise the default
        // bar is titled with the current section's default name.
        if (mSections != null && mSections.size() > 1) {
            setActionBarDropDown(mSections);
        } else {
            super.setActionBar();
            if (mCurrentSection != null) {
                ((BaseActivity)mContext).setTitle(mCurrentSection.getDefaultname());
            }
        }
        ((BaseActivity)mContext).setActionBarBackButtonVisibility(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes what setActionBarDropDown set, so the next screen gets a standard title bar
        // instead of the spinner.
        ActionBar actionBar = ((BaseActivity) mContext).getSupportActionBar();
        if(actionBar!=null){
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionBar.setDisplayShowTitleEnabled(true);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initUIFirstTime() {

        // A reused view already holds its list, so it is not reloaded.
        if (isFirstTime) {
            initUI(false);
        }
    }

    /**
     * refersh is passed to the feed request as isToBeRefreshed. Because a new adapter and row list
     * are built, rows from an earlier section or load are dropped, although the old list stays on
     * screen until page 1 of the new request replaces it.
     */
    public void initUI(boolean refersh) {

        mListView= new MultiItemListView(mContext);
        mMultiItemRowAdapter = new MultiItemRowAdapter(mContext);
        mArrListAdapterParams = new ArrayList<>();
        mNewsContainer = (LinearLayout) mView.findViewById(R.id.news_container);
        mProgressBar = (ProgressBar) mView.findViewById(R.id.news_fragment_progress_bar);
        mFeedErrorContanier = (LinearLayout) mView.findViewById(R.id.feedIssue_news_fragment);
        mFeedErrorContanier.setVisibility(View.GONE);
        Button retryButton = (Button) mView.findViewById(R.id.retry_button_news_fragment);
        // The section is resolved in this order: the field already set, then getSection(), then
        // the first entry of getSections().
        if(mCurrentSection == null){
            mCurrentSection = getSection();
        }

        mHomeShortNewsView = new TeleTalkShortNewsView(mContext);
         if (mCurrentSection == null && getSections() != null && getSections().size() > 0) {
             mCurrentSection = (LeftMenuModel.LeftMenuDetails) getSections().get(0);
        }

        if (mCurrentSection != null) {
            // The progress bar is shown only before the first response; later refreshes rely on
            // the pull-to-refresh indicator.
            if(pageNumber ==0){
                mProgressBar.setVisibility(View.VISIBLE);
            }
            loadFeedData(mCurrentSection.getDefaulturl(), refersh);
        }
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initUI(true);
            }
        });
    }

    /**
     * Each item gets its own AdapterParams but shares mHomeShortNewsView. Items are appended, so
     * page 2 rows follow page 1 in the adapter.
     */
    private void addNewsParams(ArrayList<HomeNewsItems.HomeNewsItem> mHomeShortNewsLst) {

        mHomeShortNewsView.setCollectionObject(mHomeShortNewsLst);
        if (mHomeShortNewsLst != null && mHomeShortNewsLst.size() > 0) {
            for (int index = 0; index < mHomeShortNewsLst.size(); index++) {
                AdapterParams param = new AdapterParams(mHomeShortNewsLst.get(index), mHomeShortNewsView);
                mArrListAdapterParams.add(param);
            }
        }
    }

    /**
     * The response is delivered to the OnDataProcessed callback and parsed into HomeNewsItems. The
     * request is tagged with this fragment's hashCode() as its task id.
     */
    private void loadFeedData(final String baseURl, boolean isToBeRefreshed) {

        final FeedParams.FeedParamBuilder builder = new FeedParams.GetParamBuilder(baseURl, new FeedManager.OnDataProcessed() {
            @Override
            public void onDataProcessed(Response response) {
                FeedResponse feedResponse = (FeedResponse) response;
                if (feedResponse.hasSucceeded()) {
                    mHomeNewsModel = (HomeNewsItems) feedResponse.getBusinessObj();
                    if (mHomeNewsModel != null) {
                        // Both pagination strings must be non-empty to be parsed. For example,
                        // pageNo "1" and totalPages "5" give pageNumber 1 and totalPages 5.
                        // Without them the page is treated as page 1.
                        if(mHomeNewsModel.getmPagination() != null && !TextUtils.isEmpty(mHomeNewsModel.getmPagination().getTotalPages()) &&
                                !TextUtils.isEmpty(mHomeNewsModel.getmPagination().getPageNo())){
                            totalPages = Integer.parseInt(mHomeNewsModel.getmPagination().getTotalPages());
                            pageNumber = Integer.parseInt(mHomeNewsModel.getmPagination().getPageNo());
                        }
                        else {
                            pageNumber = 1;
                        }

                        if (mHomeNewsModel.getNewsItems()!= null && mHomeNewsModel.getNewsItems().size() > 0) {
                            // Adding news row views
                            ArrayList<HomeNewsItems.HomeNewsItem> mHomeShortNewsLst = mHomeNewsModel.getNewsItems();
                            if (mHomeShortNewsLst != null) {
                                addNewsParams(mHomeShortNewsLst);
                            }
                            mProgressBar.setVisibility(View.GONE);
                            // Page 1 attaches the adapter, listeners and list to the container.
                            // Later pages only notify the adapter, because addNewsParams has
                            // already appended to the list the adapter holds.
                            if(pageNumber == 1){
                                mMultiItemRowAdapter.setOnLoadMoreListner(new SingleItemListAdapter.MultiListLoadMoreListner() {
                                    @Override
                                    public void loadMoreData(int currentCount) {
                                        // With totalPages 5 and a currentCount of 2 from the
                                        // adapter, this requests the section URL plus "&page=3".
                                        // Once currentCount reaches 5 the listener is removed and
                                        // no more pages are requested.
                                        if(totalPages > currentCount){
                                            loadFeedData(mCurrentSection.getDefaulturl()+"&page="+(currentCount+1), false);
                                        }
                                        else {
                                            mMultiItemRowAdapter.removeLoadMoreListner();
                                        }
                                    }
                                });
                                mMultiItemRowAdapter.setAdapterParams(mArrListAdapterParams);
                                mListView.setAdapter(mMultiItemRowAdapter);
                                mListView.getListView().setBackgroundColor(Color.TRANSPARENT);
                                mListView.isPullRefrshEnabled(true);
                                mListView.setPullToRefreshListener(new MultiItemListView.OnPullToRefreshListener() {
                                    @Override
                                    public void onPulltoRefreshCalled() {
                                        // The load-more listener is removed from the current
                                        // adapter before initUI(true) builds a new one, so a
                                        // refresh and a page load are not both requested from the
                                        // old list.
                                        mMultiItemRowAdapter.removeLoadMoreListner();
                                        initUI(true);
                                    }
                                });
                                mNewsContainer.removeAllViews();
                                mNewsContainer.addView(mListView.getPopulatedView());
                                mShownListView = mListView;
                            }
                            else {
                                mMultiItemRowAdapter.notifyDataSetChanged();
                            }
                        }
                        else{
                            // An empty later page leaves the shown list untouched; the error panel
                            // appears only if no rows exist at all.
                            if (mArrListAdapterParams.isEmpty()) {
                                mProgressBar.setVisibility(View.GONE);
                                mFeedErrorContanier.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    else{
                        if (mArrListAdapterParams.isEmpty()) {
                            mProgressBar.setVisibility(View.GONE);
                            mFeedErrorContanier.setVisibility(View.VISIBLE);
                        }
                    }
                }
                else {
                    // On a failed request before any list is shown the error panel appears;
                    // otherwise the shown list's refresh indicator stops and the message is shown.
                    if(mShownListView == null){
                        mProgressBar.setVisibility(View.GONE);
                        mFeedErrorContanier.setVisibility(View.VISIBLE);
                    } else {
                        mShownListView.pullToRefreshComplete();
                        ((BaseActivity)mContext).showFeedErrorMsg(feedResponse);
                    }
                }
            }
        }).setActivityTaskId(hashCode()).setModelClassForJson(HomeNewsItems.class).setHttpHeaderParams(ETMiniApplication.getInstance().getHttpParams())
                .isToBeRefreshed(isToBeRefreshed);
        FeedManager.getInstance().executeRequest(builder.build());
    }

    /**
     * Spinner labels come from getName in section order, so a spinner position indexes the same
     * entry in mSections. The single-section title uses getDefaultname instead.
     */
    private void setActionBarDropDown(ArrayList<LeftMenuModel.LeftMenuDetails> mSectionsLst) {

        final ArrayList<String> mNavItemNamesList = new ArrayList<String>();
        for (int index = 0; index < mSectionsLst.size(); index++) {
            LeftMenuModel.LeftMenuDetails menuDetailsModel = mSectionsLst.get(index);
            mNavItemNamesList.add(menuDetailsModel.getName());
        }
        ActionBarSpinnerAdapter spinnerAdapter = new ActionBarSpinnerAdapter(mContext, mNavItemNamesList.size(), mNavItemNamesList);
        ActionBar actionBar = ((BaseActivity) mContext).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setListNavigationCallbacks(spinnerAdapter,
                    new ActionBar.OnNavigationListener() {
                        @Override
                        public boolean onNavigationItemSelected(int position, long id) {
                            // Switching section rebuilds the list with that section's first
                            // page; load-more and refresh follow the chosen section.
                            if (mSections.get(position) != mCurrentSection) {
                                mCurrentSection = mSections.get(position);
                                mProgressBar.setVisibility(View.VISIBLE);
                                initUI(false);
                            }
                            // Returns false, reporting the selection as not handled.
                            return false;
                        }
                    });
        }
    }

    private void showToast() {
        Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
    }
}
