package com.et.mini;

import com.google.firebase.FirebaseApp;

import java.lang.reflect.Field;

import app.seldelix.AnalyticsManager;
import constants.TrackerState;
import state.streams.TrackerStateHolder;

/**
 * The host's part under Robolectric, which picks this class for ETMiniApplication by its name:
 * Robolectric starts none of the manifest's providers, so FirebaseInitProvider's work, which the
 * system does before Application.onCreate, is done here. Each test is a new process, so an SDK
 * left running by an earlier test's app is dropped before the app starts.
 */
public class TestETMiniApplication extends ETMiniApplication {
    /**
     * Per app object; a repeated onCreate on the same object is a relaunch and keeps its SDK.
     */
    private boolean started;

    @Override
    public void onCreate() {
        if (!started) {
            started = true;
            try {
                forgetSdk();
            } catch (ReflectiveOperationException e) {
                // onCreate cannot throw a checked exception.
                throw new IllegalStateException(e);
            }
        }
        // Before super.onCreate, as the provider would run before the app's start.
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }

    /** Stops the running SDK's uploads and drops it, as when the process ends. */
    public static void forgetSdk() throws ReflectiveOperationException {
        Field field = AnalyticsManager.class.getDeclaredField("component");
        field.setAccessible(true);
        // A static field, so the object is null.
        Object component = field.get(null);
        if (component != null) {
            Field holder = component.getClass().getDeclaredField("trackerStateHolder");
            holder.setAccessible(true);
            ((TrackerStateHolder) holder.get(component)).getTrackerStates().onNext(TrackerState.STOPPED);
            // Cleared so the next start builds a new component.
            field.set(null, null);
        }
    }
}
