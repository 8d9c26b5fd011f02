/*
 * Wraps a pull-to-refresh grid so that each cell's view comes from a caller callback, through a
 * CustomGridViewAdapter built in setAdapterParams. setAdapterParams must run before
 * updateGridContent, because updates do nothing while no adapter exists. A load-more listener
 * stored by setOnLoadMoreListner reaches the adapter only on the next updateGridContent call.
 */
package com.melmenix.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.melmenix.library.adapters.CustomGridViewAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class CustomGridView extends PullToRefreshGridView 
{
    protected	int mItemCount;
    protected	OnGetViewCalledListner onGetViewCalledListner;
    protected	OnLoadMoreCalledListner onLoadMoreListner;
    private	CustomGridViewAdapter mAdapter = null;
    private int	mCountPerPage = 10;
    
    public CustomGridView(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        
    }
    
    public CustomGridView(Context context) 
    {
        super(context);
        
    }
   
    /************************************************************************************************************
								INTERFACE@:
	************************************************************************************************************/
    //When user scrollto end we call the on load more listner to load more data
    public interface OnLoadMoreCalledListner
    {
		void loadMoreData(int itemPosition);
    }
    
    //We provide each item detail to populate in each row with its view
    public interface OnGetViewCalledListner
    {
    	View onGetViewCalled(View view, int position, ViewGroup parent);
    }
    
    /************************************************************************************************************
								PUBLIC METHODS@:
	************************************************************************************************************/
    public CustomGridViewAdapter getPagerAdapter()
    {
    	return mAdapter;
    }
    
    
    //Is load more implemented or not !
    public Boolean isLoadMoreImplemented()
    {
    	// A null listener means load-more was never set or has been removed through
    	// removeOnLoadMoreListner.
    	if(onLoadMoreListner == null)
    		return false;
    	return true;
    }
    
    //You can remove load more listner from this method
    public void removeOnLoadMoreListner()
	{
		// Both the stored listener and the adapter's copy are cleared, so isLoadMoreImplemented
		// turns false and a later updateGridContent does not hand the listener back.
		onLoadMoreListner = null;
		if(mAdapter!=null)
		{
			mAdapter.removeOnLoadMoreListner();
		}
	}

	public void setAdapterParams(int mItemCount, OnGetViewCalledListner myOnGetViewCalledListner ) 
	{
	    	
		this.mItemCount				= mItemCount;
		this.onGetViewCalledListner		= myOnGetViewCalledListner;
		
		//Set adapter for grid view
		mAdapter	= new CustomGridViewAdapter(this.mItemCount, this.onGetViewCalledListner);
		mAdapter.setGridView(this);
		setAdapter(mAdapter);
	}
	
	
	public void setNumColumns(int count)
	{
		// The pull-to-refresh wrapper is not itself a GridView, so the column count goes to the
		// inner refreshable grid.
		getRefreshableView().setNumColumns(count);
	}
	
	public void setOnLoadMoreListner(OnLoadMoreCalledListner onLoadMoreListner,int countPerPage) 
	{
		this.onLoadMoreListner			= onLoadMoreListner;
		this.mCountPerPage				= countPerPage;
		
	}

	public void updateGridContent(int mItemCount)
    {
			   // Before setAdapterParams, mAdapter is null and the new count is silently dropped.
			   if(mAdapter!=null)
			   {
				   mAdapter.setCount(mItemCount);
				   // The listener is handed to the adapter again on every update, so one set after
				   // setAdapterParams takes effect here.
				   if(null!=onLoadMoreListner)
					   mAdapter.setOnLoadMoreListner(onLoadMoreListner);
				   mAdapter.notifyDataSetChanged();
			   }
    }
}
