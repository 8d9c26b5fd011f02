/*
 * Adapter that flattens a list of AdapterParams into rows through AdapterParamInfo and draws each
 * row with the get-view listener attached to its params, each distinct listener being one view
 * type. setAdapterParams (directly or through the second constructor) must run before the list
 * uses the adapter, since the row list and view-type list it builds back getCount, getItemViewType
 * and getView. Drawing the last row can ask a load-more listener for the next page, and
 * notifyDataSetChanged rebuilds the rows from the same source list. The scroll listener it hands
 * out tracks idle state for getView and reports the first visible row's sticky header object.
 */
package com.melmenix.library.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;

import com.melmenix.library.MultiItemListView;
import com.melmenix.library.helpers.AdapterParamInfo;
import com.melmenix.library.helpers.AdapterParams;
import com.melmenix.library.interfaces.MultiListInterfaces;
import com.melmenix.library.interfaces.MultiListInterfaces.OnMultiListGetViewCalledListner;

import java.util.ArrayList;
import java.util.List;

public class SingleItemListAdapter extends BaseAdapter {
	/**
	 * Distinct row listeners in order of first appearance; a listener's index here is its view
	 * type.
	 */
	private List<MultiListInterfaces.OnMultiListGetViewCalledListner> mViewTypeListeners;
	private ArrayList<AdapterParams> mArrListAdpaterParams;
	private List<AdapterParams> mArrListSingleItemAdpaterParams;
	private AdapterParamInfo mAdapterParamInfo;
	
	protected MultiListLoadMoreListner onLoadMoreListner;
	private int mCurrentPageNumber;
	private MultiItemListView multiItemListView;
	private Boolean hasLoadMoreListnerRemoved = false;
	private final String TAG = "SingleItemAdapter";
	/**
	 * Set from the app's debuggable flag; only gates the log line in getView.
	 */
	private Boolean isDebuggingEnabled = false;
	private Boolean isScrolling = false;
	/**
	 * Guards against asking for more than one page per data change; cleared in
	 * notifyDataSetChanged.
	 */
	private Boolean isLoadMoreAsked = false;
	
