/*
 * Wraps a pull-to-refresh ListView, inflated from view_custom_listview, in which each row holds up
 * to columnCount items served by a TwoDimenListViewAdapter. The caller registers its listeners
 * first and then calls setAdapterParams with the item total; that builds the adapter, adds a
 * load-more footer when needed and ends any pending refresh. A pull fires OnPullToRefreshListener
 * after a one-second delay, and the caller's reply arrives back through setAdapterParams. The
 * ListView holds one scroll listener at a time. By default it is the grid tracker, which passes
 * scroll positions to the adapter's setIndex and setScrolling; a sticky-header listener replaces
 * it once one is registered.
 */
package com.melmenix.library;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melmenix.library.adapters.TwoDimenListViewAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class TwoDimenListView {

    private LayoutInflater mInflater = null;
    private LinearLayout mEmptyView = null;
    private FrameLayout.LayoutParams mLayoutParams = null;
    private View mView = null;
    private Context mContext = null;
    private ListView mListViewHome;
    private LinearLayout mParentLoadingRow;
    private TwoDimenListViewAdapter mAdapter = null;
    private OnGetViewCalledListner onGetViewCalledListner;
    private PullToRefreshListView pullToRefreshlistView = null;
    private int listViewRowCount;
    private int mColumnCount;
    private TextView mHeaderText;
    private String mStrHeaderText = "";
    /**
     * Set only by the caller and cleared by the pull-to-refresh callback; this class never reads
     * it except in getHasDataEnded.
     */
    private Boolean hasDataEnded = false;
    /**
     * True while mLoadMoreProgressBar is attached as a footer, so onLoadMoreStarted and
     * onLoadMoreComplete never add or remove it twice.
     */
    private boolean mIsLoadMoreProgressBarVisible = false;
    private OnGetStickyHeaderViewCalledListner onGetStickyHeaderViewCalledListner;
    protected OnLoadMoreCalledListner onLoadMoreListner;
    protected View mListFooterView;
    public View mLoadMoreProgressBar;
    private int mCountPerPage = 10;
    private OnPullToRefreshListener mPullToRefreshListener = null;
    /**
     * Threshold for the grid scroll listener: the grid counts as started once the item after the
     * last visible one passes mStartIndex + 1.
     */
    private  int mStartIndex = 0;
    public Boolean mIsQueryDone = true;
    /**
     * While true, an idle scroll event does not hand the adapter a new index range.
     */
    boolean updatingGridViewContent=false;

    private Boolean isGridStarted =false;

    /**
     * The inflated layout must contain listViewHome and llParentLoading, or the lookups below
     * return null and the following calls fail.
     */
    public TwoDimenListView(Context context) {
        mContext = context;
        mEmptyView = new LinearLayout(mContext);
        mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mEmptyView.setLayoutParams(mLayoutParams);
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = mInflater.inflate(R.layout.view_custom_listview, null);
        mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pullToRefreshlistView = (PullToRefreshListView) mView.findViewById(R.id.listViewHome);
        mParentLoadingRow = (LinearLayout) mView.findViewById(R.id.llParentLoading);
        mParentLoadingRow.setVisibility(View.GONE);
        mListViewHome = pullToRefreshlistView.getRefreshableView();
        // Field initializers run before this body, so onScrollListener already exists here
        // although it is declared further down.
        mListViewHome.setOnScrollListener(onScrollListener);
        mListViewHome.setClickable(false);
        setPullRefreshListner();
    }

    private View getEmptyView(String strMessage, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.view_user_msg, parent,
                false);
        TextView tv = (TextView) view.findViewById(R.id.tvUserMsg);
        tv.setText(strMessage);
        return view;
    }

    /**
     * Has a side effect: a changed header is stored, so calls with "A", "B" and then "B" return
     * true, true and false.
     */
    private Boolean hasHeaderTextChanged(String header) {
        if (mStrHeaderText.compareTo(header) == 0) {
            return false;
        } else {
            mStrHeaderText = header;
            return true;
        }
    }

    public int getColumnCount() {
        return mColumnCount;
    }

    public boolean getHasDataEnded() {
        return hasDataEnded;
    }

    public TwoDimenListViewAdapter getListAdapter() {
        return mAdapter;
    }

    public ListView getListView() {
        return mListViewHome;
    }

    public int getListViewRowCount() {
        return listViewRowCount;
    }

    public View getPopulatedView() {
        return mView;
    }

    public PullToRefreshListView getRefreshableView() {
        return pullToRefreshlistView;
    }

    public int getStartIndex() {
        return mStartIndex;
    }

    public void hideProgressBar() {
        mParentLoadingRow.setVisibility(View.GONE);
    }

    public Boolean isLoadMoreImplemented() {
        if (onLoadMoreListner == null) {
            return false;
        }
        return true;
    }

    /**
     * Removes the progress footer only if onLoadMoreStarted attached it, so an unmatched call does
     * nothing.
     */
    public void onLoadMoreComplete() {
        if (mIsLoadMoreProgressBarVisible) {
            mIsLoadMoreProgressBarVisible = false;
            mListViewHome.removeFooterView(mLoadMoreProgressBar);
        }

    }

    /**
     * mLoadMoreProgressBar must be set through setLoadMoreProgressBar first, because it is
     * dereferenced right after being attached.
     */
    public void onLoadMoreStarted() {
        if (!mIsLoadMoreProgressBarVisible) {
            mIsLoadMoreProgressBarVisible = true;
            mListViewHome.addFooterView(mLoadMoreProgressBar);
            mLoadMoreProgressBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Replaces any adapter with a one-column, one-row adapter whose only cell is view_user_msg
     * showing the message; the old adapter is cleared first.
     */
    public void populateEmptyMsgInListView(final String message) {
        if (mAdapter != null) {
            mAdapter.clearAdapter();
        }
        mAdapter = new TwoDimenListViewAdapter(mContext, 1, 1, new TwoDimenListViewAdapter.OnGetViewCalledListener() {

            @Override
            public View onGetViewCalled(int position, View convertView,
                                        ViewGroup parent, Boolean fromContinuousScrolling) {
                return getEmptyView(message, parent);
            }

            public int getItemViewType(int row) {
                return 0;
            }
        });
        mListViewHome.setAdapter(mAdapter);
    }

    public void removeOnLoadMoreListner() {
        onLoadMoreListner = null;
        if (mAdapter != null) {
            mAdapter.removeOnLoadMoreListner();
        }

        if (mListViewHome != null) {
            mListViewHome.removeFooterView(mListFooterView);
        }
    }

    public void setAdapterParams(Context context, int columnCount,
                                 int totalCount, TwoDimenListViewAdapter.OnGetViewCalledListener
                                         onGetViewCalledListener) {
        // The columnCount passed here sizes the adapter; mColumnCount is not used, and a zero
        // columnCount throws ArithmeticException on the next line.
        mParentLoadingRow.setVisibility(View.GONE);
        // This is totalCount divided by columnCount, rounded up. For example, totalCount 7 and
        // columnCount 2 give 3 + 1 = 4. It is zero only when totalCount is 0, and that case throws.
        int rowCount = (totalCount / columnCount + (totalCount % columnCount == 0 ? 0 : 1));
        // An empty list is reported with NullPointerException rather than an empty adapter, so
        // callers must route a zero total to populateEmptyMsgInListView.
        if (rowCount == 0) {
            throw new NullPointerException("Please make sure your arraylist is not null and empty.");
        } else {
            listViewRowCount = rowCount;
            mAdapter = new TwoDimenListViewAdapter(mContext, columnCount, rowCount, onGetViewCalledListener);
            // The footer is inflated only if setOnLoadMoreListner ran before this call, and only
            // when the list has no footer yet, so repeated calls don't stack copies.
            if (onLoadMoreListner != null) {
                mAdapter.setOnLoadMoreListner(onLoadMoreListner);
                if (mListViewHome.getFooterViewsCount() == 0) {
                    LayoutInflater inflater = (LayoutInflater)
                            mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    mListFooterView = inflater.inflate(R.layout.list_loading_row, null);
                    /**
                     * Adding footerview to the listview
                     */
                    mListViewHome.addFooterView(mListFooterView);
                }
            }
            // The adapter is set after the footer is added, which keeps to older ListView versions
            // that accept footers only before setAdapter.
            mListViewHome.setAdapter(mAdapter);
            // Ends a refresh started by setPullRefreshListner, so the pull indicator stops only
            // when the caller delivers data through this method.
            pullToRefreshlistView.onRefreshComplete();
            showHideLoading(false);
        }
    }

    public void setColumnCount(int columnCount) {
        mColumnCount = columnCount;

    }

    public void setHasDataEnded(boolean hasDataEnded) {
        this.hasDataEnded = hasDataEnded;
    }

    public void setListViewRowCount(int rowCount) {
        listViewRowCount = rowCount;
    }

    public void setLoadMoreProgressBar(View loadMoreProgressBar) {
        mLoadMoreProgressBar = loadMoreProgressBar;
    }

    /**
     * Swaps out the grid listener, because a ListView keeps one scroll listener; adapter setIndex
     * updates stop from then on. A null argument is ignored.
     */
    public void setOnGetStickyHeaderCalledListner(OnGetStickyHeaderViewCalledListner onGetStickyHeaderViewCalledListner) {
        if (onGetStickyHeaderViewCalledListner != null) {
            mHeaderText = (TextView) mView.findViewById(R.id.tvHeaderText);
            mListViewHome.setOnScrollListener(onScrollListner);
            this.onGetStickyHeaderViewCalledListner = onGetStickyHeaderViewCalledListner;
        }
    }

    public void setOnGetViewCalledListner(OnGetViewCalledListner onGetViewCalledListner) {
        this.onGetViewCalledListner = onGetViewCalledListner;

    }

    public void setOnLoadMoreListner(OnLoadMoreCalledListner loadMoreListener,
                                     int countPerPage) {
        onLoadMoreListner = loadMoreListener;
        mCountPerPage = countPerPage;
    }

    public void setPullRefreshListner() {
        pullToRefreshlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A new Handler is made for each pull, bound to the calling thread's Looper, and
                // it replaces the old reference without cancelling runnables already posted.
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With no listener set, nothing runs and the refresh indicator stays until
                        // setAdapterParams is called.
                        if (mPullToRefreshListener != null) {
                            // Cleared before the callback, so a caller checking getHasDataEnded
                            // during the reload sees false.
                            hasDataEnded = false;
                            mPullToRefreshListener.onPulltoRefreshCalled();
                        }
                    }
                }, 1000);
            }
        });
    }

    public void setPullToRefreshListener(
            OnPullToRefreshListener pullToRefreshListener) {
        mPullToRefreshListener = pullToRefreshListener;

    }

    public void setRemoveListViewDivider() {
        mListViewHome.setDivider(null);
        mListViewHome.setDividerHeight(0);
    }

    public void setStartIndex(int startIndex) {
        mStartIndex = startIndex;
    }

    public void setUpdatingGridViewContent(boolean updating) {
        updatingGridViewContent=updating;
    }
    public void showHideLoading(boolean toShow) {
        if (toShow) {
            mParentLoadingRow.setVisibility(View.VISIBLE);
        } else {
            mParentLoadingRow.setVisibility(View.GONE);
        }
    }

    Handler handler;

    public interface OnGetStickyHeaderViewCalledListner {
        public String getHeader(int position);
    }

    public interface OnGetViewCalledListner {
        public View onGetViewCalled(int position, View view, ViewGroup parent);
    }

    public interface OnLoadMoreCalledListner {
        public void loadMoreData(int startIndex);
    }

    public interface OnPullToRefreshListener {
        public void onPulltoRefreshCalled();
    }

    /**
     * Active only after setOnGetStickyHeaderCalledListner installs it, which also sets
     * mHeaderText, so both are non-null whenever it runs.
     */
    AbsListView.OnScrollListener onScrollListner = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // Position 0 is skipped, so scrolling back to the top leaves the last header text
            // showing.
            if (firstVisibleItem > 0) {
                String strHeaderLetter = onGetStickyHeaderViewCalledListner.getHeader(firstVisibleItem);
                if (strHeaderLetter == null) {
                    throw new IllegalStateException("You can't return null from onGetStickyHeaderViewCalledListner.getHeader." + "Please init with empty string.");
                }

                // The TextView is written only when the header changes, not on each scroll frame.
                if (hasHeaderTextChanged(strHeaderLetter)) {
                    mHeaderText.setText(mStrHeaderText);
                } else {
                    if (mStrHeaderText.length() > 0) {

                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }
    };

    int firstVisibleIndex=0;
    int endVisibleIndex=0;
    int visibleCount=0;
    int firstvalue,visibleValue=0;

    /**
     * Default listener. It follows the visible range across a scroll and gives it to the adapter
     * when scrolling settles.
     */
    private AbsListView.OnScrollListener onScrollListener=new AbsListView.OnScrollListener() {
        private Boolean isScrolling=false;
        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem,
                             final int visibleItemCount, final int totalItemCount) {
            // check if grid view has started.
            int grid_index=firstVisibleItem+visibleItemCount;

            // With mStartIndex 5 the threshold is 6, so a grid_index of 7 starts the grid and 6
            // does not.
            if (grid_index > mStartIndex+1) {
                isGridStarted = true;
            } else {
                isGridStarted = false;
            }
            if (isGridStarted) {
                // Zero means no starting position has been captured since the last idle event; a
                // capture at position 0 is taken again on the next event.
                if (firstVisibleIndex == 0) {
                        firstVisibleIndex = firstVisibleItem;
                        endVisibleIndex = firstVisibleItem + visibleItemCount;
                        visibleCount = visibleItemCount;
                    }
                // Scrolling up past the captured start stores first minus visible count, which can
                // be negative; for example, captured 10, now 8 with 5 visible gives 3. Otherwise
                // it stores grid_index.
                if (firstVisibleIndex > firstVisibleItem) {
                    endVisibleIndex = firstVisibleItem - visibleItemCount;
                } else {
                    endVisibleIndex = grid_index;

                }
            }

        }
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // State changes are ignored until an adapter exists and the grid has started.
            if (mAdapter!=null&&isGridStarted) {
                switch (scrollState) {
                    // Idle clears the captured range and tells the adapter setIndex(0, 0, true).
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        firstVisibleIndex = 0;
                        endVisibleIndex = 0;
                        isScrolling = false;
                        mAdapter.setIndex(0, 0, true);
                        break;

                    // Touch scrolling sends the same setIndex(0, 0, true) but keeps the captured
                    // range.
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        isScrolling = false;
                        mAdapter.setIndex(0, 0, true);
                        break;

                    // A fling leaves the adapter's index untouched.
                    case OnScrollListener.SCROLL_STATE_FLING:
                        isScrolling = false;
                        break;
                }
                // isScrolling is false on every path, so this fires only on idle, outside a
                // content update, while the adapter's isScrolling() reports true.
                if(scrollState==OnScrollListener.SCROLL_STATE_IDLE&&!updatingGridViewContent&&isScrolling!=mAdapter.isScrolling()) {
                    // The lower value is four below the upper and is floored at 0; for example, 10
                    // gives setIndex(10, 6, false) and 3 gives setIndex(3, 0, false).
                    if (endVisibleIndex > 3) {
                        mAdapter.setIndex(endVisibleIndex, endVisibleIndex - 4, false);
                    } else {
                        mAdapter.setIndex(endVisibleIndex, 0, false);
                    }
                    // Resets the adapter's flag to false, so the block above doesn't fire again
                    // until the adapter reports scrolling once more.
                    mAdapter.setScrolling(isScrolling);
                }

            }

        }

    };
}
