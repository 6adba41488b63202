package unnamed;

/** Stand-in for the Firebase Realtime Database's value listener; called on the main thread. */
public interface ResultListener {
    void onResult(JsonNode data);

    void onError(FetchError error);
}
