/*
 * Robolectric tests for the app shell. They cover the splash and bottom-navigation home screen,
 * tab fragments kept and hidden by tag, the update-check and rate-prompt dialogs, interstitial
 * pacing, the database URL, and pressing back twice to exit. Each test first starts TestData,
 * which prepares the test data and returns its root directory. TestData.run then advances the main
 * looper, so timed steps and fetched replies complete.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.tallero.cricketline.cricketapp.livescoreline.Activities.HomeActivity;
import com.tallero.cricketline.cricketapp.livescoreline.MyApplication;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppShellTest {
    @Before
    public void setUp() throws Exception {
        // Runs before each test. The update tests call start again to get the data root, so they
        // can edit a file in it.
        TestData.start();
    }

    /**
     * Builds and sets up the home screen, then advances 1000 ms so its first timed steps run.
     */
    private HomeActivity start() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestData.run(1000);
        return home;
    }

    @Test
    public void theSplashGivesWayToTheHomeListWithinFourSeconds() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.bottomNav).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.splashImage).getVisibility());
        // 4500 ms goes past the four-second splash limit that the test name gives.
        TestData.run(4500);
        assertEquals(View.GONE, home.findViewById(R.id.splashImage).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.bottomNav).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragmentContainer).getVisibility());
        // A chase line built from the test data must appear in the home list.
        assertTrue(TestData.texts(home.findViewById(R.id.fragmentContainer)).contains("110 runs needed in 88 balls"));
    }

    @Test
    public void recreationSkipsTheSplashAndRestoresTheSelectedTab() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        TestData.run(4500);
        ((BottomNavigationView) controller.get().findViewById(R.id.bottomNav)).setSelectedItemId(R.id.stats);
        // recreate goes through the saved-state path, which must skip the splash and keep the
        // selected tab.
        controller.recreate();
        HomeActivity again = controller.get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.bottomNav).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.splashImage).getVisibility());
        assertEquals(R.id.stats, ((BottomNavigationView) again.findViewById(R.id.bottomNav)).getSelectedItemId());
    }

    @Test
    public void eachTabShowsItsScreenAndKeepsIt() throws Exception {
        HomeActivity home = start();
        FragmentManager fragments = home.getSupportFragmentManager();
        BottomNavigationView nav = home.findViewById(R.id.bottomNav);
        // the Schedule item shows that day of the month's icon
        assertNotNull(nav.getMenu().getItem(1).getIcon());
        nav.setSelectedItemId(R.id.schedule);
        TestData.run(1000);
        // Tabs are found by tag; "1" is the first tab shown and becomes hidden once another tab is
        // chosen.
        Fragment schedule = fragments.findFragmentByTag("3");
        assertTrue(schedule instanceof MatchTabsFragment && !schedule.isHidden());
        assertTrue(fragments.findFragmentByTag("1").isHidden());
        assertTrue(TestData.texts(schedule.getView()).contains("INTERNATIONAL"));
        nav.setSelectedItemId(R.id.stats);
        TestData.run(1000);
        assertTrue(fragments.findFragmentByTag("4") instanceof RankingsHomeFragment && schedule.isHidden());
        nav.setSelectedItemId(R.id.options);
        TestData.run(500);
        assertTrue(fragments.findFragmentByTag("5") instanceof SettingsFragment);
        nav.setSelectedItemId(R.id.schedule);
        TestData.run(500);
        // Coming back to schedule must reuse the same fragment instance and show it again.
        assertTrue(fragments.findFragmentByTag("3") == schedule && !schedule.isHidden());
        assertTrue(fragments.findFragmentByTag("5").isHidden());
    }

    @Test
    public void aHigherVersionShowsTheUpdateDialogAndLaterLeadsToTheRatePrompt() throws Exception {
        File update = new File(TestData.start(), "web/api/update.json");
        String original = new String(Files.readAllBytes(update.toPath()), "UTF-8");
        // Raises the version code in the update data from 1 to 2.
        Files.write(update.toPath(), original.replace("\"App_versionCode\":\"1\"", "\"App_versionCode\":\"2\"").getBytes("UTF-8"));
        try {
            HomeActivity home = start();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(dialog.findViewById(R.id.update));
            assertEquals("Live Cricket Score", AdManager.matchString);
            dialog.findViewById(R.id.later).performClick();
            assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.yes_Rate));
        } finally {
            Files.write(update.toPath(), original.getBytes("UTF-8"));
        }
    }

    @Test
    public void theUpdateCheckClosesItsDialogWithoutAListAndWhenTheScreenGoes() throws Exception {
        File update = new File(TestData.start(), "web/api/update.json");
        String original = new String(Files.readAllBytes(update.toPath()), "UTF-8");
        // An empty Apps array: the check must close its progress dialog and open no other dialog.
        Files.write(update.toPath(), "{\"Apps\":[]}".getBytes("UTF-8"));
        try {
            start();
            assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            Files.write(update.toPath(), original.getBytes("UTF-8"));
        }
        // the fetch is held back until the screen has gone
        PausedExecutorService fetches = new PausedExecutorService();
        // AsyncTask work goes to this executor and waits until runAll is called.
        ShadowPausedAsyncTask.overrideExecutor(fetches);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        Dialog progress = ShadowDialog.getLatestDialog();
        controller.pause().stop().destroy();
        // Destroying the screen must close the progress dialog.
        assertFalse(progress.isShowing());
        fetches.runAll();
        TestData.run(500);
        // The late fetch must open no new dialog once the screen is gone.
        assertTrue(ShadowDialog.getLatestDialog() == progress);
    }

    @Test
    public void theSameVersionGoesStraightToTheRatePrompt() throws Exception {
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNull(dialog.findViewById(R.id.update));
        // The rate prompt's title is built from the app name.
        assertEquals("Rate, Live Cricket Score", ((android.widget.TextView) dialog.findViewById(R.id.title_id)).getText().toString());
    }

    @Test
    public void everyThirdTabSwitchShowsAnInterstitialButNotWithinThirtySeconds() throws Exception {
        HomeActivity home = start();
        SharedPreferences extras = home.getSharedPreferences("extras", 0);
        BottomNavigationView nav = home.findViewById(R.id.bottomNav);
        nav.setSelectedItemId(R.id.schedule);
        nav.setSelectedItemId(R.id.home);
        // Two switches are not enough for an ad, so no "last_ad" time is stored yet.
        assertNull(extras.getString("last_ad", null));
        nav.setSelectedItemId(R.id.stats);
        // The third switch shows an interstitial and stores its time.
        String shown = extras.getString("last_ad", null);
        assertNotNull(shown);
        // Straight after an ad, a 30-second minimum gap blocks the next one, while a gap of 0
        // allows it.
        assertFalse(((MyApplication) home.getApplication()).shouldShowInterstitial(30));
        assertTrue(((MyApplication) home.getApplication()).shouldShowInterstitial(0));
    }

    @Test
    public void theRatePromptComesBackAfterFiveLaunchesOnceDeclined() {
        AppRater rater = new AppRater(Robolectric.setupActivity(Activity.class));
        rater.checkPrompt();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Declining starts the count toward the next prompt.
        dialog.findViewById(R.id.no_Rate).performClick();
        // Launches 2 to 4 open no new dialog, so the declined one stays the latest.
        for (int launch = 2; launch <= 4; launch++) {
            rater.checkPrompt();
            assertTrue(ShadowDialog.getLatestDialog() == dialog);
        }
        // The fifth launch after declining opens a new prompt.
        rater.checkPrompt();
        assertTrue(ShadowDialog.getLatestDialog() != dialog);
    }

    @Test
    public void ratingNowWaitsSevenDaysFromTheFirstLaunch() {
        AppRater rater = new AppRater(Robolectric.setupActivity(Activity.class));
        rater.checkPrompt();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yes_Rate).performClick();
        rater.checkPrompt();
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("appRater", 0);
        // Moves the first launch back eight days, past the seven-day wait.
        prefs.edit().putLong("dateFirstLaunch", System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000).commit();
        rater.checkPrompt();
        assertTrue(ShadowDialog.getLatestDialog() != dialog);
    }

    @Test
    public void theDatabaseUrlIsOneOfTheShards() {
        String url = ((MyApplication) RuntimeEnvironment.getApplication()).getDatabaseUrl();
        // The pattern accepts a last host number from 2 to 10 on one fixed port, so any of the
        // shards passes.
        assertTrue(url, url.matches("http://127\\.0\\.0\\.([2-9]|10):18080"));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        HomeActivity home = start();
        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // 2100 ms goes past the two-second window, so the next back press only shows the toast
        // again.
        TestData.run(2100);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
