/*
 * Hosts a single TeamRankingFragment and forwards the category, gender, type and play strings and
 * the ad flag from the launching intent as its arguments.
 */
package com.tallero.cricketline.cricketapp.livescoreline.Activities;

import android.os.Bundle;
import android.view.View;
import android.support.v7.app.AppCompatActivity;

import com.tallero.cricketline.cricketapp.livescoreline.R;

import unnamed.TeamRankingFragment;

public class WomensTeamRanking extends AppCompatActivity {
    String category;
    String gender;
    String play;
    String type;
    /**
     * Starts as true, so ads stay on when the intent has no extras. If extras exist but lack the
     * key, getBoolean returns false.
     */
    boolean adsVisible = true;

    public void back_button(View view) {
        finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            this.adsVisible = getIntent().getExtras().getBoolean("adsVisibility");
            this.category = getIntent().getExtras().getString("category");
            this.gender = getIntent().getExtras().getString("gender");
            this.type = getIntent().getExtras().getString("type");
            this.play = getIntent().getExtras().getString("play");
        }
        // The four strings stay null when the intent has no extras, and they are passed on as
        // null.
        setContentView(R.layout.activity_women_team_ranking);
        TeamRankingFragment teamRankingFragment = new TeamRankingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("category", this.category);
        bundle.putString("gender", this.gender);
        bundle.putString("type", this.type);
        bundle.putString("play", this.play);
        bundle.putBoolean("adsVisibility", this.adsVisible);
        teamRankingFragment.setArguments(bundle);
        // Replace removes any fragment already in the container, and a new ranking fragment is
        // committed each time onCreate runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, teamRankingFragment).commit();
    }
}
