/*
 * Shows a paged news feed as a two-column grid: initUI picks a feed URL and calls loadFeedData,
 * whose callback parses pagination, builds the grid and ads on page 1 and appends rows on later
 * pages. An explicit URL from setSectionNewsUrl takes precedence over the current section's
 * default URL, so it must be set before initUI runs. A scroll listener added on page 1 asks for
 * the next page by appending "&page=N" to the same base URL. The pending load is marked by a null
 * entry in allItems. That list is shared with GridAdapter, so each change to it is paired with a
 * matching adapter notification.
 */
package com.et.mini.slideshow.combine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.et.mini.ETMiniApplication;
import com.et.mini.activities.BaseActivity;
import com.et.mini.adapters.ActionBarSpinnerAdapter;
import com.et.mini.ads.AdSizeManager;
import com.et.mini.ads.NativeAdManger;
import com.et.mini.fragments.BaseFragment;
import com.et.mini.models.HomeNewsItems;
import com.et.mini.models.LeftMenuModel;
import com.etauto.R;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;

import java.util.ArrayList;

public class SlideShowGridFragment extends BaseFragment {

  private LinearLayout mFeedErrorContanier;
  /**
   * Both come from the last response's pagination. pageNumber stays 0 until a response arrives,
   * which initUI uses to show the spinner only before the first load. totalPages stays 0 when
   * pagination is absent, so onLoadMore never fetches more.
   */
  private int pageNumber, totalPages;
  private RecyclerView slidesGrid;
  private HomeNewsItems mHomeNewsModel;
  private LeftMenuModel.LeftMenuDetails mCurrentSection;
  private String mSectionNewsUrl;
  private ProgressBar mProgressBar;
  private String mSectionNewsTitle;
  /**
   * Set in onCreateView: true only when the view was freshly inflated, so initUIFirstTime skips
   * reloading when a kept view is reused.
   */
  private boolean isFirstTime = true;
  /**
   * Backing list handed to GridAdapter. A null element is the loading footer row, and onLoadMore
   * adds one only when none is present, so there is at most one and it sits last.
   */
  private final ArrayList<HomeNewsItems.HomeNewsItem> allItems = new ArrayList<>();
  private GridAdapter adapter;

  protected LinearLayout footerAdView;

  protected LinearLayout headerAdView;

  private void addFooterView() {
    // Remove the previously loaded ad (if any).

    footerAdView.removeAllViews();
    // Built from the current mHomeNewsModel, so it is only called after a response has been
    // assigned.
    NativeAdManger.getInstace().addFooterView(mContext, footerAdView, mHomeNewsModel, AdSizeManager.getInstance().getFooterSize());

  }

  private void addHeaderAdView() {
    headerAdView.removeAllViews();
    // Add the AdView.
    NativeAdManger.getInstace().addHeaderView(mContext, headerAdView, mHomeNewsModel, AdSizeManager.getInstance().getHeaderSize());

  }


