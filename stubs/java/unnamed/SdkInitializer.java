package unnamed;

import android.app.Application;

/** Stand-in for the outside SDK start-up that MyApplication calls; its stand-ins need no start. */
public final class SdkInitializer {
    public static void initialize(Application application) {
    }
}
