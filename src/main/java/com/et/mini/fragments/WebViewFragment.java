/*
 * Shows one web page, whose URL and section name are set before display, in a fragment whose
 * inflated view is reused. On the first display, initUIFirstTime runs initUI to find the web view,
 * then configures its settings and client and loads webUrl. The client hides the web view and
 * shows the loader while a page loads, and reverses this when the page finishes; the back key
 * steps back through web history. setActionBar styles the bar one of two ways depending on
 * isLiveBlog. While resumed, the activity's search view is disabled and the search menu item is
 * hidden.
 */
package com.et.mini.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;

import com.et.mini.activities.BaseActivity;
import com.etauto.R;

public class WebViewFragment extends BaseFragment{

    private WebView mWebView;
    private WebSettings webSettings;
    private ProgressBar mProgressLoader;
    private boolean isFirstTime = true;
    private String sectionName = "";
    private boolean isLiveBlog;
    private String webUrl = "";
    /**
     * Used to post the delayed search-view change in onResume.
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The check is on mWebView, which is set only by initUI. Until that has run, a fresh view
        // is inflated; after that the existing view is detached and reused.
        if (mWebView == null) {
            isFirstTime = true;
            mView = inflater.inflate(R.layout.fragment_web_view, null);
        } else {
            isFirstTime = false;
            if (mView.getParent() != null)
                ((ViewGroup) mView.getParent()).removeView(mView);
        }
        return mView;
    }

    @Override
    protected void initUIFirstTime() {

        // Settings run only for a fresh view, after initUI has set webSettings and mWebView. They
        // set the user agent to "Android", enable JavaScript and DOM storage, and fit the page
        // width through a wide viewport with overview mode.
        if (isFirstTime) {
            initUI();
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            webSettings.setUserAgentString("Android");
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDefaultTextEncodingName("UTF-8");
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    mProgressLoader.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    view.setVisibility(View.GONE);
                    mProgressLoader.setVisibility(View.VISIBLE);
                }
            });
            // Any exception from loading is printed and not propagated.
            try {
                mWebView.loadUrl(webUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void initUI() {

        mWebView = (WebView) mView.findViewById(R.id.fragment_webView);
        webSettings = mWebView.getSettings();
        mProgressLoader = (ProgressBar) mView.findViewById(R.id.fragment_progress_loader);
        mWebView.setFocusableInTouchMode(true);
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is handled only on key down and only when the web view has history.
                // Returning true consumes the key. Otherwise false leaves back to the fragment's
                // host.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
                        mWebView.goBack();
                        mProgressLoader.setVisibility(View.VISIBLE);
                        return true;
                    }
                }
                return false;
            }
        });
    }
    /**
     * Read by setActionBar, so it must be set before the action bar is configured.
     */
    public void setIsLiveBlog(boolean isLiveBlog) {
        this.isLiveBlog = isLiveBlog;
    }

    @Override
    public void setActionBar() {

        // In live-blog mode the custom action bar view is turned off, the title is shown in black,
        // and the section name is used as the title.
        if (isLiveBlog) {
            ActionBar actionBar = ((BaseActivity) mContext).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowCustomEnabled(false);
                actionBar.setDisplayShowTitleEnabled(true);
            }
            ((BaseActivity) mContext).setActionBarBackButtonVisibility(true);
            ((BaseActivity) mContext).setTitle(sectionName + "");
            ((BaseActivity) mContext).setActionbarTitleColor(getResources().getColor(R.color.black));
        } else {
            // In other mode the title changes only for a non-empty section name, then the
            // activity's default bar is applied with an empty string.
            if (!TextUtils.isEmpty(sectionName)) {
                ((BaseActivity) mContext).setTitle(sectionName);
            }
            ((BaseActivity) mContext).setDefaultActionBar("");
            ((BaseActivity) mContext).setActionBarBackButtonVisibility(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Disabling the search view is posted 50 ms later instead of run at once. onPause
        // re-enables it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity)mContext).isSearchViewEnable(false);
            }
        },50);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((BaseActivity)mContext).isSearchViewEnable(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.option_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        searchItem.setVisible(false);
    }

    /**
     * Read by initUIFirstTime, so it must be set before the first display to take effect.
     */
    public void setWeburl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

}
