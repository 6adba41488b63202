/*
 * Loads a page of team rankings from the server and shows it in a list with an optional banner ad.
 * onCreateView reads the filter values from its arguments, builds the request URL and queues a
 * JSON array request. The response fills five parallel arrays on the fragment and installs a
 * RankingAdapter. The adapter gets four of those arrays through its constructor but reads names
 * for its count and flags for its images straight from the fragment's fields. On a failed request
 * the hosting activity is closed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TeamRankingFragment extends Fragment {
    ListView listView;

    boolean adsVisible = true;

    String gender;
    String category;
    String type;
    /**
     * These defaults apply only without an arguments bundle; with one, play is replaced by
     * whatever the bundle holds, and page stays "1".
     */
    String page = "1";
    String play = "batting";

    ProgressBar progressBar;

    String names[], points[], ratings[], matches[], flags[];

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View ranking_view = inflater.inflate(R.layout.fragment_team_ranking, container, false);

        if (getArguments() != null) {
            category = getArguments().getString("category");
            gender = getArguments().getString("gender");
            type = getArguments().getString("type");
            play = getArguments().getString("play");
            // Bundle.getBoolean yields false for a missing key, which hides the ad.
            adsVisible = getArguments().getBoolean("adsVisibility");
        }

        // UI Binding
        listView = (ListView) ranking_view.findViewById(R.id.list);

        progressBar = (ProgressBar) ranking_view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        AdView mAdView = (AdView) ranking_view.findViewById(R.id.adView);

        // Check whether to show ads or not
        if (adsVisible) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        } else if (adsVisible == false) {
            mAdView.setVisibility(View.GONE);
        }

        // Getting details from server
        Log.e("Parsing Check:", "here");

        // The category follows the CipherClient prefix directly and the other values follow as
        // named query parameters, none of them URL-encoded; for example, play "batting" and page
        // "1" end the URL with "&play=batting&page=1".
        String url = CipherClient.TeamRankingFrag_getList() + category + "&gender=" + gender + "&type=" + type + "&play=" + play + "&page=" + page;

        // When particular url is hit successfully, moves to onResponse in Response Listener
        RequestQueueSingleton.getInstance(getActivity()).addToRequestQueue(new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {

                // Response is a JSONArray containing JSONObjects

                int num_players = jsonArray.length() - 1;

                if (num_players > 0) {
                    names = new String[num_players];
                    ratings = new String[num_players];
                    points = new String[num_players];
                    matches = new String[num_players];
                    flags = new String[num_players];

                    for (int i = 0; i < num_players; i++) {
                        JSONObject playerObject;
                        try {
                            playerObject = jsonArray.getJSONObject(i);
                            names[i] = playerObject.getString("name");
                            ratings[i] = playerObject.getString("rating");
                            points[i] = playerObject.getString("points");
                            matches[i] = playerObject.getString("matches");
                            flags[i] = playerObject.getString("rflag");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (getActivity() != null) {
                        // The argument order matches the constructor's names, matches, points,
                        // ratings, which differs from the field declaration order.
                        listView.setAdapter(new RankingAdapter(getActivity(), names, matches, points, ratings));
                    }

                    progressBar.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
                    // Closing the host activity ends the screen rather than showing an empty list.
                    getActivity().finish();
                }
            }
        }));

        return ranking_view;
    }

    /**
     * Creating Custom Adapter for Rankings
     */
    final class RankingAdapter extends BaseAdapter {
        LayoutInflater inflater = null;
        Context context;
        String[] nameValues;
        String[] matchValues;
        String[] ratingValues;
        String[] pointValues;

        public RankingAdapter(Context context, String names[], String matches[],
                              String points[], String ratings[]) {

            this.context = context;
            nameValues = names;
            matchValues = matches;
            ratingValues = ratings;
            pointValues = points;

            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Reads the fragment's names field rather than nameValues; both point to the same
            // array when the adapter is built in onResponse.
            return names.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final ViewHolder holder;

            // A null convertView means a new row is inflated and its holder stored as the tag;
            // otherwise the holder is read back.
            if (convertView == null) {
                view = inflater.inflate(R.layout.rankings_list_row, parent, false);

                holder = new ViewHolder();

                holder.rowLayout = (LinearLayout) view.findViewById(R.id.rowLayout);
                holder.nameView = (TextView) view.findViewById(R.id.nameView);
                holder.rankView = (TextView) view.findViewById(R.id.rankView);
                holder.ratingView = (TextView) view.findViewById(R.id.rateView);
                holder.pointsView = (TextView) view.findViewById(R.id.pointsView);
                holder.matchesView = (TextView) view.findViewById(R.id.matchesView);
                holder.imageView = (SimpleDraweeView) view.findViewById(R.id.imageView);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Ranks are one-based: position 0 shows "1".
            String rankText = "" + (position + 1);

            holder.nameView.setText(nameValues[position]);
            holder.matchesView.setText(matchValues[position]);
            holder.ratingView.setText(ratingValues[position]);
            holder.pointsView.setText(pointValues[position]);
            holder.rankView.setText(rankText);

            // Flag URLs come from the fragment's flags array, and a missing or blank entry skips
            // setImageURI.
            if (flags[position] != null && !flags[position].trim().equals("")) {
                holder.imageView.setImageURI(flags[position]);
            }

            // Every branch sets a background so a recycled row never keeps its previous one:
            // position 0 gets the gold drawable, even positions 2, 4 and so on get a translucent
            // grey (alpha 0x49), and odd positions are transparent.
            if (position == 0) {
                holder.rowLayout.setBackground(getResources().getDrawable(R.drawable.row_list_gold));
            } else if (position % 2 == 0) {
                holder.rowLayout.setBackgroundColor(Color.parseColor("#495B5B5B"));
            } else {
                holder.rowLayout.setBackgroundColor(Color.TRANSPARENT);
            }

            return view;
        }

        /**
         * Caches the row's views in its tag so getView skips findViewById on recycled rows.
         */
        public final class ViewHolder {

            public LinearLayout rowLayout;
            public TextView nameView;
            public TextView matchesView;
            public TextView ratingView;
            public TextView pointsView;
            public TextView rankView;
            public SimpleDraweeView imageView;
        }
    }
}
