/*
 * Inflates a list screen with a footer. When a network is available, it runs an AsyncTask that
 * downloads a JSON feed from the URL in the Bundle returned by j(), parses it into AppInfo entries
 * and shows them through AppListAdapter. A progress dialog appears before the download and is
 * dismissed when the result arrives or in aa(). The dialog and the list view are fields shared by
 * the fragment and the inner task, so the task starts only after listView has been assigned.
 */
package app.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.h;

import app.LayoutIds;
import app.ViewIds;

import app.adapter.AppListAdapter;
import app.model.AppInfo;
import app.util.ApiClient;
import app.util.AppBundleKeys;
import app.util.JsonParser;
import app.util.NetworkUtils;

import java.util.ArrayList;

public class AppListFragment extends h {

    View rootView;
    String apiUrl;
    ListView listView;
    ProgressDialog progressDialog;


    @Override

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(LayoutIds.more_app_info_list, container, false);
        final Bundle args = j();
        apiUrl = args.getString(AppBundleKeys.moreAppApiUrlKey);

        listView = (ListView) rootView.findViewById(ViewIds.uAppListInfo);
        LayoutInflater inflaters = (LayoutInflater) e().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflaters.inflate(LayoutIds.footerview, null, false);
        listView.addFooterView(view);
        // Without a connection no task runs, so the list shows only its footer and no dialog
        // appears.
        if (NetworkUtils.isNetworkAvailable(e())) {
            // The bundle is passed to the task because the parser reads the store name and the
            // current app title from it.
            new AppListTask(args).execute(apiUrl);
        }

        return rootView;

    }

    private class AppListTask extends AsyncTask<String, Void, String> {

        ArrayList<AppInfo> apps;
        AppListAdapter adapter;
        Bundle args;

        public AppListTask(Bundle bundle) {
            args = bundle;
        }

        @Override
        protected String doInBackground(String... params) {
            // Starts as an empty string and stays empty if the request throws, and onPostExecute
            // treats that as nothing to show. fetchResponse itself returns null on an IOException,
            // which is handled the same way.
            String response = "";
            try {
                response = new ApiClient().fetchResponse(params[0], "");
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return response;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            progressDialog = new ProgressDialog(e());
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (result != null && !result.equalsIgnoreCase("")) {
                apps = JsonParser.parseApps(result, e(), args);

                try {
                    if (apps != null) {
                        adapter = new AppListAdapter(e(), apps);
                        listView.setAdapter(adapter);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void aa() {
        super.aa();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
