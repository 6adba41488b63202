/*
 * Shows live and upcoming cricket matches grouped by series in an expandable list, fed by a
 * subscription to the "liveMatches2" child of an ApiClient database. On each data change, every
 * unknown team and series id is looked up first, and the lookups in flight are counted in
 * pendingRequests. When that count reaches zero, rebuildMatchList drains the shared matchIterator
 * into MatchInfo rows and merges them into matchesBySeries, which MatchListAdapter reads directly.
 * Team and series names come from SharedPreferences caches that onResume seeds and assigns before
 * it subscribes, so that order must be kept. A separately cached series list, fetched again only
 * when it is six or more hours old, fills the last group, and a one-second timer keeps the start
 * countdowns on upcoming cards current.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallero.cricketline.cricketapp.livescoreline.Activities.HomeActivity;
import com.tallero.cricketline.cricketapp.livescoreline.Activities.SeriesActivity;
import com.tallero.cricketline.cricketapp.livescoreline.MyApplication;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeBannerAd;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment keeps its list state in package-visible fields. The inner adapter, listeners and
 * timer read and write these fields directly rather than through accessors, so changing a field's
 * meaning affects every inner class below.
 */
public final class MatchesFragment extends Fragment {
    /**
     * Number of team or series lookups queued by getTeamInfo and fetchSeriesName that have not yet
     * been answered. Each success or error listener decrements it and calls rebuildMatchList when
     * it reaches zero. onResume sets it back to 0, because requests cancelled in onPause never
     * report back.
     */
    int pendingRequests;
    /**
     * HashMap of names and MatchInfo's
     */
    LinkedHashMap<String, ArrayList<MatchInfo>> matchesBySeries = new LinkedHashMap<>();
    /**
     * Holds (id, name) pairs that become the children of the final group. loadSeriesList fills it
     * from the network or from the "series_list" preferences. onCreate creates it only when it is
     * null, so earlier entries survive a second onCreate on the same instance.
     */
    ArrayList<Pair<String,String>> seriesList;
    /**
     * Holds the expansion state getGroupView last saw for each group position. A difference from
     * the new isExpanded value is what starts the arrow animation and writes the saved preference.
     */
    private SparseBooleanArray expandedGroups = new SparseBooleanArray();
    MatchListAdapter adapter;
    ExpandableListView listView;
    /**
     * Set when rebuildMatchList starts the header slide-up, so the slide runs at most once per
     * resume. onResume clears it.
     */
    boolean headerHidden;
    /**
     * Database root URL taken from MyApplication. Team lookups append "/teams/<id>.json" to it,
     * and series lookups append "/series/<id>.json".
     */
    String baseUrl;
    ApiClient database;
    /**
     * Created and subscribed in onResume and unsubscribed in onPause, so no snapshots arrive while
     * the fragment is paused.
     */
    ScoreSubscription matchesQuery;
    ResultListener matchesListener;
    /**
     * Every team, series and series-list request in this class goes through this one queue. That
     * is what lets onPause cancel them all at once.
     */
    RequestQueue requestQueue;
    /**
     * Each MatchListAdapter constructor creates and schedules this timer, and onDestroyView
     * cancels it. It ticks once a second.
     */
    Timer refreshTimer;
    /**
     * Group kinds as returned by getGroupType. Series groups sit at even positions, an empty
     * spacer group follows each one, and the series-list group comes last. Parts of the adapter
     * compare against the literals 0, 1 and 2 instead of these names, so the values must not
     * change.
     */
    final int groupTypeSeries = 0;
    final int groupTypeLoading = 1;
    final int groupTypeInfo = 2;
    /**
     * Child view types 0 to 4, matching getChildTypeCount of 5. childTypeHeader children at even
     * positions are bound to a MatchInfo card, childTypeMatch children at odd positions get a
     * footer layout, and childTypeSeries rows belong to the series-list group.
     */
    final int childTypeSeries = 4;
    final int childTypeHeader = 0;
    final int childTypeMatch = 1;
    final int childTypeInfo = 2;
    final int childTypeAd = 3;
    /**
     * Wall-clock milliseconds at the end of the first rebuild. onResume compares it with the
     * current time and drops data older than 36,000,000 ms, which is ten hours.
     */
    long lastLoadTime = 0L;
    /**
     * False until the first rebuildMatchList finishes. While it is false, onResume keeps the
     * header hidden, and the next rebuild does the first-load setup instead of the header slide.
     */
    boolean dataLoaded = false;
    LinearLayout headerLayout;
    ProgressBar progressBar;
    View currentView;
    /**
     * The single native banner for the whole list. It is created on the first bind of an ad child
     * and destroyed in onDestroy.
     */
    NativeBannerAd bannerAd;
    private List<NativeBannerAd> adList = new ArrayList<>();
    /**
     * Shared cursor over the latest snapshot's children. MatchesDataListener sets it and rewinds
     * it after its pre-pass, and rebuildMatchList drains it. A rebuild triggered without a new
     * snapshot therefore finds nothing left and adds no matches.
     */
    Iterator<JsonNode> matchIterator;
    /**
     * Cache of series id to name, assigned in onResume. saveSeriesExpanded also writes per-title
     * expansion booleans into the same file.
     */
    SharedPreferences seriesPrefs;
    /**
     * Team cache using the keys "<id>_name", "<id>_short" and "<id>_flag", assigned in onResume.
     */
    SharedPreferences teamsPrefs;
    String liveSeriesId;

    public MatchesFragment() {
        // Read once at construction. loadSeriesList passes this value to JsonArrayRequest as the
        // request URL and uses it nowhere else.
        liveSeriesId = CipherClient.HomeFragment_getLiveSeries();
    }

    // Inflates the native banner layout into the holder's container and binds the ad to it
    static void bindBannerAd(MatchesFragment fragment, NativeBannerAd ad, MatchListAdapter.AdHolder holder) {
        // Detaches the ad from any earlier view before anything else. A fresh layout is inflated
        // on every call, and the ad is registered against that new view at the end.
        ad.unregisterView();
        // Inflated with attachToRoot false and added by hand on the next line. Each call therefore
        // adds one more child to adContainer.
        holder.adView = (LinearLayout) LayoutInflater.from(fragment.getActivity()).inflate(2131492933, holder.adContainer, false);
        holder.adContainer.addView(holder.adView);
        ((RelativeLayout) holder.adView.findViewById(2131296286)).addView(new AdChoicesView(fragment.getActivity(), ad, true), 0);
        TextView advertiserView = (TextView) holder.adView.findViewById(2131296588);
        TextView socialContextView = (TextView) holder.adView.findViewById(2131296586);
        TextView sponsoredView = (TextView) holder.adView.findViewById(2131296587);
        AdIconView iconView = (AdIconView) holder.adView.findViewById(2131296589);
        Button callToActionButton = (Button) holder.adView.findViewById(2131296583);
        callToActionButton.setText(ad.getAdCallToAction());
        // Uses INVISIBLE rather than GONE, so the button keeps its space.
        callToActionButton.setVisibility(!ad.hasCallToAction() ? View.INVISIBLE : View.VISIBLE);
        advertiserView.setText(ad.getAdvertiserName());
        socialContextView.setText(ad.getAdSocialContext());
        sponsoredView.setText(ad.getSponsoredTranslation());
        // Only the advertiser name and the call-to-action button are clickable. iconView is passed
        // separately as the ad's icon.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(advertiserView);
        clickableViews.add(callToActionButton);
        ad.registerViewForInteraction(holder.adView, iconView, clickableViews);
    }

