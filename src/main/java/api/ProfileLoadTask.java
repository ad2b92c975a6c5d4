/*
 * Fetches a profile from the query URL on whichever thread runs it, then parses the profile on the
 * main thread and merges it into the stored user account. The constructor opens a progress dialog
 * through AppHelper. The posted step always dismisses that dialog, even when the fetch failed or
 * the activity is gone. The name and photo URL are overwritten only when present, while the id and
 * status are always copied.
 */
package api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jalletia.gen.R;

import device.UserAccountStore;
import model.User;
import model.UserProfile;

public class ProfileLoadTask implements Runnable {
    String query;
    Activity activity;
    String result;

    public ProfileLoadTask(Activity activity,String query){
        this.query=query;
        this.activity=activity;
        AppHelper.showProgressDialog(activity, activity.getResources().getString(R.string.pleaseWait));

    }
    @Override
    public void run() {
        try {
            ApiClient servicelocator = new ApiClient();
            String response = servicelocator.get(query);
            result=response;
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("Background Task", ex.toString());
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppHelper.dismissProgressDialog();
                // Checked before the result is used, so a destroyed activity gets no account
                // write.
                if (activity.isDestroyed()) return;
                if (result != null && activity != null) {

                    UserProfile response = JsonParser.parseUser(result,activity);
                    if(response==null) return;
                    User user = UserAccountStore.getUser(activity);
                    // When no user is stored, a new one is created, so the parsed profile becomes
                    // the stored account.
                    if (user==null) user = new User();


                    if (response.getName() != null)
                        user.setName(response.getName());

                    if (response.getPhotoUrl() != null)
                        user.setPhotoUrl(response.getPhotoUrl());

                    user.setId(response.getId());

                    user.setStatus(response.getStatus());

                    UserAccountStore.saveUser(activity, user);


                }
            }
        });
    }
}
