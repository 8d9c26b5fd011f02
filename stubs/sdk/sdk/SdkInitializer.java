/* Stand-in for an outside SDK's entry point that nothing else in the code names: starting it does
 * nothing. */
package sdk;

import android.app.Application;

public class SdkInitializer {
    public static void initialize(Application application) {
    }
}
