/*
 * Base for the app's fragments. It holds shared state: the host context, the kept root view, the
 * current section and section list, and the push and latest-news flags. onCreate sets a task id
 * from hashCode, and onActivityCreated captures the context and action bar before calling the
 * subclass's initUIFirstTime. onResume sets the action bar and, unless the fragment is marked as a
 * left fragment, sends the analytics prefix. onDestroyView drops the FeedManager callbacks
 * registered under the task id. The host activity is cast to BaseActivity throughout.
 */
package com.et.mini.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.et.mini.ETMiniApplication;
import com.et.mini.activities.BaseActivity;
import com.et.mini.models.LeftMenuModel;
import com.ixbevan.services.Util;
import com.library.managers.FeedManager;
import com.library.util.Serializer;

import java.util.ArrayList;

public abstract class BaseFragment extends Fragment {

	/**
	 * Null until onActivityCreated; setSection and the analytics methods check for this.
	 */
	protected Context mContext;
	private boolean isLeftFragment;

	
	/**
	 * Stays -1 until onCreate. It is the key used to drop this fragment's FeedManager callbacks.
	 */
	protected int mFragmentTaskId = -1;
	private boolean isFromPush = false;
	private boolean isLatestNews = false;
	/**
	 * Subclasses inflate this once and keep it across view recreation.
	 */
	protected View mView;
	protected ActionBar mActionBar;
	protected LeftMenuModel.LeftMenuDetails mSection;
	protected ArrayList<LeftMenuModel.LeftMenuDetails> mSections;
	public void setIsLeftFragment(boolean isLeft)
	{
		isLeftFragment = isLeft;
		
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		inflateAdView();
		
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Context and action bar are set before initUIFirstTime so that subclasses can use them
		// there.
		mContext = getActivity();
		mActionBar = ((BaseActivity) getActivity()).getSupportActionBar();
		initUIFirstTime();
	}
	
	protected abstract void initUIFirstTime();

	public LeftMenuModel.LeftMenuDetails getSection() {
		return mSection;
	}

	public void setSection(LeftMenuModel.LeftMenuDetails section) {
		mSection = section;
		// The section is saved to preferences as "Current_section" only when it is non-null and a
		// context is attached; before onActivityCreated only the field is set.
		if(section!=null){
			if (mContext != null)
				Util.writeToPrefrences(mContext,
						"Current_section",
						Serializer.serialize(section));
		}
	}

	public ArrayList<LeftMenuModel.LeftMenuDetails> getSections() {
		return mSections;
	}

	public void setSections(ArrayList<LeftMenuModel.LeftMenuDetails> sections) {
		mSections = sections;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance hash identifies the feed requests registered by this fragment.
		mFragmentTaskId = hashCode();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Pending feed callbacks are removed so responses don't reach a fragment whose view is
		// gone.
		FeedManager.getInstance().removeCallBacks(mFragmentTaskId);

		if (mView != null) {
			ViewGroup viewGroup = (ViewGroup) mView.getParent();
			if (viewGroup != null) {
				// Empties the container that holds mView, detaching the kept view so a later
				// onCreateView can attach it again.
				viewGroup.removeAllViews();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs before the left-fragment check, so left fragments still update the action bar and
		// skip only analytics and ads.
		setActionBar();
		if(isLeftFragment)
			return;
		updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
		inflateAdView();
	}
	
	/**
	 * Default bar: search collapsed, custom view off, title shown, bar visible, overlay off.
	 * Subclasses override this for their own bars.
	 */
	public void setActionBar() {
		((BaseActivity) mContext).collapseSearchView();
		ActionBar mABar  = ((BaseActivity)mContext).getSupportActionBar();
		if(mABar!=null){
			mABar.setDisplayShowCustomEnabled(false);
			mABar.setDisplayShowTitleEnabled(true);
			mABar.show();
		}
			
		((BaseActivity)mContext).disableActionbarOverlay();
		((BaseActivity)mContext).setDefaultActionBar(null);
	}
	
	private void inflateAdView() {
	}
	
	public void updateGaAnalytics(String gaPrefix) {
		if (mContext != null)
			((BaseActivity) mContext).updateGaAnalytics(gaPrefix);

	}
	
	public void updateGAEvents(String category, String action, String label) {
		if (mContext != null)
			((BaseActivity) mContext).updateGAEvents(category , action,label);

	}
	
	public void appendGAString(String ffConst) {

		// Builds a path: with prefix "Home", appending "News" gives "Home/News"; with an empty
		// prefix the result is just "News".
		String gaPrefix = ETMiniApplication.getInstance().getGaPrefix();
		if (!TextUtils.isEmpty(gaPrefix)) {
			gaPrefix = gaPrefix + "/" + ffConst;
		} else
			gaPrefix = ffConst;

		ETMiniApplication.getInstance().setGaPrefix(gaPrefix);
	}
	
	/**
	 * Replaces the whole prefix instead of appending to it.
	 */
	public void modifyGAString(String ffConst) {
		ETMiniApplication.getInstance().setGaPrefix(ffConst);
	}
	public void setIsFromPush(boolean isFromPush) {
		this.isFromPush = isFromPush;	
	}
	
	public boolean getIsFromPush(){
		
		return isFromPush;
	}
	
	public void setIsLatestNews(boolean isLatestNews) {

		this.isLatestNews = isLatestNews;
	}
	
	public boolean getIsLatestNews(){
		return isLatestNews;
		
	}
	
	
}
