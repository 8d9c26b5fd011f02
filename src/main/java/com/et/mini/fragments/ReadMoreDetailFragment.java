/*
 * Shows a list of stories fetched by search text or by topic, building its view once and reusing
 * it. onCreateView inflates only when there is no kept view and flags that first load.
 * initUIFirstTime then runs initUI once, and the retry button reruns it. initUI builds the URL
 * from the trimmed button name and picks the response model by mode. showResults turns the items
 * into list rows that all share one row view object, or shows the feed-issue panel when there are
 * none.
 */
package com.et.mini.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.et.mini.ETMiniApplication;
import com.et.mini.activities.BaseActivity;
import com.et.mini.constants.UrlConstants;
import com.et.mini.models.HomeNewsItems;
import com.et.mini.models.ReadMoreDetailModel;
import com.et.mini.models.SearchDetailItems;
import com.et.mini.views.ReadMoreItems;
import com.et.mini.views.SearchItems;
import com.etauto.R;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.melmenix.library.MultiItemListView;
import com.melmenix.library.adapters.MultiItemRowAdapter;
import com.melmenix.library.helpers.AdapterParams;
import com.melmenix.library.interfaces.MultiListInterfaces;

import java.util.ArrayList;

/**
 * The stories of a topic ({@link #setButtonName}) or, with {@link #isFromSearch}(true), the
 * results of a search for that text. A row opens its story.
 */
public class ReadMoreDetailFragment extends BaseFragment {

    private String mButtonName;
    private boolean mIsFromSearch;
    private boolean mIsFromApplink;
    /**
     * True only after a fresh inflate; initUIFirstTime clears it, so a reused view does not load
     * again.
     */
    private boolean isFirstTime = true;

    /**
     * Read by initUI and setActionBar, so it must be set before the view loads.
     */
    public void setButtonName(String buttonName) {
        mButtonName = buttonName;
    }

    /**
     * Also picks the URL and the model class in initUI, so it must be set before loading and not
     * changed while a request is pending.
     */
    public void isFromSearch(boolean isFromSearch) {
        mIsFromSearch = isFromSearch;
    }

    /** The topic came from an app link (a URL) rather than from a story's topic row. */
    public void setisFromApplink(boolean isFromApplink) {
        mIsFromApplink = isFromApplink;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeping mView lets the list survive a return to this fragment. It must be detached from
        // its old parent first, because a View with a parent cannot be added to another one.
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
    protected void initUIFirstTime() {
        if (isFirstTime) {
            isFirstTime = false;
            initUI(false);
        }
    }

    private void initUI(boolean isToBeRefreshed) {
        // Every load, including a retry, hides the error panel and shows the progress bar.
        mView.findViewById(R.id.feedIssue_news_fragment).setVisibility(View.GONE);
        mView.findViewById(R.id.news_fragment_progress_bar).setVisibility(View.VISIBLE);
        // A retry passes true to isToBeRefreshed, while the first load passes false.
        mView.findViewById(R.id.retry_button_news_fragment).setOnClickListener(v -> initUI(true));
        // A null name becomes an empty query. Uri.encode escapes the text, so "electric cars"
        // gives search.json?q=electric%20cars.
        String text = mButtonName == null ? "" : mButtonName.trim();
        String url = (mIsFromSearch ? UrlConstants.SEARCH_FEED : UrlConstants.READ_MORE_FEED)
                .replace("<query>", Uri.encode(text));
        FeedParams.FeedParamBuilder builder = new FeedParams.GetParamBuilder(url,
                response -> showResults((FeedResponse) response))
                .setActivityTaskId(mFragmentTaskId)
                .setModelClassForJson(mIsFromSearch ? SearchDetailItems.class : ReadMoreDetailModel.class)
                .isToBeRefreshed(isToBeRefreshed)
                .setHttpHeaderParams(ETMiniApplication.getInstance().getHttpParams());
        FeedManager.getInstance().executeRequest(builder.build());
    }

    private void showResults(FeedResponse feedResponse) {
        ((ProgressBar) mView.findViewById(R.id.news_fragment_progress_bar)).setVisibility(View.GONE);
        ArrayList<AdapterParams> rows = new ArrayList<>();
        if (feedResponse.hasSucceeded()) {
            if (mIsFromSearch) {
                // This cast relies on initUI having requested SearchDetailItems in the same mode.
                ArrayList<HomeNewsItems.HomeNewsItem> items = ((SearchDetailItems) feedResponse.getBusinessObj()).getSearchNewsItems();
                if (items != null) {
                    addRows(rows, items, new SearchItems(mContext, items));
                }
            } else {
                // A missing level anywhere in the chain yields no rows, and so the feed-issue
                // panel.
                ReadMoreDetailModel model = (ReadMoreDetailModel) feedResponse.getBusinessObj();
                if (model.getNewsMLRoot() != null && model.getNewsMLRoot().getNewsML() != null
                        && model.getNewsMLRoot().getNewsML().getNewsItem() != null) {
                    addRows(rows, model.getNewsMLRoot().getNewsML().getNewsItem(), new ReadMoreItems(mContext));
                }
            }
        } else {
            ((BaseActivity) mContext).showFeedErrorMsg(feedResponse);
        }
        LinearLayout container = (LinearLayout) mView.findViewById(R.id.news_container);
        // The old list is removed first so a retry does not stack a second list.
        container.removeAllViews();
        // An empty but successful response shows the same panel as a failure; after a failure the
        // error message is shown as well.
        if (rows.isEmpty()) {
            mView.findViewById(R.id.feedIssue_news_fragment).setVisibility(View.VISIBLE);
            return;
        }
        MultiItemListView listView = new MultiItemListView(mContext);
        MultiItemRowAdapter adapter = new MultiItemRowAdapter(mContext);
        adapter.setAdapterParams(rows);
        listView.setAdapter(adapter);
        container.addView(listView.getPopulatedView());
    }

    /**
     * One view listener serves every row, and each row pairs it with its own item.
     */
    private static void addRows(ArrayList<AdapterParams> rows, ArrayList<?> items,
                                MultiListInterfaces.OnMultiListGetViewCalledListner view) {
        for (Object item : items) {
            rows.add(new AdapterParams(item, view));
        }
    }

    @Override
    public void setActionBar() {
        // The title is the topic or search text, with a back button.
        super.setActionBar();
        ((BaseActivity) mContext).setTitle(mButtonName);
        ((BaseActivity) mContext).setActionBarBackButtonVisibility(true);
    }
}
