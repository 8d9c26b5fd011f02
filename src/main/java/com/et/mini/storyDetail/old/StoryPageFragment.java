/*
 * Shows stories in a CustomViewPager, one StoryPageItemView per page. The stories come from a list
 * set before display or, if none was set, from a feed fetched at mNewsUrl. Callers set the list
 * and then the page (by id or index) before the views are set up; initUIFirstTime then chooses the
 * list, the URL or the error panel, in that order. The options menu follows the current page: each
 * page change invalidates it, so onPrepareOptionsMenu sets the bookmark title and visibility for
 * the story now shown.
 */
package com.et.mini.storyDetail.old;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.et.mini.ETMiniApplication;
import com.et.mini.activities.BaseActivity;
import com.et.mini.fragments.BaseFragment;
import com.et.mini.models.HomeNewsItems;
import com.et.mini.models.SearchDetailItems;
import com.etauto.R;
import com.library.basemodels.BusinessObject;
import com.library.controls.CustomViewPager;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.BookmarkManager;
import com.library.managers.FeedManager;

import java.util.ArrayList;

/**
 * Pages through stories, one StoryPageItemView each: a list handed in with the position of the
 * tapped item (by id or index), or one story fetched from a URL (deep link, topic page). The action
 * bar bookmarks or shares the story shown.
 */
public class StoryPageFragment extends BaseFragment {

    /**
     * Read by the pager adapter, headLineAt and currentItem, so its size must stay fixed once
     * showPages has run.
     */
    private ArrayList<? extends BusinessObject> mNewsItems;
    /**
     * An id takes priority over the index: when the id is set and found in the list, it replaces
     * mPosition. Otherwise mPosition is used, clamped to the list.
     */
    private String mNewsItemId;
    private int mPosition;
    private String mNewsUrl;
    /**
     * true when onCreateView inflated a new view, and false when the fragment returns with its
     * kept view, in which case initUIFirstTime does not bind again.
     */
    private boolean isFirstTime = true;
    private CustomViewPager mPager;
    private ProgressBar mProgress;
    private LinearLayout mFeedIssue;

    /**
     * Passed to every page so its previous and next strips move the pager by one page with
     * animation. The first and last pages get a null headline for the missing side from
     * headLineAt.
     */
    private final onStoryItemClick mStoryItemClick = new onStoryItemClick() {
        @Override
        public void previousStoryClick() {
            mPager.setCurrentItem(mPager.getCurrentItem() - 1, true);
        }

        @Override
        public void nextStoryClick() {
            mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
        }
    };

    public void setNewsItems(ArrayList<? extends BusinessObject> newsItems) {
        // A copy: the row's list grows as later home sections arrive, and the pager's count may
        // not change under it.
        mNewsItems = newsItems == null ? null : new ArrayList<>(newsItems);
    }

    /** The page to open is the item with this NewsItemId. */
    public void setPagerPosition(String newsItemId) {
        mNewsItemId = newsItemId;
    }

    public void setPagerPosition(int position) {
        mPosition = position;
    }

    /** With no list handed in, the story is fetched from this URL ({"NewsItem":[...]}). */
    public void setNewsUrl(String newsUrl) {
        mNewsUrl = newsUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call, the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are never
        // invoked.
        setHasOptionsMenu(true);
        // The view is kept across returns from the back stack. A kept view is detached from its
        // old parent first, because a view can have only one parent.
        if (mView == null) {
            isFirstTime = true;
            mView = inflater.inflate(R.layout.story_page_pager, null);
        } else {
            isFirstTime = false;
            if (mView.getParent() != null)
                ((ViewGroup) mView.getParent()).removeView(mView);
        }
        return mView;
    }

