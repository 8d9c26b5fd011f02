/*
 * Puts a VideoView and a centred play/pause button in one frame: the button toggles playback, and
 * tapping the frame only shows the button. start and pause keep the icon in step with isPlaying.
 * When an activity was given, they also set or clear the keep-screen-on flag, so setActivity must
 * come before start for the flag to apply. Each showControls restarts a single delayed hide, so
 * the button disappears a set time after the last tap.
 */
package com.et.mini.video.mp4player;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.VideoView;

import com.etauto.R;

import java.io.IOException;

/**
 * Full-screen video: a VideoView with a play/pause control that shows on a tap and hides after a
 * few seconds. The activity given by setActivity keeps its screen on while the video plays.
 */
public class FullscreenVideoLayout extends FrameLayout implements View.OnClickListener {

  /**
   * Milliseconds the button stays visible after the latest showControls.
   */
  private static final int CONTROLS_TIMEOUT = 3000;
  private final VideoView videoView;
  private final ImageButton playPause;
  private Activity activity;
  /**
   * Posted on this view's message queue; it is removed before each repost, so at most one hide is
   * pending.
   */
  private final Runnable hideControls = new Runnable() {
    @Override
    public void run() {
      playPause.setVisibility(View.GONE);
    }
  };

  public FullscreenVideoLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    videoView = new VideoView(context);
    addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
        Gravity.CENTER));
    playPause = new ImageButton(context);
    playPause.setOnClickListener(this);
    addView(playPause, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
        Gravity.CENTER));
    setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showControls();
      }
    });
    // Sets the play icon from the start, since nothing is playing yet.
    updatePlayPause();
  }

  public void setActivity(Activity activity) {
    this.activity = activity;
  }

  /** Declares IOException as its callers expect; the VideoView opens the URI when it can. */
  public void setVideoURI(Uri uri) throws IOException {
    videoView.setVideoURI(uri);
  }

  public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
    videoView.setOnPreparedListener(listener);
  }

  public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
    videoView.setOnErrorListener(listener);
  }

  public void start() {
    videoView.start();
    if (activity != null) {
      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    updatePlayPause();
  }

  private void pause() {
    videoView.pause();
    if (activity != null) {
      activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    updatePlayPause();
  }

  public void stop() {
    // Pauses first so the keep-screen-on flag is cleared and the icon is reset before playback is
    // torn down.
    pause();
    videoView.stopPlayback();
  }

  public void showControls() {
    playPause.setVisibility(View.VISIBLE);
    // Cancels the earlier hide, so repeated taps extend the timeout instead of hiding the button
    // early.
    removeCallbacks(hideControls);
    postDelayed(hideControls, CONTROLS_TIMEOUT);
  }

  @Override
  public void onClick(View v) {
    // Toggles on the current state, then shows the button so the new icon stays visible for the
    // full timeout.
    if (videoView.isPlaying()) {
      pause();
    } else {
      start();
    }
    showControls();
  }

  private void updatePlayPause() {
    playPause.setImageResource(videoView.isPlaying() ? R.drawable.ic_action_pause_large
        : R.drawable.ic_action_play_large);
  }
}
