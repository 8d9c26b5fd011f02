/*
 * Tests which screen and event hits GAM lets through, read from EventCommonDataInteractor's list
 * of dispatched hits. Before each test, the singletons are reset and GAM's static tracker fields
 * are cleared by reflection, so no tracker survives from an earlier test. start repeats the setup
 * order: store the location answer, initialise the tracker, and mark GA as initialised only
 * outside the EU. The tests check that hits go out from a non-EU location until the tracking
 * preference is set, and that nothing goes out before setup or from the EU.
 */
package com.et.mini.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.et.mini.AppDriver;
import com.et.mini.managers.GDPRInitializeManager;
import com.et.mini.models.EULocationModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import analytics.EventCommonDataInteractor;

/** The screen and event hits behind BaseActivity.updateGaAnalytics/updateGAEvents: who may send them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // GAM needs no app of its own
public class GAMTest {

    private Context context;

    @Before
    public void fresh() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppDriver.resetSingletons("com.et.mini.managers.GDPRInitializeManager", "com.et.mini.util.GAM",
                "analytics.EventCommonDataInteractor");
        // GAM keeps mTracker and mGa in static fields. Setting both to null here gives each test a
        // GAM with no tracker.
        for (String name : new String[] {"mTracker", "mGa"}) {
            Field field = GAM.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** What Splash does: the location lookup's answer, then the tracker unless in the EU. */
    private void start(String location) {
        EULocationModel model = new EULocationModel();
        model.setLocation(location);
        GDPRInitializeManager.getInstance().setLocation(model);
        GAM.getInstance().initializeGa(context, "UA-TEST-1");
        // With "IN" this marks GA as initialised; with the EU location it stays unmarked.
        GDPRInitializeManager.getInstance().setGAInitialised(!GDPRInitializeManager.getInstance().isInEU());
    }

    private List<Map<String, String>> hits() {
        return EventCommonDataInteractor.getInstance(context).getDispatchedHits();
    }

    @Test
    public void screensAndEventsGoOutUntilTheUserOptsOut() {
        start("IN");
        GAM.getInstance().setGoogleAnalyticsValue("Top News");
        GAM.getInstance().setGoogleAnalyticsEvent("Top News", "Open", "Clicked");
        // One screenview and one event give exactly two hits, in send order.
        assertEquals(2, hits().size());
        assertEquals("screenview", hits().get(0).get("hitType"));
        assertEquals("Top News", hits().get(0).get("screenName"));
        // The hit carries the tracking id that was passed to initializeGa.
        assertEquals("UA-TEST-1", hits().get(0).get("trackingId"));
        assertEquals("Clicked", hits().get(1).get("label"));

        System.gc(); // the opt-out listener must outlive a collection
        // commit writes synchronously, so the opt-out is in place before the next sends.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("trackingPreference", true).commit();
        GAM.getInstance().setGoogleAnalyticsValue("Latest News");
        GAM.getInstance().setGoogleAnalyticsEvent("Latest News", "Open", "Clicked");
        // The count stays at 2: neither send after opting out produced a hit.
        assertEquals(2, hits().size());
    }

    @Test
    public void nothingGoesOutInTheEuOrBeforeTheTrackerIsSetUp() {
        // No location and no tracker have been set up yet, so these sends must be dropped.
        GAM.getInstance().setGoogleAnalyticsValue("Top News");
        GAM.getInstance().sendCustomDimension("Top News");
        assertTrue(hits().isEmpty());

        start(GDPRInitializeManager.EU);
        GAM.getInstance().setGoogleAnalyticsValue("Top News");
        GAM.getInstance().sendCustomDimension("Top News");
        // The event overload that takes a value is checked too; it also sends nothing in the EU.
        GAM.getInstance().setGoogleAnalyticsEvent("Top News", "Open", "Clicked", 1L);
        assertTrue(hits().isEmpty());
    }
}
