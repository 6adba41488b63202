/*
 * Shows a cricket match scorecard as an expandable list with one group per innings, followed by a
 * group that holds a native banner ad. A fetch runs when the page becomes visible or the user
 * swipes to refresh, and it reads the "scorecards" child for the match key. ResultCallback parses
 * up to four team nodes into the shared inningsData slots, notifies the adapter and expands the
 * latest innings. ScorecardAdapter works out group and child types, counts and row contents from
 * inningsData alone, and lays each innings out as batting, totals, yet-to-bat, bowling and
 * fall-of-wickets sections. onActivityCreated must run before any fetch because it builds the
 * views, subscription, listener and adapter that the fetch path uses; onPause unsubscribes the
 * listener and onDestroy releases the ad.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallero.cricketline.cricketapp.livescoreline.Activities.NewLiveMatchActivity;
import com.tallero.cricketline.cricketapp.livescoreline.MyApplication;
import com.tallero.cricketline.cricketapp.livescoreline.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Fragment that owns the scorecard list, its data slots and the fetch callbacks; the inner adapter
 * and listeners read and write the outer fields directly.
 */
public final class ScorecardFragment extends Fragment {

    String key;
    /**
     * Holds the value returned by the application's getDatabaseUrl(), which is passed to
     * ApiClient.create to open the data root.
     */
    String sessionToken;
    int type;
    boolean showAds;
    ExpandableListView expandableList;
    /**
     * Node handle for this match's scorecard; refreshScores fetches through it and onPause
     * unsubscribes from it.
     */
    private ScoreSubscription scoreSubscription;
    /**
     * The one ResultCallback instance, kept so that the same object can be passed to fetch and
     * later to unsubscribe.
     */
    private ResultListener resultListener;
    SwipeRefreshLayout refreshLayout;
    ScorecardAdapter adapter;
    /**
     * Created lazily the first time the ad group is drawn with ads enabled; it is non-null
     * afterwards, so later redraws do not load another ad.
     */
    NativeBannerAd nativeAd;
    LinearLayout adView;
    /**
     * Four innings slots, filled in place by ResultCallback and read by the adapter. They start
     * with empty lists and strings so the adapter's size() and length() checks work before any
     * data arrives, and each slot counts as "filled" only when it has both batsmen and a team
     * name.
     */
    InningsData inningsData[] = new InningsData[]{
            new InningsData(new ArrayList<BatsmanRow>(), new ArrayList<BowlerRow>(), "", "", "", ""),
            new InningsData(new ArrayList<BatsmanRow>(), new ArrayList<BowlerRow>(), "", "", "", ""),
            new InningsData(new ArrayList<BatsmanRow>(), new ArrayList<BowlerRow>(), "", "", "", ""),
            new InningsData(new ArrayList<BatsmanRow>(), new ArrayList<BowlerRow>(), "", "", "", "")
    };
    /**
     * Position of the group that is currently expanded, or -1 for none; GroupExpandListener uses
     * it to keep a single group open.
     */
    private int expandedGroup = -1;
    /**
     * Set when the first result arrives; before that the message group reads "Loading", and
     * afterwards it reads "Scorecard not available".
     */
    boolean dataLoaded = false;
    /**
     * Scratch values used by onResult for the team it is parsing; they are reassigned for each
     * team before being stored in its slot.
     */
    private String teamName = "";
    private ArrayList<BatsmanRow> batsmanRows = new ArrayList<>();
    private ArrayList<BowlerRow> bowlerRows = new ArrayList<>();

    /**
     * Turns the spinner on and asks for the scorecard once; the spinner is turned off again in
     * ResultCallback.onResult or onError.
     */
    private void refreshScores() {
        refreshLayout.setRefreshing(true);
        scoreSubscription.fetch(resultListener);
    }

    /**
     * Reads the match key, type and ad flag from static fields of the hosting activity, then wires
     * the list, refresh layout, subscription and adapter. Fetches need scoreSubscription,
     * resultListener and refreshLayout, so setUserVisibleHint(true) must not arrive before this
     * has run.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        key = NewLiveMatchActivity.key;
        type = NewLiveMatchActivity.type;
        showAds = NewLiveMatchActivity.adsVisibility;

        sessionToken = ((MyApplication) getActivity().getApplication()).getDatabaseUrl();
        expandableList = (ExpandableListView) getView().findViewById(R.id.expandable_list_view);
        refreshLayout = ((SwipeRefreshLayout) getView().findViewById(R.id.scorecard_refresh_layout));
        // The spinner starts off; setUserVisibleHint only fetches while it is not spinning, so
        // this also leaves the first visible hint free to start a fetch.
        refreshLayout.setRefreshing(false);
        refreshLayout.setOnRefreshListener(new RefreshListener());
        // Dividers and the built-in group arrow are removed because the row layouts draw their own
        // separators and getGroupView sets its own arrow icon.
        expandableList.setChildDivider(null);
        expandableList.setDivider(null);
        expandableList.setGroupIndicator(null);

        // The scorecard for a match lives at root, then "scorecards", then the match key.
        scoreSubscription = ApiClient.create(sessionToken).root().child("scorecards").child(key);
        resultListener = new ResultCallback();

        adapter = new ScorecardAdapter(getActivity());
        expandableList.setAdapter(adapter);
        // Lets only one innings stay expanded at a time.
        expandableList.setOnGroupExpandListener(new GroupExpandListener());

        //Check Ads visibility.
        if (showAds) {
            AdRequest adRequest = new AdRequest.Builder().build();
        }
    }

    /**
     * Starts the fragment as not visible; with false the check in setUserVisibleHint stops before
     * it touches refreshLayout, which is still null at this point.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUserVisibleHint(false);
    }

    /**
     * Inflates the scorecard layout; onActivityCreated later finds the list and refresh layout
     * inside it through getView().
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scorecard, container, false);
    }

    /**
     * Releases the native ad if one was ever created; it stays null when ads are off or the ad
     * group was never drawn.
     */
    @Override
    public void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Stops updates to the callback while paused; both null checks cover a pause that happens
     * before onActivityCreated has assigned them.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (scoreSubscription != null && resultListener != null) {
            scoreSubscription.unsubscribe(resultListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fetches each time the page turns visible, unless a fetch is already spinning, so swiping
     * back and forth does not stack requests.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !refreshLayout.isRefreshing()) {
            refreshScores();
        }
    }

