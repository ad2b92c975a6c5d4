/*
 * Forwards each tap on the report button to the fragment's sendReport.
 */
package app.screens;

import android.view.View;

class ReportButtonListener implements View.OnClickListener {

    private final ReportBugFragment fragment;

    ReportButtonListener(ReportBugFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.sendReport();
    }
}
