/* Stand-in for ExoPlayer r1 (com.google.android.exoplayer, not served here): the source of HLS chunks. */
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.upstream.BandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

/**
 * Keeps only the playlist and ignores every other argument, including the adaptive mode.
 */
public class HlsChunkSource {
    public static final int ADAPTIVE_MODE_SPLICE = 1;

    private final HlsPlaylist playlist;

    public HlsChunkSource(boolean isMaster, DefaultUriDataSource dataSource, HlsPlaylist playlist,
                          DefaultHlsTrackSelector trackSelector, BandwidthMeter bandwidthMeter,
                          PtsTimestampAdjusterProvider timestampAdjusterProvider, int adaptiveMode) {
        this.playlist = playlist;
    }
}
