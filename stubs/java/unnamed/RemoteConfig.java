package unnamed;

import android.content.Context;

import com.google.android.gms.internal.firebase_remote_config.zzeo;

/**
 * Stand-in for Firebase Remote Config (the service is not rebuilt): it keeps the developer-mode
 * setting and the defaults that it is given, and fetches nothing.
 */
public final class RemoteConfig {
    private static RemoteConfig instance;
    /** The application, handed over by SdkInitializer as the Firebase start would. */
    static Context appContext;

    /**
     * The context is copied from appContext, which stays null until SdkInitializer runs, and
     * getInstance never checks it; FirebaseRemoteConfig.getInstance throws IllegalStateException
     * before Firebase is started.
     */
    public final Context context = appContext;
    public final SettingsHandler settingsHandler = new SettingsHandler();
    public final DefaultConfigs defaultConfigs = new DefaultConfigs();

    public static synchronized RemoteConfig getInstance() {
        if (instance == null)
            instance = new RemoteConfig();
        return instance;
    }

    public static final class SettingsHandler {
        boolean developerModeEnabled;

        public void zzb(boolean developerModeEnabled) {
            this.developerModeEnabled = developerModeEnabled;
        }
    }

    public static final class DefaultConfigs {
        zzeo defaults;

        public void zzb(zzeo defaults) {
            this.defaults = defaults;
        }
    }
}
