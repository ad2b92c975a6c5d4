/*
 * Shows a list of apps loaded from a URL passed in the fragment's arguments. onCreateView reads
 * the URL, adds a footer to the ListView and, only when the network is available, hands a
 * LoadAppInfoTask to a single-thread executor. The task's constructor shows the progress dialog on
 * the creating thread. Its run fetches the response in the background, then posts back to the main
 * looper to dismiss the dialog, parse the JSON into AppInfo items and attach the adapter. The
 * progressDialog field is shared by the task, its posted callback and onDestroyView, which may
 * dismiss it and set it to null first.
 */
package com.ixtera.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.adapter.AppListAdapter;

import app.model.AppInfo;

import com.jalletia.gen.R;

import app.util.ApiClient;
import app.util.AppBundleKeys;
import app.util.JsonParser;
import app.util.NetworkUtils;

public class MoreAppInfoFragment extends Fragment {


    View rootView;
    ListView listView;
    ProgressDialog progressDialog;
    String appPackage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Inflate the layout for this fragment
        rootView= inflater.inflate(R.layout.fragment_more_app_info, container, false);

        Bundle b=getArguments();
        // The value stored under moreAppApiUrlKey is what the task passes to
        // ApiClient.fetchResponse as the address to load.
        appPackage = b.getString(AppBundleKeys.moreAppApiUrlKey);
        listView = (ListView) rootView.findViewById(R.id.listView);

        LayoutInflater layoutInflater = (LayoutInflater)
                getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Added before any adapter is set, which happens later in the posted callback; older
        // ListView versions accept footers only before setAdapter.
        View footerView = layoutInflater.inflate(R.layout.list_footer, null, false);
        listView.addFooterView(footerView);

        // When offline no task runs and no dialog appears, so the list shows only the footer.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            LoadAppInfoTask myTask = new LoadAppInfoTask(b, appPackage);
            // shutdown right after execute still lets the single submitted task finish; the
            // executor just accepts nothing more and its thread ends afterwards.
            ExecutorService myService = Executors.newSingleThreadExecutor();
            myService.execute(myTask);
            myService.shutdown();
        }
        return rootView;
    }

    /**
     * Carries the fetched text and parsed list from the background thread to the main-thread
     * callback through its own fields.
     */
    private class LoadAppInfoTask implements Runnable {

        String result;
        Bundle args;
        String packageName;
        AppListAdapter adapter;
        ArrayList<AppInfo> appInfoList;

        public LoadAppInfoTask(Bundle bundle, String appPackage) {
            args = bundle;
            packageName = appPackage;
            // The constructor runs inside onCreateView on the main thread, so the dialog is
            // visible before the background fetch starts.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        public void run() {
            // Moving to a background thread
            try {
                ApiClient fetcher = new ApiClient();
                result = fetcher.fetchResponse(packageName,"");

            } catch (Exception ex) {
                // On any failure result stays null, and the callback then only dismisses the
                // dialog.
                Log.d("Background Task",ex.toString());
            }

            // Posting to the main looper keeps the dialog and ListView updates on the UI thread.
            @SuppressWarnings("Convert2Lambda") Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // onDestroyView may already have dismissed the dialog and set the field to
                    // null.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // A null or empty response skips parsing, leaving the list unchanged.
                    if (result != null && !result.equalsIgnoreCase("")) {
                        //parse the string data into list
                        appInfoList = JsonParser.parseApps(result, getOuterFragment().getActivity(), args);
                        try {
                            // create the adapter and then set it to the listview
                            if (appInfoList != null) {
                                // A NullPointerException while building or attaching the adapter
                                // is caught below and printed, leaving the list as it was.
                                adapter = new AppListAdapter(getActivity(), appInfoList);
                                //noinspection ConstantConditions
                                getOuterFragment().listView.setAdapter(adapter);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();

                        }

                    }
                }

                // Inside the anonymous Runnable, this refers to the Runnable, so the enclosing
                // fragment is reached through this helper.
                private MoreAppInfoFragment getOuterFragment() {
                    return MoreAppInfoFragment.this;
                }

            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog from outliving the view; clearing the field makes the
        // posted callback skip its own dismiss.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
