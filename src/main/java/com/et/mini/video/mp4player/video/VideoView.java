/*
 * A view that plays a URL through ExoPlayer and draws its own spinner, play/pause button, time
 * labels and seek bar. The caller stores the URL with setVideoUrl, then calls initView. initView
 * creates the player and, depending on the live flag, starts an AsyncRendererBuilder (HLS) or a
 * VideoRendererBuilder (mp4). Both call back onRenderers, which sends the surface, prepares the
 * player and starts playback. Player state callbacks switch the spinner, surface and button. For
 * non-live video, a runnable refreshes the timer and seek bar every 200 ms. killPlayer releases
 * the player and cancels both runnables on the main handler, which the builders also use for
 * callbacks.
 */
package com.et.mini.video.mp4player.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.etauto.R;
import com.google.android.exoplayer.DummyTrackRenderer;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.upstream.BandwidthMeter;
import com.google.android.exoplayer.util.PlayerControl;
import com.google.android.exoplayer.util.Util;

import java.util.concurrent.TimeUnit;

public class VideoView extends BaseView implements View.OnClickListener,
        ExoPlayer.Listener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = VideoView.class.getName();
    /**
     * The player is created with RENDERER_COUNT slots. The builders fill video at index 0 and
     * audio at index 1.
     */
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_AUDIO = 1;
    public static final int RENDERER_COUNT = 2;

    private FrameLayout mVideoViewLayout;
    private SurfaceView mSurfaceView;
    private ProgressBar mProgressBar;
    private ImageView mPausePlayButton;
    private TextView mCurrentTime;
    private TextView mTotalTime;
    private SeekBar mSeekBar;
    private LinearLayout mTimerLayout;
    private ExoPlayer player;
    private String userAgent;
    private View viewReference = null;
    private String mVideoUrl;
    private boolean isLiveTv;
    private PlayerControl playerControl;
    private Handler mainHandler;
    /**
     * Kept so pushSurface can address the surface message to the video renderer.
     */
    private TrackRenderer videoRenderer;

    /**
     * Posted 2000 ms after the play/pause button is shown, so the button hides itself.
     */
    private Runnable hidePlayPauseRunnable = new Runnable() {
        @Override
        public void run() {
            hidePlayPauseButton();
        }
    };

    /**
     * Formats duration and position as hours.minutes.seconds. For example, 3,725,000 ms gives 1
     * hour, 62 − 60 = 2 minutes and 3725 − 3720 = 5 seconds, so "01.02.05".
     */
    private Runnable updateTimerRunnable = new Runnable() {
        @Override
        public void run() {
            String tDuration = String.format("%02d.%02d.%02d", TimeUnit.MILLISECONDS.toHours(player.getDuration()),
                    TimeUnit.MILLISECONDS.toMinutes(player.getDuration()) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(player.getDuration()))
                    , TimeUnit.MILLISECONDS.toSeconds(player.getDuration()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(player.getDuration())));

            String cDuration = String.format("%02d.%02d.%02d", TimeUnit.MILLISECONDS.toHours(player.getCurrentPosition()),
                    TimeUnit.MILLISECONDS.toMinutes(player.getCurrentPosition()) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(player.getCurrentPosition()))
                    , TimeUnit.MILLISECONDS.toSeconds(player.getCurrentPosition()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(player.getCurrentPosition())));
            mCurrentTime.setText(cDuration);
            mTotalTime.setText(tDuration);

            // The seek bar works directly in milliseconds, cast to int, so onStopTrackingTouch can
            // pass its progress to seekTo unchanged.
            mSeekBar.setMax((int) player.getDuration());
            mSeekBar.setProgress((int) player.getCurrentPosition());
            mSeekBar.setSecondaryProgress((int) player.getBufferedPosition());
            mSeekBar.getProgressDrawable().setColorFilter(Color.WHITE,
                    PorterDuff.Mode.SRC_IN);

            // Reposts itself, so the refresh continues until killPlayer removes it from the
            // handler.
            mainHandler.postDelayed(updateTimerRunnable, 200);
        }
    };

    public VideoView(Context context) {
        super(context);
        init();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Creates the Handler on the constructing thread, which therefore needs a Looper. It then
     * inflates view_video into this view and sends taps on the root and on the button to onClick.
     */
    private void init() {
        mainHandler = new Handler();
        viewReference = mInflater.inflate(R.layout.view_video,
                this, true);
        mVideoViewLayout = viewReference
                .findViewById(R.id.video_view_root);
        mSurfaceView = viewReference
                .findViewById(R.id.video_view_surface_view);
        mProgressBar = viewReference
                .findViewById(R.id.video_view_progressBar);
        mPausePlayButton = viewReference
                .findViewById(R.id.video_view_pause_play);
        mCurrentTime = viewReference
                .findViewById(R.id.video_view_current_duration);
        mTotalTime = viewReference
                .findViewById(R.id.video_view_total_duration);
        mSeekBar = viewReference
                .findViewById(R.id.video_view_seek_bar);
        mTimerLayout = viewReference
                .findViewById(R.id.video_view_timer);

        mSeekBar.setOnSeekBarChangeListener(this);
        mVideoViewLayout.setOnClickListener(this);
        mPausePlayButton.setOnClickListener(this);
    }

    /**
     * Toggles the button. If it is visible, it hides and any pending auto-hide is cancelled. If it
     * is hidden, it shows and a hide is scheduled for 2 s later.
     */
    private void showPlayPauseButton() {
        if (mPausePlayButton.getVisibility() == View.VISIBLE) {
            mainHandler.removeCallbacks(hidePlayPauseRunnable);
            mPausePlayButton.setVisibility(View.GONE);
        } else {
            mPausePlayButton.setVisibility(View.VISIBLE);
            mainHandler.postDelayed(hidePlayPauseRunnable, 2000);
        }
    }

    private void hidePlayPauseButton() {
        mPausePlayButton.setVisibility(View.GONE);
        mainHandler.removeCallbacks(hidePlayPauseRunnable);
    }

    private void buildRenderers() {
        // A live stream waits for its playlist before any renderer exists. Only the mp4 path
        // starts the timer loop and shows the timer row.
        if (isLiveTv) {
            // m3u8 stream
            new AsyncRendererBuilder(mContext, userAgent, mVideoUrl, this).init();
        } else {
            mainHandler.postDelayed(updateTimerRunnable, 200);
            mTimerLayout.setVisibility(View.VISIBLE);
            // mp4 stream
            new VideoRendererBuilder(mContext, userAgent, Uri.parse(mVideoUrl), this).init();
        }
    }

    /**
     * Does nothing until setVideoUrl has stored a non-empty URL. The surface stays hidden until
     * onPlayWhenReadyCommitted reveals it.
     */
    public void initView() {
        if (!TextUtils.isEmpty(mVideoUrl)) {
            mProgressBar.setVisibility(VISIBLE);
            mSurfaceView.setVisibility(GONE);
            executeVideoPlayer();
        }
    }

    /**
     * Package-private so the renderer builders can post to and load on the same thread.
     */
    Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Buffering and preparing show the spinner, while idle and ready hide it. Ended shows the
        // play icon, and no auto-hide is scheduled then.
        switch (playbackState) {
            case ExoPlayer.STATE_BUFFERING:
            case ExoPlayer.STATE_PREPARING:
                mProgressBar.setVisibility(View.VISIBLE);
                break;
            case ExoPlayer.STATE_IDLE:
                mProgressBar.setVisibility(View.GONE);
                break;
            case ExoPlayer.STATE_READY:
                mProgressBar.setVisibility(View.GONE);
                break;
            case ExoPlayer.STATE_ENDED:
                mPausePlayButton.setImageResource(R.drawable.ic_action_play_large);
                mPausePlayButton.setVisibility(VISIBLE);
                break;
            default:
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The spinner is shown and left up; no retry or message follows.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayWhenReadyCommitted() {
        // The surface is made visible only once play-when-ready has taken effect as true.
        if (player.getPlayWhenReady()) {
            mProgressBar.setVisibility(View.GONE);
            mSurfaceView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks only when the finger lifts, not on each progress change.
        player.seekTo(seekBar.getProgress());
    }

    /**
     * Tapping the button restarts the 2 s hide timer, so the button stays up after each tap.
     */
    private void updatePausePlayStatus() {
        if (mainHandler != null && hidePlayPauseRunnable != null) {
            mainHandler.removeCallbacks(hidePlayPauseRunnable);
            mainHandler.postDelayed(hidePlayPauseRunnable, 2000);
        }
        // playerControl exists only after executeVideoPlayer has run; before that a tap does nothing.
        if (playerControl == null) {
            return;
        }
        if (playerControl.isPlaying()) {
            playerControl.pause();
            mPausePlayButton.setImageResource(R.drawable.ic_action_play_large);
        } else {
            playerControl.start();
            mPausePlayButton.setImageResource(R.drawable.ic_action_pause_large);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_view_root:
                showPlayPauseButton();
                break;
            case R.id.video_view_pause_play:
                updatePausePlayStatus();
                break;
            default:
        }
    }

    /**
     * Only stores the values. They take effect the next time initView runs.
     */
    public void setVideoUrl(String videoUrl, boolean islivetv) {
        mVideoUrl = videoUrl;
        isLiveTv = islivetv;
    }

    /**
     * Each call creates a new ExoPlayer and PlayerControl, so a previous player must be released
     * with killPlayer before calling this again. The user agent is built from TAG.
     */
    private void executeVideoPlayer() {
        player = ExoPlayer.Factory.newInstance(RENDERER_COUNT);
        playerControl = new PlayerControl(player);
        player.addListener(this);
        if (player != null) {
            userAgent = Util.getUserAgent(mContext, TAG);
            buildRenderers();
        }
    }

    /**
     * Null slots become DummyTrackRenderer, so prepare always gets a full array. The surface
     * message is queued before prepare, and playback starts automatically through
     * setPlayWhenReady(true).
     */
    void onRenderers(TrackRenderer[] renderers, BandwidthMeter bandwidthMeter) {
        for (int i = 0; i < renderers.length; i++) {
            if (renderers[i] == null) {
                // Convert a null renderer to a dummy renderer.
                renderers[i] = new DummyTrackRenderer();
            }
        }
        // Complete preparation.
        this.videoRenderer = renderers[VideoView.TYPE_VIDEO];
        pushSurface(false);
        player.prepare(renderers);
        player.setPlayWhenReady(true);
    }

    /**
     * Releases the player and stops both pending runnables, including the 200 ms timer loop, so no
     * refresh touches the released player.
     */
    public void killPlayer() {
        if (player != null) {
            player.release();
            player.removeListener(this);
        }
        if (mainHandler != null) {
            if (hidePlayPauseRunnable != null) {
                mainHandler.removeCallbacks(hidePlayPauseRunnable);
            }
            if (updateTimerRunnable != null) {
                mainHandler.removeCallbacks(updateTimerRunnable);
            }
        }
    }

    /**
     * Returns early if no video renderer exists yet. The blocking variant waits until the renderer
     * has taken the surface, while the non-blocking one, used by onRenderers, only queues it.
     */
    private void pushSurface(boolean blockForSurfacePush) {
        if (videoRenderer == null) {
            return;
        }

        if (blockForSurfacePush) {
            player.blockingSendMessage(videoRenderer,
                    MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, mSurfaceView.getHolder().getSurface());
        } else {
            player.sendMessage(videoRenderer,
                    MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, mSurfaceView.getHolder().getSurface());
        }
    }
}
