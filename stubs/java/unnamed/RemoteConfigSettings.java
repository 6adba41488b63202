package unnamed;

/** Stand-in for Firebase Remote Config's settings: only the developer-mode flag. */
public final class RemoteConfigSettings {
    public final boolean developerModeEnabled;

    private RemoteConfigSettings(Builder builder) {
        developerModeEnabled = builder.developerModeEnabled;
    }

    public static final class Builder {
        public boolean developerModeEnabled;

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings(this);
        }
    }
}
