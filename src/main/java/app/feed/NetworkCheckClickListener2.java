/*
 * On tap, points the host's shared holder, currentItem and currentPost fields at this row. It then
 * calls onPostLiked if a network is available, or shows the no-internet toast if not.
 */
package app.feed;

import android.view.View;
import android.widget.Toast;

import com.jalletia.gen.R;
import com.jalletia.utils.AppUtils;

import app.model.FeedItem2;
import app.model.Post;

class NetworkCheckClickListener2 implements View.OnClickListener {
    final PostAdapter host;
    final FeedItemHolder holder;
    final FeedItem2 post;
    final Post item;

    NetworkCheckClickListener2(PostAdapter host, FeedItemHolder holder, FeedItem2 post, Post item) {
        this.host = host;
        this.holder = holder;
        this.post = post;
        this.item = item;
    }

    public void onClick(View view) {
        // These fields are set before the network check, so they change even when the tap ends in
        // the toast.
        host.holder = this.holder;
        host.currentItem = this.post;
        host.currentPost = this.item;
        if (AppUtils.isNetworkAvailable(host.activity)) {
            host.onPostLiked();
        } else {
            Toast.makeText(host.activity, host.activity.getResources().getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();
        }
    }
}
