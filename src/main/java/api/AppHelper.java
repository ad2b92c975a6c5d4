package api;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Configuration;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.jalletia.gen.R;
import com.jalletia.services.NotificationRecieverService;
import com.jalletia.services.WorkManagerHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.database.PostDao;
import device.AppPreferences;
import device.UserAccountStore;
import model.ApiConfig;
import model.Post;
import model.User;

/**
 * Static helpers every screen calls: network test, API hosts, dialogs, permissions, colours,
 * files, dates, alarms and the profile JSON.
 */
public class AppHelper {

    /**
     * Used while no ApiConfig (feedApi.json) is stored yet.
     */
    static final String fallbackApiUrl = "https://api.service.example/api/v3/";

    public static boolean isNetworkAvailable(Context context) {
        return app.util.NetworkUtils.isNetworkAvailable(context);
    }

    /**
     * Read host: the GET value of the stored ApiConfig, ending with "/".
     */
    public static String getApiBaseUrl(Context context) {
        ApiConfig config = AppPreferences.getApiConfig(context);
        return config != null ? config.getGet() : fallbackApiUrl;
    }

    /**
     * Write host: the POST value of the stored ApiConfig, ending with "/".
     */
    public static String getSecondaryApiUrl(Context context) {
        ApiConfig config = AppPreferences.getApiConfig(context);
        return config != null ? config.getPost() : fallbackApiUrl;
    }

