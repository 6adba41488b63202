/*
 * Applies each live p2 update. Commentary, run rate, status, session overs, innings flag, last
 * wicket, team names, banner text and powerplay flag are copied into the fragment, then the info
 * views and the session panel are redrawn. "c" is read without a presence check. Other keys keep
 * their previous value when absent, and "rt2" is read only for match type 1.
 */
package unnamed;

final class ScoreP2Listener implements ResultListener {
    private final LiveMatchFragment outer;

    ScoreP2Listener(LiveMatchFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(JsonNode data) {
        try {
            outer.commentary = data.get("c").getValue().toString();
            if (data.has("rt")) {
                outer.runRate = data.get("rt").getValue().toString();
            }
            if (data.has("st")) {
                outer.status = data.get("st").getValue().toString();
            }
            if (data.has("so")) {
                outer.sessionOvers = data.get("so").getValue().toString();
            }
            if (data.has("c2")) {
                outer.commentary2 = data.get("c2").getValue().toString();
            }
            if (data.has("i")) {
                outer.inningsFlag = data.get("i").getValue().toString();
            }
            if (data.has("lw")) {
                outer.lastWicket = data.get("lw").getValue().toString();
            }
            if (data.has("p1")) {
                outer.team1Name = data.get("p1").getValue().toString();
            }
            if (data.has("p2")) {
                outer.team2Name = data.get("p2").getValue().toString();
            }
            if (data.has("b")) {
                outer.bannerText = data.get("b").getValue().toString();
            }
            if (data.has("pp")) {
                outer.powerplayFlag = data.get("pp").getValue().toString();
            }
            if (outer.type == 1) {
                if (data.has("rt2")) {
                    outer.matchTypeText = data.get("rt2").getValue().toString();
                }
            }
            // Any exception from the reads above or from updateInfoViews is dropped, so fields set
            // before it keep their new values.
            outer.updateInfoViews();
        } catch (Exception ignored) {

        }
        // The session panel reads p2's session overs too, so it is redrawn here on its own guard.
        try {
            outer.updateSessionViews();
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onError(FetchError error) {

    }
}
