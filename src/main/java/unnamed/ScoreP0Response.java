/*
 * Copies the one-shot p0 response into the fragment's score and session fields and redraws the
 * session panel. org.json's getString throws on a missing key, which stops the remaining
 * assignments. For example, a response without "sn" leaves sessionRuns and every field after it
 * unchanged.
 */
package unnamed;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class ScoreP0Response implements Response.Listener<JSONObject> {
    private final LiveMatchFragment outer;

    ScoreP0Response(LiveMatchFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onResponse(JSONObject data) {
        try {
            outer.score1 = data.getString("r");
            outer.score2 = data.getString("r2");
            outer.sessionRuns = data.getString("sn");
            outer.sessionWickets = data.getString("sn2");
            outer.sessionMin = data.getString("s_mi");
            outer.sessionMax = data.getString("s_mx");
            outer.sessionOpen = data.getString("s_o");
            if (outer.type == 1) {
                outer.firstInningsRuns = data.getString("rT");
                outer.firstInningsRuns2 = data.getString("rT2");
                outer.firstInningsDetail = data.getString("rD");
                outer.firstInningsDetail2 = data.getString("rD2");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The redraw runs in its own try even after a JSON failure, so values read before the
        // missing key still reach the views.
        try {
            outer.updateSessionViews();
            Log.e(outer.TAG, "Loading p0");
        } catch (Exception e) {
            Log.e(outer.TAG, "Error p0");
        }
    }
}
