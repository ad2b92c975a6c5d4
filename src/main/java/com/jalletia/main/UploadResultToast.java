/*
 * Runnable, built from a PostQuoteTask and its result string, that closes the activity's
 * writeQuoteDialog if one exists and then shows a toast: a short error toast when the result is
 * null, otherwise a long success toast. Any non-null result, even an empty one, counts as success.
 */
package com.jalletia.main;

import android.app.Activity;
import android.widget.Toast;

import com.jalletia.gen.R;

class UploadResultToast implements Runnable {
    final MainActivity.PostQuoteTask parent;
    final String result;

    UploadResultToast(MainActivity.PostQuoteTask parent, String result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        // The dialog is closed before either toast, so it also closes when the upload failed.
        if (this.parent.mainActivity.writeQuoteDialog != null) {
            this.parent.mainActivity.writeQuoteDialog.dismiss();
        }
        if (this.result == null) {
            // The toast's context is the task's activity field, while the text comes from
            // mainActivity's resources.
            Activity activity = this.parent.activity;
            StringBuilder errorText = new StringBuilder();
            // Appending the empty string first leaves the text equal to the resource string alone.
            errorText.append("");
            errorText.append(this.parent.mainActivity.getResources().getString(R.string.Error_uploading));
            Toast.makeText(activity, errorText.toString(), Toast.LENGTH_SHORT).show();
            return;
        }

        MainActivity.PostQuoteTask aTask = this.parent;
        StringBuilder successText = new StringBuilder();
        successText.append("");
        successText.append(this.parent.mainActivity.getResources().getString(R.string.idea_submitted));
        Toast.makeText(aTask.activity, successText.toString(), Toast.LENGTH_LONG).show();
    }
}
