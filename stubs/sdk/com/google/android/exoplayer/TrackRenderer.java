/* Stand-in for ExoPlayer r1 (com.google.android.exoplayer, not served here): a renderer of one track; it takes messages from the player. */
package com.google.android.exoplayer;

public abstract class TrackRenderer implements ExoPlayer.ExoPlayerComponent {
    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
    }
}
