/* Stand-in for ExoPlayer r1 (com.google.android.exoplayer, not served here): the sample buffer pool. */
package com.google.android.exoplayer.upstream;

public final class DefaultAllocator {
    private final int individualAllocationSize;

    public DefaultAllocator(int individualAllocationSize) {
        this.individualAllocationSize = individualAllocationSize;
    }
}
