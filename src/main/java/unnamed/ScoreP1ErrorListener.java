package unnamed;

import android.util.Log;

/**
 * A failure is only logged; nothing is shown to the user.
 */
final class ScoreP1ErrorListener implements Callbacks.ErrorListener {
    private final LiveMatchFragment outer;

    ScoreP1ErrorListener(LiveMatchFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        Log.e(outer.TAG, "Error response p1");
    }
}
