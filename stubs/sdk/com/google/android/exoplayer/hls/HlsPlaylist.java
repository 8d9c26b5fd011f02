/* Stand-in for ExoPlayer r1 (com.google.android.exoplayer, not served here): an HLS playlist. */
package com.google.android.exoplayer.hls;

public abstract class HlsPlaylist {
}