    /**
     * One row of the batting table; the same class also carries the column-heading row ("Batsman
     * Name", "B", "4s", "R", "6s", "SR").
     */
    final class BatsmanRow {
        String batsmanName;
        String balls;
        String fours;
        String runs;
        String sixes;
        String strikeRate;
        /**
         * Dismissal line shown under the name; it stays empty unless the name held a second line.
         */
        String subtitle = "";

        /**
         * Takes every value as given, strike rate included; ResultCallback uses it for the heading
         * row so that no parsing happens on the labels.
         */
        public BatsmanRow(String batsmanName, String balls, String fours, String runs, String sixes, String strikeRate) {
            this.batsmanName = batsmanName;
            this.balls = balls;
            this.fours = fours;
            this.runs = runs;
            this.sixes = sixes;
            this.strikeRate = strikeRate;
        }

        /**
         * Builds a player row and works out the strike rate from runs and balls.
         */
        public BatsmanRow(String batsmanName, String balls, String fours, String runs, String sixes) {
            this.batsmanName = batsmanName;
            // A name such as "Name\nDismissal" becomes the name "Name" and the subtitle
            // "Dismissal"; any part after the second is dropped.
            String[] parts = batsmanName.split("\n");
            if (parts.length > 1) {
                this.batsmanName = parts[0];
                subtitle = parts[1];
            }
            this.balls = balls;
            this.fours = fours;
            this.runs = runs;
            this.sixes = sixes;
            // Strike rate is runs / balls × 100 to two decimals. For example, 45 runs off 30 balls
            // gives 150.00. Zero balls are thrown on purpose so they share the catch path, and
            // they give "-", as does any text that does not parse as a number.
            try {
                if (Integer.parseInt(balls) == 0) {
                    throw new Exception();
                }
                this.strikeRate = String.format("%.2f", Double.parseDouble(runs) / Integer.parseInt(balls) * 100);
            } catch (Exception e) {
                strikeRate = "-";
            }
        }
    }

    /**
     * One row of the bowling table, and also its heading row ("Bowler Name", "M", "O", "R", "W",
     * "ER").
     */
    final class BowlerRow {
        String bowlerName;
        String maidens;
        String overs;
        String runs;
        String wickets;
        String economy;

        /**
         * Takes every value as given; used for the heading row, whose labels are not numbers.
         */
        public BowlerRow(String bowlerName, String maidens, String overs, String runs, String wickets, String economy) {
            this.bowlerName = bowlerName;
            this.maidens = maidens;
            this.overs = overs;
            this.runs = runs;
            this.wickets = wickets;
            this.economy = economy;
        }

        /**
         * Builds a bowler row and works out the economy rate from the overs text and the runs
         * conceded.
         */
        public BowlerRow(String bowlerName, String maidens, String overs, String runs, String wickets) {
            this.bowlerName = bowlerName;
            this.maidens = maidens;
            this.overs = overs;
            this.runs = runs;
            this.wickets = wickets;
            try {
                // Overs such as "4.5" mean 4 full overs and 5 balls; the whole part is taken from
                // the double and the ball count from the first digit after the point.
                double d = Double.parseDouble(overs);
                int x = (int) d;
                // Balls bowled: full overs times six plus the balls after the decimal point
                int y = (int) (x * 6 + d * 10.0 % 10.0);
                // Economy is runs per six balls. For example, "4.5" overs gives 4×6+5 = 29 balls,
                // so 29 runs gives 6 × 29 / 29 = 6.00. Zero balls, or any parse failure, gives
                // "-".
                this.economy = y == 0 ? "-" : String.format("%2.2f", 6 * Double.parseDouble(runs) / y);
            } catch (Exception e) {
                this.economy = "-";
            }
        }
    }

    /**
     * One fall-of-wicket line: the batsman, a score written as wicket number and score, and the
     * over.
     */
    final class WicketRow {
        public String name;
        public String score;
        public String over;

