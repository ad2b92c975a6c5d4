package api;

import android.app.Activity;
import android.content.Context;

public class ConsentManager {

    private static ConsentManager instance;
    private final q8.c_2 consentInformation;

    private ConsentManager(Context context) {
        consentInformation = q8.f_2.a(context);
    }

    /**
     * Keeps the first context it is given. Later calls return the same instance whatever context
     * they pass.
     */
    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }
    // Callback interface
    public interface ConsentCallback {
        void onResult(q8.e_2 errorResult);
    }
    /**
     * Both outcomes end at callback. The third argument opens the form and forwards its result,
     * and the fourth forwards formError directly.
     */
    public void requestConsent(Activity activity, ConsentCallback callback) {
        q8.d_2 params = new q8.d_2.a_2().a();

        consentInformation.b(
                activity,
                params,
                () -> showConsentForm(activity, callback),
                formError -> dispatchConsentResult(callback, formError)
        );
    }

    private static void showConsentForm(Activity activity, ConsentCallback callback) {
        q8.f_2.b(
                activity,
                formError -> dispatchFormResult(callback, formError)
        );
    }

    private static void dispatchConsentResult(ConsentCallback callback, q8.e_2 error) {
        callback.onResult(error);
    }

    private static void dispatchFormResult(ConsentCallback callback, q8.e_2 error) {
        callback.onResult(error);
    }
    public boolean isConsentRequired() {
        return consentInformation.a() ==
                q8.c_2.c_3.REQUIRED;
    }
    public boolean canRequestAds() {
        return consentInformation.c();
    }
    public void showPrivacyOptions(Activity activity,
                                   q8.b_2.a_2 callback) {
        q8.f_2.c(activity, callback);
    }
}
