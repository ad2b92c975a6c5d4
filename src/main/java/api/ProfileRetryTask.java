/*
 * Fetches a URL with a timeout on whichever thread runs it, then, on the main thread, parses the
 * response as an ApiConfig and saves it to preferences. Any exception during the fetch shows a
 * long toast with the please-wait text and leaves response null, so nothing is saved.
 */
package api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jalletia.gen.R;

import device.AppPreferences;
import model.ApiConfig;

public class ProfileRetryTask implements Runnable {
    android.app.Activity activity;
    String url;
    String response;
    int timeoutSeconds=30;
    public ProfileRetryTask(android.app.Activity activity, String url){
        this.activity=activity;
        this.url=url;
    }
    @Override
    public void run() {
        try{
            String appversion = AppPreferences.getAppVersionCode(activity);
            // The timeout drops from 30 to 15 seconds once a stored app version code exists.
            if (appversion != null) timeoutSeconds = 15;
            ApiClient servicelocator = new ApiClient();
            response=servicelocator.getWithTimeout(url,timeoutSeconds);
        }catch(Exception e){
            e.printStackTrace();
            activity.runOnUiThread(() -> Toast.makeText(activity,activity.getResources().getString(R.string.pleaseWait),Toast.LENGTH_LONG).show());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A null response or a config that fails to parse ends the step without touching
                // the saved preferences.
                if(response==null) return;
                    ApiConfig resp = JsonParser.parseVersion(response);
                    if(resp==null) return;
                    AppPreferences.saveApiConfig(activity,resp);

            }
        });
    }
}
