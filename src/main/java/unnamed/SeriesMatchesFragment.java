/*
 * Loads a series' matches as a JSON array and shows them in a RecyclerView, each match preceded by
 * a row holding its date. The request is sent once, from onCreate, and until it answers the list
 * holds one placeholder item. The response listener rebuilds the matches list and scrolls toward
 * the match numbered 1. It then notifies the adapter that onCreateView built over that list.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SeriesMatchesFragment extends Fragment {

    RequestQueue requestQueue;
    CompactMatchListAdapter adapter;
    RecyclerView recyclerView;

    ArrayList<MatchItem> matches = new ArrayList<>();

    String url = CipherClient.SeriesMatchesFragment_url();

    boolean adsVisible;

    JsonArrayRequest matchesRequest;

    /**
     * Errors are ignored, so the placeholder item stays.
     */
    final class NoOpErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }

    final class MatchesSuccessListener implements Response.Listener<JSONArray> {
        @Override
        public void onResponse(JSONArray arr) {

            // This also drops the placeholder added in onCreate.
            matches.clear();
            // Position scrolled to after loading. It stays 0, the top, when no match is numbered
            // 1.
            int jumpTo = 0;

            for (int i = 0; i < arr.length(); i++) {
                try {
                    JSONObject j = arr.getJSONObject(i);

                    // Every key is read before either item is added. A missing key therefore skips
                    // the match's date row and match row together, and the list stays in
                    // date-then-match pairs.
                    String match_number = j.getString("match_number");
                    String t20 = j.getString("t20");
                    String result = j.getString("result");
                    String status = j.getString("status");
                    String test = j.getString("test");
                    String odi = j.getString("odi");
                    String series_name = j.getString("series_name");
                    String international = j.getString("international");
                    String league = j.getString("league");
                    String venue = j.getString("venue");
                    String women = j.getString("women");
                    String domestic = j.getString("domestic");
                    String _id = j.getString("id");
                    String men = j.getString("men");
                    String date_time = j.getString("date_time");
                    String team1 = j.getString("team1");
                    String team2 = j.getString("team2");
                    String team1_flag = j.getString("team1_flag");
                    String team2_flag = j.getString("team2_flag");
                    String f_key = j.getString("f_key");
                    String t1_short_name = j.getString("t1_short_name");
                    String t2_short_name = j.getString("t2_short_name");

                    // normal date time
                    String d = "";
                    // Turns a timestamp in the yyyy-MM-dd HH:mm:ss pattern into a label with
                    // weekday, day, month name and year in the device locale. If the timestamp
                    // does not parse, d stays empty and the date row is added with an empty label.
                    SimpleDateFormat inp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat out = new SimpleDateFormat("EEE, d MMM yyyy");
                    try {
                        d = out.format(inp.parse(date_time));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    MatchItem mat = new MatchItem(d);
                    matches.add(mat);
                    mat = new MatchItem(
                            match_number, t20, result, status, test, odi, series_name,
                            international, league, venue, women, domestic, _id, men,
                            date_time, team1, team2, team1_flag, team2_flag, f_key, t1_short_name, t2_short_name
                    );
                    matches.add(mat);

                    // Pairs sit at even and odd indices, so right after a match is added, size - 3
                    // is the match row of the pair before it. Example: match 1 as the third match
                    // gives size 6 and jumpTo 3; as the first match it gives -1. If several
                    // matches are numbered 1, the last one wins.
                    if (matches.get(matches.size() - 1).matchNumber.trim().equals("1")) {
                        jumpTo = matches.size() - 3;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Relies on the view and its LinearLayoutManager from onCreateView being in place when
            // the response arrives.
            LinearLayoutManager llm = ((LinearLayoutManager) recyclerView.getLayoutManager());
            llm.scrollToPositionWithOffset(jumpTo, 0);

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        url = url.concat(getArguments().getString("id"));
        adsVisible = getArguments().getBoolean("adsVisibility");

        requestQueue = Volley.newRequestQueue(getActivity());
        // Placeholder shown until the response arrives; the listener clears it.
        matches.add(new MatchItem());

        matchesRequest = new JsonArrayRequest(
                url, new MatchesSuccessListener(), new NoOpErrorListener()
        );

        requestQueue.add(matchesRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.series_matches_fragment_layout, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_series_matches_id);
        // Built over matches, which the response listener rebuilds before notifying this adapter.
        adapter = new CompactMatchListAdapter(matches, adsVisible);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));

        return rootView;
    }

}
