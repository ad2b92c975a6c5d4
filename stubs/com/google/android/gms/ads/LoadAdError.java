// Stand-in for AdMob (no ad network here): LoadAdError, only the members the app calls.
package com.google.android.gms.ads;

/** Stand-in for AdMob's LoadAdError (see {@link AdView}). */
public class LoadAdError {

    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
