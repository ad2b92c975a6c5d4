/*
 * Opens a listed app's URI with a view intent when its row is tapped; if building or starting that
 * intent throws any exception, it opens the app's store URL instead, through the adapter's
 * activity.
 */
package app.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.model.AppInfo;

class AppClickListener implements View.OnClickListener {

    private final AppListAdapter adapter;
    private final AppInfo app;

    AppClickListener(AppListAdapter adapter, AppInfo app) {
        this.adapter = adapter;
        this.app = app;
    }

    @Override
    public void onClick(View view) {
        try {
            adapter.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getUri())));
        } catch (Exception e) {
            // Fall back to the store page when the app URI cannot be opened
            adapter.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getAppStoreUrl())));
        }
    }
}
