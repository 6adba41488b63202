package unnamed;

import android.app.Application;

/**
 * Stand-in for the outside SDK start-up that MyApplication calls: it only hands the application
 * to the Remote Config stand-in, as the Firebase start does.
 */
public final class SdkInitializer {
    public static void initialize(Application application) {
        RemoteConfig.appContext = application;
    }
}
