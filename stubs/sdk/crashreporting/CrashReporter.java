/* Stand-in for the hosted crash-reporting SDK: its server cannot be had, so registering an app id
 * only logs it. */
package crashreporting;

import android.content.Context;
import android.util.Log;

public class CrashReporter {
    public static void register(Context context, String appId) {
        Log.i("CrashReporter", "crash reporting registered for " + appId);
    }
}
