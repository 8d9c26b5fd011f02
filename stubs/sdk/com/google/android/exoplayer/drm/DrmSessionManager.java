/* Stand-in for ExoPlayer r1 (com.google.android.exoplayer, not served here): the manager of protected-content sessions. */
package com.google.android.exoplayer.drm;

public interface DrmSessionManager {
}
