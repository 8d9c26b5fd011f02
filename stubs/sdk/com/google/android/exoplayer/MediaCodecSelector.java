/* Stand-in for ExoPlayer r1 (com.google.android.exoplayer, not served here): the choice of decoder. */
package com.google.android.exoplayer;

public interface MediaCodecSelector {
    MediaCodecSelector DEFAULT = new MediaCodecSelector() {
    };
}
