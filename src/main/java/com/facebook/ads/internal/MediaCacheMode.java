/*
 * Pairs each NativeAdBase.MediaCacheFlag with an internal mode and numeric value; fromCacheFlag
 * scans the constants, comparing by identity, for the one holding the given flag.
 */
package com.facebook.ads.internal;

import com.facebook.ads.NativeAdBase;

public enum MediaCacheMode {
    NONE(0, NativeAdBase.MediaCacheFlag.NONE),
    ALL(1, NativeAdBase.MediaCacheFlag.ALL);

    private final long value;
    private final NativeAdBase.MediaCacheFlag cacheFlag;

    MediaCacheMode(long value, NativeAdBase.MediaCacheFlag cacheFlag) {
        this.value = value;
        this.cacheFlag = cacheFlag;
    }

    public static MediaCacheMode fromCacheFlag(NativeAdBase.MediaCacheFlag flag) {
        for (MediaCacheMode cacheMode : values()) {
            if (cacheMode.cacheFlag == flag) {
                return cacheMode;
            }
        }

        // A null or unlisted flag matches no constant and yields null.
        return null;
    }
}
