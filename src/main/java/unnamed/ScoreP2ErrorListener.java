/*
 * Handles a failed one-shot p2 fetch by logging it; the commentary and match-info fields are left
 * untouched.
 */
package unnamed;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ScoreP2ErrorListener implements Response.ErrorListener {
    private final LiveMatchFragment outer;

    ScoreP2ErrorListener(LiveMatchFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(outer.TAG, "Volley Error p2");
    }
}
