/*
 * Shows one of three paged player-ranking lists (batting, bowling, all-rounder), picked with three
 * buttons, and loads each page as a JSON array through Volley. The three lists, page counters and
 * loading flags share one index, and currentTab picks which list the single adapter shows. A load
 * builds its URL from the fragment arguments and that tab's page number. Its listener then appends
 * the rows, clears the tab's flag and refreshes the adapter. Scrolling to the end of the list
 * while it is at rest asks for the current tab's next page. Pressing a button restarts that tab
 * from page 1, dropping its rows and any of its requests still queued.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for all three tab buttons; onClick tells them apart by view id.
 */
public final class PlayerRankingFragment extends Fragment implements View.OnClickListener {

    ProgressBar progressBar;

    /**
     * Taken from the adsVisibility argument; when false the banner is hidden and no ad is
     * requested.
     */
    boolean adsVisible;

    /**
     * 0 is batting, 1 bowling and 2 all-rounder. It indexes lists and loadingFlags, and both
     * getCount and getView read lists[currentTab], so any change to it must be followed by
     * notifyDataSetChanged.
     */
    int currentTab;

    ListView listView;

    RequestQueue requestQueue;
    PlayerAdapter adapter;

    /**
     * Fragment arguments. Category, gender and type go into every request URL; play only picks the
     * starting tab.
     */
    String category;
    String gender;
    String type;
    String play;

    Button battingButton;
    Button bowlingButton;
    Button allRoundButton;

    /**
     * Set by the scroll listener while a next page for that list is in flight, so repeated
     * end-of-list scrolls send no second request. The error listeners also read it to tell a
     * failed next page from a failed first page.
     */
    boolean[] loadingFlags = new boolean[3]; // batting, bowling, allRounder

    /**
     * 1-based page numbers sent as the page query parameter. The scroll listener raises one before
     * a load, and an error lowers it again.
     */
    int allRoundPage = 1;
    int battingPage = 1;
    int bowlingPage = 1;

    /**
     * URL prefix; the category argument is appended directly to it, followed by the other query
     * parameters.
     */
    String baseUrl = CipherClient.PlayerRankingFrag_category_url();

    /**
     * Rows loaded so far for each tab, with pages appended in arrival order. New lists replace
     * these when the view is created and when a tab button is pressed.
     */
    ArrayList<PlayerItem>[] lists = new ArrayList[3]; // batting, bowling, allRounder

