/*
 * Shows player rankings paged by format, with a page set that depends on gender: three pages
 * (Test, ODI, T20) for "men" and two (ODI, T20) for any other value. onCreate reads the extras,
 * builds the pager, adds tabs from the adapter titles and links tabs and pager both ways. It then
 * sets the title and the opening page from gender and type. Each page is a new
 * PlayerRankingFragment whose Bundle copies the activity's fields, with the format fixed by
 * position.
 */
package com.tallero.cricketline.cricketapp.livescoreline.Activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.support.v7.app.AppCompatActivity;

import com.tallero.cricketline.cricketapp.livescoreline.R;

import unnamed.PlayerRankingFragment;

public class PlayerRankings extends AppCompatActivity {

    ViewPager viewPager;
    /**
     * Copied from the intent extras in onCreate. Gender is read by every adapter method and
     * decides how many pages exist.
     */
    String category,gender,type,play,defaultTab="1";
    /**
     * Overwritten in onCreate, where a missing "adsVisibility" key reads as false.
     */
    boolean adsVisibility=true;
    PlayerRankingsPagerAdapter pagerAdapter;
    public void back_button(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read with no null check, and gender and type are compared with equals below,
        // so these keys are expected to be present.
        category=getIntent().getExtras().getString("category");
        gender=getIntent().getExtras().getString("gender");
        type=getIntent().getExtras().getString("type");
        play= getIntent().getExtras().getString("play");
        adsVisibility=getIntent().getExtras().getBoolean("adsVisibility");
        setContentView(R.layout.player_ranking_layout);

        TextView titleText= (TextView) findViewById(R.id.playerTitle);
        TabLayout playerTabLayout=(TabLayout)findViewById(R.id.playerTabs);
        viewPager= (ViewPager) findViewById(R.id.playerPager);
        pagerAdapter=new PlayerRankingsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Gender is already set at this point, so getCount returns the right page count and one
        // tab is added per page in index order.
        for(int i=0;i<pagerAdapter.getCount();i++){
            playerTabLayout.addTab(playerTabLayout.newTab().setText(pagerAdapter.getPageTitle(i)));
        }
        viewPager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(playerTabLayout));
        playerTabLayout.setOnTabSelectedListener(new PlayerRankingsTabListener());

        // For "men", type "test", "odi" or "t20" maps to page 0, 1 or 2. For "women", "odi" or
        // "t20" maps to page 0 or 1, so "test" or any other type stays on page 0. A gender that is
        // neither leaves the title unset, yet the adapter still builds the two-page layout.
        if(gender.equals("men")) {
            titleText.setText("Men's Player Rankings");
            if (type.equals("test")){
                viewPager.setCurrentItem(0);
            }else if(type.equals("odi")) {
                viewPager.setCurrentItem(1);
            }else if(type.equals("t20")){
                viewPager.setCurrentItem(2);
            }
        }else if(gender.equals("women")) {
            titleText.setText("Women's Player Rankings");
            if (type.equals("odi")) {
                viewPager.setCurrentItem(0);
            } else if (type.equals("t20")) {
                viewPager.setCurrentItem(1);
            }
        }
    }
    /**
     * Moves the pager to the tapped tab's position. The other two callbacks do nothing.
     */
    final class PlayerRankingsTabListener implements TabLayout.OnTabSelectedListener{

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
    final class PlayerRankingsPagerAdapter extends FragmentPagerAdapter{

        public PlayerRankingsPagerAdapter(FragmentManager fm){
            super(fm);
        }

        @Override
        public int getCount() {
            // For example, "men" gives 3 pages, while "women" or any other gender gives 2.
            return gender.equals("men")?3:2;
        }

        @Override
        public Fragment getItem(int position) {

            // Each call builds a new fragment with a fresh Bundle. Men's positions 0, 1 and 2 get
            // "test", "odi" and "t20", and other genders' positions 0 and 1 get "odi" and "t20".
            if(gender.equals("men")) {
                switch (position) {
                    case 0:
                        PlayerRankingFragment playerRankingFragment0=new PlayerRankingFragment();
                        Bundle bundle0=new Bundle();
                        bundle0.putString("category",category);
                        bundle0.putString("gender",gender);
                        bundle0.putString("type","test");
                        bundle0.putString("play",play);
                        bundle0.putBoolean("adsVisibility",adsVisibility);
                        playerRankingFragment0.setArguments(bundle0);
                        return playerRankingFragment0;
                    case 1:
                        PlayerRankingFragment playerRankingFragment1=new PlayerRankingFragment();
                        Bundle bundle1=new Bundle();
                        bundle1.putString("category",category);
                        bundle1.putString("gender",gender);
                        bundle1.putString("type","odi");
                        bundle1.putString("play",play);
                        bundle1.putBoolean("adsVisibility",adsVisibility);
                        playerRankingFragment1.setArguments(bundle1);
                        return playerRankingFragment1;
                    case 2:
                        PlayerRankingFragment playerRankingFragment2=new PlayerRankingFragment();
                        Bundle bundle2=new Bundle();
                        bundle2.putString("category",category);
                        bundle2.putString("gender",gender);
                        bundle2.putString("type","t20");
                        bundle2.putString("play",play);
                        bundle2.putBoolean("adsVisibility",adsVisibility);
                        playerRankingFragment2.setArguments(bundle2);
                        return playerRankingFragment2;

                }

            }else{
                switch (position){
                    case 0:
                        PlayerRankingFragment playerRankingFragment5=new PlayerRankingFragment();
                        Bundle bundle5=new Bundle();
                        bundle5.putString("category",category);
                        bundle5.putString("gender",gender);
                        bundle5.putString("type","odi");
                        bundle5.putString("play",play);
                        bundle5.putBoolean("adsVisibility",adsVisibility);
                        playerRankingFragment5.setArguments(bundle5);
                        return playerRankingFragment5;
                    case 1:
                        PlayerRankingFragment playerRankingFragment6=new PlayerRankingFragment();
                        Bundle bundle6=new Bundle();
                        bundle6.putString("category",category);
                        bundle6.putString("gender",gender);
                        bundle6.putString("type","t20");
                        bundle6.putString("play",play);
                        bundle6.putBoolean("adsVisibility",adsVisibility);
                        playerRankingFragment6.setArguments(bundle6);
                        return playerRankingFragment6;
                }
            }
            // Reached only for a position outside the range of the chosen gender branch.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same gender split as getItem, so tab i always names the format of
            // page i.
            if(gender.equals("men")) {
                switch (position) {
                    case 0:
                        return "TEST";

                    case 1:
                        return "ODI";
                    case 2:
                        return "T20";
                }
            }else {
                switch (position) {

                    case 0:
                        return "ODI";
                    case 1:
                        return "T20";
                }
            }
            return null;
        }
    }

}
