/*
 * Renders a native banner ad into the fragment's ad slot once the ad network reports it loaded.
 * onAdLoaded first confirms the callback belongs to the ad the fragment currently holds and that
 * this ad is still loaded and valid. It then inflates the ad layout, fills its text, registers the
 * click targets and reveals the slot. The other callbacks are empty, so errors, clicks,
 * impressions and media downloads change nothing on screen.
 */
package unnamed;

import com.tallero.cricketline.cricketapp.livescoreline.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;

import java.util.ArrayList;
import java.util.List;

final class AdLoadedListener implements NativeAdListener {
    private final LiveMatchFragment outer;

    AdLoadedListener(LiveMatchFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Only the ad object the fragment holds right now may fill the slot; a callback for any
        // other ad object is ignored.
        if (outer.nativeAd == null || outer.nativeAd != ad) {
            return;
        }
        if (outer.nativeAd == null || !outer.nativeAd.isAdLoaded() || outer.nativeAd.isAdInvalidated()) {
            return;
        }
        // Detaches views from any earlier registration before the new views are registered for
        // interaction below.
        outer.nativeAd.unregisterView();
        outer.adSlot = (LinearLayout) outer.rootView.findViewById(R.id.adSlot);
        // The slot is passed as parent only for layout parameters (attach is false), and the next
        // line adds the inflated view to the slot.
        outer.adView = (LinearLayout) LayoutInflater.from(outer.getActivity()).inflate(R.layout.fb_native_ad_unit3, outer.adSlot, false);
        outer.adSlot.addView(outer.adView);
        RelativeLayout adChoicesContainer = (RelativeLayout) outer.adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(outer.getActivity(), outer.nativeAd, true);
        // Index 0 puts the AdChoices view first inside its container.
        adChoicesContainer.addView(adChoicesView, 0);

        TextView nativeAdTitle = (TextView) outer.adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = (TextView) outer.adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) outer.adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = (AdIconView) outer.adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = (Button) outer.adView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdCallToAction.setText(outer.nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(outer.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(outer.nativeAd.getAdvertiserName());
        nativeAdBody.setText(outer.nativeAd.getAdSocialContext());
        sponsoredLabel.setText(outer.nativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button respond to clicks; the icon view is handed
        // over as the ad's icon.
        outer.nativeAd.registerViewForInteraction(outer.adView, nativeAdIcon, clickableViews);
        // The slot becomes visible only after every view has been filled and registered.
        outer.adSlot.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }
}
