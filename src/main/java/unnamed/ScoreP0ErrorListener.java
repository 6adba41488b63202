/*
 * Handles a failed one-shot p0 fetch by logging it; the session fields and views keep the values
 * they had.
 */
package unnamed;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ScoreP0ErrorListener implements Response.ErrorListener {
    private final LiveMatchFragment outer;

    ScoreP0ErrorListener(LiveMatchFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(outer.TAG, "onErrorResponse: Error p0");
    }
}