        public WicketRow(String name, String score, String over) {
            this.name = name;
            this.score = score;
            this.over = over;
        }
    }

    /**
     * The data for one innings, as read by the adapter. The batsmen and bowlers lists each begin
     * with a heading row when they are not empty, and fallOfWickets begins with a heading row
     * whenever ResultCallback has filled it.
     */
    final class InningsData {

        public ArrayList<BatsmanRow> batsmen;
        public ArrayList<BowlerRow> bowlers;
        /**
         * Starts empty rather than null, so getChildrenCount can take its size before any wickets
         * have been parsed.
         */
        public ArrayList<WicketRow> fallOfWickets = new ArrayList<>();
        public String teamName, extras, total, yetToBat;

        public InningsData(ArrayList<BatsmanRow> batsmenRows, ArrayList<BowlerRow> bowlerRows, String teamNameText, String extrasText, String totalText, String yetToBatText) {
            batsmen = batsmenRows;
            bowlers = bowlerRows;
            teamName = teamNameText;
            extras = extrasText;
            total = totalText;
            yetToBat = yetToBatText;
        }

    }

    /**
     * Maps each innings slot to a group and its rows to children by index arithmetic over the list
     * sizes. The last group is the ad slot and has no children.
     */
    final class ScorecardAdapter extends BaseExpandableListAdapter {

        Context context;
        LayoutInflater inflater;

        /**
         * The inflater comes from the context's system service and is used for every group and
         * child row.
         */
        public ScorecardAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * The list recycles views separately for each type, so this count must cover every value
         * getGroupType returns.
         */
        @Override
        public int getGroupTypeCount() {
            return 3; // 0 - Team Header, 1 - Native Ad, 2 - Message Row(When the data is not present)
        }

        /**
         * Group 0 shows the innings, or a "Loading"/"not available" message when slot 0 is empty.
         * Groups 1 to 3 show the innings when the slot is filled, and otherwise the ad. Any higher
         * position is the ad.
         */
        @Override
        public int getGroupType(int groupPosition) {
            // Worked case: if only slot 0 is filled, getGroupCount is 2, group 0 is type 0 and
            // group 1 is type 1 (the ad).
            if (groupPosition == 0) {
                if (inningsData[0].batsmen.size() != 0 && inningsData[0].teamName.length() != 0) {
                    return 0;
                } else {
                    return 2;
                }
            } else if (groupPosition == 1) {
                if (inningsData[1].batsmen.size() != 0 && inningsData[1].teamName.length() != 0) {
                    return 0;
                } else {
                    return 1;
                }
            } else if (groupPosition == 2) {
                if (inningsData[2].batsmen.size() != 0 && inningsData[2].teamName.length() != 0) {
                    return 0;
                } else {
                    return 1;
                }
            } else if (groupPosition == 3) {
                if (inningsData[3].batsmen.size() != 0 && inningsData[3].teamName.length() != 0) {
                    return 0;
                } else {
                    return 1;
                }
            }
            // Reached for position 4, the fifth group, which getGroupCount only produces when all
            // four slots are filled; it is the ad.
            return 1;
        }

        /**
         * The list recycles child views by type, so each type here keeps its own layout in
         * getChildView.
         */
        @Override
        public int getChildTypeCount() {
            return 5; // 0 - Header, 1 - Batsman/Bowler, 2 - Extras and Total, 3 - Yet to Bat, 4 - Fall of Wickets
        }

        /**
         * With B = batsmen size and W = bowlers size (heading rows included), the order is: 0
         * "Batting", 1..B batsmen, B+1 extras and total, B+2 yet to bat, B+3 "Bowling", B+4..B+W+3
         * bowlers, B+W+4 "Fall Of Wickets", and then the wickets. For example, with B=4 and W=3,
         * the bowlers sit at 8..10 and the wickets start at 12.
         */
        @Override
        public int getChildType(int groupPosition, int childPosition) {
            /* Header */
            if (childPosition == 0 || childPosition == inningsData[groupPosition].batsmen.size() + 3 || childPosition == inningsData[groupPosition].batsmen.size() + inningsData[groupPosition].bowlers.size() + 4) {
                return 0;
            }

            /* Yet to Bat */
            if (childPosition == inningsData[groupPosition].batsmen.size() + 2) {
                // Position B+2 is the yet-to-bat row.
                return 3;
            }

            /* Extras and Total */
            if (childPosition == inningsData[groupPosition].batsmen.size() + 1) {
                // Position B+1 is the extras and total row.
                return 2;
            }

            /* Fall of Wickets */
            if (childPosition > inningsData[groupPosition].batsmen.size() + inningsData[groupPosition].bowlers.size() + 4) {
                // Every position after the fall-of-wickets heading is a wicket row;
                // getChildrenCount only includes these when there is more than the heading row.
                return 4;
            }

            // Batsman and bowler rows share one type because they use the same row layout and
            // holder fields.
            if ((childPosition > 0 && childPosition <= inningsData[groupPosition].batsmen.size())
                    || (childPosition > inningsData[groupPosition].batsmen.size() + 3 && childPosition <= inningsData[groupPosition].batsmen.size() + inningsData[groupPosition].bowlers.size() + 3)) {
                return 1;
            }
            // No position inside the range given by getChildrenCount reaches this line.
            return -1;
        }

