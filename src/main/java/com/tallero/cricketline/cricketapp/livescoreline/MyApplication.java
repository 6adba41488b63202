/*
 * Starts the Mobile Ads SDK and SdkInitializer when the process starts, and picks the database URL
 * from CipherClient values, replacing it with a numbered URL unless it contains "testing". It also
 * keeps the time of the last interstitial as text in the "extras" preferences. HomeActivity reads
 * getDatabaseUrl and uses saveLastAdTime and shouldShowInterstitial to keep interstitials apart.
 */
package com.tallero.cricketline.cricketapp.livescoreline;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.app.Application;

import com.google.android.gms.ads.MobileAds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import net.idik.lib.cipher.so.CipherClient;

import unnamed.SdkInitializer;

public class MyApplication extends Application {

    static Context appContext;
    public SharedPreferences paymentPreferences;
    String urlPrefix;
    String urlSuffix;
    /**
     * Field initializer value; onCreate overwrites it before any activity can ask for it.
     */
    private String databaseUrl = CipherClient.MyApplication_dbUrl();
    public SharedPreferences extrasPreferences;
    public String defaultUrl;
    public String flagBaseUrl;

    @Override
    public void onCreate() {
        super.onCreate();
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        appContext = this;
        String dbUrl = CipherClient.MyApplication_firebase_database_url();
        urlPrefix = CipherClient.MyApplication_url_1();
        urlSuffix = CipherClient.MyApplication_url_2();
        databaseUrl = dbUrl;
        SdkInitializer.initialize(this);
        int min = 2;
        Random random = new Random();
        int randomNumber = random.nextInt(9) + min; // [0,8] + 2 -> [2,10]
        // When random.nextInt(9) returns 5, for example, the number is 7 and the URL becomes
        // urlPrefix + "7" + urlSuffix.
        if (!databaseUrl.contains("testing")) {
            databaseUrl = urlPrefix + randomNumber + urlSuffix;
        }
    }

    /**
     * Returns the URL chosen in onCreate; only an empty value makes it pick a new numbered URL,
     * with the same "testing" rule.
     */
    public final String getDatabaseUrl() {
        if (databaseUrl == null || databaseUrl.length() <= 0) {
            int min = 2;
            Random random = new Random();
            int randomNumber = random.nextInt(9) + min; // [0,8] + 2 -> [2,10]
            if (!databaseUrl.contains("testing")) {
                databaseUrl = urlPrefix + randomNumber + urlSuffix;
            }
        }
        return databaseUrl;
    }

    /**
     * Stores the current time at second precision in the "extras" preferences; apply writes it
     * asynchronously.
     */
    public final void saveLastAdTime() {
        SharedPreferences.Editor editor = getSharedPreferences("extras", Context.MODE_PRIVATE).edit();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String date = format.format(new Date());
        editor.putString("last_ad", date);
        editor.apply();
        Log.d("showAd", "saveLastAdTime: Saved date " + date);
    }

    /**
     * With seconds 30, an ad saved 20 s ago gives a difference of 20000 < 30000 and returns false,
     * while 45 s ago returns true. A stored value that fails to parse also returns true.
     */
    public final boolean shouldShowInterstitial(int seconds) {
        SharedPreferences extras = getSharedPreferences("extras", Context.MODE_PRIVATE);
        String lastAdTime = extras.getString("last_ad", "0000-00-00 00:00:00");
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Date lastAd = sdf.parse(lastAdTime);
            Date now = new Date();
            long difference = now.getTime() - lastAd.getTime();
            Log.d("showAd", "showInterstitial: lastAdTime " + " is " + lastAdTime + " now is " + lastAd);
            Log.d("showAd", "showInterstitial: time difference is " + difference);
            int millis = seconds * 1000;
            if (difference >= millis) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }
}
