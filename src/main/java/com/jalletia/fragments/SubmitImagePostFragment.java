/*
 * Lets the user pick a photo, preview it with a title field, and upload it as an image post. A
 * gallery pick comes back through pickImageLauncher to loadImage. loadImage finds a file path,
 * either from the media store or by saving the decoded bitmap into it, and tries to make a resized
 * copy with compressImage. It then fills postData with the final path and the bitmap's size. The
 * toolbar post button calls submitPost, which runs ImageUploadTask on a one-off executor; the
 * status code is handled on the main looper, where success clears the form and offers another
 * pick. imagePath and postData are the state shared by these steps.
 */
package com.jalletia.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.jalletia.gen.R;
import com.jalletia.main.AnalyticsApplication;
import com.jalletia.utils.LinedEditText;

import api.AppConstants;
import api.ApiClient;
import api.AppHelper;
import api.ImageResizer;
import api.ProfileConstants;

import callback.FeedListener;

import model.ImagePostData;
import model.ImagePostRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.squareup.okhttp.Response;

/**
 * The host activity must implement FeedListener, because onCreateView casts getActivity() to it,
 * and the fragment must be given arguments, which onCreateView reads without a null check.
 */
public class SubmitImagePostFragment extends Fragment implements View.OnClickListener {

    String postTitle;
    Bundle arguments;
    LinedEditText titleEditText;
    ImageView postImageView;
    /**
     * Made visible only once an image is loaded, while addPhotoTextView shows in the empty state;
     * tapping either one opens the gallery.
     */
    ImageView addPhotoView;
    TextView addPhotoTextView;

    View rootView;
    /**
     * Rebuilt by loadImage for each image shown and set to null by clearForm; it is what
     * ImageUploadTask sends.
     */
    ImagePostData postData;
    FeedListener hostActivity;
    SharedPreferences prefs;
    /**
     * Optional URI string from the arguments; when present, the image is loaded as soon as the
     * view is created.
     */
    String imageUrl = null;
    /**
     * Path of the file to upload. submitPost refuses to send while it is null or empty, and a
     * successful compressImage replaces it with the resized copy's path.
     */
    String imagePath = null;
    /**
     * Kept in a field so the button listeners of showSuccessDialog can dismiss the dialog that
     * holds them.
     */
    Dialog dialog = null;
    TextView postButton;
    int requestCode = 887;

    /**
     * Registered as a field initializer, because the Activity Result API requires registration
     * before the fragment reaches the STARTED state.
     */
    ActivityResultLauncher<Intent> pickImageLauncher = registerForActivityResult(

            new ActivityResultContracts.StartActivityForResult(),

            new ActivityResultCallback<ActivityResult>() {

                @Override

                public void onActivityResult(ActivityResult result) {

                    int resultCode = result.getResultCode();

                    getActivity();

                    // A cancelled pick or a result without an Intent is ignored silently; only a
                    // returned Intent with no data URI is reported to the user.
                    if (resultCode == Activity.RESULT_OK) {

                        Intent intent = result.getData();

                        if (intent != null) {

                            Uri selectedImageUri = intent.getData();

                            if (selectedImageUri == null) {

                                Toast.makeText(

                                        getActivity(),

                                        "File not found",

                                        Toast.LENGTH_LONG

                                ).show();

                                return;

                            }

                            loadImage(selectedImageUri);
                        }
                    }
                }
            }
    );

