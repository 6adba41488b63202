/*
 * Requests a series' squads once in onCreate, flattens the JSON reply into rows, and shows them in
 * a ListView. The URL is the stored base with the "id" argument appended. The success listener
 * rebuilds the shared rows list and notifies the adapter. The adapter chooses a heading or player
 * layout for each row by whether its second text is null. The adapter is created with the
 * fragment, so a reply that arrives before onCreateView still fills rows, and the list shows them
 * once the adapter is attached.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Iterator;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a series' squads, fetched by the "id" argument: a heading per team, then its players.
 */
public final class SeriesSquadsFragment extends Fragment {

    RequestQueue requestQueue;
    /**
     * Shared by the success listener and the list view, so a notify from the listener refreshes
     * whichever list is attached.
     */
    SquadsAdapter adapter = new SquadsAdapter();
    /**
     * Each row is either a team heading, with only first set, or a player with name, role and
     * image URI.
     */
    ArrayList<TextTriple> rows = new ArrayList<>();

    String url = CipherClient.SeriesSquadsFragment_url();

    /**
     * Failures are ignored, so the list stays empty.
     */
    final class NoOpErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }

    /**
     * Each key of the response is a team; its array holds players with "name", "role" and "img".
     * A heading row has only its first text set.
     */
    final class SquadsSuccessListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            // Cleared first, so a repeated reply replaces the rows instead of appending to them.
            rows.clear();
            for (Iterator<String> it = response.keys(); it.hasNext(); ) {
                String team = it.next();
                // The heading is added before the players are parsed, so it stays even when
                // parsing that team fails.
                rows.add(new TextTriple(team, null, null));
                // The try covers one team at a time. A value that is not an array, or a player
                // missing a field, keeps the rows added so far, and the loop moves on to the next
                // team.
                try {
                    JSONArray players = response.getJSONArray(team);
                    for (int i = 0; i < players.length(); i++) {
                        JSONObject player = players.getJSONObject(i);
                        rows.add(new TextTriple(player.getString("name"), player.getString("role"), player.getString("img")));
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
        // Requires an arguments bundle with "id"; concat throws when the id is missing.
        url = url.concat(getArguments().getString("id"));

        requestQueue.add(new JsonObjectRequest(
                url, new SquadsSuccessListener(), new NoOpErrorListener(), (byte) 0
        ));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_squad, container, false);
        ((ListView) root.findViewById(R.id.squad_list_view)).setAdapter(adapter);
        return root;
    }

    final class SquadsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two row kinds, so ListView recycles heading views and player views separately.
            // getView reuses the given view without checking its layout, and that depends on this
            // split.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // 1 for a heading and 0 for a player, the same null test that getView uses.
            return rows.get(position).second == null ? 1 : 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            TextTriple row = rows.get(position);
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (row.second == null) {
                // Inflated only when ListView passes no recycled view of this type.
                if (view == null)
                    view = inflater.inflate(R.layout.squad_header, parent, false);
                ((TextView) view.findViewById(R.id.squadHeaderTextView)).setText(row.first);
            } else {
                if (view == null)
                    view = inflater.inflate(R.layout.squad_player_row, parent, false);
                ((TextView) view.findViewById(R.id.playerNameTextView)).setText(row.first);
                ((TextView) view.findViewById(R.id.roleTextView)).setText(row.second);
                ((SimpleDraweeView) view.findViewById(R.id.playerImageView)).setImageURI(row.third);
            }
            return view;
        }
    }
}
