/*
 * Shows slide shows in a custom pager, loaded from either a list of news items or a single feed
 * URL. The setters must run before the runnable posted by initUIFirstTime, which picks the list
 * first, then slideUrl, else an error panel. For a list, loadSlide fetches the chosen entry's
 * details feed. The first success builds the pager through createPagerViews, and later ones swap
 * its contents through updatePager; swiping past either end moves mCurrentPagerPosition and loads
 * the neighbouring show, and failures go to keepShownSlideShow. isLoadingRunning is shared by
 * swipe-out, page selection and sharing, so only one load runs and nothing acts on a show still
 * loading.
 */
package com.et.mini.slideshow.detailView;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import com.et.mini.ETMiniApplication;
import com.et.mini.activities.BaseActivity;
import com.et.mini.adapters.ActionBarSpinnerAdapter;
import com.et.mini.constants.Constants;
import com.et.mini.fragments.BaseFragment;
import com.et.mini.models.HomeNewsItems;
import com.et.mini.models.LeftMenuModel;
import com.et.mini.models.SlideShowDetailsModel;
import com.etauto.R;
import com.ixbevan.services.Util;
import com.google.android.material.snackbar.Snackbar;
import com.library.basemodels.BusinessObject;
import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;

import java.util.ArrayList;

public class SlideShowDetailFragment extends BaseFragment {

