/*
 * Fetches a points table as one JSON object keyed by group name and flattens it into a single list
 * for a RecyclerView. The request is sent once, from onCreate, so it is not repeated when the view
 * is recreated, and every new view reuses the adapter made there. The response listener rebuilds
 * the points list that the adapter was built from and then notifies the adapter. Each group yields
 * an optional name row, a row added ahead of its teams, and then one row per team.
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

import java.util.ArrayList;
import java.util.Iterator;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PointsTableFragment extends Fragment {

    RequestQueue requestQueue;
    GroupedPointsAdapter adapter;
    RecyclerView recyclerView;
    ArrayList<ListItem> points = new ArrayList<>();

    String url = CipherClient.PointsTableFragment_url();

    /**
     * Errors are ignored, so the list keeps the single entry added in onCreate.
     */
    final class NoOpErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }

    final class PointsSuccessListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject obj) {
            Iterator<String> it = obj.keys();
            // Clearing also drops that entry, so the list is built entirely from the response.
            points.clear();

            while (it.hasNext()) {
                String groupName = it.next();

                // A group named na (in any case, ignoring surrounding spaces) gets no name row,
                // but its teams are still added.
                if (!groupName.trim().toLowerCase().equals("na")) {
                    points.add(new ListItem(groupName));
                }

                // A missing key in any team stops that group at that point. Rows already added
                // stay, and the next group is still read.
                try {
                    JSONArray arr = obj.getJSONArray(groupName);
                    int n = arr.length();

                    // Added only for groups with at least one team, just ahead of their rows.
                    if (n > 0)
                        points.add(new ListItem(false));

                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject j = arr.getJSONObject(i);

                        String id = j.getString("id");
                        String series_id = j.getString("series_id");
                        String group_id = j.getString("group_id");
                        String team_name = j.getString("team_name");
                        String betfair_name = j.getString("betfair_name");
                        String p = j.getString("P");
                        String w = j.getString("W");
                        String l = j.getString("L");
                        String nr = j.getString("NR");
                        String pts = j.getString("Pts");
                        String nrr = j.getString("NRR");
                        String cuprate = j.getString("cuprate");
                        String group_name = j.getString("group_name");

                        points.add(new ListItem(
                                id, series_id, group_id, team_name, betfair_name, p, w, l, nr,
                                pts, nrr, cuprate, group_name
                        ));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestQueue = Volley.newRequestQueue(getActivity());
        // This entry is shown until the response arrives.
        points.add(new ListItem(true));
        adapter = new GroupedPointsAdapter(points);

        // The id argument is appended directly to the URL prefix.
        url = url.concat(getArguments().getString("id"));

        requestQueue.add(new JsonObjectRequest(
                url, new PointsSuccessListener(), new NoOpErrorListener(), (byte) 0
        ));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.points_table_fragment_layout, container, false);

        recyclerView = (RecyclerView) root.findViewById(R.id.rv_points_table_id);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return root;
    }

}
