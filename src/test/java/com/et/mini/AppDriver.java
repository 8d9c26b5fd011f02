package com.et.mini;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.etauto.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app the way the host does: starts the launcher with the real Application, follows it
 * to the activity it opens, waits for the app's own work, and reads or draws the screen.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** Starts Splash (with the extras of the given intent, if any) and returns the screen it opens. */
    public static Activity launch(Intent extras) throws ClassNotFoundException {
        // Splash is looked up by name, so if it is missing or renamed the failure is a
        // ClassNotFoundException at run time, not a compile error.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> splashClass =
                (Class<? extends Activity>) Class.forName("com.et.mini.activities.Splash");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), splashClass);
        // putExtras copies only the extras, so the action and data are set separately; together
        // they let a notification or deep-link intent reach Splash whole. A null argument gives a
        // plain launcher start.
        if (extras != null) {
            intent.putExtras(extras);
            intent.setAction(extras.getAction());
            intent.setData(extras.getData());
        }
        // setup() takes Splash through create, start and resume. Robolectric records the activity
        // Splash starts instead of opening it.
        Activity splash = Robolectric.buildActivity(splashClass, intent).setup().get();
        // A one-slot array, because the lambda can only capture effectively final locals; it holds
        // the recorded intent the lambda saw.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 20000);
        return start(next[0]);
    }

    /** Builds and shows the activity an intent names. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> target =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() builds the activity and brings it to resumed, and idle() then runs what those
        // callbacks posted.
        Activity activity = Robolectric.buildActivity(target, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts an intent from a shown activity as the system does: a singleTop activity on top gets it through onNewIntent. */
    public static Activity start(Activity from, Intent intent) throws Exception {
        // Only a singleTop activity of the very same class gets onNewIntent. Any other intent,
        // even for the same class with another launch mode, builds a new instance.
        if (intent.getComponent().getClassName().equals(from.getClass().getName())
                && from.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(from, intent);
            idle();
            return from;
        }
        return start(intent);
    }

    public static void idle() {
        // Runs the main looper tasks that are already due; delayed ones wait until the clock
        // moves, as waitUntil and frames move it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (worker threads post their results there). */
    public static void waitUntil(BooleanSupplier condition, long timeoutMs) {
        // The deadline is wall-clock time. Each pass moves the app's clock 20 ms and sleeps 20 ms,
        // so the app's clock never runs ahead of real time. For example, a 20000 ms timeout allows
        // at most about 1000 passes.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // The app's clock moves on with the wait, so its delayed work and animations run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The condition is checked only after the looper has run, so even a condition that
            // already holds costs one 20 ms step.
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that turns true on the
            // last pass still counts as met.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                // Worker threads run on real time; the sleep gives them time to finish and post to
                // the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // On interrupt the flag is set again and the wait ends without the condition
                // having held.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Lets the app work for a while (feeds, images), running the main looper meanwhile. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        try {
            // The timeout is a second longer than the wanted time, so a normal pass ends by the
            // condition. The catch covers a loop that overruns anyway.
            waitUntil(() -> System.currentTimeMillis() > end, ms + 1000);
        } catch (AssertionError ignored) {
            // the time is all that was waited for
        }
    }

    /** Texts of the shown text views under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree. The flag is checked per view, so
        // pages a ViewPager keeps beside the shown one still count; currentPage narrows to the
        // shown page.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out. The order is depth first, a view's own text before its
            // children's.
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Taps the nearest clickable view holding the given text; false when none is shown. */
    public static boolean clickText(View root, String text) {
        View view = find(root, text);
        // The tap goes to the text view or the nearest ancestor that has an OnClickListener. The
        // climb ends at the root, whose parent is not a View.
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            return false;
        }
        view.performClick();
        idle();
        return true;
    }

    private static View find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is on the whole text, case-sensitive; the first match in depth-first order
        // wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the left menu, as its toggle does, and taps the named items in turn. */
    public static void openFromMenu(Activity home, String... names) {
        View drawer = home.findViewById(R.id.left_drawer);
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(drawer, false);
        for (String name : names) {
            // Each name is awaited in turn, so a name that appears only after the previous tap can
            // come next.
            waitUntil(() -> texts(drawer).contains(name), 15000);
            if (!clickText(drawer, name)) {
                throw new AssertionError(name + " is not in the menu");
            }
        }
        // Drawing frames lets the drawer's closing and any list changes play out before the caller
        // reads the screen.
        frames(home, 500);
    }

    /** Draws frames for a while, as the display does, so that the drawer and lists animate. */
    public static void frames(Activity activity, long ms) {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, which a view has before layout; the bitmap
        // is then 1x1.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        // One draw per 16 ms of app clock. For example, 500 ms gives 32 frames (0, 16, …, 496).
        for (long time = 0; time < ms; time += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    /** Drags a finger down a view from one height to another, as a pull to refresh does. */
    public static void pull(View view, float fromY, float toY) {
        // All events share the down time t and are spaced 10 ms apart in event time, at x = 100.
        // For example, from 50 to 450 the moves go to 90, 130, …, 450, and the up comes at t +
        // 120.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** Scrolls the first shown list under a view to its last row above the footers. */
    public static void scrollToEnd(View root) {
        ListView list = first(root, ListView.class);
        // getCount() includes headers and footers, and selection indexes count headers. For
        // example, with 1 header, 10 rows and 1 footer, the count is 12 and the selection is 10,
        // the last row. A root with no shown ListView throws NullPointerException.
        list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
        idle();
    }

    /** The page a pager shows. */
    public static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the pager's scroll offset. This
            // needs layout done and no smooth scroll under way; otherwise no child matches and the
            // method throws.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    public static <T extends View> T first(View view, Class<T> type) {
        // The same visibility rule as texts applies; the root itself is returned when it is of the
        // type.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and a repeated name overwrites the
        // earlier file. If mkdirs fails, the failure shows up as a FileNotFoundException from the
        // stream.
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }

    /** Clears the static singleton and static caches of each named class (a fresh app's process). */
    public static void resetSingletons(String... classNames) throws Exception {
        for (String className : classNames) {
            Class<?> type = Class.forName(className);
            for (Field field : type.getDeclaredFields()) {
                // A static non-final field of the class's own type is taken as the singleton and
                // nulled. Static Maps, final or not, are cleared in place, and a null one throws.
                // Other static fields and fields of superclasses are left as they are.
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                } else if (Modifier.isStatic(field.getModifiers()) && java.util.Map.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    ((java.util.Map<?, ?>) field.get(null)).clear();
                }
            }
        }
    }
}
