/*
 * Shows a cricket rankings summary in two collapsible panels, filled from one JSON object fetched
 * over the network. onCreateView inflates the layout, collapses both panels, wires the click
 * handlers and calls fetchRankings. On success, the Volley callback fills the team toppers and
 * player leaders, then toggles both panels open. On failure it shows a tappable error view that
 * hides itself, shows the spinner and requests again. The firstPanelState and secondPanelState
 * flags are shared by the toggle methods and the response callback, and each tap on a ranking view
 * starts a ranking activity, then shows a shared interstitial if one is loaded.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tallero.cricketline.cricketapp.livescoreline.Activities.HomeActivity;
import com.tallero.cricketline.cricketapp.livescoreline.Activities.MensTeamRanking;
import com.tallero.cricketline.cricketapp.livescoreline.Activities.PlayerRankings;
import com.tallero.cricketline.cricketapp.livescoreline.Activities.WomensTeamRanking;
import com.facebook.ads.NativeBannerAd;
import com.facebook.drawee.view.SimpleDraweeView;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are assigned in onCreateView, and the listeners and network callbacks read them, so they
 * are usable only after that method has run.
 */
public final class RankingsHomeFragment extends Fragment {

    /**
     * Inflated layout, stored near the end of onCreateView; the response callback finds every
     * ranking view through it instead of keeping one field per view.
     */
    View rootView;

    /**
     * Bodies of the two collapsible panels; the toggles change their alpha and translationY, while
     * the containers below are what get shown or hidden.
     */
    LinearLayout firstPanelContent, secondPanelContent;
    /**
     * Outer panel views switched between VISIBLE and GONE. Hiding waits for the fade-out to end,
     * while showing happens before the fade-in starts.
     */
    RelativeLayout firstPanelContainer, secondPanelContainer;
    /**
     * Chevron buttons: the toggle methods set ic_chevron_up when a panel collapses and
     * ic_chevron_down when it expands.
     */
    ImageButton firstToggleButton, secondToggleButton;

    // 0 = expanded, 1 = collapsed
    int firstPanelState = 0, secondPanelState = 0;
    /**
     * Host activity, captured in onCreateView; used to reach the request queue and to show the
     * error toast.
     */
    Context context;

    /**
     * Spinner and retry view, looked up just after the first fetchRankings call; only the network
     * callbacks and the retry click touch them.
     */
    View progressBar, errorView;

    LinearLayout adContainer, adLayout;
    /**
     * Copy of HomeActivity.showAds taken in onCreateView and forwarded as the adsVisibility extra
     * to each ranking activity started here.
     */
    boolean adsEnabled;
    /**
     * Created only when ads are on and otherwise left null, which is why onDestroy checks it
     * before destroying.
     */
    NativeBannerAd nativeBannerAd;

