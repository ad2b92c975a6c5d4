/*
 * On tap, calls the adapter's listener to navigate to destination 25 with no bundle.
 */
package app.feed;

import android.view.View;

class FollowUsClickListener implements View.OnClickListener {
    final NotificationAdapter adapter;

    FollowUsClickListener(NotificationAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        adapter.listener.navigateTo(25, null);
    }
}