    @Override
    protected void initUIFirstTime() {
        if (!isFirstTime) {
            return;
        }
        mPager = (CustomViewPager) mView.findViewById(R.id.story_pager);
        mProgress = (ProgressBar) mView.findViewById(R.id.story_page_progress);
        mFeedIssue = (LinearLayout) mView.findViewById(R.id.feedIssue_news_fragment);
        mView.findViewById(R.id.retry_button_news_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error panel's button leaves the screen rather than retrying the load.
                getActivity().onBackPressed();
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs onPrepareOptionsMenu again so the bookmark title matches the newly selected
                // page.
                getActivity().invalidateOptionsMenu();
            }
        });
        if (mNewsItems != null && mNewsItems.size() > 0) {
            showPages();
        } else if (!TextUtils.isEmpty(mNewsUrl)) {
            loadStory();
        } else {
            mFeedIssue.setVisibility(View.VISIBLE);
        }
    }

    private void loadStory() {
        mProgress.setVisibility(View.VISIBLE);
        // Runs in the feed callback. A non-success response, a missing body or an empty NewsItem
        // list shows the error panel instead of pages.
        FeedParams.FeedParam feedParam = new FeedParams.GetParamBuilder(mNewsUrl, response -> {
            mProgress.setVisibility(View.GONE);
            FeedResponse feedResponse = (FeedResponse) response;
            SearchDetailItems items = feedResponse.hasSucceeded() ? (SearchDetailItems) feedResponse.getBusinessObj() : null;
            if (items != null && items.getSearchNewsItems() != null && items.getSearchNewsItems().size() > 0) {
                mNewsItems = items.getSearchNewsItems();
                showPages();
            } else {
                mFeedIssue.setVisibility(View.VISIBLE);
            }
        }).setActivityTaskId(mFragmentTaskId).setModelClassForJson(SearchDetailItems.class)
                .setHttpHeaderParams(ETMiniApplication.getInstance().getHttpParams()).build();
        FeedManager.getInstance().executeRequest(feedParam);
    }

    private void showPages() {
        int position = mPosition;
        // Example: id "42" at index 3 of a 5-item list opens page 3 even when mPosition is 0; an
        // id not in the list leaves mPosition as it is.
        if (!TextUtils.isEmpty(mNewsItemId)) {
            for (int i = 0; i < mNewsItems.size(); i++) {
                if (mNewsItemId.equals(mNewsItems.get(i).getId())) {
                    position = i;
                    break;
                }
            }
        }
        // Pages are built by index as the pager asks for them, and each one gets its neighbours'
        // headlines for its strips; for example, page 0 of 3 gets null and the headline of item 1.
        mPager.setAdapterParams(mNewsItems.size(), (index, container) -> new StoryPageItemView(mContext,
                headLineAt(index - 1), headLineAt(index + 1), mStoryItemClick).getPopulatedView(null, container, mNewsItems.get(index)));
        // Clamping moves an out-of-range index to the nearest page: 7 in a 5-item list opens page
        // 4, and -1 opens page 0. The move is not animated, so the pager opens directly there.
        mPager.setCurrentItem(Math.max(0, Math.min(position, mNewsItems.size() - 1)), false);
        // The adapter now exists, so the menu can show bookmark and share for the opening page.
        getActivity().invalidateOptionsMenu();
    }

    private String headLineAt(int position) {
        if (position < 0 || position >= mNewsItems.size()) {
            return null;
        }
        return ((HomeNewsItems.HomeNewsItem) mNewsItems.get(position)).getHeadLine();
    }

    /** The story shown, or null before the pages are up. */
    private HomeNewsItems.HomeNewsItem currentItem() {
        // Guards menu calls that can arrive before showPages sets the adapter, such as while the
        // URL load is still running.
        if (mPager == null || mPager.getAdapter() == null || mNewsItems == null || mNewsItems.isEmpty()) {
            return null;
        }
        return (HomeNewsItems.HomeNewsItem) mNewsItems.get(mPager.getCurrentItem());
    }

    @Override
    public void setActionBar() {
        super.setActionBar();
        ((BaseActivity) mContext).setActionBarBackButtonVisibility(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.story_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        HomeNewsItems.HomeNewsItem item = currentItem();
        MenuItem bookmark = menu.findItem(R.id.menu_story_bookmark);
        if (bookmark != null) {
            // Both actions are hidden while no story is shown. The bookmark title switches between
            // add and remove according to the bookmark store's current state.
            bookmark.setVisible(item != null);
            bookmark.setTitle(item != null && BookmarkManager.getInstance(mContext).isBookmarked(item)
                    ? R.string.remove_bookmark : R.string.bookmark);
        }
        MenuItem share = menu.findItem(R.id.menu_story_share);
        if (share != null) {
            share.setVisible(item != null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        HomeNewsItems.HomeNewsItem item = currentItem();
        // Menu taps made while no story is shown go to the superclass.
        if (item != null && menuItem.getItemId() == R.id.menu_story_bookmark) {
            toggleBookmark(item);
            return true;
        } else if (item != null && menuItem.getItemId() == R.id.menu_story_share) {
            shareStory(item);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void toggleBookmark(HomeNewsItems.HomeNewsItem item) {
        BookmarkManager bookmarkManager = BookmarkManager.getInstance(mContext);
        // Toggles on the stored state rather than on the menu title, then invalidates the menu so
        // the title follows.
        if (bookmarkManager.isBookmarked(item)) {
            bookmarkManager.deleteBookmark(item);
            Toast.makeText(mContext, R.string.bookmark_removed, Toast.LENGTH_SHORT).show();
        } else {
            bookmarkManager.addBookmark(item, BookmarkManager.BusinessObjectType.NEWS);
            Toast.makeText(mContext, R.string.bookmark_added, Toast.LENGTH_SHORT).show();
        }
        getActivity().invalidateOptionsMenu();
    }

    private void shareStory(HomeNewsItems.HomeNewsItem item) {
        // The subject is the app title, plus ": headline" when there is a headline. The text is
        // the headline, the web URL and the share message, with empty parts left out and the rest
        // separated by newlines, and it ends with the store listing for this package.
        String headLine = item.getHeadLine();
        String subject = mContext.getResources().getString(R.string.app_title_home);
        if (!TextUtils.isEmpty(headLine)) {
            subject = subject + ": " + headLine;
        }
        StringBuilder text = new StringBuilder(TextUtils.isEmpty(headLine) ? "" : headLine);
        if (!TextUtils.isEmpty(item.getWebURL())) {
            text.append("\n").append(item.getWebURL());
        }
        text.append("\n").append(mContext.getResources().getString(R.string.STORY_SHARE_MSG))
                .append("\nhttps://play.google.com/store/apps/details?id=").append(mContext.getPackageName());
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text.toString());
        startActivity(Intent.createChooser(sharingIntent, mContext.getResources().getString(R.string.share)));
    }

    /**
     * The previous/next strips of a story page.
     */
    public interface onStoryItemClick {
        /**
         * Called from a page's previous strip; moves the pager back one page.
         */
        void previousStoryClick();

        void nextStoryClick();
    }
}
