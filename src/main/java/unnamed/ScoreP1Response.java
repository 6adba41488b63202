/*
 * Copies the one-shot p1 response into the fragment's ball, player, target and score fields, then
 * redraws the ball view and the session panel. Unlike the live listener, it also reads "st" into
 * status. It neither animates the panel nor sets canSpeakBall.
 */
package unnamed;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class ScoreP1Response implements Response.Listener<JSONObject> {
    private final LiveMatchFragment outer;

    ScoreP1Response(LiveMatchFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onResponse(JSONObject data) {
        // getString throws JSONException at the first missing key, so the fields after it keep
        // their previous values. For example, without "nr", neededRuns through wicketsLost stay
        // unchanged.
        try {
            outer.activeTeam = data.getString("ap");
            outer.ballsText = data.getString("bd");
            outer.currentBall = data.getString("cb");
            outer.lastBallText = data.getString("lb");
            outer.neededRuns = data.getString("nr");
            outer.team1Balls = data.getString("p1b");
            outer.team1Runs = data.getString("p1r");
            outer.team2Balls = data.getString("p2b");
            outer.team2Runs = data.getString("p2r");
            outer.player1Fours = data.getString("p14");
            outer.player2Fours = data.getString("p24");
            outer.player1Sixes = data.getString("p16");
            outer.player2Sixes = data.getString("p26");
            outer.requiredBalls = data.getString("rb");
            outer.currentScore = data.getString("s");
            outer.status = data.getString("st");
            outer.wicketsLost = data.getString("w");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each redraw has its own try, so a failure in the ball view still lets the session panel
        // update.
        try {
            outer.updateBallViews();
            Log.e(outer.TAG, "Loading p1");
        } catch (Exception e) {
            Log.e(outer.TAG, "Error p1", e);
        }
        // The session panel also reads p1's balls and score, so it is redrawn here as well.
        try {
            outer.updateSessionViews();
        } catch (Exception e) {
            Log.e(outer.TAG, "Error session p1");
        }
    }
}
