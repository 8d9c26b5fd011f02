package com.et.mini;

import com.google.firebase.FirebaseApp;

/**
 * The host's part under Robolectric, which picks this class for ETMiniApplication by its name:
 * Robolectric starts none of the manifest's providers, so FirebaseInitProvider's work, which the
 * system does before Application.onCreate, is done here.
 */
public class TestETMiniApplication extends ETMiniApplication {
    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
