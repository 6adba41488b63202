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
 * Fills the settings screen's banner container when its native banner ad loads. The other
 * callbacks do nothing, so a failed load leaves the container empty.
 */
final class BannerAdListener implements NativeAdListener {
    final SettingsFragment settingsFragment;
    final LinearLayout container;

    BannerAdListener(SettingsFragment settingsFragment, LinearLayout bannerContainer) {
        this.settingsFragment = settingsFragment;
        this.container = bannerContainer;
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        // Only the fragment's current ad is rendered. A stale, unloaded or invalidated ad is
        // dropped.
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
        // Clears any earlier view registration before binding new views.
        ad2.unregisterView();

        settingsFragment.adContainer = (LinearLayout) LayoutInflater.from(settingsFragment.getActivity()).inflate(R.layout.native_ad_container, container, false);
        // The layout is inflated without attaching and added here. The AdChoices view then goes in
        // at index 0 of its holder, ahead of its other children.
        container.addView(settingsFragment.adContainer);

        ((RelativeLayout) settingsFragment.adContainer.findViewById(R.id.ad_choices_container)).addView(new AdChoicesView(settingsFragment.getActivity(), ad2, true), 0);
        TextView adUserName = (TextView) settingsFragment.adContainer.findViewById(R.id.native_ad_title);
        TextView adSocialContext = (TextView) settingsFragment.adContainer.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) settingsFragment.adContainer.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = (AdIconView) settingsFragment.adContainer.findViewById(R.id.native_ad_icon);
        Button nativeAdCallToAction = (Button) settingsFragment.adContainer.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(ad2.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
        nativeAdCallToAction.setVisibility(ad2.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        adUserName.setText(ad2.getAdvertiserName());
        adSocialContext.setText(ad2.getAdSocialContext());
        sponsoredLabel.setText(ad2.getSponsoredTranslation());
        // Only the title and the call-to-action respond to clicks. The icon view is bound as the
        // ad's icon.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adUserName);
        clickableViews.add(nativeAdCallToAction);
        ad2.registerViewForInteraction(settingsFragment.adContainer, nativeAdIcon, clickableViews);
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
