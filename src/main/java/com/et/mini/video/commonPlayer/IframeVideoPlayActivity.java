/*
 * Shows an HTML snippet from the intent in a WebView and hides the progress bar once the page
 * finishes loading. The activity's pause, resume and destroy are passed on to the WebView, so its
 * playback and page work follow the screen's lifecycle.
 */
package com.et.mini.video.commonPlayer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.etauto.R;

/**
 * Plays an embedded video: the "id" extra is the iframe page (VideoUtils), loaded into a WebView.
 */
public class IframeVideoPlayActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_video_play);
        final ProgressBar progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Lets the embedded player start media without a tap, so an autoplaying iframe can begin
        // on its own.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs on every finished load; the bar is never shown again here.
                progressBar.setVisibility(View.GONE);
            }
        });
        // The extra is HTML markup, not a URL, and with a null base URL any relative links inside
        // it have nothing to resolve against.
        webView.loadDataWithBaseURL(null, getIntent().getStringExtra("id"), "text/html", "UTF-8",
                null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super, while the activity still exists.
        webView.destroy();
        super.onDestroy();
    }
}