    /**
     * Fills seriesList from the network or from the "series_list" preferences, then opens the
     * final group. It needs adapter and listView, so it must run after onCreateView; onResume
     * calls it last.
     */
    private void loadSeriesList() {
        SharedPreferences cache = getActivity().getSharedPreferences("series_list", 0);
        // Fetches when load_time plus 21,600,000 ms (six hours) is at or before now. A missing
        // load_time reads as 0, so the first call on a device always fetches.
        if (cache.getLong("load_time", 0L) + 21600000L <= new Date().getTime()) {
            JsonArrayRequest request = new JsonArrayRequest(liveSeriesId,
                    new Response.Listener<JSONArray>() {

                        @Override
                        public final void onResponse(JSONArray response) {
                            // The clear() on the editor takes effect when apply runs, before the
                            // new puts, so series the server no longer sends are dropped from the
                            // file. load_time is written with the new timestamp.
                            SharedPreferences.Editor editor = cache.edit();
                            editor.clear();
                            editor.putLong("load_time", new Date().getTime());
                            // Clearing the in-memory list first means a reply replaces entries
                            // that were read from the cache instead of adding duplicates after
                            // them.
                            seriesList.clear();
                            for (int i = 0; i < response.length(); i++) {
                                // A malformed entry is skipped and the rest still load. A repeated
                                // id adds a second pair to seriesList but keeps only one cache
                                // key.
                                try {
                                    JSONObject series = response.getJSONObject(i);
                                    String id = series.getString("id");
                                    String name = series.getString("series_name");

                                    seriesList.add(new Pair<>(id, name));

                                    editor.putString(id, name);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            editor.apply();

                            // The series-list group is the last group whenever seriesList has
                            // entries, so expanding getGroupCount() - 1 opens it. An empty reply
                            // expands nothing.
                            if (seriesList.size() != 0) {
                                adapter.notifyDataSetChanged();
                                listView.expandGroup(adapter.getGroupCount() - 1);
                            }
                        }
                    }, new IgnoreErrorListener());
            // On error, IgnoreErrorListener changes nothing and load_time keeps its old value. The
            // next onResume therefore tries the fetch again.
            requestQueue.add(request);
        } else if (seriesList.size() == 0) {
            // Within the six hours, the cache is read only if seriesList is still empty, so a list
            // kept from earlier is not read twice. Pairs come out in whatever order getAll yields
            // them, not the order the server sent, and the load_time entry is skipped.
            for (Map.Entry<String, ?> entry : cache.getAll().entrySet())
                if (!entry.getKey().equals("load_time"))
                    seriesList.add(new Pair<>(entry.getKey(), entry.getValue().toString()));

            if (seriesList.size() != 0) {
                adapter.notifyDataSetChanged();
                listView.expandGroup(adapter.getGroupCount() - 1);
            }
        }
    }

    /**
     * Returns the integer before the first '-', else the integer before the first space, else 0.
     * For example, "250-6" gives 250, "300 x" gives 300 through the second try, and "" or "abc"
     * gives 0. The adapter uses it to pull runs out of the first line of an innings text.
     */
    final int parseLeadingNumber(String text) {
        text = text.trim();
        int leadingNumber = 0;
        try {
            leadingNumber = Integer.parseInt(text.split("-")[0]);
        } catch (Exception ex) {
            try {
                leadingNumber = Integer.parseInt(text.split(" ")[0]);
            } catch (Exception ignored) {
            }
        }

        return leadingNumber;
    }

    /**
     * Returns (name, short name, flag URL) for a team id from teamsPrefs. On a miss it returns
     * three empty strings at once and queues a fetch counted in pendingRequests. The reply fills
     * the cache so that the rebuild it triggers shows real names.
     */
    public final TextTriple getTeamInfo(String teamId) {
        String name = "";
        String shortName = "";
        String flagUrl = "";

        // Only the _name key is tested. If _short or _flag were missing, they would come back as
        // "".
        if (teamsPrefs.contains(teamId + "_name")) {
            name = teamsPrefs.getString(teamId + "_name", "");
            shortName = teamsPrefs.getString(teamId + "_short", "");
            flagUrl = teamsPrefs.getString(teamId + "_flag", "");
        } else {
            Request request = new JsonObjectRequest(baseUrl + "/teams/" + teamId + ".json", new Response.Listener<JSONObject>() {
                @Override
                public final void onResponse(JSONObject response) {
                    try {
                        String url;
                        // An "f" field gives the flag URL directly. Otherwise the URL is built
                        // from the team name with spaces removed, so "Sri Lanka" becomes
                        // flagBaseUrl + "SriLanka.png".
                        if (response.has("f")) {
                            url = response.getString("f");
                        } else {
                            StringBuilder append = new StringBuilder();
                            MyApplication application = (MyApplication) getActivity().getApplication();
                            // flagBaseUrl is loaded once into the MyApplication instance from the
                            // "bucket" preferences, with a built-in default, and later replies
                            // reuse it.
                            if (application.flagBaseUrl == null) {
                                application.flagBaseUrl = application.getSharedPreferences("bucket", 0)
                                        .getString("url", "https://storage.googleapis.com/ce_flags/v1/");
                            }

                            url = append.append(application.flagBaseUrl).append(response.getString("n").replace(" ", "")).append(".png").toString();
                        }
                        // If "n" or "s" is missing, getString throws before anything is written.
                        // The team stays uncached and is requested again on a later data change.
                        SharedPreferences.Editor editor = teamsPrefs.edit();

                        editor.putString(teamId + "_name", response.getString("n"));
                        editor.putString(teamId + "_short", response.getString("s"));
                        editor.putString(teamId + "_flag", url);
                        // commit writes the three entries before the rebuild below runs, so that
                        // rebuild finds this team in teamsPrefs.
                        editor.commit();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Decrements even when parsing failed, so one bad reply cannot hold back the
                    // rebuild for every other lookup.
                    pendingRequests--;
                    if (pendingRequests == 0)
                        rebuildMatchList();
                }

            }, new Response.ErrorListener() {

                @Override
                public final void onErrorResponse(VolleyError error) {
                    // Counts as a reply, so the list is still rebuilt; the team is looked up again
                    // at the next data change.
                    pendingRequests--;
                    if (pendingRequests == 0)
                        rebuildMatchList();
                }

            }, (byte) 0);
            // The increment comes before add(), so the count already includes this request by the
            // time any reply arrives and decrements it.
            pendingRequests++;
            requestQueue.add(request);
        }

        return new TextTriple(name, shortName, flagUrl);
    }

    /**
     * Stores whether a series group is open, under its title in seriesPrefs. rebuildMatchList
     * reads the value on first load, with a default of true.
     */
    public final void saveSeriesExpanded(String seriesName, boolean expanded) {
        seriesPrefs.edit().putBoolean(seriesName, expanded).apply();
    }

    /**
     * True when the text contains 'd', '!' or 'D'; null gives false. The adapter uses it on an
     * innings line to leave off the "*" marker, so a line such as "250-6 d" is shown without a
     * star.
     */
    public final boolean isDayFlagged(String x) {
        boolean valid = x != null;
        return valid && (x.contains("d") || x.contains("!") || x.contains("D"));
    }

    /**
     * Converts each child left in matchIterator into a MatchInfo, sorts the batch and merges it
     * into matchesBySeries, notifying the adapter as it goes. It runs when no lookups are pending.
     * On the first load it also hides the progress bar and restores each series group's saved
     * expansion.
     */
    public final void rebuildMatchList() {
        // Guarded because a network reply can arrive when the fragment has no activity. The rest
        // of the rebuild still runs in that case.
        if (getActivity() != null)
            ((HomeActivity) getActivity()).hideSplashScreen();

        ArrayList<MatchInfo> temp = new ArrayList<>();

        while (matchIterator.hasNext()) {
            JsonNode matchObj = matchIterator.next();

            // The child's key identifies the match. Later rebuilds use it to replace an existing
            // row instead of adding a second one.
            String key = matchObj.reference.getKey();

            // Each field is read from a one-letter child. A missing child becomes "" rather than
            // null, so the string checks below never see null.
            String startOrResult = matchObj.has("a") ? matchObj.get("a").getValue().toString() : "";
            String team1Id = matchObj.has("b") ? matchObj.get("b").getValue().toString() : "";
            String team2Id = matchObj.has("c") ? matchObj.get("c").getValue().toString() : "";
            String currentInnings = matchObj.has("d") ? matchObj.get("d").getValue().toString() : "";
            String description = matchObj.has("e") ? matchObj.get("e").getValue().toString() : "";
            String sortNumber = matchObj.has("f") ? matchObj.get("f").getValue().toString() : "";
            String rate1 = matchObj.has("g") ? matchObj.get("g").getValue().toString() : "";
            String rate2 = matchObj.has("h") ? matchObj.get("h").getValue().toString() : "";
            String favourite = matchObj.has("i") ? matchObj.get("i").getValue().toString() : "";
            String innings1 = matchObj.has("j") ? matchObj.get("j").getValue().toString() : "";
            String innings2 = matchObj.has("k") ? matchObj.get("k").getValue().toString() : "";
            String innings3 = matchObj.has("l") ? matchObj.get("l").getValue().toString() : "";
            String innings4 = matchObj.has("m") ? matchObj.get("m").getValue().toString() : "";
            String stateCode = matchObj.has("n") ? matchObj.get("n").getValue().toString() : "";
            String target = matchObj.has("o") ? matchObj.get("o").getValue().toString() : "";
            String reducedBalls = matchObj.has("p") ? matchObj.get("p").getValue().toString() : "";
            String seriesEntry = matchObj.has("q") ? matchObj.get("q").getValue().toString() : "";

            // Lookups here usually hit the cache the pre-pass filled. A miss returns empty names,
            // queues another fetch and raises pendingRequests, which leads to a further rebuild
            // when the reply arrives.
            TextTriple team1 = getTeamInfo(team1Id);
            TextTriple team2 = getTeamInfo(team2Id);

            try {
                // stateCode must parse as an int, or the catch below drops the whole match. Example:
                // stateCode "30" gives day 30 / 12 + 1 = 3.
                int day = Integer.parseInt(stateCode) / 12 + 1;

                String team1Code = team1.second;
                String team2Code = team2.second;
                String team1Name = team1.first;
                String team2Name = team2.first;
                String team1FlagUrl = team1.third;
                String team2FlagUrl = team2.third;

                // The raw "a" value feeds both resultLine and startTime. startTime is rewritten as
                // "yyyy-MM-dd HH:mm:ss" for updateCountdown, or stays null when parseStartDate
                // returns null.
                String resultLine = MatchFormatter.buildResultLine(startOrResult, team1Name, team2Name);
                String startTime = MatchFormatter.parseStartDate(startOrResult) != null ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(MatchFormatter.parseStartDate(startOrResult)) : null;
                // An empty "p" entry falls back to MatchFormatter.ballsPerInnings(stateCode). The
                // result is what the chase view later subtracts otherBalls from.
                String inningsBalls = reducedBalls.equals("") ? MatchFormatter.ballsPerInnings(stateCode) : reducedBalls;
                String type = MatchFormatter.getType(stateCode);
                String subtitle = MatchFormatter.buildSubtitle(description, stateCode, reducedBalls);

                String favouriteName;
                // favourite of "0" or "1" picks a team name. Any other value is shown as it stands.
                if (favourite.equals("0")) {
                    favouriteName = team1.first;
                } else if (favourite.equals("1")) {
                    favouriteName = team2.first;
                } else {
                    favouriteName = favourite;
                }

                String fourthInningsText = "";
                String otherRuns = "";
                String firstInningsText = "";
                String currentBalls;
                String secondInningsText;
                String thirdInningsText;
                String currentRuns;
                String inningsIndex;
                String currentWickets;
                String otherBalls;
                String otherWickets;

                // Type comes from MatchFormatter.getType(stateCode). Type "0" keeps the two
                // innings as separate current and other values for the chase view. Other types
                // build a two-line text for each innings and pick one as current.
                if (type.equals("0")) {
                    // Ball counts come from passing an innings' overs text to toBalls. innings1 is
                    // stored as current and innings2 as other, and the adapter parses both counts
                    // as integers.
                    currentBalls = "" + MatchFormatter.toBalls(MatchFormatter.oversText(innings1));
                    otherBalls = "" + MatchFormatter.toBalls(MatchFormatter.oversText(innings2));
                    currentRuns = MatchFormatter.runsOf(innings1);
                    otherRuns = MatchFormatter.runsOf(innings2);
                    currentWickets = "" + MatchFormatter.wicketCount(innings1);
                    otherWickets = "" + MatchFormatter.wicketCount(innings2);

                    // When the target entry is empty and currentInnings is "2", target becomes the
                    // current runs plus one, so 180 runs give "181". currentRuns must then parse as an int, or the
                    // match is dropped.
                    if (target.equals("") && currentInnings.equals("2"))
                        target = "" + (Integer.parseInt(currentRuns) + 1);

                    secondInningsText = "";
                    thirdInningsText = "";
                    fourthInningsText = "";
                    inningsIndex = "";
                } else {
                    // currentInnings must be an integer here. For example, currentInnings "3" gives 2,
                    // which selects innings3 as the current innings below.
                    int inningsNumberValue = Integer.parseInt(currentInnings) - 1;
                    secondInningsText = "";
                    thirdInningsText = "";

                    if (!innings1.equals("")) {
                        // Each innings text has two lines. The first is the runs, then "-wickets"
                        // unless wickets are 10, then inningsSuffix. The second is the overs text.
                        // firstLine and secondLine split it back in the adapter, so 250 runs for 6
                        // gives a first line starting "250-6".
                        firstInningsText = MatchFormatter.runsOf(innings1) + (MatchFormatter.wicketCount(innings1) == 10 ? "" : "-" + MatchFormatter.wicketCount(innings1)) + MatchFormatter.inningsSuffix(innings1) + "\n" + MatchFormatter.oversText(innings1);
                    }

                    if (!innings2.equals("")) {
                        secondInningsText = MatchFormatter.runsOf(innings2) + (MatchFormatter.wicketCount(innings2) == 10 ? "" : "-" + MatchFormatter.wicketCount(innings2)) + MatchFormatter.inningsSuffix(innings2) + "\n" + MatchFormatter.oversText(innings2);
                    }

                    if (!innings3.equals("")) {
                        thirdInningsText = MatchFormatter.runsOf(innings3) + (MatchFormatter.wicketCount(innings3) == 10 ? "" : "-" + MatchFormatter.wicketCount(innings3)) + MatchFormatter.inningsSuffix(innings3) + "\n" + MatchFormatter.oversText(innings3);
                    }

                    if (!innings4.equals("")) {
                        // Unlike the first three, the fourth innings text is built without
                        // inningsSuffix.
                        fourthInningsText = MatchFormatter.runsOf(innings4) + (MatchFormatter.wicketCount(innings4) == 10 ? "" : "-" + MatchFormatter.wicketCount(innings4)) + "\n" + MatchFormatter.oversText(innings4);
                    }

                    // Picks the current innings from currentInnings - 1: 0 uses innings1, 1 uses
                    // innings2, 2 or 3 use innings3, and 4 or more use innings4.
                    if (inningsNumberValue > 3) {
                        currentRuns = MatchFormatter.runsOf(innings4);
                        currentWickets = "" + MatchFormatter.wicketCount(innings4);
                        currentBalls = "" + MatchFormatter.toBalls(MatchFormatter.oversText(innings4));
                    } else if (inningsNumberValue > 1) {
                        currentRuns = MatchFormatter.runsOf(innings3);
                        currentWickets = "" + MatchFormatter.wicketCount(innings3);
                        currentBalls = "" + MatchFormatter.toBalls(MatchFormatter.oversText(innings3));
                    } else if (inningsNumberValue > 0) {
                        currentRuns = MatchFormatter.runsOf(innings2);
                        currentWickets = "" + MatchFormatter.wicketCount(innings2);
                        currentBalls = "" + MatchFormatter.toBalls(MatchFormatter.oversText(innings2));
                    } else {
                        currentRuns = MatchFormatter.runsOf(innings1);
                        currentWickets = "" + MatchFormatter.wicketCount(innings1);
                        currentBalls = "" + MatchFormatter.toBalls(MatchFormatter.oversText(innings1));
                    }

                    // Stores currentInnings - 1 as text, so currentInnings "3" gives "2". The
                    // adapter chooses which rows to show and where each innings goes from this
                    // value.
                    inningsIndex = "" + (Integer.parseInt(currentInnings) - 1);
                    otherBalls = "";
                    otherWickets = "";
                }

                String seriesName;
                // An empty q entry throws on charAt, and the match is dropped. A leading '^' marks
                // a series id resolved by fetchSeriesName. Anything else goes through buildSeriesLabel.
                if (seriesEntry.charAt(0) == '^') {
                    seriesName = fetchSeriesName(seriesEntry);
                } else {
                    seriesName = MatchFormatter.buildSeriesLabel(seriesEntry, team1Name, team2Name);
                }

                // sortNumber must be blank or an int. Blank gives "0", and a negative value is
                // stored without its sign, so "-5" becomes "5".
                MatchInfo match = new MatchInfo(key, currentBalls, otherBalls, resultLine, startTime, team1FlagUrl, team2FlagUrl, currentInnings, subtitle, rate1, rate2, favouriteName, currentRuns, otherRuns, seriesName, MatchFormatter.matchState(stateCode), team1Code, team2Code, team1Name, team2Name, team1Name + " vs " + team2Name, type, "", currentWickets, otherWickets, target, inningsBalls,
                        "" + Math.abs(sortNumber.trim().equals("") ? 0 : Integer.parseInt(sortNumber)),
                        firstInningsText, secondInningsText, thirdInningsText, fourthInningsText, inningsIndex, day);
                temp.add(match);
            } catch (Exception ex) {
                // Any parse failure logs the match key under "invalid_type_in" and drops only that
                // match from this rebuild. Matches already added to temp are kept.
                Log.e("invalid_type_in", key);
                ex.printStackTrace();
            }
        }

        // Sorts by MatchInfo's own ordering before grouping, so series first met in this order get
        // the earlier group positions.
        Collections.sort(temp);
        // Runs only on rebuilds after the first, and once per resume. The header slides up by its
        // own height over 500 ms, then HideOnAnimationEndListener sets it to GONE.
        if (dataLoaded && !headerHidden) {
            headerHidden = true;

            try {
                View view = headerLayout;
                Log.d("sliding_down", "home");
                Animation anim = new TranslateAnimation(0.0F, 0.0F, 0.0F, (float) (-view.getHeight()));
                anim.setDuration(500L);
                anim.setAnimationListener(new HideOnAnimationEndListener());

                view.startAnimation(anim);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        for (int i = 0; i < temp.size(); ++i) {
            MatchInfo match = temp.get(i);
            String seriesLabel = match.seriesName;

            ArrayList<MatchInfo> existingMatches;
            // For an existing series the loop looks for the same key. A match found there is
            // replaced in place and the loop breaks with x below the size, so only a new key is
            // appended and the list re-sorted.
            if (matchesBySeries.get(seriesLabel) != null) {
                existingMatches = matchesBySeries.get(seriesLabel);

                int x;
                for (x = 0; x < existingMatches.size(); ++x) {
                    if (existingMatches.get(x).key.equals(match.key)) {
                        existingMatches.set(x, match);
                        break;
                    }
                }

                if (x == existingMatches.size()) {
                    existingMatches.add(match);
                    Collections.sort(existingMatches);
                }
            } else {
                existingMatches = new ArrayList<>();
                existingMatches.add(match);
            }

            // Putting an existing key back into a LinkedHashMap keeps its original position, so
            // group order stays first-seen order across rebuilds.
            matchesBySeries.put(seriesLabel, existingMatches);
            // notifyDataSetChanged is called after every merged match, not once per batch.
            adapter.notifyDataSetChanged();
        }

        // First load only: hide the progress bar, stamp lastLoadTime for the
        // ten-hour check in onResume, and apply the saved expansion state.
        if (!dataLoaded) {
            // The block below runs once per load cycle; dataLoaded is set inside it, and onResume
            // clears it again when data goes stale.
            progressBar.setVisibility(View.GONE);

            // Seeds expandedGroups with false for positions 0 to n-1, n being the number of
            // series, before groups are expanded below.
            for (int i = 0; i < matchesBySeries.keySet().size(); ++i)
                expandedGroups.append(i, false);

            lastLoadTime = new Date().getTime();

            // Keys are snapshotted in map order. Key k belongs to group 2k, so the loop visits
            // only even adapter positions.
            Object[] keys = matchesBySeries.keySet().toArray();
            dataLoaded = true;

            // Example with two series and a non-empty seriesList: there are five groups. Positions
            // 0 and 2 map to keys 0 and 1. Position 4 has keyIndex 2, past the last key, so the
            // series-list group is always expanded.
            for (int adapterIndex = 0; adapterIndex < adapter.getGroupCount(); adapterIndex += 2) {
                int keyIndex = adapterIndex / 2;

                if (keyIndex >= keys.length) {
                    listView.expandGroup(adapterIndex);
                } else {
                    String seriesName = (String) keys[keyIndex];

                    // A series the user never toggled has no saved entry and opens by default.
                    boolean expandedOnStartup = seriesPrefs.getBoolean(seriesName, true);
                    if (expandedOnStartup) {
                        listView.expandGroup(adapterIndex);
                    }
                }
            }
        }
    }

    /**
     * Resolves a series entry that starts with '^'. "^K" is looked up as id K in seriesPrefs. An
     * entry without the prefix, or an id not yet cached, gives "", and a miss queues a string
     * fetch counted in pendingRequests. An empty entry throws from charAt; onResult's pre-pass
     * catches that for each match.
     */
    public final String fetchSeriesName(String seriesEntry) {
        String seriesName = "";
        if (seriesEntry.charAt(0) != '^') {
            return seriesName;
        }

        // Drops the '^', so the id alone is both the cache key and the last part of the request
        // path.
        final String seriesId = seriesEntry.substring(1);
        if (seriesPrefs.contains(seriesId)) {
            seriesName = seriesPrefs.getString(seriesId, "");
        } else {
            final StringRequest request = new StringRequest(baseUrl + "/series/" + seriesId + ".json", new Response.Listener<String>() {

                @Override
                public final void onResponse(final String response) {
                    SharedPreferences.Editor editor = seriesPrefs.edit();
                    // Stores the response body without its first and last characters. A body of
                    // Abc wrapped in double quotes is cached as Abc.
                    editor.putString(seriesId, response.substring(1, response.length() - 1));
                    editor.commit();
                    pendingRequests--;
                    if (pendingRequests == 0)
                        rebuildMatchList();

                }

            }, new Response.ErrorListener() {

                @Override
                public final void onErrorResponse(VolleyError error) {
                    // An error leaves the id uncached, so the next data change requests it again.
                    // The count still drops, so the rebuild is not held back.
                    pendingRequests--;
                    if (pendingRequests == 0)
                        rebuildMatchList();
                }

            }, (byte) 0);
            pendingRequests++;
            requestQueue.add(request);
        }

        return seriesName;
    }

    /**
     * First line of a two-line innings text. A text without a newline comes back whole, and ""
     * gives "".
     */
    final String firstLine(String x) {
        return x.split("\n")[0];
    }

    /**
     * Second line, or "0" when there is none, so an empty innings text shows "0" in its overs
     * view.
     */
    final String secondLine(String x) {
        String line;
        try {
            line = x.split("\n")[1];
        } catch (Exception ex) {
            line = "0";
        }

        return line;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
    }

    /**
     * Runs before onCreateView. It resets matches and dataLoaded, resolves baseUrl and the
     * ApiClient for it, and creates the request queue used by every request in this class.
     */
    @Override
    public final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        if (this.seriesList == null) {
            this.seriesList = new ArrayList<>();
        }

        if (this.matchesBySeries != null) {
            this.matchesBySeries.clear();
        }

        this.dataLoaded = false;
        this.baseUrl = ((MyApplication) getActivity().getApplication()).getDatabaseUrl();
        this.database = ApiClient.create(this.baseUrl);
        this.requestQueue = Volley.newRequestQueue(getActivity());
        // Starts loading an interstitial through AdManager with PLACEMENT_ID_1. onDestroy destroys
        // AdManager.interstitialAd.
        AdManager.loadInterstitial(getActivity(), AdManager.PLACEMENT_ID_1);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each call builds a new MatchListAdapter, whose constructor starts a new refreshTimer.
        // onDestroyView cancels that timer.
        View root = inflater.inflate(R.layout.fragment_matches, container, false);
        this.listView = (ExpandableListView) root.findViewById(R.id.matches);
        this.headerLayout = (LinearLayout) root.findViewById(R.id.common_header);
        this.progressBar = (ProgressBar) root.findViewById(R.id.pbHeaderProgress);
        this.adapter = new MatchListAdapter();
        this.listView.setAdapter(this.adapter);
        this.listView.setDividerHeight(0);
        // Consumes clicks on the series-list group so a tap cannot collapse it. Series groups
        // toggle as usual.
        this.listView.setOnGroupClickListener(new BlockLastGroupClickListener());

        return root;
    }

    @Override
    public final void onDestroy() {
        // Releases the banner and the shared interstitial, then stops the request queue's
        // dispatchers.
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
        }

        if (AdManager.interstitialAd != null) {
            AdManager.interstitialAd.destroy();
        }
        this.requestQueue.stop();

        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The timer task posts to the adapter's Handler every second. Cancelling it here stops
        // countdown updates for views that are gone, and onCreateView starts a new timer.
        this.refreshTimer.cancel();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The filter accepts every request, so all queued team, series and series-list requests
        // are cancelled. Volley does not deliver responses for cancelled requests, which is why
        // onResume sets pendingRequests back to 0.
        this.requestQueue.cancelAll(new RetryAllListener());

        // Unsubscribes so the list gets no data while paused. onResume subscribes a new listener.
        if (this.matchesQuery != null && matchesListener != null) {
            this.matchesQuery.unsubscribe(matchesListener);
        }
    }

    @Override
    public final void onResume() {
        // Sets header visibility, seeds and assigns the two preference caches, then subscribes and
        // loads the series list. That order matters, because the listener calls getTeamInfo and
        // fetchSeriesName, which read teamsPrefs and seriesPrefs.
        super.onResume();
        // Allows the header to slide away once more on the next rebuild after it is shown again
        // here.
        this.headerHidden = false;

        // Before the first data the header stays GONE. With fresh data it is made VISIBLE until
        // the next rebuild slides it up.
        if (!this.dataLoaded) {
            this.headerLayout.setVisibility(View.GONE);
        } else if (this.lastLoadTime + 36000000L < new Date().getTime()) {
            this.dataLoaded = false;
            this.matchesBySeries.clear();
            Log.d("imp_abc", "" + this.matchesBySeries.keySet().size());
            this.adapter.notifyDataSetChanged();
            this.progressBar.setVisibility(View.VISIBLE);
        } else
            this.headerLayout.setVisibility(View.VISIBLE);

        MyApplication seriesApplication = (MyApplication) getActivity().getApplication();
        // The preferences object is kept on MyApplication, so the "series" file is opened and
        // checked once per application instance and shared by every instance of this fragment.
        if (seriesApplication.extrasPreferences == null) {
            seriesApplication.extrasPreferences = seriesApplication.getSharedPreferences("series", 0);

            // Seeds series id to name entries only when key "0" is absent. fetchSeriesName reads
            // them by the id that follows '^'.
            if (!seriesApplication.extrasPreferences.contains("0")) {
                SharedPreferences.Editor prefsEditor = seriesApplication.extrasPreferences.edit();

                prefsEditor.putString("0", "Australia v Pakistan in UAE, 2018");
                prefsEditor.putString("1", "Afghanistan Premier League 2018");
                prefsEditor.putString("2", "England tour of Sri Lanka 2018");
                prefsEditor.putString("3", "West Indies Tour of India, 2018");
                prefsEditor.putString("4", "Zimbabwe tour of Bangladesh, 2018");
                prefsEditor.putString("5", "United Arab Emirates v Australia Only T20I, 2018 ");
                prefsEditor.putString("6", "Deodhar Trophy, 2018-19 ");
                prefsEditor.putString("7", "Pakistan Women vs Australia Women in Malaysia, 2018 ");
                prefsEditor.putString("8", "The Ford Trophy 2018 ");
                prefsEditor.putString("9", "The Ford Trophy 2018");
                prefsEditor.putString("A", "Pakistan v New Zealand in UAE, 2018 ");
                prefsEditor.putString("B", "South Africa tour of Australia, 2018 ");
                prefsEditor.putString("C", "ICC Womens World T20 2018");
                prefsEditor.putString("D", "Mzansi Super League 2018 ");
                prefsEditor.putString("E", "India tour of Australia, 2018-19 ");
                prefsEditor.putString("F", "T10 League 2018 ");
                prefsEditor.putString("G", "Windies tour of Bangladesh, 2018 ");
                prefsEditor.putString("H", "Womens Big Bash League 2018-19");
                prefsEditor.putString("I", "Bangladesh Premier League 2019");
                prefsEditor.putString("J", "Sri Lanka tour of New Zealand, 2018-19 ");
                prefsEditor.putString("K", "Big Bash League 2018-19 ");
                prefsEditor.putString("L", "Pakistan National T20 Cup");
                prefsEditor.putString("M", "Super Smash 2018-19 ");
                prefsEditor.putString("N", "Pakistan tour of South Africa, 2018-19 ");

                prefsEditor.apply();
            }
        }

        this.seriesPrefs = seriesApplication.extrasPreferences;
        MyApplication app = (MyApplication) getActivity().getApplication();
        // The team cache lives in MyApplication.paymentPreferences, backed by the "teams" file,
        // and every instance of this fragment shares it.
        if (app.paymentPreferences == null) {
            app.paymentPreferences = app.getSharedPreferences("teams", 0);

            // Seed entries use the same "<id>_name", "<id>_short" and "<id>_flag" keys that
            // getTeamInfo checks and writes, so the teams listed here need no lookup.
            if (!app.paymentPreferences.contains("0")) {
                SharedPreferences.Editor editor = app.paymentPreferences.edit();

                editor.putString("0_name", "India");
                editor.putString("0_short", "IND");
                editor.putString("0_flag", "https://storage.googleapis.com/ce_flags/v1/India.png");
                editor.putString("1_name", "Pakistan");
                editor.putString("1_short", "PAK");
                editor.putString("1_flag", "https://storage.googleapis.com/ce_flags/v1/Pakistan.png");
                editor.putString("2_name", "Australia");
                editor.putString("2_short", "AUS");
                editor.putString("2_flag", "https://storage.googleapis.com/ce_flags/v1/Australia.png");
                editor.putString("3_name", "Kabul Zwanan");
                editor.putString("3_short", "KZ");
                editor.putString("3_flag", "https://storage.googleapis.com/ce_flags/v1/KabulZwanan.png");
                editor.putString("4_name", "Kandahar Knights");
                editor.putString("4_short", "KK");
                editor.putString("4_flag", "https://storage.googleapis.com/ce_flags/v1/KandaharKnights.png");
                editor.putString("5_name", "Sri Lanka");
                editor.putString("5_short", "SL");
                editor.putString("5_flag", "https://storage.googleapis.com/ce_flags/v1/SriLanka.png");
                editor.putString("6_name", "England");
                editor.putString("6_short", "ENG");
                editor.putString("6_flag", "https://storage.googleapis.com/ce_flags/v1/England.png");
                editor.putString("7_name", "Nangarhar Leopards");
                editor.putString("7_short", "NL");
                editor.putString("7_flag", "https://storage.googleapis.com/ce_flags/v1/NangarharLeopards.png");
                editor.putString("8_name", "Paktia Royals");
                editor.putString("8_short", "PR");
                editor.putString("8_flag", "https://storage.googleapis.com/ce_flags/v1/PaktiaRoyals.png");
                editor.putString("9_name", "Balkh Legends");
                editor.putString("9_short", "BL");
                editor.putString("9_flag", "https://storage.googleapis.com/ce_flags/v1/BalkhLegends.png");
                editor.putString("10_name", "Sydney Thunder Women");
                editor.putString("10_short", "SYTW");
                editor.putString("10_flag", "https://storage.googleapis.com/ce_flags/v1/SydneyThunderWomen.png");
                editor.putString("11_name", "Brisbane Heat ");
                editor.putString("11_short", "BRH");
                editor.putString("11_flag", "https://storage.googleapis.com/ce_flags/v1/BrisbaneHeat.png");
                editor.putString("12_name", "Adelaide Strikers");
                editor.putString("12_short", "ADS");
                editor.putString("12_flag", "https://storage.googleapis.com/ce_flags/v1/AdelaideStrikers.png");
                editor.putString("13_name", "Melbourne Renegades");
                editor.putString("13_short", "MLR");
                editor.putString("13_flag", "https://storage.googleapis.com/ce_flags/v1/MelbourneRenegades.png");
                editor.putString("14_name", "Perth Scorchers");
                editor.putString("14_short", "PRS");
                editor.putString("14_flag", "https://storage.googleapis.com/ce_flags/v1/PerthScorchers.png");
                editor.putString("19_name", "Lahore Whites");
                editor.putString("19_short", "LW");
                editor.putString("19_flag", "https://storage.googleapis.com/ce_flags/v1/LahoreWhites.png");
                editor.putString("1A_name", "Peshawar Region");
                editor.putString("1A_short", "PR");
                editor.putString("1A_flag", "https://storage.googleapis.com/ce_flags/v1/PeshawarRegion.png");
                editor.putString("1B_name", "Lahore Blues");
                editor.putString("1B_short", "LB");
                editor.putString("1B_flag", "https://storage.googleapis.com/ce_flags/v1/LahoreBlues.png");
                editor.putString("1C_name", "Federally Administered Tribal Areas");
                editor.putString("1C_short", "FATA");
                editor.putString("1C_flag", "https://storage.googleapis.com/ce_flags/v1/FederallyAdministeredTribalAreas.png");
                editor.putString("1F_name", "Sydney Thunder");
                editor.putString("1F_short", "SYT");
                editor.putString("1F_flag", "https://storage.googleapis.com/ce_flags/v1/SydneyThunder.png");
                editor.putString("1G_name", "Melbourne Stars");
                editor.putString("1G_short", "MLS");
                editor.putString("1G_flag", "https://storage.googleapis.com/ce_flags/v1/MelbourneStars.png");
                editor.putString("1H_name", "Karachi Whites");
                editor.putString("1H_short", "KW");
                editor.putString("1H_flag", "https://storage.googleapis.com/ce_flags/v1/KarachiWhites.png");
                editor.putString("1I_name", "Islamabad Region");
                editor.putString("1I_short", "IR");
                editor.putString("1I_flag", "https://storage.googleapis.com/ce_flags/v1/IslamabadRegion.png");
                editor.putString("1J_name", "Rawalpindi Region");
                editor.putString("1J_short", "RPR");
                editor.putString("1J_flag", "https://storage.googleapis.com/ce_flags/v1/RawalpindiRegion.png");
                editor.putString("1K_name", "Multan Region ");
                editor.putString("1K_short", "MR");
                editor.putString("1K_flag", "https://storage.googleapis.com/ce_flags/v1/MultanRegion.png");
                editor.putString("1L_name", "Sydney Sixers");
                editor.putString("1L_short", "SYS");
                editor.putString("1L_flag", "https://storage.googleapis.com/ce_flags/v1/SydneySixers.png");
                editor.putString("1M_name", "Hobart Hurricanes");
                editor.putString("1M_short", "HBH");
                editor.putString("1M_flag", "https://storage.googleapis.com/ce_flags/v1/HobartHurricanes.png");
                editor.putString("1N_name", "Chennai Super Kings");
                editor.putString("1N_short", "CSK");
                editor.putString("1N_flag", "https://storage.googleapis.com/ce_flags/v1/ChennaiSuperKings.png");
                editor.putString("1O_name", "Delhi Capitals");
                editor.putString("1O_short", "DC");
                editor.putString("1O_flag", "https://storage.googleapis.com/ce_flags/v1/DelhiCapitals.png");
                editor.putString("1P_name", "Kings XI Punjab");
                editor.putString("1P_short", "KXIP");
                editor.putString("1P_flag", "https://storage.googleapis.com/ce_flags/v1/KingsXIPunjab.png");
                editor.putString("1Q_name", "Kolkata Knight Riders");
                editor.putString("1Q_short", "KKR");
                editor.putString("1Q_flag", "https://storage.googleapis.com/ce_flags/v1/KolkataKnightRiders.png");
                editor.putString("1R_name", "Mumbai Indians");
                editor.putString("1R_short", "MI");
                editor.putString("1R_flag", "https://storage.googleapis.com/ce_flags/v1/MumbaiIndians.png");
                editor.putString("1S_name", "Rajasthan Royals");
                editor.putString("1S_short", "RR");
                editor.putString("1S_flag", "https://storage.googleapis.com/ce_flags/v1/RajasthanRoyals.png");
                editor.putString("1T_name", "Royal Challengers Bangalore");
                editor.putString("1T_short", "RCB");
                editor.putString("1T_flag", "https://storage.googleapis.com/ce_flags/v1/RoyalChallengersBangalore.png");
                editor.putString("1U_name", "Sunrisers Hyderabad");
                editor.putString("1U_short", "SRH");
                editor.putString("1U_flag", "https://storage.googleapis.com/ce_flags/v1/SunrisersHyderabad.png");
                editor.putString("A_name", "Paktia Royals");
                editor.putString("A_short", "PR");
                editor.putString("A_flag", "https://storage.googleapis.com/ce_flags/v1/PaktiaRoyals.png");
                editor.putString("B_name", "Paktia Panthers");
                editor.putString("B_short", "PP");
                editor.putString("B_flag", "https://storage.googleapis.com/ce_flags/v1/PaktiaPanthers.png");
                editor.putString("C_name", "Kandahar Kings");
                editor.putString("C_short", "KK");
                editor.putString("C_flag", "https://storage.googleapis.com/ce_flags/v1/KandaharKings.png");
                editor.putString("D_name", "Windies");
                editor.putString("D_short", "WI");
                editor.putString("D_flag", "https://storage.googleapis.com/ce_flags/v1/Windies.png");
                editor.putString("E_name", "West Indies");
                editor.putString("E_short", "WI");
                editor.putString("E_flag", "https://storage.googleapis.com/ce_flags/v1/WestIndies.png");
                editor.putString("F_name", "Bangladesh");
                editor.putString("F_short", "BAN");
                editor.putString("F_flag", "https://storage.googleapis.com/ce_flags/v1/Bangladesh.png");
                editor.putString("G_name", "Zimbabwe");
                editor.putString("G_short", "ZIM");
                editor.putString("G_flag", "https://storage.googleapis.com/ce_flags/v1/Zimbabwe.png");
                editor.putString("H_name", "United Arab Emirates");
                editor.putString("H_short", "UAE");
                editor.putString("H_flag", "https://storage.googleapis.com/ce_flags/v1/UnitedArabEmirates.png");
                editor.putString("I_name", "India A");
                editor.putString("I_short", "INDA");
                editor.putString("I_flag", "https://storage.googleapis.com/ce_flags/v1/IndiaA.png");
                editor.putString("J_name", "India B");
                editor.putString("J_short", "INDB");
                editor.putString("J_flag", "https://storage.googleapis.com/ce_flags/v1/IndiaB.png");
                editor.putString("K_name", "India C");
                editor.putString("K_short", "INDC");
                editor.putString("K_flag", "https://storage.googleapis.com/ce_flags/v1/IndiaC.png");
                editor.putString("L_name", "Pakistan Women");
                editor.putString("L_short", "PAKW");
                editor.putString("L_flag", "https://storage.googleapis.com/ce_flags/v1/PakistanWomen.png");
                editor.putString("M_name", "Australia Women");
                editor.putString("M_short", "AUSW");
                editor.putString("M_flag", "https://storage.googleapis.com/ce_flags/v1/AustraliaWomen.png");
                editor.putString("N_name", "Northern Knights");
                editor.putString("N_short", "NK");
                editor.putString("N_flag", "https://storage.googleapis.com/ce_flags/v1/NorthernKnights.png");
                editor.putString("O_name", "Otago");
                editor.putString("O_short", "OTG");
                editor.putString("O_flag", "https://storage.googleapis.com/ce_flags/v1/Otago.png");
                editor.putString("P_name", "Central Districts");
                editor.putString("P_short", "CD");
                editor.putString("P_flag", "https://storage.googleapis.com/ce_flags/v1/CentralDistricts.png");
                editor.putString("Q_name", "Canterbury");
                editor.putString("Q_short", "CAN");
                editor.putString("Q_flag", "https://storage.googleapis.com/ce_flags/v1/Canterbury.png");
                editor.putString("R_name", "Auckland");
                editor.putString("R_short", "AKL");
                editor.putString("R_flag", "https://storage.googleapis.com/ce_flags/v1/Auckland.png");
                editor.putString("S_name", "Wellington");
                editor.putString("S_short", "WEL");
                editor.putString("S_flag", "https://storage.googleapis.com/ce_flags/v1/Wellington.png");
                editor.putString("T_name", "New Zealand");
                editor.putString("T_short", "NZ");
                editor.putString("T_flag", "https://storage.googleapis.com/ce_flags/v1/NewZealand.png");
                editor.putString("U_name", "South Africa");
                editor.putString("U_short", "SA");
                editor.putString("U_flag", "https://storage.googleapis.com/ce_flags/v1/SouthAfrica.png");
                editor.putString("V_name", "India Women");
                editor.putString("V_short", "INDW");
                editor.putString("V_flag", "https://storage.googleapis.com/ce_flags/v1/IndiaWomen.png");
                editor.putString("W_name", "New Zealand Women");
                editor.putString("W_short", "NZW");
                editor.putString("W_flag", "https://storage.googleapis.com/ce_flags/v1/NewZealandWomen.png");
                editor.putString("X_name", "Windies Women");
                editor.putString("X_short", "WIW");
                editor.putString("X_flag", "https://storage.googleapis.com/ce_flags/v1/WindiesWomen.png");
                editor.putString("Y_name", "Bangladesh Women");
                editor.putString("Y_short", "BANW");
                editor.putString("Y_flag", "https://storage.googleapis.com/ce_flags/v1/BangladeshWomen.png");
                editor.putString("Z_name", "England Women");
                editor.putString("Z_short", "ENG W");
                editor.putString("Z_flag", "https://storage.googleapis.com/ce_flags/v1/EnglandWomen.png");
                editor.putString("a_name", "Ireland Women");
                editor.putString("a_short", "IREW");
                editor.putString("a_flag", "https://storage.googleapis.com/ce_flags/v1/IrelandWomen.png");
                editor.putString("b_name", "Sri Lanka Women");
                editor.putString("b_short", "SLW");
                editor.putString("b_flag", "https://storage.googleapis.com/ce_flags/v1/SriLankaWomen.png");
                editor.putString("c_name", "South Africa Women");
                editor.putString("c_short", "RSAW");
                editor.putString("c_flag", "https://storage.googleapis.com/ce_flags/v1/SouthAfricaWomen.png");
                editor.putString("d_name", "Cape Town Blitz");
                editor.putString("d_short", "CTB");
                editor.putString("d_flag", "https://storage.googleapis.com/ce_flags/v1/CapeTownBlitz.png");
                editor.putString("e_name", "Tshwane Spartans");
                editor.putString("e_short", "TS");
                editor.putString("e_flag", "https://storage.googleapis.com/ce_flags/v1/TshwaneSpartans.png");
                editor.putString("f_name", "Jozi Stars");
                editor.putString("f_short", "JS");
                editor.putString("f_flag", "https://storage.googleapis.com/ce_flags/v1/JoziStars.png");
                editor.putString("g_name", "Nelson Mandela Bay Giants");
                editor.putString("g_short", "NMBG");
                editor.putString("g_flag", "https://storage.googleapis.com/ce_flags/v1/NelsonMandelaBayGiants.png");
                editor.putString("h_name", "Durban Heat");
                editor.putString("h_short", "DH");
                editor.putString("h_flag", "https://storage.googleapis.com/ce_flags/v1/DurbanHeat.png");
                editor.putString("i_name", "Paarl Rocks");
                editor.putString("i_short", "PR");
                editor.putString("i_flag", "https://storage.googleapis.com/ce_flags/v1/PaarlRocks.png");
                editor.putString("j_name", "Sindhis vs Rajputs");
                editor.putString("j_short", "SIND");
                editor.putString("j_flag", "https://storage.googleapis.com/ce_flags/v1/SindhisvsRajputs.png");
                editor.putString("k_name", "Sindhis ");
                editor.putString("k_short", "SIND");
                editor.putString("k_flag", "https://storage.googleapis.com/ce_flags/v1/Sindhis.png");
                editor.putString("l_name", "Rajputs");
                editor.putString("l_short", "RJP");
                editor.putString("l_flag", "https://storage.googleapis.com/ce_flags/v1/Rajputs.png");
                editor.putString("m_name", "Kerala Knights");
                editor.putString("m_short", "KKS");
                editor.putString("m_flag", "https://storage.googleapis.com/ce_flags/v1/KeralaKnights.png");
                editor.putString("n_name", "Pakhtoons");
                editor.putString("n_short", "PAKHT");
                editor.putString("n_flag", "https://storage.googleapis.com/ce_flags/v1/Pakhtoons.png");
                editor.putString("o_name", "Bengal Tigers");
                editor.putString("o_short", "BTS");
                editor.putString("o_flag", "https://storage.googleapis.com/ce_flags/v1/BengalTigers.png");
                editor.putString("p_name", "Northern Warriors");
                editor.putString("p_short", "NW");
                editor.putString("p_flag", "https://storage.googleapis.com/ce_flags/v1/NorthernWarriors.png");
                editor.putString("q_name", "Maratha Arabians");
                editor.putString("q_short", "MA");
                editor.putString("q_flag", "https://storage.googleapis.com/ce_flags/v1/MarathaArabians.png");
                editor.putString("r_name", "Punjabi Legends");
                editor.putString("r_short", "PL");
                editor.putString("r_flag", "https://storage.googleapis.com/ce_flags/v1/PunjabiLegends.png");
                editor.putString("s_name", "Kerala Kings");
                editor.putString("s_short", "KK");
                editor.putString("s_flag", "https://storage.googleapis.com/ce_flags/v1/KeralaKings.png");
                editor.putString("t_name", "Perth Scorchers Women");
                editor.putString("t_short", "PRSW");
                editor.putString("t_flag", "https://storage.googleapis.com/ce_flags/v1/PerthScorchersWomen.png");

                // apply writes to disk in the background, but the values are in the in-memory
                // preferences at once, so getTeamInfo sees them right away.
                editor.apply();
            }
        }

        this.teamsPrefs = app.paymentPreferences;

        // Requests cancelled in onPause never reported back, so the count from before the pause is
        // discarded here.
        this.pendingRequests = 0;

        // Subscribes to the "liveMatches2" child of the database root. Each snapshot goes to
        // MatchesDataListener.onResult.
        this.matchesQuery = this.database.root().child("liveMatches2");
        this.matchesListener = new MatchesDataListener();
        this.matchesQuery.subscribe(matchesListener);
        // Runs last. It touches adapter and listView, which exist from onCreateView by the time
        // onResume is called.
        this.loadSeriesList();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Receives each snapshot of live matches and either rebuilds the list at once or leaves the
     * rebuild to the last lookup reply.
     */
    final class MatchesDataListener implements ResultListener {
        @Override
        public final void onResult(JsonNode firebaseData) {
            // Pre-pass: walks the snapshot only to queue lookups for missing teams ("b", "c") and
            // series ("q"). The rebuild can then run once all names are cached, instead of running
            // with blanks.
            matchIterator = firebaseData.getChildren().iterator();

            Log.d("new2.0", "data changed");

            while (matchIterator.hasNext()) {
                try {
                    JsonNode matchObj = matchIterator.next();

                    getTeamInfo(matchObj.get("b").getValue().toString());
                    getTeamInfo(matchObj.get("c").getValue().toString());
                    fetchSeriesName(matchObj.get("q").getValue().toString());
                } catch (Exception ex) {
                    // A match that throws here, such as one with an empty "q", is skipped in the
                    // pre-pass only. rebuildMatchList still processes it.
                    ex.printStackTrace();
                }
            }

            // The pre-pass used up the iterator, so a fresh one is taken for rebuildMatchList. A
            // snapshot that arrives while lookups are pending replaces it, so only the newest
            // snapshot is built.
            matchIterator = firebaseData.getChildren().iterator();

            // If lookups were queued, the listener whose reply brings pendingRequests to zero
            // triggers the rebuild instead.
            if (pendingRequests == 0) {
                rebuildMatchList();
            }
        }

        @Override
        public final void onError(FetchError error) {
            // Errors are only printed, and the list keeps whatever it already shows.
            new DatabaseError("Firebase Database error: " + error.message).printStackTrace();
        }

    }

    /**
     * Maps matchesBySeries and seriesList onto the expandable list. Group 2k shows series k and
     * group 2k+1 is an empty spacer. Group 2n, with n series, is the series-list group and exists
     * only while seriesList has entries. In a series group, even children are match cards, odd
     * children are footers, the last child is an info row, and ad-bearing groups have an ad row
     * before it.
     */
    final class MatchListAdapter extends BaseExpandableListAdapter {
        /**
         * Holds every MatchHolder inflated so far, so the once-a-second refresh can update their
         * countdowns. Nothing in this class removes entries.
         */
        ArrayList<MatchHolder> itemHolders = new ArrayList<>();

        /**
         * Bound to the thread that builds the adapter, which is onCreateView's thread, so posted
         * refreshes run where views may be touched.
         */
        private Handler handler = new Handler();
        private Runnable refreshRunnable = new RefreshRunnable();

        public MatchListAdapter() {
            refreshTimer = new Timer();
            // First tick after 1000 ms, then one every 1000 ms until onDestroyView cancels the
            // timer.
            refreshTimer.schedule(new RefreshTask(), 1000L, 1000L);
        }

        @Override
        public final boolean areAllItemsEnabled() {
            // Not every item is a clickable unit. Cards and rows handle taps with their own
            // listeners.
            return false;
        }

        @Override
        public final Object getChild(int groupPosition, int childPosition) {
            // Card children return the MatchInfo at childPosition / 2, so card child 4 returns the
            // group's third match. Series-list rows return the (id, name) pair at childPosition /
            // 2. Footer, info and ad children return "".
            Object child;
            if (getChildType(groupPosition, childPosition) == 0) {
                if (HomeActivity.showAds && groupPosition % 4 == 0 && getChildrenCount(groupPosition) == childPosition + 2)
                    child = "";
                else
                    child = ((ArrayList<MatchInfo>) getGroup(groupPosition)).get(childPosition / 2);
            } else if (getChildType(groupPosition, childPosition) == childTypeSeries) {
                child = seriesList.get(childPosition / 2);
            } else
                child = "";

            return child;
        }

        @Override
        public final long getChildId(int groupPosition, int childPosition) {
            // Ids come from the child's hashCode. Since hasStableIds is false, the list does not
            // rely on them between data changes.
            return getChild(groupPosition, childPosition).hashCode();
        }

        @Override
        public final int getChildType(int groupPosition, int childPosition) {
            // Example for group 0 with three matches and ads on: there are eight children. Child 7
            // is info, child 6 is the ad, children 1, 3 and 5 are footers and children 0, 2 and 4
            // are cards. Without ads there are six, and child 5 is info. The groupPosition % 4
            // test matches getChildrenCount's (groupPosition / 2) % 2 test on even groups, so ads
            // go to groups 0, 4, 8 and so on.
            int type;

            // In the series-list group, even children are series rows, the last odd child is info,
            // and every other odd child is a footer.
            if (getGroupType(groupPosition) == 2) {
                if (childPosition % 2 == 0) {
                    type = childTypeSeries;
                } else if (childPosition == seriesList.size() * 2 - 1)
                    type = childTypeInfo;
                else
                    type = childTypeMatch;
            } else if (childPosition == getChildrenCount(groupPosition) - 1) {
                type = childTypeInfo;
            } else if (HomeActivity.showAds && groupPosition % 4 == 0 && childPosition == getChildrenCount(groupPosition) - 2)
                type = childTypeAd;
            else if (childPosition % 2 == 1)
                type = childTypeMatch;
            else
                type = childTypeHeader;

            return type;
        }

        @Override
        public final int getChildTypeCount() {
            // Five child types, 0 to 4, so childTypeSeries (4) is inside the range the list uses
            // to recycle views by type.
            return 5;
        }

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View item;

            // Views are recycled by child type, and each branch also checks the view's tag so that
            // a view of another kind is never rebound.
            int type = getChildType(groupPosition, childPosition);
            if (type == childTypeAd) {
                // Reuses a view only if it already carries an AdHolder; otherwise it inflates the
                // banner row and tags it with a new holder.
                if (convertView == null || !(convertView.getTag() instanceof AdHolder)) {
                    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    convertView = layoutInflater.inflate(R.layout.layout_banner_fragment, null);
                    convertView.setTag(new AdHolder(convertView));
                }

                AdHolder adHolder = (AdHolder) convertView.getTag();
                // Only the first ad child to bind creates and loads the banner. The load listener
                // is given that holder, together with this fragment.
                if (bannerAd == null) {
                    bannerAd = new NativeBannerAd(getActivity(), AdManager.PLACEMENT_ID_3);
                    bannerAd.setAdListener(new NativeAdLoadListener(MatchesFragment.this, adHolder));
                    bannerAd.loadAd();
                }

                return convertView;
            }

            if (type == childTypeInfo) {
                // Info and footer rows carry no data. A freshly inflated one returns at once, and
                // a reusable one falls through to the end unchanged. Tags 2 and 1 mark these plain
                // views.
                if (convertView == null || !convertView.getTag().equals(2)) {
                    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    item = layoutInflater.inflate(R.layout.item_series_extra_info_3, null);
                    item.setTag(2);
                    currentView = item;
                    return item;
                }
            } else if (type == childTypeMatch) {
                if (convertView == null || !convertView.getTag().equals(1)) {
                    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    item = layoutInflater.inflate(R.layout.item_series_match_footer, null);
                    item.setTag(1);
                    currentView = item;
                    return item;
                }
            } else if (type == childTypeSeries) {
                // Series rows keep a SeriesRowHolder as their tag, and getChildView rebinds text
                // and listeners on every call.
                if (convertView == null || !(convertView.getTag() instanceof SeriesRowHolder)) {
                    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = layoutInflater.inflate(R.layout.layout_upcoming_series_item_3, null);

                    convertView.setTag(new SeriesRowHolder(convertView));
                }

                // A row click opens SeriesActivity for this series without a tab extra. The three
                // tab views add tab 0, 1 or 2. Every intent passes adsVisibility from
                // HomeActivity.showAds.
                final Pair<String, String> series = seriesList.get(childPosition / 2);

                ((SeriesRowHolder) convertView.getTag()).nameView.setText(series.second);
                ((SeriesRowHolder) convertView.getTag()).rowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        startActivity(new Intent(getActivity(), SeriesActivity.class).putExtra("id", series.first).putExtra("name", series.second).putExtra("adsVisibility", HomeActivity.showAds));
                    }
                });

                ((SeriesRowHolder) convertView.getTag()).firstTabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        startActivity(new Intent(getActivity(), SeriesActivity.class).putExtra("id", series.first).putExtra("name", series.second).putExtra("tab", 0).putExtra("adsVisibility", HomeActivity.showAds));
                    }
                });
                ((SeriesRowHolder) convertView.getTag()).secondTabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        startActivity(new Intent(getActivity(), SeriesActivity.class).putExtra("id", series.first).putExtra("name", series.second).putExtra("tab", 1).putExtra("adsVisibility", HomeActivity.showAds));
                    }
                });
                ((SeriesRowHolder) convertView.getTag()).thirdTabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        startActivity(new Intent(getActivity(), SeriesActivity.class).putExtra("id", series.first).putExtra("name", series.second).putExtra("tab", 2).putExtra("adsVisibility", HomeActivity.showAds));
                    }
                });
            } else {
                // Card path, for childTypeHeader children. It binds a MatchInfo into a MatchHolder
                // and builds every visible text from the match's fields.
                MatchHolder holder;
                if (convertView == null || !(convertView.getTag() instanceof MatchHolder)) {
                    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = layoutInflater.inflate(R.layout.item_series_match_3, null);
                    holder = new MatchHolder(convertView);
                    // New holders join itemHolders so the timer can refresh their countdowns.
                    itemHolders.add(holder);
                    convertView.setTag(holder);
                }

                holder = (MatchHolder) convertView.getTag();

                final MatchInfo match = (MatchInfo) getChild(groupPosition, childPosition);

                // The holder keeps the match it was last bound to, so updateCountdown on a
                // recycled view uses its current match.
                holder.match = match;
                holder.rootView.setOnClickListener(new LiveMatchClickListener(MatchesFragment.this, match));
                // Flags load by URL. An uncached team has an empty URL until its lookup returns
                // and a rebuild runs.
                holder.team1Flag.setImageURI(match.teamOneFlag);
                holder.team2Flag.setImageURI(match.teamTwoFlag);

                // A leading '!' on resultLine marks a status text, shown without the '!'.
                if (match.resultLine.startsWith("!")) {
                    holder.resultText.setText(match.resultLine.substring(1));
                } else {
                    holder.resultText.setText(match.resultLine);
                }

                // Type "1" cards overwrite this title further down with the day appended.
                holder.titleText.setText(match.subtitle);
                // Rate row only for types other than "1" with a non-blank rateOne where rateOne or
                // rateTwo is nonzero. Both must parse as numbers.
                if (!match.type.equals("1") && !match.rateOne.trim().equals("") && (Double.parseDouble(match.rateOne) != 0.0 || Double.parseDouble(match.rateTwo) != 0.0)) {
                    holder.rateRow.setVisibility(View.VISIBLE);
                    holder.rateText.setText(match.favourite);
                    holder.rateValueText.setText(match.rateOne);
                    holder.requiredRateText.setText(match.rateTwo);
                } else {
                    holder.rateRow.setVisibility(View.GONE);
                }

                // state drives the card state: "0" is upcoming, "1" is live, and anything
                // else is finished. A live match with a '!' code shows that text in the status
                // pill instead of the live layout.
                if (match.state.equals("0")) {
                    // State "0": status pill reads Upcoming, team names are shown in full, and
                    // every innings row, result code and live dot is hidden.
                    holder.statusText.setText("Upcoming");
                    holder.statusText.setTextColor(getResources().getColor(R.color.white));
                    holder.statusLayout.setBackground(getResources().getDrawable(R.drawable.live_btn_1));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_info, getActivity().getTheme()));
                    } else {
                        holder.statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_info));
                    }

                    holder.statusLayout.setVisibility(View.VISIBLE);
                    holder.liveLayout.setVisibility(View.GONE);
                    holder.dayLabel.setVisibility(View.GONE);
                    holder.result1Text.setVisibility(View.GONE);
                    holder.result2Text.setVisibility(View.GONE);
                    holder.innings1Row.setVisibility(View.GONE);
                    holder.innings2Row.setVisibility(View.GONE);
                    holder.innings3Row.setVisibility(View.GONE);
                    holder.innings4Row.setVisibility(View.GONE);
                    holder.team1Name.setVisibility(View.VISIBLE);
                    holder.team2Name.setVisibility(View.VISIBLE);
                    holder.team1Name.setText(match.teamOneName);
                    holder.team2Name.setText(match.teamTwoName);
                    holder.liveDotTeam1.setVisibility(View.GONE);
                    holder.liveDotTeam2.setVisibility(View.GONE);

                    // Cleared first, so a start time that has passed leaves the text empty.
                    // updateCountdown fills it while the start time is still ahead.
                    holder.countdownText.setText("");
                    holder.updateCountdown();
                } else {
                    // Started or finished matches show team codes in the result views instead of
                    // full names.
                    holder.team1Name.setVisibility(View.GONE);
                    holder.team2Name.setVisibility(View.GONE);
                    holder.result1Text.setVisibility(View.VISIBLE);
                    holder.result2Text.setVisibility(View.VISIBLE);
                    holder.result1Text.setText(match.teamOneCode);
                    holder.result2Text.setText(match.teamTwoCode);

                    // A state other than "1" shows Finished. A live match whose resultLine starts
                    // with '!' shows that text in the pill; any other live match shows the live
                    // layout instead.
                    if (!match.state.equals("1")) {
                        holder.statusText.setText("Finished");
                        holder.statusText.setTextColor(getResources().getColor(R.color.white));
                        holder.statusLayout.setBackground(getResources().getDrawable(R.drawable.live_btn_2));

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            holder.statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_info, getActivity().getTheme()));
                        } else
                            holder.statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_info));

                        holder.statusLayout.setVisibility(View.VISIBLE);
                        holder.liveLayout.setVisibility(View.GONE);
                    } else if (!match.resultLine.startsWith("!")) {
                        holder.statusLayout.setVisibility(View.GONE);
                        holder.liveLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.statusText.setText(match.resultLine.substring(1));
                        holder.statusText.setTextColor(getResources().getColor(R.color.white));
                        holder.statusLayout.setBackground(getResources().getDrawable(R.drawable.live_btn_3));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            holder.statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_info, getActivity().getTheme()));
                        } else
                            holder.statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_info));

                        holder.statusLayout.setVisibility(View.VISIBLE);
                        holder.liveLayout.setVisibility(View.GONE);
                    }

                    // Type "0" card: innings1Row is shown with the current side's score in the
                    // inningsThree views, and rows 2 and 3 are hidden.
                    if (match.type.equals("0")) {
                        holder.innings1Row.setVisibility(View.VISIBLE);
                        holder.innings2Row.setVisibility(View.GONE);
                        holder.innings3Row.setVisibility(View.GONE);
                        // currentInnings "1" shows one score line with a not-out "*" unless currentWickets is
                        // "10". Any other side gets the chase view below.
                        if (match.currentInnings.equals("1")) {
                            // Team one gets the live dot only while the state is "1".
                            if (match.state.equals("1")) {
                                holder.liveDotTeam1.setVisibility(View.VISIBLE);
                            } else {
                                holder.liveDotTeam1.setVisibility(View.GONE);
                            }

                            holder.liveDotTeam2.setVisibility(View.GONE);
                            holder.innings4Row.setVisibility(View.GONE);
                            holder.team2Name.setText(match.teamTwoName);
                            holder.team2Name.setVisibility(View.VISIBLE);
                            holder.result2Text.setVisibility(View.GONE);
                            holder.dayLabel.setVisibility(View.VISIBLE);
                            holder.inningsThreeRuns.setText(match.currentRuns + (match.currentWickets.trim().equals("10") ? "" : "-" + match.currentWickets + "*"));
                            // currentBalls must parse as an integer; it is passed to formatOvers as a
                            // count.
                            holder.inningsThreeOvers.setText(MatchFormatter.formatOvers(Integer.parseInt(match.currentBalls)));
                            if (!match.currentBalls.equals("") && !match.currentBalls.equals("0")) {
                                try {
                                    // Current rate is currentRuns / currentBalls * 6, so currentBalls counts
                                    // balls. For example, 150 runs from 90 gives 10.00.
                                    float ratio = Float.parseFloat(match.currentRuns) / Integer.parseInt(match.currentBalls);
                                    holder.countdownText.setText("CRR : " + String.format("%.2f", ratio * 6.0F));
                                } catch (Exception ex) {
                                    holder.countdownText.setText("");
                                    ex.printStackTrace();
                                }
                            } else {
                                holder.countdownText.setText("");
                            }
                        } else {
                            // Chasing side: team two gets the live dot while live, innings4Row
                            // shows the other side's score, and the day label is hidden.
                            if (match.state.equals("1")) {
                                holder.liveDotTeam2.setVisibility(View.VISIBLE);
                            } else {
                                holder.liveDotTeam2.setVisibility(View.GONE);
                            }
                            holder.liveDotTeam1.setVisibility(View.GONE);
                            holder.innings4Row.setVisibility(View.VISIBLE);
                            holder.dayLabel.setVisibility(View.GONE);
                            // The star moves to the other side's score here. The current side
                            // shows "runs-wickets" and the other side "runs-wickets*", each
                            // without the wicket part when it is "10".
                            holder.inningsThreeRuns.setText(match.currentRuns + (match.currentWickets.trim().equals("10") ? "" : "-" + match.currentWickets));
                            holder.inningsFourRuns.setText(match.otherRuns + (match.otherWickets.trim().equals("10") ? "" : "-" + match.otherWickets + "*"));
                            holder.inningsThreeOvers.setText(MatchFormatter.formatOvers(Integer.parseInt(match.currentBalls)));
                            holder.inningsFourOvers.setText(MatchFormatter.formatOvers(Integer.parseInt(match.otherBalls)));

                            // Chase: ballsLeft = ballLimit - otherBalls and runs = target -
                            // otherRuns - 1, and runs + 1 is shown as runs needed. target 181,
                            // otherRuns 150, ballLimit 120 and otherBalls 100 give "31 runs needed in
                            // 20 balls".
                            int ballsLeft = Integer.parseInt(match.ballLimit) - Integer.parseInt(match.otherBalls);
                            // currentBalls, otherBalls, ballLimit, target and otherRuns must all
                            // parse as integers here. The rebuild only fills target for
                            // currentInnings "2" when it is blank.
                            int runs = Integer.parseInt(match.target) - Integer.parseInt(match.otherRuns) - 1;

                            // Result text is computed only when resultLine is blank, or carries
                            // '!' while live. Otherwise the text set from resultLine above stays.
                            if (match.resultLine.trim().equals("") || (match.resultLine.startsWith("!") && match.state.equals("1"))) {
                                if (!match.state.equals("2") && runs >= 0) {
                                    // When ballsLeft is 0 in the live case, resultText keeps the
                                    // text set from resultLine earlier.
                                    if (ballsLeft != 0) {
                                        holder.resultText.setText((runs + 1) + " runs needed in " + ballsLeft + " balls");
                                    }
                                } else {
                                    // Finished: wickets = 10 - otherWickets. runs of 0 with wickets
                                    // or balls used up is a tie. Negative runs means teamTwoName won
                                    // by the wickets left. Positive runs with wickets or balls
                                    // gone means teamOneName won by runs, so target 181 and
                                    // otherRuns 170 all out give "won by 10 runs".
                                    holder.countdownText.setText("");
                                    int wickets = 10 - Integer.parseInt(match.otherWickets);

                                    // A finished match with positive runs, wickets left and balls
                                    // left matches neither inner test. No text is set, and
                                    // resultText keeps what it had.
                                    if (runs <= 0 || (wickets != 0 && ballsLeft != 0)) {
                                        if (runs == 0 && (wickets == 0 || ballsLeft == 0)) {
                                            holder.resultText.setText("Match tied");
                                        } else if (runs < 0) {
                                            holder.resultText.setText(match.teamTwoName + " won by " + wickets + " wickets");
                                        }
                                    } else {
                                        holder.resultText.setText(match.teamOneName + " won by " + runs + " runs");
                                    }
                                }
                            }

                            // Required rate is (runs + 1) / ballsLeft * 6, so 31 needed in 20
                            // balls gives "RR : 9.30". It is blank when no balls remain, the state
                            // is "2" or the target has been passed.
                            if (ballsLeft == 0 || match.state.equals("2") || runs < 0) {
                                holder.countdownText.setText("");
                            } else {
                                float requiredRate = (runs + 1.0F) / ballsLeft;

                                try {
                                    holder.countdownText.setText("RR : " + String.format("%.2f", requiredRate * 6.0F));
                                } catch (Exception ex) {
                                    holder.countdownText.setText("");
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }

                    // Type "1": inningsIndex holds a digit that picks the innings layout. "0" shows
                    // one row, "1" two rows, "2" and "3" three rows, and "4" or any other value
                    // four rows. The "*" marker is left off when currentWickets is "10" or the line passes
                    // isDayFlagged.
                    if (match.type.equals("1")) {
                        // The day number is stateCode / 12 + 1 from rebuildMatchList. It is
                        // appended to the title and, while live, also shown in countdownText.
                        String dayText = "Day " + match.day;
                        holder.titleText.setText(match.subtitle + ", " + dayText);
                        holder.countdownText.setText("");
                        if (match.state.equals("1")) {
                            holder.countdownText.setText(dayText);
                        }

                        holder.dayLabel.setVisibility(View.GONE);
                        int runsScored;
                        if (!match.inningsIndex.equals("0")) {
                            if (!match.inningsIndex.equals("1")) {
                                if (!match.inningsIndex.equals("2")) {
                                    if (!match.inningsIndex.equals("3")) {
                                        if (match.inningsIndex.equals("4")) {
                                            // Index "4": all four rows are shown. The current
                                            // fourth innings goes to the inningsThree views, the
                                            // third to inningsFour, and the first two to
                                            // inningsOne and inningsTwo.
                                            if (match.state.equals("1")) {
                                                holder.liveDotTeam1.setVisibility(View.VISIBLE);
                                            } else {
                                                holder.liveDotTeam1.setVisibility(View.GONE);
                                            }

                                            holder.liveDotTeam2.setVisibility(View.GONE);
                                            holder.innings1Row.setVisibility(View.VISIBLE);
                                            holder.innings4Row.setVisibility(View.VISIBLE);
                                            holder.innings2Row.setVisibility(View.VISIBLE);
                                            holder.innings3Row.setVisibility(View.VISIBLE);

                                            // The marker test uses the fourth innings line, the
                                            // one that gets the star.
                                            String notOutMarker = match.currentWickets.trim().equals("10") || isDayFlagged(firstLine(match.fourthInningsText)) ? "" : "*";
                                            holder.inningsThreeRuns.setText(firstLine(match.fourthInningsText) + notOutMarker);
                                            holder.inningsThreeOvers.setText(secondLine(match.fourthInningsText));
                                            holder.inningsOneRuns.setText(firstLine(match.firstInningsText));
                                            holder.inningsOneOvers.setText(secondLine(match.firstInningsText));
                                            holder.inningsFourRuns.setText(firstLine(match.thirdInningsText));
                                            holder.inningsFourOvers.setText(secondLine(match.thirdInningsText));
                                            holder.inningsTwoRuns.setText(firstLine(match.secondInningsText));
                                            holder.inningsTwoOvers.setText(secondLine(match.secondInningsText));

                                            if (match.resultLine.trim().equals("") || (match.resultLine.startsWith("!") && match.state.equals("1"))) {
                                                // Four-row "4" case: firstInningsText + currentRuns -
                                                // secondInningsText - thirdInningsText. For example, 300 + 200 -
                                                // 250 - 180 = 70 gives "teamOneName lead by 70 runs".
                                                runsScored = parseLeadingNumber(firstLine(match.firstInningsText)) + Integer.parseInt(match.currentRuns) - parseLeadingNumber(firstLine(match.secondInningsText))
                                                        - parseLeadingNumber(firstLine(match.thirdInningsText));
                                                if (!match.state.equals("2")) {
                                                    holder.resultText.setText(match.teamOneName + (runsScored < 0 ? " trail" : " lead") + " by " + Math.abs(runsScored) + " runs");
                                                } else if (runsScored > 0) {
                                                    // Finished with team one ahead: won by 10 -
                                                    // currentWickets wickets, so 4 down gives "won by 6
                                                    // wickets". A tie needs 0 and all out, and team
                                                    // two's win by runs is shown only when
                                                    // currentWickets is "10".
                                                    holder.resultText.setText(match.teamOneName + " won by " + (10 - Integer.parseInt(match.currentWickets)) + " wickets");
                                                } else if (runsScored == 0 && Integer.parseInt(match.currentWickets) == 10) {
                                                    holder.resultText.setText("Match tied");
                                                } else if (Integer.parseInt(match.currentWickets) == 10) {
                                                    holder.resultText.setText(match.teamTwoName + " won by " + (-runsScored) + " runs");
                                                }
                                            }
                                        } else {
                                            // Any index other than "0" to "4": all four rows are
                                            // shown. The third innings goes in the inningsThree
                                            // views and the fourth, with its marker, in the
                                            // inningsFour views.
                                            if (match.state.equals("1")) {
                                                holder.liveDotTeam2.setVisibility(View.VISIBLE);
                                            } else {
                                                holder.liveDotTeam2.setVisibility(View.GONE);
                                            }

                                            holder.liveDotTeam1.setVisibility(View.GONE);
                                            holder.innings1Row.setVisibility(View.VISIBLE);
                                            holder.innings4Row.setVisibility(View.VISIBLE);
                                            holder.innings2Row.setVisibility(View.VISIBLE);
                                            holder.innings3Row.setVisibility(View.VISIBLE);

                                            // The marker is computed from the fourth innings line,
                                            // the one it is appended to.
                                            String data = match.currentWickets.trim().equals("10") || isDayFlagged(firstLine(match.fourthInningsText)) ? "" : "*";
                                            holder.inningsThreeRuns.setText(firstLine(match.thirdInningsText));
                                            holder.inningsThreeOvers.setText(secondLine(match.thirdInningsText));
                                            holder.inningsOneRuns.setText(firstLine(match.firstInningsText));
                                            holder.inningsOneOvers.setText(secondLine(match.firstInningsText));
                                            holder.inningsFourRuns.setText(firstLine(match.fourthInningsText) + data);
                                            holder.inningsFourOvers.setText(secondLine(match.fourthInningsText));
                                            holder.inningsTwoRuns.setText(firstLine(match.secondInningsText));
                                            holder.inningsTwoOvers.setText(secondLine(match.secondInningsText));
                                            if (match.resultLine.trim().equals("") || (match.resultLine.startsWith("!") && match.state.equals("1"))) {
                                                // Four-row fallback: firstInningsText + thirdInningsText -
                                                // currentRuns - secondInningsText. Negative means teamTwoName
                                                // leads. For example, 300 + 180 - 200 - 250 = 30
                                                // gives "teamTwoName trail by 30 runs".
                                                runsScored = parseLeadingNumber(firstLine(match.firstInningsText)) + parseLeadingNumber(firstLine(match.thirdInningsText))
                                                        - Integer.parseInt(match.currentRuns) - parseLeadingNumber(firstLine(match.secondInningsText));
                                                if (!match.state.equals("2")) {
                                                    holder.resultText.setText(match.teamTwoName + (runsScored < 0 ? " lead" : " trail") + " by " + Math.abs(runsScored) + " runs");
                                                } else if (runsScored <= 0 || Integer.parseInt(match.currentWickets) != 10) {
                                                    // Finished: behind on this count gives team two a
                                                    // win by the wickets left, and level and all out
                                                    // gives a tie. Ahead with currentWickets "10" takes
                                                    // the else branch, a team one win by runs.
                                                    if (runsScored == 0 && Integer.parseInt(match.currentWickets) == 10) {
                                                        holder.resultText.setText("Match tied");
                                                    } else if (runsScored < 0) {
                                                        holder.resultText.setText(match.teamTwoName + " won by " + (10 - Integer.parseInt(match.currentWickets))
                                                                + " wickets");
                                                    }
                                                } else {
                                                    holder.resultText.setText(match.teamOneName + " won by " + runsScored + " runs");
                                                }
                                            }
                                        }
                                    } else {
                                        // Index "3": rows 1, 3 and 4 are shown and row 2 is
                                        // hidden. The first, second and third innings fill the
                                        // inningsThree, inningsTwo and inningsFour views, and the
                                        // marker goes on the third.
                                        if (match.state.equals("1")) {
                                            holder.liveDotTeam2.setVisibility(View.VISIBLE);
                                        } else {
                                            holder.liveDotTeam2.setVisibility(View.GONE);
                                        }
                                        holder.liveDotTeam1.setVisibility(View.GONE);
                                        holder.innings1Row.setVisibility(View.VISIBLE);
                                        holder.innings4Row.setVisibility(View.VISIBLE);
                                        holder.innings2Row.setVisibility(View.GONE);
                                        holder.innings3Row.setVisibility(View.VISIBLE);

                                        String notOutMarker = match.currentWickets.trim().equals("10") || isDayFlagged(firstLine(match.thirdInningsText)) ? "" : "*";
                                        holder.inningsThreeRuns.setText(firstLine(match.firstInningsText));
                                        holder.inningsThreeOvers.setText(secondLine(match.firstInningsText));
                                        holder.inningsFourRuns.setText(firstLine(match.thirdInningsText) + notOutMarker);
                                        holder.inningsFourOvers.setText(secondLine(match.thirdInningsText));
                                        holder.inningsTwoRuns.setText(firstLine(match.secondInningsText));
                                        holder.inningsTwoOvers.setText(secondLine(match.secondInningsText));

                                        if (match.resultLine.trim().equals("") || (match.resultLine.startsWith("!") && match.state.equals("1"))) {
                                            // "3" case: firstInningsText - currentRuns - secondInningsText.
                                            // When finished with currentWickets "10", a positive value is
                                            // an innings win for teamOneName: 400 - 150 - 200 = 50.
                                            runsScored = parseLeadingNumber(firstLine(match.firstInningsText)) - Integer.parseInt(match.currentRuns) - parseLeadingNumber(firstLine(match.secondInningsText));
                                            // Shown as lead or trail unless the match is finished
                                            // with currentWickets "10". Finished, all out and
                                            // level or behind sets no text.
                                            if (!match.state.equals("2") || Integer.parseInt(match.currentWickets) != 10) {
                                                holder.resultText.setText(match.teamTwoName + (runsScored < 0 ? " lead" : " trail") + " by " + Math.abs(runsScored) + " runs");
                                            } else if (runsScored > 0) {
                                                holder.resultText.setText(match.teamOneName + " won by an innings and " + runsScored + " runs");
                                            }
                                        }
                                    }
                                } else {
                                    // Index "2": rows 1, 2 and 4 are shown. The third innings,
                                    // with its marker, goes in inningsThree, the first in
                                    // inningsOne and the second in inningsFour.
                                    if (match.state.equals("1")) {
                                        holder.liveDotTeam1.setVisibility(View.VISIBLE);
                                    } else {
                                        holder.liveDotTeam1.setVisibility(View.GONE);
                                    }
                                    holder.liveDotTeam2.setVisibility(View.GONE);
                                    holder.innings1Row.setVisibility(View.VISIBLE);
                                    holder.innings4Row.setVisibility(View.VISIBLE);
                                    holder.innings2Row.setVisibility(View.VISIBLE);
                                    holder.innings3Row.setVisibility(View.GONE);

                                    String notOutMarker = match.currentWickets.trim().equals("10") || isDayFlagged(firstLine(match.thirdInningsText)) ? "" : "*";
                                    holder.inningsThreeRuns.setText(firstLine(match.thirdInningsText) + notOutMarker);
                                    holder.inningsThreeOvers.setText(secondLine(match.thirdInningsText));
                                    holder.inningsOneRuns.setText(firstLine(match.firstInningsText));
                                    holder.inningsOneOvers.setText(secondLine(match.firstInningsText));
                                    holder.inningsFourRuns.setText(firstLine(match.secondInningsText));
                                    holder.inningsFourOvers.setText(secondLine(match.secondInningsText));

                                    if (match.resultLine.trim().equals("") || (match.resultLine.startsWith("!") && match.state.equals("1"))) {
                                        // "2" case: firstInningsText + currentRuns - secondInningsText. When
                                        // finished with currentWickets "10", a negative value is an
                                        // innings win for teamTwoName.
                                        runsScored = parseLeadingNumber(firstLine(match.firstInningsText)) + Integer.parseInt(match.currentRuns) - parseLeadingNumber(firstLine(match.secondInningsText));
                                        // While not finished, teamOneName leads or trails by the
                                        // absolute value, so -30 reads "trail by 30 runs".
                                        if (!match.state.equals("2")) {
                                            holder.resultText.setText(match.teamOneName + (runsScored < 0 ? " trail" : " lead") + " by " + Math.abs(runsScored) + " runs");
                                        } else if (runsScored < 0 && Integer.parseInt(match.currentWickets) == 10) {
                                            // For example, 300 + 150 - 500 = -50 with
                                            // currentWickets "10" gives "teamTwoName won by an
                                            // innings and 50 runs".
                                            holder.resultText.setText(match.teamTwoName + " won by an innings and " + (-runsScored) + " runs");
                                        }
                                    }
                                }
                            } else {
                                // Index "1": rows 1 and 4 are shown. The first innings goes in
                                // inningsThree, the second with its marker in inningsFour, and
                                // team two gets the live dot.
                                if (match.state.equals("1")) {
                                    holder.liveDotTeam2.setVisibility(View.VISIBLE);
                                } else {
                                    holder.liveDotTeam2.setVisibility(View.GONE);
                                }
                                holder.liveDotTeam1.setVisibility(View.GONE);
                                holder.innings1Row.setVisibility(View.VISIBLE);
                                holder.innings4Row.setVisibility(View.VISIBLE);
                                holder.innings2Row.setVisibility(View.GONE);
                                holder.innings3Row.setVisibility(View.GONE);

                                String notOutMarker = match.currentWickets.trim().equals("10") || isDayFlagged(firstLine(match.secondInningsText)) ? "" : "*";
                                holder.inningsThreeRuns.setText(firstLine(match.firstInningsText));
                                holder.inningsFourRuns.setText(firstLine(match.secondInningsText) + notOutMarker);
                                holder.inningsThreeOvers.setText(secondLine(match.firstInningsText));
                                holder.inningsFourOvers.setText(secondLine(match.secondInningsText));

                                if (match.resultLine.trim().equals("") || (match.resultLine.startsWith("!") && match.state.equals("1"))) {
                                    // "1" case: firstInningsText - currentRuns, so 300 - 250 = 50 gives
                                    // "teamTwoName trail by 50 runs".
                                    runsScored = parseLeadingNumber(firstLine(match.firstInningsText)) - Integer.parseInt(match.currentRuns);
                                    // Zero counts as trail, so level scores read "teamTwoName
                                    // trail by 0 runs".
                                    holder.resultText.setText(match.teamTwoName + (runsScored >= 0 ? " trail" : " lead") + " by " + Math.abs(runsScored) + " runs");
                                }
                            }
                        } else {
                            // Index "0": only innings1Row is shown, with the first innings and its
                            // marker. Team two is shown by full name, and the day label is
                            // visible.
                            if (match.state.equals("1")) {
                                holder.liveDotTeam1.setVisibility(View.VISIBLE);
                            } else {
                                holder.liveDotTeam1.setVisibility(View.GONE);
                            }

                            holder.liveDotTeam2.setVisibility(View.GONE);
                            holder.result2Text.setVisibility(View.GONE);
                            holder.team2Name.setVisibility(View.VISIBLE);
                            holder.team2Name.setText(match.teamTwoName);
                            holder.dayLabel.setVisibility(View.VISIBLE);
                            holder.innings1Row.setVisibility(View.VISIBLE);
                            holder.innings4Row.setVisibility(View.GONE);
                            holder.innings2Row.setVisibility(View.GONE);
                            holder.innings3Row.setVisibility(View.GONE);

                            String notOutMarker = match.currentWickets.trim().equals("10") || isDayFlagged(firstLine(match.firstInningsText)) ? "" : "*";
                            holder.inningsThreeRuns.setText(firstLine(match.firstInningsText) + notOutMarker);
                            holder.inningsThreeOvers.setText(secondLine(match.firstInningsText));
                        }
                    }
                }
            }

            // Card and series rows return the view they were bound into. Reused info and footer
            // views also end up here.
            currentView = convertView;
            return convertView;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            int size = 0;

            // Spacer groups have no children, and the series-list group has two per series. A
            // series group has two per match, plus two more when ads are on and (groupPosition /
            // 2) % 2 is 0: group 0 gets them, group 2 does not, group 4 does.
            if (getGroupType(groupPosition) == 1) {
                size = 0;
            } else if (getGroupType(groupPosition) == 2) {
                size = seriesList.size() * 2;
            } else {
                int finalSize = ((ArrayList) getGroup(groupPosition)).size() * 2;
                if (HomeActivity.showAds) {
                    size = 2 * (1 - ((groupPosition / 2) % 2));
                }

                size += finalSize;
            }

            return size;
        }

        @Override
        public final long getCombinedChildId(long groupId, long childId) {
            // Every combined id is 0, and hasStableIds is false, so the list does not use these
            // ids to keep items in place.
            return 0L;
        }

        @Override
        public final long getCombinedGroupId(long groupId) {
            return 0L;
        }

        @Override
        public final Object getGroup(int groupPosition) {
            Object group;
            if (getGroupType(groupPosition) == 1) {
                group = "";
            } else if (getGroupType(groupPosition) == 2) {
                group = "INFO";
            } else {
                // Finds series k by its index in a fresh copy of the key set. Only even positions
                // reach this branch, because odd positions are spacers.
                group = matchesBySeries.get(matchesBySeries.keySet().toArray()[groupPosition / 2]);
            }

            return group;
        }

        @Override
        public final int getGroupCount() {
            // Two groups per series, plus the series-list group when seriesList has entries. Three
            // series and a loaded series list give seven groups.
            return matchesBySeries.keySet().size() * 2 + (seriesList.size() > 0 ? 1 : 0);
        }

        @Override
        public final long getGroupId(int groupPosition) {
            long id;
            // Series groups use the hash of their first match's seriesName, the key the list is
            // stored under. Other groups hash "" or "INFO".
            Object item = getGroup(groupPosition);

            // Series groups use the hash of their first match's seriesName, the key they are
            // stored under. A series list is never empty, because lists are only created with one
            // match.
            if (item instanceof ArrayList && ((ArrayList) item).get(0) instanceof MatchInfo) {
                id = (long) ((MatchInfo) ((ArrayList) item).get(0)).seriesName.hashCode();
            } else {
                id = (long) item.hashCode();
            }

            return id;
        }

        @Override
        public final int getGroupType(int groupPosition) {
            int type;
            // The position just past the series pairs is the series-list group. With no series
            // yet, that is group 0.
            if (groupPosition == matchesBySeries.keySet().size() * 2) {
                type = 2;
            } else if (groupPosition % 2 == 0) {
                type = 0;
            } else {
                type = 1;
            }

            return type;
        }

        @Override
        public final int getGroupTypeCount() {
            // Three group kinds, series, spacer and series-list, so the list recycles group views
            // only among groups of the same kind.
            return 3;
        }

        @Override
        public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view;
            // Spacer and series-list groups get plain layouts tagged 1 and 2, with no data bound.
            if (getGroupType(groupPosition) == groupTypeLoading) {
                if (convertView != null && convertView.getTag().equals(1)) {
                    view = convertView;
                } else {
                    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = layoutInflater.inflate(R.layout.item_series_loading_2, null);
                    view.setTag(1);
                }
            } else if (getGroupType(groupPosition) == 2) {
                if (convertView != null && convertView.getTag().equals(2)) {
                    view = convertView;
                } else {
                    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = layoutInflater.inflate(R.layout.item_series_upcoming_header, null);

                    view.setTag(2);
                }
            } else {
                GroupHolder holder;

                // Because group views are recycled by type, a series-group convertView already
                // holds a GroupHolder; only a view tagged 1 is replaced.
                if (convertView != null && !convertView.getTag().equals(1)) {
                    view = convertView;
                } else {
                    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = layoutInflater.inflate(R.layout.item_series_loading, null);
                    holder = new GroupHolder(view);
                    view.setTag(holder);
                }

                holder = (GroupHolder) view.getTag();

                ArrayList<MatchInfo> matchList = (ArrayList<MatchInfo>) getGroup(groupPosition);
                // The title comes from the first match, whose seriesName is also the key its list
                // is stored under. It is used both for display and as the preference key.
                String title = matchList.get(0).seriesName;

                // Expanding a group last drawn collapsed: the arrow turns from 180 to 360 degrees
                // in 100 ms, the choice is saved under the title, and contentLayout fades out over
                // 200 ms.
                if (isExpanded) {
                    if (!expandedGroups.get(groupPosition)) {
                        ObjectAnimator anim = ObjectAnimator.ofFloat(holder.arrowView, "rotation", new float[]{180.0F, 360.0F});
                        anim.setDuration(100L);
                        anim.setInterpolator(new AccelerateInterpolator());
                        anim.start();

                        saveSeriesExpanded(title, isExpanded);
                        holder.contentLayout.animate().setDuration(200L).alpha(0.0F);
                    }

                    // styled records whether the holder carries expanded styling. Holders start at
                    // true, so the inflated look counts as expanded until a collapse swaps in
                    // common_group_2.
                    if (!holder.styled) {
                        view.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.common_group_1));

                        if (expandedGroups.get(groupPosition)) {
                            holder.arrowView.setRotation(0.0F);
                            holder.contentLayout.setAlpha(0.0F);
                        }

                        holder.styled = isExpanded;
                    }
                } else {
                    // Collapsing a group last drawn expanded: the arrow turns from 0 to 180
                    // degrees, and contentLayout fades in only when the first match has state "1".
                    // The choice is saved.
                    if (expandedGroups.get(groupPosition)) {
                        ObjectAnimator anim = ObjectAnimator.ofFloat(holder.arrowView, "rotation", new float[]{0.0F, 180.0F});
                        anim.setDuration(100L);
                        anim.setInterpolator(new AccelerateInterpolator());
                        anim.start();
                        if (matchList.get(0).state.equals("1")) {
                            holder.contentLayout.animate().setDuration(200L).alpha(1.0F);
                        } else {
                            holder.contentLayout.setAlpha(0.0F);
                        }

                        saveSeriesExpanded(title, isExpanded);
                    }

                    // No styling change is needed here; only contentLayout's alpha is set from the
                    // first match's state.
                    if (!holder.styled) {
                        if (matchList.get(0).state.equals("1")) {
                            holder.contentLayout.setAlpha(1.0F);
                        } else {
                            holder.contentLayout.setAlpha(0.0F);
                        }
                    } else {
                        // Switches to the collapsed background. A group not seen expanded gets its
                        // arrow set straight to 180 degrees without animating.
                        view.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.common_group_2));

                        if (!expandedGroups.get(groupPosition)) {
                            holder.arrowView.setRotation(180.0F);
                            if (matchList.get(0).state.equals("1")) {
                                holder.contentLayout.setAlpha(1.0F);
                            } else {
                                holder.contentLayout.setAlpha(0.0F);
                            }
                        }

                        holder.styled = isExpanded;
                    }
                }

                // Recorded after drawing, so the next call animates only when the state has
                // changed.
                expandedGroups.put(groupPosition, isExpanded);
                holder.titleView.setText(title);
            }

            return view;
        }

        @Override
        public final boolean hasStableIds() {
            return false;
        }

        @Override
        public final boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child items are never selectable as list items; cards and series rows take taps
            // through their own listeners.
            return false;
        }

        @Override
        public final boolean isEmpty() {
            boolean empty;
            // Empty means no series yet, even when seriesList already has entries.
            if (matchesBySeries == null || matchesBySeries.size() == 0) {
                empty = true;
            } else {
                empty = false;
            }

            return empty;
        }

        @Override
        public final void onGroupCollapsed(int groupPosition) {
        }

        @Override
        public final void onGroupExpanded(int groupPosition) {
        }

        /**
         * View lookups for one series-list row, made once per inflated row and reused when the row
         * is recycled.
         */
        public final class SeriesRowHolder {
            TextView firstTabView;
            TextView thirdTabView;
            TextView secondTabView;
            TextView nameView;
            LinearLayout rowLayout;

            public SeriesRowHolder(View seriesRowView) {
                nameView = (TextView) seriesRowView.findViewById(R.id.item_loading_title);
                firstTabView = (TextView) seriesRowView.findViewById(R.id.series_row_tab_scores);
                thirdTabView = (TextView) seriesRowView.findViewById(R.id.series_row_tab_table);
                secondTabView = (TextView) seriesRowView.findViewById(R.id.series_row_tab_schedule);
                rowLayout = (LinearLayout) seriesRowView.findViewById(R.id.item_series_layout);
            }
        }


        /**
         * Runs on the Timer's own thread, so it only posts work to the Handler instead of touching
         * views itself.
         */
        final class RefreshTask extends TimerTask {
            @Override
            public final void run() {
                handler.post(refreshRunnable);
            }

        }

        final class RefreshRunnable implements Runnable {
            @Override
            public final void run() {
                // Refreshes every holder, including those scrolled off screen. updateCountdown
                // returns quietly for cards that are not upcoming.
                for (MatchHolder holder : itemHolders) {
                    holder.updateCountdown();
                }
            }
        }

        /**
         * Cached views of one series group header. styled follows the rules explained in
         * getGroupView.
         */
        public final class GroupHolder {
            TextView titleView;

            View rootView;

            View arrowView;
            LinearLayout contentLayout;
            boolean styled = true;

            public GroupHolder(View rootView) {
                this.rootView = rootView;

                titleView = (TextView) rootView.findViewById(R.id.item_loading_title);
                arrowView = rootView.findViewById(R.id.item_series_loading_arrow);
                contentLayout = (LinearLayout) rootView.findViewById(R.id.item_loading_content);
            }
        }


        /**
         * Cached views of one match card, plus the match last bound to it, which the timer reads.
         */
        public final class MatchHolder {
            TextView titleText;
            TextView statusText;
            TextView countdownText;
            TextView rateText, rateValueText, requiredRateText;
            TextView resultText;
            TextView inningsOneRuns;
            TextView inningsTwoRuns;
            TextView inningsThreeRuns;
            TextView inningsFourRuns;
            TextView inningsOneOvers;
            TextView inningsTwoOvers;
            TextView inningsThreeOvers;
            TextView inningsFourOvers;
            ImageView statusIcon;
            SimpleDraweeView team1Flag;
            SimpleDraweeView  team2Flag;
            TextView team1Name;
            TextView team2Name;
            TextView result1Text;
            TextView result2Text;
            TextView dayLabel;
            LinearLayout statusLayout;
            LinearLayout liveLayout;
            LinearLayout innings1Row;
            LinearLayout innings2Row;
            LinearLayout innings3Row;
            LinearLayout innings4Row;
            RelativeLayout rateRow;

            View rootView, liveDotTeam1, liveDotTeam2;

            MatchInfo match;

            public MatchHolder(View itemView) {
                rootView = itemView;

                titleText = (TextView) itemView.findViewById(R.id.item_matches_title);
                liveLayout = (LinearLayout) itemView.findViewById(R.id.live_status_holder);
                statusText = (TextView) itemView.findViewById(R.id.holder_series_info_status_text);
                statusLayout = (LinearLayout) itemView.findViewById(R.id.holder_series_info_live_layout);
                statusIcon = (ImageView) itemView.findViewById(R.id.holder_series_info_live_icon);
                team1Flag = (SimpleDraweeView) itemView.findViewById(R.id.item_series_team1_flag);
                team2Flag = (SimpleDraweeView) itemView.findViewById(R.id.item_series_team2_flag);
                team1Name = (TextView) itemView.findViewById(R.id.item_series_score_team1_code);
                team2Name = (TextView) itemView.findViewById(R.id.item_series_score_team2_code);
                result1Text = (TextView) itemView.findViewById(R.id.item_series_score_country1_code);
                result2Text = (TextView) itemView.findViewById(R.id.item_series_score_country2_code);
                innings1Row = (LinearLayout) itemView.findViewById(R.id.innings1);
                innings2Row = (LinearLayout) itemView.findViewById(R.id.innings2);
                innings3Row = (LinearLayout) itemView.findViewById(R.id.innings3);
                innings4Row = (LinearLayout) itemView.findViewById(R.id.innings4);
                inningsThreeRuns = (TextView) itemView.findViewById(R.id.innings3_runs);
                inningsFourRuns = (TextView) itemView.findViewById(R.id.innings4_runs);
                inningsThreeOvers = (TextView) itemView.findViewById(R.id.innings3_overs);
                inningsFourOvers = (TextView) itemView.findViewById(R.id.innings4_overs);
                inningsOneOvers = (TextView) itemView.findViewById(R.id.innings1_overs);
                inningsTwoRuns = (TextView) itemView.findViewById(R.id.innings2_runs);
                inningsOneRuns = (TextView) itemView.findViewById(R.id.innings1_runs);
                inningsTwoOvers = (TextView) itemView.findViewById(R.id.innings2_overs);
                dayLabel = (TextView) itemView.findViewById(R.id.item_score_day);
                resultText = (TextView) itemView.findViewById(R.id.item_series_match_result);

                countdownText = (TextView) itemView.findViewById(R.id.item_series_match_sub_text);
                rateRow = (RelativeLayout) itemView.findViewById(R.id.item_series_rate_row);
                rateText = (TextView) itemView.findViewById(R.id.item_series_rate_current);
                requiredRateText = (TextView) itemView.findViewById(R.id.item_series_rate_required);
                rateValueText = (TextView) itemView.findViewById(R.id.item_series_rate_value);
                liveDotTeam1 = itemView.findViewById(R.id.item_series_score_team1_live_dot);
                liveDotTeam2 = itemView.findViewById(R.id.item_series_score_team2_live_dot);
            }

            /**
             * Upcoming cards only. startTime must match "yyyy-MM-dd HH:mm:ss", the pattern
             * rebuildMatchList uses for start times. A parse failure is logged and the text left
             * as it is.
             */
            public final void updateCountdown() {
                // Runs on every timer tick for every holder, so it does nothing for cards whose
                // state is not "0" or that have no start time.
                if (match != null && match.state.equals("0") && match.startTime != null) {
                    try {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Calendar futureCal = Calendar.getInstance();
                        futureCal.setTime(formatter.parse(match.startTime));
                        // Remaining milliseconds until the start. The label below splits them into
                        // whole days plus hours, minutes and seconds within the day.
                        long timeDifference = futureCal.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
                        Log.d("hoo_xyz", "time " + timeDifference);
                        if (timeDifference > 0L) {
                            long diffMillis = timeDifference;
                            // Each part is taken modulo its unit and the days come from TimeUnit,
                            // so 90,061,000 ms is 1 day, 1 hour, 1 minute and 1 second, which
                            // gives "1 day & 1 hour".
                            long second = diffMillis / 1000L % 60L;
                            long minute = diffMillis / 60000L % 60L;
                            long hour = diffMillis / 3600000L % 24L;
                            timeDifference = TimeUnit.MILLISECONDS.toDays(diffMillis);
                            String countdownLabel = "";

                            // More examples: 2 days 3 hours gives "2 days", 29 hours gives "1 day
                            // & 5 hours", and exactly 24 hours gives "1 day".
                            if (timeDifference > 1L) {
                                countdownLabel = timeDifference + " days";
                            } else if (timeDifference == 1L && hour == 0L) {
                                countdownLabel = "1 day";
                            } else if (timeDifference == 1L && hour == 1L) {
                                countdownLabel = "1 day & 1 hour";
                            } else if (timeDifference > 0L && hour > 1L) {
                                countdownLabel = timeDifference + " day & " + hour + " hours";
                            } else if (hour > 0L || minute > 0L || second > 0L) {
                                // Below one day the label shows zero-padded hours, minutes and
                                // seconds, so 5 h 3 min 2 s reads "05:03:02". If all three are 0,
                                // the label stays empty.
                                countdownLabel = String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", second);
                            }


                            // The prefix is black, and the label is dark red and bold. Flag 33 is
                            // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                            Spannable boldSpannable = new SpannableString("Starts in: ");
                            boldSpannable.setSpan(new ForegroundColorSpan(0xFF000000), 0, boldSpannable.length(), 33);
                            countdownText.setText(boldSpannable);
                            Spannable colorSpannable = new SpannableString(countdownLabel);
                            colorSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#9b2426")), 0, colorSpannable.length(), 33);
                            colorSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, colorSpannable.length(), 33);
                            countdownText.append(colorSpannable);
                        } else {
                            // Once the start time has passed, the countdown text is cleared.
                            countdownText.setText("");
                        }
                    } catch (Exception ex) {
                        // A start time that does not parse is logged, and the text keeps whatever
                        // it held before.
                        ex.printStackTrace();
                    }
                }
            }
        }

        /**
         * adView stays null until bindBannerAd inflates a banner into adContainer and stores it
         * here.
         */
        public final class AdHolder {
            LinearLayout adView, adContainer;

            public AdHolder(View adRowView) {
                adContainer = (LinearLayout) adRowView.findViewById(R.id.ad_banner_container);
            }
        }

    }

    /**
     * Swallows errors from the series-list request. loadSeriesList leaves both the cache and
     * seriesList as they were.
     */
    final class IgnoreErrorListener implements Response.ErrorListener {

        @Override
        public final void onErrorResponse(VolleyError error) {
        }

    }

    /**
     * A filter that matches every request. onPause uses it to cancel the whole queue.
     */
    final class RetryAllListener implements RequestQueue.RequestFilter {

        @Override
        public final boolean apply(Request<?> request) {
            return true;
        }

    }

    final class BlockLastGroupClickListener implements ExpandableListView.OnGroupClickListener {
        @Override
        public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Returns true, which consumes the click, only for the series-list group at position
            // 2n, so it stays expanded. Series groups toggle as usual.
            return groupPosition == matchesBySeries.keySet().size() * 2;
        }

    }

    /**
     * A TranslateAnimation without fill-after puts the view back when it ends, so the header is
     * set to GONE at that moment to keep it out of sight.
     */
    final class HideOnAnimationEndListener implements Animation.AnimationListener {
        @Override
        public final void onAnimationEnd(Animation animation) {
            try {
                headerLayout.setVisibility(View.GONE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {

        }

        @Override
        public final void onAnimationStart(Animation animation) {

        }
    }
}
