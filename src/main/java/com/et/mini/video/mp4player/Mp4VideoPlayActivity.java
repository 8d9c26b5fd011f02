/*
 * Plays the video whose URL arrives in the "id" intent extra, inside a VideoView. onCreate only
 * hands the URL over as a non-live (mp4) source. The player is built in onResume through
 * populateView and released in onPause, so each return to the foreground starts a new player.
 */
package com.et.mini.video.mp4player;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.et.mini.video.mp4player.video.VideoView;
import com.etauto.R;

public class Mp4VideoPlayActivity extends Activity {

    private VideoView videoView;

    private void populateView() {
        videoView.initView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mp4_video_play);

        String videoUrl = getIntent().getStringExtra("id");

        videoView = findViewById(R.id.videoView);

        // With no URL, the view keeps none and initView in onResume does nothing, leaving an empty
        // screen.
        if (!TextUtils.isEmpty(videoUrl)) {
            videoView.setVideoUrl(videoUrl, false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The player is released on pause and built again in onResume.
        videoView.killPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        populateView();
    }
}
