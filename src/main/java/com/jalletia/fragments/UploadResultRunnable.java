/*
 * Reports the result of a video upload run by SubmitVideoFragment.PostVideoTask, given the
 * uploaded URL or null. Null shows an error toast; otherwise a success toast is shown, the title,
 * preview image and stored video URL are cleared, the play icon is swapped for the change icon,
 * and ClearFeedRunnable is queued to show the submitted dialog.
 */
package com.jalletia.fragments;

import android.view.View;
import android.widget.Toast;

import com.jalletia.gen.R;

class UploadResultRunnable implements Runnable {
    final SubmitVideoFragment.PostVideoTask owner;
    final String uploadedUrl;

    UploadResultRunnable(SubmitVideoFragment.PostVideoTask owner, String uploadedUrl) {
        this.owner = owner;
        this.uploadedUrl = uploadedUrl;
    }

    @Override
    public void run() {
        if (null == uploadedUrl) {
            // Length 0 is Toast.LENGTH_SHORT; the success toast below uses 1, LENGTH_LONG.
            Toast.makeText(owner.fragment.e(), "" + owner.fragment.x().getString(R.string.Error_uploading), 0).show();
        } else {
            Toast.makeText(owner.fragment.e(), "" + owner.fragment.x().getString(R.string.your_idea_submited), 1).show();
            owner.fragment.titleEditText.setText("");
            owner.fragment.videoImage.setImageBitmap(null);
            owner.fragment.videoUrl = "";
            owner.fragment.playIcon.setVisibility(View.GONE);
            owner.fragment.changeIcon.setVisibility(View.VISIBLE);
            owner.fragment.e().runOnUiThread(new ClearFeedRunnable(this));
        }
    }
}
