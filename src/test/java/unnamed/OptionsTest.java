/*
 * Exercises the settings tab, the point table screens, the squad tabs and the news screen under
 * Robolectric, against the local data server that TestData.start brings up before every test. Each
 * test builds its activity and lets TestData.run or TestData.await pump the main looper while
 * network answers arrive. It then checks views, saved preferences, started intents or toasts. The
 * settings tests reach the fragment through openOptions, which drives the home screen's bottom
 * navigation and looks the fragment up by its tag. NewsActivity takes its content from static
 * fields set before it is built, so those values stay shared by later tests in the same JVM.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Switch;

import com.tallero.cricketline.cricketapp.livescoreline.Activities.HomeActivity;
import com.tallero.cricketline.cricketapp.livescoreline.Activities.NewsActivity;
import com.tallero.cricketline.cricketapp.livescoreline.Activities.PointTableActivity;
import com.tallero.cricketline.cricketapp.livescoreline.Activities.PointTableInnerActivity;
import com.tallero.cricketline.cricketapp.livescoreline.Activities.TeamSquadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    @Before
    public void setUp() throws Exception {
        // Runs before every test so the server is up even after a test that stopped it; repeated
        // calls reuse the running server and the copied data folder.
        TestData.start();
    }

    /**
     * Selecting the navigation item only schedules the fragment change; the half second of looper
     * time lets it commit and inflate before findFragmentByTag, which would otherwise return null
     * and make every getView() call below throw.
     */
    private SettingsFragment openOptions(HomeActivity home) throws Exception {
        ((BottomNavigationView) home.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.options);
        TestData.run(500);
        return (SettingsFragment) home.getSupportFragmentManager().findFragmentByTag("5");
    }

    @Test
    public void theSpeechSwitchAndLanguageButtonsAreSaved() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SettingsFragment options = openOptions(home);
        // Mode 0 is Context.MODE_PRIVATE; this opens the same store the fragment writes, so the
        // checks below see what the clicks saved.
        SharedPreferences speech = home.getSharedPreferences("speech", 0);
        Switch speechSwitch = options.getView().findViewById(R.id.switch_speech);
        // The switch starts checked on a fresh store, and one click must turn both speech flags
        // false; the default of true passed to getBoolean makes the check fail if a key was never
        // written.
        assertTrue(speechSwitch.isChecked());
        speechSwitch.performClick();
        assertFalse(speech.getBoolean("ballUpdateSpeechOn", true));
        assertFalse(speech.getBoolean("sessionSpeechOn", true));

        Button english = options.getView().findViewById(R.id.btn_english);
        Button hindi = options.getView().findViewById(R.id.btn_hindi);
        // Hindi starts highlighted in white; after the English click the highlight swaps, lang is
        // stored as false and Hindi drops to the grey text color.
        assertEquals(Color.WHITE, hindi.getCurrentTextColor());
        english.performClick();
        assertFalse(speech.getBoolean("lang", true));
        assertEquals(Color.WHITE, english.getCurrentTextColor());
        assertEquals(Color.parseColor("#767676"), hindi.getCurrentTextColor());
    }

    @Test
    public void shareRateAndFeedbackStartTheirIntents() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SettingsFragment options = openOptions(home);
        options.getView().findViewById(R.id.ll_share).performClick();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the store link inside the shared text is checked, not the whole message.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.tallero.cricketline.cricketapp.livescoreline"));

        options.getView().findViewById(R.id.ll_rate).performClick();
        // With activity checking off, the rate click is recorded as it is, carrying the market
        // URI.
        assertEquals("market://details?id=com.tallero.cricketline.cricketapp.livescoreline", shadowOf(home).getNextStartedActivity().getDataString());
        // no store app: the web store page
        ResolveInfo browser = new ResolveInfo();
        // A resolver entry for the web store URL lets checkActivities(true) accept that intent;
        // the update click is then expected to start the web page rather than the market link.
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.tallero.cricketline.cricketapp.livescoreline")), browser);
        shadowOf(home.getApplication()).checkActivities(true);
        options.getView().findViewById(R.id.ll_update).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.tallero.cricketline.cricketapp.livescoreline", shadowOf(home).getNextStartedActivity().getDataString());
        // Turns activity checking off again so the feedback clicks below are recorded without
        // needing a resolver entry.
        shadowOf(home.getApplication()).checkActivities(false);

        options.getView().findViewById(R.id.ll_feedback).performClick();
        // With a network present, feedback opens AdManager.siteUrl; clearing the active network
        // info afterwards makes the same click show the connection toast instead.
        assertEquals(AdManager.siteUrl, shadowOf(home).getNextStartedActivity().getDataString());
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        options.getView().findViewById(R.id.ll_feedback).performClick();
        assertEquals("Check Your Internet Connection And Try Again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePointTableListOpensATableWithoutItsLastEntry() throws Exception {
        // adsVisibility false keeps ad loading out of this screen; two seconds of looper time let
        // the series list arrive.
        PointTableActivity list = Robolectric.buildActivity(PointTableActivity.class, new Intent().putExtra("adsVisibility", false)).setup().get();
        TestData.run(2000);
        assertEquals("POINT TABLE", list.getSupportActionBar().getTitle().toString());
        ListView series = list.findViewById(R.id.pointTableSeriesList);
        assertEquals(2, series.getAdapter().getCount());
        // getView with a null convertView builds a fresh row; clicking it must start the table
        // screen with the first series' id, 201 in the stub data.
        series.getAdapter().getView(0, null, series).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(201, started.getIntExtra("series_id", 0));

        // The recorded intent is fed straight into the next activity, so the series id and name
        // reach it exactly as the list passed them.
        PointTableInnerActivity table = Robolectric.buildActivity(PointTableInnerActivity.class, started).setup().get();
        TestData.run(2000);
        assertEquals("India tour of Australia 2026-27", table.getSupportActionBar().getTitle().toString());
        ListView rows = table.findViewById(R.id.pointTableInnerSeriesList);
        // Two rows is the count the test expects once the last entry is left out; TestData.texts
        // joins the first row's visible texts one per line.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("India\n3\n2\n1\n0\n4\n", TestData.texts(rows.getAdapter().getView(0, null, rows)));
    }

    @Test
    public void aFailedTableRequestToastsAndCloses() throws Exception {
        PointTableInnerActivity table = Robolectric.buildActivity(PointTableInnerActivity.class,
                new Intent().putExtra("series_id", 999).putExtra("series_name", "None")).setup().get();
        // The request for series 999 is expected to fail; await pumps the looper until the
        // activity finishes, for at most ten seconds, and then only the toast's prefix is checked.
        TestData.await(table::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Internet Error."));
    }

    @Test
    public void theSquadTabsCarryTheTeamNames() throws Exception {
        // status and position travel as strings; with position "2" the assertions expect the tab
        // at index 1 to be selected.
        TeamSquadActivity squads = Robolectric.buildActivity(TeamSquadActivity.class, new Intent().putExtra("team1", "India")
                .putExtra("team2", "Australia").putExtra("status", "1").putExtra("position", "2").putExtra("adsVisibility", false)).setup().get();
        TestData.run(500);
        TabLayout tabs = squads.findViewById(R.id.tabs);
        assertEquals("India", tabs.getTabAt(0).getText().toString());
        assertEquals("Australia", tabs.getTabAt(1).getText().toString());
        assertEquals(1, tabs.getSelectedTabPosition());
        assertTrue(TestData.texts(squads.getWindow().getDecorView()).contains("Playing XI"));
    }

    @Test
    public void theNewsScreenShowsItsFields() throws Exception {
        // The screen reads these static fields rather than intent extras, so they must be set
        // before buildActivity, and they stay set for later tests.
        NewsActivity.title = "Series levelled";
        NewsActivity.source = "Sports desk";
        NewsActivity.description = "Australia won the second ODI.";
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, new Intent().putExtra("adsVisibility", false)).setup().get();
        String text = TestData.texts(news.getWindow().getDecorView());
        // The three fields must appear in this order as adjacent visible TextViews.
        assertTrue(text.contains("Series levelled\nSports desk\nAustralia won the second ODI."));
        assertEquals("Top trending stories", ((CollapsingToolbarLayout) news.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        // Clicking the home menu item must finish the activity.
        shadowOf(news).clickMenuItem(android.R.id.home);
        assertTrue(news.isFinishing());
    }
}
