/*
 * Wraps the User Messaging Platform consent flow in a lazily created singleton that holds one
 * ConsentInformation. requestConsent first refreshes the consent information. If that succeeds, it
 * loads and shows the consent form only when one is needed. The callback receives the FormError
 * from whichever step ended the flow, and null means success. The remaining methods read the
 * stored consent state or open the privacy options form.
 */
package api;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentManager {

    private static ConsentManager instance;
    private final ConsentInformation consentInformation;

    private ConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * Only the Context passed on the first call is used; later calls return that same instance
     * whatever they pass.
     */
    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }
    // Callback interface
    public interface ConsentCallback {
        void onResult(FormError errorResult);
    }
    public void requestConsent(Activity activity, ConsentCallback callback) {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();

        // If the update succeeds, the flow moves on to the form. If it fails, the callback gets
        // that error and no form is shown.
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> showConsentForm(activity, callback),
                formError -> dispatchConsentResult(callback, formError)
        );
    }

    private static void showConsentForm(Activity activity, ConsentCallback callback) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                activity,
                formError -> dispatchFormResult(callback, formError)
        );
    }

    private static void dispatchConsentResult(ConsentCallback callback, FormError error) {
        callback.onResult(error);
    }

    private static void dispatchFormResult(ConsentCallback callback, FormError error) {
        callback.onResult(error);
    }
    /**
     * Reads the privacy-options requirement status, which stays UNKNOWN until a consent info
     * update has completed.
     */
    public boolean isConsentRequired() {
        return consentInformation.getPrivacyOptionsRequirementStatus() ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }
    /**
     * Delegates to UMP, which answers from the consent gathered in this session or an earlier one.
     */
    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }
    public void showPrivacyOptions(Activity activity,
                                   ConsentForm.OnConsentFormDismissedListener callback) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, callback);
    }
}