    /**
     * Queues one JSON request. The success listener fills the views and toggles the panels, and
     * the error listener shows the retry view. Each call sends a fresh request, so the retry click
     * simply calls this again.
     */
    private void fetchRankings() {
        // The endpoint string comes from CipherClient, and the request joins the shared queue held
        // by RequestQueueSingleton.
        RequestQueueSingleton.getInstance(context).addToRequestQueue(new JsonObjectRequest(CipherClient.RankingsHomeFragment_getdata(), new Response.Listener<JSONObject>() {
            // Volley runs this on the main thread after onCreateView has returned, so rootView and
            // progressBar are set by then. getString turns a numeric rating into text, so a rating
            // of 121 shows as "Rating: 121".
            @Override
            public void onResponse(JSONObject response) {
                // Each top-level key maps to an object: team toppers carry "name", "rating" and
                // "flag"; player entries carry "name", "team" and "img".
                // Any missing key throws JSONException and stops filling at that point. Views not
                // yet reached keep their layout defaults, while the panel toggles and spinner
                // below still run.
                try {
                    ((TextView) rootView.findViewById(R.id.ratingTestTop)).setText(response.getJSONObject("test_topper").getString("name"));
                    ((TextView) rootView.findViewById(R.id.ratingTest)).setText("Rating: " + response.getJSONObject("test_topper").getString("rating"));
                    // The image is set only when the flag string is not blank. A flag of "  "
                    // trims to nothing, so the flag view keeps what the layout gives it.
                    if(!response.getJSONObject("test_topper").getString("flag").trim().equals("")) {
                        ((SimpleDraweeView) rootView.findViewById(R.id.ratingTestFlag)).setImageURI(response.getJSONObject("test_topper").getString("flag"));
                    }
                    ((TextView) rootView.findViewById(R.id.ratingTOdiTop)).setText(response.getJSONObject("t20_topper").getString("name"));
                    ((TextView) rootView.findViewById(R.id.ratingTOdi)).setText("Rating: " + response.getJSONObject("t20_topper").getString("rating"));
                    // The t20_topper object fills the ids ending in TOdi, the same suffix the T20
                    // team click handlers use.
                    if(!response.getJSONObject("t20_topper").getString("flag").trim().equals("")) {
                        ((SimpleDraweeView) rootView.findViewById(R.id.ratingTOdiFlag)).setImageURI(response.getJSONObject("t20_topper").getString("flag"));
                    }
                    ((TextView) rootView.findViewById(R.id.ratingOdiTop)).setText(response.getJSONObject("odi_topper").getString("name"));
                    ((TextView) rootView.findViewById(R.id.ratingOdi)).setText("Rating: " + response.getJSONObject("odi_topper").getString("rating"));
                    // Same blank check as above for the odi_topper flag; a non-blank value is
                    // handed to the image view as a URI.
                    if(!response.getJSONObject("odi_topper").getString("flag").trim().equals("")) {
                        ((SimpleDraweeView) rootView.findViewById(R.id.ratingOdiFlag)).setImageURI(response.getJSONObject("odi_topper").getString("flag"));
                    }
                    ((TextView) rootView.findViewById(R.id.ratingWTodiTop)).setText(response.getJSONObject("w_topper").getString("name"));
                    ((TextView) rootView.findViewById(R.id.ratingWTodi)).setText("Rating: " + response.getJSONObject("w_topper").getString("rating"));
                    // The w_topper object goes into the ids ending WTodi, whose rating view also
                    // opens the WomensTeamRanking screen when tapped.
                    if(!response.getJSONObject("w_topper").getString("flag").trim().equals("")) {
                        ((SimpleDraweeView) rootView.findViewById(R.id.ratingWTodiFlag)).setImageURI(response.getJSONObject("w_topper").getString("flag"));
                    }
                    ((TextView) rootView.findViewById(R.id.rankedBatsmanPlayerName)).setText(response.getJSONObject("test_batting").getString("name"));
                    ((TextView) rootView.findViewById(R.id.rankedBatsmanCountry)).setText(response.getJSONObject("test_batting").getString("team"));
                    // Player entries use the img key instead of flag, and their second text view
                    // gets the team value.
                    if(!response.getJSONObject("test_batting").getString("img").trim().equals("")) {
                        ((SimpleDraweeView) rootView.findViewById(R.id.rankedBatsmanPlayerImg)).setImageURI(response.getJSONObject("test_batting").getString("img"));
                    }
                    ((TextView) rootView.findViewById(R.id.rankedBowlerPlayerName)).setText(response.getJSONObject("test_bowling").getString("name"));
                    ((TextView) rootView.findViewById(R.id.rankedBowlerCountry)).setText(response.getJSONObject("test_bowling").getString("team"));
                    // The test_bowling entry follows the same name, team, then optional img order
                    // as the batting entry.
                    if(!response.getJSONObject("test_bowling").getString("img").trim().equals("")) {
                        ((SimpleDraweeView) rootView.findViewById(R.id.rankedBowlerPlayerImg)).setImageURI(response.getJSONObject("test_bowling").getString("img"));
                    }
                    ((TextView) rootView.findViewById(R.id.rankedAllRounderPlayerName)).setText(response.getJSONObject("test_allrounder").getString("name"));
                    ((TextView) rootView.findViewById(R.id.rankedAllRounderCountry)).setText(response.getJSONObject("test_allrounder").getString("team"));
                    // The test_allrounder entry completes the three test player cards of the first
                    // panel.
                    if(!response.getJSONObject("test_allrounder").getString("img").trim().equals("")) {
                        ((SimpleDraweeView) rootView.findViewById(R.id.rankedAllRounderPlayerImg)).setImageURI(response.getJSONObject("test_allrounder").getString("img"));
                    }
                    ((TextView) rootView.findViewById(R.id.rankedBatsmanPlayerNameOdi)).setText(response.getJSONObject("odi_batting").getString("name"));
                    ((TextView) rootView.findViewById(R.id.rankedBatsmanCountryOdi)).setText(response.getJSONObject("odi_batting").getString("team"));
                    // From here the odi_* objects fill the ids with the Odi suffix, in the same
                    // batting, bowling, allrounder order.
                    if(!response.getJSONObject("odi_batting").getString("img").trim().equals("")) {
                        ((SimpleDraweeView) rootView.findViewById(R.id.rankedBatsmanPlayerImgOdi)).setImageURI(response.getJSONObject("odi_batting").getString("img"));
                    }
                    ((TextView) rootView.findViewById(R.id.rankedBowlerPlayerNameOdi)).setText(response.getJSONObject("odi_bowling").getString("name"));
                    ((TextView) rootView.findViewById(R.id.rankedBowlerCountryOdi)).setText(response.getJSONObject("odi_bowling").getString("team"));
                    // The image is skipped when the odi_bowling img is blank, leaving that card's
                    // picture as laid out.
                    if(!response.getJSONObject("odi_bowling").getString("img").trim().equals("")) {
                        ((SimpleDraweeView) rootView.findViewById(R.id.rankedBowlerPlayerImgOdi)).setImageURI(response.getJSONObject("odi_bowling").getString("img"));
                    }
                    ((TextView) rootView.findViewById(R.id.rankedAllRounderPlayerNameOdi)).setText(response.getJSONObject("odi_allrounder").getString("name"));
                    ((TextView) rootView.findViewById(R.id.rankedAllRounderCountryOdi)).setText(response.getJSONObject("odi_allrounder").getString("team"));
                    // The odi_allrounder entry fills the last ODI card before the T20 entries.
                    if(!response.getJSONObject("odi_allrounder").getString("img").trim().equals("")) {
                        ((SimpleDraweeView) rootView.findViewById(R.id.rankedAllRounderPlayerImgOdi)).setImageURI(response.getJSONObject("odi_allrounder").getString("img"));
                    }
                    ((TextView) rootView.findViewById(R.id.rankedBatsmanPlayerNameTOdi)).setText(response.getJSONObject("t20_batting").getString("name"));
                    ((TextView) rootView.findViewById(R.id.rankedBatsmanCountryTOdi)).setText(response.getJSONObject("t20_batting").getString("team"));
                    // The t20_* player objects map to the ids ending TOdi, matching the
                    // openMensT20* click handlers wired to those views.
                    if(!response.getJSONObject("t20_batting").getString("img").trim().equals("")) {
                        ((SimpleDraweeView) rootView.findViewById(R.id.rankedBatsmanPlayerImgTOdi)).setImageURI(response.getJSONObject("t20_batting").getString("img"));
                    }
                    ((TextView) rootView.findViewById(R.id.rankedBowlerPlayerNameTOdi)).setText(response.getJSONObject("t20_bowling").getString("name"));
                    ((TextView) rootView.findViewById(R.id.rankedBowlerCountryTOdi)).setText(response.getJSONObject("t20_bowling").getString("team"));
                    // Blank check for the t20_bowling image; a missing img key still throws before
                    // this line is reached.
                    if(!response.getJSONObject("t20_bowling").getString("img").trim().equals("")) {
                        ((SimpleDraweeView) rootView.findViewById(R.id.rankedBowlerPlayerImgTOdi)).setImageURI(response.getJSONObject("t20_bowling").getString("img"));
                    }
                    ((TextView) rootView.findViewById(R.id.rankedAllRounderPlayerNameTOdi)).setText(response.getJSONObject("t20_allrounder").getString("name"));
                    ((TextView) rootView.findViewById(R.id.rankedAllRounderCountryTOdi)).setText(response.getJSONObject("t20_allrounder").getString("team"));
                    // The t20_allrounder entry ends the men's player section of the response.
                    if(!response.getJSONObject("t20_allrounder").getString("img").trim().equals("")) {
                        ((SimpleDraweeView) rootView.findViewById(R.id.rankedAllRounderPlayerImgTOdi)).setImageURI(response.getJSONObject("t20_allrounder").getString("img"));
                    }
                    ((TextView) rootView.findViewById(R.id.rankedBatsmanPlayerNameWOdi)).setText(response.getJSONObject("w_odi_batting").getString("name"));
                    ((TextView) rootView.findViewById(R.id.rankedBatsmanCountryWOdi)).setText(response.getJSONObject("w_odi_batting").getString("team"));
                    // The w_odi_* objects map to the ids ending WOdi, which the second panel's
                    // openWomensOdi* handlers use.
                    if(!response.getJSONObject("w_odi_batting").getString("img").trim().equals("")) {
                        ((SimpleDraweeView) rootView.findViewById(R.id.rankedBatsmanPlayerImgWOdi)).setImageURI(response.getJSONObject("w_odi_batting").getString("img"));
                    }
                    ((TextView) rootView.findViewById(R.id.rankedBowlerPlayerNameWOdi)).setText(response.getJSONObject("w_odi_bowling").getString("name"));
                    ((TextView) rootView.findViewById(R.id.rankedBowlerCountryWOdi)).setText(response.getJSONObject("w_odi_bowling").getString("team"));
                    // Same optional-image rule for the w_odi_bowling card.
                    if(!response.getJSONObject("w_odi_bowling").getString("img").trim().equals("")) {
                        ((SimpleDraweeView) rootView.findViewById(R.id.rankedBowlerPlayerImgWOdi)).setImageURI(response.getJSONObject("w_odi_bowling").getString("img"));
                    }
                    ((TextView) rootView.findViewById(R.id.rankedAllRounderPlayerNameWOdi)).setText(response.getJSONObject("w_odi_allrounder").getString("name"));
                    ((TextView) rootView.findViewById(R.id.rankedAllRounderCountryWOdi)).setText(response.getJSONObject("w_odi_allrounder").getString("team"));
                    // The w_odi_allrounder entry fills the last WOdi card.
                    if(!response.getJSONObject("w_odi_allrounder").getString("img").trim().equals("")) {
                        ((SimpleDraweeView) rootView.findViewById(R.id.rankedAllRounderPlayerImgWOdi)).setImageURI(response.getJSONObject("w_odi_allrounder").getString("img"));
                    }
                    ((TextView) rootView.findViewById(R.id.rankedBatsmanPlayerNameWTOdi)).setText(response.getJSONObject("w_t20_batting").getString("name"));
                    ((TextView) rootView.findViewById(R.id.rankedBatsmanCountryWTOdi)).setText(response.getJSONObject("w_t20_batting").getString("team"));
                    // The w_t20_* objects map to the ids ending WTOdi. The capital T separates
                    // them from the WTodi team topper ids.
                    if(!response.getJSONObject("w_t20_batting").getString("img").trim().equals("")) {
                        ((SimpleDraweeView) rootView.findViewById(R.id.rankedBatsmanPlayerImgWTOdi)).setImageURI(response.getJSONObject("w_t20_batting").getString("img"));
                    }
                    ((TextView) rootView.findViewById(R.id.rankedBowlerPlayerNameWTOdi)).setText(response.getJSONObject("w_t20_bowling").getString("name"));
                    ((TextView) rootView.findViewById(R.id.rankedBowlerCountryWTOdi)).setText(response.getJSONObject("w_t20_bowling").getString("team"));
                    // Blank check for the w_t20_bowling image.
                    if(!response.getJSONObject("w_t20_bowling").getString("img").trim().equals("")) {
                        ((SimpleDraweeView) rootView.findViewById(R.id.rankedBowlerPlayerImgWTOdi)).setImageURI(response.getJSONObject("w_t20_bowling").getString("img"));
                    }
                    ((TextView) rootView.findViewById(R.id.rankedAllRounderPlayerNameWTOdi)).setText(response.getJSONObject("w_t20_allrounder").getString("name"));
                    ((TextView) rootView.findViewById(R.id.rankedAllRounderCountryWTOdi)).setText(response.getJSONObject("w_t20_allrounder").getString("team"));
                    // The last entry: reaching the end of this block means every expected key was
                    // present.
                    if(!response.getJSONObject("w_t20_allrounder").getString("img").trim().equals("")) {
                        ((SimpleDraweeView) rootView.findViewById(R.id.rankedAllRounderPlayerImgWTOdi)).setImageURI(response.getJSONObject("w_t20_allrounder").getString("img"));
                    }
                } catch (JSONException jsonException) {
                    // The error is only logged; the retry view is not shown for a malformed body,
                    // so the code below still hides the spinner and opens the partly filled
                    // panels.
                    jsonException.printStackTrace();
                }

                // onCreateView leaves both panels collapsed, so on a first response these toggles
                // expand them. Each toggle flips the current state, so a panel the user has
                // already opened would be collapsed instead.
                toggleFirstPanel();
                toggleSecondPanel();
                // The spinner is hidden only after the panels begin expanding, and only on this
                // success path or in the error listener.
                progressBar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, whether a network error or an HTTP error, lands here, and
                // the error view becomes the retry button.
                Log.e("TAG", "onErrorResponse: " + error);
                // Made visible so a tap can run the retry handler set in onCreateView.
                errorView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // Short toast alongside the error view; it uses the stored context, not
                // getActivity().
                Toast.makeText(context, "Internet Error", Toast.LENGTH_SHORT).show();
            }
        }, (byte) 0));
    }

