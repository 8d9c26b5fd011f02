/* Stand-in for ExoPlayer r1 (com.google.android.exoplayer, not served here): a source of media samples. */
package com.google.android.exoplayer;

public interface SampleSource {
}
