/*
 * Turns a JSON array of app records into AppInfo objects for the app list. It keeps a record only
 * if its store name matches the one in the bundle or is "Others", and its title differs from the
 * current app's title. Any malformed input makes it return null rather than a partial list, and a
 * malformed record also posts a toast through runOnUiThread.
 */
package app.util;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.AppInfo;

public class JsonParser {

    public static ArrayList<AppInfo> parseApps(String jsonString, Activity activity, Bundle bundle) {

        ArrayList<AppInfo> apps;
        JSONArray jsonResponse;
        JSONObject jsonObject;

        // Either value is null if the bundle lacks it, and equalsIgnoreCase(null) returns false.
        // So a null store name keeps only "Others" records, and a null title drops no record.
        String playStoreName = bundle.getString(AppBundleKeys.playStoreNameKey);
        String currentAppTitle = bundle.getString(AppBundleKeys.appTitleKey);

        try {
            jsonResponse = new JSONArray(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        apps = new ArrayList<>();
        for (int i = 0; i < jsonResponse.length(); i++) {
            try {
                // Every field is required: getString or getInt throws on a missing key, which
                // discards the whole list, not just that record.
                jsonObject = jsonResponse.getJSONObject(i);
                int id = jsonObject.getInt("Id");
                String title = jsonObject.getString("Title");
                String description = jsonObject.getString("Description");
                String iconUrl = jsonObject.getString("IconUrl");
                String uri = jsonObject.getString("Uri");
                String storeUrl = jsonObject.getString("AppStoreUrl");
                String storeName = jsonObject.getString("AppStoreName");

                // Keep apps for this store (or "Others"), skipping the current app itself
                if ((storeName.equalsIgnoreCase(playStoreName) || storeName.equalsIgnoreCase("Others")) && !title.equalsIgnoreCase(currentAppTitle)) {
                    AppInfo appInfo = new AppInfo();
                    appInfo.setId(id);
                    appInfo.setTitle(title);
                    appInfo.setDescription(description);
                    appInfo.setIconUrl(iconUrl);
                    appInfo.setUri(uri);
                    appInfo.setAppStoreUrl(storeUrl);
                    appInfo.setAppStoreName(storeName);
                    apps.add(appInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.runOnUiThread(new ToastRunnable(activity));
                return null;
            }
        }
        return apps;
    }

}
