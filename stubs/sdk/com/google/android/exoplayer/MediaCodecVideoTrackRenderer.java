/* Stand-in for ExoPlayer r1 (com.google.android.exoplayer, not served here): the video renderer; it keeps the surface that the player hands it. */
package com.google.android.exoplayer;

import android.content.Context;
import android.view.Surface;

/**
 * Only stores the surface sent with MSG_SET_SURFACE; it ignores the scaling mode, joining time and
 * codec selector, and draws nothing.
 */
public class MediaCodecVideoTrackRenderer extends TrackRenderer {
    public static final int MSG_SET_SURFACE = 1;
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT = 1;

    private final SampleSource source;
    private Surface surface;

    public MediaCodecVideoTrackRenderer(Context context, SampleSource source, MediaCodecSelector mediaCodecSelector,
                                        int videoScalingMode) {
        this(context, source, mediaCodecSelector, videoScalingMode, 0);
    }

    public MediaCodecVideoTrackRenderer(Context context, SampleSource source, MediaCodecSelector mediaCodecSelector,
                                        int videoScalingMode, long allowedJoiningTimeMs) {
        this.source = source;
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        if (messageType == MSG_SET_SURFACE) {
            surface = (Surface) message;
        }
    }
}
