/*
 * Builds the video and audio renderers for a progressive stream such as an mp4 file, and hands
 * them straight to VideoView.onRenderers. Unlike the HLS builder, nothing is fetched first: init
 * builds everything synchronously on the calling thread. One extractor sample source reads the URI
 * and feeds both renderers. The bandwidth meter reports on the view's main handler.
 */
package com.et.mini.video.mp4player.video;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

/**
 * Builds the video and audio renderers for a progressive (e.g. mp4) video.
 */
public class VideoRendererBuilder {

    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    /**
     * 256 segments × 65,536 bytes = 16,777,216 bytes (16 MiB), the requested buffer size for the
     * extractor source.
     */
    private static final int BUFFER_SEGMENT_COUNT = 256;

    private Context mContext;
    private String userAgent;
    private Uri uri;
    private VideoView player;

    public VideoRendererBuilder(Context context, String userAgent, Uri uri, VideoView player) {
        mContext = context;
        this.userAgent = userAgent;
        this.uri = uri;
        this.player = player;
    }

    public void init() {
        DefaultAllocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);
        Handler mainHandler = player.getMainHandler();
        // The meter posts its events to the main handler but has no listener attached.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter(mainHandler, null);

        // Build the video and audio renderers.
        DefaultUriDataSource dataSource = new DefaultUriDataSource(mContext, bandwidthMeter, userAgent);
        ExtractorSampleSource sampleSource = new ExtractorSampleSource(uri, dataSource, allocator,
                BUFFER_SEGMENT_COUNT * BUFFER_SEGMENT_SIZE);
        MediaCodecSelector mediaCodecSelector = MediaCodecSelector.DEFAULT;
        MediaCodecVideoTrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(mContext,
                sampleSource, mediaCodecSelector, MediaCodecVideoTrackRenderer.VIDEO_SCALING_MODE_SCALE_TO_FIT, 5000);
        MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource,
                mediaCodecSelector, null, true);

        // The array order must match VideoView.TYPE_VIDEO (0) and TYPE_AUDIO (1), because
        // onRenderers takes the video renderer from index 0.
        player.onRenderers(new TrackRenderer[] { videoRenderer, audioRenderer }, bandwidthMeter);
    }

}
