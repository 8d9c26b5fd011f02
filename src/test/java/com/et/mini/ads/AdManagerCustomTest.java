/*
 * Checks that two ad requests made back to back on one AdManagerCustom each end in their own
 * listener's failure callback, in the order they were made. Every callback becomes one line in a
 * shared list, so the test compares the whole call sequence at once after the main looper has run.
 */
package com.et.mini.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// Tested alone: a plain Application, so that the app's own start does not run first
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdManagerCustomTest {
    /**
     * Each entry is the name plus the event, such as "header failed 3", so the list's order is the
     * order in which the callbacks fired.
     */
    private static AdManagerCustom.AdManagerListener recorder(final String name, final List<String> calls) {
        return new AdManagerCustom.AdManagerListener() {
            @Override
            public void AdLoaded(View view) {
                calls.add(name + " loaded");
            }

            @Override
            public void AdFailed(int errorCode) {
                calls.add(name + " failed " + errorCode);
            }
        };
    }

    @Test
    public void queuedRequestsEachEndInTheirFailureCallbackWithNoFill() {
        Application context = RuntimeEnvironment.getApplication();
        List<String> calls = new ArrayList<>();
        AdManagerCustom manager = new AdManagerCustom();

        // The first request uses the width/height overload and the second the overload with a null
        // argument, one-element string arrays and an explicit 300x250 AdSize.
        manager.loadAd(context, 320, 50, "/header", "news", recorder("header", calls));
        manager.loadAd(context, "/inpage", null, recorder("inpage", calls), new String[] {"sg1"},
                new String[] {"stat"}, new AdSize(300, 250));
        // Runs the work both requests posted to the main looper before the list is read.
        shadowOf(Looper.getMainLooper()).idle();

        // the first request starts at once; the second waits for its callback
        assertEquals(List.of("header failed 3", "inpage failed 3"), calls);
    }
}
