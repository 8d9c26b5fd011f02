/* Stand-in for the old support library's FragmentActivity (com.android.support is not served here).
 * Glide 3 names it in Glide.with(...) and checks contexts against it; the app's activities are
 * androidx ones, so no context is one of these. */
package android.support.v4.app;

import android.app.Activity;

/**
 * Adds nothing to Activity, unlike the support library's FragmentActivity.
 */
public class FragmentActivity extends Activity {
}
