/*
 * Drives a settings screen with a speech on/off switch, a Hindi/English choice, share, rate,
 * update and feedback rows, and an optional native banner ad. Speech and language choices live in
 * the "speech" shared preferences: onResume reads them to set the switch and button styles, and
 * the three inner listeners write them back. When HomeActivity.showAds is on, onCreateView starts
 * loading a NativeBannerAd whose BannerAdListener fills bannerContainer and stores the inflated
 * layout in adContainer. onDestroy destroys that ad.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.tallero.cricketline.cricketapp.livescoreline.Activities.HomeActivity;
import com.facebook.ads.NativeBannerAd;

public final class SettingsFragment extends Fragment implements View.OnClickListener {

    /**
     * BannerAdListener reads this to check that a loaded ad is the current one; it stays null when
     * ads are off.
     */
    NativeBannerAd bannerAd;
    /**
     * Set by BannerAdListener to the inflated ad layout.
     */
    LinearLayout adContainer;
    private LinearLayout bannerContainer;
    private Switch speechSwitch;
    private Button hindiButton;
    private Button englishButton;

    private boolean ballSpeechOn;
    private boolean sessionSpeechOn;
    private boolean hindiSelected;
    private Context mContext;
    private SharedPreferences prefs;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_settings, container, false);
        mContext = getContext();

        bannerContainer = (LinearLayout) layout.findViewById(R.id.banner_container);
        if (HomeActivity.showAds) {
            bannerAd = new NativeBannerAd(getActivity(), AdManager.PLACEMENT_ID_8);
            bannerAd.setAdListener(new BannerAdListener(SettingsFragment.this, bannerContainer));
            bannerAd.loadAd();
        }
        speechSwitch = (Switch) layout.findViewById(R.id.switch_speech);
        hindiButton = (Button) layout.findViewById(R.id.btn_hindi);
        englishButton = (Button) layout.findViewById(R.id.btn_english);
        layout.findViewById(R.id.ll_share).setOnClickListener(this);
        layout.findViewById(R.id.ll_rate).setOnClickListener(this);
        layout.findViewById(R.id.ll_update).setOnClickListener(this);
        layout.findViewById(R.id.ll_feedback).setOnClickListener(this);
        // Mode 0 is Context.MODE_PRIVATE; prefs is assigned here and first read in onResume, which
        // runs after onCreateView.
        prefs = mContext.getSharedPreferences("speech", 0);
        speechSwitch.setOnClickListener(new SpeechToggleListener());
        hindiButton.setOnClickListener(new HindiClickListener());
        englishButton.setOnClickListener(new EnglishClickListener());
        return layout;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Both speech flags default to true when unset, so a fresh install shows the switch on;
        // the switch is off only when both flags are false.
        ballSpeechOn = prefs.getBoolean("ballUpdateSpeechOn", true);
        sessionSpeechOn = prefs.getBoolean("sessionSpeechOn", true);
        if (!ballSpeechOn && !sessionSpeechOn) {
            speechSwitch.setChecked(false);
        } else {
            speechSwitch.setChecked(true);
        }
        // A lang value of true means Hindi, which is also the default; the chosen button gets the
        // blue drawable and white text, and the other gets the white drawable and grey text.
        hindiSelected = prefs.getBoolean("lang", true);
        if (hindiSelected) {
            hindiButton.setBackground(getResources().getDrawable(R.drawable.blue_all_rounded_rectangle));
            hindiButton.setTextColor(Color.parseColor("#ffffff"));
            englishButton.setBackground(getResources().getDrawable(R.drawable.white_all_rounded_rectangle));
            englishButton.setTextColor(Color.parseColor("#767676"));
        } else {
            englishButton.setBackground(getResources().getDrawable(R.drawable.blue_all_rounded_rectangle));
            englishButton.setTextColor(Color.parseColor("#ffffff"));
            hindiButton.setBackground(getResources().getDrawable(R.drawable.white_all_rounded_rectangle));
            hindiButton.setTextColor(Color.parseColor("#767676"));
        }
    }

    @Override
    public final void onClick(View view) {
        // Dispatches on the clicked view's id among the four rows registered in onCreateView.
        switch (view.getId()) {
            case R.id.ll_share:
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // The shared text holds the app name, a feature list and the store page address
                // built from the package name.
                share.putExtra(Intent.EXTRA_TEXT, "\uD83C\uDFC6 " + getActivity().getString(R.string.app_name) + "\uD83C\uDFC6 \n\n \uD83C\uDFCF Live Matches Score.\n \uD83C\uDFCF Upcoming Matches \n \uD83C\uDFCF Recent Results \n \uD83C\uDFCF Test Matches Fastest ball,session and rate update.\n Download now & Give Me Your Feedback. \n https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                share.setType("text/plain");
                startActivity(share);
                break;
            case R.id.ll_rate:
                // Tries the market: scheme first; if no app handles it, ActivityNotFoundException
                // sends the user to the web store page instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
                }
                break;
            // Opens the same store page as the rate row, with the same fallback.
            case R.id.ll_update:
                try {
                    Log.e("Check", "Updates1");
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName())));
                    Log.e("Check", "Updates2");
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
                }
                break;
            case R.id.ll_feedback:
                // Opens AdManager.siteUrl only when AdManager reports a network connection;
                // otherwise it shows a toast.
                if (AdManager.isNetworkAvailable(getActivity())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdManager.siteUrl)));
                } else {
                    Toast.makeText(getActivity(), "Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public final void onDestroy() {
        // bannerAd is null when ads were off, so destroy is called only for an ad created in
        // onCreateView.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    final class EnglishClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            // apply writes in the background; the button styles are updated here directly rather
            // than by running onResume again.
            prefs.edit().putBoolean("lang", false).apply();
            englishButton.setBackground(getResources().getDrawable(R.drawable.blue_all_rounded_rectangle));
            englishButton.setTextColor(Color.parseColor("#ffffff"));
            hindiButton.setBackground(getResources().getDrawable(R.drawable.white_all_rounded_rectangle));
            hindiButton.setTextColor(Color.parseColor("#767676"));
        }
    }

    final class HindiClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            prefs.edit().putBoolean("lang", true).apply();
            hindiButton.setBackground(getResources().getDrawable(R.drawable.blue_all_rounded_rectangle));
            hindiButton.setTextColor(Color.parseColor("#ffffff"));
            englishButton.setBackground(getResources().getDrawable(R.drawable.white_all_rounded_rectangle));
            englishButton.setTextColor(Color.parseColor("#767676"));
        }
    }

    final class SpeechToggleListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            // In onClick the switch already shows its new state; both flags are set together,
            // which matches onResume's rule that the switch is on unless both are off.
            if (speechSwitch.isChecked()) {
                ballSpeechOn = true;
                sessionSpeechOn = true;
            } else {
                ballSpeechOn = false;
                sessionSpeechOn = false;
            }
            prefs.edit().putBoolean("ballUpdateSpeechOn", ballSpeechOn).putBoolean("sessionSpeechOn", sessionSpeechOn).apply();
        }
    }
}
