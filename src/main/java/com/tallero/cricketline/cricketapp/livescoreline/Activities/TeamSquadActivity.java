/*
 * Shows the squads of two teams in a two-tab pager, one SquadFragment per team, under a banner ad
 * that may be hidden. onCreate reads the team names, a status, a position and the ad flag from the
 * intent, then creates both fragments up front. The adapter hands back those same two instances
 * instead of creating new ones. Tabs are added by hand from the adapter's titles, and two
 * listeners keep tabs and pager in step: a swipe moves the tab indicator and a tab tap moves the
 * pager.
 */
package com.tallero.cricketline.cricketapp.livescoreline.Activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.support.v7.app.AppCompatActivity;

import com.tallero.cricketline.cricketapp.livescoreline.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import unnamed.SquadFragment;

public class TeamSquadActivity extends AppCompatActivity {

    String team1Name;
    String team2Name;

    /**
     * "1" opens team1's tab. Any other value opens team2's tab.
     */
    String position;
    ViewPager viewPager;
    SquadFragment team2SquadFragment;
    SquadFragment team1SquadFragment;
    TeamSquadPagerAdapter pagerAdapter;
    TabLayout tabLayout;
    String status;
    boolean adsVisible;

    AdView adView;

    public void back_button(View view) {
        finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_squad);
        this.team1Name = getIntent().getExtras().getString("team1");
        this.team2Name = getIntent().getExtras().getString("team2");
        this.status = getIntent().getExtras().getString("status");
        this.position = getIntent().getExtras().getString("position");
        this.adsVisible = getIntent().getExtras().getBoolean("adsVisibility");
        this.adView = (AdView) findViewById(R.id.adView);
        if (this.adsVisible) {
            this.adView.loadAd(new AdRequest.Builder().build());
        } else {
            this.adView.setVisibility(View.GONE);
        }
        this.team1SquadFragment = new SquadFragment();
        this.team2SquadFragment = new SquadFragment();
        // One bundle, holding only the status, is given to both fragments.
        Bundle bundle = new Bundle();
        bundle.putString("status", this.status);
        this.team1SquadFragment.setArguments(bundle);
        this.team2SquadFragment.setArguments(bundle);
        this.tabLayout = (TabLayout) findViewById(R.id.tabs);
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        this.pagerAdapter = new TeamSquadPagerAdapter(getSupportFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        // One tab per adapter page, titled team1Name and then team2Name.
        for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
            this.tabLayout.addTab(this.tabLayout.newTab().setText(this.pagerAdapter.getPageTitle(i)));
        }
        // Swipes update the selected tab. TabSelectedListener does the reverse, so either control
        // moves the other.
        this.viewPager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        this.tabLayout.setOnTabSelectedListener(new TabSelectedListener());
        // The string is compared with equals, so "1" selects page 0 and every other value selects
        // page 1.
        if (this.position.equals("1")) {
            this.viewPager.setCurrentItem(0);
        } else {
            this.viewPager.setCurrentItem(1);
        }
    }

    /**
     * Only a new selection changes the page. Unselecting or reselecting a tab does nothing.
     */
    final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
        public final void onTabSelected(TabLayout.Tab tab) {
            TeamSquadActivity.this.viewPager.setCurrentItem(tab.getPosition());
        }

        public final void onTabUnselected(TabLayout.Tab tab) {
        }

        public final void onTabReselected(TabLayout.Tab tab) {
        }
    }

    final class TeamSquadPagerAdapter extends FragmentPagerAdapter {
        public TeamSquadPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Page titles come from the intent's team names, so they can be null if those extras were
         * absent.
         */
        public final CharSequence getPageTitle(int position) {
            if (position == 0) {
                return TeamSquadActivity.this.team1Name;
            }
            return TeamSquadActivity.this.team2Name;
        }

        /**
         * Position 0 is team1 and team1SquadFragment. Every other position is team2 and
         * team2SquadFragment.
         */
        public final Fragment getItem(int position) {
            if (position == 0) {
                return TeamSquadActivity.this.team1SquadFragment;
            }
            return TeamSquadActivity.this.team2SquadFragment;
        }

        /**
         * Two pages, matching the two branches in getItem and getPageTitle.
         */
        public final int getCount() {
            return 2;
        }
    }
}
