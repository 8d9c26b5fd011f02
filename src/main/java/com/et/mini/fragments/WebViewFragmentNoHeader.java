/*
 * Shows one web page with the action bar hidden, in a fragment whose inflated view is kept and
 * reused. On a fresh inflation, initUIFirstTime runs initUI to find the web view, configures its
 * settings and client, then loads webUrl. The client hides the web view and shows the loader while
 * a page loads, and reverses this when the page finishes. The back key steps back through web
 * history before leaving the page.
 */
package com.et.mini.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;

import com.et.mini.activities.BaseActivity;
import com.etauto.R;

public class WebViewFragmentNoHeader extends BaseFragment{

    private WebView mWebView;
    private WebSettings webSettings;
    private ProgressBar mProgressLoader;
    private boolean isFirstTime = true;
    private String webUrl = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reuse is decided by mView, so a recreated fragment view keeps its loaded page and
        // settings, and is detached from its old parent before being returned.
        if (mView == null) {
            isFirstTime = true;
            mView = inflater.inflate(R.layout.fragment_web_view_no_header, null);
        } else {
            isFirstTime = false;
            if (mView.getParent() != null)
                ((ViewGroup) mView.getParent()).removeView(mView);
        }
        return mView;
    }
    @Override
    protected void initUIFirstTime() {

        // Settings run only for a fresh view: the user agent is "Android", JavaScript and DOM
        // storage are on, and wide viewport with overview mode fits the page width.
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
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                }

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
                // Back is consumed only on key down when web history exists, and it shows the
                // loader straight away. Otherwise false leaves back handling to the host.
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

    @Override
    public void setActionBar() {
        // Hiding comes after the base setup, so the bar ends up hidden whatever the base
        // configuration does.
        super.setActionBar();
        ActionBar actionBar = ((BaseActivity) mContext).getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Read only by initUIFirstTime, so the URL must be set before the first display.
     */
    public void setWeburl(String webUrl) {
        this.webUrl = webUrl;
    }
}
