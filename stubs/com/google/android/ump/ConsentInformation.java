// Stand-in for UMP consent (not served): ConsentInformation, only the members the app calls.
package com.google.android.ump;

import android.app.Activity;

import standin.StandIn;

/**
 * Stand-in for UMP's ConsentInformation (see {@link UserMessagingPlatform}): consent is not
 * required; privacy options are required only after an update taken with StandIn.privacyOptionsRequired.
 */
public class ConsentInformation {

    public enum PrivacyOptionsRequirementStatus { NOT_REQUIRED, REQUIRED }

    private PrivacyOptionsRequirementStatus privacyOptions = PrivacyOptionsRequirementStatus.NOT_REQUIRED;

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        privacyOptions = StandIn.privacyOptionsRequired ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        StandIn.privacyOptionsRequired = false;
        UserMessagingPlatform.post(onSuccess::onConsentInfoUpdateSuccess);
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return privacyOptions;
    }

    public boolean canRequestAds() {
        return true;
    }
}
