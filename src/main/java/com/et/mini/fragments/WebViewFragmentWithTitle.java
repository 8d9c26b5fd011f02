/*
 * Shows a web page inside a fragment, with a progress loader while it loads, and sends the page
 * title to the hosting activity's action bar. onCreateView inflates the layout once and reuses it
 * afterwards, recording in isFirstTime whether the view is new. initUIFirstTime then sets up the
 * WebView and loads webUrl only for a new view, so setWeburl has to be called before that point.
 * isVisible is set in onCreateView and cleared in onPause, onDestroyView and onDetach, and it
 * decides whether a finished page may change the title. The back key steps back through the
 * WebView's history before the host handles it.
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
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.et.mini.activities.BaseActivity;
import com.etauto.R;

public class WebViewFragmentWithTitle extends BaseFragment {
    private WebView mWebView;
    /**
     * Empty by default; the value stored by setWeburl when initUIFirstTime runs is the only URL
     * this class loads.
     */
    private String webUrl = "";
    private String sectionName = "";
    private ProgressBar mProgressLoader;
    private WebSettings webSettings;
    /**
     * False when onCreateView reuses mView, so the settings and the first load are not repeated
     * for a view that already has them.
     */
    private boolean isFirstTime=true;
    /**
     * Set true only in onCreateView; guards the title update in onPageFinished.
     */
    private boolean isVisible=false;

    public void initUI() {
        mWebView = (WebView) mView.findViewById(R.id.fragment_webView);
        webSettings = mWebView.getSettings();
        mProgressLoader = (ProgressBar) mView.findViewById(R.id.fragment_progress_loader);
        mWebView.setFocusableInTouchMode(true);
        // Consumes only ACTION_DOWN of the back key while the WebView has history. Other keys,
        // ACTION_UP, and back on the first page return false, so the host's normal back handling
        // runs.
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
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
    protected void initUIFirstTime() {
        if (isFirstTime) {
            initUI();
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            // Replaces the WebView's default user agent string entirely rather than appending to
            // it.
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
                    // A page that finishes after the fragment is paused or its view destroyed
                    // leaves the activity title alone; an empty page title also keeps the current
                    // one.
                    if (!TextUtils.isEmpty(view.getTitle())&&isVisible) {
                        ((BaseActivity) mContext).setTitle(view.getTitle());
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // The page stays hidden behind the loader until onPageFinished shows it again.
                    view.setVisibility(View.GONE);
                    mProgressLoader.setVisibility(View.VISIBLE);
                }
            });

            // Any exception from loadUrl is printed and swallowed, which leaves the fragment
            // showing whatever state it had before.
            try {
                mWebView.loadUrl(webUrl);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isVisible = true;
        if (mView == null) {
            isFirstTime = true;
            // Inflated with no parent so that the same view can be attached to a later container.
            mView = inflater.inflate(R.layout.fragment_web_view, null);
        } else {
            isFirstTime = false;
            // A reused view may still be attached to its previous container, and ViewGroup.addView
            // throws IllegalStateException for a child that already has a parent.
            if (mView.getParent() != null) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
        }
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isVisible=false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isVisible=false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible=false;
    }

    private final Handler handler = new Handler();

    @Override
    public void onResume() {
        super.onResume();
        // Turns off the activity's search view 50 ms after resume; the handler was created on the
        // thread that built the fragment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity) mContext).isSearchViewEnable(false);
            }
        }, 50);

    }

    @Override
    public void setActionBar() {
        super.setActionBar();
        // The section name set through setSectionName is used only when non-empty; a finished page
        // load can later replace it with the page's own title.
        if (!TextUtils.isEmpty(sectionName)) {
            ((BaseActivity) mContext).setTitle(sectionName);
        }
        ((BaseActivity) mContext).setActionBarBackButtonVisibility(true);
    }

    public void setWeburl(String url) {
        this.webUrl = url;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }
}
