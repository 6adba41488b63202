/*
 * Shows one live cricket match from three data nodes (p0, p1, p2) under the match key: scores,
 * ball-by-ball state, session figures and commentary, with optional spoken announcements and ads.
 * onCreateView fetches the title and each node once through Volley and creates references to the
 * live nodes. onResume subscribes the live listeners, builds the speech engine and restores the
 * speech switches, and onPause unsubscribes and shuts speech down. The listener classes write the
 * shared package-private fields and then call updateSessionViews (p0), updateBallViews (p1) or
 * updateInfoViews (p2), which read those fields to fill the views. A new over or wicket can also
 * trigger an interstitial ad check.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.RequestQueue;
import com.tallero.cricketline.cricketapp.livescoreline.Activities.NewLiveMatchActivity;
import com.tallero.cricketline.cricketapp.livescoreline.MyApplication;
import com.tallero.cricketline.cricketapp.livescoreline.R;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class LiveMatchFragment extends Fragment {

    View rootView;
    /**
     * Set from p1's "ap". The value "p1" puts team 1 first with an asterisk; any other value puts
     * team 2 first.
     */
    String activeTeam = "";
    /**
     * Balls bowled as text. It is parsed as an integer for the overs display and the balls-left
     * figure, and it is cleared after a long pause.
     */
    String ballsText = "";
    String bannerText = "";
    LinearLayout adSlot;
    LinearLayout adView;
    String baseUrl;
    NativeBannerAd nativeAd;
    InterstitialAd interstitialAd;
    LinearLayout contentLayout;
    /**
     * True once the top content panel has started sliding away after a resume; onResume resets it
     * to false.
     */
    boolean sliding;
    String commentary = "";
    String commentary2 = "";
    String currentBall = "";
    RequestQueue requestQueue;
    Map<String, String> requestParams = new HashMap<>();
    int volleyRetryCount = 0;
    /**
     * From p2's "i"; while it is "1" the required-runs row stays hidden.
     */
    String inningsFlag = "1";
    String lastWicket = "";
    String key;
    /**
     * Holds overState from the previous ball update, so speech and ad checks fire only when the
     * ball changes.
     */
    String lastBall = "";
    String lastBallText = "";
    String neededRuns = "";
    boolean showAds;
    Handler handler;
    /**
     * Session runs and wickets from the latest redraw. The "2" pair keeps the values from the
     * redraw before it, so a change in session runs can be detected.
     */
    String prevRuns = "";
    String prevWickets = "";
    String prevRuns2 = "";
    String prevWickets2 = "";
    /**
     * Epoch milliseconds of the latest onPause, or 0 before the first pause. onResume uses it to
     * clear stale figures.
     */
    long lastPauseTime = 0;
    Runnable pollRunnable;
    /**
     * Match type copied from the activity. Type 1 shows the first-innings rows and the match-type
     * text and hides required runs.
     */
    int type;
    String team1Name = "";
    String team1Balls = "";
    String team1Runs = "";
    String team1RunRate = "-";
    String player1Fours;
    String player1Sixes;
    String team2Name = "";
    String team2Balls = "";
    String team2Runs = "";
    String team2RunRate = "-";
    String player2Fours;
    String player2Sixes;
    String score1 = "";
    String score2 = "";
    String runRate = "";
    boolean langHindi;
    String requiredBalls = "";
    String powerplayFlag;
    String currentScore = "";
    String sessionRuns = "";
    String sessionWickets = "";
    String sessionMax = "";
    String sessionMin = "";
    String sessionOpen = "";
    String sessionOvers = "";
    String status = "";
    String TAG = "LiveMatchFragment.java";
    TextToSpeech tts;
    /**
     * Cleared once a session figure has been spoken, so further session redraws stay silent until
     * ScoreP1Listener sets it again.
     */
    boolean canSpeakBall = true;
    /**
     * The current ball text upper-cased and trimmed; it is compared against lastBall to detect a
     * new ball.
     */
    String overState = "";
    String wicketsLost = "";
    String firstInningsRuns;
    String firstInningsRuns2;
    String firstInningsDetail;
    String firstInningsDetail2;
    String title;
    String matchTypeText;
    boolean ballUpdateSpeechOn;
    boolean sessionSpeechOn;
    /**
     * References to the live p0, p1 and p2 nodes, created in onCreateView. Their listeners are
     * created and subscribed in onResume and unsubscribed in onPause.
     */
    ScoreSubscription scoreP1Ref, scoreP0Ref, scoreP2Ref;
    ResultListener scoreP1Listener, scoreP0Listener, scoreP2Listener;

    /**
     * Requests a fresh interstitial. interstitialAd must already exist, and it is assigned only in
     * onCreateView when showAds is true.
     */
    private void loadInterstitial(){
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Posts a one-off check two seconds later, but only while the fragment is resumed and the
     * handler created in onResume exists. When the check runs, a loaded ad is shown if the
     * application allows it, and the show time is saved. Otherwise, if no ad is loaded or loading,
     * a new one is requested.
     */
    private void scheduleInterstitialCheck() {
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                // The fragment may have paused during the two-second delay, and a paused fragment
                // does not show the ad.
                if (!isResumed()) return;
                if (interstitialAd.isLoaded() && getActivity() != null && ((MyApplication) getActivity().getApplication()).shouldShowInterstitial(50)) {
                    interstitialAd.show();
                    ((MyApplication) getActivity().getApplication()).saveLastAdTime();
                } else if (!interstitialAd.isLoaded() && !interstitialAd.isLoading()){
                    loadInterstitial();
                }
            }
        };
        if (handler != null && isResumed()) {
            handler.postDelayed(pollRunnable, 2000);
        }
    }

    /**
     * Fills the two player rows, with the side named by activeTeam first and marked by an
     * asterisk, and computes each side's runs per 100 balls. The two branches only swap which row
     * each value goes to. team1RunRate and team2RunRate always hold the figures for team 1 and
     * team 2 respectively.
     */
    private void updatePlayerScores(){
        String team1s = "-";
        String team2s = "-";
        if (activeTeam.equals("p1")) {
            ((TextView) rootView.findViewById(R.id.txt1p1)).setText(team1Name + " *");
            ((TextView) rootView.findViewById(R.id.txt1p2)).setText(team2Name);
            ((TextView) rootView.findViewById(R.id.teamOver)).setText(team1Runs);
            ((TextView) rootView.findViewById(R.id.teamOver2)).setText(team2Runs);
            ((TextView) rootView.findViewById(R.id.teamBalls)).setText(team1Balls);
            ((TextView) rootView.findViewById(R.id.teamBalls2)).setText(team2Balls);
            ((TextView) rootView.findViewById(R.id.teamFours)).setText(player1Fours);
            ((TextView) rootView.findViewById(R.id.teamFours2)).setText(player2Fours);
            ((TextView) rootView.findViewById(R.id.teamSixes)).setText(player1Sixes);
            ((TextView) rootView.findViewById(R.id.teamSixes2)).setText(player2Sixes);
            // An empty or "0" ball count keeps "-" and avoids a division by zero. For example, 45
            // runs off 30 balls gives 45 / 30 * 100, shown as "150.00". A non-numeric value throws
            // NumberFormatException to the caller.
            if (!team1Balls.equals("") && !team1Balls.equals("0")) {
                team1s = String.format("%.2f", (Double.parseDouble(team1Runs) / (double) Integer.parseInt(team1Balls)) * 100);
            }
            team1RunRate = team1s;
            if (!team2Balls.equals("") && !team2Balls.equals("0")) {
                team2s = String.format("%.2f", (Double.parseDouble(team2Runs) / (double) Integer.parseInt(team2Balls)) * 100);
            }
            team2RunRate = team2s;
            ((TextView) rootView.findViewById(R.id.team1RunRate)).setText(team1RunRate);
            ((TextView) rootView.findViewById(R.id.team2RunRate)).setText(team2RunRate);
        } else {
            ((TextView) rootView.findViewById(R.id.txt1p2)).setText(team1Name);
            ((TextView) rootView.findViewById(R.id.txt1p1)).setText(team2Name + " *");
            ((TextView) rootView.findViewById(R.id.teamOver)).setText(team2Runs);
            ((TextView) rootView.findViewById(R.id.teamOver2)).setText(team1Runs);
            ((TextView) rootView.findViewById(R.id.teamBalls)).setText(team2Balls);
            ((TextView) rootView.findViewById(R.id.teamBalls2)).setText(team1Balls);
            ((TextView) rootView.findViewById(R.id.teamFours)).setText(player2Fours);
            ((TextView) rootView.findViewById(R.id.teamFours2)).setText(player1Fours);
            ((TextView) rootView.findViewById(R.id.teamSixes)).setText(player2Sixes);
            ((TextView) rootView.findViewById(R.id.teamSixes2)).setText(player1Sixes);
            if (!team1Balls.equals("") && !team1Balls.equals("0")) {
                team1s = String.format("%.2f", (Double.parseDouble(team1Runs) / (double) Integer.parseInt(team1Balls)) * 100);
            }
            team1RunRate = team1s;
            if (!team2Balls.equals("") && !team2Balls.equals("0")) {
                team2s = String.format("%.2f", (Double.parseDouble(team2Runs) / (double) Integer.parseInt(team2Balls)) * 100);
            }
            team2RunRate = team2s;
            ((TextView) rootView.findViewById(R.id.team1RunRate)).setText(team2RunRate);
            ((TextView) rootView.findViewById(R.id.team2RunRate)).setText(team1RunRate);
        }
    }

    /**
     * Redraws the score lines, the first-innings rows (type 1), session runs, wickets and
     * benchmarks, and the balls-left and wickets-lost figures, and may speak the session figure.
     * sessionWickets and currentScore are parsed as integers, so a non-numeric value throws
     * NumberFormatException and leaves the later views and the speech step undone. Every caller
     * catches this.
     */
    public void updateSessionViews() {
        // Shifts the previous session values back one step before prevRuns and prevWickets are
        // replaced below.
        prevRuns2 = prevRuns;
        prevWickets2 = prevWickets;
        ((TextView) rootView.findViewById(R.id.team1)).setText(score1);
        ((TextView) rootView.findViewById(R.id.team2)).setText(score2);
        if (type==1){
            ((TextView) rootView.findViewById(R.id.team1i1)).setText(firstInningsRuns);
            ((TextView) rootView.findViewById(R.id.team2i1)).setText(firstInningsRuns2);
            ((TextView) rootView.findViewById(R.id.team1i2)).setText(firstInningsDetail);
            ((TextView) rootView.findViewById(R.id.team2i2)).setText(firstInningsDetail2);
        }
        ((TextView) rootView.findViewById(R.id.runs)).setText(sessionRuns);
        ((TextView) rootView.findViewById(R.id.wickets)).setText(sessionWickets);
        ((TextView) rootView.findViewById(R.id.sessionRSBenchmark)).setText("Min : "+ sessionMin);
        ((TextView) rootView.findViewById(R.id.sessionRSBenchmark2)).setText("Max : "+ sessionMax);
        ((TextView) rootView.findViewById(R.id.sessionRSBenchmark3)).setText("Open : "+ sessionOpen);
        ((TextView) rootView.findViewById(R.id.wickets)).setText(sessionWickets);
        // The wicketsLost view shows sessionWickets minus currentScore; for example, 60 and 45
        // give 15.
        int temp1 = Integer.parseInt(sessionWickets)-Integer.parseInt(currentScore);
        String temp = "";
        // Keeps only the ASCII digits '0' to '9' (codes 48 to 57) of sessionOvers; for example,
        // "10 overs" yields "10".
        for (int i=0;i< sessionOvers.length();i++){
            if (sessionOvers.charAt(i)>47 &&  sessionOvers.charAt(i)<58) {
                temp += sessionOvers.charAt(i);
            }
        }
        // With no digits, both figures keep their previous text. Otherwise balls left is the
        // digits times six minus balls bowled; for example, 10 overs with 45 balls bowled gives
        // 15.
        if (!temp.trim().equals("")){
            ((TextView) rootView.findViewById(R.id.ballsLeft)).setText(""+((Integer.parseInt(temp) * 6) - Integer.parseInt(ballsText)));
            ((TextView) rootView.findViewById(R.id.wicketsLost)).setText(String.valueOf(temp1));
        }
        // A session value of "0" shows "-" for all four derived figures.
        if (sessionWickets.equals("0")) {
            ((TextView) rootView.findViewById(R.id.runs)).setText("-");
            ((TextView) rootView.findViewById(R.id.wickets)).setText("-");
            ((TextView) rootView.findViewById(R.id.ballsLeft)).setText("-");
            ((TextView) rootView.findViewById(R.id.wicketsLost)).setText("-");
        }
        prevRuns = sessionRuns;
        prevWickets = sessionWickets;
        // Speaks only when session runs changed since the last redraw, are not "0", session speech
        // is on and canSpeakBall allows it. tts must be non-null here, which holds between
        // onResume and onPause.
        if (!prevRuns.equals(prevRuns2) && !prevRuns.equals("0") && sessionSpeechOn && canSpeakBall) {
            // Equal runs and wickets are spoken as one fixed phrase. Different values are queued
            // one after the other with a 300 ms silence between them.
            if ((""+prevRuns).equals(""+prevWickets)){
                tts.speak(prevRuns+" का नब्बे eleven", TextToSpeech.QUEUE_ADD, null);
            } else {
                tts.speak(prevRuns, TextToSpeech.QUEUE_ADD, null);
                tts.playSilence(300, TextToSpeech.QUEUE_ADD, null);
                tts.speak(prevWickets, TextToSpeech.QUEUE_ADD, null);
            }
            Log.d(TAG, "onResponse: Session Speech ON");
            canSpeakBall = false;
        }
    }

    /**
     * Redraws the ball-by-ball area from the p1 fields: last and current ball, player rows, overs
     * and run rate, required runs and the score line. It then speaks the new ball and may schedule
     * an interstitial check. lastBall takes the previous overState first, and overState is updated
     * only after the views, so each comparison below is between the previous ball and the current
     * one.
     */
    public void updateBallViews() {
        lastBall = overState;
        ((TextView) rootView.findViewById(R.id.currentBallSlot)).setText(lastBallText);
        updatePlayerScores();
        // Only a non-numeric ballsText or currentScore is caught and logged here, so the remaining
        // views still update.
        try {
            // For example, 45 balls gives over 7 and 45 % 6 = 3, shown as "7.3 OVERS". A score of
            // 60 over 7.5 overs gives round(8.0 * 100) = 800, shown as 8.0.
            int balls = Integer.parseInt(ballsText);
            int over = balls/6;
            long runRate = Math.round((Double.parseDouble(currentScore) / ((double)balls/6.0f) * 100));
            double rr = (double) runRate/100.0;
            ((TextView) rootView.findViewById(R.id.runRate)).setText(rr + "");
            String over1 = over+"."+(balls%6);
            ((TextView) rootView.findViewById(R.id.overCount)).setText(over1 + " OVERS");
        } catch (NumberFormatException e){
            Log.e(TAG, "loadP1: ", e);
        }
        // A one-character ball such as "4" is drawn large; longer text such as "WIDE" uses the
        // small size.
        if (currentBall.trim().length()==1) {
            ((TextView) rootView.findViewById(R.id.currentBallIndicator)).setTextSize(40);
        } else {
            ((TextView) rootView.findViewById(R.id.currentBallIndicator)).setTextSize(18);
        }
        ((TextView) rootView.findViewById(R.id.currentBallIndicator)).setText(currentBall);
        // In the first innings (flag "1"), or for type 1 matches, the required-runs row is hidden.
        if (inningsFlag.equals("1") || (type == 1)) {
            ((TextView) rootView.findViewById(R.id.txtReqdRuns)).setText("-");
            rootView.findViewById(R.id.cllReqdRuns).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.cllReqdRuns).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.txtReqdRuns)).setText("Need " + neededRuns + " runs on " + requiredBalls + " balls.");
            // The required rate is runs over remaining overs, rounded to two places; for example,
            // 30 runs from 24 balls gives 30 / 4 = 7.5. Zero balls leaves it blank instead of
            // dividing by zero.
            if (requiredBalls.equals("0")) {
                ((TextView) rootView.findViewById(R.id.reqdRunRate)).setText("");
            } else {
                ((TextView) rootView.findViewById(R.id.reqdRunRate)).setText((double) Math.round(Double.parseDouble(neededRuns) / ((Double.parseDouble(requiredBalls) / 6.0)) * 100) / 100 + "");
            }
        }
        ((TextView) rootView.findViewById(R.id.textCurrentTeamName)).setText(
                currentScore+ "/" + wicketsLost);
        // Upper-cased and trimmed, so "Over " and "over" both count as OVER below.
        overState = currentBall.trim().toUpperCase();
        // The score is spoken once, when the ball first becomes OVER, and the ad check waits three
        // more seconds. The speech branch below may also speak the OVER text itself, since it too
        // sees a change.
        if (overState.equals("OVER") && !lastBall.equals("OVER")) {
            if (ballUpdateSpeechOn) {
                if (langHindi) {
                    tts.speak(currentScore + " रन पर " + wicketsLost + " विकेट ", TextToSpeech.QUEUE_ADD, null);
                } else {
                    tts.speak(currentScore + " runs for " + wicketsLost + " wickets", TextToSpeech.QUEUE_ADD, null);
                }
            }
            // showAds is checked when the three-second delay ends, not when the over is seen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (showAds) {
                        scheduleInterstitialCheck();
                    }
                }
            }, 3000);
        }
        // A new wicket schedules the ad check at once, without the extra delay used after an over.
        if (overState.equals("WICKET") && !lastBall.equals("WICKET") ){
            if (showAds) {
                scheduleInterstitialCheck();
            }
        }
        // Each changed ball is spoken once. Known ball texts map to fixed Hindi phrases, and any
        // other text is spoken as it is.
        if (langHindi){
            if (!lastBall.equals(overState) && ballUpdateSpeechOn) {
                Log.d(TAG, "onResponse: Ball Update Speech ON");
                // Matching differs per case: some cases upper-case the text, some also trim it,
                // and the last three compare exact text. For example, "wide" matches WIDE, but
                // "Drizzle " with a trailing space falls to the default.
                if (currentBall.toUpperCase().equals("WIDE")) {
                    tts.speak("वाइड बॉल", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("BALL")) {
                    tts.speak("बॉल डल रहा है", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().trim().equals("WICKET")){
                    tts.speak("विकेट गया", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("NO BALL")){
                    tts.speak("नो बॉल", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.trim().equals("4")){
                    tts.speak("और ये चोका", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.trim().equals("1")){
                    tts.speak("एक रन आया", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.trim().equals("2")){
                    tts.speak("दो रन आए", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.trim().equals("3")){
                    tts.speak("तीन रन आए", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.trim().equals("6")){
                    tts.speak("और ये छक्का", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("RUKA")){
                    tts.speak("बॉलर रुका है", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("FASTER AAYA")){
                    tts.speak("फास्टर आया", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("SPINNER AAYA")){
                    tts.speak("स्पिनर आया", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("0")){
                    tts.speak("कोई रन नहीं", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.equals("Player Injured")){
                    tts.speak("प्लेयर injured हुआ है", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.equals("Players Entering")){
                    tts.speak("पप्लेयर्स मेदान पर आ रहे है", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.equals("Drizzle")){
                    tts.speak("हल्की सी बारिश हो रही है", TextToSpeech.QUEUE_ADD, null);
                } else {
                    tts.speak(currentBall, TextToSpeech.QUEUE_ADD, null);
                }
            }
        } else {
            // The English branch matches the same ball texts except the injury, players-entering
            // and drizzle cases, which are spoken as they are.
            if (!lastBall.equals(overState) && ballUpdateSpeechOn) {
                if (currentBall.toUpperCase().equals("WIDE")) {
                    tts.speak("Wide Ball", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("BALL")) {
                    tts.speak("Bowling", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().trim().equals("WICKET")){
                    tts.speak("Wicket Gone", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("NO BALL")){
                    tts.speak("No Ball", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.trim().equals("4")){
                    tts.speak("Four Runs", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.trim().equals("1")){
                    tts.speak("Single Run", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.trim().equals("2")){
                    tts.speak("Two Runs", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.trim().equals("3")){
                    tts.speak("Triple Runs", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.trim().equals("6")){
                    tts.speak("Six Runs", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("RUKA")){
                    tts.speak("Bowler Stopped", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("FASTER AAYA")){
                    tts.speak("Fast Bowler to Bowl", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("SPINNER AAYA")){
                    tts.speak("Spinner to Bowl", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("0")){
                    tts.speak("Dot Ball", TextToSpeech.QUEUE_ADD, null);
                } else {
                    tts.speak(currentBall, TextToSpeech.QUEUE_ADD, null);
                }
            }
        }
    }

    /**
     * Redraws the commentary, run rate, status, session overs, banner and last-wicket text from
     * the p2 fields, then the player rows, and sets the visibility of the session and powerplay
     * panels.
     */
    public void updateInfoViews() {
        // If any space-separated word of the commentary equals AdManager.matchString, a fixed follow
        // message is shown in place of the commentary.
        if (Arrays.asList(commentary.split(" ")).contains(AdManager.matchString)) {
            getActivity().<TextView>findViewById(R.id.view0a).setText("Follow " + getActivity().getResources().getString(R.string.name) + " on Instagram and Facebook for interesting news, stories, stats, and facts");
        } else {
            ((TextView) rootView.findViewById(R.id.view0a)).setText(commentary);
        }
        ((TextView) rootView.findViewById(R.id.view0b)).setText(commentary2);
        ((TextView) rootView.findViewById(R.id.runRateBA)).setText(runRate);
        ((TextView) rootView.findViewById(R.id.status)).setText(status);
        ((TextView) rootView.findViewById(R.id.overs)).setText(sessionOvers);
        ((TextView) rootView.findViewById(R.id.tvRollingNews2)).setText(bannerText);
        ((TextView) rootView.findViewById(R.id.lastWicket)).setText(lastWicket);
        // A session overs value of "0" hides the whole session panel.
        if (sessionOvers.equals("0")) {
            rootView.findViewById(R.id.rvSession).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.rvSession).setVisibility(View.VISIBLE);
        }
        updatePlayerScores();
        // Only "0" and "1" change the powerplay indicator; any other value leaves it as it was.
        if (powerplayFlag.equals("0")) {
            rootView.findViewById(R.id.pow).setVisibility(View.GONE);
        } else if (powerplayFlag.equals("1")) {
            rootView.findViewById(R.id.pow).setVisibility(View.VISIBLE);
        }
        if (type==1){
            ((TextView) rootView.findViewById(R.id.matchType)).setText(matchTypeText);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Reads the match type, key and ad setting from static fields of NewLiveMatchActivity, so
     * these must be set before the fragment builds its view. It starts the ads and issues one-shot
     * fetches for the title and the three nodes. It only creates the live node references;
     * subscribing happens in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        type = NewLiveMatchActivity.type;
        key = NewLiveMatchActivity.key;
        showAds = NewLiveMatchActivity.adsVisibility;
        rootView = inflater.inflate(
                R.layout.fragment_new_live_match, container, false);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.view0);
        // Type 1 matches make the two first-innings rows visible; other types leave them as the
        // layout defines them.
        if (type==1){
            rootView.findViewById(R.id.i2).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.i1).setVisibility(View.VISIBLE);
        }

        if (showAds) {
            AdRequest interstitialRequest = new AdRequest.Builder().build();
            // The native ad reports back to AdLoadedListener, which fills adSlot only for this
            // exact ad object.
            nativeAd = new NativeBannerAd(getActivity(), AdManager.PLACEMENT_ID_7);
            nativeAd.setAdListener(new AdLoadedListener(this));
            nativeAd.loadAd();

            interstitialAd = new InterstitialAd(getActivity());
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
            loadInterstitial();

            // Once an interstitial is closed, this listener loads the next one and records the
            // time.
            interstitialAd.setAdListener(new InterstitialCloseListener());
        }

        baseUrl = ((MyApplication) getActivity().getApplication()).getDatabaseUrl();

        ApiClient apiClient = ApiClient.create(baseUrl);

        requestQueue = Volley.newRequestQueue(getActivity());

        // A title passed by the activity is shown at once; the title fetch below may replace it.
        if (NewLiveMatchActivity.matchTitle!=null){
            title = NewLiveMatchActivity.matchTitle.toUpperCase();
            ((TextView) rootView.findViewById(R.id.textMatchTitle)).setText(title);
        }
        // Each node is addressed as a ".json" path under baseUrl and the match key, and each of
        // the four requests has its own success and error listener.
        StringRequest titleRequest = new StringRequest(baseUrl + "/liveMatches/" + key + "/title.json", new TitleResponseListener(this), new TitleErrorListener(this), (byte) 0);
        JsonObjectRequest jr0 = new JsonObjectRequest(baseUrl + "/sV1/" + key + "/p0.json",
                new ScoreP0Response(this), new ScoreP0ErrorListener(this), (byte) 0);
        JsonObjectRequest jr1 = new JsonObjectRequest(baseUrl + "/sV1/" + key + "/p1.json",
                new ScoreP1Response(this), new ScoreP1ErrorListener(this), (byte) 0);
        JsonObjectRequest jr2 = new JsonObjectRequest(baseUrl + "/sV1/" + key + "/p2.json",
                new ScoreP2Response(this), new ScoreP2ErrorListener(this), (byte) 0);
        requestQueue.add(titleRequest);
        requestQueue.add(jr0);
        requestQueue.add(jr1);
        requestQueue.add(jr2);

        // These references are used by onResume and onPause, so they must exist before the
        // fragment resumes.
        scoreP0Ref = apiClient.root().child("sV1").child(key).child("p0");
        scoreP1Ref = apiClient.root().child("sV1").child(key).child("p1");
        scoreP2Ref = apiClient.root().child("sV1").child(key).child("p2");
        Log.e(TAG, "onCreateView: " + key);
        return rootView;
    }

    /**
     * Releases the native ad before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Stops live updates and speech while the fragment is not in the foreground. The time is
     * recorded so onResume can detect a long absence, and tts is set to null so onResume builds a
     * new engine.
     */
    @Override
    public void onPause() {
        super.onPause();
        lastPauseTime = new Date().getTime();
        scoreP0Ref.unsubscribe(scoreP0Listener);
        scoreP1Ref.unsubscribe(scoreP1Listener);
        scoreP2Ref.unsubscribe(scoreP2Listener);
        tts.stop();
        tts.shutdown();
        tts = null;
    }

    /**
     * Restarts what onPause stopped: a new speech engine, the stored speech settings, the live
     * subscriptions and a fresh handler for ad checks. The content panel is shown again and
     * sliding is reset, so the next live p1 update slides the panel away.
     */
    @Override
    public void onResume() {
        super.onResume();
        sliding = false;
        contentLayout.setVisibility(View.VISIBLE);
        // After more than 30 seconds away, the score and session figures are cleared in both
        // fields and views, so old values stay hidden until fresh data arrives. For example, a
        // 45-second pause clears them and a 20-second pause does not.
        if (lastPauseTime != 0 && new Date().getTime() - lastPauseTime > 30000) {
            score1 = "";
            score2 = "";
            runRate = "";
            status = "";
            sessionOvers = "";
            sessionRuns = "";
            sessionWickets = "";
            ballsText = "";
            sessionMin = "";
            sessionMax = "";
            sessionOpen = "";
            try {
                ((TextView) rootView.findViewById(R.id.team1)).setText("");
                ((TextView) rootView.findViewById(R.id.team2)).setText("");
                if (type == 1) {
                    ((TextView) rootView.findViewById(R.id.team1i1)).setText("");
                    ((TextView) rootView.findViewById(R.id.team2i1)).setText("");
                    ((TextView) rootView.findViewById(R.id.team1i2)).setText("");
                    ((TextView) rootView.findViewById(R.id.team2i2)).setText("");
                }
                ((TextView) rootView.findViewById(R.id.runs)).setText("");
                ((TextView) rootView.findViewById(R.id.wickets)).setText("");
                ((TextView) rootView.findViewById(R.id.sessionRSBenchmark)).setText("");
                ((TextView) rootView.findViewById(R.id.sessionRSBenchmark2)).setText("");
                ((TextView) rootView.findViewById(R.id.sessionRSBenchmark3)).setText("");
                ((TextView) rootView.findViewById(R.id.wickets)).setText("");
                ((TextView) rootView.findViewById(R.id.ballsLeft)).setText("");
                ((TextView) rootView.findViewById(R.id.wicketsLost)).setText("");
                ((TextView) rootView.findViewById(R.id.runs)).setText("");
                ((TextView) rootView.findViewById(R.id.wickets)).setText("");
                ((TextView) rootView.findViewById(R.id.ballsLeft)).setText("");
                ((TextView) rootView.findViewById(R.id.wicketsLost)).setText("");
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        if (tts == null) {
            tts = new TextToSpeech(getActivity(), new SpeechInitListener());
        }
        // Every "speech" setting defaults to on, including Hindi, when nothing has been stored
        // yet.
        SharedPreferences prefs = getContext().getSharedPreferences(
                "speech", Context.MODE_PRIVATE);
        ballUpdateSpeechOn = prefs.getBoolean("ballUpdateSpeechOn", true);
        sessionSpeechOn = prefs.getBoolean("sessionSpeechOn", true);
        langHindi = prefs.getBoolean("lang", true);
        // The switches are set before their listeners are attached below, so restoring them
        // neither writes preferences nor rebuilds the speech engine. A stored false leaves the
        // switch as it was.
        if (ballUpdateSpeechOn) {
            ((Switch) rootView.findViewById(R.id.ballUpdateSpeech)).setChecked(true);
        }
        if (sessionSpeechOn) {
            ((Switch) rootView.findViewById(R.id.sessionSpeech)).setChecked(true);
        }
        ToggleButton lang = (ToggleButton) rootView.findViewById(R.id.lang1);
        if (langHindi) {
            lang.setChecked(true);
        } else {
            lang.setChecked(false);
        }
        lang.setOnCheckedChangeListener(new LanguageToggleListener(this, prefs));
        ((Switch) rootView.findViewById(R.id.ballUpdateSpeech)).setOnCheckedChangeListener(new BallUpdateToggleListener(this, prefs));
        ((Switch) rootView.findViewById(R.id.sessionSpeech)).setOnCheckedChangeListener(new SessionToggleListener(this, prefs));
        // New listeners are created and subscribed on each resume; onPause unsubscribes exactly
        // these instances.
        scoreP0Listener = new ScoreP0Listener(this);
        scoreP1Listener = new ScoreP1Listener(this);
        scoreP2Listener = new ScoreP2Listener(this);
        scoreP0Ref.subscribe(scoreP0Listener);
        scoreP1Ref.subscribe(scoreP1Listener);
        scoreP2Ref.subscribe(scoreP2Listener);
        // Keeps the screen on while this fragment's activity window is shown.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // scheduleInterstitialCheck posts only when handler is non-null, so no ad check can be
        // scheduled before the first resume.
        handler = new Handler();
    }

    /**
     * Loads the next interstitial as soon as one is closed. It stores the close time in the
     * application when the activity exists and its application is a MyApplication.
     */
    final class InterstitialCloseListener extends AdListener{
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            loadInterstitial();
            if (getActivity() != null && getActivity().getApplication() != null && getActivity().getApplication() instanceof MyApplication) {
                ((MyApplication) getActivity().getApplication()).saveLastAdTime();
            }
        }
    }

    /**
     * Chooses the speech language once the engine built in onResume is ready: Hindi at rate 0.85
     * when chosen and available, otherwise English. If initialisation failed, or tts was already
     * cleared by onPause, a toast reports it; the try covers a toast with no activity.
     */
    final class SpeechInitListener implements TextToSpeech.OnInitListener {
        @Override
        public void onInit(int status) {
            if (status != TextToSpeech.ERROR && tts != null) {
                if (langHindi) {
                    int result = tts.setLanguage(new Locale("hi"));
                    tts.setSpeechRate(Float.parseFloat("0.85"));
                    if (result == TextToSpeech.LANG_MISSING_DATA
                            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        tts.setLanguage(Locale.ENGLISH);
                    }
                } else {
                    tts.setLanguage(Locale.ENGLISH);
                }
            } else {
                try {
                    Toast.makeText(getActivity(), "Speech Engine could not be initialized.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Completes the slide-up started by ScoreP1Listener by removing the content panel from the
     * layout when the animation ends. The start and repeat callbacks do nothing.
     */
    final class HideAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            try {
                contentLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
