/*
 * Binds a list of UserProfile rows into the following/follower dialog row layout and lets the
 * signed-in user unfollow people from it. Row views are recycled through a view holder kept in
 * each row's tag. Tapping a name or image asks the host activity, cast to FeedListener, to load
 * fragment 16 with that user's id, name and image. When the list type is "Following", the unfollow
 * button builds a JSON body and runs UnfollowTask on a one-thread executor. The task posts off the
 * main thread, then on the main thread removes the user from the stored list and this adapter's
 * list and asks the activity to refresh.
 */
package app.feed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import model.UserProfile;

import callback.FeedListener;

import com.jalletia.gen.R;
import com.bumptech.glide.Glide;

import api.ApiClient;
import api.AppHelper;
import api.ProfileConstants;

import device.FollowingStore;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowerAdapter extends ArrayAdapter<UserProfile> {

    Activity activity;
    ArrayList<UserProfile> users;
    /**
     * Compared case-insensitively with "Following"; any other value hides the follow button on
     * every row.
     */
    String listType;
    SharedPreferences preferences;
    /**
     * Read from the "pref" preferences under "ProfileID" only when a row is first inflated, so it
     * stays empty until the first inflation.
     */
    String profileId = "";
    /**
     * Shared by all tasks: each new UnfollowTask replaces it, so the main-thread step dismisses
     * whichever dialog was created last.
     */
    ProgressDialog progressDialog;
    Bundle requestBundle;
    /**
     * Reassigned on every getView by casting the activity; if the cast throws, the previous value
     * (initially null) is kept.
     */
    FeedListener callback;

    /**
     * Caches a row's child views and is stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    static class UserViewHolder {
        ImageView icon;
        TextView title;
        TextView description;
        TextView followButton;
        RelativeLayout parentLayout;
        LinearLayout followLayout;
        LinearLayout nameLayout;
    }

    /**
     * The same ArrayList is handed to ArrayAdapter, so removing from users later changes what the
     * adapter shows once notifyDataSetChanged runs.
     */
    public FollowerAdapter(Activity activity, ArrayList<UserProfile> users, String listType) {
        super(activity, R.layout.following_follower_dialog, users);
        this.activity = activity;
        this.users = users;
        this.listType = listType;
    }

    @Override
    public View getView(int position, View theView, ViewGroup parent) {
        try {
            callback = (FeedListener) activity;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Only a fresh row is inflated and given a holder; a recycled row already carries its
        // holder in the tag.
        if (theView == null) {
            LayoutInflater li = activity.getLayoutInflater();
            theView = li.inflate(R.layout.following_follower_dialog, parent, false);
            preferences = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
            profileId = preferences.getString("ProfileID", "");
            UserViewHolder vh = new UserViewHolder();
            vh.parentLayout = (RelativeLayout) theView.findViewById(R.id.uParentLayout);
            vh.icon = (ImageView) theView.findViewById(R.id.uAppIcon);
            vh.title = (TextView) theView.findViewById(R.id.uFollowTitle);
            vh.description = (TextView) theView.findViewById(R.id.uFollowDesc);
            vh.followButton = (TextView) theView.findViewById(R.id.uFollow);
            vh.followLayout = (LinearLayout) theView.findViewById(R.id.uLinerLayoutFollow);
            vh.nameLayout = (LinearLayout) theView.findViewById(R.id.uUserNameLayout);
            theView.setTag(vh);
        }
        final UserProfile user = users.get(position);

        // A null entry returns the row as it was, without rebinding it.
        if (user != null) {
            final UserViewHolder holder = (UserViewHolder) theView.getTag();
            // Any image string containing "null" gets the local placeholder drawable; otherwise
            // Glide loads the URL with a 6000 ms timeout and shows the same placeholder meanwhile.
            if (user.getUserImage().contains("null")) {
                Drawable drawable = AppHelper.getDrawableCompat(activity, R.drawable.fb_placeholder);
                holder.icon.setImageDrawable(drawable);
            } else {
                Glide.with(activity).load(user.getUserImage()).placeholder(R.drawable.fb_placeholder).timeout(6000).into(holder.icon);
            }

            holder.description.setVisibility(View.GONE);
            holder.title.setText(user.getUserName());
            // Because the comparison ignores case, "following" or "FOLLOWING" also show the
            // unfollow button.
            if (listType.equalsIgnoreCase("Following")) {
                holder.followLayout.setVisibility(View.VISIBLE);
                holder.followButton.setText(activity.getResources().getString(R.string.unfollow));
            } else {
                holder.followLayout.setVisibility(View.GONE);
            }
            // Name and icon taps send the same three bundle keys to fragment 16.
            holder.nameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle b = new Bundle();
                    b.putString("PROFILE_ID", user.getProfileId());
                    b.putString("USER_Name", user.getUserName());
                    b.putString("USER_Image", user.getUserImage());
                    callback.loadFragment(16, b);
                }
            });
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle b = new Bundle();
                    b.putString("PROFILE_ID", user.getProfileId());
                    b.putString("USER_Name", user.getUserName());
                    b.putString("USER_Image", user.getUserImage());
                    callback.loadFragment(16, b);
                }
            });
            // The listener is attached on every row, including rows whose follow layout is hidden.
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The "" + prefix turns the id into a string, so a null id is sent as
                        // "null".
                        jsonObject.put("ProfileId", "" + user.getProfileId());
                        jsonObject.put("ByProfileId", profileId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    requestBundle = new Bundle();
                    // ApiClient.postFromBundle reads the target from "Url" (secondary API base
                    // plus the unfollow path) and the JSON text from "UrlParameters".
                    requestBundle.putString("Url", AppHelper.getSecondaryApiUrl(activity) + ProfileConstants.unfollowPath);
                    requestBundle.putString("UrlParameters", "" + jsonObject);
                    // The constructor shows the progress dialog on this click thread before the
                    // task is handed to the executor.
                    UnfollowTask task = new UnfollowTask(activity, requestBundle, user);
                    // A new executor is made per click; shutdown after execute lets the submitted
                    // task finish and then ends its thread.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(task);
                    executor.shutdown();
                }
            });
        }
        return theView;
    }

    private class UnfollowTask implements Runnable {
        String response;
        Bundle params;
        Activity activity;
        UserProfile user;
        public UnfollowTask(Activity activity, Bundle data, UserProfile user) {
            this.activity = activity;
            params = data;
            this.user = user;
            // Runs on the click thread, which is why the dialog can be created and shown here.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        public void run() {
            // A failed request is only logged; response stays null and the main-thread step below
            // still runs.
            try {
                response = new ApiClient().postFromBundle(params);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            // List edits, notifyDataSetChanged and Toast must run on the main thread, so they are
            // posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if(progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Success is decided by ProfileConstants.responseCode being okCode, not by
                    // response.
                    if (ProfileConstants.responseCode == ProfileConstants.okCode) {
                        ArrayList<UserProfile> users = FollowingStore.getFollowingList(activity);
                        if (users != null) {
                            users.remove(user);
                            // Removal relies on UserProfile.equals. The repository list is
                            // saved; nothing is saved when the repository returns null.
                            FollowerAdapter.this.users.remove(user);
                            notifyDataSetChanged();
                            FollowingStore.saveFollowingList(activity, users);
                        }
                        // Called on every success, even when the repository returned no list.
                        callback.refreshProfileFollowing();
                    } else {
                        // When the request threw, response is null and the toast reads "null".
                        Toast.makeText(activity, "" + response, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