	public SingleItemListAdapter(final Context context) {
		super();
		// Reads FLAG_DEBUGGABLE from the context's application info, so logging follows the build
		// of the app using the adapter.
		if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			isDebuggingEnabled = true;
		} else {
			isDebuggingEnabled = false;
		}
	}
		
	public SingleItemListAdapter(final Context context, ArrayList<AdapterParams> adaptrParams) {
		super();
		if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			isDebuggingEnabled = true;
		} else {
			isDebuggingEnabled = false;
		}
		
		setAdapterParams(adaptrParams);
	}
	
	/**
	 * Keeps the given list so later notifyDataSetChanged calls can rebuild the rows from its
	 * current contents.
	 */
	public void setAdapterParams(ArrayList<AdapterParams> adaptrParams){
		mArrListAdpaterParams = adaptrParams;
		mAdapterParamInfo = new AdapterParamInfo(adaptrParams);
		mArrListSingleItemAdpaterParams = mAdapterParamInfo.getListForSingleItemAdapter();
		mViewTypeListeners = getViewTypeListeners();
		
	}
	
	/**
	 * Keeps each listener once in first-seen order, so listeners A, A, B, A give [A, B], and the
	 * rows get view types 0, 0, 1, 0.
	 */
	private List<MultiListInterfaces.OnMultiListGetViewCalledListner> getViewTypeListeners(){
		List<OnMultiListGetViewCalledListner> tempList = new ArrayList<OnMultiListGetViewCalledListner>();
		OnMultiListGetViewCalledListner lastListener = null;
		for (int i = 0;i< mArrListSingleItemAdpaterParams.size();i++) {
			OnMultiListGetViewCalledListner listener = mArrListSingleItemAdpaterParams.get(i).getOnGetViewCalledListner();
			if (lastListener == null || (! lastListener.equals(listener) && ! tempList.contains(listener))) {
				tempList.add(listener);
				lastListener = listener;
			}
		}
		return tempList;
	}
	
	/**
	 * A listener added here gets the next view type index, as getViewTypeCount grows with the
	 * list.
	 */
	public void addAdditionalView(OnMultiListGetViewCalledListner listener){
		if(mViewTypeListeners == null){
			throw new IllegalStateException("This must be called after setAdapterParams and before setAdapter to list view");
		}
		if(!mViewTypeListeners.contains(listener)){
			mViewTypeListeners.add(listener);
		}
	}
	
	/**
	 * The argument is not read; rows are rebuilt from the list held since setAdapterParams.
	 */
	public void updateAdapterArrayList( ArrayList<?> adapterArray){
		notifyDataSetChanged();
	}
	
	public List<AdapterParams> getAdapterArrayList(){
		return mArrListSingleItemAdpaterParams;
	}
	
	public void setScrollStatus(Boolean isScrolling){
		this.isScrolling = isScrolling;
	}

	@Override
	public int getCount() {
		return mArrListSingleItemAdpaterParams.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrListSingleItemAdpaterParams.get(position);
	}

	/**
	 * Get int position for given object.
	 */
	public int getPosition(Object object , MultiListInterfaces.OnMultiListGetViewCalledListner listener) {
		// Compares both the data object and the listener by identity, returns the first row
		// matching both, and returns 0 when none matches, the same as a match on the first row.
		int pos = 0;
		for(int i = 0;i< mArrListSingleItemAdpaterParams.size();i++){
			 if(mArrListSingleItemAdpaterParams.get(i).getDataObject()  == object){
				 if (mArrListSingleItemAdpaterParams.get(i).getOnGetViewCalledListner() == listener) {
					 pos = i;
					 break;
				}
			}
		}
        return pos;
	}
	
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * At least 1, as a list view takes no fewer view types, even when the params are empty.
	 */
	@Override
	public int getViewTypeCount(){
		return Math.max(1, mViewTypeListeners.size());
	}
	
	public String getViewTypeClassName(int position){
		return mViewTypeListeners.get(position).getClass().getSimpleName();
	}
	
	@Override
	public int getItemViewType(int position){
		OnMultiListGetViewCalledListner listener = mArrListSingleItemAdpaterParams.get(position).getOnGetViewCalledListner();
		// Looks the row's listener up by equals in the view-type list, so equal listeners share a
		// type.
		return mViewTypeListeners.indexOf(listener);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Drawing the last row raises the page number before the call, so the first request asks
		// for page 1. The next number is asked only once the owner notifies a data change, so
		// redrawing the last row before then asks nothing.
		if(onLoadMoreListner != null && (position == getCount() -1) && ! hasLoadMoreListnerRemoved && ! isLoadMoreAsked){
			isLoadMoreAsked = true;
			onLoadMoreListner.loadMoreData(++mCurrentPageNumber);
		}
		// The view type doubles as the index of the listener that draws the row.
		OnMultiListGetViewCalledListner listInterface = mViewTypeListeners.get(getItemViewType(position));
		// Logs only recycled views, and only in debuggable apps.
		if(convertView != null && isDebuggingEnabled){
			Log.i(TAG,"GetView called .Position : "+position);
		}
		return listInterface.onGetViewCalled(convertView, parent, mArrListSingleItemAdpaterParams.get(position).getDataObject(),isScrolling);
	}
	
	/**
	 * Rebuilds the flattened rows before notifying so getCount and getView see the current
	 * contents of the original list, and lets the last row ask for the next page again.
	 */
	@Override
	public void notifyDataSetChanged(){
		isLoadMoreAsked = false;
		mAdapterParamInfo = new AdapterParamInfo(mArrListAdpaterParams);
		mArrListSingleItemAdpaterParams = mAdapterParamInfo.getListForSingleItemAdapter();
		super.notifyDataSetChanged();
	}

	public interface MultiListLoadMoreListner {
		public void loadMoreData(int pageNumber);
	}
	
	public void setOnLoadMoreListner(MultiListLoadMoreListner loadMoreListner) {
		this.onLoadMoreListner = loadMoreListner;

	}
	
	public void removeLoadMoreListner() {
		hasLoadMoreListnerRemoved = true;
	}

	public MultiItemListView getMultiItemListView() {
		return multiItemListView;
	}

	public void setMultiItemListView(MultiItemListView multiItemListView) {
		this.multiItemListView = multiItemListView;
	}
	
	public void removeOnLoadMoreListner() {
	}
	
	
	/**
	 * Starts at -1 so the first scroll callback is never skipped as a repeat.
	 */
	private int mLastFirstVisibleItem = -1;
	/**
	 * Row index where sticky reporting switches on; found once, then kept.
	 */
	private int mStartStickyIndex = -1;
	private MultiListInterfaces.OnMultiListScrollPositionListner mMultiScrollListner = null;
	
	/**
	 * Returned by getListOnScrollListner for the owner to attach to its list view.
	 */
	private OnScrollListener mOnScrollListner = new OnScrollListener() {
		 @Override
		 public void onScrollStateChanged(AbsListView view, int scrollState) {
			 if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				 setScrollStatus(true);
			 }
			 else{
				 setScrollStatus(false);
				 // Only redraws: the data is the same, so no next page is asked.
				 SingleItemListAdapter.super.notifyDataSetChanged();
			 }
		 }
		
		 @Override
		 public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			 try {
				 // The list reports scrolls far more often than the first visible row changes, so
				 // repeats are skipped.
				 if (mLastFirstVisibleItem == firstVisibleItem) {
					 return;
				 }
				 mLastFirstVisibleItem = firstVisibleItem;
				 if (firstVisibleItem == 0) {
					 if (mMultiScrollListner != null) {
						 mMultiScrollListner.onMultiListItemAtFirstVisiblePosition("", false);
					 }
				 } 
				 if (firstVisibleItem > 0) {
					 // Removes list header views to get a row index: first visible item 5 with 1
					 // header gives row 4. Needs setMultiItemListView to have been called.
					 int scrollFirstVisibleItem = firstVisibleItem - getMultiItemListView().getListView().getHeaderViewsCount();
					 AdapterParams adParams = mArrListSingleItemAdpaterParams.get(scrollFirstVisibleItem);
					 // The scroll position listener comes from the first row seen that has one and
					 // is kept after that.
					 if (mMultiScrollListner == null) {
						 mMultiScrollListner = adParams.getOnMultiListItemScrollPositionListner();
					 }
					 if (mMultiScrollListner != null) {
						// The first row seen whose isFirstLast is true sets the start index.
						if (mStartStickyIndex == -1 && adParams.isFirstLast()) { 
							 mStartStickyIndex = scrollFirstVisibleItem;
						 }
						Object stickObj = adParams.getStickyHeaderObject();
						
						// Rows before the start index report false, rows at or after it report
						// true; while the index is still -1 a row index of 0 or more is not below
						// it, so true is reported.
						if (scrollFirstVisibleItem < mStartStickyIndex) {
							mMultiScrollListner.onMultiListItemAtFirstVisiblePosition(stickObj, false);
						}
						else{
							mMultiScrollListner.onMultiListItemAtFirstVisiblePosition(stickObj, true);
						}
					 }
				 }
			} catch (Exception e) {
			}
		 }
	};
	
	public OnScrollListener getListOnScrollListner(){
		return mOnScrollListner;
	}
}
