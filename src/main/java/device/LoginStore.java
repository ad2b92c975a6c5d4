package device;

import android.content.Context;

public class LoginStore {
    /**
     * Logged in when a ProfileID other than "0" is stored in the "pref" file.
     */
    public static boolean isLoggedIn(Context context) {
        return !context.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("ProfileID", "0").equalsIgnoreCase("0");
    }
}
