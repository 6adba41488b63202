/*
 * Lists a team's matches and loads them page by page from a remote JSON endpoint in both
 * directions as the user scrolls. Each page is named by an integer offset: 0 loads first, positive
 * offsets are appended below and negative ones are prepended above. loadMatches lets only one
 * request run at a time and inserts a placeholder item where the page will land. The Volley
 * response listener replaces that placeholder with group headers and match rows. loadedOffsets and
 * pendingOffsets are shared by the scroll listener, the loader and the error listener, and they
 * stop an offset from being fetched twice.
 */
package com.tallero.cricketline.cricketapp.livescoreline.Activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.support.v7.app.AppCompatActivity;

import com.tallero.cricketline.cricketapp.livescoreline.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonObjectRequest;
import unnamed.MatchItem;
import unnamed.MatchListAdapter;
import unnamed.Volley;

public class TeamMatchesActivity extends AppCompatActivity {
    MatchListAdapter matchesAdapter;
    RecyclerView recyclerView;
    boolean adsVisible;
    /**
     * Index of the current placeholder. The response removes the item here and inserts its rows
     * from this index. One field is enough because only one request can be in flight.
     */
    int insertPosition = 0;
    /**
     * Offsets already loaded, plus the sentinels 100000 and -100000. Its max and min give the next
     * page to fetch in each direction.
     */
    ArrayList<Integer> loadedOffsets = new ArrayList<>();
    /**
     * Holds at most one offset, because loadMatches refuses to start while this list is not empty.
     */
    ArrayList<Integer> pendingOffsets = new ArrayList<>();
    /**
     * Query suffix. onCreate appends the team id, so each request URL is url, then the offset,
     * then "&id=" and the team id.
     */
    String idParam = "&id=";
    ArrayList<MatchItem> matches = new ArrayList<>();
    RequestQueue requestQueue;
    /**
     * Base URL returned by CipherClient. The page offset is appended directly after it.
     */
    String url = CipherClient.TeamMatchesActivity_url();

    AdView adView;

    public void back_button(View view) {
        finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_matches);

