/*
 * Plain JUnit checks, without Robolectric, of MatchFormatter's static helpers. They cover decoding
 * the numeric state code, splitting score entries, converting overs to balls and back, and
 * building start, result, series and subtitle lines with team-name placeholders.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MatchFormatterTest {
    @Test
    public void theStateCodeGivesStateFormatAndBallLimit() {
        // 31 = day 3 (31 / 12 + 1), Test (31 % 12 / 3 = 2), live (31 % 3 = 1)
        assertEquals("1", MatchFormatter.matchState("31"));
        assertEquals("1", MatchFormatter.getType("31"));
        assertEquals("0", MatchFormatter.ballsPerInnings("31"));
        // Code 0 gives state 0, and code 11 gives state 2 as 11 % 3. The limits of 300 and 60
        // balls are 50 and 10 overs, while a Test has no limit and gives "0".
        assertEquals("0", MatchFormatter.matchState("0"));
        assertEquals("0", MatchFormatter.getType("4"));
        assertEquals("300", MatchFormatter.ballsPerInnings("4"));
        assertEquals("2", MatchFormatter.matchState("11"));
        assertEquals("60", MatchFormatter.ballsPerInnings("11"));
    }

    @Test
    public void scoreEntriesSplitIntoRunsWicketsSuffixAndOvers() {
        // "245/6d 80.3" splits at the slash into runs and wickets. The letter after the wickets
        // becomes the suffix with a leading space, and the text after the space is the overs.
        assertEquals("245", MatchFormatter.runsOf("245/6d 80.3"));
        assertEquals(6, MatchFormatter.wicketCount("245/6d 80.3"));
        assertEquals(" d", MatchFormatter.inningsSuffix("245/6d 80.3"));
        assertEquals("80.3", MatchFormatter.oversText("245/6d 80.3"));
        assertEquals(10, MatchFormatter.wicketCount("210/10 70.2"));
        assertEquals("", MatchFormatter.inningsSuffix("210/10 70.2"));
        // nothing batted yet
        assertEquals("0", MatchFormatter.runsOf(""));
        assertEquals(0, MatchFormatter.wicketCount(""));
        assertEquals("0", MatchFormatter.oversText(""));
    }

    @Test
    public void oversConvertToBallsAndBack() {
        // The digit after the point counts balls, so 19.4 is 19 × 6 + 4 = 118. Going back, 118 / 6
        // = 19 remainder 4.
        assertEquals(118, MatchFormatter.toBalls("19.4"));
        assertEquals(120, MatchFormatter.toBalls("20"));
        assertEquals(0, MatchFormatter.toBalls("0"));
        assertEquals("19.4", MatchFormatter.formatOvers(118));
        assertEquals("0.0", MatchFormatter.formatOvers(0));
    }

    @Test
    public void titlesSubtitlesAndSeriesLabels() {
        assertNotNull(MatchFormatter.parseStartDate("2027-01-20 14:00"));
        // Only text of the exact "yyyy-MM-dd HH:mm" shape parses. Other text, or extra trailing
        // words, gives null.
        assertNull(MatchFormatter.parseStartDate("Rain stops play"));
        assertNull(MatchFormatter.parseStartDate("2027-01-20 14:00 local"));
        assertEquals("Match starts at 20 Jan, 02:00 PM", MatchFormatter.buildResultLine("2027-01-20 14:00", "A", "B"));
        // $1 and $2 stand for the first and second team names, and the leading ! is kept as it is.
        assertEquals("!India need 10 runs", MatchFormatter.buildResultLine("!$1 need 10 runs", "India", "Australia"));
        assertEquals("Australia v India", MatchFormatter.buildSeriesLabel("$2 v $1", "India", "Australia"));
        assertEquals("2nd ODI, ODI", MatchFormatter.buildSubtitle("2nd ODI", "4", ""));
        // 48 balls make the 8 overs in the subtitle.
        assertEquals("T20 (8 overs)", MatchFormatter.buildSubtitle("", "1", "48"));
    }
}
