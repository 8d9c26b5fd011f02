/*
 * Builds a pull-to-refresh list screen from an inflated layout rather than subclassing a view, so
 * callers add getPopulatedView() to their own hierarchy. setOnGetViewCalledListner, and
 * setOnLoadMoreListner if paging is wanted, must come before the first setUpdateListItems. That
 * call creates the CustomListAdapter, adds a loading footer and attaches everything to the inner
 * ListView. Later calls either swap the adapter's list or rebuild the adapter. A sticky header is
 * driven from the scroll listener once setOnGetStickyHeaderCalledListner receives a non-null
 * listener. Pull-to-refresh only shows the indicator for one second and reloads nothing.
 */
package com.melmenix.library;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melmenix.library.adapters.CustomListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

/**
 * To add line to each row:
 * 		customListView.getListView().setDivider(new ColorDrawable(0x30FF0000));
 * 		customListView.getListView().setDividerHeight(1);
 */


public class CustomListView 
{
	/************************************************************************************************************
								PRIVATE MEMBERS@:
	************************************************************************************************************/
	private Context		mContext	= null;	
	private	 LayoutInflater					mInflater 							= null;
	private	 LinearLayout					mEmptyView							= null;
	private	 FrameLayout.LayoutParams		mLayoutParams						= null;
	private	 View									mView										= null;
	private LinearLayout					mParentStickyHeader 			= null;
	Handler handler;
	
	
	private	 TextView							mHeaderText							= null;
	
	/************************************************************************************************************************/
	protected CustomListAdapter    		mAdapter         				= null;
	private PullToRefreshListView 		pullToRefreshlistView        = null;  
	protected	 ListView 	 						mListViewHome      				= null;
	protected ArrayList<?> 						mListItems 							= null;
	private	 String								mStrHeaderText						= "";
	protected	 OnGetViewCalledListner		onGetViewCalledListner			= null;
	protected	 OnLoadMoreCalledListner		onLoadMoreListner					= null;
	private		 OnGetStickyHeaderViewCalledListner	onGetStickyHeaderViewCalledListner = null;
	protected	 LinearLayout 					mParentLoadingRow					= null;
	protected	 View 								mListFooterView					= null;
	private		 int									mCountPerPage						= 10;
	
	/************************************************************************************************************************/
	
	
	/************************************************************************************************************
								PRIVATE METHODS@:
	************************************************************************************************************/
	  private Boolean hasHeaderTextChanged(String mHeader) 
	  {
			// Returns false when the text equals the stored one. Otherwise it stores the new text
			// as a side effect, which onScroll then reads back from mStrHeaderText. A null
			// argument would throw, so the caller checks for null first.
			if(mStrHeaderText.compareTo(mHeader)==0)
			{
				return false;
			}
			mStrHeaderText = mHeader;
			return true;
		}
	  
