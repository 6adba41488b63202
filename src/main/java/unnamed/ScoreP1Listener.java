/*
 * Applies each live p1 update: the ball state, player figures, target and score are copied into
 * the fragment, then the ball view and the session panel are redrawn. On the first update after
 * each resume it also slides the top content panel out of view. Only "ap" is read without a
 * presence check; every other key keeps its old value when absent.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;

final class ScoreP1Listener implements ResultListener {
    private final LiveMatchFragment outer;

    ScoreP1Listener(LiveMatchFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(JsonNode data) {
        // sliding is cleared in onResume, so this animation runs once per resume, on the first
        // live p1 update.
        if (!outer.sliding) {
            outer.sliding = true;
            View view = outer.contentLayout;
            Log.d("sliding_down", "live");
            // Moves the panel up by its own current height over 500 ms. HideAnimationListener then
            // sets the panel to GONE when the animation ends.
            TranslateAnimation animate = new TranslateAnimation(0, 0, 0, -view.getHeight());
            animate.setDuration(500);
            animate.setAnimationListener(outer.new HideAnimationListener());
            view.startAnimation(animate);
        }
        try {
            outer.activeTeam = data.get("ap").getValue().toString();
            if (data.has("bd")) {
                outer.ballsText = data.get("bd").getValue().toString();
            }
            if (data.has("cb")) {
                outer.currentBall = data.get("cb").getValue().toString();
            }
            // An exact, case-sensitive "BALL" in this payload re-arms the single session
            // announcement allowed per delivery.
            if (data.has("cb") && outer.currentBall.equals("BALL")) {
                outer.canSpeakBall = true;
            }
            if (data.has("lb")) {
                outer.lastBallText = data.get("lb").getValue().toString();
            }
            if (data.has("nr")) {
                outer.neededRuns = data.get("nr").getValue().toString();
            }
            if (data.has("p1b")) {
                outer.team1Balls = data.get("p1b").getValue().toString();
            }
            if (data.has("p1r")) {
                outer.team1Runs = data.get("p1r").getValue().toString();
            }
            if (data.has("p2b")) {
                outer.team2Balls = data.get("p2b").getValue().toString();
            }
            if (data.has("p2r")) {
                outer.team2Runs = data.get("p2r").getValue().toString();
            }
            if (data.has("p14")) {
                outer.player1Fours = data.get("p14").getValue().toString();
            }
            if (data.has("p24")) {
                outer.player2Fours = data.get("p24").getValue().toString();
            }
            if (data.has("p16")) {
                outer.player1Sixes = data.get("p16").getValue().toString();
            }
            if (data.has("p26")) {
                outer.player2Sixes = data.get("p26").getValue().toString();
            }
            if (data.has("rb")) {
                outer.requiredBalls = data.get("rb").getValue().toString();
            }
            if (data.has("s")) {
                outer.currentScore = data.get("s").getValue().toString();
            }
            if (data.has("w")) {
                outer.wicketsLost = data.get("w").getValue().toString();
            }
            // updateBallViews runs only if every read above succeeded. Any exception it throws,
            // such as one from a non-numeric required-runs value, is dropped.
            outer.updateBallViews();
        } catch (Exception ignored) {

        }
        // The session panel reads p1's balls and score too, so it is redrawn here on its own guard.
        try {
            outer.updateSessionViews();
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onError(FetchError error) {

    }
}
