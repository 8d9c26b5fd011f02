/* Stand-in for ExoPlayer r1 (com.google.android.exoplayer, not served here): the audio renderer. */
package com.google.android.exoplayer;

import com.google.android.exoplayer.drm.DrmSessionManager;

/**
 * Ignores the codec selector, the DRM manager and the clear-sample flag, and never decodes any
 * audio.
 */
public class MediaCodecAudioTrackRenderer extends TrackRenderer {
    private final SampleSource source;

    public MediaCodecAudioTrackRenderer(SampleSource source, MediaCodecSelector mediaCodecSelector) {
        this(source, mediaCodecSelector, null, true);
    }

    public MediaCodecAudioTrackRenderer(SampleSource source, MediaCodecSelector mediaCodecSelector,
                                        DrmSessionManager drmSessionManager, boolean playClearSamplesWithoutKeys) {
        this.source = source;
    }
}
