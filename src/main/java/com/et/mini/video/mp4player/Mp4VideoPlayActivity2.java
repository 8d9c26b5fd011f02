/*
 * Plays the URL from the "id" intent extra in a FullscreenVideoLayout and shows a progress bar
 * until the media is prepared. An empty extra closes the activity at once. Otherwise the URI is
 * set, and the prepared listener both starts playback and hides the spinner. onPause and onDestroy
 * call stop, and onResume calls showControls on the layout.
 */
package com.et.mini.video.mp4player;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.etauto.R;
import com.ixbevan.services.Logger;

import java.io.IOException;

public class Mp4VideoPlayActivity2 extends Activity {

    FullscreenVideoLayout videoLayout;
    ProgressBar progressBar;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mp4_video_play2);

        progressBar =findViewById(R.id.progress_bar);

        progressBar.setVisibility(View.VISIBLE);

        String videoUrl = getIntent().getStringExtra("id");

        videoLayout = findViewById(R.id.videoview);
        videoLayout.setActivity(this);
        // finish does not leave onCreate, but the else branch keeps any of the player setup from
        // running.
        if (TextUtils.isEmpty(videoUrl)) {
            finish();
        } else {
            Uri videoUri = Uri.parse(videoUrl);

            try {
                videoLayout.setVideoURI(videoUri);
                videoLayout.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Playback only starts here, so an error before preparation leaves the
                        // spinner visible and nothing playing.
                        videoLayout.start();
                        progressBar.setVisibility(View.GONE);
                    }
                });
                videoLayout.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // The listener only logs. Returning false reports the error as not
                        // handled, and the progress bar is not hidden.
                        Logger.logE("err---","eeeee====");
                        return false;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoLayout.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoLayout.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
         videoLayout.showControls();
    }
}
