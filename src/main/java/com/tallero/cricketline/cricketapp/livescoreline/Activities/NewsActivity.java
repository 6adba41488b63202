/*
 * Displays one news story held in static fields (image, source, description and title) under a
 * collapsing toolbar with an up button. The banner ad is shown and loaded only when the intent's
 * "adsVisibility" is true and is hidden otherwise.
 */
package com.tallero.cricketline.cricketapp.livescoreline.Activities;

import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.ActionBar;

import com.tallero.cricketline.cricketapp.livescoreline.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class NewsActivity extends AppCompatActivity {

/**
 * Static and read only in onCreate, so whatever they hold at that moment is what is shown. Unset
 * fields give empty text and an empty image URI.
 */
public static String description="",source="",imageUrl="",title="";

    SimpleDraweeView imageView;
    TextView titleView,sourceView,descriptionView;
    AdView adView;
    boolean adsVisibility;
    CollapsingToolbarLayout collapsingToolbar;
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_layout_main);
        // Without extras, adsVisibility stays false and the banner is hidden.
        if(getIntent().getExtras()!=null){
            adsVisibility=getIntent().getExtras().getBoolean("adsVisibility");
        }
        imageView= (SimpleDraweeView) findViewById(R.id.newsImage);
        sourceView= (TextView) findViewById(R.id.newsSource);
        descriptionView= (TextView) findViewById(R.id.newsDescription);
        titleView= (TextView) findViewById(R.id.newsTitle);

        imageView.setImageURI(imageUrl);
        sourceView.setText(source);
        descriptionView.setText(description);
        titleView.setText(title);

        adView= (AdView) findViewById(R.id.newsAdView);
        if(adsVisibility){
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest=new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }else{
            adView.setVisibility(View.GONE);
        }
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle("Top trending stories");
        // A transparent expanded-title colour hides the title while the toolbar is expanded, so
        // "Top trending stories" only appears once the toolbar collapses.
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
        Toolbar toolbar = (Toolbar) findViewById(R.id.newsAppBar);
        // The toolbar must be installed as the action bar before it is fetched, so the next call
        // returns it and up navigation can be enabled.
        getDelegate().setSupportActionBar(toolbar);
        ActionBar actionBar = getDelegate().getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The up button finishes the activity, returning to the screen below it.
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
