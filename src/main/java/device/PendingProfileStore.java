/*
 * Reads and removes one pending user in the default preferences, and the two methods share only
 * the PENDING_USER key.
 */
package device;

import android.content.Context;
import android.preference.PreferenceManager;

import model.User;

import com.jalletia.utils.HexSerializer;

/**
 * A user whose sign-in finished but was not yet saved, kept hex-serialized under PENDING_USER.
 */
public class PendingProfileStore {
    public static User getPendingUser(Context context) {
        try {
            // Any exception is printed and turns into a null result, including a cast failure when
            // the stored object is not a User.
            return (User) HexSerializer.deserializeFromHex(PreferenceManager.getDefaultSharedPreferences(context).getString("PENDING_USER", null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void clearPendingUser(Context context) {
        // apply() removes the key asynchronously, and nothing in this class stores it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("PENDING_USER").apply();
    }
}
