/*
 * Plays a video by loading the URL from the launching intent's "id" extra into a WebView, with
 * JavaScript on and autoplay allowed without a user gesture. A WebViewClient shows a progress bar
 * when a page starts and hides it again once loading gets under way. The WebView's state is saved
 * into the instance-state bundle and restored from it, so the URL is loaded only on a fresh start.
 * WebView playback is paused and resumed along with the activity.
 */
package com.et.mini.video.webVideo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.etauto.R;

public class WebVideoPlayActivity extends Activity {

    private WebView displayVideo;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_video_play);
        progressBar=findViewById(R.id.progress_bar);
        String videoUrl=getIntent().getStringExtra("id");

        displayVideo= findViewById(R.id.webView);
        WebSettings webSettings = displayVideo.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Without this, media on the page would wait for a tap before it starts playing.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        displayVideo.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // Hides the spinner as soon as any resource loads, which can be well before
                // onPageFinished; each new page start shows it again.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }
        });

        // Each override below only calls the base implementation, so this client behaves like a
        // default WebChromeClient.
        displayVideo.setWebChromeClient(new WebChromeClient(){

            @Override
            public View getVideoLoadingProgressView() {
                return super.getVideoLoadingProgressView();
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
                super.onShowCustomView(view, requestedOrientation, callback);
            }
        });
        // After recreation, onRestoreInstanceState runs after onCreate and puts the saved page
        // back instead of a fresh load.
        if(savedInstanceState==null) {
            displayVideo.loadUrl(videoUrl);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pause the web view after leaving the screen
        try {
            // The WebView's onPause is called through reflection; any failure is printed and
            // otherwise ignored, so the activity still pauses normally.
            WebView.class.getMethod("onPause").invoke(displayVideo);
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState!=null){
            displayVideo.restoreState(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(displayVideo!=null){
            displayVideo.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the WebView's state into the same bundle that onRestoreInstanceState later reads.
        displayVideo.saveState(outState);
    }
}
