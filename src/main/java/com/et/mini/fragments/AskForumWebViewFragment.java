/*
 * Shows a web page in a WebView that is built in code and added to the lay_content container. The
 * inflated root view is kept when the fragment's view is recreated, so the WebView is built and
 * the page loaded only once. Callers set the URL, section name and live-blog flag before display,
 * because initUIFirstTime, called from BaseFragment.onActivityCreated, reads them. While a page
 * loads, the page client hides the WebView and shows the loader. The chrome client stacks a new
 * WebView in the container for each window a page opens and removes the last child when one
 * closes.
 */
package com.et.mini.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;

import com.et.mini.activities.BaseActivity;
import com.etauto.R;
import com.ixbevan.services.Logger;

public class AskForumWebViewFragment extends BaseFragment{
	/**
	 * Read only once, by setUpWebView on first inflation, so setWeburl must be called before the
	 * activity-created step.
	 */
	private String webUrl = "";
	private WebView likeWebView ;
	private ProgressBar mProgressLoader;
	private RelativeLayout mContentView;
	/**
	 * Set by onCreateView: true when the root view was freshly inflated, false when an existing
	 * one is reused. It stops a reused view from getting a second WebView and reloading.
	 */
	private boolean isFirstTime = true;
	private String sectionName = "";
	private boolean isLiveBlog ;
	 /**
	  * Used only to delay the search-view change in onResume.
	  */
	 private Handler handler = new Handler();
	private void setUpWebView(){
		likeWebView.loadUrl(webUrl);
	 }
	
	  public void initUI() {
		// Relies on onCreateView having already set mView and mContentView.
		mProgressLoader = (ProgressBar) mView.findViewById(R.id.fragment_progress_loader);
		likeWebView = new WebView(mContext);
		likeWebView.setWebViewClient(new FacebookWebViewClient());
		likeWebView.setWebChromeClient(new MyChromeClient());
		WebSettings settings = likeWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// With these two settings a script's window.open goes to MyChromeClient.onCreateWindow
		// instead of replacing the current page.
		settings.setSupportMultipleWindows(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDefaultTextEncodingName("UTF-8");
		likeWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// This main view is added first, so every later popup window sits after it in the
		// container's child order.
		mContentView.addView(likeWebView);
		likeWebView.setFocusableInTouchMode(true);
		likeWebView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back is consumed only when the WebView has history. The loader is shown at once
				// and is hidden again in onPageFinished. Otherwise false lets the host handle
				// back.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					if (likeWebView.canGoBack()) {
						likeWebView.goBack();
						mProgressLoader.setVisibility(View.VISIBLE);
						return true;
					}
				}
				return false;
			}
		});
	}
	
	
	
	@Override
	protected void initUIFirstTime() {
		// Skipped on a reused view, which keeps its loaded WebView.
		if (isFirstTime) {
			initUI();
			setUpWebView();
		}

	}

	final class FacebookWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			// Undoes what onPageStarted did once the page is done.
			mProgressLoader.setVisibility(View.GONE);
			view.setVisibility(View.VISIBLE);
			Logger.logE("end url====",""+url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The WebView stays hidden during loading, so only the loader is visible.
			view.setVisibility(View.GONE);
			mProgressLoader.setVisibility(View.VISIBLE);
			Logger.logE("start url====",""+url);
		}

		

	}

	final class MyChromeClient extends WebChromeClient {
		@Override
		public void onCloseWindow(WebView window) {
			// Drops the container's last child; because onCreateWindow appends each new window,
			// this is the most recently opened one.
			mContentView.removeViewAt(mContentView.getChildCount()-1);
		}
		
		

	  @Override
	  public boolean onCreateWindow(WebView view, boolean isDialog,boolean isUserGesture, Message resultMsg) {
		  // Each popup gets its own WebView with JavaScript on. It shares this chrome client, so
		  // its own popups and closes also pass through here.
		  WebView mWebViewClone = new WebView(mContext);
		  mWebViewClone.getSettings().setJavaScriptEnabled(true);
	      mWebViewClone.setWebChromeClient(this);
	      mWebViewClone.setWebViewClient(new FacebookWebViewClient());
	      mWebViewClone.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	      mContentView.addView(mWebViewClone);
	      // The new WebView is handed back through the message's transport, so the engine binds
	      // the new window to it; returning true reports that a window was created.
	      WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
	      transport.setWebView(mWebViewClone);
	      resultMsg.sendToTarget();
	      return true;
	    } 
	  
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// A live blog uses its own menu, with the search item hidden.
		if(isLiveBlog){
			inflater.inflate(R.menu.option_menu, menu);
			menu.findItem(R.id.search).setVisible(false);
		}else{
			super.onCreateOptionsMenu(menu, inflater);
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A reused root view is first detached from its old parent, since a view can have only one
		// parent.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_web_view_test, null);
			mContentView = (RelativeLayout) mView.findViewById(R.id.lay_content);
			isFirstTime = true;
		} else {
			isFirstTime = false;
			if (mView.getParent() != null) {
				((ViewGroup) mView.getParent()).removeView(mView);
			}
		}

		return mView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		((BaseActivity) mContext).isSearchViewEnable(true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Search is disabled 100 ms after resume rather than at once; onPause turns it back on.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				((BaseActivity) mContext).isSearchViewEnable(false);
			}
		}, 100);
		
	}
	public void setWeburl(String weburl){
		this.webUrl = weburl;
	}
	public void setSectionName(String sectionName){
		this.sectionName = sectionName;
	}
	
	public void setIsLiveBlog(boolean isLiveBlog){
		this.isLiveBlog =  isLiveBlog;
	}
	 @Override
		public void setActionBar() {
			// A live blog gets a plain title bar with the section name in black text.
			if(isLiveBlog){
				ActionBar mActionBar = ((BaseActivity) mContext).getSupportActionBar();
				if (mActionBar != null) {
					mActionBar.setDisplayShowCustomEnabled(false);
					mActionBar.setDisplayShowTitleEnabled(true);
				}
				((BaseActivity) mContext).setActionBarBackButtonVisibility(true);
				((BaseActivity) mContext).setTitle(""+sectionName);
				((BaseActivity) mContext).setActionbarTitleColor(getResources().getColor(R.color.black));
			}else{
				// An empty section name leaves the activity's current title as it is.
				if(!TextUtils.isEmpty(sectionName)){
					((BaseActivity) mContext).setTitle(sectionName);
				}
				
				((BaseActivity) mContext).setDefaultActionBar("");
				 ((BaseActivity)mContext).setActionBarBackButtonVisibility(true);
			}
				
		}
	
}
