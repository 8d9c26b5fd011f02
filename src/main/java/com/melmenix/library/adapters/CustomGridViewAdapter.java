/*
 * Adapts a grid whose cells have no data of their own: it reports only a count, and each cell's
 * view comes from the get-view listener. When the last cell is bound, an optional load-more
 * listener receives the current count. setCount does not notify, so a larger count shows only
 * after notifyDataSetChanged.
 */
package com.melmenix.library.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melmenix.library.CustomGridView;

public class CustomGridViewAdapter extends BaseAdapter {

	protected CustomGridView.OnGetViewCalledListner onGetViewCalledListner;
	protected CustomGridView.OnLoadMoreCalledListner onLoadMoreCalledListner;
	protected int mItemCount;
	protected Boolean hasLoadMoreListnerRemoved = false;
	private CustomGridView mGrid;

	public CustomGridViewAdapter(int itemCount, CustomGridView.OnGetViewCalledListner onGetViewCalledListner) {
		super();
		this.mItemCount = itemCount;
		this.onGetViewCalledListner = onGetViewCalledListner;
	}

	@Override
	public int getCount() {
		return mItemCount;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int count = getCount();

		// Fires on every bind of the last position, e.g. a count of 20 calls loadMoreData(20) when
		// position 19 is bound; removeOnLoadMoreListner stops this with a flag while keeping the
		// listener.
		if(onLoadMoreCalledListner != null && ( (position == (count - 1) ) && !hasLoadMoreListnerRemoved) ) {
			onLoadMoreCalledListner.loadMoreData(getCount());
		}

		return onGetViewCalledListner.onGetViewCalled(convertView, position, parent);
	}

	public void removeOnLoadMoreListner(){
		hasLoadMoreListnerRemoved = true;
	}

	public void setCount(int count) {
		this.mItemCount = count;
	}

	public void setGridView(CustomGridView grid) {
		this.mGrid = grid;
	}

	public void setOnLoadMoreListner(CustomGridView.OnLoadMoreCalledListner onGetLoadMoreListner) {
		this.onLoadMoreCalledListner = onGetLoadMoreListner;
	}
}
