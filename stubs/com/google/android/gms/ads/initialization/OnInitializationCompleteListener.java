// Stand-in for AdMob (no ad network here): OnInitializationCompleteListener, only the members the app calls.
package com.google.android.gms.ads.initialization;

/** Stand-in for AdMob's OnInitializationCompleteListener (see com.google.android.gms.ads.MobileAds). */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
