/*
 * Shows team rankings on three swipeable pages (Test, ODI and T20), each a TeamRankingFragment.
 * onCreate first reads the optional extras into fields. It then builds the pager and its adapter,
 * adds one tab per page, links tabs and pager in both directions, and moves to the page named by
 * "type". The adapter gives each fragment a Bundle built from those same fields, with its own
 * format fixed, so the extras must be read before the adapter is attached.
 */
package com.tallero.cricketline.cricketapp.livescoreline.Activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.support.v7.app.AppCompatActivity;

import com.tallero.cricketline.cricketapp.livescoreline.R;

import unnamed.TeamRankingFragment;

public class MensTeamRanking extends AppCompatActivity {

    ViewPager viewPager;
    /**
     * One fragment per page, created once in onCreate and reused: getItem sets new arguments on
     * the same instance instead of making a new one.
     */
    TeamRankingFragment testFragment,odiFragment,t20Fragment;
    /**
     * Copied from the launching intent's extras. Each stays null when no extras were sent and is
     * then passed on to the fragments as null.
     */
    String category,gender,type,play;
    /**
     * Starts true, so without extras the fragments are told ads are visible. With extras, a
     * missing "adsVisibility" key reads as false.
     */
    boolean adsVisibility=true;
    TeamRankingPagerAdapter pagerAdapter;
    ImageButton backButton;
    /**
     * Has the public (View) signature that a layout onClick attribute needs; it simply finishes
     * the activity.
     */
    public void back_button(View view) {
        finish();
    }
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent().getExtras()!=null) {
            category = getIntent().getExtras().getString("category");
            gender = getIntent().getExtras().getString("gender");
            type = getIntent().getExtras().getString("type");
            play= getIntent().getExtras().getString("play");
            adsVisibility=getIntent().getExtras().getBoolean("adsVisibility");
        }
        setContentView(R.layout.men_team_ranking_new);

        testFragment=new TeamRankingFragment();
        odiFragment=new TeamRankingFragment();
        t20Fragment=new TeamRankingFragment();
        backButton = (ImageButton) findViewById(R.id.toolbarBackButton);
        viewPager= (ViewPager) findViewById(R.id.teamPager);
        pagerAdapter=new TeamRankingPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout= (TabLayout) findViewById(R.id.teamTabs);
        // Tabs are added by hand from the adapter's titles in index order, so tab i always names
        // page i and the tab count follows getCount.
        for(int i=0;i<pagerAdapter.getCount();i++){
            tabLayout.addTab(tabLayout.newTab().setText(pagerAdapter.getPageTitle(i)));
        }
        // Swiping the pager selects the matching tab. Together with the tab listener set next,
        // this keeps tabs and pages in step whichever one the user touches.
        viewPager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TeamRankingTabListener());

        // A "type" other than "test", "odi" or "t20", or none, leaves the pager on page 0 (Test).
        if("test".equals(type)){
            viewPager.setCurrentItem(0);
        }else if("odi".equals(type)){
            viewPager.setCurrentItem(1);
        }else if("t20".equals(type)){
            viewPager.setCurrentItem(2);
        }

    }
    /**
     * Moves the pager to the tapped tab's position. Unselecting or reselecting a tab needs no
     * action.
     */
    final class TeamRankingTabListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }

    final class TeamRankingPagerAdapter extends FragmentPagerAdapter{

        public TeamRankingPagerAdapter(FragmentManager fm){
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at three. getItem and getPageTitle both handle positions 0 to 2 and return
            // null for any other position.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            // For example, position 1 yields odiFragment with "type" set to "odi" and the other
            // keys copied from the activity fields, whatever "type" the activity itself received.
            switch (position){
                case 0:
                    Bundle bundle0=new Bundle();
                    bundle0.putString("category",category);
                    bundle0.putString("gender",gender);
                    bundle0.putString("type","test");
                    bundle0.putString("play",play);
                    bundle0.putBoolean("adsVisibility",adsVisibility);
                    testFragment.setArguments(bundle0);
                    return testFragment;
                case 1:
                    Bundle bundle1=new Bundle();
                    bundle1.putString("category",category);
                    bundle1.putString("gender",gender);
                    bundle1.putString("type","odi");
                    bundle1.putString("play",play);
                    bundle1.putBoolean("adsVisibility",adsVisibility);
                    odiFragment.setArguments(bundle1);
                    return odiFragment;
                case 2:
                    Bundle bundle2=new Bundle();
                    bundle2.putString("category",category);
                    bundle2.putString("gender",gender);
                    bundle2.putString("type","t20");
                    bundle2.putString("play",play);
                    bundle2.putBoolean("adsVisibility",adsVisibility);
                    t20Fragment.setArguments(bundle2);
                    return t20Fragment;

            }
            // Reached only for positions outside 0 to 2, which the pager does not ask for while
            // getCount returns 3.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position){
                case 0:
                    return "TEST";

                case 1:
                    return "ODI";
                case 2:
                    return "T20";
            }
            return null;
        }
    }
}