    /**
     * Reads the DATA column of the first row for the URI. Any failure turns into null: a null
     * cursor, a provider without that column, or an empty result. A null result makes loadImage
     * fall back to reading the stream. The cursor is closed on every path.
     */
    private String getRealPathFromUri(Context context, Uri uri) {

        Cursor cursor = null;

        try {

            String[] proj = {
                    MediaStore.Images.Media.DATA
            };

            cursor = context.getContentResolver().query(
                    uri,
                    proj,
                    null,
                    null,
                    null
            );

            int column_index =
                    cursor.getColumnIndexOrThrow(
                            MediaStore.Images.Media.DATA
                    );

            // The result of moveToFirst is not checked; on an empty cursor getString throws, and
            // the catch returns null.
            cursor.moveToFirst();

            return cursor.getString(column_index);

        } catch (Exception e) {

            Log.e(
                    "tag",
                    "getRealPathFromURI Exception : " + e.toString()
            );

            return null;

        } finally {

            if (cursor != null) {

                cursor.close();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Needed so that onCreateOptionsMenu is called and the post action can be added.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The post action is added only when currentScreen equals 11. Otherwise postButton stays
        // null, which is why onOptionsItemSelected checks it.
        if (AppConstants.currentScreen == 11) {

            inflater.inflate(R.menu.post_feed_menu, menu);

            MenuItem itemMenu = menu.findItem(R.id.uPostFeed);

            // The post item uses a custom action view, so its click is wired on the inner text
            // view rather than through onOptionsItemSelected.
            RelativeLayout rootView = (RelativeLayout) itemMenu.getActionView();

            postButton = rootView.findViewById(R.id.text_view_post);

            postButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    submitPost();

                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.submit_image_post, container, false);

        hostActivity = (FeedListener) getActivity();

        hostActivity.setToolbarTitle(getActivity().getResources().getString(R.string.post));

        arguments = getArguments();

        prefs = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);

        postTitle = arguments.getString("POST_Title");

        imageUrl = arguments.getString("POST_IMAGE_URL");

        postImageView = rootView.findViewById(R.id.uPostImage);

        titleEditText = rootView.findViewById(R.id.uTitleEditText);

        addPhotoView = rootView.findViewById(R.id.uAddPhoto);

        addPhotoTextView = rootView.findViewById(R.id.uAddPhotoTextView);

        addPhotoView.setOnClickListener(this);

        addPhotoTextView.setOnClickListener(this);

        // A URI passed in the arguments is loaded at once, so the screen opens with the photo
        // already shown.
        if (imageUrl != null) {

            loadImage(Uri.parse(imageUrl));
        }

        // ADJUST_PAN shifts the window so the focused title field stays above the keyboard,
        // instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(

                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN

        );

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Only the home button is handled, yet every item returns true and counts as consumed. The
        // post button is hidden before loadFragment(13, null) switches screens.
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

                "PostImage"

        );
    }

    public void openGallery() {

        // ACTION_PICK on the external images collection, wrapped in a chooser; the result arrives
        // in pickImageLauncher's callback.
        Intent intent = new Intent("android.intent.action.PICK", android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        pickImageLauncher.launch(Intent.createChooser(
                        intent,
                        "Select Photo"
                )
        );
    }

    /**
     * Reverses the visibility swap at the end of loadImage and drops the posted image.
     */
    public void clearForm() {

        postImageView.setImageBitmap(null);

        titleEditText.setText("");

        // With imagePath null, submitPost refuses to upload until a new image is loaded.
        imagePath = null;

        postData = null;

        addPhotoView.setVisibility(View.GONE);

        addPhotoTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Shown after a successful upload. Yes opens the gallery again for another post, and No leaves
     * with loadFragment(13, null). Both buttons dismiss through the field, which holds this same
     * dialog.
     */
    public void showSuccessDialog() {

        dialog = new AlertDialog.Builder(getActivity())

                .setMessage(getActivity().getResources().getString(R.string.submitedImageMsg))

                .setCancelable(true)

                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        openGallery();

                        SubmitImagePostFragment.this.dialog.dismiss();
                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        hostActivity.loadFragment(13, null);

                        SubmitImagePostFragment.this.dialog.dismiss();
                    }
                })

                .create();

        dialog.show();
    }

    /**
     * With no direct file path, the URI is opened as a stream and decoded. That bitmap is saved
     * into the media store to get a path, and compressImage is tried on that path. With a path,
     * the file must exist, and compressImage is tried before a plain full-size decode. Each early
     * return leaves the preview and postData of an earlier image unchanged.
     */
    public void loadImage(Uri imageUri) {

        Bitmap bitmap = null;

        try {

            imagePath = getRealPathFromUri(getActivity(), imageUri);

        } catch (Exception e) {

            imagePath = null;

            e.printStackTrace();
        }

        if (imagePath == null) {

            InputStream in;

            try {

                in = getActivity()
                        .getContentResolver()
                        .openInputStream(imageUri);

            } catch (FileNotFoundException e) {

                e.printStackTrace();

                Toast.makeText(

                        getActivity(),

                        "File not found",

                        Toast.LENGTH_LONG

                ).show();

                return;
            }

            try {

                // decodeStream gives null for data it cannot decode.
                bitmap = BitmapFactory.decodeStream(in);

                if (imagePath == null) {

                    // No file path for this URI: save the image to the media store to obtain one
                    Uri tempUri = saveToMediaStore(
                            getActivity(),
                            bitmap
                    );

                    // Null when the media store insert fails, so there is no path to upload.
                    if (tempUri == null) {

                        return;
                    }

                    // getPathFromUri returns an empty string rather than null when no path is
                    // found, and submitPost later rejects an empty path.
                    imagePath = getPathFromUri(tempUri);

                    Bitmap compressedBitmap =
                            compressImage(imagePath);

                    // A successful compressImage has already pointed imagePath at the resized
                    // file; if it returns null, the decoded original is shown instead.
                    if (compressedBitmap != null) {

                        bitmap = compressedBitmap;
                    }
                }

            } catch (OutOfMemoryError e) {

                // An out-of-memory error during decoding leaves bitmap null, so the check below
                // abandons the load.
                e.printStackTrace();

            } finally {

                if (in != null) {

                    try {

                        in.close();

                    } catch (IOException e) {

                        e.printStackTrace();
                    }
                }
            }

        } else {

            File tempFile =
                    new File(imagePath);

            if (!tempFile.exists()) {

                Toast.makeText(

                        getActivity(),

                        "File not found",

                        Toast.LENGTH_LONG

                ).show();

                return;
            }

            // compressImage writes a resized copy into app storage and switches imagePath to it;
            // if it fails, the original file is decoded at full size.
            bitmap = compressImage(imagePath);

            if (bitmap == null) {

                bitmap =
                        BitmapFactory.decodeFile(
                                tempFile.getAbsolutePath()
                        );
            }
        }

        // Nothing could be decoded, so there is no image to show or upload.
        if (bitmap == null) {

            // Clearing imagePath makes submitPost refuse to upload.
            imagePath = null;

            return;
        }

        postImageView.setImageBitmap(bitmap);

        // The dimensions recorded are those of the bitmap shown, which are the resized ones
        // whenever compression succeeded.
        postData = new ImagePostData();

        postData.setImagePath(imagePath);

        postData.setHeight(bitmap.getHeight());

        postData.setWidth(bitmap.getWidth());

        addPhotoView.setVisibility(View.VISIBLE);

        addPhotoTextView.setVisibility(View.GONE);
    }

    /**
     * Needs a loaded image, but the title may be empty. The executor is shut down right after the
     * task is queued, which still lets that task run to completion.
     */
    public void submitPost() {

        if (imagePath == null || imagePath.equalsIgnoreCase("")) {

            Toast.makeText(

                    getActivity(),

                    "" + getResources().getString(R.string.plz_select_photo),

                    Toast.LENGTH_LONG

            ).show();

            return;
        }

        ImageUploadTask backgroundTask =
                new ImageUploadTask(
                        getActivity(),
                        postData
                );

        ExecutorService executor = Executors.newSingleThreadExecutor();

        executor.execute(backgroundTask);

        executor.shutdown();
    }

    /**
     * Created on the main thread, where its constructor shows the progress dialog. run executes on
     * the executor thread and hands the HTTP status back to the main looper. resultCode stays 0 if
     * uploadImage throws, and 0 is handled like any other non-200 reply.
     */
    private class ImageUploadTask implements Runnable {

        Activity activity;

        ImagePostData postData;

        int resultCode;

        public ImageUploadTask(

                Activity activity,

                ImagePostData postData

        ) {

            this.activity = activity;

            this.postData = postData;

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

                resultCode =
                        uploadImage(postData);

            } catch (Exception e) {

                Log.d(
                        "Background Task",
                        e.toString()
                );
            }

            // The Handler on the main looper brings the result back to the UI thread, where views,
            // toasts and dialogs may be touched.
            Handler mainHandler =
                    new Handler(
                            Looper.getMainLooper()
                    );

            mainHandler.post(new Runnable() {

                @Override
                public void run() {

                    int responseCode =
                            resultCode;

                    SubmitImagePostFragment fragment =
                            getFragment();

                    // Once the fragment is detached, getActivity() and getResources() can no
                    // longer be used, so only the progress dialog is closed.
                    if (!fragment.isAdded()) {

                        AppHelper.dismissProgressDialog();

                        return;
                    }

                    // Only HTTP 200 counts as success; a 201 or any other status shows the
                    // try-again toast.
                    if (responseCode ==
                            HttpURLConnection.HTTP_OK) {

                        fragment.clearForm();

                        showSuccessDialog();

                        AppHelper.clearCacheDirectory(

                                getActivity(),

                                "/data/JalleTia/images/"

                        );

                    } else {

                        Toast.makeText(

                                fragment.getActivity(),

                                getResources().getString(
                                        R.string.tryagain
                                ),

                                Toast.LENGTH_LONG

                        ).show();
                    }

                    // The progress dialog is dismissed on both outcomes, after the dialog or toast
                    // is shown.
                    AppHelper.dismissProgressDialog();
                }
            });
        }

        final SubmitImagePostFragment getFragment() {

            return SubmitImagePostFragment.this;
        }
    }

    /**
     * Passes the source path and a new timestamped file path to ImageResizer. On success it also
     * sets the imagePath field, so callers see the resized file's path; on null the field keeps
     * its old value.
     */
    public Bitmap compressImage(String imagePath) {

        File compressedFile =
                createImageFile();

        ImageResizer resizer =
                new ImageResizer();

        Bitmap bitmap =
                resizer.resizeAndRotate(
                        imagePath,
                        compressedFile.getAbsolutePath()
                );

        if (bitmap != null) {

            this.imagePath =
                    compressedFile.getAbsolutePath();
        }

        return bitmap;
    }

    /**
     * insertImage returns the new entry's content URI as a string, or null when the insert fails;
     * the null is passed on so that loadImage stops.
     */
    public Uri saveToMediaStore(

            Context context,

            Bitmap bitmap

    ) {

        ByteArrayOutputStream bytes =
                new ByteArrayOutputStream();

        String path =
                MediaStore.Images.Media.insertImage(

                        context.getContentResolver(),

                        bitmap,

                        "Title",

                        null

                );

        return path == null ? null : Uri.parse(path);
    }

    /**
     * Builds a path only; the file itself is written by ImageResizer. The name is IMG_ plus a
     * timestamp down to milliseconds plus .jpg, placed in getFilesDir().
     */
    public File createImageFile() {

        File storageDir =
                getActivity().getFilesDir();

        if (!storageDir.exists()) {

            storageDir.mkdirs();
        }

        String timestamp =
                new SimpleDateFormat(

                        "yyyyMMdd_HHmmssSSS",

                        Locale.getDefault()

                ).format(new Date());

        String imageFileName =
                "IMG_" +
                        timestamp +
                        ".jpg";

        return new File(

                storageDir.getPath() +
                        File.separator +
                        imageFileName

        );
    }

    @Override
    public void onClick(View v) {

        // The icon and the text both open the gallery.
        switch (v.getId()) {

            case R.id.uAddPhotoTextView:
            case R.id.uAddPhoto:

                openGallery();

                break;
        }
    }

    public String getPathFromUri(Uri uri) {

        String path = "";

        if (uri.toString()
                .contains("file:///")) {

            File filesDir =
                    getActivity().getFilesDir();

            path =
                    uri.toString()
                            .replaceFirst(

                                    "file:///sdcard",

                                    filesDir.getPath()

                            );

        } else {

            Cursor cursor =

                    getActivity()
                            .getContentResolver()
                            .query(

                                    uri,

                                    null,
                                    null,
                                    null,
                                    null

                            );

            // A null cursor, an empty result or a missing DATA column leaves path as the empty
            // string.
            if (cursor != null &&
                    cursor.moveToFirst()) {

                int idx =
                        cursor.getColumnIndex(
                                MediaStore.Images.ImageColumns.DATA
                        );

                if (idx >= 0) {

                    path =
                            cursor.getString(idx);
                }
            }

            if (cursor != null) {

                cursor.close();
            }
        }

        return path;
    }

    /**
     * Runs on the executor thread and reads the title field from there. The profile id falls back
     * to "0" when none is stored. Returns the HTTP status, or 0 if building or sending the request
     * throws.
     */
    public int uploadImage(ImagePostData postData) {

        try {
            ImagePostRequest request = new ImagePostRequest();

            String profileId = prefs.getString("ProfileID", "0");

            request.setProfileId(profileId);

            request.setTitle(titleEditText.getText().toString());

            request.setDescription("");

            request.setImage(postData);

            String uploadUrl = AppHelper.getSecondaryApiUrl(getActivity())
                    + ProfileConstants.uploadImagePath;

            Log.e("image uploaded url", "" + uploadUrl);
            Log.e("image uploaded request", "" + request.toJson());

            ApiClient apiClient = new ApiClient();

            // A blocking network call, which is why it only runs inside ImageUploadTask off the
            // main thread.
            Response response = apiClient.uploadFeedImage(request, uploadUrl);

            Log.e("image uploaded", "" + response.code());

            return response.code();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }
}
