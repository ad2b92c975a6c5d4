/*
 * Runs the app's settings screen: it inflates the layout, reads the "pref" SharedPreferences to
 * decide which rows are shown, and sends every row tap to one onClick dispatcher. The hosting
 * activity must implement FeedListener, which is used for the toolbar title and for switching to
 * other screens by numeric id. A chosen notification time goes from the time picker listener into
 * updateNotificationTime, which formats it, saves it and schedules the daily notification through
 * AppHelper. Closing the account goes from a confirmation dialog to DeleteAccountTask on a
 * background thread, whose success handler clears local account data on the main thread. rootView,
 * prefs and host are assigned in onCreateView, and every handler below relies on them.
 */
package com.jalletia.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jalletia.gen.R;
import com.jalletia.main.AnalyticsApplication;

import callback.FeedListener;

import api.ApiClient;
import api.AppHelper;
import api.ConsentManager;
import api.ProfileConstants;

import device.NetworkUtils;
import device.UserAccountStore;
import device.PushTokenStore;
import device.SessionStore;

import com.google.android.gms.analytics.HitBuilders;

import app.database.AccountDao;
import app.database.NotificationDao;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import com.google.android.ump.FormError;

public class SettingFragments extends Fragment implements View.OnClickListener {
    View rootView;
    FeedListener host;
    SharedPreferences prefs;
    Switch notificationSwitch;
    RelativeLayout notificationTimeLayout,notificationLayout;
    LinearLayout checkUpdateLayout;
    TextView notificationTime, setNotificationTitle, alertTimeSummary, currentVersion, appPermissionsText,notificationHint;
    /**
     * Last chosen or current time, used as the picker's starting value. onCreateView seeds them
     * from AppHelper.getCurrentTime, so the picker opens at the current time even though the label
     * shows the saved preference.
     */
    public int hours, minutes;
    private ConsentManager privacyManager;
    TextView termsAndConditions,privacyPolicy, privacySettings, closeAccount;

