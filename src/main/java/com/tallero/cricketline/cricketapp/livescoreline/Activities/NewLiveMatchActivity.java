/*
 * Shows one match on three pages (match info, live match and scorecard) and manages a banner and
 * an interstitial ad around it. onCreate copies the intent's match details into static fields. It
 * sets up the interstitial only when ads are on and status is not "1". It then builds the pager
 * and opens on the info page when status is "0" and on the live page otherwise. On back, the
 * activity either shows a loaded interstitial, whose close listener then opens HomeActivity, or
 * opens HomeActivity directly.
 */
package com.tallero.cricketline.cricketapp.livescoreline.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MenuItem;
import android.support.v7.app.AppCompatActivity;

import com.tallero.cricketline.cricketapp.livescoreline.MyApplication;
import com.tallero.cricketline.cricketapp.livescoreline.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import unnamed.LiveMatchFragment;
import unnamed.MatchInfoFragment;
import unnamed.ScorecardFragment;

public class NewLiveMatchActivity extends AppCompatActivity{

    /**
     * Static, so these hold the extras of the most recently created instance and can be read by
     * any class without a reference to the activity.
     */
    public static String key,team1,team2,team1FullName,team2FullName,team1Flag,team2Flag,status,matchTitle;
    public static int type;
    public static  boolean adsVisibility;
    /**
     * Always created in onCreate, but given an ad unit and a load request only in the ads-on,
     * status-not-"1" branch. Otherwise isLoaded stays false and back goes straight home.
     */
    InterstitialAd interstitialAd;
    ViewPager viewPager;
    TabLayout tabLayout;
    AdView adView;

    MatchPagerAdapter pagerAdapter;

    /**
     * Builds a fresh default request each time. It is called at setup and again from
     * AdCloseListener after each failed load, so a failure triggers an immediate retry.
     */
    private void loadInterstitialAd(){
        AdRequest adRequest=new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // All three conditions must hold. Short-circuit order means shouldShowInterstitial(30) is
        // consulted only when ads are on and an ad is already loaded. The last-ad time is saved
        // before the ad is shown.
        if(adsVisibility && interstitialAd.isLoaded() && ((MyApplication)getApplication()).shouldShowInterstitial(30)){
            ((MyApplication)getApplication()).saveLastAdTime();
            interstitialAd.show();
            // AdCloseListener opens home once the ad is closed, so home does not cover the ad.
            return;
        }
        Intent i=new Intent(NewLiveMatchActivity.this,HomeActivity.class);
        startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read with no null check, and "status" is compared with equals below, so the
        // caller is expected to supply these keys.
        key=getIntent().getExtras().getString("key");
        type=getIntent().getExtras().getInt("type");
        team1=getIntent().getExtras().getString("team1");
        team2=getIntent().getExtras().getString("team2");
        team1FullName=getIntent().getExtras().getString("team1_full");
        team2FullName=getIntent().getExtras().getString("team2_full");
        team1Flag=getIntent().getExtras().getString("flag1");
        team2Flag=getIntent().getExtras().getString("flag2");
        // For example, full names "India" and "Australia" give "India vs Australia".
        matchTitle=team1FullName+" vs "+team2FullName;
        status=getIntent().getExtras().getString("status");
        adsVisibility=getIntent().getExtras().getBoolean("adsVisibility");
        setContentView(R.layout.new_match_info_new);

        interstitialAd=new InterstitialAd(NewLiveMatchActivity.this);
        if(adsVisibility && !(status.equals("1"))) {
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
            loadInterstitialAd();
            interstitialAd.setAdListener(new AdCloseListener());
        }



        Log.e("ADS VISIBILITY", "" + adsVisibility);

        tabLayout= (TabLayout) findViewById(R.id.matchTabs);
        viewPager= (ViewPager) findViewById(R.id.matchPager);
        adView= (AdView) findViewById(R.id.adView);
        pagerAdapter=new MatchPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 with three pages keeps every page's fragment alive once it has been
        // created, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        // Tab titles come from the adapter's getPageTitle here instead of being added by hand.
        tabLayout.setupWithViewPager(viewPager);

        // Status "0" opens match info (page 0). Any other value, including "1", opens the live
        // match (page 1).
        if(status.equals("0")){
            viewPager.setCurrentItem(0);
        }else{
            viewPager.setCurrentItem(1);
        }
        // The banner gets a request only when ads are on. Otherwise it stays in the layout with
        // nothing loaded.
        if(adsVisibility){
            AdRequest adRequest=new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check skips destroy when no banner view was found; destroying releases the
        // banner's resources.
        if(adView!=null)
            adView.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar's up button just closes the screen, without the interstitial and
            // home-opening steps of onBackPressed.
            case android.R.id.home :
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    class MatchPagerAdapter extends FragmentPagerAdapter {

        public MatchPagerAdapter(FragmentManager manager){
            super(manager);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page fragment is created with no arguments. None of them receives a Bundle from
            // this adapter.
            switch (position){
                case 0:
                    return new MatchInfoFragment();
                case 1:
                    return new LiveMatchFragment();
                case 2:
                    return new ScorecardFragment();
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position){
                case 0:
                    return "MATCH INFO";
                case 1:
                    return "LIVE MATCH";
                case 2:
                    return "SCORECARD";
            }
            return null;
        }
    }


    /**
     * Reloads after a failed load; when an interstitial is closed, records the ad time and opens
     * home.
     */
    class AdCloseListener extends AdListener{
        @Override
        public void onAdFailedToLoad(int i) {
            // Requests a new ad straight away on every failure, before passing the error to the
            // base listener.
            loadInterstitialAd();
            super.onAdFailedToLoad(i);
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            // The instanceof check skips saving the time, instead of failing the cast, when the
            // application is not a MyApplication.
            if (getApplication() != null && getApplication() instanceof MyApplication) {
                ((MyApplication) getApplication()).saveLastAdTime();
            }
            startActivity(new Intent(NewLiveMatchActivity.this,HomeActivity.class));
        }
    }


}
