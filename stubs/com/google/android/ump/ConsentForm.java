// Stand-in for UMP consent (not served): ConsentForm, only the members the app calls.
package com.google.android.ump;

/** Stand-in for UMP's ConsentForm (see {@link UserMessagingPlatform}): only its dismiss listener. */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
