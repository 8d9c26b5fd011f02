/* Stand-in for ExoPlayer r1 (com.google.android.exoplayer, not served here): the estimate of the network bandwidth. */
package com.google.android.exoplayer.upstream;

public interface BandwidthMeter {
    interface EventListener {
    }
}
