/* Stand-in for ExoPlayer r1 (com.google.android.exoplayer, not served here): the buffering policy. */
package com.google.android.exoplayer;

import com.google.android.exoplayer.upstream.DefaultAllocator;

/**
 * Unlike ExoPlayer's, this implements no LoadControl.
 */
public final class DefaultLoadControl {
    private final DefaultAllocator allocator;

    public DefaultLoadControl(DefaultAllocator allocator) {
        this.allocator = allocator;
    }
}
