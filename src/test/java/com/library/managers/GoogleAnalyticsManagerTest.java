/*
 * Checks that setting a screen value through the analytics manager dispatches one screen-view hit
 * carrying that screen name and the tracking id passed to initializeGa, and that once the
 * trackingPreference shared preference is true, nothing more is dispatched. Hits are read back
 * from the EventCommonDataInteractor singleton, which keeps dispatched hits in memory.
 */
package com.library.managers;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.preference.PreferenceManager;

import analytics.EventCommonDataInteractor;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// Tested alone: a plain Application, so that the app's own start does not run first
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoogleAnalyticsManagerTest {
    @Test
    public void aScreenValueIsTrackedUntilTheTrackingPreferenceOptsOut() {
        Application context = RuntimeEnvironment.getApplication();
        GoogleAnalyticsManager manager = GoogleAnalyticsManager.getInstance();
        manager.initializeGa(context, "UA-100-1");
        EventCommonDataInteractor analytics = EventCommonDataInteractor.getInstance(context);
        // Counts are compared against this starting size, since the interactor is a process-wide
        // singleton that may already hold hits.
        int before = analytics.getDispatchedHits().size();

        manager.setGoogleAnalyticsValue("Markets");
        List<Map<String, String>> hits = analytics.getDispatchedHits();
        assertEquals(before + 1, hits.size());
        // The newest hit is the last one in the list.
        Map<String, String> hit = hits.get(hits.size() - 1);
        assertEquals("screenview", hit.get("hitType"));
        assertEquals("Markets", hit.get("screenName"));
        assertEquals("UA-100-1", hit.get("trackingId"));

        // the opt-out still applies after a collection
        System.gc();
        // commit writes the preference before the next call; with trackingPreference set to true,
        // the "Tech" value adds no hit, so the count stays at before + 1.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("trackingPreference", true).commit();
        manager.setGoogleAnalyticsValue("Tech");
        assertEquals(before + 1, analytics.getDispatchedHits().size());
    }
}
