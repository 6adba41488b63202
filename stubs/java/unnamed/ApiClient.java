package unnamed;

/**
 * Stand-in for the Firebase Realtime Database client (no SDK is served): a database at a base URL,
 * read over Firebase's REST form, GET &lt;url&gt;/&lt;path&gt;.json.
 */
public final class ApiClient {
    final String baseUrl;

    private ApiClient(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
    }

    public static ApiClient create(String url) {
        return new ApiClient(url);
    }

    public ScoreSubscription root() {
        return new ScoreSubscription(this, "");
    }
}
