/*
 * Builds a native banner ad view once the ad loads, and attaches it to one of two hosts chosen by
 * the constructor used: a settings fragment with its own container, or a rankings fragment whose
 * container is looked up in its root view. Each path first checks that the callback's ad is the
 * one the host still holds, that it reports loaded, and that it is not invalidated. It then
 * unregisters earlier views, inflates a layout, fills the AdChoices icon and the text fields, and
 * registers the title and button for clicks. The host fragment owns the ad object, and the
 * inflated layout is written back into the host's fields.
 */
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
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the settings screen's banner container, or RankingsHomeFragment's ad container, when its
 * native banner ad loads. The other callbacks do nothing, so a failed load leaves the container
 * empty.
 */
final class BannerAdListener implements NativeAdListener {
    /**
     * Set only by the two-argument constructor, and null on the rankings path.
     */
    final SettingsFragment settingsFragment;
    /**
     * Parent that the settings ad layout is inflated against and then added to.
     */
    final LinearLayout container;
    /**
     * A non-null value selects the rankings path in onAdLoaded, and the other two fields are then
     * null.
     */
    final RankingsHomeFragment rankingsFragment;

    BannerAdListener(SettingsFragment settingsFragment, LinearLayout bannerContainer) {
        this.settingsFragment = settingsFragment;
        this.container = bannerContainer;
        this.rankingsFragment = null;
    }

    BannerAdListener(RankingsHomeFragment rankingsHomeFragment) {
        rankingsFragment = rankingsHomeFragment;
        this.settingsFragment = null;
        this.container = null;
    }

    /**
     * On the settings path, returns without drawing anything when the callback's ad is not the
     * fragment's current bannerAd, for example after the fragment has replaced it, when it reports
     * not loaded, or when it is invalidated.
     */
    @Override
    public final void onAdLoaded(Ad ad) {
        if (rankingsFragment != null) {
            onRankingsAdLoaded(ad);
            return;
        }
        if (settingsFragment.bannerAd == null || settingsFragment.bannerAd != ad) {
            return;
        }
        if (settingsFragment.bannerAd == null || !settingsFragment.bannerAd.isAdLoaded()) {
            return;
        }
        if (settingsFragment.bannerAd.isAdInvalidated()) {
            return;
        }
        NativeBannerAd ad2 = settingsFragment.bannerAd;
        // Detaches the ad from any views registered earlier, before it is bound to the newly
        // inflated layout.
        ad2.unregisterView();

        // Inflated with attachToRoot false so the LinearLayout itself is returned; the next line
        // adds it to the container, and the fragment keeps the reference.
        settingsFragment.adContainer = (LinearLayout) LayoutInflater.from(settingsFragment.getActivity()).inflate(R.layout.native_ad_container, container, false);
        container.addView(settingsFragment.adContainer);

        ((RelativeLayout) settingsFragment.adContainer.findViewById(R.id.ad_choices_container)).addView(new AdChoicesView(settingsFragment.getActivity(), ad2, true), 0);
        TextView adUserName = (TextView) settingsFragment.adContainer.findViewById(R.id.native_ad_title);
        TextView adSocialContext = (TextView) settingsFragment.adContainer.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) settingsFragment.adContainer.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = (AdIconView) settingsFragment.adContainer.findViewById(R.id.native_ad_icon);
        Button nativeAdCallToAction = (Button) settingsFragment.adContainer.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(ad2.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the row when the ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(ad2.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        adUserName.setText(ad2.getAdvertiserName());
        adSocialContext.setText(ad2.getAdSocialContext());
        sponsoredLabel.setText(ad2.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adUserName);
        clickableViews.add(nativeAdCallToAction);
        // Only the advertiser name and the button are clickable; the whole inflated layout is
        // registered as the ad view, with nativeAdIcon passed as the icon view.
        ad2.registerViewForInteraction(settingsFragment.adContainer, nativeAdIcon, clickableViews);
    }

    /**
     * RankingsHomeFragment's banner: built inside the fragment's ad container.
     */
    private void onRankingsAdLoaded(Ad ad) {

        // The same three guards as the settings path, applied to the rankings fragment's
        // nativeBannerAd field.
        if (rankingsFragment.nativeBannerAd == null || rankingsFragment.nativeBannerAd != ad) {
            return;
        }

        if (rankingsFragment.nativeBannerAd == null || !rankingsFragment.nativeBannerAd.isAdLoaded()) {
            return;
        }

        if (rankingsFragment.nativeBannerAd.isAdInvalidated()) {
            return;
        }

        rankingsFragment.nativeBannerAd.unregisterView();
        // Add the Ad view into the ad container.
        rankingsFragment.adContainer = (LinearLayout) rankingsFragment.rootView.findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(rankingsFragment.getActivity());
        // Inflate the Ad view.
        rankingsFragment.adLayout = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, rankingsFragment.adContainer, false);
        rankingsFragment.adContainer.addView(rankingsFragment.adLayout);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = (RelativeLayout) rankingsFragment.adLayout.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(rankingsFragment.getActivity(), rankingsFragment.nativeBannerAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = (TextView) rankingsFragment.adLayout.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = (TextView) rankingsFragment.adLayout.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) rankingsFragment.adLayout.findViewById(R.id.native_ad_sponsored_label);
        // This layout's icon id, native_icon_view, differs from the native_ad_icon id used by the
        // settings layout.
        AdIconView nativeAdIconView = (AdIconView) rankingsFragment.adLayout.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = (Button) rankingsFragment.adLayout.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(rankingsFragment.nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(rankingsFragment.nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(rankingsFragment.nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(rankingsFragment.nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(rankingsFragment.nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        rankingsFragment.nativeBannerAd.registerViewForInteraction(rankingsFragment.adLayout, nativeAdIconView, clickableViews);
    }

    @Override
    public final void onError(Ad ad, AdError adError) {
    }

    @Override
    public final void onMediaDownloaded(Ad ad) {
    }

    @Override
    public final void onAdClicked(Ad ad) {
    }

    @Override
    public final void onLoggingImpression(Ad ad) {
    }
}
