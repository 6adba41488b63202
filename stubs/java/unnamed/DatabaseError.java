package unnamed;

/** Stand-in for the Firebase Realtime Database's exception form of an error. */
public final class DatabaseError extends Exception {
    public DatabaseError(String message) {
        super(message);
    }
}
