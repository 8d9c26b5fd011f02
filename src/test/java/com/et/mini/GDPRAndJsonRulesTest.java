/*
 * Unit tests for GDPRInitializeManager's EU and analytics flags and for the project's JSON
 * wrapper. The plain Application in @Config keeps the app's own onCreate from running, so only the
 * classes under test are used.
 */
package com.et.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.et.mini.json.JSONArray;
import com.et.mini.json.JSONException;
import com.et.mini.json.JSONObject;
import com.et.mini.managers.GDPRInitializeManager;
import com.et.mini.models.EULocationModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The EU and analytics gate every screen asks, and the JSON the consent and user-data calls use. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GDPRAndJsonRulesTest {

    @Before
    public void fresh() throws Exception {
        // A fresh manager for each test, so the location and initialised flag start unset.
        AppDriver.resetSingletons("com.et.mini.managers.GDPRInitializeManager");
    }

    /**
     * Builds a location model holding only the given location code.
     */
    private static EULocationModel at(String location) {
        EULocationModel model = new EULocationModel();
        model.setLocation(location);
        return model;
    }

    /**
     * isGAEnable is true only once analytics are initialised and the location is not EU; a null
     * location counts as outside the EU.
     */
    @Test
    public void analyticsGoOutOnlyOnceSetUpAndNeverInTheEU() {
        GDPRInitializeManager gdpr = GDPRInitializeManager.getInstance();
        assertFalse("not set up yet", gdpr.isGAEnable());
        gdpr.setGAInitialised(true);
        assertTrue(gdpr.isGAEnable());

        gdpr.setLocation(at("EU"));
        assertTrue(gdpr.isInEU());
        assertFalse(gdpr.isGAEnable());

        gdpr.setLocation(null);
        assertFalse("no answer: outside the EU", gdpr.isInEU());
        gdpr.setLocation(at("IN"));
        assertFalse(gdpr.isInEU());
    }

    /**
     * A nested array read back with getString returns its JSON text. Parse failures and missing
     * keys throw the project's unchecked JSONException.
     */
    @Test
    public void nestedValuesBecomeJsonAndBadInputThrowsUnchecked() {
        JSONObject inner = new JSONObject().put("agree", true).put("productCode", 7);
        JSONObject outer = new JSONObject().put("consents", new JSONArray().put(inner));
        JSONObject parsed = new JSONObject(outer.toString());
        assertEquals("[{\"agree\":true,\"productCode\":7}]", parsed.getString("consents"));

        try {
            new JSONObject("not json");
            fail();
        } catch (JSONException expected) {
            // The wrapper keeps the org.json exception as its cause.
            assertTrue(expected.getCause() instanceof org.json.JSONException);
        }
        try {
            new JSONObject("{}").getString("missing");
            fail();
        } catch (JSONException expected) {
            // callers have no catch: the missing key surfaces as the project's unchecked exception
        }
    }
}
