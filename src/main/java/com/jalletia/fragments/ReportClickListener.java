/*
 * On click, builds the report JSON for the sheet's post, stores the post's state through
 * savePostState, then sends the report with a new ReportPostTask.
 */
package com.jalletia.fragments;

import android.view.View;

class ReportClickListener implements View.OnClickListener {
    final HidePostSheetFragment fragment;

    ReportClickListener(HidePostSheetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String reportJson = fragment.buildReportJson(fragment.post);
        fragment.savePostState(fragment.post);
        fragment.new ReportPostTask(fragment.post, reportJson).execute("https://report.example/PostReported.php");
    }
}