    /**
     * Order matters here. Views are looked up and both panels forced collapsed before
     * fetchRankings runs, because the response handler expands them by toggling.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_rankings_home, container, false);
        context = getActivity();

        // Load Interstitial Ad
        AdManager.loadInterstitial(getActivity(), AdManager.PLACEMENT_ID_2);

        // Load Native Ad
        adsEnabled = HomeActivity.showAds;
        // Reads the static flag directly; adsEnabled holds the same value for the intents built
        // later.
        if(HomeActivity.showAds)
        {
            // The native banner is created, given a listener and loaded only when ads are on.
            nativeBannerAd = new NativeBannerAd(getActivity(), AdManager.PLACEMENT_ID_4);
            nativeBannerAd.setAdListener(new BannerAdListener(this));
            nativeBannerAd.loadAd();
        }

        firstToggleButton = view.findViewById(R.id.img_toggle_top_ranks);
        secondToggleButton = view.findViewById(R.id.img_toggle_other_ranks);
        firstPanelContent = view.findViewById(R.id.top_ranks_layout);
        secondPanelContent = view.findViewById(R.id.other_ranks_layout);
        firstPanelContainer = view.findViewById(R.id.top_rankings_layout);
        secondPanelContainer = view.findViewById(R.id.other_rankings_layout);
        // Initial collapse: chevrons are set to up and both states to 1, so the first toggle of
        // each panel expands it.
        secondToggleButton.setImageResource(R.mipmap.ic_chevron_up);
        // The views are not laid out yet, so getHeight() returns 0 and only the fade to alpha 0
        // has effect. No duration is set, so the animator's default applies.
        secondPanelContent.animate().alpha(0.0f).translationY(-secondPanelContent.getHeight());
        firstPanelContent.animate().alpha(0.0f).translationY(-firstPanelContent.getHeight());
        // The containers are hidden at once rather than on animation end, so nothing shows before
        // data arrives.
        secondPanelContainer.setVisibility(View.GONE);
        secondPanelState = 1;
        firstToggleButton.setImageResource(R.mipmap.ic_chevron_up);
        firstPanelContainer.setVisibility(View.GONE);
        firstPanelState = 1;
        // The request goes out before progressBar, errorView and rootView are assigned below. Its
        // callbacks are delivered later on the main thread, after these assignments.
        fetchRankings();

        progressBar = view.findViewById(R.id.yt_progressBar);
        errorView = view.findViewById(R.id.errorView);
        // Retry shows the spinner, hides itself and queues a new request. Panel states are not
        // reset, so the toggles in the next response flip whatever state they hold.
        errorView.setOnClickListener(v -> {
            progressBar.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            fetchRankings();
        });

        rootView = view;

        // The header row and its chevron both toggle the first panel.
        view.findViewById(R.id.layout_top_ranks).setOnClickListener(v -> toggleFirstPanel());
        view.findViewById(R.id.img_toggle_top_ranks).setOnClickListener(v -> toggleFirstPanel());

        // Does the same as openMensTestTeamRankings, written inline for the row layout.
        view.findViewById(R.id.men_team_test_layout).setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), MensTeamRanking.class).putExtra("category", "team").putExtra("gender", "men").putExtra("type", "test").putExtra("adsVisibility", adsEnabled));
            // The activity is started first, then the interstitial is shown if it has loaded, and
            // a new one is requested so a later tap can show one too. No ad is shown when none has
            // loaded.
            if(AdManager.interstitialAd.isAdLoaded()){
                AdManager.interstitialAd.show();
                AdManager.loadInterstitial(getActivity(), AdManager.PLACEMENT_ID_2);
            }
        });
        // The team name and rating views open the same test team screen as the row.
        view.findViewById(R.id.teamRatingTest).setOnClickListener(v -> openMensTestTeamRankings());
        view.findViewById(R.id.ratingTest).setOnClickListener(v -> openMensTestTeamRankings());

        // The ODI team name and rating views open the MensTeamRanking screen with type odi.
        view.findViewById(R.id.teamRatingOdi).setOnClickListener(v -> openMensOdiTeamRankings());
        view.findViewById(R.id.ratingOdi).setOnClickListener(v -> openMensOdiTeamRankings());

        // The T20 team views use the TOdi ids and request type t20.
        view.findViewById(R.id.teamRatingTOdi).setOnClickListener(v -> openMensT20TeamRankings());
        view.findViewById(R.id.ratingTOdi).setOnClickListener(v -> openMensT20TeamRankings());

        // Inline copy of openMensTestBattingRankings for the test batting row.
        view.findViewById(R.id.test_batting_layout).setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), PlayerRankings.class).putExtra("category", "player").putExtra("gender", "men").putExtra("type", "test").putExtra("play", "batting").putExtra("adsVisibility", adsEnabled));
            if(AdManager.interstitialAd.isAdLoaded()){
                AdManager.interstitialAd.show();
                AdManager.loadInterstitial(getActivity(), AdManager.PLACEMENT_ID_2);
            }
        });
        // The batsman card and its country text both open test batting rankings.
        view.findViewById(R.id.rankedBatsmanCard).setOnClickListener(v -> openMensTestBattingRankings());
        view.findViewById(R.id.rankedBatsmanCountry).setOnClickListener(v -> openMensTestBattingRankings());

        // The bowler card and country open test bowling rankings.
        view.findViewById(R.id.rankedBowlerCard).setOnClickListener(v -> openMensTestBowlingRankings());
        view.findViewById(R.id.rankedBowlerCountry).setOnClickListener(v -> openMensTestBowlingRankings());

        // The allrounder card and country open test allrounder rankings.
        view.findViewById(R.id.rankedAllRounderCard).setOnClickListener(v -> openMensTestAllrounderRankings());
        view.findViewById(R.id.rankedAllRounderCountry).setOnClickListener(v -> openMensTestAllrounderRankings());

        // The ODI batting row calls the method directly, as do its card and country views.
        view.findViewById(R.id.odi_batting_layout).setOnClickListener(v -> openMensOdiBattingRankings());
        view.findViewById(R.id.rankedBatsmanCardOdi).setOnClickListener(v -> openMensOdiBattingRankings());
        view.findViewById(R.id.rankedBatsmanCountryOdi).setOnClickListener(v -> openMensOdiBattingRankings());

        view.findViewById(R.id.rankedBowlerCardOdi).setOnClickListener(v -> openMensOdiBowlingRankings());
        view.findViewById(R.id.rankedBowlerCountryOdi).setOnClickListener(v -> openMensOdiBowlingRankings());

        view.findViewById(R.id.rankedAllRounderCardOdi).setOnClickListener(v -> openMensOdiAllrounderRankings());
        view.findViewById(R.id.rankedAllRounderCountryOdi).setOnClickListener(v -> openMensOdiAllrounderRankings());

        // The T20 batting row, card and country all call openMensT20BattingRankings.
        view.findViewById(R.id.t20_batting_layout).setOnClickListener(v -> openMensT20BattingRankings());
        view.findViewById(R.id.rankedBatsmanCardTOdi).setOnClickListener(v -> openMensT20BattingRankings());
        view.findViewById(R.id.rankedBatsmanCountryTOdi).setOnClickListener(v -> openMensT20BattingRankings());

        view.findViewById(R.id.rankedBowlerCardTOdi).setOnClickListener(v -> openMensT20BowlingRankings());
        view.findViewById(R.id.rankedBowlerCountryTOdi).setOnClickListener(v -> openMensT20BowlingRankings());

        view.findViewById(R.id.rankedAllRounderCardTOdi).setOnClickListener(v -> openMensT20AllrounderRankings());
        view.findViewById(R.id.rankedAllRounderCountryTOdi).setOnClickListener(v -> openMensT20AllrounderRankings());

        // The second panel's header row and chevron toggle it through toggleSecondPanel.
        view.findViewById(R.id.layout_other_ranks).setOnClickListener(v -> toggleSecondPanel());
        view.findViewById(R.id.img_toggle_other_ranks).setOnClickListener(v -> toggleSecondPanel());

        // Inline copy of openWomensTeamRankings; this intent carries no type extra.
        view.findViewById(R.id.women_team_odi_layout).setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), WomensTeamRanking.class).putExtra("category", "team").putExtra("gender", "women").putExtra("adsVisibility", adsEnabled));
            if(AdManager.interstitialAd.isAdLoaded()){
                AdManager.interstitialAd.show();
                AdManager.loadInterstitial(getActivity(), AdManager.PLACEMENT_ID_2);
            }
        });
        view.findViewById(R.id.tv_wteam_rating_img).setOnClickListener(v -> openWomensTeamRankings());
        view.findViewById(R.id.ratingWTodi).setOnClickListener(v -> openWomensTeamRankings());

        // Inline copy of openWomensOdiBattingRankings for the ODI batting row of the second panel.
        view.findViewById(R.id.odi_batting_w_layout).setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), PlayerRankings.class).putExtra("category", "player").putExtra("gender", "women").putExtra("type", "odi").putExtra("play", "batting").putExtra("adsVisibility", adsEnabled));
            if(AdManager.interstitialAd.isAdLoaded()){
                AdManager.interstitialAd.show();
                AdManager.loadInterstitial(getActivity(), AdManager.PLACEMENT_ID_2);
            }
        });
        view.findViewById(R.id.rankedBatsmanCardWOdi).setOnClickListener(v -> openWomensOdiBattingRankings());
        view.findViewById(R.id.rankedBatsmanCountryWOdi).setOnClickListener(v -> openWomensOdiBattingRankings());

        view.findViewById(R.id.rankedBowlerCardWOdi).setOnClickListener(v -> openWomensOdiBowlingRankings());
        view.findViewById(R.id.rankedBowlerCountryWOdi).setOnClickListener(v -> openWomensOdiBowlingRankings());

        view.findViewById(R.id.rankedAllRounderCardWOdi).setOnClickListener(v -> openWomensOdiAllrounderRankings());
        view.findViewById(R.id.rankedAllRounderCountryWOdi).setOnClickListener(v -> openWomensOdiAllrounderRankings());

        // Inline copy of openWomensT20BattingRankings for the T20 batting row.
        view.findViewById(R.id.t20_batting_w_layout).setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), PlayerRankings.class).putExtra("category", "player").putExtra("gender", "women").putExtra("type", "t20").putExtra("play", "batting").putExtra("adsVisibility", adsEnabled));
            if(AdManager.interstitialAd.isAdLoaded()){
                AdManager.interstitialAd.show();
                AdManager.loadInterstitial(getActivity(), AdManager.PLACEMENT_ID_2);
            }
        });
        view.findViewById(R.id.rankedBatsmanCardWTOdi).setOnClickListener(v -> openWomensT20BattingRankings());
        view.findViewById(R.id.rankedBatsmanCountryWTOdi).setOnClickListener(v -> openWomensT20BattingRankings());

        view.findViewById(R.id.rankedBowlerCardWTOdi).setOnClickListener(v -> openWomensT20BowlingRankings());
        view.findViewById(R.id.rankedBowlerCountryWTOdi).setOnClickListener(v -> openWomensT20BowlingRankings());

        view.findViewById(R.id.rankedAllRounderCardWTOdi).setOnClickListener(v -> openWomensT20AllrounderRankings());
        view.findViewById(R.id.rankedAllRounderCountryWTOdi).setOnClickListener(v -> openWomensT20AllrounderRankings());

        return view;
    }

    /**
     * Releases the interstitial held in the static AdManager field, not in this fragment, and the
     * banner if one was created, then lets the fragment finish destroying.
     */
    @Override
    public void onDestroy() {
        if(AdManager.interstitialAd != null)
        {
            AdManager.interstitialAd.destroy();
        }
        if(nativeBannerAd != null)
        {
            nativeBannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Flips firstPanelState. From 0 it fades the content out over 650 ms while sliding it up by
     * its own height, then hides the container. From 1 it shows the container and brings the
     * content back to full opacity and zero offset. For example, content 480 px tall collapses to
     * translationY -480.
     */
    public void toggleFirstPanel() {
        if (firstPanelState == 0) {
            firstToggleButton.setImageResource(R.mipmap.ic_chevron_up);
            firstPanelContent.animate().setDuration(650L)
                    .alpha(0.0f)
                    .translationY(-firstPanelContent.getHeight())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The container goes GONE only after the fade finishes, so the
                            // collapse is visible.
                            firstPanelContainer.setVisibility(View.GONE);
                        }
                    });

            // The state changes at once, before the animation ends, so a quick second tap reverses
            // direction.
            firstPanelState = 1;
        } else {
            firstToggleButton.setImageResource(R.mipmap.ic_chevron_down);
            // The container must be visible before the fade-in starts, or the animation would play
            // unseen.
            firstPanelContainer.setVisibility(View.VISIBLE);
            firstPanelContent.animate().setDuration(650L)
                    .alpha(1.0f)
                    .translationY(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Sets full opacity again once the fade-in completes.
                            firstPanelContent.setAlpha(1.0f);
                        }
                    });
            firstPanelState = 0;
        }
    }

    /**
     * Same as toggleFirstPanel but for the second panel, with 600 ms animations and
     * secondPanelState.
     */
    public void toggleSecondPanel() {
        if (secondPanelState == 0) {
            secondToggleButton.setImageResource(R.mipmap.ic_chevron_up);
            secondPanelContent.animate().setDuration(600L)
                    .alpha(0.0f)
                    .translationY(-secondPanelContent.getHeight())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Hidden only when the fade-out ends, like the first panel.
                            secondPanelContainer.setVisibility(View.GONE);
                        }
                    });

            secondPanelState = 1;
        } else {
            secondToggleButton.setImageResource(R.mipmap.ic_chevron_down);
            // Shown before the fade-in so the content is visible while it animates back.
            secondPanelContainer.setVisibility(View.VISIBLE);
            secondPanelContent.animate().setDuration(600L)
                    .alpha(1.0f)
                    .translationY(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            secondPanelContent.setAlpha(1.0f);
                        }
                    });
            // Marked expanded immediately, so the next call collapses it.
            secondPanelState = 0;
        }
    }

    /**
     * Starts MensTeamRanking with category team, gender men and type test. Called from the test
     * team name and rating views, and mirrored inline by the row layout.
     */
    public void openMensTestTeamRankings() {
        startActivity(new Intent(getActivity(), MensTeamRanking.class).putExtra("category", "team").putExtra("gender", "men").putExtra("type", "test").putExtra("adsVisibility", adsEnabled));
        if (AdManager.interstitialAd.isAdLoaded()) {
            AdManager.interstitialAd.show();
            AdManager.loadInterstitial(getActivity(), AdManager.PLACEMENT_ID_2);
        }
    }

    /**
     * Same target with type odi; reached from teamRatingOdi and ratingOdi.
     */
    public void openMensOdiTeamRankings() {
        startActivity(new Intent(getActivity(), MensTeamRanking.class).putExtra("category", "team").putExtra("gender", "men").putExtra("type", "odi").putExtra("adsVisibility", adsEnabled));
        if (AdManager.interstitialAd.isAdLoaded()) {
            AdManager.interstitialAd.show();
            AdManager.loadInterstitial(getActivity(), AdManager.PLACEMENT_ID_2);
        }
    }

    /**
     * Same target with type t20; reached from teamRatingTOdi and ratingTOdi.
     */
    public void openMensT20TeamRankings() {
        startActivity(new Intent(getActivity(), MensTeamRanking.class).putExtra("category", "team").putExtra("gender", "men").putExtra("type", "t20").putExtra("adsVisibility", adsEnabled));
        if (AdManager.interstitialAd.isAdLoaded()) {
            AdManager.interstitialAd.show();
            AdManager.loadInterstitial(getActivity(), AdManager.PLACEMENT_ID_2);
        }
    }

    /**
     * Starts PlayerRankings with category player, gender men, type test and play batting. Used by
     * the batsman card and country views.
     */
    public void openMensTestBattingRankings() {
        startActivity(new Intent(getActivity(), PlayerRankings.class).putExtra("category", "player").putExtra("gender", "men").putExtra("type", "test").putExtra("play", "batting").putExtra("adsVisibility", adsEnabled));
        if (AdManager.interstitialAd.isAdLoaded()) {
            AdManager.interstitialAd.show();
            AdManager.loadInterstitial(getActivity(), AdManager.PLACEMENT_ID_2);
        }
    }

    /**
     * Test bowling variant, called from rankedBowlerCard and rankedBowlerCountry.
     */
    public void openMensTestBowlingRankings() {
        startActivity(new Intent(getActivity(), PlayerRankings.class).putExtra("category", "player").putExtra("gender", "men").putExtra("type", "test").putExtra("play", "bowling").putExtra("adsVisibility", adsEnabled));
        if (AdManager.interstitialAd.isAdLoaded()) {
            AdManager.interstitialAd.show();
            AdManager.loadInterstitial(getActivity(), AdManager.PLACEMENT_ID_2);
        }
    }

    /**
     * Test allrounder variant, with play set to allrounder.
     */
    public void openMensTestAllrounderRankings() {
        startActivity(new Intent(getActivity(), PlayerRankings.class).putExtra("category", "player").putExtra("gender", "men").putExtra("type", "test").putExtra("play", "allrounder").putExtra("adsVisibility", adsEnabled));
        if (AdManager.interstitialAd.isAdLoaded()) {
            AdManager.interstitialAd.show();
            AdManager.loadInterstitial(getActivity(), AdManager.PLACEMENT_ID_2);
        }
    }

    /**
     * ODI batting variant, called from odi_batting_layout and the Odi batsman card and country.
     */
    public void openMensOdiBattingRankings() {
        startActivity(new Intent(getActivity(), PlayerRankings.class).putExtra("category", "player").putExtra("gender", "men").putExtra("type", "odi").putExtra("play", "batting").putExtra("adsVisibility", adsEnabled));
        if (AdManager.interstitialAd.isAdLoaded()) {
            AdManager.interstitialAd.show();
            AdManager.loadInterstitial(getActivity(), AdManager.PLACEMENT_ID_2);
        }
    }

    /**
     * ODI bowling variant, called from the Odi bowler card and country.
     */
    public void openMensOdiBowlingRankings() {
        startActivity(new Intent(getActivity(), PlayerRankings.class).putExtra("category", "player").putExtra("gender", "men").putExtra("type", "odi").putExtra("play", "bowling").putExtra("adsVisibility", adsEnabled));
        if (AdManager.interstitialAd.isAdLoaded()) {
            AdManager.interstitialAd.show();
            AdManager.loadInterstitial(getActivity(), AdManager.PLACEMENT_ID_2);
        }
    }

    /**
     * ODI allrounder variant, called from the Odi allrounder card and country.
     */
    public void openMensOdiAllrounderRankings() {
        startActivity(new Intent(getActivity(), PlayerRankings.class).putExtra("category", "player").putExtra("gender", "men").putExtra("type", "odi").putExtra("play", "allrounder").putExtra("adsVisibility", adsEnabled));
        if (AdManager.interstitialAd.isAdLoaded()) {
            AdManager.interstitialAd.show();
            AdManager.loadInterstitial(getActivity(), AdManager.PLACEMENT_ID_2);
        }
    }

    /**
     * T20 batting variant, called from t20_batting_layout and the TOdi batsman views.
     */
    public void openMensT20BattingRankings() {
        startActivity(new Intent(getActivity(), PlayerRankings.class).putExtra("category", "player").putExtra("gender", "men").putExtra("type", "t20").putExtra("play", "batting").putExtra("adsVisibility", adsEnabled));
        if (AdManager.interstitialAd.isAdLoaded()) {
            AdManager.interstitialAd.show();
            AdManager.loadInterstitial(getActivity(), AdManager.PLACEMENT_ID_2);
        }
    }

    /**
     * T20 bowling variant, called from the TOdi bowler card and country.
     */
    public void openMensT20BowlingRankings() {
        startActivity(new Intent(getActivity(), PlayerRankings.class).putExtra("category", "player").putExtra("gender", "men").putExtra("type", "t20").putExtra("play", "bowling").putExtra("adsVisibility", adsEnabled));
        if (AdManager.interstitialAd.isAdLoaded()) {
            AdManager.interstitialAd.show();
            AdManager.loadInterstitial(getActivity(), AdManager.PLACEMENT_ID_2);
        }
    }

    /**
     * T20 allrounder variant, the last of the men's player handlers.
     */
    public void openMensT20AllrounderRankings() {
        startActivity(new Intent(getActivity(), PlayerRankings.class).putExtra("category", "player").putExtra("gender", "men").putExtra("type", "t20").putExtra("play", "allrounder").putExtra("adsVisibility", adsEnabled));
        if (AdManager.interstitialAd.isAdLoaded()) {
            AdManager.interstitialAd.show();
            AdManager.loadInterstitial(getActivity(), AdManager.PLACEMENT_ID_2);
        }
    }

    /**
     * Starts WomensTeamRanking with only the category, gender and ads extras. Reached from
     * tv_wteam_rating_img and ratingWTodi.
     */
    public void openWomensTeamRankings() {
        startActivity(new Intent(getActivity(), WomensTeamRanking.class).putExtra("category", "team").putExtra("gender", "women").putExtra("adsVisibility", adsEnabled));
        if (AdManager.interstitialAd.isAdLoaded()) {
            AdManager.interstitialAd.show();
            AdManager.loadInterstitial(getActivity(), AdManager.PLACEMENT_ID_2);
        }
    }

    /**
     * PlayerRankings with gender women, type odi and play batting; called from the WOdi batsman
     * card and country.
     */
    public void openWomensOdiBattingRankings() {
        startActivity(new Intent(getActivity(), PlayerRankings.class).putExtra("category", "player").putExtra("gender", "women").putExtra("type", "odi").putExtra("play", "batting").putExtra("adsVisibility", adsEnabled));
        if (AdManager.interstitialAd.isAdLoaded()) {
            AdManager.interstitialAd.show();
            AdManager.loadInterstitial(getActivity(), AdManager.PLACEMENT_ID_2);
        }
    }

    /**
     * Bowling variant for gender women and type odi.
     */
    public void openWomensOdiBowlingRankings() {
        startActivity(new Intent(getActivity(), PlayerRankings.class).putExtra("category", "player").putExtra("gender", "women").putExtra("type", "odi").putExtra("play", "bowling").putExtra("adsVisibility", adsEnabled));
        if (AdManager.interstitialAd.isAdLoaded()) {
            AdManager.interstitialAd.show();
            AdManager.loadInterstitial(getActivity(), AdManager.PLACEMENT_ID_2);
        }
    }

    /**
     * Allrounder variant for gender women and type odi.
     */
    public void openWomensOdiAllrounderRankings() {
        startActivity(new Intent(getActivity(), PlayerRankings.class).putExtra("category", "player").putExtra("gender", "women").putExtra("type", "odi").putExtra("play", "allrounder").putExtra("adsVisibility", adsEnabled));
        if (AdManager.interstitialAd.isAdLoaded()) {
            AdManager.interstitialAd.show();
            AdManager.loadInterstitial(getActivity(), AdManager.PLACEMENT_ID_2);
        }
    }

    /**
     * Batting variant for gender women and type t20; called from the WTOdi batsman views.
     */
    public void openWomensT20BattingRankings() {
        startActivity(new Intent(getActivity(), PlayerRankings.class).putExtra("category", "player").putExtra("gender", "women").putExtra("type", "t20").putExtra("play", "batting").putExtra("adsVisibility", adsEnabled));
        if (AdManager.interstitialAd.isAdLoaded()) {
            AdManager.interstitialAd.show();
            AdManager.loadInterstitial(getActivity(), AdManager.PLACEMENT_ID_2);
        }
    }

    /**
     * Bowling variant for gender women and type t20.
     */
    public void openWomensT20BowlingRankings() {
        startActivity(new Intent(getActivity(), PlayerRankings.class).putExtra("category", "player").putExtra("gender", "women").putExtra("type", "t20").putExtra("play", "bowling").putExtra("adsVisibility", adsEnabled));
        if (AdManager.interstitialAd.isAdLoaded()) {
            AdManager.interstitialAd.show();
            AdManager.loadInterstitial(getActivity(), AdManager.PLACEMENT_ID_2);
        }
    }

    /**
     * Allrounder variant for gender women and type t20. Like every opener here, it shows a loaded
     * interstitial after starting the activity and requests the next one.
     */
    public void openWomensT20AllrounderRankings() {
        startActivity(new Intent(getActivity(), PlayerRankings.class).putExtra("category", "player").putExtra("gender", "women").putExtra("type", "t20").putExtra("play", "allrounder").putExtra("adsVisibility", adsEnabled));
        if (AdManager.interstitialAd.isAdLoaded()) {
            AdManager.interstitialAd.show();
            AdManager.loadInterstitial(getActivity(), AdManager.PLACEMENT_ID_2);
        }
    }
}