  /**
   * Fallback list index, used only when no newsItemId was given.
   */
  private int position;
  /**
   * Index into pagerNewsItems of the show being loaded or shown; swipe-out moves it by one before
   * the load starts, so during a load it already points at the new entry.
   */
  private int mCurrentPagerPosition;
  /** The list entry whose show the pager holds; a failed load goes back to it. */
  private int mShownPagerPosition;
  /**
   * Entries are cast to HomeNewsItem in loadSlide, shareSlideShow and upDateGA.
   */
  private ArrayList<? extends BusinessObject> pagerNewsItems;
  private SlideShowCustomViewPager mCustomViewPager;
  private SlideShowPageItemView storyPageItemView;
  private ProgressBar mStoryProgress;
  private RelativeLayout loadingOverlay;
  private TextView tv_loading_slide;
  private String newsItemId;
  private String slideUrl;
  private String webUrl;
  private String title;
  private LinearLayout feedIssue_news_fragment;
  /**
   * True only when the view was just inflated; initUIFirstTime checks it so a reattached cached
   * view keeps its state and posts no second load.
   */
  private boolean isFirstTime = true;
  /**
   * Set once the first pager is built; it chooses createPagerViews or updatePager and decides
   * whether an empty result shows the error panel.
   */
  private boolean isLoaded;
  private static final long LOAD_TIME = 400;
  /**
   * Set at the start of each loadSlide and read by updatePager to compute the overlay delay.
   */
  private long loadStartTime;
  private final String LOADING_TEXT_NEXT = "Loading next slide-show";
  private final String LOADING_TEXT_PREVIOUS = "Loading previous slide-show";
  private final Handler handler = new Handler();
  private boolean isLoadingRunning;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    setHasOptionsMenu(true);
    // mView is kept across view recreation; a reused view is detached from its old parent first,
    // because Android refuses to add a view that already has a parent.
    if (mView == null) {
      isFirstTime = true;
      mView = inflater.inflate(R.layout.slide_show_detail_pager_view, null);
    } else {
      isFirstTime = false;
      if (mView.getParent() != null)
        ((ViewGroup) mView.getParent()).removeView(mView);
    }
    return mView;
  }

  @Override
  protected void initUIFirstTime() {
    if (isFirstTime) {
      mStoryProgress = (ProgressBar) mView.findViewById(R.id.story_page_progress);
      mCustomViewPager = (SlideShowCustomViewPager) mView.findViewById(R.id.story_pager);
      loadingOverlay = (RelativeLayout) mView.findViewById(R.id.lay2);
      tv_loading_slide = (TextView) mView.findViewById(R.id.tv_loading_slide);
      feedIssue_news_fragment = (LinearLayout) mView.findViewById(R.id.feedIssue_news_fragment);
      Button refresh = (Button) mView.findViewById(R.id.retry_button_news_fragment);
      refresh.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          try {
            // This button leaves the screen through the activity's back handling rather than
            // reloading; any exception, such as no attached activity, is ignored.
            getActivity().onBackPressed();
          } catch (Exception e) {

          }
        }
      });

      // The first load starts after the platform's long animation duration.
      int longAnimTime =
          mContext.getResources().getInteger(android.R.integer.config_longAnimTime);

      handler.postDelayed(new Runnable() {

        @Override
        public void run() {
          // A non-empty list wins over slideUrl, even when both are set; with neither, only the
          // error panel shows.
          if (pagerNewsItems != null && pagerNewsItems.size() > 0) {
            setNewsItemToPager();
          } else if (!TextUtils.isEmpty(slideUrl)) {
            loadFromUrl();
          } else {
            feedIssue_news_fragment.setVisibility(View.VISIBLE);
          }
        }
      }, longAnimTime);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Undoes the list navigation and hidden title that setActionBarDropDown sets, and resets two
    // shared static flags in Constants.
    ActionBar mActionBar = ((BaseActivity) mContext).getSupportActionBar();
    if (null != mActionBar) {
      mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
      mActionBar.setDisplayShowTitleEnabled(true);
    }
    Constants.BOOLPHOTODESC = true;
    Constants.isPhotoTextExpanded = false;
  }

  @Override
  public void setActionBar() {
    // More than one section gives a dropdown; otherwise the plain title, or an empty title when
    // none is set.
    if (null != mSections && mSections.size() > 1) {
      setActionBarDropDown(mSections);
    } else {
      super.setActionBar();
      if (!TextUtils.isEmpty(title)) {
        ((BaseActivity) mContext).setTitle(title);

      }else {
        ((BaseActivity) mContext).setTitle("");
      }
    }
    ((BaseActivity) mContext).setActionBarBackButtonVisibility(true);

  }

  private void setActionBarDropDown(ArrayList<LeftMenuModel.LeftMenuDetails> sections) {
    ArrayList<String> titles = new ArrayList<String>();
    for (int i = 0; i < sections.size(); i++) {
      titles.add(sections.get(i).getName());
    }
    ActionBarSpinnerAdapter mActionBarSpinnerAdapter =
        new ActionBarSpinnerAdapter(mContext, titles.size(), titles);
    ActionBar mActionBar = ((BaseActivity) mContext).getSupportActionBar();
    if (null != mActionBar) {
      mActionBar.setDisplayShowTitleEnabled(false);
      mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
      mActionBar.setDisplayShowCustomEnabled(true);
      // Returning false leaves each dropdown selection unhandled here.
      mActionBar.setListNavigationCallbacks(mActionBarSpinnerAdapter, new ActionBar.OnNavigationListener() {
        @Override
        public boolean onNavigationItemSelected(int position, long itemId) {
          return false;
        }

      });
    }
  }

  private void setNewsItemToPager() {
    // Takes the first HomeNewsItem whose id matches, ignoring case; when none matches,
    // mCurrentPagerPosition keeps its previous value, 0 at first.
    if (!TextUtils.isEmpty(newsItemId)) {
      for (int i = 0; i < pagerNewsItems.size(); i++) {
        if (pagerNewsItems.get(i) instanceof HomeNewsItems.HomeNewsItem
            && newsItemId.equalsIgnoreCase(
            ((HomeNewsItems.HomeNewsItem) pagerNewsItems.get(i)).getNewsItemId())) {
          mCurrentPagerPosition = i;
          break;
        }
      }
    } else {
      mCurrentPagerPosition = position;
    }
    loadSlide();
  }


  private void createPagerViews(final ArrayList<SlideShowDetailsModel.SlideItems> slideItems) {

    mStoryProgress.setVisibility(View.GONE);
    mCustomViewPager.setVisibility(View.VISIBLE);
    mCustomViewPager.removeAllViews();
    // Runs before the adapter is set so that the page factory below reads the title just updated
    // for the current entry.
    upDateGA();
    mCustomViewPager.setAdapterParams(slideItems.size(), new SlideShowCustomViewPager.OnGetViewCalledListner() {
      @Override
      public View onGetViewCalled(int position, ViewGroup parent) {
        // A new page view is built on every call; the field holds only the most recent one.
        storyPageItemView =
            new SlideShowPageItemView(mContext, title, position, slideItems.size());
        storyPageItemView.setTag(Integer.valueOf(position));
        return (storyPageItemView.getPopulatedView(null, parent,
            slideItems.get(position)));
      }
    });
    mCustomViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageSelected(int position) {
        ((BaseActivity) mContext).sendApsalarEvent("slide.shows");
        // While a neighbouring show loads, any page change snaps back to the first page.
        if (isLoadingRunning) {
          mCustomViewPager.setCurrentItem(0);
        }
      }

      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {

      }

      @Override
      public void onPageScrollStateChanged(int arg0) {
      }
    });

    mCustomViewPager.setOnSwipeOutListener(new SlideShowCustomViewPager.OnSwipeOutListener() {
      @Override
      public void onSwipeOutAtStart() {
        // The guards keep the index within 0 to size-1: with 5 entries at index 4, swiping past
        // the end does nothing, and nothing fires while a load runs.
        if (mCurrentPagerPosition > 0 && !isLoadingRunning) {
          loadingOverlay.setVisibility(View.VISIBLE);
          mCurrentPagerPosition--;
          tv_loading_slide.setText(LOADING_TEXT_PREVIOUS);
          loadSlide();
        }
      }

      @Override
      public void onSwipeOutAtEnd() {
        if (mCurrentPagerPosition < pagerNewsItems.size() - 1 && !isLoadingRunning) {
          loadingOverlay.setVisibility(View.VISIBLE);
          mCurrentPagerPosition++;
          tv_loading_slide.setText(LOADING_TEXT_NEXT);
          loadSlide();
        }
      }
    });
  }



  /**
   * Variant for a show loaded from slideUrl: it keeps existing children, never snaps pages, and
   * its swipe-out handlers are empty, so only this one show is reachable.
   */
  private void createPagerViewsForPush(final ArrayList<SlideShowDetailsModel.SlideItems> slideItems) {
    mStoryProgress.setVisibility(View.GONE);
    mCustomViewPager.setVisibility(View.VISIBLE);
    upDateGA();
    mCustomViewPager.setAdapterParams(slideItems.size(), new SlideShowCustomViewPager.OnGetViewCalledListner() {
      @Override
      public View onGetViewCalled(int position, ViewGroup parent) {
        storyPageItemView =
            new SlideShowPageItemView(mContext, title, position, slideItems.size());
        storyPageItemView.setTag(Integer.valueOf(position));
        return (storyPageItemView.getPopulatedView(null, parent,
            slideItems.get(position)));
      }
    });
    mCustomViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageSelected(int position) {
        ((BaseActivity) mContext).sendApsalarEvent("slide.shows");
      }

      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {

      }

      @Override
      public void onPageScrollStateChanged(int arg0) {
      }
    });

    mCustomViewPager.setOnSwipeOutListener(new SlideShowCustomViewPager.OnSwipeOutListener() {
      @Override
      public void onSwipeOutAtStart() {

      }

      @Override
      public void onSwipeOutAtEnd() {
      }
    });
  }

  /**
   * Loads one show from slideUrl. A failed response changes nothing on screen, and the feed's
   * heading fills title only when none was set.
   */
  private void loadFromUrl() {
    FeedParams.FeedParamBuilder feedParams = new FeedParams.GetParamBuilder(slideUrl, new FeedManager.OnDataProcessed() {
      @Override
      public void onDataProcessed(Response response) {
        FeedResponse feedResponse = ((FeedResponse) response);
        if (feedResponse.hasSucceeded()) {
          final SlideShowDetailsModel mSlideShowDetailsModel =
              (SlideShowDetailsModel) feedResponse.getBusinessObj();
          if (TextUtils.isEmpty(title)) {
            title = mSlideShowDetailsModel.getAllSlideHeading();
          }
          final ArrayList<SlideShowDetailsModel.SlideItems> slideItems =
              mSlideShowDetailsModel.getSlideItems();
          // The overlay is hidden before choosing between the error panel and the pager.
          loadingOverlay.setVisibility(View.GONE);
          if (slideItems == null || slideItems.isEmpty()) {
            feedIssue_news_fragment.setVisibility(View.VISIBLE);
          } else {
            createPagerViewsForPush(slideItems);
          }

        }
      }

    }).setActivityTaskId(hashCode()).setModelClassForJson(SlideShowDetailsModel.class)
        .setHttpHeaderParams(ETMiniApplication.getInstance().getHttpParams());

    FeedManager.getInstance().executeRequest(feedParams.build());
  }


  /**
   * isLoadingRunning lets only one load run at a time. It is cleared after the first load, after
   * the delayed runnable in updatePager, or by keepShownSlideShow on a failed or empty response.
   */
  private void loadSlide() {
    if (isLoadingRunning) {
      return;
    }
    // The lock is taken before the request, and one of the three paths described above releases
    // it.
    isLoadingRunning = true;
    loadStartTime = System.currentTimeMillis();
    if (pagerNewsItems.get(mCurrentPagerPosition) != null) {

      // The entry's details string is the feed URL for that entry's show.
      String url = ((HomeNewsItems.HomeNewsItem) pagerNewsItems.get(mCurrentPagerPosition)).getDetails();
      FeedParams.FeedParamBuilder feedParams = new FeedParams.GetParamBuilder(url, new FeedManager.OnDataProcessed() {
        @Override
        public void onDataProcessed(Response response) {
          FeedResponse feedResponse = ((FeedResponse) response);
          if (feedResponse.hasSucceeded()) {
            SlideShowDetailsModel mSlideShowDetailsModel =
                (SlideShowDetailsModel) feedResponse.getBusinessObj();
            ArrayList<SlideShowDetailsModel.SlideItems> slideItems =
                mSlideShowDetailsModel.getSlideItems();
            // An empty success shows the error panel on the first load; after that it only keeps
            // the show already displayed.
            if (slideItems == null || slideItems.isEmpty()) {
              if (!isLoaded) {
                feedIssue_news_fragment.setVisibility(View.VISIBLE);
              }
              keepShownSlideShow();
            } else {
                // Records the entry now shown so that a later failure can return here.
                mShownPagerPosition = mCurrentPagerPosition;
                if (!isLoaded) {
                  loadingOverlay.setVisibility(View.GONE);
                  createPagerViews(slideItems);
                  isLoaded = true;
                  // The first load releases the lock at once; updatePager releases it only in its
                  // delayed runnable.
                  isLoadingRunning = false;
                } else {
                  updatePager(slideItems);
                }
            }

          } else {
            keepShownSlideShow();
          }
        }

      }).setActivityTaskId(hashCode())
          .setModelClassForJson(SlideShowDetailsModel.class)
          .setHttpHeaderParams(ETMiniApplication.getInstance().getHttpParams());

      FeedManager.getInstance().executeRequest(feedParams.build());
    }
  }


  /**
   * After a failed or empty load of a neighbouring show the overlay goes and the show the pager
   * still holds stays current; either way the load lock is released.
   */
  private void keepShownSlideShow() {
    // Before the first load nothing has been shown, so only the lock is released and any visible
    // error panel stays.
    if (isLoaded) {
      loadingOverlay.setVisibility(View.GONE);
      mCurrentPagerPosition = mShownPagerPosition;
    }
    isLoadingRunning = false;
  }

  private void shareSlideShow() {
    // Skipped during a load, because mCurrentPagerPosition then points at the show still loading.
    if (isLoadingRunning) {
      return;
    }
    String shareHeadline = title;
    String shareWebUrl = webUrl;
    // With a list, the current entry's headline and web URL replace the values given through
    // setTitle and setWebUrl.
    if (null != pagerNewsItems && pagerNewsItems.size() > 0) {
      HomeNewsItems.HomeNewsItem mHomeNewsItem =
          (HomeNewsItems.HomeNewsItem) pagerNewsItems.get(mCurrentPagerPosition);
      shareHeadline = mHomeNewsItem.getHeadLine();
      shareWebUrl = mHomeNewsItem.getWebURL();
    }
    ((BaseActivity) mContext).updateGAEvents("Slide share", "Share Click", shareHeadline);
    String shareSubject = mContext.getResources().getString(R.string.app_title_home);

    if (!TextUtils.isEmpty(shareHeadline)) {
      shareSubject = shareSubject + ": " + shareHeadline;
    }

    // The body stays empty unless both headline and URL are present; with no headline, the subject
    // is just the app title.
    String shareMsg = "";
    if (!TextUtils.isEmpty(shareWebUrl) && !TextUtils.isEmpty(shareHeadline)) {
      shareMsg = shareHeadline + "\n" + shareWebUrl + "\n"
          + mContext.getResources().getString(R.string.STORY_SHARE_MSG) + "\n"
          + "https://play.google.com/store/apps/details?id=" + mContext.getPackageName();
    }
    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
    sharingIntent.setType("text/plain");
    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMsg);
    startActivity(Intent.createChooser(sharingIntent, "Insert share chooser title here"));
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.story_menu_without_bookmark, menu);
    MenuItem mMenuItemSearch = menu.findItem(R.id.action_search);
    mMenuItemSearch.setVisible(false);
    final Drawable shareIcon = mContext.getResources().getDrawable(R.drawable.ic_action_share);
    if (shareIcon != null) {
      // SRC_ATOP paints black only where the icon is opaque, keeping its shape.
      shareIcon
          .setColorFilter(new PorterDuffColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP));
    }
    menu.findItem(R.id.menu_story_share).setIcon(shareIcon);
  }

  private void upDateGA() {
    String gaPrefix = ETMiniApplication.getInstance().getGaPrefix();
    if (!TextUtils.isEmpty(gaPrefix)) {
      // Drops the last "/segment" from the global prefix: "home/slides/old" becomes "home/slides",
      // while "home/" or "home" becomes "". appendGAString is then called with the title, and the
      // prefix read afterwards is reported.
      int lastIndexof = gaPrefix.lastIndexOf("/");
      if (lastIndexof >= 0 && lastIndexof < gaPrefix.length() - 1) {
        gaPrefix = gaPrefix.substring(0, lastIndexof);
      } else {
        gaPrefix = "";
      }
    }


    ETMiniApplication.getInstance().setGaPrefix(gaPrefix);
    if (pagerNewsItems != null && pagerNewsItems.size() > 0) {
      // With a list, title becomes the current entry's headline, so page headers and the action
      // bar follow the loaded show.
      title = ((HomeNewsItems.HomeNewsItem) pagerNewsItems.get(mCurrentPagerPosition)).getHeadLine();
      appendGAString(title);
      ((BaseActivity) mContext).setTitle(title);
    } else {
      appendGAString(title);
      ((BaseActivity) mContext).setTitle(title);
    }
    updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_story_share) {
      shareSlideShow();
    }
    // The share item still passes on to the base handler after sharing.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (((BaseActivity) mContext).mSearchItem != null)
      ((BaseActivity) mContext).mSearchItem.collapseActionView();
    // Only warns; no load is retried here.
    if (!Util.checkInternetConnection(getContext())) {
      Snackbar.make(loadingOverlay, "No internet connection", Snackbar.LENGTH_LONG).show();
    }
    if (!TextUtils.isEmpty(title)) {
      ((BaseActivity) mContext).setTitle(title);
    }
  }

  public void setNewsItems(ArrayList<? extends BusinessObject> newsItems) {
    this.pagerNewsItems = newsItems;
  }

  /**
   * The String overload sets newsItemId, which takes precedence over this index when not empty.
   */
  public void setPagerPosition(int position) {
    this.position = position;
  }

  public void setPagerPosition(String newsItemId) {
    this.newsItemId = newsItemId;
  }

  public void setSlideUrl(String url) {
    this.slideUrl = url;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setWebUrl(String webUrl) {
    this.webUrl = webUrl;
  }

  /**
   * Replaces only the adapter's contents; the page-change and swipe-out listeners registered by
   * createPagerViews stay in place.
   */
  private void updatePager(final ArrayList<SlideShowDetailsModel.SlideItems> slideItems) {
    mCustomViewPager.removeAllViews();
    upDateGA();
    mCustomViewPager.setAdapterParams(slideItems.size(), new SlideShowCustomViewPager.OnGetViewCalledListner() {
      @Override
      public View onGetViewCalled(int position, ViewGroup parent) {
        storyPageItemView =
            new SlideShowPageItemView(mContext, title, position, slideItems.size());
        storyPageItemView.setTag(Integer.valueOf(position));
        return (storyPageItemView.getPopulatedView(null, parent,
            slideItems.get(position)));
      }
    });
    // Hide the loading overlay at once if loading took over a second, else after a short delay
    long delayMillis = System.currentTimeMillis() - loadStartTime  >1000 ? 0 : System.currentTimeMillis() - loadStartTime + LOAD_TIME;
    // For example, a 300 ms load gives 300 + 400 = 700 ms, and a 1200 ms load gives 0.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // The new show opens at its first slide, and the overlay and the lock are cleared
        // together.
        mCustomViewPager.setCurrentItem(0);
        loadingOverlay.setVisibility(View.GONE);
        isLoadingRunning = false;
      }
    }, delayMillis);
  }

}
