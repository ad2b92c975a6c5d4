package api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Posts the profile JSON to key in run(), stores the returned profile id, and finishes the
 * activity with result 101 on success, RESULT_CANCELED otherwise.
 */
public class ProfileSaveTask implements Runnable {
    AlertDialog progressDialog;
    Activity activity;
    String key;
    String profileId;
    Bundle extras;
    public ProfileSaveTask(Activity activity,Bundle extras, String key){
        this.activity=activity;
        this.extras=extras;
        this.key=key;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog = AppHelper.showLoadingDialog(activity);
            }
        });
    }
    /** Posts the profile JSON to key; the server's answer, or null when there is no JSON or the post fails. */
    static String postProfile(Activity activity, String key) {
        try{
            String userJson= AppHelper.buildProfileJson(activity);
            if (userJson!=null) {
                ApiClient nl = new ApiClient();
                String response = nl.postJson(key, userJson);
                return response;
            }

        }catch(Exception e){
            android.util.Log.d("Background Task", e.toString());
        }
        return null;
    }

    /** Stores the id in a non-empty answer as ProfileID; false when there is none. */
    static boolean storeProfileId(Activity activity, String profileId) {
        if (profileId != null && !profileId.equalsIgnoreCase("")) {
            String parsedId = JsonParser.parseProfileId(profileId);
            SharedPreferences.Editor editor = activity.getSharedPreferences("pref", Activity.MODE_PRIVATE).edit();
            editor.putString("ProfileID", parsedId);
            // commit() writes synchronously, so the id is stored before finish().
            editor.commit();
            return true;
        }
        return false;
    }

    @Override
    public void run() {
        profileId = postProfile(activity, key);
        // This is posted even after an exception, so the dialog is always dismissed and the
        // activity always finished.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                // The dialog is dismissed before the destroyed check, so a destroyed activity
                // still has its dialog dismissed.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                if (activity.isDestroyed()) return;
                // A null or empty response takes the failure branch. This includes a null
                // userJson, which skips the post.
                if (storeProfileId(activity, profileId)) {
                    Intent i = new Intent();
                    i.putExtras(extras);
                    activity.setResult(101, i);
                } else {
                    Intent i = new Intent();
                    activity.setResult(Activity.RESULT_CANCELED, i);
                }
                activity.finish();
            }
        });
    }
}
