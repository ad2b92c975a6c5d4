// Stand-in for AdMob (no ad network here): InitializationStatus, only the members the app calls.
package com.google.android.gms.ads.initialization;

/** Stand-in for AdMob's InitializationStatus (see com.google.android.gms.ads.MobileAds); the app reads none of it. */
public interface InitializationStatus {
}
