// Stand-in for AdMob (no ad network here): AdSize, only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for AdMob's AdSize (see {@link AdView}): a banner size in dp. */
public class AdSize {

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A banner across width dp, as high as the standard banner (50 dp). */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
