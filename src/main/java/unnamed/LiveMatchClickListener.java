/*
 * Opens the live match screen for one match row, passing the match's key, numeric type, team
 * codes, flags, full names, state and the global ads flag as extras, then shows the shared
 * interstitial if it is ready and starts loading the next one.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tallero.cricketline.cricketapp.livescoreline.Activities.HomeActivity;
import com.tallero.cricketline.cricketapp.livescoreline.Activities.NewLiveMatchActivity;

final class LiveMatchClickListener implements View.OnClickListener {
    final MatchesFragment matchesFragment;
    final MatchInfo matchInfo;

    LiveMatchClickListener(MatchesFragment matchesFragment, MatchInfo matchInfo) {
        this.matchesFragment = matchesFragment;
        this.matchInfo = matchInfo;
    }

    @Override
    public final void onClick(View view) {
        // Integer.parseInt throws NumberFormatException when matchInfo.type is not an integer
        // string, which ends the click before the ad steps run.
        matchesFragment.startActivity(new Intent(matchesFragment.getActivity(), NewLiveMatchActivity.class).putExtra("key", matchInfo.key).putExtra("type", Integer.parseInt(matchInfo.type)).putExtra("team1", matchInfo.teamOneCode).putExtra("team2", matchInfo.teamTwoCode).putExtra("flag1", matchInfo.teamOneFlag).putExtra("flag2", matchInfo.teamTwoFlag).putExtra("team1_full", matchInfo.teamOneName).putExtra("team2_full", matchInfo.teamTwoName).putExtra("status", matchInfo.state).putExtra("adsVisibility", HomeActivity.showAds));
        if (AdManager.interstitialAd.isAdLoaded()) {
            AdManager.interstitialAd.show();
        }
        // Reloads after every click, whether or not an ad was just shown, so a fresh interstitial
        // may be ready next time.
        AdManager.loadInterstitial(matchesFragment.getActivity(), AdManager.PLACEMENT_ID_1);
    }
}