        /**
         * Rows are bound straight from inningsData in getChildView, so no child object or stable
         * id is supplied.
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        /**
         * Builds a new holder only when the recycled view has none, then binds the row from
         * inningsData according to the child type.
         */
        @SuppressLint("InflateParams")
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder;

            int childType = getChildType(groupPosition, childPosition);

            // A recycled view of the same type already has its holder; the list only offers views
            // of the matching type because of getChildTypeCount and getChildType.
            if (convertView != null && convertView.getTag() instanceof ChildHolder) {
                holder = (ChildHolder) convertView.getTag();
            } else {
                holder = new ChildHolder();
                // Each type inflates its own layout and fills only the holder fields it uses; the
                // binding code below reads only those fields for that type.
                switch (childType) {
                    case 0:
                        convertView = inflater.inflate(R.layout.scorecard_row_group_heading, parent, false);
                        holder.sectionTitle = (TextView) convertView.findViewById(R.id.scorecard_sublabel);
                        break;
                    case 1:
                        convertView = inflater.inflate(R.layout.score_card_row, parent, false);
                        holder.nameText = (TextView) convertView.findViewById(R.id.score_card_batsman_name);
                        holder.dismissalText = (TextView) convertView.findViewById(R.id.score_card_dismissal_type);
                        holder.valueFour = (TextView) convertView.findViewById(R.id.score_card_batsman_runs);
                        holder.ballsText = (TextView) convertView.findViewById(R.id.score_card_batsman_balls);
                        holder.valueTwo = (TextView) convertView.findViewById(R.id.score_card_batsman_fours);
                        holder.valueFive = (TextView) convertView.findViewById(R.id.score_card_batsman_sixes);
                        holder.valueSix = (TextView) convertView.findViewById(R.id.score_card_batsman_strike_rate);
                        holder.rowBackground = (LinearLayout) convertView.findViewById(R.id.expandable_list_item_layout);
                        break;
                    case 4:
                        convertView = inflater.inflate(R.layout.scorecard_fall_of_wickets_row, parent, false);
                        holder.nameText = (TextView) convertView.findViewById(R.id.scorecard_fall_of_wicket_batsman_name);
                        holder.valueTwo = (TextView) convertView.findViewById(R.id.scorecard_fall_of_wicket_score);
                        holder.valueFour = (TextView) convertView.findViewById(R.id.scorecard_fall_of_wicket_over);
                        // The whole wicket row is the background view that gets striped.
                        holder.rowBackground = (LinearLayout) convertView;
                        break;
                    case 2:
                        convertView = inflater.inflate(R.layout.score_card_total_row, parent, false);
                        holder.totalLayout = (LinearLayout) convertView.findViewById(R.id.score_card_total_layout);
                        holder.extrasLabel = (TextView) convertView.findViewById(R.id.score_card_extras_text_view);
                        holder.totalText = (TextView) convertView.findViewById(R.id.score_card_total_text_view);
                        holder.totalLabel = (TextView) convertView.findViewById(R.id.score_card_total_label_text_view);
                        holder.extrasText = (TextView) convertView.findViewById(R.id.scored_card_extras_text_view);
                        break;
                    case 3:
                        convertView = inflater.inflate(R.layout.scorecard_yet_to_bat_row, parent, false);
                        holder.yetToBatLayout = (LinearLayout) convertView.findViewById(R.id.scorecard_yet_to_bat_layout);
                        holder.totalLabel = (TextView) convertView.findViewById(R.id.score_card_total_label_text_view);
                        holder.extrasText = (TextView) convertView.findViewById(R.id.scored_card_extras_text_view);
                        break;
                }

                // The holder is stored on the view so the next recycle of this view skips the
                // findViewById lookups.
                convertView.setTag(holder);
            }

