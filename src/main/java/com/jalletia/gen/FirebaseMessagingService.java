/*
 * Receives Firebase push tokens and data messages and turns them into server registrations, stored
 * notification records and notifications. A new token is saved through PushTokenStore and posted
 * as a form to a registration server, and the outcome is kept in default shared preferences. Data
 * with a non-empty "price" entry is read as XML into the instance fields and a Bundle, which an
 * exact alarm later delivers to NotificationReciever. Other data needs a "Message" entry. It then
 * either updates a policy version or, when addressed to the stored profile, shows a feed-approval
 * or follower notification and records it through NotificationDao.
 */
package com.jalletia.gen;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import model.Follower;
import model.FeedEntry;
import model.FeedResponse;
import model.NotificationPayload;
import model.PostImage;

import app.database.NotificationDao;

import com.jalletia.main.MainActivity;
import com.bumptech.glide.Glide;
import com.google.firebase.messaging.RemoteMessage;

import api.AppHelper;
import api.JsonParser;

import device.NetworkUtils;
import device.PayloadStore;
import device.PolicyHandler;
import device.PushTokenStore;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService
{
    public String name;
    public String email;
    SharedPreferences prefs;
    Map<String, String> params;
    String versionName ;
    String versionCode ;
    String versionCheck;
    /**
     * These fields hold what processXmlPayload reads. Each call overwrites them, so a payload with
     * no data element reuses the previous call's values.
     */
    String message = "";
    String redirectButtonName = "";
    String redirectUrl = "";
    String urlType = "";
    String noActionMessage = "";
    /**
     * Rebuilt by each processXmlPayload call and passed to scheduleNotification as the alarm's
     * extras.
     */
    Bundle extras = null;
    private final String sampleText = "SOME_SAMPLE_TEXT";
    PackageInfo packageInfo;

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        AppHelper.logDebug("token==",s);
        // The token is stored locally before the upload, so a failed upload does not undo the
        // local save.
        PushTokenStore.saveToken(FirebaseMessagingService.this, s);
        registerToken(s);
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    /**
     * Uploads the token to the registration server.
     * @param token
     */

    private void registerToken(String token) {

        // The "sentTokenToServer" flag in default preferences records the result of the latest
        // upload attempt.
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);

        try {
            // The profile name is the part of the email before '@', so "a.b@host" gives "a.b".
            if(email!=null && email.length() >= 1) {
                name = email.substring(0, email.indexOf("@"));

            } else {
                // Without an email, both values are still sent, as empty strings.
                name = "";
                email = "";

            }

            params = new HashMap<String, String>();
            params.put("regId", token);
            params.put("name", name);
            params.put("email", email);
            params.put("appName", getResources().getString(R.string.app_name));

            try {
                postData("https://gcm.push-server.example/register.php", params);
                // Reached only when postData returns, which it does only for a 2xx response.
                sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
            } catch (IOException e) {
                // If an exception happens while uploading the token to server.
                e.printStackTrace();
                // A non-2xx status or a network error leaves the flag false, so the failure is
                // recorded rather than rethrown.
                sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
            }
        } catch(NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles an incoming push message: an XML update payload under "price",
     * otherwise a feed approval or follower event.
     *
     * @param message
     */
    @Override
    public void onMessageReceived(RemoteMessage message)
    {
        super.onMessageReceived(message);

        Log.d("MyGcmListenerService", "From: " + message.getFrom());

        if (message.getData().size() > 0) {
            Log.e("MyGcmListenerService", "Message data payload: " + message.getData());
        }

        if (message.getNotification() != null) {
            Log.e("MyGcmListenerService", "Message Notification Body: " + message.getNotification().getBody());
        }

        // This local map shadows the params field; it holds the message's data entries.
        Map<String,String> params = message.getData();

        // A non-empty "price" entry takes priority, and the rest of the data is then ignored.
        String msg = params.containsKey("price") ? params.get("price").toString() : null;
        if (msg != null && !msg.equalsIgnoreCase("")) {
            processXmlPayload(msg);
        } else {

            msg = params.containsKey("Message") ? params.get("Message").toString() : null;
            // Messages with neither a "price" nor a "Message" entry are dropped without any
            // record.
            if (msg == null || msg.equalsIgnoreCase(""))
                return;
            prefs = this.getSharedPreferences("pref", Context.MODE_PRIVATE);
            try {

                // A missing NotificationEventType, or one that is not an integer, throws into the
                // outer catch, so nothing is stored or shown.
                String notificationType = params.get("NotificationEventType").toString();

                // Event type 100 only updates the policy version. It returns before the profile
                // check and before anything is stored.
                if (Integer.parseInt(notificationType) == 100 ) {
                    String policy_version_code = params.get("policy_version").toString();

                    PolicyHandler.updatePolicyVersion(FirebaseMessagingService.this, policy_version_code);
                    return;
                }
                msg = params.get("Message").toString();


                // The message must target the profile saved under "ProfileID". When none is saved,
                // the default "0" is compared instead.
                if (!(params.get("ToProfileId").toString())
                        .equalsIgnoreCase(prefs.getString("ProfileID", "0"))) {
                    return;
                }

                // This bundle is the record passed to NotificationDao; STATUS starts as "0".
                Bundle bundle = new Bundle();
                bundle.putInt("NOTIFICATION_EVENT_TYPE", Integer.parseInt(notificationType));
                bundle.putString("MESSAGE", msg);
                bundle.putString("STATUS", "0");

                String followedOn = "";
                String followedBy = "";
                Bitmap bitmap = null;
                String feedItem = "";
                String approvedOn = "";
                switch (Integer.parseInt(notificationType)) {
                    case 1:
                        feedItem = params.get("FeedItem").toString();
                        approvedOn = params.get("ApprovedOn").toString();

                        bundle.putString("FEED_ITEM", feedItem);
                        bundle.putString("APPROVED_ON", approvedOn);

                        FeedResponse response = JsonParser.parsePost(feedItem);

                        // The post type chooses the large icon: "1" uses the first post image, "2"
                        // a video thumbnail, "0" a bundled drawable. Any other type shows nothing
                        // but is still stored below.
                        if (response.getType().equalsIgnoreCase("1")) {

                            PostImage p = response.getImages().get(0);
                            // submit().get() blocks this thread until Glide has loaded the bitmap.
                            // A load failure throws into the outer catch, which skips the insert
                            // at the end.
                            bitmap = Glide.with(this)
                                    .asBitmap()
                                    .load(p.getImageUrl())
                                    .submit()
                                    .get();
                            showNotification(bitmap,"Congratulations!", msg);
                        } else if (response.getType().equalsIgnoreCase("2")) {
                            String strYouTubeId = response.getVideoUrl();
                            strYouTubeId = AppHelper.extractYoutubeId(strYouTubeId);
                            // The icon is the thumbnail image for the video id extracted from the
                            // post's video URL.
                            String urlvideo = "https://img.youtube.com/vi/" + strYouTubeId + "/0.jpg";

                            bitmap = Glide.with(this)
                                    .asBitmap()
                                    .load(urlvideo)
                                    .submit()
                                    .get();

                            showNotification(bitmap,"Congratulations", msg);

                        } else if (response.getType().equalsIgnoreCase("0")) {
                            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.congrats);
                            showNotification(bitmap,"Congratulations!", msg);
                        }
                        break;
                    case 2:
                        followedOn = params.get("FollowedOn").toString();
                        followedBy = params.get("FollowedBy").toString();


                        // For follower events, the FEED_ITEM and APPROVED_ON keys carry the
                        // follower JSON and the follow time.
                        bundle.putString("FEED_ITEM", followedBy);
                        bundle.putString("APPROVED_ON", followedOn);

                        try {
                            // ProfileId, Name and ProfileImageUrl must all be present; getString
                            // throws otherwise, and the catch below swallows it.
                            JSONObject objFollower = new JSONObject(followedBy);

                            String followerId = objFollower.getString("ProfileId");
                            String followerName = objFollower.getString("Name");
                            String followerImageUrl = objFollower.getString("ProfileImageUrl");

                            NotificationDao notificationDao = new NotificationDao(this);
                            ArrayList<Follower> notifications = notificationDao.getAllNotifications();

                            // an existing entry for this profile is updated instead of notified again
                            if (notifications.size() > 0) {
                                for (Follower notification : notifications) {
                                    FeedEntry entry = notification.getFeedEntry();
                                    if (entry != null && followerId != null && followerId.equalsIgnoreCase(entry.getProfileId())) {
                                        // Updating an existing follower record releases the DAO
                                        // and returns early, which skips both the notification and
                                        // the insert below.
                                        notificationDao.updateNotification(bundle, notification.getId());
                                        notificationDao.release();
                                        return;
                                    }
                                }
                            }
                            notificationDao.release();
                            bitmap = Glide.with(this)
                                    .asBitmap()
                                    .load(followerImageUrl)
                                    .submit()
                                    .get();

                            showNotification(bitmap, followerName, "has started following you.");

                        } catch (Exception e) {
                            // Errors here are only printed. The switch then breaks and the record
                            // is still inserted even though no notification was shown.
                            e.printStackTrace();
                        }
                        break;

                }

                // This runs for event types 1 and 2 and for any other type. Other types are stored
                // without a notification.
                NotificationDao notificationDao = new NotificationDao(this);
                notificationDao.insertNotification(bundle);
                notificationDao.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Parses an XML update payload and schedules a notification for it.
     */
    public void processXmlPayload(String payload)
    {
        String dataTag = "data";
        String messageTag = "message";
        String versionCheckTag = "versionCheck";
        String versionCodeTag = "versionCode";
        String versionNameTag = "versionName";
        String redirectButtonNameTag = "redirectButtonName";
        String redirectUrlTag = "redirectUrl";
        String urlTypeTag = "urlType";
        String noActionMessageTag = "noActionMesage";

        // XmlParser turns the payload into a DOM. Every tag value below is read from a "data"
        // element.
        XmlParser xml = new XmlParser();
        Document doc;
        try {
            doc = xml.parseXml(new ByteArrayInputStream(payload.getBytes()));
            NodeList nl = doc.getElementsByTagName(dataTag);
            // With several data elements, each one overwrites the fields, so the last element
            // wins.
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                message = xml.getTagValue(e,messageTag);
                versionCode = xml.getTagValue(e,versionCodeTag);
                versionName = xml.getTagValue(e,versionNameTag);
                versionCheck = xml.getTagValue(e,versionCheckTag);
                redirectButtonName = xml.getTagValue(e,redirectButtonNameTag);
                redirectUrl = xml.getTagValue(e,redirectUrlTag);
                urlType = xml.getTagValue(e,urlTypeTag);
                noActionMessage = xml.getTagValue(e,noActionMessageTag);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure returns before anything is scheduled or saved.
            return;
        }

        // The check is case-sensitive. A button name containing "Update" replaces any supplied URL
        // with this package's store listing.
        if(redirectButtonName.contains("Update")){
            redirectUrl = "market://details?id=com.jalletia.gen";
        }

        // These NODE_ keys are what NotificationReciever reads when the alarm fires; NODE_MSG
        // becomes the notification text.
        extras = new Bundle();
        extras.putString("NODE_MSG",message.trim());
        extras.putString("NODE_VERCODE",versionCode);
        extras.putString("NODE_VERNAME",versionName);
        extras.putString("NODE_VERCHK",versionCheck);
        extras.putString("NODE_RedirectBtnName",redirectButtonName);
        extras.putString("NODE_RedirectUrl",redirectUrl);
        extras.putString("NODE_URLType",urlType);
        extras.putString("NODE_NoActionMsg",noActionMessage.trim());

        NotificationPayload payloadData = new NotificationPayload();

        payloadData.setMessage(message.trim());
        payloadData.setVersionCode(versionCode);
        payloadData.setVersionName(versionName);
        payloadData.setVersionCheck(versionCheck);
        payloadData.setRedirectButtonName(redirectButtonName);
        payloadData.setRedirectUrl(redirectUrl);
        payloadData.setUrlType(urlType);
        payloadData.setNoActionMessage(noActionMessage.trim());

        // With a version check, the payload is saved and scheduled only when its versionName
        // differs from the installed one, ignoring case. For example, a payload "2.1" against an
        // installed "2.0" is scheduled, while "2.0" against "2.0" does nothing.
        if (versionCheck.equalsIgnoreCase("true")){
            try {
                packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
                int verCode = packageInfo.versionCode;
                String currentVersionLabel = packageInfo.versionName;
                if(!versionName.equalsIgnoreCase(currentVersionLabel)) {
                    PayloadStore.savePayload(FirebaseMessagingService.this,payloadData);
                    scheduleNotification(extras);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // Without a version check, the notification is scheduled but the payload is not saved
            // through PayloadStore.
            scheduleNotification(extras);
        }
    }
    private static void postData(String requestURL, Map<String, String> postDataParams) throws IOException {
        URL url;
        try {
            url = new URL(requestURL);
        } catch (MalformedURLException e) {
            // A bad URL becomes an IllegalArgumentException, which is not an IOException, so
            // callers that catch only IOException do not handle it.
            throw new IllegalArgumentException("invalid url: " + requestURL);
        }
        StringBuilder bodyBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = postDataParams.entrySet().iterator();
        // constructs the POST body using the parameters
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            // Keys and values are form-encoded, so {"name": "a b"} becomes "name=a+b". A null
            // value is sent as the text "null".
            bodyBuilder.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            // '&' is added only between pairs, so the body has no trailing separator.
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }
        String body = bodyBuilder.toString();
        Log.v("MyGcmListenerService", "Posting to " + url);
        // After URL encoding the body is ASCII, so the byte count matches the length passed to
        // setFixedLengthStreamingMode.
        byte[] bytes = body.getBytes();
        HttpURLConnection conn = null;
        try {
            AppHelper.logDebug("URL", "> " + url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Fixed-length streaming requires exactly bytes.length bytes to be written before the
            // response is read.
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            // post the request
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            // read the response status
            int status = conn.getResponseCode();
            // Any status outside 200–299 is turned into an IOException for the caller.
            if (status < 200 || status >= 300) {
                throw new IOException("Post failed with error code " + status);
            }
        } finally {
            if (conn != null) {
                // The connection is disconnected whether the post succeeded or threw.
                conn.disconnect();
            }
        }
    }

    private void scheduleNotification(Bundle bnd) {
        // Without a network, nothing is scheduled and the payload's extras are dropped.
        if (!NetworkUtils.isNetworkAvailable(this))
            return;
        Bundle bundle = AppHelper.getCurrentDateBundle();
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.set(Calendar.YEAR, bundle.getInt("CurrentYear"));
        // Calendar months start at zero, so the bundle's month is treated as 1-based; a
        // CurrentMonth of 3 becomes Calendar.MARCH.
        calendar.set(Calendar.MONTH, bundle.getInt("CurrentMonth")-1);

        calendar.set(Calendar.DAY_OF_MONTH, bundle.getInt("CurrentDay"));
        // The alarm time is today at 14:09:10 in the default time zone.
        calendar.set(Calendar.HOUR_OF_DAY, 14);
        calendar.set(Calendar.MINUTE, 9);
        calendar.set(Calendar.SECOND, 10);
        // If that time has already passed, the day is moved forward by one. A lenient Calendar
        // rolls day 32 of January into 1 February.
        if(calendar.before(Calendar.getInstance(TimeZone.getDefault())))
            calendar.set(Calendar.DAY_OF_MONTH, bundle.getInt("CurrentDay")+1);

        Intent alarmService = new Intent(FirebaseMessagingService.this, NotificationReciever.class);
        alarmService.putExtras(bnd);
        alarmService.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The request code is fixed, so each new schedule updates this same PendingIntent's extras
        // and replaces the alarm set earlier.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 3321, alarmService, PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        AppHelper.setExactAlarm(alarmManager,calendar.getTimeInMillis(), alarmIntent);
    }

    public void showNotification(Bitmap iconBitMap,String header,String body){
        // Display notification
        if (!NetworkUtils.isNetworkAvailable(this))
            return;
        String GCM_Notification_Id = "GCM_Notification_Id";
        String GCM_Notification = "GCM_Notification";
        // The two-argument getColor exists from API 23 (M) onward; older versions use the
        // deprecated single-argument form.
        int argb = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ?
                getResources().getColor(R.color.colorPrimary, getTheme()) : getResources().getColor(R.color.colorPrimary);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder;
        // From Android O, notifications need a channel. Creating one that already exists leaves it
        // as it is.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(GCM_Notification_Id, GCM_Notification, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext(),notificationChannel.getId());
        } else {
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext());
        }

        notificationBuilder
                .setSmallIcon(R.drawable.notificationlogo)
                .setLargeIcon(iconBitMap)
                .setColor(argb)
                .setContentTitle(header)
                .setAutoCancel(true)
                .setContentText(body);


        Intent pIntent=new Intent(this,MainActivity.class);
        pIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Tapping the notification opens MainActivity with no extras.
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(this, 0, pIntent,PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder.setContentIntent(notifyPendingIntent);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        // Using the truncated current time as the id keeps each notification separate instead of
        // replacing the previous one.
        notificationManager.notify((int)System.currentTimeMillis(), notificationBuilder.build());

    }


}
