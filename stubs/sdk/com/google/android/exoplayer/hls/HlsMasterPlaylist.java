/* Stand-in for ExoPlayer r1 (com.google.android.exoplayer, not served here): an HLS master playlist. */
package com.google.android.exoplayer.hls;

public final class HlsMasterPlaylist extends HlsPlaylist {
}
