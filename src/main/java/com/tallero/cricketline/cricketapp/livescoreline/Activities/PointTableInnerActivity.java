/*
 * Shows the point table of one series. onCreate titles the action bar with "series_name", shows a
 * cancellable progress dialog and requests the table for the series id appended to the URL. It
 * also always loads a banner ad. The response fills seven parallel column arrays and passes them
 * to PointTableAdapter. On error, a toast is shown and the screen closes.
 */
package com.tallero.cricketline.cricketapp.livescoreline.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.ActionBar;

import com.tallero.cricketline.cricketapp.livescoreline.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PointTableAdapter;
import unnamed.JsonArrayRequest;
import unnamed.RequestQueueSingleton;

public class PointTableInnerActivity extends AppCompatActivity {


    ProgressDialog progressDialog;
    /**
     * Parallel column arrays: index i of each describes the same team, read from the keys
     * "team_name", "p", "w", "l", "pts", "npr" and "nr".
     */
    String[] teamNames,matchesPlayed,wins,losses,noResults,points,noPointsResults;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_table_inner_layout);
        // The bundle is used with no null check, so this screen expects to be started with extras.
        Bundle bundle=getIntent().getExtras();
        ActionBar actionBar=getDelegate().getSupportActionBar();
        actionBar.setTitle(bundle.getString("series_name"));

        progressDialog=new ProgressDialog(PointTableInnerActivity.this);
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(true);
        progressDialog.show();

        String url="http://scores-api.example/getPointTable.php?series_id=";

        // The id is read as an int, and Bundle.getInt gives 0 when the key is missing or not an
        // int. For example, series_id 12 ends the URL with "?series_id=12".
        url=url+bundle.getInt("series_id");
        Log.d("TAG", "requestPointTable: "+url);

        JsonArrayRequest teamsRequest=new JsonArrayRequest(url,new PointTableInnerResponseListener(),new PointTableInnerErrorListener());
        RequestQueueSingleton.getInstance(PointTableInnerActivity.this).addToRequestQueue(teamsRequest);

        AdView adView= (AdView) this.findViewById(R.id.pointTableInnerAdView);
        // The banner is loaded here without any adsVisibility check.
        AdRequest adRequest= new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        // Dismissing on pause keeps the dialog from outliving the visible screen. The listeners
        // only hide it, and only after checking isShowing.
        progressDialog.dismiss();
        super.onPause();
    }


    final class PointTableInnerResponseListener implements Response.Listener<JSONArray>{

        @Override
        public void onResponse(JSONArray responseArray) {
            // For example, 9 entries give count 8 rows, indices 0 to 7. One or zero entries give 0
            // or -1, so no adapter is set and the dialog stays up.
            int count=responseArray.length();
            // the last entry of the response is not listed
            count=count-1;

            if(count>0){
                teamNames=new String[count];
                losses=new String[count];
                wins=new String[count];
                matchesPlayed=new String[count];
                noResults=new String[count];
                points=new String[count];
                noPointsResults=new String[count];
                for(int i=0;i<count;i++){
                    // Keys are read in order, so a JSON error stops the rest of that row. For
                    // example, a missing "pts" leaves pts, npr and nr null for that team, while
                    // name, p, w and l stay filled.
                    try {
                        JSONObject jsonObject=responseArray.getJSONObject(i);
                        teamNames[i]=jsonObject.getString("team_name");
                        matchesPlayed[i]=jsonObject.getString("p");
                        wins[i]=jsonObject.getString("w");
                        losses[i]=jsonObject.getString("l");
                        points[i]=jsonObject.getString("pts");
                        noPointsResults[i]=jsonObject.getString("npr");
                        noResults[i]=jsonObject.getString("nr");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if(progressDialog.isShowing())
                    progressDialog.hide();
                ListView seriesListView= (ListView) PointTableInnerActivity.this.findViewById(R.id.pointTableInnerSeriesList);
                // The arrays must follow the adapter's parameter order: names, played, wins,
                // losses, no results, points, then npr.
                seriesListView.setAdapter(new PointTableAdapter(PointTableInnerActivity.this,teamNames,matchesPlayed,wins,losses,noResults,points,noPointsResults));
            }

        }

    }
    final class PointTableInnerErrorListener implements Response.ErrorListener{

        @Override
        public void onErrorResponse(VolleyError error) {
            if(progressDialog.isShowing()){
                progressDialog.hide();
            }
            Toast.makeText(PointTableInnerActivity.this,"Internet Error. Please check your internect connection and try again",Toast.LENGTH_SHORT).show();
            // The screen is closed after the toast, so the user returns to the previous screen.
            finish();
        }
    }
}