  /**
   * This method is called to load data from server It also handles response message
   *
   * @param url
   */
  private void loadFeedData(final String url, final boolean refresh) {
    // The request is tagged with this fragment's hashCode as task id, parsed into HomeNewsItems,
    // and sent with the application's headers; refresh is passed through as isToBeRefreshed.
    FeedParams.FeedParamBuilder builder = new FeedParams.GetParamBuilder(url,
        response -> {
            FeedResponse feedResponse = (FeedResponse) response;
            if (feedResponse.hasSucceeded()) {
              mHomeNewsModel = (HomeNewsItems) feedResponse.getBusinessObj();
              if (mHomeNewsModel != null) {

                // Pagination is parsed only when both strings are non-empty; otherwise the
                // response is treated as page 1 and totalPages keeps its old value.
                // Integer.parseInt throws on non-numeric text. Example: totalPages "5", pageNo "2"
                // takes the append branch below.
                if (mHomeNewsModel.getmPagination() != null &&
                    !TextUtils.isEmpty(mHomeNewsModel.getmPagination().getTotalPages())
                    && !TextUtils.isEmpty(mHomeNewsModel.getmPagination().getPageNo())) {
                  totalPages = Integer.parseInt(mHomeNewsModel.getmPagination().getTotalPages());
                  pageNumber = Integer.parseInt(mHomeNewsModel.getmPagination().getPageNo());
                } else {
                  pageNumber = 1;
                }

                if (mHomeNewsModel.getNewsItems() != null && mHomeNewsModel.getNewsItems()
                    .size() > 0) {
                  ArrayList<HomeNewsItems.HomeNewsItem> newsList = mHomeNewsModel.getNewsItems();
                  mProgressBar.setVisibility(View.GONE);

                  // A trailing null loader row, when present, is dropped before the new page is
                  // appended so the loader never sits mid-list.
                  if (allItems.contains(null)) {
                    // The loader is assumed to be last, so size-1 before removal equals size after
                    // it. Example: 20 items plus the loader gives size 21; index 20 is removed and
                    // position 20 is notified.
                    allItems.remove(allItems.size() - 1);
                    adapter.notifyItemRemoved(allItems.size());
                  }
                  // Only the first page builds the layout manager, adapter and scroll listener;
                  // later pages reuse them and just append, so a page-1 response replaces the
                  // adapter and the items wholesale.
                  if (pageNumber == 1) {
                    addHeaderAdView();
                    addFooterView();

                    // Two spans per row, scrolling vertically.
                    GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
                    layoutManager.setOrientation(GridLayoutManager.VERTICAL);
                    slidesGrid.setLayoutManager(layoutManager);

                    // add first data from server
                    allItems.clear();
                    allItems.addAll(newsList);
                    adapter = new GridAdapter(mContext, allItems);
                    slidesGrid.setAdapter(adapter);

                    slidesGrid.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
                      @Override
                      public void onLoadMore(int page, int totalItemsCount) {
                        // The page and totalItemsCount arguments are not used; the next page is
                        // derived from pageNumber. Example: pageNumber 2 of 5 requests base URL +
                        // "&page=3". Once pageNumber reaches totalPages, only adapter.setLoaded is
                        // called.
                        if (pageNumber < totalPages) {
                          if (allItems.contains(null)) {
                            return;
                          }
                          // a null item shows the loading footer
                          allItems.add(null);
                          adapter.notifyItemInserted(allItems.size() - 1);

                          final String AMPERSAND = "&";
                          final String PAGENUM = "page=";
                          if (!TextUtils.isEmpty(mSectionNewsUrl)) {
                            // The base URL never carries the page parameter, so each request adds
                            // exactly one "&page=" suffix. refresh is false, so cached pages may
                            // be used.
                            loadFeedData(
                                mSectionNewsUrl + AMPERSAND + PAGENUM + (pageNumber + 1), false);
                          } else {
                            loadFeedData(
                                mCurrentSection.getDefaulturl() + AMPERSAND + PAGENUM + (
                                    pageNumber + 1), false);
                          }
                        } else {
                          adapter.setLoaded();

                        }
                      }
                    });
                  } else {
                    // The count is taken before addAll so the inserted range starts at the first
                    // new row. Example: 20 rows plus 10 new notifies positions 20 to 29.
                    final int curSize = adapter.getItemCount();
                    allItems.addAll(newsList);
                    adapter.notifyItemRangeInserted(curSize, newsList.size());
                  }

                } else {
                  // An empty page shows no error: with nothing listed the spinner is simply
                  // hidden, otherwise only the loader row is dropped.
                  if (allItems.isEmpty()) {
                    mProgressBar.setVisibility(View.GONE);
                  } else
                  // remove loader if no more items left.
                  {
                    if (allItems.contains(null)) {
                      allItems.remove(allItems.size() - 1);
                      adapter.notifyItemRemoved(allItems.size());
                    }
                  }
                }

              } else {
                // A successful response with no parsable model shows the error container, whose
                // retry button reruns initUI.
                mProgressBar.setVisibility(View.GONE);
                mFeedErrorContanier.setVisibility(View.VISIBLE);
              }

            } else {
              // Failure messages are shown only while the grid view exists; the spinner and the
              // loader row go with them.
              if (null != slidesGrid) {
                ((BaseActivity) mContext).showFeedErrorMsg(feedResponse);
                mProgressBar.setVisibility(View.GONE);
                if (allItems.contains(null)) {
                  allItems.remove(allItems.size() - 1);
                  adapter.notifyItemRemoved(allItems.size());
                }
              }
            }
        }).setActivityTaskId(this.hashCode()).setModelClassForJson(HomeNewsItems.class)
        .isToBeRefreshed(refresh)
        .setHttpHeaderParams(ETMiniApplication.getInstance().getHttpParams());

    FeedManager.getInstance().executeRequest(builder.build());
  }

  private void setActionBarDropDown(ArrayList<LeftMenuModel.LeftMenuDetails> list) {
    // setActionBar passes mSections here, so a spinner position also indexes mSections in the
    // navigation callback.
    ArrayList<String> strList = new ArrayList<String>();
    for (int i = 0; i < list.size(); i++) {
      strList.add(list.get(i).getName());
    }
    ActionBarSpinnerAdapter spinnerAdapter = new ActionBarSpinnerAdapter(
        mContext, strList.size(),
        strList);

    ActionBar actionBar = ((BaseActivity) mContext).getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayShowTitleEnabled(false);
      actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
      actionBar.setDisplayShowCustomEnabled(true);
      // Picking a section makes it current, so later pages follow it, and reloads from its default
      // URL with the cache allowed; returning false leaves the event unconsumed.
      actionBar.setListNavigationCallbacks(spinnerAdapter, (itemPosition, itemId) -> {
        mCurrentSection = mSections.get(itemPosition);
        mProgressBar.setVisibility(View.VISIBLE);
        loadFeedData(mSections.get(itemPosition).getDefaulturl(), false);
        return false;
      });
    }
  }

  /**
   * Returns whichever section is current, which initUI and the dropdown may have changed since
   * creation.
   */
  public LeftMenuModel.LeftMenuDetails getSction() {
    return this.mCurrentSection;
  }

  /**
   * This method is used to initialize the UI components
   */
  public void initUI(final boolean bypassCache) {
    mProgressBar = (ProgressBar) mView.findViewById(R.id.moreapp_fragment_progressBar);
    slidesGrid = (RecyclerView) mView.findViewById(R.id.rvContacts);

    mFeedErrorContanier = (LinearLayout) mView
        .findViewById(R.id.feedIssue_news_fragment);

    mFeedErrorContanier.setVisibility(View.GONE);
    // Find the Banner ad view.
    footerAdView = (LinearLayout) mView.findViewById(R.id.footerAd);

    //Find the Header ad view
    headerAdView = (LinearLayout) mView.findViewById(R.id.headerAd);

    Button errorPageRetryBtn = (Button) mView
        .findViewById(R.id.retry_button_news_fragment);

    // Sections are resolved in order: keep the current one, else getSection(), else the first of
    // getSections(). With no section and no explicit URL nothing loads and the spinner stays
    // hidden.
    if (mCurrentSection == null) {
      mCurrentSection = getSection();
    }
    if (!TextUtils.isEmpty(mSectionNewsUrl)) {
      if (pageNumber == 0) {
        mProgressBar.setVisibility(View.VISIBLE);
      }
      loadFeedData(mSectionNewsUrl, bypassCache);
    } else {
      if (mCurrentSection == null && (getSections() != null && getSections().size() > 0)) {
        mCurrentSection = getSections().get(0);
      }
      if (mCurrentSection != null) {
        if (pageNumber == 0) {
          mProgressBar.setVisibility(View.VISIBLE);
        }
        loadFeedData(mCurrentSection.getDefaulturl(), bypassCache);
      }
    }
    errorPageRetryBtn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        // Retry reruns the whole setup with bypassCache true, hiding the error container and
        // refetching the first URL.
        initUI(true);
      }
    });
  }

  @Override
  protected void initUIFirstTime() {

    if (isFirstTime) {
      initUI(false);
    }
  }


  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    inflater.inflate(R.menu.option_menu, menu);
    menu.findItem(R.id.action_search).setVisible(false);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    if (mView == null) {
      isFirstTime = true;
      // mView is kept across view recreation, so a returning fragment reuses the grid and its
      // loaded items instead of reloading.
      mView = inflater.inflate(R.layout.fragment_slideshow_grid, null);
    } else {
      isFirstTime = false;

    }

    return mView;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    super.onPause();
    ((BaseActivity) mContext).disableActionbarOverlay();
    // Leaving the screen removes the overlay and makes sure the action bar is shown again.
    ActionBar actionBar = ((BaseActivity) mContext).getSupportActionBar();
    if (actionBar != null) {
      actionBar.show();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void setActionBar() {
    // More than one section gives dropdown navigation. Otherwise the title comes from the explicit
    // URL's title or the section's default name.
    if (mSections != null && mSections.size() > 1) {
      setActionBarDropDown(mSections);
    } else {
      super.setActionBar();
      if (!TextUtils.isEmpty(mSectionNewsUrl)) {
        ((BaseActivity) mContext).setTitle(mSectionNewsTitle);
      } else {
        if (mCurrentSection != null) {
          ((BaseActivity) mContext).setTitle(mCurrentSection.getDefaultname());
        }

      }
    }
    ((BaseActivity) mContext).setActionBarBackButtonVisibility(true);
  }

  public void setSectionNewsTitle(String title) {
    this.mSectionNewsTitle = title;
  }

  public void setSectionNewsUrl(String sectionNewsUrl) {
    this.mSectionNewsUrl = sectionNewsUrl;
  }
}
