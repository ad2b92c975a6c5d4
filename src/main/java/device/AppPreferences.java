/*
 * Stores one ApiConfig in the default SharedPreferences under FEED_API_INFO, as hex text from
 * HexSerializer, and reads it back by casting the deserialized object. getAppVersionCode builds on
 * getApiConfig, so any read failure there also gives a null version.
 */
package device;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import model.ApiConfig;

import com.jalletia.utils.HexSerializer;

import java.io.IOException;

public class AppPreferences {
    public static void saveApiConfig(Context context, ApiConfig apiInfoData) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String storedApiInfo = null;
        try {
            storedApiInfo = HexSerializer.serializeToHex(apiInfoData);
            prefs.edit().putString("FEED_API_INFO", storedApiInfo).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static ApiConfig getApiConfig(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            // An absent key passes null to deserializeFromHex. Each of the three catches prints
            // the exception and falls through to the null return.
            return (ApiConfig) HexSerializer.deserializeFromHex(prefs.getString("FEED_API_INFO", null));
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
     * The version of the stored config, or null when none is stored.
     */
    public static String getAppVersionCode(Context context) {
        ApiConfig config = getApiConfig(context);
        return config != null ? config.getVersion() : null;
    }
}
