/* Stand-in for ExoPlayer r1 (com.google.android.exoplayer, not served here): the loader of a streaming manifest. Streaming needs the engine that this host lacks, so a load ends in the callback's error, on the given looper. */
package com.google.android.exoplayer.util;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.upstream.DefaultUriDataSource;

import java.io.IOException;

public class ManifestFetcher<T> {
    public interface ManifestCallback<T> {
        void onSingleManifest(T manifest);

        void onSingleManifestError(IOException e);
    }

    private final String manifestUri;

    public ManifestFetcher(String manifestUri, DefaultUriDataSource uriDataSource, Object parser) {
        this.manifestUri = manifestUri;
    }

    public void singleLoad(Looper callbackLooper, final ManifestCallback<T> callback) {
        // Every load fails here, unlike ExoPlayer's, which fetches and parses the manifest.
        new Handler(callbackLooper).post(new Runnable() {
            @Override
            public void run() {
                callback.onSingleManifestError(new IOException("streaming is not available: " + manifestUri));
            }
        });
    }
}
