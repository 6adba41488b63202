/*
 * Applies each live p0 update to the fragment's score and session fields and then redraws the
 * session panel. "r" is read without a presence check. Every other key is copied only when
 * present, so an update that lacks a key keeps the previous value. The first-innings keys are read
 * only when the match type is 1.
 */
package unnamed;

final class ScoreP0Listener implements ResultListener {
    private final LiveMatchFragment outer;

    ScoreP0Listener(LiveMatchFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(JsonNode data) {
        try {
            outer.score1 = data.get("r").getValue().toString();
            if (data.has("r2")) {
                outer.score2 = data.get("r2").getValue().toString();
            }
            if (data.has("sn")) {
                outer.sessionRuns = data.get("sn").getValue().toString();
            }
            if (data.has("sn2")) {
                outer.sessionWickets = data.get("sn2").getValue().toString();
            }
            if (data.has("s_mi")) {
                outer.sessionMin = data.get("s_mi").getValue().toString();
            }
            if (data.has("s_mx")) {
                outer.sessionMax = data.get("s_mx").getValue().toString();
            }
            if (data.has("s_o")) {
                outer.sessionOpen = data.get("s_o").getValue().toString();
            }
            if (outer.type == 1) {
                if (data.has("rT")) {
                    outer.firstInningsRuns = data.get("rT").getValue().toString();
                }
                if (data.has("rT2")) {
                    outer.firstInningsRuns2 = data.get("rT2").getValue().toString();
                }
                if (data.has("rD")) {
                    outer.firstInningsDetail = data.get("rD").getValue().toString();
                }
                if (data.has("rD2")) {
                    outer.firstInningsDetail2 = data.get("rD2").getValue().toString();
                }
            }
            // Any exception here is dropped, including a number that updateSessionViews cannot
            // parse. Fields assigned before it keep their new values, and the panel is not fully
            // redrawn.
            outer.updateSessionViews();
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onError(FetchError error) {

    }
}
