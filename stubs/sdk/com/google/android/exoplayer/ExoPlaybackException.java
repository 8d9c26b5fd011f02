/* Stand-in for ExoPlayer r1 (com.google.android.exoplayer, not served here): an error that stops playback. */
package com.google.android.exoplayer;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message) {
        super(message);
    }

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
