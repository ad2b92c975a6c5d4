// Stand-in for Google's User Messaging Platform (consent), which is not served.
package com.google.android.ump;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google's User Messaging Platform (consent), which is not served: no consent
 * service can be reached, and consent is taken as not required. Ads may be requested, privacy
 * options are not required (see {@link ConsentInformation}), and every callback is called on the
 * main looper with no error. The privacy options form is a blank dialog; closing it dismisses the form.
 */
public class UserMessagingPlatform {

    private static ConsentInformation consentInformation;

    public static ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new ConsentInformation();
        }
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        post(() -> listener.onConsentFormDismissed(null));
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        Dialog form = new Dialog(activity);
        form.setOnDismissListener(dialog -> listener.onConsentFormDismissed(null));
        form.show();
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
