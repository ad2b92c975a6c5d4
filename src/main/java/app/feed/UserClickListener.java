/*
 * On tap, forwards this row's notification payload to the adapter's openUserProfile.
 */
package app.feed;

import android.view.View;

import app.model.Payload;

class UserClickListener implements View.OnClickListener {
    final NotificationAdapter adapter;
    final Payload item;

    UserClickListener(NotificationAdapter adapter, Payload item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View view) {
        adapter.openUserProfile(this.item);
    }
}
