/*
 * Shows user profiles in rows whose views are cached in a holder, and offers an unfollow control
 * on each row when the list type is Following. A tap on that control reaches RemoveFollowerTask,
 * which posts the request in the background behind a progress dialog. On success it drops the
 * profile from the shown list and from the saved following list, then tells the activity through
 * ActivityCallback. The activity, params, profileId and progressDialog fields are shared with the
 * row listeners and the task.
 */
package app.feed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalletia.gen.R;
import com.jalletia.utils.ApiClient;
import com.jalletia.utils.AppConfig;
import com.jalletia.utils.prefs.FollowingPrefs;

import java.util.ArrayList;

import app.callback.ActivityCallback;
import app.model.UserProfile;
import c.c.a.f_2;
import c.c.a.l;

public class FollowListAdapter extends ArrayAdapter<UserProfile> {
    Activity activity;
    ActivityCallback listener;
    String listType = "";
    /**
     * Signed-in profile id, read from the "pref" preferences under ProfileID only when getView
     * inflates a new row. The unfollow tap sends it as ByProfileId.
     */
    String profileId = "";
    /**
     * Shared by all tasks: each onPreExecute replaces it, and each onPostExecute dismisses
     * whatever it holds at that moment.
     */
    ProgressDialog progressDialog;
    SharedPreferences prefs;
    Bundle params;
    ArrayList<UserProfile> users;

    static class FollowViewHolder {
        ImageView avatar;
        TextView title;
        TextView desc;
        TextView followButton;
        LinearLayout followLayout;
        LinearLayout nameLayout;
        RelativeLayout parentLayout;

        FollowViewHolder() {
        }
    }

    /**
     * Posts the unfollow request for one profile; posts is the row's profile to remove once the
     * request succeeds.
     */
    class RemoveFollowerTask extends AsyncTask<String, Void, String> {
        Activity activity;
        Bundle params;
        UserProfile posts;

        public RemoveFollowerTask(Activity activity, Bundle bundle, UserProfile posts) {
            this.activity = activity;
            this.params = bundle;
            this.posts = posts;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            FollowListAdapter.this.progressDialog = new ProgressDialog(this.activity);
            FollowListAdapter.this.progressDialog.setMessage("Please Wait...");
            FollowListAdapter.this.progressDialog.setCanceledOnTouchOutside(false);
            FollowListAdapter.this.progressDialog.show();
        }

        protected String doInBackground(String... strArr) {
            String str = "";
            try {
                // Any exception is logged and becomes an empty reply, so onPostExecute still runs
                // and still removes the dialog.
                return new ApiClient().postUrlParameters(this.params);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
                return str;
            }
        }

        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            if (FollowListAdapter.this.progressDialog != null && FollowListAdapter.this.progressDialog.isShowing()) {
                FollowListAdapter.this.progressDialog.dismiss();
            }
            // Success depends on the static AppConfig.createdStatus being 200, not on the returned
            // text. Any other value shows the reply text in a short toast (duration 0).
            if (AppConfig.createdStatus == 200) {
                ArrayList followingList = FollowingPrefs.getFollowingList(this.activity);
                // users is the same list given to the ArrayAdapter constructor, so removing from
                // it and notifying redraws the list without this profile.
                FollowListAdapter.this.users.remove(this.posts);
                FollowListAdapter.this.notifyDataSetChanged();
                if (followingList != null) {
                    followingList.remove(this.posts);
                    // The saved following list is replaced with the edited followingList.
                    FollowingPrefs.setFollowingList(this.activity, followingList);
                }
                // This fires on every success, even when no saved list existed.
                FollowListAdapter.this.listener.onUnfollowed();
                return;
            }
            Toast.makeText(this.activity, "" + str, 0).show();
        }
    }

    public FollowListAdapter(Activity activity, ArrayList<UserProfile> arrayList, String str) {
        super(activity, R.layout.following_follower_dialog, arrayList);
        this.activity = activity;
        this.users = arrayList;
        this.listType = str;
    }

    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View rowView;
        try {
            // The cast is retried on every bind. If the activity does not implement
            // ActivityCallback, the exception is printed and listener keeps its earlier value.
            this.listener = (ActivityCallback) this.activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A row is inflated, and its views cached in a FollowViewHolder tag, only when no recycled
        // view is given; otherwise convertView and its tag are reused.
        if (convertView == null) {
            rowView = this.activity.getLayoutInflater().inflate(R.layout.following_follower_dialog, viewGroup, false);
            this.prefs = this.activity.getSharedPreferences("pref", 0);
            this.profileId = this.prefs.getString("ProfileID", "");
            FollowViewHolder followViewHolder = new FollowViewHolder();
            followViewHolder.parentLayout = (RelativeLayout) rowView.findViewById(R.id.uParentLayout);
            followViewHolder.avatar = (ImageView) rowView.findViewById(R.id.uAppIcon);
            followViewHolder.title = (TextView) rowView.findViewById(R.id.uFollowTitle);
            followViewHolder.desc = (TextView) rowView.findViewById(R.id.uFollowDesc);
            followViewHolder.followButton = (TextView) rowView.findViewById(R.id.uFollow);
            followViewHolder.followLayout = (LinearLayout) rowView.findViewById(R.id.uLinerLayoutFollow);
            followViewHolder.nameLayout = (LinearLayout) rowView.findViewById(R.id.uUserNameLayout);
            rowView.setTag(followViewHolder);
        } else {
            rowView = convertView;
        }
        UserProfile posts = (UserProfile) this.users.get(position);
        // A null entry leaves the row unbound, keeping any text and listeners from an earlier use.
        if (posts != null) {
            FollowViewHolder followViewHolder = (FollowViewHolder) rowView.getTag();
            f_2 request = l.a(this.activity).a(posts.getImage());
            request.a_5(R.drawable.fb_placeholder);
            request.a(followViewHolder.avatar);
            followViewHolder.desc.setVisibility(View.GONE);
            followViewHolder.title.setText(posts.getName());
            // Only a list type equal to Following, ignoring case, shows the unfollow control. For
            // example, "following" shows it and "Followers" hides it.
            if (this.listType.equalsIgnoreCase("Following")) {
                followViewHolder.followLayout.setVisibility(View.VISIBLE);
                followViewHolder.followButton.setText(this.activity.getResources().getString(R.string.unfollow));
            } else {
                followViewHolder.followLayout.setVisibility(View.GONE);
            }
            // New listeners are set on each bind, so a recycled row acts on the profile now at
            // this position and not on the one it showed before.
            followViewHolder.nameLayout.setOnClickListener(new ProfileClickListener(this, posts));
            followViewHolder.avatar.setOnClickListener(new ProfileClickListener2(this, posts));
            followViewHolder.followButton.setOnClickListener(new FollowClickListener2(this, posts));
        }
        return rowView;
    }
}
