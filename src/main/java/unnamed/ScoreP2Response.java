/*
 * Copies the one-shot p2 response into the fragment's commentary and match-info fields, then
 * redraws the info views. It reads neither "st" nor "so", so status and session overs come from
 * the live listener, and status also from the p1 fetch.
 */
package unnamed;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class ScoreP2Response implements Response.Listener<JSONObject> {
    private final LiveMatchFragment outer;

    ScoreP2Response(LiveMatchFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onResponse(JSONObject data) {
        // getString throws at the first missing key, so the fields after it keep their previous
        // values, yet updateInfoViews still runs below.
        try {
            outer.commentary = data.getString("c");
            outer.runRate = data.getString("rt");
            outer.commentary2 = data.getString("c2");
            outer.inningsFlag = data.getString("i");
            outer.lastWicket = data.getString("lw");
            outer.team1Name = data.getString("p1");
            outer.team2Name = data.getString("p2");
            outer.bannerText = data.getString("b");
            outer.powerplayFlag = data.getString("pp");
            if (outer.type == 1) {
                outer.matchTypeText = data.getString("rt2");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            outer.updateInfoViews();
            Log.e(outer.TAG, "Loading p2");
        } catch (Exception e) {
            Log.e(outer.TAG, "Error p2");
        }
    }
}
