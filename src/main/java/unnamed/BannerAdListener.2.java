package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Native ad listener for RankingsHomeFragment. When the banner loads it builds the ad view inside
 * the fragment's ad container. Errors, clicks and impressions are ignored, so a failed load leaves
 * the container empty.
 */
final class BannerAdListener implements NativeAdListener {

    final RankingsHomeFragment rankingsFragment;

    BannerAdListener(RankingsHomeFragment rankingsHomeFragment) {
        rankingsFragment = rankingsHomeFragment;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {

        // Ignore callbacks for any ad other than the fragment's current banner, for example when
        // no banner was created because ads are off.
        if (rankingsFragment.nativeBannerAd == null || rankingsFragment.nativeBannerAd != ad) {
            return;
        }

        // Only a fully loaded ad has the metadata read below.
        if (rankingsFragment.nativeBannerAd == null || !rankingsFragment.nativeBannerAd.isAdLoaded()) {
            return;
        }

        // An invalidated ad is not rendered; the container stays as it was.
        if (rankingsFragment.nativeBannerAd.isAdInvalidated()) {
            return;
        }

        // Releases views from any earlier registration before this ad is bound to the new layout.
        rankingsFragment.nativeBannerAd.unregisterView();
        // Add the Ad view into the ad container.
        rankingsFragment.adContainer = (LinearLayout) rankingsFragment.rootView.findViewById(R.id.native_banner_ad_container);
        // Uses the fragment's activity for inflation; the fragment's rootView must already be set,
        // since the container is looked up in it.
        LayoutInflater inflater = LayoutInflater.from(rankingsFragment.getActivity());
        // Inflate the Ad view.
        rankingsFragment.adLayout = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, rankingsFragment.adContainer, false);
        // Inflated with attachToRoot false and then added explicitly, so adLayout refers to the ad
        // unit itself, not to the container.
        rankingsFragment.adContainer.addView(rankingsFragment.adLayout);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = (RelativeLayout) rankingsFragment.adLayout.findViewById(R.id.ad_choices_container);
        // Index 0 places the AdChoices icon first inside its container.
        AdChoicesView adChoicesView = new AdChoicesView(rankingsFragment.getActivity(), rankingsFragment.nativeBannerAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = (TextView) rankingsFragment.adLayout.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = (TextView) rankingsFragment.adLayout.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) rankingsFragment.adLayout.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = (AdIconView) rankingsFragment.adLayout.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = (Button) rankingsFragment.adLayout.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(rankingsFragment.nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space, so the layout does not shift when an ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(rankingsFragment.nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(rankingsFragment.nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(rankingsFragment.nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(rankingsFragment.nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button react to clicks; the icon view is passed
        // separately as the ad's icon.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        rankingsFragment.nativeBannerAd.registerViewForInteraction(rankingsFragment.adLayout, nativeAdIconView, clickableViews);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
