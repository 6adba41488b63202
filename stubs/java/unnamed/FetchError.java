package unnamed;

/** Stand-in for the Firebase Realtime Database's error passed to a listener. */
public final class FetchError {
    /**
     * This stub keeps only a message, while Firebase's DatabaseError also carries a code and
     * details.
     */
    public final String message;

    FetchError(String message) {
        this.message = message;
    }
}