	private void setPullRefreshListner()
	{
	       pullToRefreshlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() 
	        {
	            @Override
	            public void onRefresh(PullToRefreshBase<ListView> refreshView) 
	            {
					// Runs inside the refresh callback, so the Handler belongs to that thread. The
					// refresh indicator is cleared after 1000 ms whatever the caller does, and no
					// data is reloaded here.
					handler = new Handler();
					handler.postDelayed(new Runnable(){
					    @Override
					    public void run() {
					    	pullToRefreshlistView.onRefreshComplete();
					    }
					}, 1000);
	            }
	        });
	}
	
	/************************************************************************************************************
								PUBLIC METHODS@:
	************************************************************************************************************/
	public CustomListView(Context myContext)
	{
		 this.mContext				= myContext;
     	 mEmptyView         		= new LinearLayout(mContext);
	     mLayoutParams 	  		= new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT);  
	     mEmptyView.setLayoutParams(mLayoutParams);
	     /*Inflate the correct xml for list view*/
	     mInflater 							= 	(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     // Inflated with no parent, so the layout gets no params from a container; they are set
	     // explicitly on the next line.
	     mView										= 	mInflater.inflate(R.layout.view_custom_listview, null);
	     mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	     /*Initialize list view and its properties*/
	     pullToRefreshlistView 		= (PullToRefreshListView ) this.mView.findViewById(R.id.listViewHome);
	     mParentLoadingRow        	= (LinearLayout) this.mView.findViewById(R.id.llParentLoading);
	     // The loading row stays visible from construction until hideProgressBar or
	     // setUpdateListItems hides it.
	     mParentLoadingRow.setVisibility(View.VISIBLE);  
	     // Footers and the adapter are attached to this inner ListView, not to the pull-to-refresh
	     // wrapper.
	     mListViewHome							= pullToRefreshlistView.getRefreshableView();
	     setPullRefreshListner();
	     /*Now Initialize the sticky header .Please make sure do not delete this line*/
	     mParentStickyHeader= (LinearLayout) this.mView.findViewById(R.id.llParentStickyHeader);
	}

	
	/************************************************************************************************************/
	public  CustomListAdapter getListAdapter()
	{
		return mAdapter;
	}
	
	
	/************************************************************************************************************/
	public  ListView getListView()
	{
		return mListViewHome;
	}
	
	/************************************************************************************************************/
	public  View getPopulatedView()
	{
		return mView;
	}
	
	/************************************************************************************************************/
	public  PullToRefreshListView getPullToRefreshListView()
	{
		return pullToRefreshlistView;
	}
	/************************************************************************************************************/
	public  void hideProgressBar()
	{
		mParentLoadingRow.setVisibility(View.GONE);	
	}
	
	
    /************************************************************************************************************/
	public  Boolean  isLoadMoreImplemented()
	{
		if(onLoadMoreListner == null)
			return false;
		return true;
	}

	
	/************************************************************************************************************/
	public  void  isPullRefrshEnabled(Boolean isEnabled)
	{
		// PULL_FROM_START allows pulling only at the top of the list; DISABLED turns the gesture
		// off entirely.
		if(isEnabled)
			pullToRefreshlistView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		else
			pullToRefreshlistView.setMode(PullToRefreshBase.Mode.DISABLED);
	}
	
	/************************************************************************************************************/
	public  void  removeOnLoadMoreListner()
	{
		// Unlike the grid version, onLoadMoreListner is not cleared here. isLoadMoreImplemented
		// therefore stays true, and the next full rebuild in setUpdateListItems attaches the
		// listener again.
		if(mAdapter!=null)
		{
			mAdapter.removeOnLoadMoreListner();
		}
		
		if(mListViewHome!=null)
			mListViewHome.removeFooterView(mListFooterView);
	}
	
	
	/************************************************************************************************************/
	public  void setOnGetStickyHeaderCalledListner(OnGetStickyHeaderViewCalledListner onGetStickyHeaderViewCalledListner)
	{
		// A null argument is ignored, leaving any earlier header listener and scroll listener in
		// place.
		if(onGetStickyHeaderViewCalledListner!=null)
		{
			this.mHeaderText									= (TextView) this.mView.findViewById(R.id.tvHeaderText);
			// This replaces any scroll listener the caller set directly on getListView().
			this.mListViewHome.setOnScrollListener(this.onScrollListner);	
			this.onGetStickyHeaderViewCalledListner = onGetStickyHeaderViewCalledListner;
		}
	}
	
	
	/************************************************************************************************************/
	public  void setOnGetViewCalledListner(OnGetViewCalledListner onGetViewCalledListner)
	{
		this.onGetViewCalledListner = onGetViewCalledListner;
	}
	

	/************************************************************************************************************/
	public void setOnLoadMoreListner(OnLoadMoreCalledListner onLoadMoreListner,int countPerPage)
	{
		this.onLoadMoreListner = onLoadMoreListner; 
		this.mCountPerPage			= countPerPage;
	}
	
	
	/************************************************************************************************************/
	public  void setUpdateListItems(ArrayList<?>  updatedListItems,Boolean isTobeupdateAllItem)
	{
		//If progress bar is shown then hide it 
			mParentLoadingRow.setVisibility(View.GONE);	
			// The loading row is already hidden before this check, so an empty or null list throws
			// with the progress indicator gone.
			if(updatedListItems ==null || updatedListItems.size() == 0)
				throw new NullPointerException("Please make sure your arraylist is not null and empty.");
				
			this.mListItems = updatedListItems;
			
			// The adapter keeps its instance only when one exists and isTobeupdateAllItem is
			// false. The first call, or any call passing true, builds a new adapter and re-applies
			// the current listeners.
			if(mAdapter!=null && !isTobeupdateAllItem)
			{
				mAdapter.updateAdapterArrayList(this.mListItems);
			}
			else
			{
				if(onGetViewCalledListner == null)
					throw new NullPointerException("Please make sure to call setOnGetViewCalledListner before calling setUpdateListItems.");
				
				mAdapter = new CustomListAdapter(this.mContext);
				mAdapter.setParamaters(this.mListItems,onGetViewCalledListner);
				
				if(onLoadMoreListner!=null)
				{
					mAdapter.setOnLoadMoreListner(onLoadMoreListner);
					//add the add only for the first time
					if(mListViewHome.getFooterViewsCount() ==  0)
					{
						mListFooterView = ((LayoutInflater) 	mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_loading_row, null);
						mListViewHome.addFooterView(mListFooterView);
					}
				}
				
				// The footer is added before setAdapter, which older Android versions require for
				// footers to appear.
				mListViewHome.setAdapter(mAdapter);
			}
			
			//Remove load more listner if all data is loaded
			if(this.mListItems.size()< mCountPerPage)
				removeOnLoadMoreListner();
			
	}
	
	 /**
	  * Attached only by setOnGetStickyHeaderCalledListner, which also sets the header listener and
	  * mHeaderText that onScroll dereferences.
	  */
	 AbsListView.OnScrollListener onScrollListner = new AbsListView.OnScrollListener() 
		{
		   
		      public void onScrollStateChanged(AbsListView view, int scrollState) 
		      {
		      }

		      public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) 
		      {	
		    	    
		    	    // At position 0 nothing changes, so the header keeps whatever state the last
		    	    // scroll gave it.
		    	    if(firstVisibleItem > 0)
		    	    {
		    	    	String headerText=onGetStickyHeaderViewCalledListner.getHeader(firstVisibleItem);
		    	    	
		    	    	if(headerText == null)
		    	    		throw new IllegalStateException("You can't return null from onGetStickyHeaderViewCalledListner.getHeader.Please init with empty string.");
		    	    	
		    	    	// The header view is shown and the listener is called only when the text
		    	    	// differs from the last one, not on every scroll frame.
		    	    	if(hasHeaderTextChanged(headerText))
		    	    	{
		    	    		mParentStickyHeader.setVisibility(View.VISIBLE);
		    	    		mHeaderText.setText(mStrHeaderText);
			    	    	//Here we are initializing it with same data as of header if you want you can make new view which have more options
			    	    	//by using the delegate pattern such as onStickyHeaderListner
				    	    onGetStickyHeaderViewCalledListner.onStickyHeaderListner(mHeaderText);
		    	    	}
		    	    	else
		    			{
		    	    		// Trace for a change to an empty string: the first callback takes the
		    	    		// changed branch and shows an empty header. The next callback with the
		    	    		// same empty text lands here and hides it.
		    	    		if(mStrHeaderText.length()==0)
		    	    			mParentStickyHeader.setVisibility(View.GONE);
		    			}
		    	    }
		      }

		};

    /************************************************************************************************************
					INTERFACE METHODS@:
	************************************************************************************************************/
		//Its interfce to call when ever user scrolls down list view to load new data
		public  interface OnLoadMoreCalledListner
		{
			void loadMoreData(int itemPosition);
		}
		   
		//It is interface to populate individual rows in the list view
		public  interface OnGetViewCalledListner
		{
			/**
			 * Receives the row position together with that row's element from the list passed to
			 * setUpdateListItems.
			 */
			View onGetViewCalled(int position,Object object,View convertView, ViewGroup parent);
		}
		   
		
		//Its interface to show the sticky headers while scrolling on list view
		public interface OnGetStickyHeaderViewCalledListner
		{
			/**
			 * Called on every scroll callback past the first item, so it runs often. It must not
			 * return null, because onScroll throws on null.
			 */
			String getHeader(int position);
		    void onStickyHeaderListner(TextView mHeaderTextView);
		}
	/************************************************************************************************************/
}
