/*
 * Runs the app's main screen: a bottom navigation bar that switches between four fragments kept
 * alive in one container, a pulsing splash image that fades out after four seconds, and banner and
 * interstitial ads. onCreate starts UpdateCheckTask, which fills updateItems from a JSON list in
 * the background. On the main thread it then compares this app's entry with the installed version
 * code, and shows either a blocking update dialog or the rating prompt. onResume reads a payment
 * expiry date from preferences to set the static showAds flag, which decides whether the banner
 * appears and whether tab switches may show an interstitial. Saved state carries the selected tab
 * and whether the splash still has to run.
 */
package com.tallero.cricketline.cricketapp.livescoreline.Activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v7.app.AppCompatActivity;

import com.tallero.cricketline.cricketapp.livescoreline.MyApplication;
import com.tallero.cricketline.cricketapp.livescoreline.R;
import com.facebook.appevents.g;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.internal.firebase_remote_config.zzah;
import com.google.android.gms.internal.firebase_remote_config.zzeo;
import com.google.android.gms.internal.firebase_remote_config.zzex;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdManager;
import unnamed.AppInitializer;
import unnamed.AppRater;
import unnamed.JsonFetcher;
import unnamed.UpdateItem;
import unnamed.MatchesFragment;
import unnamed.MatchTabsFragment;
import unnamed.RankingsHomeFragment;
import unnamed.RemoteConfig;
import unnamed.RemoteConfigSettings;
import unnamed.SettingsFragment;

public class HomeActivity extends AppCompatActivity
{

    /**
     * Set by onResume only when the stored expiry date is not yet past; otherwise it keeps
     * whatever value it held before.
     */
    public static String expiryDate = "";
    /**
     * Static, so it is shared by every instance in the process; onResume rewrites it on each
     * resume from the stored expiry date.
     */
    public static boolean showAds = true;
    /**
     * Added to the container in onCreate with tag "1", so the home tab never needs the lazy add
     * that the other tabs use.
     */
    Fragment homeFragment;
    /**
     * Fragment now visible; every tab switch hides this one in the same transaction that shows the
     * target, so it must point at a fragment already added to the manager.
     */
    Fragment currentFragment;
    /**
     * This and the next two stay null until their tab is first selected; BottomNavListener then
     * creates and adds each one exactly once.
     */
    Fragment scheduleFragment;
    Fragment optionsFragment;
    Fragment statsFragment;
    BottomNavigationView bottomNav;
    FrameLayout fragmentContainer;
    ImageView splashImage;
    ProgressDialog progressDialog;
    /**
     * Written by fetchUpdateInfo for each JSON entry, so after the loop they hold the values of
     * the last entry.
     */
    String appId, appName, appVersionCode, matchString;
    /**
     * Set in onPostExecute from the matching entry and from the package manager, then compared to
     * decide on the update dialog.
     */
    int latestVersionCode;
    int installedVersionCode;
    boolean bannerAdLoaded = false;
    AdView bannerAdView;
    long lastAdShownTime = 0;
    /**
     * Cycles through 0, 1, 2 in showInterstitial; only a step that lands on 0 may show an ad.
     */
    int interstitialCounter = 0;
    /**
     * Stays 0 if the package lookup in onCreate throws.
     */
    int currentVersionCode = 0;
    InterstitialAd interstitialAd;
    FirebaseAnalytics analytics;
    RemoteConfig remoteConfig;
    String databaseUrl;

    AppRater appRater;
    Dialog updateDialog;
    final FragmentManager fragmentManager = getSupportFragmentManager();
    boolean loadingDone = false;

    {
        // Instance initializers run during construction, so homeFragment exists before onCreate
        // adds it.
        homeFragment = new MatchesFragment();
    }

    boolean loggedIn = false;
    long lastAdClosedTime = 0;
    long lastAdLoadTime = 0;

    /**
     * Keeps hideSplashScreen to a single run, and is saved inverted as "animate" so a recreated
     * screen skips a splash that already finished.
     */
    boolean animationFinished = false;

    /**
     * Builds a fresh request but loads only when no ad is already loaded, so calls after a show or
     * on every resume never throw away a ready ad.
     */
    private void requestInterstitialAd()
    {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        if(interstitialAd != null && !interstitialAd.isLoaded())
            interstitialAd.loadAd(adRequest);
    }