    /**
     * Receives the TimePickerDialog result, stores hour and minute in the fields, then hands them
     * to updateNotificationTime for formatting, saving and scheduling.
     */
    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            view.setIs24HourView(Boolean.TRUE);
            hours = hourOfDay;
            minutes = minute;
            updateNotificationTime(hours, minutes);
        }
    };
    /**
     * Callback for the privacy options form; it shows a toast only when the form reports an error,
     * so a null error does nothing.
     */
    private void showMessage(FormError error) {
        if (error != null) {
            Toast.makeText(getActivity(),error.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment gets no options menu callbacks, so onOptionsItemSelected would
        // never see the home button.
        this.setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.settings, container, false);
        prefs = getActivity().getSharedPreferences("pref",Context.MODE_PRIVATE);
        // Throws ClassCastException if the activity does not implement FeedListener; every
        // navigation and title call goes through this reference.
        host = (FeedListener)getActivity();
        host.setToolbarTitle(getResources().getString(R.string.settings));

        notificationTimeLayout = (RelativeLayout)rootView.findViewById(R.id.uNotificationTimeLayout);
        notificationTime = (TextView)rootView.findViewById(R.id.uNotificationTime);
        setNotificationTitle = (TextView)rootView.findViewById(R.id.uSetNotificationTitle);
        alertTimeSummary = (TextView)rootView.findViewById(R.id.uAlertTimeSummary);
        currentVersion = (TextView)rootView.findViewById(R.id.uCurrentVersion);
        checkUpdateLayout = (LinearLayout)rootView.findViewById(R.id.uCheckUpdateLayout);
        //Application permissions
        appPermissionsText = (TextView)rootView.findViewById(R.id.uAppPermissions);
        notificationLayout=(RelativeLayout)rootView.findViewById(R.id.uNotificationLayout);
        notificationHint=(TextView)rootView.findViewById(R.id.notification_textview);
         privacyPolicy = (TextView)rootView.findViewById(R.id.uPrivacyPolicy);
         termsAndConditions = (TextView) rootView.findViewById(R.id.uTermsAndConditions);
         privacySettings = (TextView)rootView.findViewById(R.id.uPrivacySettings);
         closeAccount = (TextView)rootView.findViewById(R.id.uCloseAccount);
         privacyPolicy.setOnClickListener(this);
         termsAndConditions.setOnClickListener(this);
        privacySettings.setOnClickListener(this);
        closeAccount.setOnClickListener(this);
         privacyManager = ConsentManager.getInstance(getActivity().getApplicationContext());
        prefs = getActivity().getSharedPreferences("pref",Context.MODE_PRIVATE);
        // The privacy row changes visibility only when this flag is the string "TRUE". For any
        // other value, including the "FALSE" default, the row keeps the visibility set by the
        // layout.
        String privacySettingFlag = prefs.getString("PRIVACY_SETTINGS_REQUIRED", "FALSE");
       
                if ("TRUE".equals(privacySettingFlag)){
                    if (privacyManager.isConsentRequired()) {
                        privacySettings.setVisibility(View.VISIBLE);
                    }
                    else{
                        privacySettings.setVisibility(View.GONE);
                    }
                }
      
        // A ProfileID missing from prefs reads as "0", which means no logged-in profile, so the
        // notification hint and switch row are hidden.
        if (prefs.getString("ProfileID","0").equalsIgnoreCase("0")){
            notificationHint.setVisibility(View.GONE);
            notificationLayout.setVisibility(View.GONE);
        }

        notificationSwitch = (Switch)rootView.findViewById(R.id.uNotificationSwitch);
        //Activate Notifications
        if (NetworkUtils.isNotificationEnabled(getActivity())){
            notificationSwitch.setChecked(true);
        }else{
            notificationSwitch.setChecked(false);
        }
        //activate Check notification
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NetworkUtils.setNotificationEnabled(getActivity(), isChecked);
            }
        });

        // Shows the saved "HH:mm" string, falling back to "08:00" when nothing has been saved yet.
        notificationTime.setText(prefs.getString("notificationTime","08:00"));

        Bundle bundle = AppHelper.getCurrentTime(); //get current time from app helper
        try {
            // If the package lookup fails, the exception is only printed and the version label
            // keeps its layout text.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            currentVersion.setText(getResources().getString(R.string.currentVersion ) + " " + pInfo.versionName);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // The permissions row is shown and clickable only on Android 6.0 and later, where
        // permissions are granted at runtime; on older versions it is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            appPermissionsText.setOnClickListener(this);
            updatePermissionIcon();
        }
        else{
            appPermissionsText.setVisibility(View.GONE);
        }
        notificationTimeLayout.setOnClickListener(this);

        hours = bundle.getInt("CurrentHours");
        minutes = bundle.getInt("CurrentMinutes");

        checkUpdateLayout.setOnClickListener(this);
        // Close account is offered only when UserAccountStore returns a non-null profile id.
        if (UserAccountStore.getProfileId(getActivity()) == null) {
            closeAccount.setVisibility(View.GONE);
        } else {
            closeAccount.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes to screen 13. Every menu item, home or not, is reported as handled by
        // returning true.
        if (item.getItemId()==android.R.id.home ){
            host.loadFragment(13,null);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Analytics failures are caught and printed so that a tracker problem cannot break
        // resuming the screen.
        try {
            // Set screen name.
            AnalyticsApplication.getDefaultTracker(getActivity()).setScreenName("SettingsFragment");

            // Send a screen view.
            AnalyticsApplication.getDefaultTracker(getActivity()).send(new HitBuilders.ScreenViewBuilder().build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Used on Android 13 and later, where READ_MEDIA_IMAGES takes the place of the storage
     * permission. It returns true only when camera and media images are both granted.
     */
    public boolean hasMediaPermissions() {
        int cameraSelfPermission = ContextCompat.checkSelfPermission(getActivity(), "android.permission.CAMERA");
        int readExternalStorage = ContextCompat.checkSelfPermission(getActivity(), "android.permission.READ_MEDIA_IMAGES");
        return cameraSelfPermission == PackageManager.PERMISSION_GRANTED &&
                readExternalStorage == PackageManager.PERMISSION_GRANTED;
    }

    public void showCloseAccountDialog() {
        UserAccountStore.getProfileId(getActivity());
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( getActivity());

        // set title
        alertDialogBuilder.setTitle("");

        // set dialog message
        alertDialogBuilder
                .setMessage("Do you want to close your account?")
                .setCancelable(false)
                .setPositiveButton(""+getResources().getString(R.string.yes),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {

                        SharedPreferences prefs = getActivity().getSharedPreferences("pref",Context.MODE_PRIVATE);
                        String profileId = prefs.getString("ProfileID","0");
                        // The "0" default means no profile is stored, so no request is made and
                        // only an error is logged.
                        if(!profileId.equalsIgnoreCase("0")) {
                            // The delete URL is the API base followed by
                            // ProfileConstants.deleteMePath and then the profile id, so id "42"
                            // ends the URL with "42".
                            String url = "https://api.sample-host.example/api/v3/" + ProfileConstants.deleteMePath + profileId;
                            DeleteAccountTask task = new DeleteAccountTask(getActivity(), url);
                            // A new single-thread executor runs the task. shutdown() still lets
                            // the submitted task finish and then lets the thread end, so no
                            // executor is left running.
                            ExecutorService executorService = Executors.newSingleThreadExecutor();
                            executorService.execute(task);
                            executorService.shutdown();

                        }
                    else {
                            Log.e("profileId","profileId not found");
                        }
                    }
                })
                .setNegativeButton(""+getResources().getString(R.string.no),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }
    /**
     * Asks for notification permission before the system prompt is shown; only the positive button
     * triggers the real request.
     */
    public void showPermissionDialog(Context context) {
        AlertDialog.Builder dlgAlert;
        dlgAlert = new AlertDialog.Builder(context);
        dlgAlert.setTitle(getString(R.string.app_requried_permission));
        dlgAlert.setMessage(getString(R.string.notification_permission));
        dlgAlert.setPositiveButton(getString(R.string.ask_permission), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                //ask only notification permission
                String[] permissions = {"android.permission.POST_NOTIFICATIONS"};
                // Requests only POST_NOTIFICATIONS with request code 0. The result goes to the
                // activity's permission callback, not to this fragment.
                ActivityCompat.requestPermissions(getActivity(),permissions,0);


            }
        });
        //negative button
        dlgAlert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dlgAlert.show(); //show dialog

    }

    /**
     * Sends the close-account request off the main thread. It must be built on the main thread
     * because its constructor opens the progress dialog, and run() sends every UI change back
     * through a main-looper Handler.
     */
    public class DeleteAccountTask implements Runnable{
        Context context;
        String url;
        String result;

        public DeleteAccountTask(Context context, String url) {
            this.context = context;
            this.url = url;

            AppHelper.showProgressDialog(getActivity(),getResources().getString(R.string.pleaseWait));
        }

        @Override
        public void run() {
            try {
                JSONObject locationData = new JSONObject();
                ApiClient mApiClient = new ApiClient();
                // The request body is an empty JSON object "{}"; the URL alone identifies the
                // profile. A null result is treated as a failed request.
                result = mApiClient.postJson(url, locationData.toString());
                Log.e("url==>", url);
                AppHelper.dismissProgressDialog();
                // On a null result only the retry toast is posted and the method returns early, so
                // no local data is cleared.
                if (result == null) {
                    // a toast needs the main thread
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.tryAgain), Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                }

                Log.e("resultInfo==>", result);
                // Clearing runs on the main thread once any non-null response arrives. It wipes
                // the account table, removes the profile keys from prefs, clears the user, session
                // and push token stores and the notification table, then goes to screen 13.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        AccountDao accountDao = new AccountDao(getActivity());
                        accountDao.deleteAll();
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.remove("ProfileID");
                        editor.remove("LoginUserProfileFeedArray");
                        editor.apply();
                        UserAccountStore.clear(getActivity());
                        SessionStore.clear(getActivity());
                        PushTokenStore.clear(getActivity());
                        NotificationDao notifDb = new NotificationDao(getActivity());
                        notifDb.deleteAll();
                        host.loadFragment(13,null);
                    }
                });


            } catch (Exception ex) {
                // Any exception from the request closes the progress dialog and shows the retry
                // toast. It uses the context passed to the constructor rather than getActivity().
                Log.d("Background Task", ex.toString());
                AppHelper.dismissProgressDialog();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getResources().getString(R.string.tryAgain), Toast.LENGTH_LONG).show();
                    }
                });
            }
            // Reached after a success or an exception, but not after the null-result return.
            if (result != null) {
                Log.e("resultInfo==>", result);
            }



        }
    }


    /**
     * Used before Android 13. It returns true only when camera and READ_EXTERNAL_STORAGE are both
     * granted.
     */
    public boolean hasLegacyPermissions() {
        int cameraSelfPermission = ContextCompat.checkSelfPermission(getActivity(), "android.permission.CAMERA");
        int readExternalStorage = ContextCompat.checkSelfPermission(getActivity(), "android.permission.READ_EXTERNAL_STORAGE");
        return cameraSelfPermission == PackageManager.PERMISSION_GRANTED &&
                readExternalStorage == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Adds the check icon only when the permissions for the running Android version are all
     * granted. It never removes an icon that is already set.
     */
    public void updatePermissionIcon() {
        Boolean isAllPermissionEnable = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            isAllPermissionEnable = hasMediaPermissions();
        } else {
            isAllPermissionEnable = hasLegacyPermissions();
        }
        if(isAllPermissionEnable) {
            appPermissionsText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppHelper.getDrawableCompat(getActivity(),R.drawable.ic_check_circle), null);
        }
    }
    /**
     * Builds the zero-padded "HH:mm" string that is shown, saved and passed to
     * scheduleDailyNotification. For example, 9 and 5 become "09:05", and 14 and 30 become "14:30".
     */
    public void updateNotificationTime(int hours, int minutes){
        SharedPreferences.Editor editor;
        this.hours = hours;
        this.minutes = minutes;
        String strTime;
        //modify text form display
        if (hours > 10 && minutes < 10){
            strTime = this.hours + ":0" + this.minutes;
        }else if(hours < 10 && minutes > 10){
            strTime = "0"+this.hours + ":" + this.minutes;
        }else if(hours < 10 && minutes < 10) {
            strTime = "0" + this.hours + ":0" + this.minutes;
        }else{

            if (hours == 10 && minutes < 10) {
                strTime = this.hours + ":0" + this.minutes;
            }else if (hours < 10 && minutes == 10) {
                strTime = "0" + this.hours + ":" + this.minutes;
            } else {
                strTime = this.hours + ":" + this.minutes;
            }
        }
        notificationTime.setText(strTime);
        //SharePrefernece
        editor = prefs.edit();
        editor.putString("notificationTime",strTime);
        // commit() writes synchronously, so the new time is stored before the notification is
        // scheduled.
        editor.commit();

        // On Android 13 and later the dialog only asks for notification permission. Scheduling
        // below runs right away, whatever the user answers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            if (getActivity().checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED ) {
                showPermissionDialog(getActivity());
            }
        }
        AppHelper.scheduleDailyNotification(getActivity(),strTime);   //call helper
    }

    @Override
    public void onClick(View v) {
        Toast toast;
        // Single dispatcher for every clickable row registered in onCreateView.
        switch(v.getId()){
            case R.id.uPrivacyPolicy:
                host.loadFragment(28, null);
                break;
            case R.id.uTermsAndConditions:
                host.loadFragment(29, null);
                break;
            case R.id.uPrivacySettings:
                 // The consent form is shown on the activity, and any error it reports is shown as
                 // a toast by showMessage.
                 privacyManager.showPrivacyOptions(getActivity(),error -> showMessage(error));
                break;
            case R.id.uCloseAccount:
                showCloseAccountDialog( );
                break;
            /****************** Set notification time **********/
            case R.id.uNotificationTimeLayout:
                // The picker opens in 24-hour mode at the stored hours and minutes, and its result
                // comes back through timeSetListener.
                new TimePickerDialog(getActivity(),  timeSetListener, this.hours, this.minutes, true).show();
                break;

            /****************** Application permissions **********/
            case R.id.uAppPermissions:
                Boolean isAllPermissionEnable = false;
                // The permission pair depends on the Android version, matching hasMediaPermissions
                // or hasLegacyPermissions. Request code 0 is used in both branches.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ) {
                    //Camera and media images
                    isAllPermissionEnable = hasMediaPermissions();

                    if(!isAllPermissionEnable){ //all permission not enable
                        String[] permissions ={"android.permission.CAMERA","android.permission.READ_MEDIA_IMAGES"};
                        ActivityCompat.requestPermissions(getActivity(), permissions, 0);
                    }else{
                        toast = Toast.makeText(getActivity(),getResources().getString(R.string.allPermissonsEnable), Toast.LENGTH_LONG);
                        toast.show();
                     }
                } else {
                    isAllPermissionEnable = hasLegacyPermissions();
                    if(!isAllPermissionEnable){ //all permission not enable
                        String[] permissions ={"android.permission.CAMERA","android.permission.READ_EXTERNAL_STORAGE"};
                        ActivityCompat.requestPermissions(getActivity(), permissions, 0);
                    }else{
                        toast = Toast.makeText(getActivity(),getResources().getString(R.string.allPermissonsEnable), Toast.LENGTH_LONG);
                        toast.show();
                        appPermissionsText.setCompoundDrawablesWithIntrinsicBounds(null, null, AppHelper.getDrawableCompat(getActivity(), R.drawable.ic_check_circle), null);
                    }
                }
                break;

            /***************Check version *****************/
            case R.id.uCheckUpdateLayout:
                // With a network, it opens the Play Store page for this package and the break ends
                // the case. Without one, it falls through to the no-connection toast.
                if (AppHelper.isNetworkAvailable(getActivity())){
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.jalletia.gen"));
                    startActivity(marketIntent);
                    getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    break;
                }
                toast = Toast.makeText(getActivity(), getResources().getString(R.string.noInternetConnection), Toast.LENGTH_LONG);
                toast.show();
                break;
        }
    }


}
