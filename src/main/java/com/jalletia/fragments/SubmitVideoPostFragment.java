/*
 * Lets the user post a YouTube link as a video post, with the title prefilled from the video's
 * oEmbed data. onCreateView reads the link and thumbnail from the arguments, shows the thumbnail
 * with Glide, and starts YoutubeTitleFetchTask; its JSON reply fills the title field on the main
 * thread. The toolbar post button calls submitVideo, which builds a VideoPostData with a thumbnail
 * URL derived from the video id and sends it through VideoUploadTask. When a reply arrives, the
 * form is cleared and showConfirmDialog offers to open YouTube. youtubeUrl is the shared state: it
 * is set from the arguments, required by submitVideo and emptied after a post.
 */
package com.jalletia.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalletia.gen.R;
import com.jalletia.main.AnalyticsApplication;
import com.jalletia.utils.LinedEditText;
import com.bumptech.glide.Glide;

import callback.FeedListener;

import api.AppConstants;
import api.ApiClient;
import api.AppHelper;
import api.ProfileConstants;

import model.VideoPostData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement FeedListener, because onCreateView casts getActivity() to it,
 * and arguments must be given, since they are read without a null check.
 */
public class SubmitVideoPostFragment extends Fragment
        implements View.OnClickListener {

    String postTitle;
    Bundle arguments;

    TextView postButton;
    ImageView playVideoView;
    ImageView changeVideoView;
    ImageView videoImageView;
    LinedEditText titleEditText;

    View rootView;
    FeedListener hostActivity;

    String imageUrl;
    String videoId = null;
    String youtubeUrl = null;
    String unusedPath = null;

    Dialog dialog = null;

    SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        // The post action is added only when currentScreen equals 12. Otherwise postButton stays
        // null, which onOptionsItemSelected allows for.
        if (AppConstants.currentScreen == 12) {

            inflater.inflate(R.menu.post_feed_menu, menu);

            MenuItem itemMenu = menu.findItem(R.id.uPostFeed);

            // The post item uses a custom action view, so the click is wired on its inner text
            // view and not through onOptionsItemSelected.
            RelativeLayout rootView =
                    (RelativeLayout) itemMenu.getActionView();

            postButton = rootView.findViewById(R.id.text_view_post);

            postButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    submitVideo();
                }
            });
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(
                R.layout.submit_video_post,
                container,
                false
        );

        hostActivity = (FeedListener) getActivity();

        hostActivity.setToolbarTitle(
                getActivity().getResources().getString(
                        R.string.post
                )
        );

        // Same preference file as prefs below; here it is used only for the YoutubeGuide counter.
        SharedPreferences sharedPref =
                getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);

        arguments = getArguments();

        postTitle =
                arguments.getString("POST_Title");

        youtubeUrl =
                arguments.getString("YOUTUBE_URL");

        imageUrl =
                arguments.getString("POST_IMAGE_URL");

        videoImageView =
                rootView.findViewById(R.id.uVideoImage);

        titleEditText =
                rootView.findViewById(R.id.uTitleEditText);

        playVideoView =
                rootView.findViewById(R.id.uPlayVideoIcon);

        changeVideoView =
                rootView.findViewById(R.id.uChangeVideo);

        prefs =
                getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);

        playVideoView.setOnClickListener(this);

        changeVideoView.setOnClickListener(this);

        // Only a non-empty link shows the play icon, hides the change-video icon and starts the
        // title fetch.
        if (youtubeUrl != null &&
                !youtubeUrl.equalsIgnoreCase("")) {

            playVideoView.setVisibility(View.VISIBLE);

            changeVideoView.setVisibility(View.GONE);

            videoId =
                    AppHelper.extractYoutubeId(youtubeUrl);

            // Glide loads the thumbnail URL from the arguments into the image view asynchronously.
            Glide.with(getActivity())
                    .load(imageUrl)
                    .into(videoImageView);

            YoutubeTitleFetchTask fetchTask =
                    new YoutubeTitleFetchTask(youtubeUrl);

            // A one-off single-thread executor; shutdown still lets the queued fetch run to
            // completion.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(fetchTask);
            executor.shutdown();
        }

        int youtubeGuideCount =
                sharedPref.getInt("YoutubeGuide", 0);

        // Any stored count below 2, for example 0, is raised to 2, so on later openings nothing is
        // written. commit writes synchronously.
        if (youtubeGuideCount < 2) {

            SharedPreferences.Editor editor =
                    sharedPref.edit();

            editor.putInt("YoutubeGuide", 2);

            editor.commit();
        }

        AppHelper.dismissProgressDialog();

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Only the home button is handled, yet every item returns true. The post button, if it was
        // created, is hidden before switching screens.
        if (id == android.R.id.home) {

            if (postButton != null) {

                postButton.setVisibility(View.GONE);
            }

            hostActivity.loadFragment(13, null);
        }

        return true;
    }

    @Override
    public void onResume() {

        super.onResume();

        AnalyticsApplication.trackScreen(
                getActivity(),
                "PostVideo"
        );
    }

    /**
     * Shown after a post succeeds. Yes opens YouTube through openYoutubeApp, and No leaves with
     * loadFragment(13, null); both dismiss through the dialog field.
     */
    public void showConfirmDialog() {

        dialog = new AlertDialog.Builder(getActivity())

                .setMessage(
                        getActivity().getResources().getString(
                                R.string.submitedVideoMsg
                        )
                )

                .setCancelable(true)

                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                openYoutubeApp();

                                SubmitVideoPostFragment.this.dialog.dismiss();
                            }
                        })

                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                hostActivity.loadFragment(13, null);

                                SubmitVideoPostFragment.this.dialog.dismiss();
                            }
                        })

                .create();

        dialog.show();
    }

    /**
     * Uses the launch intent of the first listed package that resolves to an activity. If none is
     * found, it falls back to an ACTION_VIEW of the YouTube website. A failure to start the
     * activity is caught and only logged, so the tap then does nothing visible.
     */
    public void openYoutubeApp() {

        Intent intent = null;

        try {

            String[] urls =
                    new String[]{
                            "com.google.android.youtube"
                    };

            for (String url : urls) {

                Intent launchIntent =
                        getActivity()
                                .getPackageManager()
                                .getLaunchIntentForPackage(url);

                if (launchIntent != null && launchIntent
                        .resolveActivity(
                                getActivity().getPackageManager()
                        ) != null) {

                    intent = launchIntent;

                    break;
                }
            }

            if (intent == null) {

                intent = new Intent(Intent.ACTION_VIEW);

                intent.setData(
                        Uri.parse(
                                "https://www.youtube.com/"
                        )
                );
            }

            startActivity(intent);
        }

        catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Does nothing without a link (none given, or cleared after a post). Extracts the id the same
     * way onCreateView does.
     */
    public void submitVideo() {

        if (youtubeUrl == null || youtubeUrl.equals("")) return;

        String title =
                titleEditText.getText().toString();

        String id =
                AppHelper.extractYoutubeId(youtubeUrl);

        String thumbPath =
                "https://img.youtube.com/vi/"
                        + id
                        + "/0.jpg";

        VideoPostData postData =
                new VideoPostData();

        postData.setTitle(title);

        postData.setThumbnailUrl(thumbPath);

        postData.setVideoUrl(youtubeUrl);

        postData.setDescription("");

        // The profile id falls back to "0" when none is stored.
        postData.setProfileId(

                prefs.getString(
                        "ProfileID",
                        "0"
                )

        );

        String uploadUrl =
                AppHelper.getSecondaryApiUrl(getActivity())
                        + ProfileConstants.uploadVideoPath;

        // The constructor shows the progress dialog on the main thread before the task is queued.
        VideoUploadTask backgroundTask =
                new VideoUploadTask(
                        postData,
                        uploadUrl
                );

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(backgroundTask);
        executor.shutdown();
    }

    /**
     * Fetches the oEmbed JSON for the link on the executor thread, then sets the title field from
     * its title member on the main looper. A null response leaves the field alone, and malformed
     * JSON or a missing title is only logged. When a reply arrives, it replaces whatever title is
     * in the field at that moment.
     */
    public class YoutubeTitleFetchTask
            implements Runnable {

        String youtubeUrl;
        String response;

        YoutubeTitleFetchTask(String url) {

            youtubeUrl = url;
        }

        @Override
        public void run() {

            try {

                new ApiClient();

                response =
                        ApiClient.fetchOembed(
                                youtubeUrl
                        );

            } catch (Exception e) {

                Log.d(
                        "Background Task",
                        e.toString()
                );
            }

            Handler mainHandler =
                    new Handler(
                            Looper.getMainLooper()
                    );

            mainHandler.post(new Runnable() {

                @Override
                public void run() {

                    if (response == null) {

                        return;
                    }

                    try {

                        Log.e(
                                "result",
                                response
                        );

                        JSONObject jsonObject =
                                new JSONObject(response);

                        String title =
                                jsonObject.getString(
                                        "title"
                                );

                        titleEditText.setText(
                                "" + title
                        );

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Posts postData as JSON to uploadUrl off the main thread. A null response, including one left
     * by an exception, shows the error toast; any other reply counts as success.
     */
    public class VideoUploadTask
            implements Runnable {

        VideoPostData postData;
        String uploadUrl;
        String response;

        public VideoUploadTask(
                VideoPostData postData,
                String uploadUrl
        ) {

            this.postData = postData;

            this.uploadUrl = uploadUrl;

            AppHelper.showProgressDialog(

                    getActivity(),

                    getResources().getString(
                            R.string.pleaseWait
                    )

            );
        }

        @Override
        public void run() {

            try {

                ApiClient apiClient =
                        new ApiClient();

                response =
                        apiClient.postJson(

                                uploadUrl,

                                postData.toJson()
                        );
            }

            catch (Exception e) {

                Log.d(
                        "Background Task",
                        e.toString()
                );
            }

            Handler mainHandler =
                    new Handler(
                            Looper.getMainLooper()
                    );

            mainHandler.post(new Runnable() {

                @Override
                public void run() {

                    // The progress dialog is dismissed before the isAdded check, so it closes even
                    // if the fragment is gone.
                    AppHelper.dismissProgressDialog();

                    if (!isAdded()) {

                        return;
                    }

                    // This block already runs on the main thread, so runOnUiThread runs it
                    // straight away.
                    getActivity().runOnUiThread(
                            new Runnable() {

                                @Override
                                public void run() {

                                    String responseData =
                                            response;

                                    SubmitVideoPostFragment fragment =
                                            getFragment();

                                    FragmentActivity activity =
                                            fragment.getActivity();

                                    if (responseData == null) {

                                        Toast.makeText(

                                                activity,

                                                ""
                                                        + getResources().getString(
                                                        R.string.Error_uploading
                                                ),

                                                Toast.LENGTH_SHORT

                                        ).show();

                                        return;
                                    }

                                    Toast.makeText(

                                            activity,

                                            ""
                                                    + getResources().getString(
                                                    R.string.your_idea_submited
                                            ),

                                            Toast.LENGTH_LONG

                                    ).show();

                                    // Clears the form and empties youtubeUrl, so tapping post
                                    // again does nothing until youtubeUrl is set again.
                                    titleEditText.setText("");

                                    videoImageView.setImageBitmap(null);

                                    youtubeUrl = "";

                                    playVideoView.setVisibility(View.GONE);

                                    changeVideoView.setVisibility(View.VISIBLE);

                                    // The confirm dialog is opened only after the form has been
                                    // reset.
                                    getActivity().runOnUiThread(
                                            new Runnable() {

                                                @Override
                                                public void run() {

                                                    showConfirmDialog();
                                                }
                                            }
                                    );
                                }
                            }
                    );
                }
            });
        }

        final SubmitVideoPostFragment getFragment() {

            return SubmitVideoPostFragment.this;
        }
    }

    @Override
    public void onClick(View v) {

        // The play icon opens the current link through AppHelper, and the change icon calls
        // openYoutubeApp.
        switch (v.getId()) {

            case R.id.uPlayVideoIcon:

                AppHelper.openYoutubeUrl(
                        getActivity(),
                        youtubeUrl
                );

                break;

            case R.id.uChangeVideo:

                openYoutubeApp();

                break;
        }
    }
}