            /* Section headers */
            if (childType == 0) {
                // All three headings share type 0; the position decides the text, and the third
                // heading is at B+W+4.
                if (childPosition == 0) {
                    holder.sectionTitle.setText("Batting");
                } else if (childPosition == inningsData[groupPosition].batsmen.size() + 3) {
                    holder.sectionTitle.setText("Bowling");
                } else {
                    holder.sectionTitle.setText("Fall Of Wickets");
                }
            } else if (childType == 1) {
                // Positions up to B are batsmen; batsmen.get(childPosition - 1) makes position 1
                // the "Batsman Name" heading row.
                if (childPosition <= inningsData[groupPosition].batsmen.size()) {
                    BatsmanRow batsman = inningsData[groupPosition].batsmen.get(childPosition - 1);
                    holder.nameText.setText(batsman.batsmanName);
                    holder.valueFour.setText(batsman.runs);
                    holder.ballsText.setText(batsman.balls);
                    holder.valueTwo.setText(batsman.fours);
                    holder.valueFive.setText(batsman.sixes);
                    holder.valueSix.setText(batsman.strikeRate);
                    // The subtitle line is hidden unless the constructor split a dismissal out of
                    // the name.
                    if (batsman.subtitle == "") {
                        holder.dismissalText.setVisibility(View.GONE);
                    } else {
                        holder.dismissalText.setVisibility(View.VISIBLE);
                        holder.dismissalText.setText(batsman.subtitle);
                    }
                    // Index 0 is the column-heading row and gets the heading colour. Even indices
                    // get the stripe colour, and odd ones fall through to the reset to 0 below,
                    // because a recycled view may still carry another colour.
                    if (childPosition - 1 == 0) {
                        holder.rowBackground.setBackgroundColor(Color.parseColor("#a2000000"));
                        return convertView;
                    } else {
                        if ((childPosition - 1) % 2 == 0 && childPosition != 0) {
                            holder.rowBackground.setBackgroundColor(Color.parseColor("#495B5B5B"));
                            return convertView;
                        }
                    }
                } else if (childPosition <= inningsData[groupPosition].batsmen.size() + inningsData[groupPosition].bowlers.size() + 4) {
                    // Bowler rows start at B+4, so index 0 is the "Bowler Name" heading. The
                    // bowling values go into the batting column widgets (overs into the runs
                    // widget, maidens into the balls widget, runs into the fours widget, wickets
                    // into the sixes widget), and the heading labels line up because they pass
                    // through the same binding.
                    BowlerRow bowler = inningsData[groupPosition].bowlers.get(childPosition - (inningsData[groupPosition].batsmen.size() + 4));
                    holder.nameText.setText(bowler.bowlerName);
                    holder.valueFour.setText(bowler.overs);
                    holder.ballsText.setText(bowler.maidens);
                    holder.valueTwo.setText(bowler.runs);
                    holder.valueFive.setText(bowler.wickets);
                    holder.valueSix.setText(bowler.economy);
                    holder.dismissalText.setVisibility(View.GONE);
                    if ((childPosition - (inningsData[groupPosition].batsmen.size() + 4)) == 0) {
                        holder.rowBackground.setBackgroundColor(Color.parseColor("#a2000000"));
                        return convertView;
                    } else {
                        // Subtracting B+2 has the same parity as subtracting B+4, so even bowler
                        // indices are striped, the same as for batsmen.
                        if ((childPosition - (inningsData[groupPosition].batsmen.size() + 2)) % 2 == 0) {
                            holder.rowBackground.setBackgroundColor(Color.parseColor("#495B5B5B"));
                            return convertView;
                        }
                    }
                } else {
                    // A type-1 position past the bowlers is returned as inflated, without binding.
                    return convertView;
                }
                // Odd rows clear any colour left by a recycled striped or heading row.
                holder.rowBackground.setBackgroundColor(0);
            } else if (childType == 4) {
                // Wicket rows start at B+W+5; for example, with B=4 and W=3 position 12 reads
                // fallOfWickets index 0, the "Batsman Name/Score/Over" heading row.
                WicketRow fallOfWicket = inningsData[groupPosition].fallOfWickets.get(childPosition - inningsData[groupPosition].bowlers.size() - inningsData[groupPosition].batsmen.size() - 5);
                holder.nameText.setText(fallOfWicket.name);
                holder.valueTwo.setText(fallOfWicket.score);
                holder.valueFour.setText(fallOfWicket.over);
                // The same striping applies: index 0 is the heading colour, even indices are
                // striped and odd ones are reset to 0.
                if ((childPosition - inningsData[groupPosition].bowlers.size() - inningsData[groupPosition].batsmen.size() - 5) == 0) {
                    holder.rowBackground.setBackgroundColor(Color.parseColor("#a2000000"));
                    return convertView;
                } else {
                    if ((childPosition - inningsData[groupPosition].bowlers.size() - inningsData[groupPosition].batsmen.size() - 5) % 2 == 0) {
                        holder.rowBackground.setBackgroundColor(Color.parseColor("#495B5B5B"));
                        return convertView;
                    }
                }
                holder.rowBackground.setBackgroundColor(0);
            } else if (childType == 3) {
                // The layout is hidden when there is no yet-to-bat text, but the row itself stays
                // in the list, so the child positions do not move.
                if (inningsData[groupPosition].yetToBat.equals("")) {
                    holder.yetToBatLayout.setVisibility(View.GONE);
                } else {
                    holder.yetToBatLayout.setVisibility(View.VISIBLE);
                }
                // Type 3 inflates no separate yet-to-bat widget; its extrasText field shows the
                // yet-to-bat text.
                holder.extrasText.setText(inningsData[groupPosition].yetToBat);
            } else if (childType == 2) {
                // With no total the whole row is hidden; otherwise both labels are filled, and a
                // missing extras value gives an empty label instead of "Extras: ".
                if (inningsData[groupPosition].total.equals("")) {
                    holder.totalLayout.setVisibility(View.GONE);
                } else {
                    holder.totalLayout.setVisibility(View.VISIBLE);
                    String extrasText = inningsData[groupPosition].extras.equals("") ? "" : "Extras: " + inningsData[groupPosition].extras;
                    String scoreText = inningsData[groupPosition].total.equals("") ? "" : "Total: " + inningsData[groupPosition].total;
                    holder.extrasLabel.setText(extrasText);
                    holder.totalText.setText(scoreText);
                }
            }
            return convertView;
        }