    /**
     * Appends one page of all-rounder rows to lists[2]. A row missing any of its four keys is
     * logged and left out, and the other rows are kept.
     */
    final class AllRoundSuccessListener implements Response.Listener<JSONArray> {
        @Override
        public void onResponse(JSONArray arr) {
            int n = arr.length();
            // An empty array leaves loadingFlags[2] set and the progress bar shown. Further
            // end-of-list scrolls on this tab then send no request until the tab is restarted.
            if (n > 0) {
                for (int i = 0; i < n - 1; i++) {
                    try {
                        JSONObject j = arr.getJSONObject(i);
                        lists[2].add(new PlayerItem(j.getString("name"), j.getString("team"), j.getString("rating"), j.getString("flag")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                loadingFlags[2] = false;
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rolls back a failed all-rounder load. It does nothing at all once the fragment has no
     * activity.
     */
    final class AllRoundErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
                // The flag is set only for scroll-triggered loads, whose page was already raised,
                // so lowering the page makes the next scroll retry it. Example: the page is raised
                // from 3 to 4, the request fails, and the page goes back to 3. A first-page load
                // runs with the flag clear, so the page stays at 1.
                if (loadingFlags[2]) {
                    allRoundPage--;
                }
                loadingFlags[2] = false;
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same steps as the all-rounder listener, writing to lists[1] and clearing loadingFlags[1].
     */
    final class BowlingSuccessListener implements Response.Listener<JSONArray> {
        @Override
        public void onResponse(JSONArray arr) {
            int n = arr.length();
            if (n > 0) {
                for (int i = 0; i < n - 1; i++) {
                    try {
                        JSONObject j = arr.getJSONObject(i);
                        lists[1].add(new PlayerItem(j.getString("name"), j.getString("team"), j.getString("rating"), j.getString("flag")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                loadingFlags[1] = false;
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same rollback as the all-rounder error listener, for bowlingPage and loadingFlags[1].
     */
    final class BowlingErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Internet Error", Toast.LENGTH_SHORT).show();
                if (loadingFlags[1]) {
                    bowlingPage--;
                }
                loadingFlags[1] = false;
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same steps as the all-rounder listener, writing to lists[0] and clearing loadingFlags[0].
     */
    final class BattingSuccessListener implements Response.Listener<JSONArray> {
        @Override
        public void onResponse(JSONArray arr) {
            int n = arr.length();
            if (n > 0) {
                for (int i = 0; i < n - 1; i++) {
                    try {
                        JSONObject j = arr.getJSONObject(i);
                        lists[0].add(new PlayerItem(j.getString("name"), j.getString("team"), j.getString("rating"), j.getString("flag")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                loadingFlags[0] = false;
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same rollback as the all-rounder error listener, for battingPage and loadingFlags[0].
     */
    final class BattingErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Internet Error.", Toast.LENGTH_SHORT).show();
                if (loadingFlags[0]) {
                    battingPage--;
                }
                loadingFlags[0] = false;
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Drives paging. onScroll keeps the latest positions, and onScrollStateChanged acts on them
     * once scrolling stops.
     */
    final class ScrollListener implements AbsListView.OnScrollListener {

        private int firstVisible;
        private int visibleCount;
        private int totalCount;
        private int scrollState;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            this.firstVisible = firstVisibleItem;
            this.totalCount = totalItemCount;
            this.visibleCount = visibleItemCount;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            this.scrollState = scrollState;
            // Goes on only when the list is idle (state 0) and the visible rows reach the last
            // item. Example: with 20 items, first visible 14 and 6 visible, 20 - 14 = 6, so the
            // next page is requested; with first visible 13 it is not.
            if (totalCount - firstVisible != visibleCount || scrollState != 0) {
                return;
            }

            // Only the current tab is paged. The flag is set and the page raised before the
            // request is sent, so the listeners can roll the page back if it fails.
            if (!loadingFlags[0] && currentTab == 0) {
                loadingFlags[0] = true;
                battingPage++;
                loadBatting();
            } else if (!loadingFlags[1] && currentTab == 1) {
                loadingFlags[1] = true;
                bowlingPage++;
                loadBowling();
            } else if (!loadingFlags[2] && currentTab == 2) {
                loadingFlags[2] = true;
                allRoundPage++;
                loadAllRounder();
            }
        }

    }

    /**
     * One ranking row, held as strings taken straight from the response. A blank flagUrl means no
     * image is loaded for the row.
     */
    final class PlayerItem {
        String flagUrl;
        String name;
        String rating;
        String team;

        public PlayerItem(String name, String team, String rating, String flagUrl) {
            this.name = name;
            this.team = team;
            this.rating = rating;
            this.flagUrl = flagUrl;
        }
    }

    /**
     * Shows lists[currentTab] and holds no rows of its own, so a tab change or a new page only
     * needs notifyDataSetChanged.
     */
    final class PlayerAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        String positionLabel;

        public PlayerAdapter(Context context) {
            this.context = context;
            // With a null context no inflater is made, yet getView needs one for every row it
            // inflates.
            if (context != null)
                inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return lists[currentTab].size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // Rows are recycled. A new row looks up its child views once and keeps them in a
            // ViewHolder tag; a reused row takes them back from that tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.player_rating_list_item, parent, false);

                viewHolder = new ViewHolder();

                viewHolder.rowLayout = (LinearLayout) convertView.findViewById(R.id.ll_player_rating_list_item);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_player_rating_list_item_name);
                viewHolder.ratingText = (TextView) convertView.findViewById(R.id.tv_player_rating_list_item_rating);
                viewHolder.teamText = (TextView) convertView.findViewById(R.id.tv_player_rating_list_item_team);
                viewHolder.positionText = (TextView) convertView.findViewById(R.id.tv_list_item_player_id);
                viewHolder.flagImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_player_rating_flag);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The rank shown is the 1-based position, so row 0 shows 1.
            positionLabel = "" + (position + 1);

            viewHolder.nameText.setText(lists[currentTab].get(position).name);
            viewHolder.ratingText.setText(lists[currentTab].get(position).rating);
            viewHolder.teamText.setText(lists[currentTab].get(position).team);
            if (!lists[currentTab].get(position).flagUrl.trim().equals(""))
                viewHolder.flagImage.setImageURI(lists[currentTab].get(position).flagUrl);
            viewHolder.positionText.setText(positionLabel);
            // The background is set on every call because a recycled row keeps the background of
            // the row it last showed. Row 0 gets rounded top corners. After that, even positions
            // (2, 4, ...) get the fixed tint and odd positions are transparent.
            if (position == 0) {
                Drawable backgroundDrawable = getResources().getDrawable(R.drawable.upper_rounded_corners);
                viewHolder.rowLayout.setBackground(backgroundDrawable);
            } else {
                if (position % 2 == 0) {
                    viewHolder.rowLayout.setBackgroundColor(Color.parseColor("#495B5B5B"));
                } else {
                    viewHolder.rowLayout.setBackgroundColor(Color.TRANSPARENT);
                }
            }

            return convertView;
        }

        /**
         * Child views of one row, kept in the row's tag.
         */
        public final class ViewHolder {
            TextView nameText;
            TextView teamText;
            TextView ratingText;
            TextView positionText;
            LinearLayout rowLayout;
            SimpleDraweeView flagImage;
        }
    }

    /**
     * Queues one request for battingPage of the batting list. The '&play=batting&' part of the URL
     * is what onClick's cancelAll matches on, so page must stay after play in the URL.
     */
    private void loadBatting() {
        // Only a non-empty success response or an error hides the bar again.
        progressBar.setVisibility(View.VISIBLE);

        JsonArrayRequest battingRequest = new JsonArrayRequest(
                baseUrl + category + "&gender=" + gender + "&type=" + type + "&play=batting" + "&page=" + battingPage,
                new BattingSuccessListener(),
                new BattingErrorListener()
        );

        requestQueue.add(battingRequest);
    }

    /**
     * Same as loadBatting, for bowlingPage with play=bowling.
     */
    private void loadBowling() {
        progressBar.setVisibility(View.VISIBLE);

        JsonArrayRequest bowlingRequest = new JsonArrayRequest(
                baseUrl + category + "&gender=" + gender + "&type=" + type + "&play=bowling" + "&page=" + bowlingPage,
                new BowlingSuccessListener(),
                new BowlingErrorListener()
        );

        requestQueue.add(bowlingRequest);

    }

    /**
     * Same as loadBatting, for allRoundPage with play=allrounder.
     */
    private void loadAllRounder() {
        progressBar.setVisibility(View.VISIBLE);

        JsonArrayRequest allRounderRequest = new JsonArrayRequest(
                baseUrl + category + "&gender=" + gender + "&type=" + type + "&play=allrounder" + "&page=" + allRoundPage,
                new AllRoundSuccessListener(),
                new AllRoundErrorListener()
        );

        requestQueue.add(allRounderRequest);
    }

    /**
     * Restarts the pressed tab. It restyles the three buttons, makes the tab current, resets its
     * page to 1 and its list to empty, cancels its queued requests and loads page 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_player_ranking_batting_frag_batting_id:
                // The press is ignored only when this tab is already current and both other tabs
                // have a next page in flight. In every other case the tab restarts, even if it is
                // already current.
                if (currentTab == 0 && loadingFlags[1] && loadingFlags[2]) {
                    break;
                }

                battingButton.setBackgroundResource(R.drawable.left_side_rounded_corner_button_selected_bg);
                battingButton.setTextColor(Color.WHITE);
                bowlingButton.setBackgroundResource(R.drawable.middle_rounded_corner_button_bg);
                bowlingButton.setTextColor(Color.parseColor("#B2B3B3"));
                allRoundButton.setBackgroundResource(R.drawable.middle_rounded_corner_button_bg);
                allRoundButton.setTextColor(Color.parseColor("#B2B3B3"));

                currentTab = 0;
                battingPage = 1;
                // A new list is used rather than a cleared one; the adapter reads
                // lists[currentTab] on each call, so it picks up the new list.
                lists[0] = new ArrayList<>();
                // A load of this list still under way would add its page to the new list.
                loadingFlags[0] = false;
                // Volley delivers no response to a cancelled request, so a page from before the
                // restart cannot land in the new list. The trailing & limits the match to this
                // tab's URLs. Cancelling comes before loadBatting so the new request is not caught
                // by it.
                requestQueue.cancelAll(request -> request.getUrl().contains("&play=batting&"));
                adapter.notifyDataSetChanged();
                loadBatting();
                break;
            // Same steps for the bowling tab, with index 1.
            case R.id.btn_player_ranking_batting_frag_bowling_id:
                if (currentTab == 1 && loadingFlags[0] && loadingFlags[2]) {
                    break;
                }

                bowlingButton.setBackgroundResource(R.drawable.left_side_rounded_corner_button_selected_bg);
                bowlingButton.setTextColor(Color.WHITE);
                battingButton.setBackgroundResource(R.drawable.middle_rounded_corner_button_bg);
                battingButton.setTextColor(Color.parseColor("#B2B3B3"));
                allRoundButton.setBackgroundResource(R.drawable.middle_rounded_corner_button_bg);
                allRoundButton.setTextColor(Color.parseColor("#B2B3B3"));

                currentTab = 1;
                bowlingPage = 1;
                lists[1] = new ArrayList<>();
                // A load of this list still under way would add its page to the new list.
                loadingFlags[1] = false;
                requestQueue.cancelAll(request -> request.getUrl().contains("&play=bowling&"));
                adapter.notifyDataSetChanged();
                loadBowling();
                break;
            // Same steps for the all-rounder tab, with index 2.
            case R.id.btn_player_ranking_batting_frag_allRound_id:
                if (currentTab == 2 && loadingFlags[0] && loadingFlags[1]) {
                    break;
                }

                allRoundButton.setBackgroundResource(R.drawable.left_side_rounded_corner_button_selected_bg);
                allRoundButton.setTextColor(Color.WHITE);
                battingButton.setBackgroundResource(R.drawable.middle_rounded_corner_button_bg);
                battingButton.setTextColor(Color.parseColor("#B2B3B3"));
                bowlingButton.setBackgroundResource(R.drawable.middle_rounded_corner_button_bg);
                bowlingButton.setTextColor(Color.parseColor("#B2B3B3"));

                currentTab = 2;
                allRoundPage = 1;
                lists[2] = new ArrayList<>();
                // A load of this list still under way would add its page to the new list.
                loadingFlags[2] = false;
                requestQueue.cancelAll(request -> request.getUrl().contains("&play=allrounder&"));
                adapter.notifyDataSetChanged();
                loadAllRounder();
                break;
        }
    }

    /**
     * Reads the arguments, sets up the buttons, ad and list, and loads page 1 of the starting tab.
     * getArguments() and the gender and play values are used without null checks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_batting_player_ranking, container, false);

        category = getArguments().getString("category");
        gender = getArguments().getString("gender");
        type = getArguments().getString("type");
        play = getArguments().getString("play");
        adsVisible = getArguments().getBoolean("adsVisibility");

        battingButton = (Button) root.findViewById(R.id.btn_player_ranking_batting_frag_batting_id);
        bowlingButton = (Button) root.findViewById(R.id.btn_player_ranking_batting_frag_bowling_id);
        allRoundButton = (Button) root.findViewById(R.id.btn_player_ranking_batting_frag_allRound_id);

        progressBar = (ProgressBar) root.findViewById(R.id.pb_player_rating_list_item_id);
        progressBar.setVisibility(View.VISIBLE);

        AdView adView = (AdView) root.findViewById(R.id.adview_frag_player_ranking_id);
        if (!adsVisible) adView.setVisibility(View.GONE);
        else if (adsVisible) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        if (gender.equals("women")) {
            battingButton.setText("BATSWOMAN");
        } else {
            battingButton.setText("BATSMAN");
        }

        // If play is none of the three values, no button is highlighted and currentTab keeps its
        // earlier value (0 the first time), so that tab is the one loaded.
        if (play.equals("batting")) {
            battingButton.setBackgroundResource(R.drawable.left_side_rounded_corner_button_selected_bg);
            battingButton.setTextColor(Color.WHITE);
            currentTab = 0;
        } else if (play.equals("bowling")) {
            bowlingButton.setBackgroundResource(R.drawable.left_side_rounded_corner_button_selected_bg);
            bowlingButton.setTextColor(Color.WHITE);
            currentTab = 1;
        } else if (play.equals("allrounder")) {
            allRoundButton.setBackgroundResource(R.drawable.left_side_rounded_corner_button_selected_bg);
            allRoundButton.setTextColor(Color.WHITE);
            currentTab = 2;
        }

        // Lists and flags are reset each time the view is made. The lists must exist before the
        // adapter is set, since getCount reads lists[currentTab].
        lists[0] = new ArrayList<>();
        lists[1] = new ArrayList<>();
        lists[2] = new ArrayList<>();

        loadingFlags[0] = false;
        loadingFlags[1] = false;
        loadingFlags[2] = false;

        // Must be created before the first load below.
        requestQueue = Volley.newRequestQueue(getActivity());
        listView = (ListView) root.findViewById(R.id.lv_player_ranking_list_id);

        adapter = new PlayerAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ScrollListener());


        // Only the starting tab is loaded; the other tabs stay empty until their button is
        // pressed.
        if (currentTab == 0) loadBatting();
        else if (currentTab == 1) loadBowling();
        else if (currentTab == 2) loadAllRounder();

        // The buttons are wired last, once the list, adapter and queue exist, because onClick uses
        // all three.
        battingButton.setOnClickListener(this);
        bowlingButton.setOnClickListener(this);
        allRoundButton.setOnClickListener(this);

        return root;
    }

    @Override
    public void onDestroyView() {
        // stop() ends the queue's dispatcher threads, so requests still waiting in it are not
        // processed.
        super.onDestroyView();
        // Each view made its own queue.
        requestQueue.stop();
    }
}
