/*
 * Loads an HLS playlist asynchronously and turns it into the two renderers that VideoView plays.
 * init starts a single manifest load on the looper of the view's main handler. onSingleManifest
 * then builds one shared chunk and sample source feeding a video and an audio renderer, and passes
 * them to VideoView.onRenderers. A load failure goes instead to VideoView.onPlayerError, so the
 * player is never prepared.
 */
package com.et.mini.video.mp4player.video;

import android.content.Context;

import com.google.android.exoplayer.DefaultLoadControl;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.hls.DefaultHlsTrackSelector;
import com.google.android.exoplayer.hls.HlsChunkSource;
import com.google.android.exoplayer.hls.HlsMasterPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylistParser;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.google.android.exoplayer.hls.PtsTimestampAdjusterProvider;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.ManifestFetcher;

import java.io.IOException;

/**
 * Fetches an HLS playlist and, once loaded, builds the video and audio
 * renderers for the given {@link VideoView}.
 */
public class AsyncRendererBuilder implements ManifestFetcher.ManifestCallback<HlsPlaylist> {

    /**
     * Each allocator segment is 64 KiB (65,536 bytes).
     */
    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    /**
     * 254 segments × 65,536 bytes = 16,646,144 bytes, the buffer size given to HlsSampleSource.
     */
    private static final int MAIN_BUFFER_SEGMENTS = 254;

    private Context mContext;
    private String userAgent;
    private String url;
    private VideoView player;
    private final ManifestFetcher<HlsPlaylist> playlistFetcher;

    public AsyncRendererBuilder(Context context, String userAgent, String url, VideoView player) {
        mContext = context;
        this.userAgent = userAgent;
        this.url = url;
        this.player = player;
        HlsPlaylistParser parser = new HlsPlaylistParser();

        // The playlist fetch uses a data source without the bandwidth meter. Only the chunk loads
        // created later feed the meter.
        playlistFetcher = new ManifestFetcher<HlsPlaylist>(url,
                new DefaultUriDataSource(this.mContext, userAgent), parser);
    }

    /**
     * Callbacks run on the looper of the view's main handler. That handler must already exist,
     * which VideoView's constructor ensures.
     */
    public void init() {
        playlistFetcher.singleLoad(player.getMainHandler().getLooper(), this);
    }

    @Override
    public void onSingleManifest(HlsPlaylist manifest) {
        DefaultLoadControl loadControl = new DefaultLoadControl(new DefaultAllocator(BUFFER_SEGMENT_SIZE));
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        PtsTimestampAdjusterProvider timestampAdjusterProvider =
                new PtsTimestampAdjusterProvider();

        DefaultUriDataSource dataSource  = new DefaultUriDataSource(mContext, bandwidthMeter, userAgent);

        HlsMasterPlaylist masterPlaylist = null;
        if (manifest instanceof HlsMasterPlaylist) {
            masterPlaylist = (HlsMasterPlaylist) manifest;
        }

        // Build the video and audio renderers.
        HlsChunkSource chunkSource = new HlsChunkSource(true /* isMaster */, dataSource, manifest,
                DefaultHlsTrackSelector.newDefaultInstance(mContext), bandwidthMeter,
                timestampAdjusterProvider, HlsChunkSource.ADAPTIVE_MODE_SPLICE);
        HlsSampleSource sampleSource = new HlsSampleSource(chunkSource, loadControl,
                MAIN_BUFFER_SEGMENTS * BUFFER_SEGMENT_SIZE);

        MediaCodecSelector mediaCodecSelector = MediaCodecSelector.DEFAULT;

        // The array has RENDERER_COUNT (2) slots, indexed by TYPE_VIDEO (0) and TYPE_AUDIO (1).
        // Both read from the same sample source.
        TrackRenderer[] renderers = new TrackRenderer[VideoView.RENDERER_COUNT];
        renderers[VideoView.TYPE_VIDEO] = new MediaCodecVideoTrackRenderer(mContext, sampleSource, mediaCodecSelector,
                MediaCodecVideoTrackRenderer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        renderers[VideoView.TYPE_AUDIO] = new MediaCodecAudioTrackRenderer(sampleSource, mediaCodecSelector);
        player.onRenderers(renderers, bandwidthMeter);
    }

    @Override
    public void onSingleManifestError(IOException e) {
        // The IOException is wrapped so the view handles it like any playback error.
        player.onPlayerError(new ExoPlaybackException(e));
    }
}