    /**
     * Called on tab switches. The counter goes 0→1, 1→2, 2→3%3=0, so only every third call is a
     * candidate. Even then an ad shows only when showAds is set and MyApplication reports at least
     * 30 seconds since the last saved ad time. The counter advances even when ads are off.
     */
    private void showInterstitial()
    {
        interstitialCounter++;
        // Keeps the counter in 0..2, so the later check reduces to a test for zero.
        interstitialCounter %= 3;
        if (getApplication() != null && getApplication() instanceof MyApplication)
            if (showAds && ((MyApplication) getApplication()).shouldShowInterstitial(30))
                if (interstitialCounter % 3 == 0)
                {
                    // A ready ad is shown after the time is stamped, and the next one is requested
                    // at once. With none ready and none loading, a request is started so that a
                    // later third switch may find one.
                    if(interstitialAd.isLoaded())
                    {
                        ((MyApplication) getApplication()).saveLastAdTime();
                        interstitialAd.show();
                        requestInterstitialAd();
                    }
                    else if(!interstitialAd.isLoading())
                        requestInterstitialAd();
                }
    }

    /**
     * Attached in onResume when ads are on. Stamping the time again on close makes the 30-second
     * gap count from when the user dismissed the ad, not from when it appeared.
     */
    final class InterstitialCloseListener extends AdListener
    {
        @Override
        public void onAdClosed()
        {
            super.onAdClosed();
            if (getApplication() != null && getApplication() instanceof MyApplication)
                ((MyApplication) getApplication()).saveLastAdTime();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        AppInitializer.init(getApplicationContext());
        g.k(this);

        // Started before the views are looked up; its onPreExecute shows the progress dialog
        // straight away on the main thread.
        new UpdateCheckTask().execute();

        bannerAdLoaded = false;
        fragmentContainer = findViewById(R.id.fragmentContainer);
        splashImage = findViewById(R.id.splashImage);
        bottomNav = findViewById(R.id.bottomNav);
        // set dayic
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // Day of month is 1..31, so exactly one branch picks the icon for the second menu item; on
        // the 7th, for example, today is "7" and the item gets iconccd7.
        if(today.contentEquals("1"))
            bottomNav.getMenu().getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.icon4628a));
        else if(today.contentEquals("2"))
            bottomNav.getMenu().getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.icon321d));
        else if(today.contentEquals("3"))
            bottomNav.getMenu().getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.iconb9d5));
        else if(today.contentEquals("4"))
            bottomNav.getMenu().getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.iconee53));
        else if(today.contentEquals("5"))
            bottomNav.getMenu().getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.iconad9b));
        else if(today.contentEquals("6"))
            bottomNav.getMenu().getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.icon8672));
        else if(today.contentEquals("7"))
            bottomNav.getMenu().getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.iconccd7));
        else if(today.contentEquals("8"))
            bottomNav.getMenu().getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.icond7ae));
        else if(today.contentEquals("9"))
            bottomNav.getMenu().getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.icon0be4));
        else if(today.contentEquals("10"))
            bottomNav.getMenu().getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.iconfd88));
        else if(today.contentEquals("11"))
            bottomNav.getMenu().getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.iconf940));
        else if(today.contentEquals("12"))
            bottomNav.getMenu().getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.iconea68));
        else if(today.contentEquals("13"))
            bottomNav.getMenu().getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.icon6288));
        else if(today.contentEquals("14"))
            bottomNav.getMenu().getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.icon4c83));
        else if(today.contentEquals("15"))
            bottomNav.getMenu().getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.icon2f33));
        else if(today.contentEquals("16"))
            bottomNav.getMenu().getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.icon1155));
        else if(today.contentEquals("17"))
            bottomNav.getMenu().getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.icon5185));
        else if(today.contentEquals("18"))
            bottomNav.getMenu().getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.icon5eeb));
        else if(today.contentEquals("19"))
            bottomNav.getMenu().getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.icon4aca));
        else if(today.contentEquals("20"))
            bottomNav.getMenu().getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.iconc351));
        else if(today.contentEquals("21"))
            bottomNav.getMenu().getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.icong8052));
        else if(today.contentEquals("22"))
            bottomNav.getMenu().getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.iconpl4767));
        else if(today.contentEquals("23"))
            bottomNav.getMenu().getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.iconmh3871));
        else if(today.contentEquals("24"))
            bottomNav.getMenu().getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.iconki7916));
        else if(today.contentEquals("25"))
            bottomNav.getMenu().getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.iconic6179));
        else if(today.contentEquals("26"))
            bottomNav.getMenu().getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.icom1edf));
        else if(today.contentEquals("27"))
            bottomNav.getMenu().getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.iconha8518));
        else if(today.contentEquals("28"))
            bottomNav.getMenu().getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.iconbg3270));
        else if(today.contentEquals("29"))
            bottomNav.getMenu().getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.iconss7298));
        else if(today.contentEquals("30"))
            bottomNav.getMenu().getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.iconcw6021));
        else if(today.contentEquals("31"))
            bottomNav.getMenu().getItem(1).setIcon(ContextCompat.getDrawable(this, R.drawable.iconsr5994));

        // The cast assumes the application class is MyApplication, unlike showInterstitial, which
        // checks with instanceof first.
        databaseUrl = ((MyApplication) getApplication()).getDatabaseUrl();
        try
        {
            currentVersionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        //Firebase Remote Config

        remoteConfig = RemoteConfig.getInstance();
        //Firebase Analytics
        analytics = FirebaseAnalytics.getInstance(this);
        // Builds remote config settings with developer mode turned off and passes the flag to the
        // settings handler through zzb.
        RemoteConfigSettings.Builder settingsBuilder = new RemoteConfigSettings.Builder();
        settingsBuilder.developerModeEnabled = false;
        RemoteConfigSettings settings = settingsBuilder.build();
        remoteConfig.settingsHandler.zzb(settings.developerModeEnabled);
        // Raises the zzah logger to CONFIG only when the built settings report developer mode.
        if (settings.developerModeEnabled) {
            Logger
                    .getLogger(zzah.class.getName())
                    .setLevel(Level.CONFIG);
        }

        // Reads the XML defaults resource into a map. The next step turns the map into a zzeo and
        // installs it as the default configs; a JSONException only logs and leaves the defaults
        // untouched.
        Map<String,String> defaults = zzex.zza(remoteConfig.context, R.xml.remote_config_defaults);

        try {
            zzeo remoteConfigValues = zzeo.zzcs().zzc(defaults).zzcu();
            remoteConfig.defaultConfigs.zzb(remoteConfigValues);
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
        }
        // Created here, but its listener and first load come in onResume, which runs after
        // onCreate, so showInterstitial never meets a null ad object.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
        fragmentManager.beginTransaction().add(R.id.fragmentContainer, homeFragment, "1").commit();
        // start with first page
        currentFragment = homeFragment;

        // Set before the saved tab is restored below, so selecting that item runs this listener
        // and re-creates the tab's fragment.
        bottomNav.setOnNavigationItemSelectedListener(new BottomNavListener());
        // remove all fragments currently held by the manager
        for (Fragment fragment : fragmentManager.getFragments())
        {
            fragmentManager.beginTransaction().remove(fragment).commit();
        }
        boolean animate = true;
        if (savedInstanceState != null)
        {
            if (savedInstanceState.containsKey("selected"))
            {
                bottomNav.setSelectedItemId(savedInstanceState.getInt("selected"));
            }
            // The flag was saved as !animationFinished, so a screen recreated after the splash
            // ended restores false and takes the no-animation branch.
            if (savedInstanceState.containsKey("animate"))
            {
                animate = savedInstanceState.getBoolean("animate");
            }
        }
        if (animate)
        {
            // Pulses the splash between full and 0.3 opacity, 900 ms each way, until
            // hideSplashScreen fades it out.
            AlphaAnimation animIn = new AlphaAnimation(1.0f, 0.3f);
            animIn.setDuration(900);
            animIn.setRepeatMode(Animation.REVERSE);
            animIn.setRepeatCount(Animation.INFINITE);
            splashImage.startAnimation(animIn);
            // wait 4 seconds before hiding splash screen and showing main views
            new Handler().postDelayed(new SplashHideRunnable(), 4000);
        }
        else
        {
            // Reaches the same end state as SplashAnimationListener, without the fade, and marks
            // the splash finished so the runnable never fires here.
            splashImage.setVisibility(View.GONE);
            bottomNav.setVisibility(View.VISIBLE);
            fragmentContainer.setVisibility(View.VISIBLE);
            bottomNav.setAlpha(1.0f);
            fragmentContainer.setAlpha(1.0f);
            animationFinished = true;
        }
    }
    /**
     * Fetches the update list off the main thread, then compares this app's entry with the
     * installed version code on the main thread. The progress dialog covers the fetch and is
     * dismissed in onPostExecute, or in onDestroy when the screen goes first.
     */
    final class UpdateCheckTask extends AsyncTask
    {

        /**
         * Runs on the main thread before the fetch. The dialog is kept in the activity field so
         * onDestroy can dismiss it if the screen goes first.
         */
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = new ProgressDialog(HomeActivity.this);
            progressDialog.setMessage("Checking for updates");
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects)
        {
            // fetchUpdateInfo returns null on every path; the fetched entries reach onPostExecute
            // through the updateItems field instead.
            return fetchUpdateInfo();
        }

        /**
         * Runs on the background thread and appends one UpdateItem per entry of the
         * "Update_Dialog" array. A null or empty object adds nothing. An entry missing any of the
         * four keys throws into the outer catch, which stops the loop but keeps the items already
         * added.
         */
        private Void fetchUpdateInfo()
        {
            JSONObject jsonObject = JsonFetcher.fetchJson();
            if (jsonObject != null && jsonObject.length() > 0)
            {
                try
                {

                    JSONArray mainJsonArray = null;
                    try
                    {
                        mainJsonArray = jsonObject.getJSONArray("Update_Dialog");
                    }
                    catch (JSONException e)
                    {
                        // A list without the Update_Dialog array holds no entries.
                        e.printStackTrace();
                        return null;
                    }

                    // With two entries, for example, updateItems gets two items and appId, appName
                    // and the other fields end up holding the second entry.
                    for (int i = 0; i < mainJsonArray.length(); i++)
                    {
                        UpdateItem updateItem = new UpdateItem();

                        JSONObject jsonInnerObject = mainJsonArray.getJSONObject(i);

                        appId = jsonInnerObject.getString("App_Id");
                        appName = jsonInnerObject.getString("App_Name");
                        appVersionCode = jsonInnerObject.getString("App_versionCode");
                        matchString = jsonInnerObject.getString("App_Match_String");

                        updateItem.appId = appId;
                        updateItem.appName = appName;
                        updateItem.versionCode = appVersionCode;
                        updateItem.matchString = matchString;

                        updateItems.add(updateItem);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o)
        {
            super.onPostExecute(o);
            // A screen destroyed meanwhile has dismissed the dialog and shows nothing more.
            if (isDestroyed())
                return;
            progressDialog.dismiss();
            // Acts on every entry whose App_Name equals the package_name string resource, ignoring
            // case; other entries are skipped.
            for (int i = 0; i < updateItems.size(); i++)
            {
                String packageNameString = getResources().getString(R.string.package_name);

                if (packageNameString.equalsIgnoreCase(updateItems.get(i).appName))
                {
                    // App_versionCode must hold a decimal integer string, since parseInt throws
                    // NumberFormatException on anything else.
                    latestVersionCode = Integer.parseInt(updateItems.get(i).versionCode);
                    // Publishes the matching entry's match string through AdManager's static
                    // field.
                    AdManager.matchString = updateItems.get(i).matchString;

                    PackageManager manager = getPackageManager();
                    PackageInfo info = null;
                    try
                    {
                        info = manager.getPackageInfo(getPackageName(), 0);
                    }
                    catch (PackageManager.NameNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    installedVersionCode = info.versionCode;

                    // With installed code 12 and listed code 14 the update dialog opens; at 14 or
                    // above the rating prompt runs at once instead.
                    if (installedVersionCode < latestVersionCode)
                    {
                        // Full-screen and not cancelable, so the back key does not close it; the
                        // user must pick update or later.
                        updateDialog = new Dialog(HomeActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                        updateDialog.setContentView(R.layout.app_update_dialog);

                        updateDialog.setCancelable(false);

                        updateDialog.findViewById(R.id.text);

                        TextView updateBtn = updateDialog.findViewById(R.id.update);
                        TextView later = updateDialog.findViewById(R.id.later);

                        updateBtn.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {

                                // Without a network only the toast appears, and the dialog stays
                                // open.
                                if (AdManager.isNetworkAvailable(HomeActivity.this))
                                {
                                    // The market URI opens the store app in a separate task that
                                    // keeps no history entry; the web URL below is used when no
                                    // activity handles that scheme.
                                    Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                    try
                                    {
                                        startActivity(goToMarket);
                                    }
                                    catch (ActivityNotFoundException e)
                                    {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                                    }
                                }
                                else
                                {
                                    Toast.makeText(getApplicationContext(), "No Internet Connection Available", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        // Dismisses the dialog before the rating check, so the rating prompt never
                        // stacks on top of the update dialog.
                        later.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {

                                updateDialog.dismiss();

                                appRater = new AppRater(HomeActivity.this);
                                appRater.checkPrompt();
                            }
                        });
                        updateDialog.show();
                    }
                    else
                    {
                        appRater = new AppRater(HomeActivity.this);
                        appRater.checkPrompt();
                    }
                }
            }
        }
    }

    /**
     * Posted for 4000 ms in onCreate when the splash animates.
     */
    final class SplashHideRunnable implements Runnable
    {
        @Override
        public void run()
        {
            hideSplashScreen();
        }
    }

    /**
     * Once the splash has faded, swaps it out for the navigation bar and container and fades both
     * to full opacity over 200 ms.
     */
    final class SplashAnimationListener extends AnimatorListenerAdapter
    {
        @Override
        public void onAnimationEnd(Animator animation)
        {
            super.onAnimationEnd(animation);
            splashImage.setVisibility(View.GONE);
            bottomNav.setVisibility(View.VISIBLE);
            fragmentContainer.setVisibility(View.VISIBLE);
            bottomNav.animate().alpha(1.0f).setDuration(200);
            fragmentContainer.animate().alpha(1.0f).setDuration(200);
        }
    }

    /**
     * The flag is set before the null check, so even when a view is missing the method runs at
     * most once per screen instance, whether called by the runnable or by anything else.
     */
    public final void hideSplashScreen()
    {
        if (animationFinished)
            return;
        animationFinished = true;
        if (splashImage == null || fragmentContainer == null || bottomNav == null)
            return;
        splashImage.animate()
                .alpha(0.0f)
                .setDuration(200).setListener(new SplashAnimationListener());
    }

    /**
     * Needs two presses within 2000 ms to leave. A press at 0 s shows the toast and a press at 1.5
     * s exits, but a press at 2.5 s finds the flag cleared by the delayed runnable and shows the
     * toast again.
     */
    @Override
    public void onBackPressed()
    {
        if (exitPending)
        {
            super.onBackPressed();
        }
        else
        {
            exitPending = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    exitPending = false;
                }
            }, 2000);
        }
    }

    boolean exitPending = false;
    /**
     * Filled on the background thread and read in onPostExecute; AsyncTask runs onPostExecute only
     * after doInBackground returns, which orders those accesses.
     */
    ArrayList<UpdateItem> updateItems = new ArrayList<>();

    /**
     * Dismissing the progress dialog here is why onPostExecute returns early once isDestroyed is
     * true.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (bannerAdView != null)
            bannerAdView.destroy();
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * The flag it sets stops onResume from requesting another banner once one has loaded.
     */
    final class BannerAdLoadListener extends AdListener
    {
        @Override
        public void onAdLoaded()
        {
            bannerAdLoaded = true;
        }
    }

    /**
     * Runs on every return to the foreground, so an expiry date stored in the "payment"
     * preferences takes effect as soon as the screen resumes.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        // Payment Expiry Date
        SharedPreferences paymentPreferences = getSharedPreferences("payment", Context.MODE_PRIVATE);
        loggedIn = paymentPreferences.getBoolean("logged_in", false);
        // Today is formatted and then parsed back, so both dates compare at midnight, day
        // precision. On the expiry day itself after() is false, so ads stay off until the next
        // day.
        SimpleDateFormat currentDateF = new SimpleDateFormat("yyyy-MM-dd");
        String aaj = currentDateF.format(new Date());
        String expiry = paymentPreferences.getString("expiry_date", "0000-00-00");
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        Log.e("TAG", "onResume: AAJ " + aaj);
        Log.e("TAG", "onResume: Expiry " + expiry);

        // Empty strings become the same placeholder date, so the parse below handles them like the
        // default value.
        if (aaj.equals(""))
            aaj = "0000-00-00";

        if (expiry.equals(""))
            expiry = "0000-00-00";

        try
        {
            Date aajD = sdf.parse(aaj);
            Date expiryD = sdf.parse(expiry);

            Log.e("TAG", "onResume: AAJ " + aajD);
            Log.e("TAG", "onResume: Expiry " + expiryD);

            // after() is strict, so only a day later than the expiry turns ads on; an equal or
            // earlier day keeps them off and records the date.
            if (aajD.after(expiryD))
            {
                Log.e("TAG", "onResume: Expired");
                showAds = true;
            }
            else
            {
                Log.e("TAG", "onResume: Active");
                showAds = false;
                expiryDate = expiry;
            }
            // Looked up again on each resume; the banner listener and load request below attach to
            // this view.
            bannerAdView = findViewById(R.id.bannerAdView);
            if (showAds == true)
            {
                bannerAdView.setVisibility(View.VISIBLE);
                interstitialAd.setAdListener(new InterstitialCloseListener());
                // Skips a new request while a banner is already loaded or still loading, so
                // resuming never reloads the same slot.
                if (!bannerAdLoaded && !bannerAdView.isLoading())
                {
                    bannerAdView.setAdListener(new BannerAdLoadListener());
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();
                    bannerAdView.loadAd(adRequest);
                }
                requestInterstitialAd();
            }
            else
            {
                // With ads off the banner is hidden; the interstitial still exists, but
                // showInterstitial checks showAds before showing it.
                bannerAdView.setVisibility(View.GONE);
            }
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Writes the two keys that onCreate reads back: the selected tab and whether the splash still
     * has to run.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        outState.putInt("selected", bottomNav.getSelectedItemId());
        outState.putBoolean("animate", !animationFinished);
        super.onSaveInstanceState(outState);
    }

    /**
     * Each tab's fragment is added once with its own tag and afterwards only hidden or shown, so
     * its state survives switches. Home, schedule and stats may trigger an interstitial on a real
     * switch; options never does. Returning true lets the bar mark the item as selected, and false
     * after an exception leaves the selection unchanged.
     */
    final class BottomNavListener implements BottomNavigationView.OnNavigationItemSelectedListener
    {
        @Override
        public boolean onNavigationItemSelected(MenuItem item)
        {
            try
            {
                FragmentTransaction transaction;
                switch (item.getItemId())
                {
                    case R.id.home:
                        // Home was added in onCreate, so only a hide/show is needed, and only when
                        // another tab is showing.
                        if (currentFragment != homeFragment)
                        {
                            fragmentManager.beginTransaction().hide(currentFragment).show(homeFragment).commit();
                            currentFragment = homeFragment;
                            showInterstitial();
                        }
                        break;
                    case R.id.schedule:
                        // On the first visit the fragment is created, added with tag "3" and shown
                        // in the same transaction that hides the current one.
                        if (scheduleFragment == null)
                        {
                            scheduleFragment = new MatchTabsFragment();
                            transaction = fragmentManager.beginTransaction();
                            transaction.add(R.id.fragmentContainer, scheduleFragment, "3");
                            transaction.hide(currentFragment).show(scheduleFragment).commit();
                            showInterstitial();
                        }
                        else if (currentFragment != scheduleFragment)
                        {
                            transaction = fragmentManager.beginTransaction();
                            transaction.hide(currentFragment).show(scheduleFragment).commit();
                            showInterstitial();
                        }
                        // Reselecting the tab already shown skips both branches, and this
                        // assignment then changes nothing.
                        currentFragment = scheduleFragment;
                        break;
                    case R.id.stats:
                        if (statsFragment == null)
                        {
                            statsFragment = new RankingsHomeFragment();
                            transaction = fragmentManager.beginTransaction();
                            transaction.add(R.id.fragmentContainer, statsFragment, "4");
                            transaction.hide(currentFragment).show(statsFragment).commit();
                            showInterstitial();
                        }
                        else if (currentFragment != statsFragment)
                        {
                            transaction = fragmentManager.beginTransaction();
                            transaction.hide(currentFragment).show(statsFragment).commit();
                            showInterstitial();
                        }
                        currentFragment = statsFragment;
                        break;
                    // Same lazy add as the other tabs, with tag "5", but no interstitial is
                    // offered for this tab.
                    case R.id.options:
                        if (optionsFragment == null)
                        {
                            optionsFragment = new SettingsFragment();
                            transaction = fragmentManager.beginTransaction();
                            transaction.add(R.id.fragmentContainer, optionsFragment, "5");
                            transaction.hide(currentFragment).show(optionsFragment).commit();
                        }
                        else if (currentFragment != optionsFragment)
                        {
                            transaction = fragmentManager.beginTransaction();
                            transaction.hide(currentFragment).show(optionsFragment).commit();

                        }
                        currentFragment = optionsFragment;
                        break;
                }
                return true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return false;
            }
        }
    }
}
