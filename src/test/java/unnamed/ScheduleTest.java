/*
 * Tests the schedule tab's match list fragment and its series and team lists, plus the team
 * matches and series screens reached from it, against the local data server. setUp starts the
 * server, builds the home activity and switches to the schedule tab, giving three seconds for the
 * first pages. allTab then finds the child fragment whose type is "all". The titles helper
 * flattens a list of MatchItem into one pipe-separated string, so a single assertion checks both
 * the content and the order of headings and matches. Paging is driven by scrolling the
 * RecyclerView, or by calling its first scroll listener directly after a failed page.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tallero.cricketline.cricketapp.livescoreline.Activities.HomeActivity;
import com.tallero.cricketline.cricketapp.livescoreline.Activities.NewLiveMatchActivity;
import com.tallero.cricketline.cricketapp.livescoreline.Activities.SeriesActivity;
import com.tallero.cricketline.cricketapp.livescoreline.Activities.TeamMatchesActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        TestData.start();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestData.run(500);
        ((BottomNavigationView) home.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.schedule);
        TestData.run(3000);
    }

    private MatchListFragment allTab() {
        for (Fragment page : home.getSupportFragmentManager().findFragmentByTag("3").getChildFragmentManager().getFragments())
            if ("all".equals(((MatchListFragment) page).type))
                return (MatchListFragment) page;
        throw new AssertionError("no ALL tab");
    }

    private static String titles(ArrayList<MatchItem> items) {
        StringBuilder text = new StringBuilder();
        for (MatchItem item : items)
            text.append(item.isHeader ? "[loading]" : item.isPlaceholder ? item.title : item.matchId).append('|');
        return text.toString();
    }

    @Test
    public void theAllTabListsFixturesByDateAndLoadsTheNeighbouringPages() throws Exception {
        MatchListFragment all = allTab();
        assertTrue(titles(all.dateItems).contains("2026/12/15|2nd ODI|2026/12/18|3rd ODI|"));
        // scrolling near either end asks for the next page that way, until a page comes back empty
        for (int i = 0; i < 3; i++) {
            // Each round jumps to the last item, lets the list settle, then nudges it one pixel so
            // the scroll listener fires at the end; three rounds are what this stub data needs to
            // run out of pages.
            all.recyclerView.scrollToPosition(all.dateItems.size() - 1);
            TestData.run(300);
            all.recyclerView.scrollBy(0, 1);
            TestData.run(1000);
        }
        // The earlier and later pages are now merged in order with no loading rows left.
        assertEquals("2026/12/13|1st Test|2026/12/15|2nd ODI|2026/12/18|3rd ODI|2027/01/20|12th Match|", titles(all.dateItems));
        // maxDateNext and minDateNext end at 100000 and -100000 once both directions have come
        // back empty, as these checks expect.
        assertEquals(100000, all.maxDateNext);
        assertEquals(-100000, all.minDateNext);
    }

    @Test
    public void aTestRowOpensTheLiveScreenAsAMultiDayMatch() throws Exception {
        MatchListFragment all = allTab();
        // A one-pixel scroll asks for the earlier page holding the Test match; await waits until
        // it is listed.
        all.recyclerView.scrollBy(0, 1);
        TestData.await(() -> titles(all.dateItems).contains("1st Test"));
        // The holder is created and bound by hand with a throwaway FrameLayout parent, and
        // TYPE_MATCH chooses the match row layout.
        RecyclerView.ViewHolder holder = all.dateAdapter.createViewHolder(new FrameLayout(home), MatchListAdapter.TYPE_MATCH);
        int row = 0;
        while (!"1st Test".equals(all.dateItems.get(row).matchId)) row++;
        all.dateAdapter.bindViewHolder(holder, row);
        ((MatchListAdapter.MatchViewHolder) holder).container.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        // The row's click must carry the match key m4 to the live screen.
        assertEquals("m4", started.getStringExtra("key"));
        NewLiveMatchActivity live = Robolectric.buildActivity(NewLiveMatchActivity.class, started).setup().get();
        // Waits for the first-innings score to show, then checks that the first-innings block is
        // visible.
        TestData.await(() -> "410".equals(((TextView) live.findViewById(R.id.team1i1)).getText().toString()));
        assertEquals(View.VISIBLE, live.findViewById(R.id.i1).getVisibility());
    }

    @Test
    public void theSeriesAndTeamsListsComeFromTheirPages() throws Exception {
        MatchListFragment all = allTab();
        // Both tabs are tapped before the looper runs, so the series and team requests load side
        // by side.
        all.seriesTab.performClick();
        all.teamsTab.performClick();
        TestData.run(2000);
        // The four series items begin with a month heading at index 0.
        assertEquals(4, all.seriesItems.size());
        assertEquals("December 2026", all.seriesItems.get(0).monthName);
        assertEquals("Big Bash League 2026-27", all.seriesItems.get(3).seriesName);
        assertEquals(3, all.teamItems.size());
        assertEquals("England", all.teamItems.get(2).primary);
    }

    @Test
    public void aTeamRowOpensThatTeamsMatchesPagedBothWays() throws Exception {
        MatchListFragment all = allTab();
        all.teamsTab.performClick();
        TestData.run(1500);
        // View type 0 is the team row, as eachAdapterPicksItsRowType shows for TeamListAdapter.
        RecyclerView.ViewHolder holder = all.teamsAdapter.createViewHolder(new FrameLayout(home), 0);
        all.teamsAdapter.bindViewHolder(holder, 0);
        holder.itemView.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(TeamMatchesActivity.class.getName(), started.getComponent().getClassName());
        // The first team row must carry id t101 to TeamMatchesActivity.
        assertEquals("t101", started.getStringExtra("id"));

        TeamMatchesActivity team = Robolectric.buildActivity(TeamMatchesActivity.class, started).setup().get();
        TestData.run(3000);
        assertTrue(TestData.texts(team.getWindow().getDecorView()).contains("India\nTUE, 15 DEC\nIndia tour of Australia 2026-27\n2nd ODI ODI"));
        RecyclerView list = team.findViewById(R.id.recycler_view);
        // Three one-pixel scrolls load the later pages; scrolling back to the top then brings the
        // earlier page, and await waits until six items are present.
        for (int i = 0; i < 3; i++) {
            list.scrollBy(0, 1);
            TestData.run(1000);
        }
        list.scrollToPosition(0);
        TestData.run(200);
        TestData.await(() -> list.getAdapter().getItemCount() == 6);
        // The list now starts with the earlier match, so the page was added at the head.
        assertTrue(TestData.texts(list).startsWith("SUN, 13 DEC\nIndia tour of Australia 2026-27\n1st Test TEST"));
    }

    @Test
    public void aTeamsPageThatFailedIsRequestedAgainOnTheNextScroll() throws Exception {
        TeamMatchesActivity team;
        // With the server stopped the first page fails; restarting it in the finally block makes
        // the retry below possible.
        TestData.stop();
        try {
            team = Robolectric.buildActivity(TeamMatchesActivity.class, new Intent().putExtra("id", "t101")
                    .putExtra("team", "India").putExtra("adsVisibility", false)).setup().get();
            TestData.run(1000);
        } finally {
            TestData.start();
        }
        RecyclerView list = team.findViewById(R.id.recycler_view);
        // The RecyclerView's private listener list is read by reflection; a scroll sent to the
        // first listener must request the failed page again.
        List<RecyclerView.OnScrollListener> scroll = ReflectionHelpers.getField(list, "mScrollListeners");
        scroll.get(0).onScrolled(list, 0, 1);
        TestData.run(2000);
        assertTrue(TestData.texts(list).contains("India tour of Australia 2026-27\n2nd ODI ODI"));
    }

    @Test
    public void theSeriesScreenShowsMatchesSquadsAndTheTableOnItsTab() throws Exception {
        SeriesActivity series = Robolectric.buildActivity(SeriesActivity.class, new Intent()
                .putExtra("id", "s201").putExtra("name", "India tour of Australia 2026-27").putExtra("tab", 2)
                .putExtra("adsVisibility", false)).setup().get();
        TestData.run(3000);
        String text = TestData.texts(series.getWindow().getDecorView());
        assertTrue(text.contains("India tour of Australia 2026-27\nMATCHES\nSQUADS\nPOINT TABLE"));
        assertTrue(text.contains("Perth Stadium"));
        assertTrue(text.contains("India\nRohan Mehta\nBatsman"));
        // The tab extra 2 opens on the point table, and the window text must still hold the
        // matches and squads pages as well.
        assertTrue(text.contains("Group A\nIndia\n3\n2\n1\n0\n4\n+0.512"));
        assertEquals(2, ((android.support.v4.view.ViewPager) series.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void aGroupNamedNaGetsNoHeading() throws Exception {
        SeriesActivity series = Robolectric.buildActivity(SeriesActivity.class, new Intent()
                .putExtra("id", "s202").putExtra("name", "Big Bash League 2026-27").putExtra("tab", 2)).setup().get();
        TestData.run(3000);
        String text = TestData.texts(series.getWindow().getDecorView());
        // Teams follow the POINT TABLE title directly and no line reads na, so a group named na
        // gets no heading row.
        assertTrue(text.contains("POINT TABLE\nPerth Scorchers\n10\n7\n3"));
        assertTrue(!text.contains("na\n"));
    }

    @Test
    public void eachAdapterPicksItsRowType() {
        // The ListItem constructor chosen sets the row kind: a String gives a group heading, false
        // and true give two other kinds, and the long form gives a team row, expected as types 0,
        // 2, 4 and 1.
        ArrayList<ListItem> points = new ArrayList<>();
        points.add(new ListItem("Group A"));
        points.add(new ListItem(false));
        points.add(new ListItem(true));
        points.add(new ListItem("1", "s", "g", "India", "b", "3", "2", "1", "0", "4", "+0.5", "-", "Group A"));
        GroupedPointsAdapter pointsAdapter = new GroupedPointsAdapter(points);
        assertEquals("0 2 4 1", pointsAdapter.getItemViewType(0) + " " + pointsAdapter.getItemViewType(1) + " "
                + pointsAdapter.getItemViewType(2) + " " + pointsAdapter.getItemViewType(3));

        ArrayList<MatchItem> fixtures = new ArrayList<>();
        fixtures.add(new MatchItem("2026/12/15"));
        fixtures.add(new MatchItem());
        fixtures.add(new MatchItem("901", "0", "", "1", "0", "1", "S", "1", "0", "V", "0", "0", "id", "1", "2026-12-15 09:00:00", "A", "B", "", "", "m2", "A", "B"));
        // The same fixtures get different numbers in the two match adapters: a date heading is 2
        // in MatchListAdapter and 0 in the compact one, while a match row is 1 in both.
        MatchListAdapter list = new MatchListAdapter(fixtures, false);
        CompactMatchListAdapter compact = new CompactMatchListAdapter(fixtures, false);
        assertEquals("2 3 1", list.getItemViewType(0) + " " + list.getItemViewType(1) + " " + list.getItemViewType(2));
        assertEquals("0 2 1", compact.getItemViewType(0) + " " + compact.getItemViewType(1) + " " + compact.getItemViewType(2));

        ArrayList<SeriesItem> series = new ArrayList<>();
        series.add(new SeriesItem("December 2026"));
        series.add(new SeriesItem());
        series.add(new SeriesItem("s201", "India tour", "Dec"));
        // A month heading is type 0, an empty item 2 and a series row 1.
        SeriesByMonthAdapter seriesAdapter = new SeriesByMonthAdapter(series, false);
        assertEquals("0 2 1", seriesAdapter.getItemViewType(0) + " " + seriesAdapter.getItemViewType(1) + " " + seriesAdapter.getItemViewType(2));

        ArrayList<ParcelableRecord> teams = new ArrayList<>();
        teams.add(new ParcelableRecord());
        teams.add(new ParcelableRecord("India", "", "t101"));
        TeamListAdapter teamAdapter = new TeamListAdapter(teams, false);
        // An empty record is type 1 and a named team type 0.
        assertEquals("1 0", teamAdapter.getItemViewType(0) + " " + teamAdapter.getItemViewType(1));
    }
}
