/* Stand-in for ExoPlayer r1 (com.google.android.exoplayer, not served here): the HLS playlist parser. */
package com.google.android.exoplayer.hls;

public final class HlsPlaylistParser {
}