        Bundle extras = getIntent().getExtras();
        this.idParam += extras.getString("id");
        ((TextView) findViewById(R.id.team_name)).setText(extras.getString("team"));
        this.requestQueue = Volley.newRequestQueue(this);
        this.adsVisible = getIntent().getExtras().getBoolean("adsVisibility");
        this.adView = (AdView) findViewById(R.id.adView);
        if (this.adsVisible) {
            this.adView.loadAd(new AdRequest.Builder().build());
        } else {
            this.adView.setVisibility(View.GONE);
        }
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(layoutManager);
        this.matchesAdapter = new MatchListAdapter(this.matches, this.adsVisible);
        this.recyclerView.setAdapter(this.matchesAdapter);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires near the bottom of the list. With 20 items and the last visible at
                // position 17, 20 <= 20 holds, so page max+1 is requested. If nothing has loaded
                // yet, max throws and offset 0 is tried, which is refused while 0 is still
                // pending.
                if (layoutManager.getItemCount() <= layoutManager.findLastVisibleItemPosition() + 3) {
                    try {
                        TeamMatchesActivity.this.loadMatches(Collections.max(TeamMatchesActivity.this.loadedOffsets) + 1);
                    } catch (NoSuchElementException e) {
                        TeamMatchesActivity.this.loadMatches(0);
                    }
                }
                // Fires near the top and requests page min-1. For example, once page 0 has loaded
                // this asks for -1. If both checks fire in one scroll event, the second call is
                // refused while the first is pending.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() < 3) {
                    try {
                        TeamMatchesActivity.this.loadMatches(Collections.min(TeamMatchesActivity.this.loadedOffsets) - 1);
                    } catch (NoSuchElementException e) {
                        TeamMatchesActivity.this.loadMatches(0);
                    }
                }
            }
        });
        // First page. Scrolling then pulls in its neighbours.
        loadMatches(0);
    }

    public final void loadMatches(final int offset) {
        // A call is ignored if the offset is outside plus or minus 99999, is already loaded or
        // pending, or another request is running. A later scroll tries again. Because the
        // sentinels are outside this range, paging past them is refused.
        if (offset <= 99999 && offset >= -99999 && !this.loadedOffsets.contains(offset) && !this.pendingOffsets.contains(offset) && this.pendingOffsets.size() <= 0) {
            this.pendingOffsets.add(offset);
            // Forward pages get an empty MatchItem placeholder at the end of the list, and
            // backward pages get one at the top.
            if (offset >= 0) {
                this.matches.add(new MatchItem());
                this.matchesAdapter.notifyItemInserted(this.matches.size() - 1);
                this.insertPosition = this.matches.size() - 1;
            } else {
                this.matches.add(0, new MatchItem());
                this.matchesAdapter.notifyItemInserted(0);
                this.insertPosition = 0;
            }
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public final void onResponse(JSONObject response) {
                    boolean addUpperBound = true;
                    // True for every offset except 0, so the jump to match number "1" happens only
                    // while the first page is being filled.
                    boolean firstMatchFound = offset != 0;
                    // Removes the placeholder and notifies the adapter of that single removal. The
                    // new rows are notified together at the end.
                    if (TeamMatchesActivity.this.matches != null && TeamMatchesActivity.this.matches.size() > TeamMatchesActivity.this.insertPosition) {
                        Log.d("matcher", TeamMatchesActivity.this.matches.toString() + "    and " + TeamMatchesActivity.this.insertPosition);
                        TeamMatchesActivity.this.matches.remove(TeamMatchesActivity.this.insertPosition);
                        TeamMatchesActivity.this.matchesAdapter.notifyItemRemoved(TeamMatchesActivity.this.insertPosition);
                    }
                    // Insertion cursor. It moves forward through the response and ends one past
                    // the last row inserted.
                    int position = TeamMatchesActivity.this.insertPosition;
                    int matchCount = 0;
                    int scrollPosition = 0;
                    Iterator<String> keys = response.keys();
                    boolean shouldScroll = false;
                    while (keys.hasNext()) {
                        String groupKey = keys.next();
                        JSONObject group = null;
                        try {
                            group = response.getJSONObject(groupKey);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        int index = position;
                        // A non-empty group gets a header MatchItem built from the group key, and
                        // match rows start just below it.
                        if (group.length() > 0) {
                            index++;
                            TeamMatchesActivity.this.matches.add(position, new MatchItem(groupKey));
                        }
                        // Each inner key holds an array of match objects. The key itself is stored
                        // in every MatchItem built from that array.
                        Iterator<String> groupKeys = group.keys();
                        while (groupKeys.hasNext()) {
                            String key = groupKeys.next();
                            JSONArray matchArray = null;
                            try {
                                matchArray = group.getJSONArray(key);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            for (int j = 0; j < matchArray.length(); j++) {
                                JSONObject match = null;
                                try {
                                    match = matchArray.getJSONObject(j);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // After inserting at index, the new item sits at nextIndex-1. If
                                // its match number is "1", the row above it becomes the scroll
                                // target. For example, a header at 0 and a match at 1 give
                                // nextIndex 2 and a scroll position of 0.
                                int nextIndex = index + 1;
                                try {
                                    TeamMatchesActivity.this.matches.add(index, new MatchItem(match.getString("match_number"), match.getString("t20"), match.getString("result"), match.getString("status"), match.getString("test"), match.getString("odi"), key, match.getString("international"), match.getString("league"), match.getString("venue"), match.getString("women"), match.getString("domestic"), match.getString("id"), match.getString("men"), match.getString("date_time"), match.getString("team1"), match.getString("team2"), match.getString("team1_flag"), match.getString("team2_flag"), match.getString("f_key"), match.getString("t1_short_name"), match.getString("t2_short_name")));
                                    matchCount++;
                                    if (!firstMatchFound && TeamMatchesActivity.this.matches.get(nextIndex - 1).matchNumber.trim().equals("1")) {
                                        scrollPosition = nextIndex - 2;
                                        shouldScroll = true;
                                        firstMatchFound = true;
                                    }
                                    // A match missing any field throws before this line, so index
                                    // does not advance and the next match takes the same slot.
                                    index = nextIndex;
                                } catch (JSONException e) {
                                    // An entry with missing fields is skipped
                                }
                            }
                        }
                        // The next group continues right after the last row of this one.
                        position = index;
                    }
                    // An empty page closes its direction. Offset -3 adds -100000, so the next
                    // backward call would ask for -100001 and be refused. Offset 5 adds 100000 in
                    // the same way. An empty page 0 adds neither sentinel.
                    if (matchCount == 0) {
                        if (offset < 0) {
                            TeamMatchesActivity.this.loadedOffsets.add(-100000);
                        }
                        if (offset <= 0) {
                            addUpperBound = false;
                        }
                        if (addUpperBound) {
                            TeamMatchesActivity.this.loadedOffsets.add(100000);
                        }
                    }
                    TeamMatchesActivity.this.loadedOffsets.add(offset);
                    // Integer.valueOf makes this remove(Object), which removes the offset value,
                    // rather than remove(int), which would remove by index. Clearing it lets the
                    // next loadMatches call run.
                    TeamMatchesActivity.this.pendingOffsets.remove(Integer.valueOf(offset));
                    // The count is position - insertPosition, covering every header and match row
                    // inserted. For example, a header plus three matches placed from index 10
                    // gives position 14 and a count of 4.
                    TeamMatchesActivity.this.matchesAdapter.notifyItemRangeInserted(TeamMatchesActivity.this.insertPosition, position - TeamMatchesActivity.this.insertPosition);
                    if (shouldScroll) {
                        ((LinearLayoutManager) TeamMatchesActivity.this.recyclerView.getLayoutManager()).scrollToPositionWithOffset(scrollPosition, 0);
                    }
                }
            };
            // The error listener is given the same offset so that it can clear it from
            // pendingOffsets.
            this.requestQueue.add(new JsonObjectRequest(this.url + offset + this.idParam, responseListener, new MatchesErrorListener(offset), (byte) 0));
        }
    }

    /**
     * A failed page is no longer pending, so the next scroll may request it again. The
     * placeholder stays in the list.
     */
    final class MatchesErrorListener implements Response.ErrorListener {
        /**
         * The page whose request this listener handles.
         */
        final int offset;

        MatchesErrorListener(int offset) {
            this.offset = offset;
        }

        @Override
        public final void onErrorResponse(VolleyError error) {
            TeamMatchesActivity.this.pendingOffsets.remove(Integer.valueOf(offset));
        }
    }
}
