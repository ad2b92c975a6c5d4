// Stand-in for AdMob (no ad network here): AdRequest, only the members the app calls.
package com.google.android.gms.ads;

/** Stand-in for AdMob's AdRequest (see {@link AdView}). */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
