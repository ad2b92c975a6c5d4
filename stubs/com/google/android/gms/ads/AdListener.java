// Stand-in for AdMob (no ad network here): AdListener, only the members the app calls.
package com.google.android.gms.ads;

/** Stand-in for AdMob's AdListener (see {@link AdView}). */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }
}
