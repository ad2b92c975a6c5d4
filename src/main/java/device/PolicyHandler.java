/*
 * Keeps two independent values in the default preferences: the policy version under whatever key
 * versionKey holds, and a consent flag under CONSENT_ACCEPTED.
 */
package device;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PolicyHandler {
    /**
     * Public and non-final. Changing it at runtime makes earlier stored versions unreachable under
     * the new key.
     */
    public static String versionKey = "SERVER_POLICY_VERSION";


    public static void updatePolicyVersion(Context context, String version) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            // Exceptions during the edit are printed and swallowed, so a failed write leaves the
            // old version in place without the caller knowing.
            prefs.edit().putString(versionKey, version).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isConsentAccepted(Context context) {
        // Defaults to false, so consent counts as not given until setConsentAccepted(true) is
        // called.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("CONSENT_ACCEPTED", false);
    }

    public static void setConsentAccepted(Context context, boolean accepted) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("CONSENT_ACCEPTED", accepted).apply();
    }

}
