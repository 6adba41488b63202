package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's native ad base, in test mode: placeholder texts that
 * say the ad is a test ad.
 */
public abstract class NativeAdBase implements Ad {
    public enum MediaCacheFlag {
        NONE,
        ALL
    }

    /**
     * These fixed values stand in for the loaded ad's own texts and call-to-action flag in the
     * SDK.
     */
    public String getAdCallToAction() {
        return "Test ad";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdvertiserName() {
        return "Test ad advertiser";
    }

    public String getAdSocialContext() {
        return "This is a test ad";
    }

    public String getSponsoredTranslation() {
        return "Sponsored (test)";
    }
}
