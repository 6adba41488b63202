/*
 * Lists the series that have point tables. onCreate shows a cancellable progress dialog, queues a
 * JSON array request through the shared request queue, and loads or hides the banner depending on
 * "adsVisibility". The response listener fills parallel name and id arrays and hands them to
 * SeriesListAdapter. The error listener shows a toast and closes the screen. The dialog is
 * dismissed whenever the activity pauses.
 */
package com.tallero.cricketline.cricketapp.livescoreline.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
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

import unnamed.SeriesListAdapter;
import unnamed.JsonArrayRequest;
import unnamed.RequestQueueSingleton;

public class PointTableActivity extends AppCompatActivity {

    /**
     * Parallel arrays filled together in onResponse: index i of each belongs to the same series.
     */
    String[] seriesNames,seriesIds;
    ProgressDialog progressDialog;
    boolean adsVisibility;
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getDelegate().getSupportActionBar();
        actionBar.setTitle("POINT TABLE");
        setContentView(R.layout.point_table_layout);
        // Extras are read with no null check, so the starting intent is expected to carry them.
        adsVisibility=getIntent().getExtras().getBoolean("adsVisibility");

        progressDialog=new ProgressDialog(PointTableActivity.this);
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(true);
        progressDialog.show();

        String url="http://scores-api.example/getPointTableSeries.php";
        // The request completes later, and then exactly one of the two listeners below handles the
        // result.
        JsonArrayRequest seriesRequest=new JsonArrayRequest(url,new PointTableResponseListener(),new PointTableErrorListener());
        RequestQueueSingleton.getInstance(PointTableActivity.this).addToRequestQueue(seriesRequest);

        AdView adView= (AdView) this.findViewById(R.id.pointTableAdView);
        if(adsVisibility){
            AdRequest adRequest= new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }else{
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        // Dismissing on pause keeps the dialog from outliving the visible screen. The listeners
        // only hide it, and only after checking isShowing.
        progressDialog.dismiss();
        super.onPause();
    }


    final class PointTableResponseListener implements Response.Listener<JSONArray>{

        @Override
        public void onResponse(JSONArray responseArray) {
            // For example, 5 entries give count 4, filling indices 0 to 3. One or zero entries
            // give 0 or -1, so no list is set and the dialog is left as it is.
            int count=responseArray.length();
            // the last entry of the response is not listed
            count=count-1;

            if(count>0){
                seriesNames=new String[count];
                seriesIds=new String[count];
                for(int i=0;i<count;i++){
                    // A JSON error on one entry is printed and leaves that index null, while the
                    // loop carries on with the next entry.
                    try {
                        JSONObject jsonObject=responseArray.getJSONObject(i);
                        seriesNames[i]=jsonObject.getString("series_name");
                        seriesIds[i]=jsonObject.getString("series_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if(progressDialog.isShowing())
                    progressDialog.hide();
                ListView seriesListView= (ListView) PointTableActivity.this.findViewById(R.id.pointTableSeriesList);
                seriesListView.setAdapter(new SeriesListAdapter(PointTableActivity.this,seriesNames,seriesIds));
            }

        }

    }
    final class PointTableErrorListener implements Response.ErrorListener{

        @Override
        public void onErrorResponse(VolleyError error) {
            if(progressDialog.isShowing()){
                progressDialog.hide();
            }
            Toast.makeText(PointTableActivity.this,"Internet Error\nCheck your internet connection and try again",Toast.LENGTH_SHORT).show();
            // The screen is closed after the toast, so the user returns to the previous screen.
            finish();
        }
    }
}
