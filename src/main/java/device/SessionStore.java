/*
 * Keeps a UserProfile as hex text under USER_PROFILE_DETAIL in the default preferences; save
 * writes it, getUserProfile reads it and clear removes it. UserAccountStore keeps its User under a
 * different key in the same file, so the two are saved and cleared independently.
 */
package device;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import model.UserProfile;

import com.jalletia.utils.HexSerializer;

import java.io.IOException;

public class SessionStore {

    public static void save(Context context, UserProfile DetailData) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String storedDetailData;
        try {
            // If serialization throws IOException, the write is skipped and the profile stored
            // earlier remains.
            storedDetailData = HexSerializer.serializeToHex(DetailData);
            prefs.edit().putString("USER_PROFILE_DETAIL", storedDetailData).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes only USER_PROFILE_DETAIL. The account info kept by UserAccountStore is unaffected.
     */
    public static void clear(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            prefs.edit().remove("USER_PROFILE_DETAIL").apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static UserProfile getUserProfile(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        UserProfile detail;
        try {
            // A stored object of another class fails this cast with ClassCastException. That case,
            // IOException and ClassNotFoundException all end in the null return.
            detail = (UserProfile) HexSerializer.deserializeFromHex(prefs.getString("USER_PROFILE_DETAIL", null));
            return detail;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return null;
    }
}
