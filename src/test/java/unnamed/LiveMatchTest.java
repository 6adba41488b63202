/*
 * Opens NewLiveMatchActivity under Robolectric with the extras the home list sends, then checks
 * what its tabs show from match files that TestData serves under db/sV1/<key>. A test changes a
 * match by rewriting its p0, p1 or p2 file and waits for the screen to show the new value. A
 * finally block then puts the saved text back, so later tests see the starting data. page finds a
 * tab's fragment by class, and text reads one TextView. spokenList returns everything the last
 * text-to-speech instance said, which is how speech is checked.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tallero.cricketline.cricketapp.livescoreline.Activities.NewLiveMatchActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveMatchTest {
    private File data;

    @Before
    public void setUp() throws Exception {
        // Kept so write can resolve match files against the served directory.
        data = TestData.start();
    }

    /** Opened the way the home list opens it. */
    private NewLiveMatchActivity open(String key, int type, String status) throws Exception {
        // Team names and flags are fixed, so only key, type and status vary. Type 0 is used for
        // the limited-overs match m2 and type 1 for the multi-day match m4.
        NewLiveMatchActivity screen = Robolectric.buildActivity(NewLiveMatchActivity.class, new Intent()
                .putExtra("key", key).putExtra("type", type).putExtra("team1", "IND").putExtra("team2", "AUS")
                .putExtra("team1_full", "India").putExtra("team2_full", "Australia").putExtra("flag1", "")
                .putExtra("flag2", "").putExtra("status", status).putExtra("adsVisibility", false)).setup().get();
        // Gives the first fetches 2500 ms to reach the screen before the caller reads it.
        TestData.run(2500);
        return screen;
    }

    private static <T extends Fragment> T page(NewLiveMatchActivity screen, Class<T> type) {
        // Returns the first fragment of the class. The AssertionError names the class, so a tab
        // that was never created fails plainly.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return type.cast(fragment);
        throw new AssertionError(type.getSimpleName());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static java.util.List<String> spokenList() {
        // Reads the shadow of the most recent TextToSpeech instance, so it sees only the speech of
        // the screen created last.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }

    private void writeP1(String key, String json) throws Exception {
        write(key, "p1", json);
    }

    private void write(String key, String part, String json) throws Exception {
        // Files.write does not create folders, so the match's folder must already exist. The
        // screen notices the overwritten file through its subscription.
        Files.write(new File(data, "db/sV1/" + key + "/" + part + ".json").toPath(), json.getBytes("UTF-8"));
    }

    @Test
    public void theLiveTabShowsTheScoreFromP0P1P2AndSpeaksTheBall() throws Exception {
        NewLiveMatchActivity screen = open("m2", 0, "1");
        // Status "1" makes the pager open on tab 1, the live tab. Status "0" opens tab 0, as the
        // info test shows.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.matchPager)).getCurrentItem());
        View live = page(screen, LiveMatchFragment.class).getView();
        assertEquals("2ND ODI, INDIA TOUR OF AUSTRALIA", text(live, R.id.textMatchTitle));
        assertEquals("IND 289/7 (50.0)", text(live, R.id.team1));
        assertEquals("180/4", text(live, R.id.textCurrentTeamName));
        assertEquals("35.2 OVERS", text(live, R.id.overCount));
        // 180 runs from 35.2 overs, that is 212 balls, give 180 × 6 / 212 = 5.094, shown to two
        // decimals as 5.09.
        assertEquals("5.09", text(live, R.id.runRate));
        assertEquals("Jack Hollis *", text(live, R.id.txt1p1));
        assertEquals("83.33", text(live, R.id.team1RunRate));
        assertEquals("Good length ball driven through covers for four", text(live, R.id.view0a));
        assertEquals(View.GONE, live.findViewById(R.id.pow).getVisibility());
        // the ball in Hindi (the default), then the session figures once
        assertTrue(spokenList().contains("और ये चोका"));
        assertEquals("215", spokenList().get(spokenList().size() - 1));
        // the chase line once p2 has said it is the second innings and the next ball arrives
        String p1 = new String(Files.readAllBytes(new File(data, "db/sV1/m2/p1.json").toPath()), "UTF-8");
        try {
            // Dropping the leading ball changes the current-ball slot, and the wait uses that as
            // proof the new p1 was handled.
            writeP1("m2", p1.replace("1 4 0 W 2 4", "4 0 W 2 4"));
            TestData.await(() -> "4 0 W 2 4".equals(text(live, R.id.currentBallSlot)));
            // These are the same 110 runs in 88 balls as on the home card. 110 × 6 / 88 = 7.5,
            // shown here without a trailing zero.
            assertEquals("Need 110 runs on 88 balls.", text(live, R.id.txtReqdRuns));
            assertEquals("7.5", text(live, R.id.reqdRunRate));
        } finally {
            writeP1("m2", p1);
        }
    }

    @Test
    public void aP1ChangeReachesTheScreenThroughTheSubscriptionAndOversAreSpokenOnce() throws Exception {
        String p1 = new String(Files.readAllBytes(new File(data, "db/sV1/m2/p1.json").toPath()), "UTF-8");
        try {
            NewLiveMatchActivity screen = open("m2", 0, "1");
            View live = page(screen, LiveMatchFragment.class).getView();
            // Clicking lang1 stores false under "lang" in the "speech" preferences, and the over
            // summary below is then spoken in English.
            live.findViewById(R.id.lang1).performClick();
            assertEquals(false, screen.getSharedPreferences("speech", 0).getBoolean("lang", true));
            // cb set to OVER marks a finished over. 216 balls make 36.0 overs, and the score rises
            // to 186.
            writeP1("m2", p1.replace("\"cb\": \"4\"", "\"cb\": \"OVER\"").replace("\"bd\": \"212\"", "\"bd\": \"216\"").replace("\"s\": \"180\"", "\"s\": \"186\""));
            TestData.await(() -> "186/4".equals(text(live, R.id.textCurrentTeamName)));
            assertEquals("36.0 OVERS", text(live, R.id.overCount));
            assertTrue(spokenList().contains("186 runs for 4 wickets"));
            // Recorded so the repeated update below can be shown to add nothing.
            int spokenCount = spokenList().size();
            // Same over marker and ball count with a different score. The spoken list must not
            // grow, so an over is announced only once even when its data arrives again.
            writeP1("m2", p1.replace("\"cb\": \"4\"", "\"cb\": \"OVER\"").replace("\"bd\": \"212\"", "\"bd\": \"216\"").replace("\"s\": \"180\"", "\"s\": \"187\""));
            TestData.await(() -> "187/4".equals(text(live, R.id.textCurrentTeamName)));
            assertEquals(spokenCount, spokenList().size());
        } finally {
            writeP1("m2", p1);
        }
    }

    @Test
    public void theSessionFiguresShowWhenP1AndP2ComeAfterP0AndFollowABall() throws Exception {
        String p1 = new String(Files.readAllBytes(new File(data, "db/sV1/m2/p1.json").toPath()), "UTF-8");
        String p2 = new String(Files.readAllBytes(new File(data, "db/sV1/m2/p2.json").toPath()), "UTF-8");
        try {
            // The literal null empties p1 and p2, so the screen opens with p0 alone, and runs
            // still shows 212.
            writeP1("m2", "null");
            write("m2", "p2", "null");
            View live = page(open("m2", 0, "1"), LiveMatchFragment.class).getView();
            assertEquals("212", text(live, R.id.runs));
            writeP1("m2", p1);
            write("m2", "p2", p2);
            // Restoring p1 and p2 after p0 fills the session figures, and the wait watches
            // ballsLeft reach 28.
            TestData.await(() -> "28".equals(text(live, R.id.ballsLeft)));
            assertEquals("35", text(live, R.id.wicketsLost));
            // Two more balls (212 to 214) and two more runs take both figures down by two, to 26
            // and 33.
            writeP1("m2", p1.replace("\"bd\": \"212\"", "\"bd\": \"214\"").replace("\"s\": \"180\"", "\"s\": \"182\""));
            TestData.await(() -> "26".equals(text(live, R.id.ballsLeft)));
            assertEquals("33", text(live, R.id.wicketsLost));
        } finally {
            writeP1("m2", p1);
            write("m2", "p2", p2);
        }
    }

    @Test
    public void aMultiDayMatchHidesTheChaseLineAndDashesAnEmptySession() throws Exception {
        NewLiveMatchActivity screen = open("m4", 1, "1");
        View live = page(screen, LiveMatchFragment.class).getView();
        // m4 opened with type 1: the chase row is hidden and the first-innings row i1 shows 410.
        assertEquals(View.GONE, live.findViewById(R.id.cllReqdRuns).getVisibility());
        assertEquals(View.VISIBLE, live.findViewById(R.id.i1).getVisibility());
        assertEquals("410", text(live, R.id.team1i1));
        // the next session update, once the ball data is there
        String p0 = new String(Files.readAllBytes(new File(data, "db/sV1/m4/p0.json").toPath()), "UTF-8");
        try {
            // A one-run change in p0 forces a session update. The session is empty, so both runs
            // and ballsLeft must show a dash.
            write("m4", "p0", p0.replace("AUS 410 & 120/2", "AUS 410 & 121/2"));
            TestData.await(() -> "AUS 410 & 121/2".equals(text(live, R.id.team1)));
            assertEquals("-", text(live, R.id.runs));
            assertEquals("-", text(live, R.id.ballsLeft));
        } finally {
            write("m4", "p0", p0);
        }
        // Checked after the restore: the session list stays hidden for the whole multi-day match.
        assertEquals(View.GONE, live.findViewById(R.id.rvSession).getVisibility());
        assertEquals("Test match", text(live, R.id.matchType));
    }

    @Test
    public void noBallsFacedGivesADashForTheStrikeRate() throws Exception {
        String p1 = new String(Files.readAllBytes(new File(data, "db/sV1/m2/p1.json").toPath()), "UTF-8");
        try {
            // With p1b set to 0, no balls have been faced, so the strike rate in team2RunRate must
            // show a dash instead of a number.
            writeP1("m2", p1.replace("\"p1b\": \"70\"", "\"p1b\": \"0\""));
            View live = page(open("m2", 0, "1"), LiveMatchFragment.class).getView();
            assertEquals("-", text(live, R.id.team2RunRate));
        } finally {
            writeP1("m2", p1);
        }
    }

    @Test
    public void theMatchInfoTabListsTheInfoRows() throws Exception {
        NewLiveMatchActivity screen = open("m2", 0, "0");
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.matchPager)).getCurrentItem());
        String info = TestData.texts(page(screen, MatchInfoFragment.class).getView());
        // The rows must start with both teams around VS, then Match, Series and Venue in that
        // order.
        assertTrue(info, info.startsWith("IND\nIndia\nVS\nAUS\nAustralia\nMatch\n2nd ODI\nSeries\nIndia tour of Australia 2026-27\nVenue\nAdelaide Oval"));
    }

    @Test
    public void theScorecardShowsEachInningsWithTheLatestExpanded() throws Exception {
        NewLiveMatchActivity screen = open("m4", 1, "1");
        ((ViewPager) screen.findViewById(R.id.matchPager)).setCurrentItem(2);
        // Besides moving the pager to tab 2, the fragment is told it is visible, then given 2000
        // ms for its data.
        page(screen, ScorecardFragment.class).setUserVisibleHint(true);
        TestData.run(2000);
        ExpandableListView list = page(screen, ScorecardFragment.class).getView().findViewById(R.id.expandable_list_view);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        StringBuilder text = new StringBuilder();
        FrameLayout parent = new FrameLayout(screen);
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Groups are drawn with their real expansion state, so a header that differs when
            // expanded is captured as shown.
            text.append(TestData.texts(adapter.getGroupView(g, list.isGroupExpanded(g), null, parent)));
            for (int c = 0; c < adapter.getChildrenCount(g); c++)
                text.append(TestData.texts(adapter.getChildView(g, c, false, null, parent)));
        }
        assertTrue(text.toString(), text.toString().contains("Australia\nTotal: 410 (120.3)"));
        assertTrue(text.toString().contains("Rohan Mehta\n118\n180\n12\n0"));
        assertTrue(text.toString().contains("Jack Hollis"));
        assertTrue(text.toString().contains("Australia\nTotal: 120/2 (35.0)"));
        // The second-last group must be expanded and group 0 collapsed.
        assertTrue(list.isGroupExpanded(adapter.getGroupCount() - 2));
        assertTrue(!list.isGroupExpanded(0));
    }

    @Test
    public void theLiveTabOpensWithoutAMatchTitle() throws Exception {
        NewLiveMatchActivity screen = open("m2", 0, "1");
        // The static title is cleared, so the new LiveMatchFragment has to obtain the title
        // itself. commitNow attaches it at once, so its view exists when the title is read 1000 ms
        // later.
        NewLiveMatchActivity.matchTitle = null;
        LiveMatchFragment live = new LiveMatchFragment();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, live).commitNow();
        TestData.run(1000);
        assertEquals("2ND ODI, INDIA TOUR OF AUSTRALIA", text(live.getView(), R.id.textMatchTitle));
    }

    @Test
    public void aFailedTitleRequestToasts() throws Exception {
        // With the server stopped, the title request fails and must show the connection-error
        // toast. The server is restarted in finally so later tests have it.
        TestData.stop();
        try {
            open("m2", 0, "1");
        } finally {
            TestData.start();
        }
        assertTrue(ShadowToast.showedToast("Internet connection error!!"));
    }

    @Test
    public void backGoesToTheHomeScreen() throws Exception {
        NewLiveMatchActivity screen = open("m2", 0, "1");
        // Back must finish the screen and also start HomeActivity.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals("com.tallero.cricketline.cricketapp.livescoreline.Activities.HomeActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
