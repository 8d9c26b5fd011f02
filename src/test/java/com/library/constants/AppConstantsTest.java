/*
 * Checks that AppConstants.setAppConfigs fills its static fields from the app's own resources
 * looked up by name. A value that is present, the push notifier class name, is read in. The absent
 * ones keep their defaults: 0 for the splash zone and an empty string for the other id.
 */
package com.library.constants;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// Tested alone: a plain Application, so that the app's own start does not run first
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppConstantsTest {
    @Test
    public void readsTheAppsOwnResourcesByNameAndKeepsDefaultsForAbsentOnes() {
        // This runs under a plain Application, so these fields hold only what this call sets.
        AppConstants.setAppConfigs(RuntimeEnvironment.getApplication());
        assertEquals("com.et.mini.pushnotification.PushNotifier", AppConstants.PUSH_NOTIFIER_CLASS_NAME);
        assertEquals(0, AppConstants.BONZAI_ZONE_SPLASH);
        assertEquals("", AppConstants.HOCKEY_APP_ID);
    }
}
