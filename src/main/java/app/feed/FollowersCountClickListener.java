/*
 * Opens the followers list through adapter.callback, but shows a toast instead when the holder's
 * titleView reads exactly "0".
 */
package app.feed;

import android.view.View;
import android.widget.Toast;

/**
 * Opens the followers list unless the count is zero
 */
class FollowersCountClickListener implements View.OnClickListener {
    final PostAdapter adapter;
    final PostCardViewHolder holder;

    FollowersCountClickListener(PostAdapter a, PostCardViewHolder h) {
        this.adapter = a;
        this.holder = h;
    }

    @Override
    public void onClick(View v) {
        // The shown text is compared, so "0" blocks the list while "12" or " 0" opens it.
        if (holder.titleView.getText().toString().equalsIgnoreCase("0")) {
            Toast.makeText(adapter.activity, "No Followers", Toast.LENGTH_SHORT).show();
            return;
        }
        adapter.callback.openUserList("followers");
    }
}
