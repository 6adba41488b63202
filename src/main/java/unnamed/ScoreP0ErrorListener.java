package unnamed;

import android.util.Log;

/**
 * A failure is only logged; unlike the title fetch, nothing is shown to the user.
 */
final class ScoreP0ErrorListener implements Callbacks.ErrorListener {
    private final LiveMatchFragment outer;

    ScoreP0ErrorListener(LiveMatchFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        Log.e(outer.TAG, "onErrorResponse: Error p0");
    }
}