        /**
         * Returns B+W+4 rows, plus the heading and the wickets (fall-of-wickets size + B+W+5 in
         * all) when there is more than the heading row. For example, B=4, W=3 and 3 wicket rows
         * give 15.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            // The last group is the ad, which has no children; this also keeps getChildType from
            // indexing inningsData at position 4.
            if (groupPosition != getGroupCount() - 1) {
                // At least two entries are needed because the first one is the heading row; a
                // heading with no players gives no children.
                if (inningsData[groupPosition].batsmen != null && inningsData[groupPosition].batsmen.size() > 1) {
                    if (inningsData[groupPosition].fallOfWickets.size() > 1) {
                        return inningsData[groupPosition].fallOfWickets.size() + inningsData[groupPosition].batsmen.size() + inningsData[groupPosition].bowlers.size() + 5;
                    } else {
                        return inningsData[groupPosition].batsmen.size() + inningsData[groupPosition].bowlers.size() + 4;
                    }
                }
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        /**
         * Counts the filled innings in order and adds one for the ad. Slot 0 always counts, so the
         * minimum is 2. For example, if slots 0 and 1 are filled and slot 2 is empty, the result
         * is 3.
         */
        @Override
        public int getGroupCount() {
            if (inningsData[1].teamName.length() == 0 || inningsData[1].batsmen.size() == 0) {
                return 2;
            } else if (inningsData[2].teamName.length() == 0 || inningsData[2].batsmen.size() == 0) {
                return 3;
            } else if (inningsData[3].teamName.length() == 0 || inningsData[3].batsmen.size() == 0) {
                return 4;
            } else {
                return 5;
            }
        }

