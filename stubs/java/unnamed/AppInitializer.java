package unnamed;

import android.content.Context;

/** Stand-in for the outside SDK start-up that HomeActivity calls; its stand-ins need no start. */
public final class AppInitializer {
    public static void init(Context context) {
    }
}
