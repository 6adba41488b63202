/*
 * Drives the home screen's match list under Robolectric against the data server that TestData
 * starts before each test. Setup builds HomeActivity through its full lifecycle, waits for the
 * loads, then keeps the MatchesFragment found under tag "1". Each test then reads that fragment's
 * adapter, its matchesBySeries map or its counters. listText renders every group and non-ad card
 * into one newline-separated string, so assertions can match whole runs of card text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;

import com.tallero.cricketline.cricketapp.livescoreline.Activities.HomeActivity;
import com.tallero.cricketline.cricketapp.livescoreline.Activities.NewLiveMatchActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private HomeActivity home;
    private MatchesFragment matches;

    @Before
    public void startApp() throws Exception {
        TestData.start();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Gives the list's requests, including the team and series lookups, 5000 ms to finish
        // before any test looks at the fragment.
        TestData.run(5000);
        matches = (MatchesFragment) home.getSupportFragmentManager().findFragmentByTag("1");
    }

    /** Every group and card of the list, drawn by the adapter the way the list draws it. */
    private String listText() {
        MatchesFragment.MatchListAdapter adapter = matches.adapter;
        // A throwaway parent lets the adapter inflate row views without touching the real list.
        FrameLayout parent = new FrameLayout(home);
        StringBuilder text = new StringBuilder();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Groups are drawn as expanded, so every card's text is collected whatever the list's
            // own expansion state is.
            text.append(TestData.texts(adapter.getGroupView(g, true, null, parent)));
            for (int c = 0; c < adapter.getChildrenCount(g); c++)
                if (adapter.getChildType(g, c) != matches.childTypeAd)
                    text.append(TestData.texts(adapter.getChildView(g, c, false, null, parent)));
        }
        return text.toString();
    }

    @Test
    public void theListShowsEachSeriesAndEveryKindOfCard() {
        // In the chase card, 35.2 overs are 212 of 300 balls, which leaves 88. The target is 289 +
        // 1 = 290, so 110 runs are needed, and 110 × 6 / 88 gives the 7.50 rate.
        String text = listText();
        assertTrue(text.contains("India tour of Australia 2026-27"));
        assertTrue(text.contains("England tour of New Zealand 2026-27"));
        // limited-overs chase: required runs, balls and rate
        assertTrue(text.contains("289-7\n50.0\nAUS\n180-4*\n35.2\n110 runs needed in 88 balls\nRR : 7.50"));
        // finished limited-overs match, won batting second
        assertTrue(text.contains("Sydney Sixers won by 6 wickets"));
        // live multi-day match in its third innings, and a finished one won by an innings
        assertTrue(text.contains("1st Test, Test, Day 3"));
        assertTrue(text.contains("Australia lead by 178 runs"));
        assertTrue(text.contains("New Zealand won by an innings and 60 runs"));
        // upcoming match and the upcoming-series group at the end
        assertTrue(text.contains("Match starts at 20 Jan, 02:00 PM"));
        assertTrue(text.contains("Upcoming\n"));
        // endsWith pins the upcoming-series group as the very last group, with each series
        // followed by its three link rows.
        assertTrue(text.endsWith("UPCOMING SERIES\nIndia tour of Australia 2026-27\nMATCHES\nSQUADS\nPOINT TABLE\nBig Bash League 2026-27\nMATCHES\nSQUADS\nPOINT TABLE\n"));
    }

    @Test
    public void liveMatchesComeFirstInTheirGroup() {
        MatchInfo first = matches.matchesBySeries.get("Big Bash League 2026-27").get(0);
        assertEquals("m3", first.key);
        for (MatchInfo match : matches.matchesBySeries.get("India tour of Australia 2026-27"))
            assertEquals("1", match.state);
    }

    @Test
    public void aCardOpensTheLiveMatchScreenWithItsExtras() {
        MatchesFragment.MatchListAdapter adapter = matches.adapter;
        // Group 0, card 0 holds m2. Type 0 is the value the live-screen tests also use for
        // limited-overs matches, against 1 for multi-day ones.
        adapter.getChildView(0, 0, false, null, new FrameLayout(home)).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(NewLiveMatchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("m2", started.getStringExtra("key"));
        assertEquals(0, started.getIntExtra("type", -1));
        assertEquals("IND", started.getStringExtra("team1"));
        assertEquals("Australia", started.getStringExtra("team2_full"));
        assertEquals("1", started.getStringExtra("status"));
    }

    @Test
    public void missingTeamsAndSeriesAreFetchedIntoTheCachesAndTheListRebuilt() {
        // These entries come from the team and series lookups. pendingRequests back at 0 and three
        // series groups show the list was rebuilt once every lookup answered.
        assertEquals("New Zealand", home.getSharedPreferences("teams", 0).getString("t104_name", null));
        assertEquals("http://127.0.0.1:18080/flags/NZ.png", home.getSharedPreferences("teams", 0).getString("t104_flag", null));
        assertEquals("Big Bash League 2026-27", home.getSharedPreferences("series", 0).getString("s202", null));
        assertEquals(0, matches.pendingRequests);
        assertEquals(3, matches.matchesBySeries.size());
    }

    @Test
    public void aTeamThatCannotBeFoundStillLetsTheListRebuild() throws Exception {
        // The m9 match names team t999, which the server cannot find. The wait only ends if the
        // failed lookup still brings pendingRequests back to 0 and the card appears.
        File match = new File(TestData.start(), "db/liveMatches2/m9.json");
        Files.write(match.toPath(), ("{\"a\": \"2027-01-05 09:00\", \"b\": \"t999\", \"c\": \"t102\", \"d\": \"1\", \"e\": \"9th ODI\","
                + " \"f\": \"9\", \"g\": \"\", \"h\": \"\", \"i\": \"\", \"j\": \"\", \"k\": \"\", \"l\": \"\", \"m\": \"\", \"n\": \"3\","
                + " \"o\": \"\", \"p\": \"\", \"q\": \"^s201\"}").getBytes("UTF-8"));
        try {
            TestData.await(() -> listText().contains("9th ODI") && matches.pendingRequests == 0);
        } finally {
            // Deleted even when the wait fails, so the extra match does not reach later tests.
            Files.delete(match.toPath());
        }
    }

    @Test
    public void aCollapsedGroupIsSavedAndTheUpcomingGroupCannotBeCollapsed() {
        matches.listView.collapseGroup(0);
        // The group is drawn again as collapsed after collapseGroup, and the stored preference is
        // checked after that draw.
        matches.adapter.getGroupView(0, false, null, new FrameLayout(home));
        // With a default of true, a missing key fails the check, so only a stored false passes.
        assertFalse(home.getSharedPreferences("series", 0).getBoolean("India tour of Australia 2026-27", true));
        int upcoming = matches.adapter.getGroupCount() - 1;
        // Returning true consumes the click, which stops ExpandableListView from collapsing the
        // group. The last group gets true, while group 0 gets false, so its clicks still work.
        assertTrue(matches.new BlockLastGroupClickListener().onGroupClick(matches.listView, null, upcoming, 0));
        assertFalse(matches.new BlockLastGroupClickListener().onGroupClick(matches.listView, null, 0, 0));
    }

    @Test
    public void theListIsClearedAfterTenHoursAway() throws Exception {
        // 36000001 ms is ten hours (10 × 3600 × 1000 = 36000000) plus one, so the last load now
        // lies just past the limit.
        matches.lastLoadTime -= 36000001L;
        matches.onPause();
        matches.onResume();
        // The pause–resume pair makes the fragment check the age. dataLoaded is false right after,
        // and 3000 ms later the list has reloaded without opening any other screen.
        assertFalse(matches.dataLoaded);
        TestData.run(3000);
        assertTrue(matches.dataLoaded);
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
