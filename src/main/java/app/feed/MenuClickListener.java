/*
 * On tap, passes the tapped view and its post to the host's showPostMenu.
 */
package app.feed;

import android.view.View;

import app.model.Post;

class MenuClickListener implements View.OnClickListener {
    final Post item;
    final PostAdapter host;

    MenuClickListener(PostAdapter host, Post item) {
        this.host = host;
        this.item = item;
    }

    public void onClick(View view) {
        host.showPostMenu(view, this.item);
    }
}
