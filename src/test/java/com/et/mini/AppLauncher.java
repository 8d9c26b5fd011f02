package com.et.mini;

import android.app.Activity;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.etauto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The start command (README): the host's part only. It starts the stand-in server, starts the
 * launcher with the real Application, follows the app to its home screen and to the Latest News
 * and Newsletter tabs and the left menu, saves a PNG of each under target/screens/ and prints what
 * each shows. Left out of the normal test run; run it with
 * mvn -o test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h860dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        StubServer.start();
        Activity home = AppDriver.launch(null);
        View content = home.findViewById(R.id.content_frame);
        // More than three shown texts is taken as the home feed having loaded.
        AppDriver.waitUntil(() -> AppDriver.texts(content).size() > 3, 30000);
        show(home, "home", content);

        ViewPager pager = home.findViewById(R.id.pager);
        // Tab 0, the home page, is already shown; tabs 1 and 2 are saved under the names
        // latest-news and newsletter.
        for (int tab = 1; tab <= 2; tab++) {
            pager.setCurrentItem(tab);
            // A fixed wait rather than a condition, so a slow tab is saved as it stands after
            // three seconds.
            AppDriver.settle(3000);
            show(home, tab == 1 ? "latest-news" : "newsletter", content);
        }

        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        AppDriver.waitUntil(() -> !AppDriver.texts(home.findViewById(R.id.left_drawer)).isEmpty(), 15000);
        show(home, "left-menu", home.findViewById(R.id.left_drawer));
        StubServer.stop();
    }

    private static void show(Activity activity, String name, View part) throws Exception {
        // Runs pending posts first, so the screenshot and texts include them. Only the texts of
        // the given part are printed, while the screenshot covers the whole window.
        AppDriver.idle();
        System.out.println("== " + name + " (" + activity.getTitle() + ") -> " + AppDriver.screenshot(activity, name));
        for (String text : AppDriver.texts(part)) {
            System.out.println("   " + text);
        }
    }
}
