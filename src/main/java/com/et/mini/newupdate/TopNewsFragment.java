/*
 * Shows a home news feed built from the sections of a menu entry, fetching each section's feed in
 * turn and turning it into list rows: headers, short-news cells, live-blog cells and ads.
 * onCreateView inflates the layout once and calls initUI, which builds a fresh list, adapter and
 * row list and starts loadAllSectionFeed at ordinal 0. The callback in loadHomeFeed appends rows
 * and installs the adapter when the first section arrives; later sections are requested through
 * the adapter's load-more callback. mTempHomeSection, mArrListAdapterParams, tempList and
 * previousHeader are shared by every section load and reset by initUI or per section. The scroll
 * position is saved on scroll and pause and restored on resume or visibility, and an upgrade
 * banner and a delayed newsletter dialog appear when their version and preference checks pass.
 */
package com.et.mini.newupdate;

import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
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
import android.widget.TextView;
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
import com.et.mini.ads.NativeListEmailView;
import com.et.mini.ads.NativeRectAngleListAdView;
import com.et.mini.appindex.AppIndexUpdateManger;
import com.et.mini.constants.Constants;
import com.et.mini.constants.FConstants;
import com.et.mini.liveblog.LiveBlogHeaderViewWithImage;
import com.et.mini.liveblog.LiveBlogShortNewsView;
import com.et.mini.managers.GDPRInitializeManager;
import com.et.mini.models.HomeNewsItems;
import com.et.mini.models.LeftMenuModel;
import com.et.mini.newimpl.NewsletterDialog;
import com.et.mini.slideshow.web.GenricHorizontalGridItemView;
import com.et.mini.util.GAM;
import com.et.mini.views.HomeShortNewsView;
import com.et.mini.views.HomeShortNewsViewType2;
import com.etauto.R;
import com.ixbevan.services.Logger;
import com.ixbevan.services.Util;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class TopNewsFragment extends Fragment implements HomeFragmentNew.ResumeCallBack {

    /**
     * Key under which newInstance stores the serialized menu entry and onCreateView reads it back.
     */
    private static final String ARG_PAGE_DATA = "page_data";
    /**
     * Static, so the listener belongs to the most recent newInstance call and is shared by every
     * instance of this fragment. Each instance posts on its own handler.
     */
    private static TabUpdateListener tabUpdateListener;
    /**
     * Bound to the looper of the thread that constructs the fragment; only the newsletter runnable
     * is posted on it, so onDestroy can cancel it by removing that one callback.
     */
    private final Handler handler = new Handler();
    /**
     * Rebuilt by every initUI call; scroll saving and restoring use whichever list was built last.
     */
    private MultiItemListView mListView;
    /** The list in mHomeContainer, whose pull-to-refresh a failed reload stops. */
    private MultiItemListView mShownListView;
    /**
     * Recreated by initUI and installed on mListView once section 0 loads; its load-more listener
     * drives the requests for the remaining sections.
     */
    private MultiItemRowAdapter mMultiItemRowAdapter;
    private AdapterParams mAdapterParams;
    /**
     * Working copies of the menu entry's sections, each carrying a one-based position string;
     * sections with no items are removed from it and the rest renumbered.
     */
    private ArrayList<LeftMenuModel.LeftMenuDetails.section> mTempHomeSection;
    /**
     * Rows in display order; every add* method appends to it, and each initUI call starts a new
     * list.
     */
    private ArrayList<AdapterParams> mArrListAdapterParams;
    private View mView;
    private Context context;
    private ProgressBar mProgressBar;
    private LinearLayout mFeedErrorContanier;
    private LinearLayout mHomeContainer;
    private LinearLayout mUpdateContainer;
    /**
     * Menu entry whose sections initUI loads; set from the fragment arguments in onCreateView.
     */
    private LeftMenuModel.LeftMenuDetails sction;
    /**
     * Most recent successfully parsed feed; addFooterView passes it to the footer ad manager, so
     * it reflects whichever section loaded last.
     */
    private HomeNewsItems mHomeNewsModel;
    private HeaderTitleView mHomeHeaderTitleView;
    private HeaderTitleView mHomeHeaderTitleViewForHorizontal;
    private HomeShortNewsViewType2 homeShortNewsViewType2;
    private GenricHorizontalGridItemView mWebNewsView;
    private HomeShortNewsView mHomeShortNewsViewType1;
    /**
     * index and top hold the first visible row and its pixel offset below the list's top padding;
     * they are captured on scroll and on pause and passed to setSelectionFromTop when the fragment
     * resumes or becomes visible.
     */
    private int index;
    private int top;
    private TopLineView topLineView;
    /**
     * Section name of the last header row added; a new header row is added only when an item's
     * secname differs from it, ignoring case. initUI resets it to empty, and it carries over from
     * one section to the next.
     */
    private String previousHeader = "";
    /**
     * Count of sections still expected; decremented when a section returns no items and compared
     * with the requested ordinal to tell that none are left.
     */
    private int mSectionSize;
    /**
     * Height of mUpdateContainer read after layout in addUpgradeView; every slide animation of the
     * banner moves it by this many pixels.
     */
    private int updateViewpos;
    /**
     * Container for the footer ad, looked up by initUI and filled by addFooterView.
     */
    protected LinearLayout footerAdView;


    public LeftMenuModel.LeftMenuDetails getSction() {
        return sction;
    }

    public void setSction(LeftMenuModel.LeftMenuDetails sction) {
        this.sction = sction;
    }

    /**
     * Posted on this fragment's handler by showNewsLetter and removed from it in onDestroy; once
     * the state is saved the dialog is skipped.
     */
    private final Runnable runnable = new Runnable() {
        public void run() {
            // Showing the dialog commits a fragment transaction, which throws
            // IllegalStateException once state has been saved.
            if (isStateSaved()) {
                return;
            }
            // Both dialog callbacks are empty, so this fragment reacts to neither the subscribe
            // nor the skip choice.
            NewsletterDialog.getInstance(new NewsletterDialog.CallBack() {
                @Override
                public void btnSubscribe() {
                }

                @Override
                public void btnSkip() {
                }
            }, Constants.SOURCE_TOP).show(getChildFragmentManager(), "dialog_newsletter");
        }
    };

    /**
     * Public no-argument constructor the framework uses to re-create the fragment; its data comes
     * only from the arguments bundle.
     */
    public TopNewsFragment() {
    }


    /**
     * Writes the static listener, so calling this again for another fragment replaces the listener
     * that every existing instance passes to its header views at its next initUI.
     */
    public static TopNewsFragment newInstance(LeftMenuModel.LeftMenuDetails s, TabUpdateListener listener) {
        tabUpdateListener = listener;
        TopNewsFragment fragment = new TopNewsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PAGE_DATA, s);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns true at most once per day of the month: if the stored day equals today's it returns
     * false, otherwise it records today and returns true. Example: a stored "14" on the 14th gives
     * false; on the 15th it writes "15" and gives true. If the preference read returns null, the
     * concatenation yields the text "null", which matches no day, so that check returns true.
     */
    private boolean isValidForDay() {
        String prefsDate = "" + Util.getStringPrefrences(context,
                Constants.UPDATE_DATE_PREFERENCE);

        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        int currentDay = c.get(Calendar.DAY_OF_MONTH);
        if (!prefsDate.isEmpty() && (prefsDate.equalsIgnoreCase("" + currentDay))) {
            return false;
        } else {
            Util.writeToPrefrences(context, Constants.UPDATE_DATE_PREFERENCE, "" + currentDay);
            return true;
        }
    }

    private boolean isAdded = false;

    /**
     * Reports an update when the store version code held by the application object is greater than
     * the installed versionCode; a null context or any exception gives false.
     */
    private boolean checkForUpdate() {
        try {
            if (context == null) return false;
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo;
            try {
                packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                int versionCode = packageInfo.versionCode;
                // Example: installed 120 with store 121 gives true, while equal codes give false.
                int playStoreVersionCode = ETMiniApplication.getInstance().getPlayStoreVersionCode();
                if (playStoreVersionCode > versionCode) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sets isAdded before anything else; addNewsView checks it, which limits the banner to one per
     * fragment instance.
     */
    private void addUpgradeView() {
        isAdded = true;
        View updateView = getUpdateView();
        mUpdateContainer.removeAllViews();
        mUpdateContainer.addView(updateView);
        // The 10 ms post lets the banner be laid out so its height is known; it then moves the
        // container down by that height with a zero-length animation. The 2000 ms post slides it
        // back to 0 over 800 ms and reads the updateViewpos written by the first post. With a
        // height of 120 px the container jumps to translationY 120 and then animates from 120 to
        // 0.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            updateViewpos = mUpdateContainer.getHeight();
            ObjectAnimator animator = ObjectAnimator.ofFloat(mUpdateContainer, "translationY", 0, updateViewpos);
            animator.setDuration(0);
            animator.start();
        }, 10);
        handler.postDelayed(() -> {
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(mUpdateContainer, "translationY", updateViewpos, 0);
            animator2.setDuration(800);
            animator2.start();
        }, 2000);

    }

    /**
     * Inflates the banner without a parent and wires its two actions; both end by sliding
     * mUpdateContainer down by updateViewpos, the height measured in addUpgradeView.
     */
    private View getUpdateView() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.update_view_row, null);
        TextView txt_upgrade_text = inflate.findViewById(R.id.tv_upgrade_text);
        Util.setFonts(context, txt_upgrade_text, Util.FontFamily.ROBOTO_MEDIUM);
        TextView tv_skip = inflate.findViewById(R.id.tv_skip);
        Util.setFonts(context, tv_skip, Util.FontFamily.ROBOTO_MEDIUM);
        tv_skip.setOnClickListener(v -> {
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(mUpdateContainer, "translationY", 0, updateViewpos);
            animator2.setDuration(800);
            animator2.start();
        });
        TextView tv_upgrade = inflate.findViewById(R.id.tv_upgrade);
        Util.setFonts(context, tv_upgrade, Util.FontFamily.ROBOTO_MEDIUM);
        tv_upgrade.setOnClickListener(v -> {
            // Tries the store app through the market scheme first; if no activity handles it, the
            // ActivityNotFoundException branch opens the same details page as a web address
            // instead.
            String packageName = Util.getPackgeName(context);
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store screen out of the history stack once the user leaves it.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                context.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
                context.startActivity(goToMarket);
            }

            ObjectAnimator animator2 = ObjectAnimator.ofFloat(mUpdateContainer, "translationY", 0, updateViewpos);
            animator2.setDuration(800);
            animator2.start();
        });

        return inflate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Refreshed on every call because the add* methods, preference checks and view
        // constructors read this field.
        context = getContext();
        // The inflated view is kept across view re-creation so the loaded list survives; later
        // calls only detach it from its previous parent, because a view can have one parent and
        // adding it again while attached throws.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_top_news_with_update, null);
            Bundle bundle = this.getArguments();
            LeftMenuModel.LeftMenuDetails left = (LeftMenuModel.LeftMenuDetails) bundle.getSerializable(ARG_PAGE_DATA);

            mFeedErrorContanier = mView.findViewById(R.id.feedIssue);

            // Without a menu entry only the error panel is shown, and its retry button runs initUI
            // with the refresh flag set.
            if (left != null) {
                mFeedErrorContanier = mView.findViewById(R.id.feedIssue);
                setSction(left);
                // initUI(false) shows the progress bar and requests the feeds without the refresh
                // flag.
                initUI(false);
                mFeedErrorContanier.setVisibility(View.GONE);
            } else {
                mFeedErrorContanier.setVisibility(View.VISIBLE);
                Button retry = mView.findViewById(R.id.retry_button);
                retry.setOnClickListener(retryview -> initUI(true));
            }
        } else {
            if (mView.getParent() != null) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
        }
        return mView;
    }

    /**
     * position is a zero-based ordinal matched against each section's one-based position string,
     * so ordinal 0 loads the section whose position is "1", and every section carrying that string
     * is requested. Once the ordinal reaches the list size there are no more sections: the
     * load-more listener is removed, and if nothing is on screen and the ordinal equals
     * mSectionSize, the error panel replaces the progress bar.
     */
    private void loadAllSectionFeed(final int position, final boolean isRefresh) {
        if (position < mTempHomeSection.size()) {
            for (int i = 0; i < mTempHomeSection.size(); i++) {
                if (mTempHomeSection.get(i).getPosition().equalsIgnoreCase("" + (position + 1))) {
                    loadHomeFeed(i, isRefresh);
                }
            }
        } else {
            if (mHomeContainer.getChildCount() == 0 && mSectionSize == position) {
                mProgressBar.setVisibility(View.GONE);
                mFeedErrorContanier.setVisibility(View.VISIBLE);
            }
            mMultiItemRowAdapter.removeLoadMoreListner();
        }

    }

    /**
     * Requests one section by its list index and handles the reply in the callback. Items present
     * become rows; an empty item list drops the section and retries the same ordinal; a null model
     * or a failed request shows the error panel when nothing is on screen.
     */
    private void loadHomeFeed(final int position, boolean isRefresh) {
        LeftMenuModel.LeftMenuDetails.section section = mTempHomeSection.get(position);
        FeedParams.FeedParamBuilder feedParamBuilder = new FeedParams.GetParamBuilder(section.getDefaulturl(), response -> {
            FeedResponse mResponse = (FeedResponse) response;
            if (mResponse.hasSucceeded()) {
                mHomeNewsModel = (HomeNewsItems) mResponse.getBusinessObj();
                if (mHomeNewsModel != null) {
                    if (mHomeNewsModel.getNewsItems() != null && mHomeNewsModel.getNewsItems().size() > 0) {
                        // tempList is shared across sections, so it is emptied before this
                        // section's items are collected into it.
                        tempList.clear();
                        String type = section.getType();
                        // Horizontal sections use the web grid when they have no type and a
                        // SlideShow, videos or web content type, or the horizontal article layout
                        // when typed "article"; other horizontal combinations add no rows. Every
                        // other scroll type uses the vertical layout.
                        if (section.getScrolltype().equalsIgnoreCase("horizontal")) {
                            if (type == null) {
                                String contentType = section.getContent_type();
                                if ((contentType.equalsIgnoreCase("SlideShow")) ||
                                        (contentType.equalsIgnoreCase("videos")) ||
                                        (contentType.equalsIgnoreCase("web"))) {
                                    populateWebContentViewForHorizontal(mHomeNewsModel);
                                }
                            } else {
                                if (type.equalsIgnoreCase("article")) {
                                    addNewsViewHorizontal(mHomeNewsModel, position);
                                }
                            }
                        } else {
                            addNewsView(mHomeNewsModel, position);
                        }

                        // The first section sets up what later sections reuse: the app-wide item
                        // list and index, the load-more, scroll and pull-to-refresh listeners, the
                        // adapter with the shared row list and the four shared views, and the list
                        // inside mHomeContainer. Later sections only append to
                        // mArrListAdapterParams and call notifyDataSetChanged.
                        if (position == 0) {
                            ETMiniApplication.getInstance().setAllNewsItems(mHomeNewsModel.getNewsItems());
                            AppIndexUpdateManger.getIndexInstance().indexNote(mHomeNewsModel.getNewsItems());
                            addLoadMoreListner();
                            mMultiItemRowAdapter.setAdapterParams(mArrListAdapterParams);
                            mMultiItemRowAdapter.addAdditionalView(mHomeHeaderTitleView);
                            mMultiItemRowAdapter.addAdditionalView(mHomeHeaderTitleViewForHorizontal);
                            mMultiItemRowAdapter.addAdditionalView(mWebNewsView);
                            mMultiItemRowAdapter.addAdditionalView(topLineView);

                            mListView.setAdapter(mMultiItemRowAdapter);
                            mListView.getListView().setBackgroundColor(Color.TRANSPARENT);
                            mProgressBar.setVisibility(View.GONE);
                            mFeedErrorContanier.setVisibility(View.GONE);
                            addScrollListener();
                            addPullRefereshListner();
                            // Clears any list left from an earlier initUI; mShownListView keeps
                            // pointing at the list added here after the next initUI replaces
                            // mListView.
                            mHomeContainer.removeAllViews();
                            mHomeContainer.addView(mListView.getPopulatedView());
                            mShownListView = mListView;
                        } else {
                            try {
                                if (mMultiItemRowAdapter != null) {
                                    mMultiItemRowAdapter.notifyDataSetChanged();
                                }
                            } catch (NullPointerException exc) {
                                exc.printStackTrace();
                            }
                        }
                    } else {
                        // Empty section: drop it, shrink mSectionSize and shift every later
                        // section's position down by one so the ordinals stay contiguous, then
                        // retry the same ordinal. Example: positions "1", "2", "3" with index 1
                        // empty become "1", "2", and loading ordinal 1 now finds the former third
                        // section.
                        mTempHomeSection.remove(position);
                        mSectionSize--;
                        for (int i = position; i < mTempHomeSection.size(); i++) {
                            // parseInt throws NumberFormatException if a position string is not a
                            // number.
                            int pos = Integer.parseInt(mTempHomeSection.get(i).getPosition()) - 1;
                            mTempHomeSection.get(i).setPosition(pos + "");
                        }
                        loadAllSectionFeed(position, isRefresh);
                    }
                } else {
                    mProgressBar.setVisibility(View.GONE);
                    mFeedErrorContanier.setVisibility(View.VISIBLE);
                }
            } else {
                // A failed request ends the pull-to-refresh animation on the list already on
                // screen, and shows the error panel if the container is still empty.
                if (mListView == null && mSectionSize == position) {
                    mProgressBar.setVisibility(View.GONE);
                    mFeedErrorContanier.setVisibility(View.VISIBLE);
                } else if (mShownListView != null) {
                    mShownListView.pullToRefreshComplete();
                }
                if (mHomeContainer.getChildCount() == 0) {
                    mProgressBar.setVisibility(View.GONE);
                    mFeedErrorContanier.setVisibility(View.VISIBLE);
                }
            }
        }).setActivityTaskId(hashCode());
        // isToBeRefreshed carries the flag from initUI, so pull-to-refresh with a connection and
        // retry request with it set while the first load does not.
        feedParamBuilder.setModelClassForJson(HomeNewsItems.class).isToBeRefreshed(isRefresh).setHttpHeaderParams(ETMiniApplication.getInstance().getHttpParams());
        FeedManager.getInstance().executeRequest(feedParamBuilder.build());

    }

    /**
     * Registered once section 0 has loaded. The adapter passes an ordinal; below the section count
     * it loads that section through loadAllSectionFeed, otherwise the listener removes itself.
     */
    private void addLoadMoreListner() {
        mMultiItemRowAdapter.setOnLoadMoreListner(position -> {
            if (position < mTempHomeSection.size()) {
                loadAllSectionFeed(position, false);
            } else {
                mMultiItemRowAdapter.removeLoadMoreListner();
            }
        });
    }

    /**
     * Pull-to-refresh rebuilds the whole screen through initUI, removing the old load-more
     * listener first so the old adapter stops requesting sections. With a connection flagAdded is
     * cleared and the reload carries the refresh flag. Without one a toast is shown and
     * initUI(false) reloads without the flag, showing the progress bar again.
     */
    private void addPullRefereshListner() {
        mListView.isPullRefrshEnabled(Boolean.TRUE);
        mListView.setPullToRefreshListener(() -> {
            if (Util.checkInternetConnection(getContext())) {
                mMultiItemRowAdapter.removeLoadMoreListner();
                flagAdded = false;
                initUI(true);
            } else {
                showToast();
                mMultiItemRowAdapter.removeLoadMoreListner();
                initUI(false);
            }
        });
    }

    /**
     * Keeps index and top current while scrolling, so onResume, onResumeCall and
     * setUserVisibleHint restore the latest position. top subtracts the top padding because
     * setSelectionFromTop measures from inside the padding: a first child at 30 px with 10 px
     * padding gives top 20, which puts the row back at 30.
     */
    private void addScrollListener() {
        mListView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                index = mListView.getListView().getFirstVisiblePosition();
                View v = mListView.getListView().getChildAt(0);
                top = (v == null) ? 0 : (v.getTop() - mListView.getListView().getPaddingTop());
            }
        });
    }

    /**
     * Items of the section being added, without ads and live blogs; the short-news views receive
     * this list as their collection object.
     */
    private final ArrayList<HomeNewsItems.HomeNewsItem> tempList = new ArrayList<>();

    /**
     * Turns one vertical section into rows. Ad items become ad rows; items with a section name get
     * a header row at each name change plus a short-news cell; the remaining items get a large
     * header cell at index 0 and short-news or live-blog cells after it.
     */
    private void addNewsView(HomeNewsItems object, int position) {

        // Only the first section adds the header ad, the footer ad and the once-per-day upgrade
        // banner.
        if (position == 0) {
            addHeaderAdView(object);
            addFooterView();
            // checkForUpdate runs before isValidForDay so the daily marker is written only when an
            // update exists.
            if (!isAdded && checkForUpdate() && isValidForDay()) {
                addUpgradeView();
            }
        }
        for (int i = 0; i < object.getNewsItems().size(); i++) {
            HomeNewsItems.HomeNewsItem newsItems = object.getNewsItems().get(i);
            // Only the final item of this section is marked last.
            if (i == object.getNewsItems().size() - 1) {
                newsItems.setIsLast(true);
            }
            if (newsItems.getcontent_type() != null && newsItems.getcontent_type().equalsIgnoreCase("ad")) {
                addInLineListAdd(newsItems);
            } else {
                if (newsItems.getcontent_type() == null || !newsItems.getcontent_type().equalsIgnoreCase("LiveBlog")) {
                    tempList.add(newsItems);
                }

                if (!TextUtils.isEmpty(newsItems.getSecname())) {
                    if (TextUtils.isEmpty(previousHeader)) {
                        previousHeader = newsItems.getSecname();
                        mAdapterParams = new AdapterParams(newsItems, mHomeHeaderTitleView);
                        mArrListAdapterParams.add(mAdapterParams);
                    } else {
                        if (previousHeader.equalsIgnoreCase(newsItems.getSecname())) {
                            Logger.logI("info ", newsItems.getSecname() + "");
                        } else {
                            previousHeader = newsItems.getSecname();
                            mAdapterParams = new AdapterParams(newsItems, mHomeHeaderTitleView);
                            mArrListAdapterParams.add(mAdapterParams);
                        }
                    }
                    // Named items alternate cell types by index: 0, 4 and 8 use the first
                    // short-news view, and every other index uses the second.
                    if (i % 4 == 0) {
                        mAdapterParams = new AdapterParams(newsItems, mHomeShortNewsViewType1);
                    } else {
                        mAdapterParams = new AdapterParams(newsItems, homeShortNewsViewType2);
                    }
                    mArrListAdapterParams.add(mAdapterParams);
                    continue;
                }
                if (i == 0) {
                    if (newsItems.getcontent_type() != null && newsItems.getcontent_type().equalsIgnoreCase("LiveBlog")) {
                        LiveBlogHeaderViewWithImage mHomeHeaderList = new LiveBlogHeaderViewWithImage(context);
                        mHomeHeaderList.setCollectionObject(object.getNewsItems());
                        mAdapterParams = new AdapterParams(newsItems, mHomeHeaderList);
                        mArrListAdapterParams.add(mAdapterParams);
                    } else {
                        HeaderViewWithImage mHomeHeaderList = new HeaderViewWithImage(context);
                        mHomeHeaderList.setCollectionObject(object.getNewsItems());
                        mAdapterParams = new AdapterParams(newsItems, mHomeHeaderList);
                        mArrListAdapterParams.add(mAdapterParams);
                    }
                } else {
                    if (newsItems.getcontent_type() != null && newsItems.getcontent_type().equalsIgnoreCase("LiveBlog")) {
                        LiveBlogShortNewsView liveBlogShortNewsView = new LiveBlogShortNewsView(context);
                        liveBlogShortNewsView.setCollectionObject(object.getNewsItems());
                        mAdapterParams = new AdapterParams(newsItems, liveBlogShortNewsView);
                        mArrListAdapterParams.add(mAdapterParams);
                    } else {
                        // Unnamed non-live-blog items after the first: indices 1, 5, 10 and 15 use
                        // the first short-news view, while 2 to 4, 6 to 9 and 11 to 14 use the
                        // second.
                        if (i % 5 == 0 || i == 1) {
                            mAdapterParams = new AdapterParams(newsItems, mHomeShortNewsViewType1);
                        } else {
                            mAdapterParams = new AdapterParams(newsItems, homeShortNewsViewType2);
                        }
                        mArrListAdapterParams.add(mAdapterParams);
                    }
                }
            }
        }
        // Both short-news views get the same tempList object, which holds only this section's
        // items.
        homeShortNewsViewType2.setCollectionObject(tempList);
        mHomeShortNewsViewType1.setCollectionObject(tempList);
    }

    /**
     * Adds at most one header ad row, and none when isInEU reports true. An ad_type of "1" makes a
     * banner row from the header's image, link and aspect width and height. Any other non-empty
     * ad_type makes an ad row from the header's ad code at the header size, but only if that code
     * is non-empty. Load callbacks refresh the adapter so the row can show its content; a failed
     * banner leaves the list as it is.
     */
    private void addHeaderAdView(HomeNewsItems object) {
        if (GDPRInitializeManager.getInstance().isInEU()) {
            return;
        }
        if (object != null && object.getHeader() != null) {
            HomeNewsItems.Header adHeader = object.getHeader();
            if (adHeader != null) {
                if (!TextUtils.isEmpty(adHeader.getad_type())) {
                    if (adHeader.getad_type().equalsIgnoreCase("1")) {
                        int aspectWidth = adHeader.getAspect_width();
                        int aspectHeight = adHeader.getAspect_height();
                        String bannerImage = adHeader.getbanner();
                        String link = adHeader.getlink();
                        AdapterParams adapterParams = new AdapterParams("", new NativeListAdView(context, aspectWidth, aspectHeight, bannerImage, link, new NativeListAdView.NativeListAdListener() {
                            @Override
                            public void AdLoaded(View view) {
                                notifyAdapter();
                            }

                            @Override
                            public void AdFailed(int errorCode) {

                            }
                        }));
                        mArrListAdapterParams.add(adapterParams);
                    } else {
                        String googleAdCode = adHeader.getAd_code();
                        if (!TextUtils.isEmpty(googleAdCode)) {
                            mAdapterParams = new AdapterParams("ADView", new DFPAdView(context, googleAdCode, new DFPAdView.OnAdProcessListner() {
                                @Override
                                public void onAdSuccess(View adView) {
                                    notifyAdapter();
                                }

                                @Override
                                public void onAdFailed() {
                                    notifyAdapter();
                                }
                            }, AdSizeManager.getInstance().getHeaderSize()));
                            mArrListAdapterParams.add(mAdapterParams);
                        }
                    }
                }
            }
        }
    }

    /**
     * Any exception from notifyDataSetChanged is printed and ignored, so a late ad or email
     * callback does not end the screen.
     */
    private void notifyAdapter() {
        try {
            mMultiItemRowAdapter.notifyDataSetChanged();
        } catch (Exception exc) {
            exc.printStackTrace();
        }

    }


    /**
     * Chooses the ad the same way as addHeaderAdView, but it reads the item's content, uses
     * rectangle banners and the list ad size, and is not skipped in the EU. A failed ad-code
     * request does not refresh the adapter.
     */
    private void addInLineListAdd(HomeNewsItems.HomeNewsItem object) {
        if (object != null && object.getContent() != null) {
            HomeNewsItems.content adHeader = object.getContent();
            if (adHeader != null) {
                if (!TextUtils.isEmpty(adHeader.getad_type())) {
                    if (adHeader.getad_type().equalsIgnoreCase("1")) {
                        String bannerImage = adHeader.getbanner();
                        String link = adHeader.getlink();
                        AdapterParams adapterParams = new AdapterParams("", new NativeRectAngleListAdView(context, adHeader.getAspect_width(), adHeader.getAspect_height(), bannerImage, link, new NativeRectAngleListAdView.NativeRectListAdListener() {
                            @Override
                            public void AdLoaded(View view) {
                                notifyAdapter();
                            }

                            @Override
                            public void AdFailed(int errorCode) {
                            }
                        }));
                        mArrListAdapterParams.add(adapterParams);
                    } else {
                        String googleAdCode = adHeader.getAd_code();
                        if (!TextUtils.isEmpty(googleAdCode)) {
                            mAdapterParams = new AdapterParams("ADView", new DFPAdView(context, googleAdCode, new DFPAdView.OnAdProcessListner() {
                                @Override
                                public void onAdSuccess(View adView) {
                                    notifyAdapter();
                                }

                                @Override
                                public void onAdFailed() {

                                }
                            }, AdSizeManager.getInstance().getListSize()));
                            mArrListAdapterParams.add(mAdapterParams);
                        }
                    }
                }
            }
        }
    }


    /**
     * Passes the footer ad to NativeAdManger with mHomeNewsModel, so the ad reflects whichever
     * section parsed last at the time of the call.
     */
    private void addFooterView() {
        NativeAdManger.getInstace().addFooterView(context, footerAdView, mHomeNewsModel,AdSizeManager.getInstance().getFooterSize());
    }


    /**
     * Horizontal counterpart of addNewsView: headers use the horizontal title view, every
     * short-news row uses the second short-news view, items are not marked last, and the upgrade
     * banner is not checked. Only the second view receives tempList.
     */
    private void addNewsViewHorizontal(HomeNewsItems object, int position) {
        if (position == 0) {
            addHeaderAdView(object);
            addFooterView();
        }
        for (int i = 0; i < object.getNewsItems().size(); i++) {
            HomeNewsItems.HomeNewsItem newsItems = object.getNewsItems().get(i);
            if (newsItems.getcontent_type() != null && newsItems.getcontent_type().equalsIgnoreCase("ad")) {
                addInLineListAdd(newsItems);
            } else {
                if (newsItems.getcontent_type() == null || !newsItems.getcontent_type().equalsIgnoreCase("LiveBlog")) {
                    tempList.add(newsItems);
                }
                if (!TextUtils.isEmpty(newsItems.getSecname())) {
                    if (TextUtils.isEmpty(previousHeader)) {
                        previousHeader = newsItems.getSecname();
                        mAdapterParams = new AdapterParams(newsItems, mHomeHeaderTitleViewForHorizontal);
                        mArrListAdapterParams.add(mAdapterParams);
                    } else {
                        if (previousHeader.equalsIgnoreCase(newsItems.getSecname())) {
                            Logger.logI("info ", newsItems.getSecname() + "");
                        } else {
                            previousHeader = newsItems.getSecname();
                            mAdapterParams = new AdapterParams(newsItems, mHomeHeaderTitleViewForHorizontal);
                            mArrListAdapterParams.add(mAdapterParams);
                        }
                    }
                    mAdapterParams = new AdapterParams(newsItems, homeShortNewsViewType2);
                    mArrListAdapterParams.add(mAdapterParams);
                    continue;
                }
                if (i == 0) {
                    if (newsItems.getcontent_type() != null && newsItems.getcontent_type().equalsIgnoreCase("LiveBlog")) {
                        LiveBlogHeaderViewWithImage mHomeHeaderList = new LiveBlogHeaderViewWithImage(context);
                        mHomeHeaderList.setCollectionObject(object.getNewsItems());
                        mAdapterParams = new AdapterParams(newsItems, mHomeHeaderList);
                        mArrListAdapterParams.add(mAdapterParams);
                    } else {
                        HeaderViewWithImage mHomeHeaderList = new HeaderViewWithImage(context);
                        mHomeHeaderList.setCollectionObject(object.getNewsItems());
                        mAdapterParams = new AdapterParams(newsItems, mHomeHeaderList);
                        mArrListAdapterParams.add(mAdapterParams);
                    }
                } else {
                    if (newsItems.getcontent_type() != null && newsItems.getcontent_type().equalsIgnoreCase("LiveBlog")) {
                        LiveBlogShortNewsView liveBlogShortNewsView = new LiveBlogShortNewsView(context);
                        liveBlogShortNewsView.setCollectionObject(object.getNewsItems());
                        mAdapterParams = new AdapterParams(newsItems, liveBlogShortNewsView);
                        mArrListAdapterParams.add(mAdapterParams);
                    } else {
                        mAdapterParams = new AdapterParams(newsItems, homeShortNewsViewType2);
                        mArrListAdapterParams.add(mAdapterParams);
                    }
                }
            }
        }
        homeShortNewsViewType2.setCollectionObject(tempList);
    }


    /**
     * Adds a header row at each change of section name among the items, then one row that hands
     * the whole model to the grid view. Example: with previousHeader empty, names A, A, B give
     * headers A and B followed by the grid row.
     */
    private void populateWebContentViewForHorizontal(HomeNewsItems modelObject) {
        if (modelObject != null) {
            ArrayList<HomeNewsItems.HomeNewsItem> webNewsList = modelObject.getNewsItems();
            int listSize = webNewsList.size();
            for (int i = 0; i < listSize; i++) {
                HomeNewsItems.HomeNewsItem model = webNewsList.get(i);
                if (!TextUtils.isEmpty(model.getSecname())) {
                    if (TextUtils.isEmpty(previousHeader)) {
                        previousHeader = model.getSecname();
                        mAdapterParams = new AdapterParams(model, mHomeHeaderTitleViewForHorizontal);
                        mArrListAdapterParams.add(mAdapterParams);
                    } else {
                        if (previousHeader.equalsIgnoreCase(model.getSecname())) {
                            Logger.logI("test", model.getSecname());
                        } else {
                            previousHeader = model.getSecname();
                            mAdapterParams = new AdapterParams(model, mHomeHeaderTitleViewForHorizontal);
                            mArrListAdapterParams.add(mAdapterParams);
                        }
                    }
                }
            }
            mAdapterParams = new AdapterParams(modelObject, mWebNewsView);
            mArrListAdapterParams.add(mAdapterParams);
        }
    }


    private void showToast() {
        Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
    }


    /**
     * Email-capture row currently in the list, kept so its own callback can remove it.
     */
    private AdapterParams emailAdapterParams;
    /**
     * Limits the email row to one per screen build; pull-to-refresh with a connection clears it.
     */
    private boolean flagAdded = false;

    /**
     * Adds an email-capture row when isInEU is false, the shared FOR_EMAIL_VIEW_COUNT is at least
     * 5 and the FOR_EMAIL_VIEW_INFORMATION preference is true. The counter is reset to 0, so the
     * next row needs the threshold reached again. The row's action asks the hosting BaseActivity
     * for permissions, then removes the row and refreshes the adapter.
     */
    private void addPickEmailView(HomeNewsItems.HomeNewsItem object) {
        if (GDPRInitializeManager.getInstance().isInEU()) {
            return;
        }
        if (Util.getIntPrefrences(context, Constants.FOR_EMAIL_VIEW_COUNT, 0) < 5) {
            return;
        }
        if (!flagAdded && Util.getBooleanDataFromSharedPref(Constants.FOR_EMAIL_VIEW_INFORMATION, context)) {
            Util.writeToPrefrences(context, Constants.FOR_EMAIL_VIEW_COUNT, 0);
            flagAdded = true;
            NativeListEmailView emailView = new NativeListEmailView(context, () -> {
                try {
                    ((BaseActivity) context).checkForPermissions();
                    mArrListAdapterParams.remove(emailAdapterParams);
                    notifyAdapter();
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            });
            emailAdapterParams = new AdapterParams(object, emailView);
            mArrListAdapterParams.add(emailAdapterParams);
        }
    }


    /**
     * Starts a full build: each call replaces the list view, adapter, row list and shared row
     * views, so no row from an earlier build is carried over. Sections load only when the menu
     * entry is named "Home", ignoring case. They are copied into a new list, so removals leave the
     * entry's own list untouched and renumbering acts on the DeepCopy results. The progress bar is
     * shown only when the refresh flag is off.
     */
    public void initUI(boolean isToBeRefresh) {
        mListView = new MultiItemListView(getContext());
        mMultiItemRowAdapter = new MultiItemRowAdapter(requireContext());
        mArrListAdapterParams = new ArrayList<>();
        previousHeader = "";

        mHomeContainer = mView.findViewById(R.id.home_container);
        mUpdateContainer = mView.findViewById(R.id.update_container);
        mProgressBar = mView.findViewById(R.id.home_progress_bar);
        mWebNewsView = new GenricHorizontalGridItemView(getContext());
        Button retry = mView.findViewById(R.id.retry_button);

        LeftMenuModel.LeftMenuDetails left = getSction();

        mHomeShortNewsViewType1 = new HomeShortNewsView(getContext());
        homeShortNewsViewType2 = new HomeShortNewsViewType2(getContext());
        mHomeHeaderTitleView = new HeaderTitleView(getContext(), false, tabUpdateListener);
        mHomeHeaderTitleViewForHorizontal = new HeaderTitleView(getContext(), true, tabUpdateListener);
        topLineView = new TopLineView(getContext());
        footerAdView = mView.findViewById(R.id.footerAd);

        if (left != null) {
            if (left.getName().equalsIgnoreCase("Home")) {
                if (!isToBeRefresh) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                ArrayList<LeftMenuModel.LeftMenuDetails.section> newSections = left.getSections();
                mSectionSize = newSections.size();
                mTempHomeSection = new ArrayList<>(newSections.size());
                for (int i = 0; i < newSections.size(); i++) {
                    mTempHomeSection.add(newSections.get(i).DeepCopy());
                }
                loadAllSectionFeed(0, isToBeRefresh);
            }
        }

        // Retry always rebuilds with the refresh flag set.
        retry.setOnClickListener(retryview -> initUI(true));
        showNewsLetter();
    }

    /**
     * Posts the newsletter dialog after ETMiniApplication.POP_UP_TIME when the user-information
     * flag is set, a connection is available and the shared FOR_EMAIL_VIEW_COUNT has reached 5.
     * The counter is reset to 0 before posting, so the same threshold gates both this dialog and
     * the email row.
     */
    private void showNewsLetter() {
        if (Util.getBooleanDataFromSharedPref(com.et.mini.constants.FConstants.FOR_USER_INFORMATION, getContext()) && Util.isConnectingToInternet(getContext())) {
            if (Util.getIntPrefrences(getContext(), com.et.mini.constants.Constants.FOR_EMAIL_VIEW_COUNT, 0) < 5) {
                return;
            }
            Util.writeToPrefrences(getContext(), com.et.mini.constants.Constants.FOR_EMAIL_VIEW_COUNT, 0);
            try {
                // isAdded() here is the Fragment method, not the upgrade-banner field; nothing is
                // posted while the fragment is detached.
                if (isAdded()) {
                    handler.postDelayed(runnable, ETMiniApplication.POP_UP_TIME);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Cancels a pending newsletter post so the dialog is not shown after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }


    /**
     * Saves the current list's scroll position so onResume can restore it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mListView != null) {
            index = mListView.getListView().getFirstVisiblePosition();
            View v = mListView.getListView().getChildAt(0);
            top = (v == null) ? 0 : (v.getTop() - mListView.getListView().getPaddingTop());
        }
    }

    /**
     * Sends the open event on every resume, then restores the saved position.
     */
    @Override
    public void onResume() {
        super.onResume();
        GAM.getInstance().setGoogleAnalyticsEvent("Top News", "Open", "Clicked");
        if (mListView != null) {
            mListView.getListView().setSelectionFromTop(index, top);
        }
    }

    /**
     * Called through HomeFragmentNew.ResumeCallBack; restores the position without sending the
     * analytics event.
     */
    @Override
    public void onResumeCall() {
        if (mListView != null) {
            mListView.getListView().setSelectionFromTop(index, top);
        }
    }

    /**
     * When the fragment is reported visible it restores the position, sets the activity's
     * analytics screen name and, if the view is already showing, reloads the footer ad.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mListView != null) {
                mListView.getListView().setSelectionFromTop(index, top);
            }
            if (getActivity() != null) {
                ((BaseActivity)getActivity()).modifyGAString(FConstants.GA_Home_top_news);
            }
            if (isVisible()) {
                addFooterView();
            }
        }
    }
}
