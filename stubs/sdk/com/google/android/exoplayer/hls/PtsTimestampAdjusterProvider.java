/* Stand-in for ExoPlayer r1 (com.google.android.exoplayer, not served here): the timestamp adjusters of HLS segments. */
package com.google.android.exoplayer.hls;

public final class PtsTimestampAdjusterProvider {
}