    /**
     * The dialog is kept in AppConstants as one shared instance; it may be called from any thread.
     */
    public static void showProgressDialog(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppConstants.progressDialog = new ProgressDialog(activity);
                AppConstants.progressDialog.setMessage(message);
                AppConstants.progressDialog.setCanceledOnTouchOutside(false);
                AppConstants.progressDialog.show();
            }
        });
    }

    public static void dismissProgressDialog() {
        Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                if (AppConstants.progressDialog != null && AppConstants.progressDialog.isShowing()) {
                    AppConstants.progressDialog.dismiss();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismiss.run();
        } else {
            new Handler(Looper.getMainLooper()).post(dismiss);
        }
    }

    public static AlertDialog showLoadingDialog(Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.pleaseWait))
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * READ_MEDIA_IMAGES from Android 13 on, READ_EXTERNAL_STORAGE before, and before Android 10
     * WRITE_EXTERNAL_STORAGE, without which no image is saved into Pictures.
     */
    public static String storagePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES
                : Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public static boolean hasStoragePermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, storagePermission()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Explains, then asks for the storage permission with requestCode, so the result reaches
     * MainActivity.onRequestPermissionsResult under that code.
     */
    public static void showPermissionDialog(final int requestCode, final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.app_requried_permissi));
        builder.setMessage(activity.getString(R.string.external_storage));
        builder.setPositiveButton(activity.getString(R.string.ask_permission), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                ActivityCompat.requestPermissions(activity, new String[]{storagePermission()}, requestCode);
            }
        });
        builder.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    public static Drawable getDrawableCompat(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static int getColorOrWhite(Context context, int resId) {
        return context != null ? ContextCompat.getColor(context, resId) : Color.WHITE;
    }

    public static int getColorOrBlack(Context context, int resId) {
        return context != null ? ContextCompat.getColor(context, resId) : Color.BLACK;
    }

    public static void setLayoutBackgroundColor(View view, int color) {
        view.setBackgroundColor(color);
    }

    /**
     * Deletes the files in relPath under the app files directory, where createImageFile and
     * createTempImageFile put the camera and crop images.
     */
    public static void clearCacheDirectory(Context context, String relPath) {
        File[] files = new File(context.getFilesDir(), relPath).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    static File imageDirectory(Context context) {
        File dir = new File(context.getFilesDir(), "/data/JalleTia/images/");
        dir.mkdirs();
        return dir;
    }

    /**
     * Not created yet: IMG_yyyyMMdd_HHmmssSSS.jpg in the image directory.
     */
    public static File createImageFile(Context context) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.getDefault()).format(new Date());
        return new File(imageDirectory(context), "IMG_" + timeStamp + ".jpg");
    }

    /**
     * A new empty file in the image directory, for the camera to write into.
     */
    public static File createTempImageFile(Context context) throws IOException {
        return File.createTempFile("IMG_", ".jpg", imageDirectory(context));
    }

    /**
     * Saves a JPEG as Pictures/JalleTia/name.jpg. Returns its absolute path, or null when it
     * can't be written.
     */
    public static String saveBitmapToPictures(Bitmap bitmap, String name) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "JalleTia");
        dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens the link in the YouTube app, or else in any app that views it (a browser).
     */
    public static void openYoutubeUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            context.startActivity(new Intent(intent).setPackage("com.google.android.youtube"));
        } catch (ActivityNotFoundException e) {
            context.startActivity(intent);
        }
    }

    /**
     * "https://www.youtube.com/watch?v=ID&t=5" and "https://youtu.be/ID" both give ID.
     */
    public static String extractYoutubeId(String url) {
        String id = url.contains("v=") ? url.substring(url.indexOf("v=") + 2) : url.substring(url.lastIndexOf('/') + 1);
        return id.split("[&?#]")[0];
    }

    /**
     * Returns date unchanged when it doesn't match inFormat.
     */
    public static String reformatDate(String inFormat, String outFormat, String date) {
        try {
            return new SimpleDateFormat(outFormat, Locale.US).format(new SimpleDateFormat(inFormat, Locale.US).parse(date));
        } catch (Exception e) {
            e.printStackTrace();
            return date;
        }
    }

    /**
     * The posts of a fresh feed the user has hidden on this device (PostDao status "0").
     */
    public static ArrayList<Post> filterFavorites(Context context, ArrayList<Post> posts) {
        PostDao postDao = new PostDao(context);
        ArrayList<Integer> hiddenIds = new ArrayList<>();
        for (Post hidden : postDao.getPendingPosts()) {
            hiddenIds.add(hidden.getPostId());
        }
        postDao.release();
        ArrayList<Post> hiddenPosts = new ArrayList<>();
        if (posts != null) {
            for (Post post : posts) {
                if (hiddenIds.contains(post.getPostId())) hiddenPosts.add(post);
            }
        }
        return hiddenPosts;
    }

    /*
     * Profile bodies for profile/{app}/create and profile/{app}/update. Keys: ProfileId, Name,
     * UserName, Email, ProfileImageUrl, AccountType, Tagline. create sends the stored User's
     * Name, UserName, Email, ProfileImageUrl and AccountType; update sends ProfileId and the one
     * changed field (Name or Tagline).
     */
    public static String buildProfileJson(Activity activity) {
        User user = UserAccountStore.getUser(activity);
        if (user == null) return null;
        try {
            return new JSONObject()
                    .put("Name", user.getName())
                    .put("UserName", user.getUserName())
                    .put("Email", user.getEmail())
                    .put("ProfileImageUrl", user.getImageUrl())
                    .put("AccountType", user.getAccountType())
                    .toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * field is ProfileConstants.nameField or taglineField.
     */
    public static String buildProfileJsonWithId(Context context, String value, int field, String profileId) {
        try {
            return new JSONObject()
                    .put("ProfileId", profileId)
                    .put(field == ProfileConstants.nameField ? "Name" : "Tagline", value)
                    .toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bundle getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        Bundle bundle = new Bundle();
        bundle.putInt("CurrentHours", calendar.get(Calendar.HOUR_OF_DAY));
        bundle.putInt("CurrentMinutes", calendar.get(Calendar.MINUTE));
        return bundle;
    }

    /**
     * CurrentMonth is 1-based.
     */
    public static Bundle getCurrentDateBundle() {
        Calendar calendar = Calendar.getInstance();
        Bundle bundle = new Bundle();
        bundle.putInt("CurrentYear", calendar.get(Calendar.YEAR));
        bundle.putInt("CurrentMonth", calendar.get(Calendar.MONTH) + 1);
        bundle.putInt("CurrentDay", calendar.get(Calendar.DAY_OF_MONTH));
        return bundle;
    }

    /**
     * Sets the daily reminder alarm at time ("HH:mm") today, or tomorrow if that has passed. It
     * fires NotificationRecieverService, which shows the reminder and sets the next one.
     */
    public static void scheduleDailyNotification(Context context, String time) {
        String[] parts = time.split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        calendar.set(Calendar.SECOND, 0);
        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        Intent intent = new Intent(context, NotificationRecieverService.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        setExactAlarm(alarmManager, calendar.getTimeInMillis(), alarmIntent);
    }

    /**
     * Daily WorkManagerHandler run, which sets the reminder alarm again (after a reboot too).
     */
    public static void schedulePeriodicWork(Context context) {
        WorkManager workManager;
        try {
            workManager = WorkManager.getInstance(context);
        } catch (IllegalStateException e) {
            // No androidx.startup provider initialises it in this build.
            WorkManager.initialize(context.getApplicationContext(), new Configuration.Builder().build());
            workManager = WorkManager.getInstance(context);
        }
        workManager.enqueueUniquePeriodicWork("DailyNotification", ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(WorkManagerHandler.class, 1, TimeUnit.DAYS).build());
    }

    /**
     * An exact alarm, or an inexact one while exact alarms are not allowed (Android 12+).
     */
    public static void setExactAlarm(AlarmManager alarmManager, long triggerAt, PendingIntent pendingIntent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
        }
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    // CreateQuotes panels and backgrounds

    public static void slideOutLayout(Activity activity, LinearLayout layout) {
        layout.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_out_right));
        layout.setVisibility(View.GONE);
    }

    public static void slideInLayout(Activity activity, LinearLayout layout) {
        layout.setVisibility(View.VISIBLE);
        layout.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));
    }

    public static void setLayoutDrawableBackground(RelativeLayout layout, BitmapDrawable drawable) {
        layout.setBackground(drawable);
    }

    public static void setLayoutGradientBackground(RelativeLayout layout, GradientDrawable drawable) {
        layout.setBackground(drawable);
    }

    public static void setImageShapeBackground(ImageView imageView, ShapeDrawable drawable) {
        imageView.setBackground(drawable);
    }

    public static void setImageBackground(ImageView imageView, GradientDrawable drawable) {
        imageView.setBackground(drawable);
    }

    /**
     * A black overlay whose alpha is the slider value.
     */
    public static void applyAlphaBackground(int alpha, RelativeLayout layout) {
        layout.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
    }

    /**
     * Scales the bitmap by scale, then blurs it with radius (1 to 25).
     */
    public static Bitmap blurBitmap(Context context, Bitmap image, float scale, int radius) {
        Bitmap input = Bitmap.createScaledBitmap(image, Math.round(image.getWidth() * scale),
                Math.round(image.getHeight() * scale), false);
        Bitmap output = Bitmap.createBitmap(input);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation in = Allocation.createFromBitmap(rs, input);
        Allocation out = Allocation.createFromBitmap(rs, output);
        blur.setRadius(radius);
        blur.setInput(in);
        blur.forEach(out);
        out.copyTo(output);
        rs.destroy();
        return output;
    }

    public static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * Creates the server profile of a user who logged in with a post pending (MainActivity
     * .handlePostBundle), and stores the returned ProfileID.
     */
    public static class ProfileCreateTask implements Runnable {
        Activity activity;
        String url;
        String result;

        public ProfileCreateTask(Activity activity, String url) {
            this.activity = activity;
            this.url = url;
        }

        @Override
        public void run() {
            result = ProfileSaveTask.postProfile(activity, url);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ProfileSaveTask.storeProfileId(activity, result);
                }
            });
        }
    }
}
