/*
 * Shows a match's information as a two-column list of labels and values, headed by both teams'
 * names and flags. onCreateView copies the match details from static fields on
 * NewLiveMatchActivity, so that activity must set them first, and then queues a JSON request for
 * the match key at the application's database URL. ResponseListener turns each child object of the
 * reply into one label/value pair, hides the progress bar, and installs InfoListAdapter, which
 * reads the fragment's two lists directly. On a network error only a toast appears and the
 * progress bar stays visible.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.tallero.cricketline.cricketapp.livescoreline.Activities.NewLiveMatchActivity;
import com.tallero.cricketline.cricketapp.livescoreline.MyApplication;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class MatchInfoFragment extends Fragment {

    String team1Full;
    String team2Full;
    String team1Short;
    String team2Short;
    String flag1Url;
    String flag2Url;
    String key;
    String status;
    boolean adsVisible;
    ListView listView;
    InfoListAdapter adapter;
    /**
     * Parallel lists filled by ResponseListener; index i of each makes up row i.
     */
    ArrayList<String> labels;
    ArrayList<String> values;
    ProgressBar progressBar;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_matchinfo, container, false);
        // The team_one and team_two views receive the activity's team1/team2 fields, while
        // team1_name and team2_name receive its full-name fields.
        team1Full = NewLiveMatchActivity.team1;
        team2Full = NewLiveMatchActivity.team2;
        team1Short = NewLiveMatchActivity.team1FullName;
        team2Short = NewLiveMatchActivity.team2FullName;
        flag1Url = NewLiveMatchActivity.team1Flag;
        flag2Url = NewLiveMatchActivity.team2Flag;
        key = NewLiveMatchActivity.key;
        status = NewLiveMatchActivity.status;
        adsVisible = NewLiveMatchActivity.adsVisibility;
        listView = (ListView) layout.findViewById(R.id.listView);
        progressBar = (ProgressBar) layout.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        ((TextView) layout.findViewById(R.id.team_one)).setText(team1Full);
        ((TextView) layout.findViewById(R.id.team_two)).setText(team2Full);
        ((TextView) layout.findViewById(R.id.team1_name)).setText(team1Short);
        ((TextView) layout.findViewById(R.id.team2_name)).setText(team2Short);
        ((SimpleDraweeView) layout.findViewById(R.id.flag)).setImageURI(Uri.parse(flag1Url));
        ((SimpleDraweeView) layout.findViewById(R.id.flag2)).setImageURI(Uri.parse(flag2Url));
        if (adsVisible) {
            new AdRequest.Builder().build();
        }
        // For key "abc" the request URL is the database URL followed by /info/abc.json.
        RequestQueueSingleton.getInstance(getActivity()).addToRequestQueue(new JsonObjectRequest(((MyApplication) getActivity().getApplication()).getDatabaseUrl() + "/info/" + key + ".json", new ResponseListener(), new ErrorListener(), (byte) 0));
        return layout;
    }

    /**
     * Expects an object whose values are themselves objects, each holding one label as its first
     * key; a child {"Toss":"India"} adds label Toss and value India.
     */
    final class ResponseListener implements Response.Listener<JSONObject> {
        @Override
        public final void onResponse(JSONObject object) {
            // New lists are made on every response, so the adapter built below shows only this
            // reply.
            labels = new ArrayList<>();
            values = new ArrayList<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                try {
                    // A child that is not an object throws JSONException and is skipped; only the
                    // first key of each child is read.
                    JSONObject singleItem = object.getJSONObject(keys.next());
                    String label = (String) singleItem.keys().next();
                    labels.add(label);
                    values.add(singleItem.getString(label));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            progressBar.setVisibility(View.GONE);
            // Created only after both lists are filled, since getCount and getView read them.
            adapter = new InfoListAdapter(getActivity());
            listView.setAdapter(adapter);
        }
    }

    final class ErrorListener implements Response.ErrorListener {
        @Override
        public final void onErrorResponse(VolleyError volleyError) {
            // The reply can arrive after the fragment is detached, when getActivity returns null;
            // the toast is skipped in that case.
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Internet Error.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    final class InfoListAdapter extends BaseAdapter {
        LayoutInflater inflater;
        Context context;

        public InfoListAdapter(Context ctx) {
            this.context = ctx;
            if (this.context != null) {
                this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
        }

        @Override
        public final int getCount() {
            // The row count follows labels, and getView indexes values with the same position.
            return labels.size();
        }

        @Override
        public final Object getItem(int position) {
            // Rows are not exposed as items, so callers get null and id 0.
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(int i, View view, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row and caches its three views in a ViewHolder tag only when no recycled
            // view is given.
            if (view == null) {
                view = inflater.inflate(R.layout.list_item_info, parent, false);
                holder = new ViewHolder();
                holder.rowLayout = (LinearLayout) view.findViewById(R.id.ll_row);
                // The label view's id comes from the support library's R class, not the app's.
                holder.labelText = (TextView) view.findViewById(android.support.v4.R.id.title);
                holder.valueText = (TextView) view.findViewById(R.id.overs_runs);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Even positions (0, 2, 4...) get a tinted background and odd ones a transparent one;
            // both branches set a colour because a recycled row keeps its old one.
            if (i % 2 == 0) {
                holder.rowLayout.setBackgroundColor(Color.parseColor("#495B5B5B"));
            } else {
                holder.rowLayout.setBackgroundColor(Color.TRANSPARENT);
            }
            holder.labelText.setText(labels.get(i));
            holder.valueText.setText(values.get(i));
            return view;
        }

        final class ViewHolder {
            LinearLayout rowLayout;
            TextView labelText;
            TextView valueText;
        }
    }
}
