/*
 * Turns the compact entries of a match record into the texts and counts a match card shows. Each
 * state-code helper parses the code afresh, and format indexes FORMATS and BALL_LIMITS, which
 * share one order. The score helpers split a score on whitespace into its runs/wickets part and
 * its overs part, and toBalls and formatOvers convert between overs text and ball counts. All
 * methods are static and keep no state.
 */
package unnamed;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the compact entries of a liveMatches2 match (README, "Data files"). The n entry is a state
 * code: code % 3 is the state (0 upcoming, 1 live, 2 finished), code % 12 / 3 the format (0 T20,
 * 1 ODI, 2 Test, 3 T10) and code / 12 + 1 the day. A score entry reads "runs/wickets overs", with
 * letters after the wickets for a declared innings, so "245/6d 80.3" is 245 for 6 declared in
 * 80.3 overs.
 */
final class MatchFormatter {
    private static final String[] FORMATS = {"T20", "ODI", "Test", "T10"};
    /**
     * Balls per innings in FORMATS order: 20, 50 and 10 overs of six balls each, with 0 for Test,
     * which has no limit.
     */
    private static final int[] BALL_LIMITS = {120, 300, 0, 60};

    /** The a entry as a start time "yyyy-MM-dd HH:mm", or null when it holds a text. */
    static Date parseStartDate(String startOrResult) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        // Non-lenient parsing rejects out-of-range fields, such as month 13, instead of rolling
        // them over into the next unit.
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(startOrResult.trim(), position);
        // parse stops at the first character it cannot use. The index must reach the end, so a
        // text that only begins like a date is not taken as a start time.
        return position.getIndex() == startOrResult.trim().length() ? date : null;
    }

    /** The card's result line: the start time of an upcoming match, else the a text. */
    static String buildResultLine(String startOrResult, String team1Name, String team2Name) {
        Date start = parseStartDate(startOrResult);
        if (start != null)
            return "Match starts at " + new SimpleDateFormat("dd MMM, hh:mm a", Locale.ENGLISH).format(start);
        return withTeams(startOrResult, team1Name, team2Name);
    }

    /** The series label from the q entry. */
    static String buildSeriesLabel(String seriesEntry, String team1Name, String team2Name) {
        return withTeams(seriesEntry, team1Name, team2Name);
    }

    /** $1 and $2 in a text stand for the two team names. */
    private static String withTeams(String text, String team1Name, String team2Name) {
        return text.replace("$1", team1Name).replace("$2", team2Name);
    }

    /** The card's subtitle: the e entry and the format, with the overs of a reduced match. */
    static String buildSubtitle(String description, String stateCode, String reducedBalls) {
        String format = FORMATS[format(stateCode)];
        // An empty or blank description leaves just the format, with no leading comma.
        String subtitle = description.trim().equals("") ? format : description + ", " + format;
        if (!reducedBalls.trim().equals(""))
            subtitle += " (" + Integer.parseInt(reducedBalls.trim()) / 6 + " overs)";
        return subtitle;
    }

    /** The balls of one innings in the match's format, "0" for a multi-day match. */
    static String ballsPerInnings(String stateCode) {
        return "" + BALL_LIMITS[format(stateCode)];
    }

    /** "0" for limited overs, "1" for a multi-day match. */
    static String getType(String stateCode) {
        return format(stateCode) == 2 ? "1" : "0";
    }

    /** "0" upcoming, "1" live, "2" finished. */
    static String matchState(String stateCode) {
        // Code 14 gives 14 % 3 = 2, finished.
        return "" + Integer.parseInt(stateCode.trim()) % 3;
    }

    private static int format(String stateCode) {
        // Code 14 gives 14 % 12 = 2 and 2 / 3 = 0, T20. Code 7 gives 7 % 12 = 7 and 7 / 3 = 2,
        // Test.
        return Integer.parseInt(stateCode.trim()) % 12 / 3;
    }

    static String runsOf(String score) {
        String runs = firstPart(score).split("/")[0];
        // An empty score, or one that starts with "/", gives "0" runs.
        return runs.equals("") ? "0" : runs;
    }

    /** 10 means all out. */
    static int wicketCount(String score) {
        String[] parts = firstPart(score).split("/");
        // Non-digits are stripped, so the letters in "6d" do not break parseInt. A score with no
        // slash, such as "245", gives 0 wickets.
        String wickets = parts.length < 2 ? "" : parts[1].replaceAll("\\D", "");
        return wickets.equals("") ? 0 : Integer.parseInt(wickets);
    }

    /** " d" for a declared innings ("245/6d"), else "". */
    static String inningsSuffix(String score) {
        String[] parts = firstPart(score).split("/");
        // Keeps only the non-digits of the wickets part: "6d" leaves "d", which is returned as "
        // d".
        String letters = parts.length < 2 ? "" : parts[1].replaceAll("\\d", "");
        return letters.equals("") ? "" : " " + letters;
    }

    static String oversText(String score) {
        String[] parts = score.trim().split("\\s+");
        // A score with no overs part, such as "245/6", gives "0".
        return parts.length < 2 ? "0" : parts[1];
    }

    /** Overs text to a ball count: "19.4" gives 118. */
    static int toBalls(String overs) {
        String[] parts = overs.trim().split("\\.");
        // An empty whole part, as in ".4", counts as zero overs, so ".4" gives 4 balls.
        int balls = parts[0].equals("") ? 0 : Integer.parseInt(parts[0]) * 6;
        return parts.length > 1 ? balls + Integer.parseInt(parts[1]) : balls;
    }

    /** A ball count to "overs.balls": 118 gives "19.4". */
    static String formatOvers(int balls) {
        // A count of whole overs keeps its ".0": 60 gives "10.0".
        return balls / 6 + "." + balls % 6;
    }

    private static String firstPart(String score) {
        return score.trim().split("\\s+")[0];
    }
}
