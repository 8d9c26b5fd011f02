/*
 * Adapter with no item data of its own: the owner sets the row count and view-type count, and an
 * OnGetViewCalledListener supplies each row's view type and view by position. Drawing the last row
 * asks the load-more listener for the page number the owner advances, and setIndex decides the
 * scrolling flag passed with each view.
 */
package com.melmenix.library.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melmenix.library.TwoDimenListView;

public class TwoDimenListViewAdapter extends BaseAdapter {

	private int mViewCount = -1;
	private int mCount = -1;
	private OnGetViewCalledListener mListener;
	protected TwoDimenListView.OnLoadMoreCalledListner onLoadMoreCalledListner;
	protected Boolean hasLoadMoreListnerRemoved = false;
	private boolean isScrolling = false;
	/**
	 * Both start at -1, so until setIndex runs, shouldBindDefaultImage returns true.
	 */
	private int firstVisibleIndex = -1, endVisibleIndex = -1;
	private int listPageNumber = 1;

	boolean scrollingState = false;

	public TwoDimenListViewAdapter(Context context) {
		super();
	}
	
	public TwoDimenListViewAdapter(Context context,int viewCount,int count,
								   OnGetViewCalledListener listener){
		super();
		this.mViewCount = viewCount;
		this.mCount = count;
		this.mListener = listener;

	}

	/**
	 * End index comes first, then start index.
	 */
	public void setIndex(int endIndex, int startIndex, boolean state) {
		this.firstVisibleIndex = startIndex;
		this.endVisibleIndex = endIndex;
		this.scrollingState = state;

	}

	public void clearAdapter() {
		mCount = 0;
		notifyDataSetChanged();
	}

	/**
	 * Only the count changes; the listener draws each position without any list here.
	 */
	public void updateGaanaAdapter(int count) {
		this.mCount = count;
		notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		return mViewCount;
	}

	@Override
	public int getItemViewType(int position){
		if(mListener != null){
			return mListener.getItemViewType(position);
		}else
			return 0;
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// No row is enabled, so the list view treats none as clickable.
		return false;
	}

	/**
	 * False only when not scrolling and both indices are 0; for example, indices 0 and 3 while
	 * idle still give true. The position is not read.
	 */
	private boolean shouldBindDefaultImage(int position) {
		if (scrollingState || firstVisibleIndex != 0 || endVisibleIndex != 0)
			return true;
		else
			return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		isScrolling = shouldBindDefaultImage(position);
		if (onLoadMoreCalledListner != null && (position == getCount() - 1)
				&& !hasLoadMoreListnerRemoved) {
			// Fires on every draw of the last row with the same number until incListPageNumber
			// advances it.
			onLoadMoreCalledListner.loadMoreData(listPageNumber);
		}

		return mListener.onGetViewCalled(position, convertView, parent,
				isScrolling);
	}

	public void setOnLoadMoreListner(TwoDimenListView.OnLoadMoreCalledListner onLoadmoreListner) {
		this.onLoadMoreCalledListner = onLoadmoreListner;
	}

	public void removeOnLoadMoreListner() {
		hasLoadMoreListnerRemoved = true;
	}

	public void addOnLoadMoreListner() {
		hasLoadMoreListnerRemoved = false;
	}

	public interface OnGetViewCalledListener {
		public int getItemViewType(int position);

		public View onGetViewCalled(int position, View convertView, ViewGroup parent,
									Boolean isScrolling);
	}

	public void setScrolling(Boolean isScrolling) {
		this.isScrolling = isScrolling;
	}

	public Boolean isScrolling() {
		return isScrolling;
	}

	public int getListPageNumber() {
		return listPageNumber;
	}

	/**
	 * Back to 1, the number used for the first request.
	 */
	public void resetListPageNumber() {
		this.listPageNumber = 1;
	}

	public void incListPageNumber() {
		this.listPageNumber++;
	}
}
