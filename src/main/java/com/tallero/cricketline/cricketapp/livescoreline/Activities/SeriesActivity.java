/*
 * Shows one cricket series in three swipeable tabs (matches, squads and points table) under a
 * banner ad that may be hidden. The launching intent supplies the series id, its display name, the
 * ad flag and, optionally, the tab to open first. onCreate copies the id and ad flag into fields
 * before it builds the pager. The inner adapter reads those fields each time it creates a page and
 * passes them to that page's fragment as arguments.
 */
package com.tallero.cricketline.cricketapp.livescoreline.Activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.support.v7.app.AppCompatActivity;

import com.tallero.cricketline.cricketapp.livescoreline.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import unnamed.PointsTableFragment;
import unnamed.SeriesMatchesFragment;
import unnamed.SeriesSquadsFragment;

public class SeriesActivity extends AppCompatActivity {
    /**
     * Stays false when the intent has no extras, so the ad is hidden unless the caller asks for
     * it.
     */
    boolean adsVisible;
    ViewPager viewPager;
    String seriesId;

    AdView adView;

    /**
     * Closes the screen. The View argument is not used.
     */
    public void back_button(View view) {
        finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series);
        if (getIntent().getExtras() != null) {
            this.adsVisible = getIntent().getExtras().getBoolean("adsVisibility");
        }
        this.adView = (AdView) findViewById(R.id.adView);
        if (this.adsVisible) {
            this.adView.loadAd(new AdRequest.Builder().build());
        } else {
            this.adView.setVisibility(View.GONE);
        }
        Bundle extras = getIntent().getExtras();
        this.seriesId = extras.getString("id");
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        ((TextView) findViewById(R.id.series_name)).setText(extras.getString("name"));
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        // With three pages, a limit of 3 keeps every created page alive while the user swipes
        // between tabs.
        this.viewPager.setOffscreenPageLimit(3);
        this.viewPager.setAdapter(new SeriesPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(this.viewPager);
        // The optional "tab" extra is a page index: 0 is matches, 1 is squads and 2 is the points
        // table.
        if (extras.containsKey("tab")) {
            this.viewPager.setCurrentItem(extras.getInt("tab"));
        }
    }

    final class SeriesPagerAdapter extends FragmentStatePagerAdapter {
        public SeriesPagerAdapter(FragmentManager fm) {

            super(fm);
        }

        /**
         * Any position other than 0 or 1 gets the points table title, the same default that
         * getItem uses.
         */
        public final CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "MATCHES";
                case 1:
                    return "SQUADS";
                default:
                    return "POINT TABLE";
            }
        }

        /**
         * Builds a new fragment on each call, with its own bundle holding the series id and ad
         * flag. For example, position 1 returns a SeriesSquadsFragment whose arguments are that id
         * and flag.
         */
        public final Fragment getItem(int position) {
            Fragment fragment;
            Bundle bundle = new Bundle();
            bundle.putString("id", SeriesActivity.this.seriesId);
            bundle.putBoolean("adsVisibility", SeriesActivity.this.adsVisible);
            switch (position) {
                case 0:
                    fragment = new SeriesMatchesFragment();
                    break;
                case 1:
                    fragment = new SeriesSquadsFragment();
                    break;
                default:
                    fragment = new PointsTableFragment();
                    break;
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * Three pages, matching the three cases in getItem and getPageTitle.
         */
        public final int getCount() {
            return 3;
        }
    }
}