        /**
         * Ids are constant and hasStableIds is false, so the list does not rely on ids to match
         * rows.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        /**
         * Binds a group row: the team header, the "Loading"/"not available" message, or the ad
         * slot.
         */
        @SuppressWarnings("ResourceType")
        @SuppressLint("InflateParams")
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder;
            // Types 0 and 2 share the team-row layout; type 1 inflates the ad card and leaves its
            // holder empty, and the body layout is looked up again on each bind.
            int groupType = getGroupType(groupPosition);
            // A holder is created only for a fresh view; a recycled view's tag is reused, and the
            // list supplies recycled views per group type.
            if (null == convertView) {
                holder = new GroupHolder();
                switch (groupType) {
                    case 0:
                    case 2:
                        convertView = inflater.inflate(R.layout.scorecard_team_row, parent, false);
                        holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.scorecard_team_layout);
                        holder.headerLayout = (RelativeLayout) convertView.findViewById(R.id.header_layout);
                        holder.groupTitle = (TextView) convertView.findViewById(R.id.scorecard_label);
                        holder.groupTotal = (TextView) convertView.findViewById(R.id.scorecard_team_total);
                        holder.arrowIcon = (ImageView) convertView.findViewById(R.id.scorecard_row_expand_icon);
                        break;
                    case 1:
                        convertView = inflater.inflate(R.layout.card_view_native_ads, parent, false);
                        break;
                }
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            // The message row reuses the team layout: the title is centred (only on API 17 and
            // above, where setTextAlignment exists), the header background is cleared, and the
            // text is enlarged.
            if (getGroupType(groupPosition) == 2) {
                if (dataLoaded) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        holder.groupTitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    }
                    holder.headerLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    holder.groupTitle.setTextSize(20);
                    holder.groupTitle.setText("Scorecard not available");
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        holder.groupTitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    }
                    holder.headerLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    holder.groupTitle.setTextSize(20);
                    holder.groupTitle.setText("Loading");
                }
            } else if (getGroupType(groupPosition) == 0) {
                // Team header: the name and, when known, "Total: " followed by the total.
                holder.groupTitle.setText(inningsData[groupPosition].teamName);
                String scoreText = inningsData[groupPosition].total.equals("") ? "" : "Total: " + inningsData[groupPosition].total;
                holder.groupTotal.setText(scoreText);
                // The arrow follows the expanded state only when the group has rows; otherwise it
                // falls through to the clearing of the icon at the end.
                if (getChildrenCount(groupPosition) != 0) {
                    if (isExpanded) {
                        holder.arrowIcon.setImageResource(R.drawable.arrow_up);
                    } else {
                        holder.arrowIcon.setImageResource(R.drawable.arrow_down);
                    }
                    return convertView;
                }
            } else if (getGroupType(groupPosition) == 1) {
                // The ad body is collapsed when ads are off. When ads are on and no ad exists yet,
                // a new ad is requested; later binds leave the body as it is.
                holder.bodyLayout = (LinearLayout) convertView.findViewById(R.id.body_layout);
                if (!showAds) {
                    holder.bodyLayout.setVisibility(View.GONE);
                } else if (showAds && nativeAd == null) {
                    // nativeAd1 is a final copy for use inside the listener; the checks in the
                    // listener still read the field, so they act on whatever ad the field holds
                    // when loading finishes.
                    final NativeBannerAd nativeAd1 = nativeAd = new NativeBannerAd(getActivity(), AdManager.PLACEMENT_ID_5);
                    // The body layout from this bind is captured, and the loaded ad view is added
                    // into it later.
                    final LinearLayout adBodyLayout = holder.bodyLayout;
                    nativeAd.setAdListener(new NativeAdListener() {
                        @Override
                        public void onMediaDownloaded(Ad ad) {
                            // Native ad finished downloading all assets
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Native ad failed to load
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Ignores the callback unless it belongs to the current ad, that ad
                            // has loaded and it is not invalidated.
                            if (nativeAd == null || nativeAd != ad) {
                                return;
                            }
                            if (nativeAd == null || !nativeAd.isAdLoaded()) {
                                return;
                            }
                            if (nativeAd.isAdInvalidated()) {
                                return;
                            }
                            // Shows the body, clears any earlier view registration and inflates
                            // the ad layout into the body.
                            adBodyLayout.setVisibility(View.VISIBLE);
                            nativeAd1.unregisterView();

                            // Inflate the Ad view and add it into the ad holder view group.
                            adView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.native_ad_layout, adBodyLayout, false);
                            // Each load adds one ad view to the body; because nativeAd is created
                            // only once, this normally runs once for each fragment.
                            adBodyLayout.addView(adView);

                            // Add the AdChoicesView
                            RelativeLayout adChoicesContainer = (RelativeLayout) adView.findViewById(R.id.ad_choices_container);
                            AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAd1, true);
                            // The choices badge is placed first inside its container.
                            adChoicesContainer.addView(adChoicesView, 0);

                            // Create native UI using the ad metadata.
                            TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                            TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                            TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
                            AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
                            Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                            //Adding button text and visibility states.
                            nativeAdCallToAction.setText(nativeAd1.getAdCallToAction());
                            // The call-to-action button keeps its space but is invisible when the
                            // ad has no call to action.
                            nativeAdCallToAction.setVisibility(
                                    nativeAd1.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

                            nativeAdTitle.setText(nativeAd1.getAdvertiserName());
                            nativeAdBody.setText(nativeAd1.getAdSocialContext());
                            sponsoredLabel.setText(nativeAd1.getSponsoredTranslation());

                            // Register the Title and CTA button to listen for clicks.
                            List<View> clickableViews = new ArrayList<>();
                            clickableViews.add(nativeAdTitle);
                            clickableViews.add(nativeAdCallToAction);

                            // Registering the ad view in order to handle the clickEvent
                            nativeAd1.registerViewForInteraction(adView, nativeAdIcon, clickableViews);
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });
                    // request an ad
                    nativeAd.loadAd();
                }
                // Ad rows return here so that the arrow reset below, which needs a holder field
                // the ad holder lacks, is never reached.
                return convertView;
            }
            // Team rows without children and message rows end up with no arrow icon.
            holder.arrowIcon.setImageResource(0);
            return convertView;
        }

        /**
         * Ids are not stable, and no child is selectable; the rows only display data.
         */
        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        /**
         * View cache for child rows. The same fields are bound to different widgets depending on
         * the child type; for example, valueFour shows runs for a batsman, overs for a bowler, and
         * the over for a wicket.
         */
        public final class ChildHolder {
            TextView sectionTitle;
            TextView nameText;
            TextView dismissalText;
            TextView valueTwo;
            TextView valueFour;
            TextView ballsText;
            TextView valueFive;
            TextView valueSix;
            TextView extrasText;
            TextView totalText;
            TextView totalLabel;
            TextView extrasLabel;
            LinearLayout yetToBatLayout;
            LinearLayout totalLayout;
            LinearLayout rowBackground;
        }

        /**
         * View cache for group rows; ad rows leave every field except bodyLayout null.
         */
        public final class GroupHolder {
            TextView groupTitle;
            TextView groupTotal;
            RelativeLayout rowLayout;
            RelativeLayout headerLayout;
            ImageView arrowIcon;
            LinearLayout bodyLayout;
        }
    }

    /**
     * Collapses the group that was open before, so at most one innings is expanded at a time.
     */
    final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
        @Override
        public void onGroupExpand(int groupPosition) {
            // Expanding the same group again, or the first expansion (-1), collapses nothing.
            if (expandedGroup != -1 && groupPosition != expandedGroup) {
                expandableList.collapseGroup(expandedGroup);
            }
            expandedGroup = groupPosition;
        }
    }

    /**
     * Swiping down starts the same fetch as the visibility hint.
     */
    final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            refreshScores();
        }
    }

    /**
     * Turns a scorecard result into innings slots; each section has its own try, so a broken
     * section leaves the others parsed.
     */
    final class ResultCallback implements ResultListener {
        @Override
        public void onResult(JsonNode result) {
            try {
                // Set first, so that even a result with no teams turns the message from "Loading"
                // to "Scorecard not available".
                dataLoaded = true;
                // Reads "team1" to "team4" in order and stops at the first team that is missing or
                // has an empty name; slots before the stop keep the data parsed for them.
                for (int i = 0; i < 4; i++) {
                    JsonNode node, team;
                    if (result.has("team" + (i + 1))) {
                        team = result.get("team" + (i + 1));
                    } else {
                        break;
                    }
                    // toString() on getValue() is used for every field, so numbers arrive here as
                    // text and are parsed again in the row constructors.
                    teamName = team.get("teamName").getValue().toString();
                    // If team name is empty, drop the team.
                    if (teamName.equals("")) {

                        break;
                    }

                    // New lists for each team, so the slots never share a list object.
                    batsmanRows = new ArrayList<>();
                    bowlerRows = new ArrayList<>();

                    try {
                        // Totals are cleared before parsing, so a team node without them shows
                        // empty values instead of the values from an earlier fetch.
                        inningsData[i].total = "";
                        inningsData[i].extras = "";
                        inningsData[i].yetToBat = "";
                        if (team.has("total")) {
                            inningsData[i].total = team.get("total").getValue().toString();
                        }
                        if (team.has("extras")) {
                            inningsData[i].extras = team.get("extras").getValue().toString();
                        }
                        if (team.has("yet_to_bat")) {
                            inningsData[i].yetToBat = team.get("yet_to_bat").getValue().toString();
                        }
                        // If "FOW" is missing or malformed, the exception skips the assignment
                        // below and the slot keeps the fall-of-wickets list it held before.
                        node = team.get("FOW");
                        ArrayList<WicketRow> rows = new ArrayList<>();
                        // The heading row always comes first, so a list with only this row counts
                        // as "no wickets" in getChildrenCount.
                        rows.add(new WicketRow("Batsman Name", "Score", "Over"));
                        // Numbers the wickets from 1: a score of "45" on the first wicket becomes
                        // "1-45".
                        int counter = 1;

                        for (Iterator<JsonNode> wickets = node.getChildren().iterator(); wickets.hasNext(); ) {
                            // Each child is looked up again by its key, so wickets appear in the
                            // order the children iterator gives them.
                            JsonNode wicket = node.get(wickets.next().reference.getKey().toString());
                            rows.add(new WicketRow(wicket.get("name").getValue().toString(),
                                    counter + "-" + wicket.get("score").getValue().toString(),
                                    wicket.get("over").getValue().toString()));
                            counter++;
                        }
                        // The new list replaces the old one only after every wicket has parsed.
                        inningsData[i].fallOfWickets = rows;
                    } catch (Exception ignored) {
                    }

                    try {
                        // If the bowler node is missing or malformed, the rows added so far are
                        // kept and the slot still receives them below.
                        node = team.get("bowlers");
                        JsonNode bower;

                        Iterator<JsonNode> players = node.getChildren().iterator();
                        // The heading row is added only when at least one bowler exists, so an
                        // empty bowling node leaves the list empty.
                        if (players.hasNext()) {
                            bowlerRows.add(new BowlerRow("Bowler Name", "M", "O", "R", "W", "ER"));
                        }
                        while (players.hasNext()) {
                            // Each entry keeps its fields under a nested "bowler" node; the
                            // 5-argument constructor works out the economy.
                            bower = node.get(players.next().reference.getKey()).get("bowler");

                            bowlerRows.add(new BowlerRow(bower.get("bowlerName").getValue().toString(),
                                    bower.get("maiden").getValue().toString(),
                                    bower.get("overs").getValue().toString(),
                                    bower.get("run").getValue().toString(),
                                    bower.get("wickets").getValue().toString()));
                        }
                    } catch (Exception ignored) {
                    }

                    try {
                        node = team.get("players");
                        JsonNode batsman;

                        Iterator<JsonNode> players = node.getChildren().iterator();
                        // The same pattern as the bowlers: a heading row only when there are
                        // players, each read from a nested "player" node, with the strike rate
                        // worked out by the constructor.
                        if (players.hasNext()) {
                            batsmanRows.add(new BatsmanRow("Batsman Name", "B", "4s", "R", "6s", "SR"));
                        }
                        while (players.hasNext()) {
                            // The "playerName" value may hold a second line with the dismissal,
                            // which the constructor splits into the subtitle.
                            batsman = node.get(players.next().reference.getKey()).get("player");

                            batsmanRows.add(new BatsmanRow(batsman.get("playerName").getValue().toString(),
                                    batsman.get("balls").getValue().toString(),
                                    batsman.get("fours").getValue().toString(),
                                    batsman.get("run").getValue().toString(),
                                    batsman.get("sixes").getValue().toString()));
                        }
                    } catch (Exception ignored) {
                    }
                    // Assigning the batsmen and a non-empty team name is what makes the slot
                    // "filled" for getGroupType and getGroupCount.
                    inningsData[i].batsmen = batsmanRows;
                    inningsData[i].bowlers = bowlerRows;
                    inningsData[i].teamName = teamName;

                }
                // Group types and counts are derived from inningsData on each call, so one notify
                // is enough to rebuild the list.
                adapter.notifyDataSetChanged();
                // getGroupCount - 2 is the last filled innings, just before the ad; for example,
                // two filled slots give a count of 3 and expand group 1. With nothing filled it
                // targets group 0, the message row.
                expandableList.expandGroup(adapter.getGroupCount() - 2);
            } catch (Exception e) {
            }
            // The spinner is turned off even when parsing threw, so the next visible hint or swipe
            // can fetch again.
            refreshLayout.setRefreshing(false);
        }

        /**
         * A failed fetch only stops the spinner; the list keeps whatever it showed before.
         */
        @Override
        public void onError(FetchError error) {
            refreshLayout.setRefreshing(false);
        }
    }
}
