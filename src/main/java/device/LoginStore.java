package device;

import android.content.Context;

public class LoginStore {
    /**
     * Logged in when a ProfileID other than "0" is stored in the "pref" file.
     */
    public static boolean isLoggedIn(Context context) {
        return !context.getSharedPreferences("pref", 0).getString("ProfileID", "0").equalsIgnoreCase("0");
    }
}
