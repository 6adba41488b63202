/*
 * Covers the stats tab of the home screen and the player and team ranking screens it opens, all
 * fed by the local data server. setUp starts the server, builds the home activity and pumps the
 * looper once; openStats then selects the stats item and looks the fragment up by tag "4". Tests
 * read fragment fields directly, such as panel state, the error view, the lists and the tab
 * buttons. Paging is driven by fetching the ListView's private mOnScrollListener through
 * reflection and sending scroll events by hand. One test edits a stub file in the served folder
 * and restores it in a finally block, so later tests see the original data.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.tallero.cricketline.cricketapp.livescoreline.Activities.HomeActivity;
import com.tallero.cricketline.cricketapp.livescoreline.Activities.MensTeamRanking;
import com.tallero.cricketline.cricketapp.livescoreline.Activities.PlayerRankings;
import com.tallero.cricketline.cricketapp.livescoreline.Activities.WomensTeamRanking;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RankingsTest {
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        TestData.start();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Half a second lets the home screen's first requests settle before a test switches tabs.
        TestData.run(500);
    }

    private RankingsHomeFragment openStats() throws Exception {
        ((BottomNavigationView) home.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.stats);
        // Two seconds cover the several ranking requests the stats cards wait on.
        TestData.run(2000);
        return (RankingsHomeFragment) home.getSupportFragmentManager().findFragmentByTag("4");
    }

    @Test
    public void theHomeCardsShowTheSummaryAndOpenTheirRankings() throws Exception {
        RankingsHomeFragment stats = openStats();
        String text = TestData.texts(stats.getView());
        // TestData.texts lists views in tree order, so each substring checks both the card's
        // label, name and detail and their order; the ad line shows the native ad was filled in.
        assertTrue(text.contains("TEST\nIndia\nRating: 121"));
        assertTrue(text.contains("BATTING\nRohan Mehta\nIndia"));
        assertTrue(text.contains("ALL-ROUNDER\nAmy Dale\nAustralia"));
        assertTrue(text.contains("Test ad advertiser"));

        stats.getView().findViewById(R.id.rankedBowlerCardOdi).performClick();
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerRankings.class.getName(), player.getComponent().getClassName());
        // The extras are joined with spaces so one assertion checks all four; the ODI bowler card
        // must carry category player, gender men, type odi and play bowling.
        assertEquals("player men odi bowling", player.getStringExtra("category") + " " + player.getStringExtra("gender") + " "
                + player.getStringExtra("type") + " " + player.getStringExtra("play"));

        stats.getView().findViewById(R.id.ratingTOdi).performClick();
        Intent team = shadowOf(home).getNextStartedActivity();
        assertEquals(MensTeamRanking.class.getName(), team.getComponent().getClassName());
        // The view with id ratingTOdi is expected to start the men's team table with type t20,
        // whatever its id suggests.
        assertEquals("team men t20", team.getStringExtra("category") + " " + team.getStringExtra("gender") + " " + team.getStringExtra("type"));

        stats.getView().findViewById(R.id.tv_wteam_rating_img).performClick();
        assertEquals(WomensTeamRanking.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRankingsScreenOpenedWithAdsOnShowsItsBanner() throws Exception {
        openStats().getView().findViewById(R.id.ratingTOdi).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        // Opened from the home screen, the extra is true, so the built ranking screen must make
        // its ad view visible after a second of looper time.
        assertTrue(started.getBooleanExtra("adsVisibility", false));
        MensTeamRanking men = Robolectric.buildActivity(MensTeamRanking.class, started).setup().get();
        TestData.run(1000);
        assertEquals(View.VISIBLE, men.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void thePanelsOpenWithTheDataAndToggle() throws Exception {
        RankingsHomeFragment stats = openStats();
        // State 0 goes with a visible panel and 1 with a hidden one; the toggle needs looper time,
        // while tapping layout_top_ranks reopens the panel at once.
        assertEquals(0, stats.firstPanelState);
        assertEquals(View.VISIBLE, stats.firstPanelContainer.getVisibility());
        stats.firstToggleButton.performClick();
        TestData.run(1000);
        assertEquals(1, stats.firstPanelState);
        assertEquals(View.GONE, stats.firstPanelContainer.getVisibility());
        stats.getView().findViewById(R.id.layout_top_ranks).performClick();
        assertEquals(0, stats.firstPanelState);
        assertEquals(View.VISIBLE, stats.firstPanelContainer.getVisibility());
    }

    @Test
    public void aFailedRequestShowsTheErrorViewThatRetriesOnTap() throws Exception {
        // Stopping the server makes the stats requests fail; the finally block restarts it even if
        // the wait times out, so later tests still get data.
        TestData.stop();
        RankingsHomeFragment stats;
        try {
            stats = openStats();
            // The fragment is looked up again on each poll rather than taken from openStats, and
            // the wait ends once its error view is visible.
            TestData.await(() -> ((RankingsHomeFragment) home.getSupportFragmentManager().findFragmentByTag("4")).errorView.getVisibility() == View.VISIBLE);
            assertEquals("Internet Error", ShadowToast.getTextOfLatestToast());
        } finally {
            TestData.start();
        }
        // With the server back, tapping the error view must retry: the view hides again and the
        // rankings text appears.
        stats = (RankingsHomeFragment) home.getSupportFragmentManager().findFragmentByTag("4");
        stats.errorView.performClick();
        TestData.run(2000);
        assertEquals(View.GONE, stats.errorView.getVisibility());
        assertTrue(TestData.texts(stats.getView()).contains("Rohan Mehta"));
    }

    /** The Test page of the men's batting rankings, loaded. */
    private PlayerRankingFragment menTestBatting() throws Exception {
        // The four extras choose the men's Test batting list; the pager holds several pages, and
        // the one whose type field is "test" is returned.
        PlayerRankings screen = Robolectric.buildActivity(PlayerRankings.class, new Intent().putExtra("category", "player")
                .putExtra("gender", "men").putExtra("type", "test").putExtra("play", "batting").putExtra("adsVisibility", false)).setup().get();
        TestData.run(2000);
        // Every fragment on the manager is cast to PlayerRankingFragment, so any other kind of
        // fragment there would throw ClassCastException.
        for (Fragment page : screen.getSupportFragmentManager().getFragments())
            if ("test".equals(((PlayerRankingFragment) page).type))
                return (PlayerRankingFragment) page;
        throw new AssertionError("no Test page");
    }

    @Test
    public void aPlayerListShowsItsRowsAndLoadsTheNextPageAtTheEnd() throws Exception {
        PlayerRankingFragment test = menTestBatting();
        assertEquals("Men's Player Rankings", ((android.widget.TextView) test.getActivity().findViewById(R.id.playerTitle)).getText().toString());
        assertTrue(TestData.texts(test.getView()).contains("1\nRohan Mehta\nIndia\n912\n2\nLiam Frost"));
        ListView list = test.listView;
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        // Reporting three of three items visible and then an idle state asks for the next page;
        // with the stub data the first list grows from 3 rows to 5.
        scroll.onScroll(list, 0, 3, 3);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestData.run(1500);
        assertEquals(5, test.lists[0].size());
        assertEquals("Kyle Dunn", test.lists[0].get(4).name);

        // The bowling button fills the second list, index 1, separately from the batting list at
        // index 0.
        test.bowlingButton.performClick();
        TestData.run(1500);
        assertEquals("Sam Carter", test.lists[1].get(0).name);
    }

    @Test
    public void aTabTapStartsItsListAfreshEvenWhileANextPageIsLoading() throws Exception {
        PlayerRankingFragment test = menTestBatting();
        ListView list = test.listView;
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        // Starts a next-page load and then taps the batting tab before the answer comes back.
        scroll.onScroll(list, 0, 3, 3);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        test.battingButton.performClick();
        // the list shows the emptied rows at once, and page 2 of the old list is not added
        assertEquals(0, list.getCount());
        TestData.run(1500);
        // Once the looper runs, only the fresh first page of 3 rows is held and shown, not 5.
        assertEquals(3, test.lists[0].size());
        assertEquals(3, list.getCount());
    }

    @Test
    public void theTeamTablesShowTheirRows() throws Exception {
        MensTeamRanking men = Robolectric.buildActivity(MensTeamRanking.class, new Intent().putExtra("category", "team")
                .putExtra("gender", "men").putExtra("type", "odi").putExtra("adsVisibility", false)).setup().get();
        TestData.run(2000);
        // Each row reads as rank, team, rating, points and matches, in that order.
        assertTrue(TestData.texts(men.getWindow().getDecorView()).contains("1\nAustralia\n118\n4130\n35\n2\nIndia\n115"));
        // The toolbar's own back button must finish the activity.
        men.findViewById(R.id.toolbarBackButton).performClick();
        assertTrue(men.isFinishing());
        WomensTeamRanking women = Robolectric.buildActivity(WomensTeamRanking.class, new Intent().putExtra("category", "team")
                .putExtra("gender", "women").putExtra("adsVisibility", false)).setup().get();
        TestData.run(2000);
        assertTrue(TestData.texts(women.getWindow().getDecorView()).contains("1\nAustralia\n163\n4890\n30\n2\nEngland"));
    }

    @Test
    public void aTeamTableOpensWithoutExtrasAndDrawsARowThatLacksItsFlag() throws Exception {
        // Built with no intent extras at all, the screen must still open, showing page 0.
        assertEquals(0, ((android.support.v4.view.ViewPager) Robolectric.buildActivity(MensTeamRanking.class).setup().get()
                .findViewById(R.id.teamPager)).getCurrentItem());
        // start() returns the served copy of the stub data, so editing this file changes what the
        // server answers without touching stubs/data.
        File odi = new File(TestData.start(), "web/api/team_rankings/category=team&gender=men&type=odi&play=null&page=1.json");
        String original = new String(Files.readAllBytes(odi.toPath()), "UTF-8");
        // Swaps India's flag entry for an empty value under a different key; the row must still
        // draw all its texts.
        Files.write(odi.toPath(), original.replace("\"rflag\": \"http://127.0.0.1:18080/flags/IND.png\"", "\"flag\": \"\"").getBytes("UTF-8"));
        try {
            MensTeamRanking men = Robolectric.buildActivity(MensTeamRanking.class, new Intent().putExtra("category", "team")
                    .putExtra("gender", "men").putExtra("type", "odi").putExtra("adsVisibility", false)).setup().get();
            TestData.run(2000);
            assertTrue(TestData.texts(men.getWindow().getDecorView()).contains("1\nAustralia\n118\n4130\n35\n2\nIndia\n115"));
        } finally {
            // Restores the file even when the test fails, so other tests in the JVM read the
            // original ranking.
            Files.write(odi.toPath(), original.getBytes("UTF-8"));
        }
    }
}
