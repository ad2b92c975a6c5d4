/*
 * Offers bottom-sheet actions for one post, which arrives as a serializable argument. Hiding the
 * post, chosen directly or as part of a report, records it in the local PostDao store with sync
 * status "0". The host is then told through FeedListener.removePost to drop it from the feed. A
 * report also builds a JSON body with buildReportJson and posts it on a one-thread executor
 * through ReportTask. The task's main-thread step closes the sheet and shows a confirmation.
 */
package com.jalletia.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import api.ApiClient;
import api.AppHelper;

import callback.FeedListener;

import com.jalletia.gen.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.database.PostDao;

import device.UserAccountStore;

import model.Post;
import model.User;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Bottom sheet offering report, hide or cancel for one post. The host activity must implement
 * FeedListener, or the cast in onCreate throws ClassCastException.
 */
public class HidePostDialogFragment extends BottomSheetDialogFragment {

    String argumentString;
    FeedListener callback;
    Bundle argumentsBundle;
    Post post;
    PostDao postDatabase;

    /**
     * The post is stored under the key "string".
     */
    static HidePostDialogFragment newInstance(Post post) {
        HidePostDialogFragment f = new HidePostDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("string", post);
        f.setArguments(args);
        return f;
    }


    /**
     * The url field depends on the post type: 1 takes the first image URL, 2 the video URL, and 0
     * a fixed text; any other type sends no url key. Any exception, such as a type-1 post with no
     * images, returns the empty string, because reportJson is only set at the end. email_from
     * falls back to a guest address when no user is stored.
     */
    public String buildReportJson(Post selectedPost) {
        String reportJson = "";
        try {
            JSONObject json = new JSONObject();
            json.put("email_to", "reports@appmail.example");
            User user = UserAccountStore.getUser(getActivity());
            json.put("email_from", user == null ? "guest@gmail.com" : "" + user.getEmail());
            json.put("title", "Report");
            json.put("post_id", selectedPost.getPostId());

            String url;
            if (selectedPost.getPostType() == 1) {
                url = "" + selectedPost.getMedia().getImages().get(0).getUrl();
                json.put("url", url);
            } else if (selectedPost.getPostType() == 2) {
                url = "" + selectedPost.getVideo().getUrl();
                json.put("url", url);
            } else if (selectedPost.getPostType() == 0) {
                url = "No image url Its text post";
                json.put("url", url);
            }

            json.put("app_name", getActivity().getResources().getString(R.string.app_name));
            reportJson = "" + json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reportJson;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        argumentString = getArguments().getString("string");
        callback = (FeedListener) getActivity();
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hide_post, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        argumentsBundle = getArguments();
        if (argumentsBundle != null) {
            // The post is read here; every click handler below uses this field.
            post = (Post) argumentsBundle.getSerializable("string");
        }
        TextView report = view.findViewById(R.id.uflag_inappropriate_Textview);
        TextView hidePost = view.findViewById(R.id.uHidePostTextview);
        TextView cancel = view.findViewById(R.id.uCancelTextview);

        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reportJson = buildReportJson(post);
                // The post is hidden locally before the report is sent, so it stays hidden
                // whatever the request returns.
                hidePost(post);
                // The task's constructor shows the progress dialog on this thread before the
                // request starts.
                ReportTask task = new ReportTask(post, reportJson, "https://www.reportsite.example/PostReported.php");
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(task);
                executor.shutdown();
            }
        });

        hidePost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setTitle("Sure to hide this post?");
                // Not cancelable, so only Yes or No can close the confirmation.
                dialog.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On Yes the post is hidden, both dialogs close, and the host then drops
                        // the post from its feed.
                        hidePost(post);
                        dialog.dismiss();
                        requireDialog().dismiss();
                        callback.removePost(post);
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = dialog.create();
                alertDialog.show();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireDialog().dismiss();
            }
        });
    }

    public void showReportSubmittedDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("Report Submitted");
        dialog.setMessage(R.string.report_submitted_msg);
        dialog.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * A post already stored only gets its sync status updated. A new post is inserted with liked
     * and favorite cleared.
     */
    public void hidePost(Post post) {
        postDatabase = new PostDao(getActivity());
        Boolean hasPost = postDatabase.hasPost(post.getPostId());
        postDatabase.release();
        if (hasPost) {
            post.setSyncStatus("0");
            postDatabase.updateStatus(post);
        } else {
            post.setSyncStatus("0");
            post.setFavorite(false);
            post.setLiked(false);
            postDatabase.insertPost(post);
        }
        postDatabase.release();
    }

    /**
     * The main-thread step runs the same way whether the request returned a body or threw: it
     * closes the sheet, shows the confirmation and has the host remove the post.
     */
    public class ReportTask implements Runnable {

        String responseBody, reportJson, reportUrl;
        Post post;

        public ReportTask(Post post, String reportJson, String reportUrl) {
            this.post = post;
            this.reportJson = reportJson;
            this.reportUrl = reportUrl;
            AppHelper.showProgressDialog(getActivity(), "Please wait...");
        }

        @Override
        public void run() {
            try {
                ApiClient connection = new ApiClient();
                responseBody = connection.postJson(reportUrl, reportJson);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppHelper.dismissProgressDialog();
                    requireDialog().dismiss();
                    showReportSubmittedDialog();
                    callback.removePost(post);
                }
            });
        }
    }
}
