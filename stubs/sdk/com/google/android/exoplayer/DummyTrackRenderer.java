/* Stand-in for ExoPlayer r1 (com.google.android.exoplayer, not served here): a renderer that renders nothing. */
package com.google.android.exoplayer;

public final class DummyTrackRenderer extends TrackRenderer {
}
