/*
 * Lists saved bookmarks from BookmarkManager in a CustomListView built in code inside
 * ll_listview_container, or shows an empty label when there are none. The root view is kept across
 * view recreation, and initUIFirstTime builds the list only on first inflation. Each row is a
 * BookmarkItemView given a shared listener; when a row changes a bookmark, the listener reloads
 * the list from the manager. With more than one section the action bar shows a dropdown of section
 * names, otherwise the title "Bookmarks"; onPause puts the navigation mode back to standard.
 */
package com.et.mini.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.melmenix.library.CustomListView;
import com.et.mini.activities.BaseActivity;
import com.et.mini.adapters.ActionBarSpinnerAdapter;
import com.et.mini.models.LeftMenuModel;
import com.et.mini.views.BookmarkItemView;
import com.etauto.R;
import com.library.basemodels.BusinessObject;
import com.library.managers.BookmarkManager;

import java.util.ArrayList;

public class BookmarkFragment extends BaseFragment {

	private CustomListView mCustomListview;

	/**
	 * Rows read this by position, so it must be the same list last handed to the list view.
	 */
	private ArrayList<BusinessObject> mBookmarkList;
	private BookmarkManager mBookmarkManager;
	private LinearLayout mListViewContainer;
	private boolean isFirstTime = true;
	private TextView noBookmarkFound;
	/**
	 * Created in initUIFirstTime and passed to every row view.
	 */
	private BookmarkItemView.UpdateBookmarkListInterface updateListerner;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// A fresh inflation triggers list setup; a reused view is detached from its old parent and
		// keeps its list.
		if (mView == null) {
			isFirstTime = true;
			mView = inflater.inflate(R.layout.bookmarks, null);

		} else {
			isFirstTime = false;
			if (mView.getParent() != null)
				((ViewGroup) mView.getParent()).removeView((View) mView);
		}
		return mView;
	}

	private final CustomListView.OnGetViewCalledListner onGetViewCalledListener = new CustomListView.OnGetViewCalledListner() {

		@Override
		public View onGetViewCalled(int listPosition, Object data, View view, ViewGroup parent) {

			// A new item view is made on every call. It renders the entry at listPosition in
			// mBookmarkList, not the data argument.
			BookmarkItemView mItemView = new BookmarkItemView(mContext);

			return mItemView.getPopulatedView(view, parent, mBookmarkList.get(listPosition), updateListerner);
		}
	};

	@Override
	protected void initUIFirstTime() {
		// Runs only on fresh inflation; otherwise the existing listener and list stay in place.
		if (isFirstTime) {
			updateListerner = new BookmarkItemView.UpdateBookmarkListInterface() {
				
				@Override
				public void updateBookmarklist() {
				// Called when an item changes a bookmark. The list is reloaded from the manager,
				// and when nothing is left the stale list is removed and the empty label shown.
				ArrayList<BusinessObject> tempList = mBookmarkManager.getBookmarksList();
				mBookmarkList = tempList ;
				// A null list and an empty list both lead to the empty state.
				if(mBookmarkList !=null && mBookmarkList.size()>0){
					mCustomListview.setUpdateListItems(mBookmarkList, Boolean.TRUE);
				}else{
					 mListViewContainer.removeAllViews();
					 noBookmarkFound.setVisibility(View.VISIBLE);
				}
				}
			};
			
			noBookmarkFound = (TextView)mView.findViewById(R.id.no_bookmark); 
			mListViewContainer = (LinearLayout)mView.findViewById(R.id.ll_listview_container);
			// The listener above uses this manager only when a row calls it later, after this
			// assignment has run.
			mBookmarkManager = BookmarkManager.getInstance(mContext);
			mBookmarkList = mBookmarkManager.getBookmarksList();
			addListView();
		} 

	}

	private void addListView() {
		mCustomListview = new CustomListView(mContext);
		mCustomListview.setOnGetViewCalledListner(onGetViewCalledListener);
		// Cleared first so that the container holds a single list.
		mListViewContainer.removeAllViews();
		mListViewContainer.addView(mCustomListview.getPopulatedView());
		if(mBookmarkList !=null && mBookmarkList.size()>0 ){
			mCustomListview.setUpdateListItems(mBookmarkList, Boolean.TRUE);
			
		}else{
			// No items will be set, so the progress bar is hidden by hand and the empty label
			// shown.
			mCustomListview.hideProgressBar();
			noBookmarkFound.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		ActionBar mABar  = ((BaseActivity)mContext).getSupportActionBar();
		if(mABar!=null){
			// Undoes the list navigation that setActionBarDropDown may have set, so the next
			// screen starts with a standard bar.
			mABar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			mABar.setDisplayShowTitleEnabled(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	  public void setActionBar() {
		// More than one section gives a dropdown; null, zero or one section gives the default bar
		// titled "Bookmarks".
		if(mSections !=null && mSections.size()>1){
			setActionBarDropDown(mSections);
		}else{
			super.setActionBar();
			((BaseActivity)mContext).setTitle("Bookmarks");
		}
		((BaseActivity)mContext).setActionBarBackButtonVisibility(true);
	}
	private void setActionBarDropDown(ArrayList<LeftMenuModel.LeftMenuDetails> tabsData){
		 ArrayList<String> tabs = new ArrayList<String>();
		 for(int i=0;i<tabsData.size();i++){
			 tabs.add(tabsData.get(i).getName());
		 }
		 // The adapter gets the count and the names, in the same order as tabsData.
		 ActionBarSpinnerAdapter spinnerAdapter =new ActionBarSpinnerAdapter(mContext, tabs.size(), tabs);
		 ActionBar.OnNavigationListener onNavigationListener = new ActionBar.OnNavigationListener() {
	          @Override
	          public boolean onNavigationItemSelected(int itemPosition, long itemId) {
	              // Returning false marks a selection as not handled, so choosing an entry changes
	              // nothing here.
	              return false;
	          }
	      };

	      ActionBar mActionBar  = ((BaseActivity)mContext).getSupportActionBar();
	      if(mActionBar !=null){
	    	  mActionBar.setDisplayShowTitleEnabled(false);
	      		// The title is hidden because the dropdown takes its place in list navigation
	      		// mode.
	      		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
	      		mActionBar.setDisplayShowCustomEnabled(true);
	      	  mActionBar.setListNavigationCallbacks(spinnerAdapter, onNavigationListener);
	      }
	      
	  }
	

}
