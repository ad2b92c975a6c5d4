/*
 * Binds Follower notification items into rows of two kinds: type 1 about a post, showing a post
 * image, video thumbnail or logo by post type, and type 2 about another user, with a follow
 * prompt. Every row also gets a background by read status and a relative time from timeAgo,
 * comparing the item's createdAt with the current UTC time. Clicks go to the host activity cast to
 * FeedListener: fragment 25 for post rows or the signed-in user's own profile, fragment 16 with a
 * profile bundle otherwise. Follow taps run FollowTask on a one-thread executor, which posts in
 * the background and, on success, asks the activity to refresh its following list.
 */
package app.feed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import model.FeedEntry;
import model.Follower;
import model.FeedResponse;
import model.PostImage;
import model.UserProfile;

import callback.FeedListener;

import com.jalletia.gen.R;
import com.bumptech.glide.Glide;

import api.ApiClient;
import api.AppConstants;
import api.AppHelper;
import api.ProfileConstants;

import device.FollowingStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationAdapter extends ArrayAdapter<Follower> {

    Activity activity;
    ArrayList<Follower> items;
    FeedListener callback;
    /**
     * Holds the last following list read from FollowingStore while binding a type 2 row.
     */
    ArrayList<UserProfile> users;
    /**
     * Assigned in getView for non-null items; openProfile reads it, so it needs a row bound first.
     */
    SharedPreferences prefs;

    /**
     * Cached child views of one row, stored as the row's tag.
     */
    static class NotificationViewHolder {
        ImageView icon;
        ImageView playIcon;
        TextView title, description, followUs;
        RelativeLayout parentLayout;
    }

    public NotificationAdapter(Activity activity, ArrayList<Follower> items) {
        super(activity, R.layout.notification_info_view, items);
        this.activity = activity;
        this.items = items;
    }

    /**
     * Compares the stored profile id (default "0") case-insensitively with the entry's: a match
     * loads fragment 25 with no bundle, anything else loads fragment 16 with the entry's id, name
     * and image.
     */
    public void openProfile(FeedEntry entry) {
        String profileId = prefs.getString("ProfileID", "0");
        if (profileId.equalsIgnoreCase(entry.getProfileId())) {
            callback.loadFragment(25, null);
        } else {
            Bundle b = new Bundle();
            b.putString("PROFILE_ID", entry.getProfileId());
            b.putString("USER_Name", entry.getUserName());
            b.putString("USER_Image", entry.getUserImage());
            callback.loadFragment(16, b);
        }
    }

    /**
     * Splits the millisecond gap into days, hours, minutes and seconds. Example for 7,500,000 ms:
     * 0 days, 7,500,000 / 3,600,000 = 2 hours, 300,000 / 60,000 = 5 minutes, giving "2 hour ago".
     * For 90,000 ms hours is 0 and minutes 1, so "1 minutes ago"; for 30,000 ms it is " Just now";
     * under 1,000 ms it returns an empty string.
     */
    public String timeAgo(Date startDate, Date endDate) {

        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        // Milliseconds in one day: 24 × 60 × 60 × 1000.
        long daysInMilli = 86400000;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = (different % daysInMilli) / 3600000;
        different = different % daysInMilli;

        long elapsedMinutes = (different % 3600000) / 60000;
        different = (different % 3600000) % 60000;

        long elapsedSeconds = ((different % 3600000) % 60000) / 1000;

        String ret = "";
        // elapsedHours comes from a remainder within one day, so at most 23 for a non-negative
        // gap; the branch is taken whenever the gap is under one day.
        if (elapsedDays == 0 && elapsedHours <= 23) {
            if (elapsedHours != 0) {
                ret = elapsedHours + " hour ago";
            } else if (elapsedMinutes != 0) {
                ret = elapsedMinutes + " minutes ago";
            } else if (elapsedMinutes == 0 && elapsedSeconds != 0) {
                ret = " Just now";
            }
        }else{
            // A gap of one day or more passes the Date's toString text to AppHelper.reformatDate
            // with serverDateFormat as the input pattern, once for month-day and once for time.
            String monthDay = AppHelper.reformatDate(AppConstants.serverDateFormat, AppConstants.monthDayFormat, startDate + "");
            String time = AppHelper.reformatDate(AppConstants.serverDateFormat, AppConstants.timeFormat, startDate + "");
            ret = monthDay + " at "+time;
        }

        return ret;
    }

    @Override
    public View getView(int position, View theView, ViewGroup parent) {
        try {
            callback = (FeedListener) activity;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Only a fresh row is inflated; recycled rows reuse the holder in their tag.
        if (theView == null) {
            LayoutInflater li = activity.getLayoutInflater();
            theView = li.inflate(R.layout.notification_info_view, parent, false);
            NotificationViewHolder vh = new NotificationViewHolder();
            vh.parentLayout = (RelativeLayout) theView.findViewById(R.id.uParentLayout);
            vh.icon = (ImageView) theView.findViewById(R.id.imageView_user);
            vh.title = (TextView) theView.findViewById(R.id.uNotifyTitle);
            vh.description = (TextView) theView.findViewById(R.id.uNotifyDesc);
            vh.followUs = (TextView) theView.findViewById(R.id.uFollowUs);
            vh.playIcon = (ImageView) theView.findViewById(R.id.uPlayViewIcon);
            theView.setTag(vh);
        }

        final Follower item = items.get(position);

        if(item != null) {
            prefs = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
            final NotificationViewHolder holder = (NotificationViewHolder) theView.getTag();
            // Any type other than 1 or 2 skips the icon, title and click binding and keeps what
            // the recycled row showed.
            if(item.getType() == 1){
                FeedResponse response = item.getPost();
                // Post types are the strings "1", "2" and "0"; any other value leaves the icon and
                // play icon as the recycled row had them.
                if (response.getPostType().equalsIgnoreCase("1")) {
                    final List<PostImage> images = response.getImages();
                    // Every load targets the same icon, so each later image replaces the one
                    // before it.
                    for (final PostImage image : images) {
                        Glide.with(activity).load(image.getImageUrl()).placeholder(R.drawable.square_logo_blue).into(holder.icon);
                    }
                    holder.playIcon.setVisibility(View.GONE);
                }else if(response.getPostType().equalsIgnoreCase("2")){
                    holder.playIcon.setVisibility(View.VISIBLE);
                    // The thumbnail URL is built from the id that AppHelper extracts from the
                    // post's video URL.
                    String thumbDefaultUrl = "https://img.youtube.com/vi/"+AppHelper.extractYoutubeId(response.getVideoUrl())+"/0.jpg";
                    Glide.with(activity).load(thumbDefaultUrl).placeholder(R.drawable.utube).into(holder.icon);

                }else if(response.getPostType().equalsIgnoreCase("0")){
                    Glide.with(activity).load("").placeholder(R.drawable.logo_feed).into(holder.icon);
                    holder.playIcon.setVisibility(View.GONE);
                }
                holder.title.setText(item.getMessage());
                holder.title.setTextColor(AppHelper.getColorOrWhite(activity, R.color.light_blacks));
                holder.followUs.setVisibility(View.GONE);
                // Post notifications open fragment 25 with no bundle, whoever wrote the post.
                holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callback.loadFragment(25, null);
                    }
                });
                holder.followUs.setVisibility(View.GONE);

            }else if(item.getType() == 2){
                holder.playIcon.setVisibility(View.GONE);

                FeedEntry entry = item.getUser();

                Glide.with(activity).load(entry.getUserImage()).placeholder(R.drawable.user_sample).into(holder.icon);

                String messageToDisplay = activity.getResources().getString(R.string.followingmsg);

                // FROM_HTML_MODE_LEGACY exists from API 24 (N); older versions use the
                // one-argument fromHtml. The user name is bolded before the following message.
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {

                    holder.title.setText(Html.fromHtml("<font color="+"#484848"+"><b>" + entry.getUserName() + "</b> " + messageToDisplay, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    holder.title.setText(Html.fromHtml("<font color="+"#484848"+"><b>" +  entry.getUserName() + "</b> " + messageToDisplay));
                }
                holder.title.setTextColor(AppHelper.getColorOrWhite(activity, R.color.black));
                final String profileId = prefs.getString("ProfileID", "0");
                holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openProfile(entry);
                    }
                });
                // The follow prompt shows only when a stored list exists, the entry's id is not in
                // it (compared ignoring case), and the entry is not the signed-in user. With a
                // null list the prompt keeps whatever visibility the recycled row had.
                Boolean haveInList = false;
                try{
                    users = FollowingStore.getFollowingList(activity);
                    if(users != null) {
                        for (UserProfile u : users) {
                            if (entry.getProfileId().equalsIgnoreCase(u.getProfileId())) {
                                haveInList = true;
                                break;
                            }
                        }
                        if (!haveInList) {
                            if (!profileId.equalsIgnoreCase(entry.getProfileId())) {
                                holder.followUs.setVisibility(View.VISIBLE);
                            } else {
                                holder.followUs.setVisibility(View.GONE);
                            }
                        } else {
                            holder.followUs.setVisibility(View.GONE);
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                holder.followUs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("ProfileId", entry.getProfileId());
                            jsonObject.put("ByProfileId", profileId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Same request shape as unfollow: "Url" is the secondary API base plus the
                        // follow path and "UrlParameters" is the JSON text.
                        Bundle requestBundle = new Bundle();
                        requestBundle.putString("Url", AppHelper.getSecondaryApiUrl(activity) + ProfileConstants.followPath);
                        requestBundle.putString("UrlParameters", jsonObject.toString());
                        FollowTask task = new FollowTask(activity, requestBundle, "follow");
                        // A new executor per tap; shutdown lets the one task finish and then ends
                        // the thread.
                        ExecutorService followExecutor = Executors.newSingleThreadExecutor();
                        followExecutor.execute(task);
                        followExecutor.shutdown();
                    }
                });
            }
            // Read status "0" gets the notify color; any other value gets white.
            if(item.getReadStatus().equalsIgnoreCase("0")){
                AppHelper.setLayoutBackgroundColor(holder.parentLayout, AppHelper.getColorOrWhite(activity, R.color.notify_color));
            }else{
                AppHelper.setLayoutBackgroundColor(holder.parentLayout, AppHelper.getColorOrWhite(activity, R.color.white));
            }
            TimeZone tobeZone = null;
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(AppConstants.isoDateFormat, Locale.ENGLISH);
                Calendar c = Calendar.getInstance();
                tobeZone = TimeZone.getTimeZone("UTC");
                sdf.setTimeZone(tobeZone);
                // The current UTC time is formatted here and parsed back below, so now and the
                // post date pass through the same pattern.
                String currentDate = sdf.format(c.getTime());

                // keep the first 20 characters and three fraction digits of the server timestamp
                String dateString = item.getCreatedAt();
                // Keeps the text after the last dot, cut to its first three characters, or empty
                // if shorter than three. Example: a timestamp whose first 20 characters are kept
                // and whose fraction is "1234567" becomes those 20 characters + "123" + "Z". With
                // no dot, lastIndexOf gives -1 and the whole string is taken.
                String seconds = dateString.substring(dateString.lastIndexOf(".") + 1);
                if ((seconds.length()) >= 3) {
                    seconds = seconds.substring(0, 3);
                } else {
                    seconds = "";
                }
                if (dateString.length() >= 20) {
                    dateString = dateString.substring(0, 20);
                } else {
                    dateString = "";
                }
                String formattedDateStr = dateString + seconds + "Z";
                Date dated = sdf.parse(formattedDateStr);

                // Formatting and reparsing brings the post date to the same precision as now
                // before the two are compared.
                String dateConverted = "" + sdf.format(dated);
                Date postDate = sdf.parse(dateConverted);
                Date now = sdf.parse(currentDate);
                String timeAgo = timeAgo(postDate, now);
                holder.description.setText(timeAgo);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return theView;
    }

    private class FollowTask implements Runnable {
        String response, actionType;
        Bundle params;
        Activity activity;

        public FollowTask(Activity activity, Bundle data, String type) {
            this.activity = activity;
            params = data;
            actionType = type;
            // Shown on the constructing click thread; the posted runnable dismisses it through
            // AppHelper after the request ends.
            AppHelper.showProgressDialog(activity, activity.getResources().getString(R.string.pleaseWait));
        }

        @Override
        public void run() {
            try {
                // A failed request is only logged, and the main-thread step still runs.
                response = new ApiClient().postFromBundle(params);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AppHelper.dismissProgressDialog();
                    // Success is read from ProfileConstants.responseCode, not from response.
                    if (ProfileConstants.responseCode == ProfileConstants.okCode) {
                        // Failure only dismisses the dialog; nothing is shown to the user.
                        callback.refreshFollowingList();
                    }
                }
            });
        }
    }
}
