/*
 * Opens the following list through adapter.callback, except when the holder's subtitleView shows
 * "0", in which case a toast is shown instead.
 */
package app.feed;

import android.view.View;
import android.widget.Toast;

/**
 * Opens the following list unless the count is zero
 */
class FollowingCountClickListener implements View.OnClickListener {
    final PostAdapter adapter;
    final PostCardViewHolder holder;

    FollowingCountClickListener(PostAdapter a, PostCardViewHolder h) {
        this.adapter = a;
        this.holder = h;
    }

    @Override
    public void onClick(View v) {
        // Only the exact text "0" stops the list; "5" or "0 " passes through to openUserList.
        if (holder.subtitleView.getText().toString().equalsIgnoreCase("0")) {
            Toast.makeText(adapter.activity, "No Following", Toast.LENGTH_SHORT).show();
            return;
        }
        adapter.callback.openUserList("following");
    }
}
