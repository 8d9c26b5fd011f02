package com.et.mini.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.etauto.R;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// Tested alone: a plain Application, so that the app's own start does not run first
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirebaseSetupTest {
    @After
    public void clearFirebase() {
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void theProviderStartsFirebaseFromTheConfigResourcesAndMessagingIsRegistered() {
        Application context = RuntimeEnvironment.getApplication();
        // Robolectric does not start the manifest's providers; do the system's part
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.etauto.firebaseinitprovider");
        FirebaseApp app = FirebaseApp.getInstance();
        assertEquals(context.getString(R.string.google_app_id), app.getOptions().getApplicationId());

        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        assertTrue(FirebaseMessaging.getInstance().isAutoInitEnabled());
    }
}
