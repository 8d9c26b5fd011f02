/* Stand-in for the old support library's Fragment (com.android.support is not served here). Glide 3
 * names it in Glide.with(...); the app's fragments are androidx ones, so none is one of these. */
package android.support.v4.app;

/**
 * Empty here, unlike the support library's Fragment.
 */
public class Fragment {
}
