/*
 * Wraps a pull-to-refresh list layout. The constructor inflates the layout, shows a loading bar
 * and hooks the refresh gesture, and callers attach the view returned by getPopulatedView.
 * setAdapter hides the bar and ends any pending refresh. For a MultiItemRowAdapter it also links
 * the adapter back to this object, adds a loading footer when the adapter has a load-more
 * listener, and installs the adapter's scroll listener. A finished pull sets a flag so that
 * pullToRefreshComplete ends the refresh animation only once, and setScrollListnerBelowICS takes
 * effect only if it is called before setAdapter.
 */
package com.melmenix.library;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.melmenix.library.adapters.MultiItemRowAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MultiItemListView {

	public interface OnScrollUpDownListner{
		public void onScroll(Boolean toDirection, float scrollBy);
	}
	protected ListView mListView;
	protected View mListFooterView;
	protected ProgressBar mParentLoadingRow;
	private PullToRefreshListView pullToRefreshlistView;
	Handler handler;
	private ListAdapter mAdapter;
	private Context mContext;
	/**
	 * Set only when a pull has reached the refresh listener, so pullToRefreshComplete never ends a
	 * refresh that was not started by a pull.
	 */
	private Boolean isPullToRefreshCalled = false;
	private OnPullToRefreshListener mPullToRefreshListener = null;
	private Boolean isScrollListnerOnlyBelowICS = false;
	private LayoutInflater mInflater = null;
	private View mView = null; 
	private OnScrollUpDownListner mOnScrollListner;
	/**
	 * Last touch Y, where 0 means no sample yet, so the first move after a down only records a
	 * position.
	 */
	private float mPrevY = 0;
	private Boolean mIsScrolledUp = false;


	public MultiItemListView(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = mInflater.inflate(R.layout.view_multiitem_listview, null);
		mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		pullToRefreshlistView = (PullToRefreshListView) mView.findViewById(R.id.listViewHome);
		mParentLoadingRow = (ProgressBar) mView.findViewById(R.id.progress_image_topbar);
		mParentLoadingRow.setVisibility(View.VISIBLE);
		mListView = pullToRefreshlistView.getRefreshableView();
		setPullRefreshListner(); 
	}

	/**
	 * Removing before adding keeps a single footer when setAdapter runs more than once with a
	 * load-more adapter.
	 */
	private void addFooterLoader() {
		if(mListFooterView == null) {
			mListFooterView = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_loading_row, null);
		}
		mListView.removeFooterView(mListFooterView);
		mListView.addFooterView(mListFooterView);
	}

	private void setMultiItemRowAdapterSpecificParams() {
		((MultiItemRowAdapter)mAdapter).setMultiItemListView(this);

		if(((MultiItemRowAdapter)mAdapter).getOnLoadMoreListner() != null) {
			addFooterLoader();
		}

		// When the flag is set, API 14 and above get no scroll listener from the adapter, so the
		// flag must be set before setAdapter.
		if(isScrollListnerOnlyBelowICS){
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				mListView.setOnScrollListener(((MultiItemRowAdapter)mAdapter).getListOnScrollListner());
			}
		} else {
			mListView.setOnScrollListener(((MultiItemRowAdapter)mAdapter).getListOnScrollListner());
		}
	}

	private void setPullRefreshListner(){
		pullToRefreshlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				handler = new Handler();
				// The flag and the listener call happen 50 ms after the pull, posted through a
				// Handler made for the current thread.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						isPullToRefreshCalled = true;
						if(mPullToRefreshListener != null){
							mPullToRefreshListener.onPulltoRefreshCalled();
						}
					}
				}, 50);
			}
		});

	}

	public ListView getListView() {
		return mListView;
	}

	public View getPopulatedView() {
		return mView;
	}

	public PullToRefreshListView getPullToRefreshListView(){
		return pullToRefreshlistView;
	}

	public void hideProgressBar(){
		mParentLoadingRow.setVisibility(View.GONE);
	}

	/**
	 * True allows pulling from the top only, and false turns the gesture off.
	 */
	public void isPullRefrshEnabled(Boolean isEnabled){
		if(isEnabled){
			pullToRefreshlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			pullToRefreshlistView.setMode(PullToRefreshBase.Mode.DISABLED);
		}

	}

	public void pullToRefreshComplete(){
		if(isPullToRefreshCalled){
			isPullToRefreshCalled = false;
			pullToRefreshlistView.onRefreshComplete();
		}
	}

	public void removeFooterLoader() {
		if(mListFooterView != null) {
			// Posted: this is reached from the adapter's getView, and a footer removed while the
			// list measures its rows leaves that loop past the end of the footers.
			mListView.post(() -> mListView.removeFooterView(mListFooterView));
		}
	}

	public void setAdapter(ListAdapter adapter) {
		hideProgressBar();
		mAdapter = adapter;
		mListView.setAdapter(mAdapter);
		// Setting an adapter also ends a running pull refresh, so loaders can call setAdapter as
		// their completion step.
		pullToRefreshComplete();
		if(adapter instanceof MultiItemRowAdapter){
			setMultiItemRowAdapterSpecificParams();
		}
	}

	public void setOnScrollUpDownListner(OnScrollUpDownListner listner) {
		mOnScrollListner = listner;
		mListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mPrevY = 0;
					break;
				case MotionEvent.ACTION_MOVE:
					if(mPrevY!=0){
						// A negative distance means the finger moved up: a previous Y of 300 and a
						// current Y of 280 give -20, and then onScroll(true, -20).
						float distanceY = event.getY()-mPrevY; 
						if (distanceY >= 0){
							mIsScrolledUp = false;
						}
						else{
							mIsScrolledUp = true;
						}
						mOnScrollListner.onScroll(mIsScrolledUp, distanceY);
					}
					mPrevY = event.getY(); 
					break;
				case MotionEvent.ACTION_UP:
					mPrevY = 0;
					break;
				}
				// Returning false leaves the event to the list, so it still scrolls normally.
				return false;
			}
		});
	}


	public void setPullToRefreshListener(OnPullToRefreshListener listner){
		mPullToRefreshListener = listner;
	}

	public void setScrollListnerBelowICS(Boolean isScrollListnerOnlyBelowICS){
		this.isScrollListnerOnlyBelowICS = isScrollListnerOnlyBelowICS;
	}

	public interface OnPullToRefreshListener{
		public void onPulltoRefreshCalled();
	}


}
