/*
 * Holds shared static ad state and two helpers. One helper builds a Facebook Audience Network
 * interstitial, starts loading it and stores it in a static field. The other reports whether the
 * device has a connected network. Nothing here shows the ad.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public final class AdManager {
	/**
	 * Replaced on every loadInterstitial call and shared by all callers, so the most recent load
	 * wins.
	 */
	public static InterstitialAd interstitialAd;
	public static String matchString = "", secondName = "", siteUrl = "https://site.example/page";

	/**
	 * These are not final, so code elsewhere may reassign them at run time.
	 */
	public static String
			PLACEMENT_ID_1 = "YOUR_PLACEMENT_ID_1",
			PLACEMENT_ID_2 = "YOUR_PLACEMENT_ID_2",
			PLACEMENT_ID_3 = "YOUR_PLACEMENT_ID_3",
			PLACEMENT_ID_4 = "YOUR_PLACEMENT_ID_4",
			PLACEMENT_ID_5 = "YOUR_PLACEMENT_ID_5",
			PLACEMENT_ID_6 = "YOUR_PLACEMENT_ID_6",
			PLACEMENT_ID_7 = "YOUR_PLACEMENT_ID_7",
			PLACEMENT_ID_8 = "YOUR_PLACEMENT_ID_8";

	public static void loadInterstitial(Context context, String placementId) {
		interstitialAd = new InterstitialAd(context, placementId);
		// loadAd runs before the listener is attached, and every callback below is empty, so load
		// success, errors and dismissal trigger nothing here.
		interstitialAd.loadAd();
		interstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onAdLoaded(Ad ad) {

			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}

			@Override
			public void onError(Ad ad, AdError adError) {

			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {

			}

			@Override
			public void onInterstitialDismissed(Ad ad) {

			}});
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, and the null check
		// turns that into false.
		return nInfo != null && nInfo.isConnected();
	}

}
