/*
 * Saves and loads the list of UserProfile entries as hex text under FollowingDataArray. Unlike the
 * other stores, it uses the private preferences file named pref instead of the default
 * preferences, so removing keys from the default file leaves this list in place.
 */
package device;

import android.content.Context;
import android.content.SharedPreferences;

import model.UserProfile;

import com.jalletia.utils.HexSerializer;

import java.io.IOException;
import java.util.ArrayList;

public class FollowingStore {
    public static void saveFollowingList(Context context, ArrayList<UserProfile> followingDataArray) {
        SharedPreferences settings = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        try {
            settings.edit().putString("FollowingDataArray", HexSerializer.serializeToHex(followingDataArray)).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<UserProfile> getFollowingList(Context context) {
        SharedPreferences settings = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        ArrayList<UserProfile> followingDataArray = null;
        try {
            // The cast is unchecked, so element types are not verified here. Any exception leaves
            // the result null.
            followingDataArray = (ArrayList<UserProfile>) HexSerializer.deserializeFromHex(settings.getString("FollowingDataArray", null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return followingDataArray;
    }
}
