package device;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import model.User;

import com.jalletia.utils.HexSerializer;

import java.io.IOException;

public class UserAccountStore {
    /**
     * Stored as hex under USER_ACCOUNT_INFO in the default preferences. apply() writes
     * asynchronously, so an immediate read in another process may miss it.
     */
    public static void saveUser(Context context, User accountInfo) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String storedAccountInfo;
        try {
            storedAccountInfo = HexSerializer.serializeToHex(accountInfo);
            prefs.edit().putString("USER_ACCOUNT_INFO", storedAccountInfo).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears only USER_ACCOUNT_INFO. The profile detail stored by SessionStore is separate and
     * must be cleared on its own.
     */
    public static void clear(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            prefs.edit().remove("USER_ACCOUNT_INFO").apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null on IOException, on a missing class, or when the stored object is not a
     * User.
     */
    public static User getUser(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        User accountInfo;
        try {
            accountInfo = (User) HexSerializer.deserializeFromHex(prefs.getString("USER_ACCOUNT_INFO", null));
            return accountInfo;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The stored user's id, or null when no user is stored.
     */
    public static String getProfileId(Context context) {
        User user = getUser(context);
        return user != null ? user.getUserId() : null;
    }

}
