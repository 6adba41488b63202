/*
 * Binds a loaded native banner ad into a MatchesFragment row's AdHolder through
 * MatchesFragment.bindBannerAd, only when the loaded ad is still the fragment's current bannerAd,
 * reports loaded and is not invalidated; error, click, impression and media callbacks do nothing.
 */
package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

final class NativeAdLoadListener implements NativeAdListener {
    final MatchesFragment matchesFragment;
    /**
     * The row holder captured when the load started; it receives the ad.
     */
    final MatchesFragment.MatchListAdapter.AdHolder adHolder;

    NativeAdLoadListener(MatchesFragment matchesFragment, MatchesFragment.MatchListAdapter.AdHolder adHolder) {
        this.matchesFragment = matchesFragment;
        this.adHolder = adHolder;
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        if (matchesFragment.bannerAd == null || matchesFragment.bannerAd != ad) {
            return;
        }
        if (matchesFragment.bannerAd == null || !matchesFragment.bannerAd.isAdLoaded()) {
            return;
        }
        if (matchesFragment.bannerAd.isAdInvalidated()) {
            return;
        }
        MatchesFragment.bindBannerAd(matchesFragment, matchesFragment.bannerAd, adHolder);
    }

    @Override
    public final void onError(Ad ad, AdError adError) {}

    @Override
    public final void onAdClicked(Ad ad) {}

    @Override
    public final void onLoggingImpression(Ad ad) {}

    @Override
    public final void onMediaDownloaded(Ad ad) {}
}
