// Stand-in for UMP consent (not served): ConsentRequestParameters, only the members the app calls.
package com.google.android.ump;

/** Stand-in for UMP's ConsentRequestParameters (see {@link UserMessagingPlatform}). */
public class ConsentRequestParameters {
    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
