/*
 * Picks a gallery photo, previews it, takes a title and uploads both as a feed post. A picked Uri
 * goes through loadImage, which turns it into a file path (copying stream-only content into
 * MediaStore first), resizes it into a timestamped copy under external storage and records path
 * and size in an ImageInfo. The menu post button calls submitPost, which needs a non-empty
 * imagePath and starts PostSubmitTask. Its background step calls uploadPost, and its UI step
 * clears the form and shows a dialog whose buttons either pick another photo or call displayView
 * with 13.
 */
package com.jalletia.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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

import androidx.fragment.app.h;

import com.jalletia.gen.R;
import com.jalletia.main.AnalyticsApplication;
import com.jalletia.utils.ApiClient;
import com.jalletia.utils.AppConfig;
import com.jalletia.utils.AppGlobals;
import com.jalletia.utils.AppUtils;
import com.jalletia.utils.ImageResizer;
import com.jalletia.utils.LinedEditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.core.model.ImageInfo;
import app.core.model.PostData;
import app.core.ui.ActivityCallback;

public class PostImageFragment extends h implements View.OnClickListener {

    LinedEditText titleEditText;
    ImageView postImage, addPhotoIcon;
    TextView postMenuButton, addPhotoText;
    View rootView;
    Bundle arguments;
    String imageUrl = null;
    /**
     * Path of the image to upload: loadImage sets it, compressImage moves it to the resized copy,
     * and clearForm or a failed load resets it to null. submitPost treats null or empty as no
     * photo.
     */
    String imagePath = null;
    /**
     * Upload metadata (path, width, height) built by loadImage and handed to PostSubmitTask; it is
     * null until a photo loads and again after clearForm.
     */
    ImageInfo postData;
    String postTitle;
    SharedPreferences preferences;
    ActivityCallback activity;
    /**
     * The success dialog, kept so PickPhotoDialogListener and ExitPostListener can dismiss it.
     */
    Dialog dialog = null;
    // Request code for the photo picker
    int requestCode = 887;

    /**
     * Runs on PostSubmitTask's background thread. It builds a PostData from the stored ProfileID
     * (default "0"), the title text at that moment, an empty description and the given ImageInfo,
     * then posts it to the secondary API URL plus AppConfig.uploadImagePath. It returns the
     * response status code, or 0 after any exception.
     */
    public int uploadPost(ImageInfo imageInfo) {
        try {

            PostData postData = new PostData();
            postData.setProfileId(preferences.getString("ProfileID", "0"));
            postData.setTitle(titleEditText.getText().toString());
            postData.setDescription("");
            postData.setImage(imageInfo);

            String path = AppUtils.getSecondaryApiUrl((Context) e()) + AppConfig.uploadImagePath;

            ApiClient apiClient = new ApiClient();
            return apiClient.uploadFeedImage(postData, path).getStatusCode();
        } catch (Exception e) {
            e.printStackTrace();
            dialog.dismiss();
        }
        return 0;
    }

    /**
     * Inserts the bitmap into MediaStore's image collection with the title "Title" and returns its
     * content Uri, or null when the insert returns no path; loadImage uses this to give
     * stream-only content an entry it can resolve to a file.
     */
    public Uri saveBitmapToUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    @SuppressWarnings("deprecation")
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.a(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.submit_image_post, container, false);

        activity = (ActivityCallback) e();
        activity.setActionBarTitle(e().getResources().getString(R.string.post));
        arguments = j();
        preferences = e().getSharedPreferences("pref", Context.MODE_PRIVATE);
        // From fragment arguments
        postTitle = arguments.getString("POST_Title");
        imageUrl = arguments.getString("POST_IMAGE_URL");

        postImage = (ImageView) rootView.findViewById(R.id.uPostImage);
        titleEditText = (LinedEditText) rootView.findViewById(R.id.uTitleEditText);
        addPhotoIcon = (ImageView) rootView.findViewById(R.id.uAddPhoto);
        addPhotoText = (TextView) rootView.findViewById(R.id.uAddPhotoTextView);

        addPhotoIcon.setOnClickListener(this);
        addPhotoText.setOnClickListener(this);

        // A preset image URL from the arguments is loaded at once, so the form can open with a
        // preview.
        if (imageUrl != null) {
            loadImage(Uri.parse(imageUrl));
        }

        // Panning instead of resizing keeps the layout fixed when the keyboard opens for the title
        // field.
        e().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return rootView;
    }

    // ON PHOTO PICK
    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        // Only results carrying this fragment's picker request code are handled; a null Intent is
        // ignored silently, while an Intent without a Uri gives the not-found toast.
        super.a(requestCode, resultCode, data);

        if (requestCode == this.requestCode) {
            if (data != null) {

                Uri uri = data.getData();
                if (uri != null) {
                    loadImage(uri);
                } else
                    Toast.makeText(e(), "File not found", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reads the DATA column of the first row for the Uri. A null cursor, a missing column or an
     * empty result throws inside the try and yields null, and the cursor is closed on every path.
     */
    private String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            Log.e("tag", "getRealPathFromURI Exception : " + e.toString());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Turns a picked Uri into a preview bitmap plus imagePath and postData. With a resolvable file
     * path it resizes that file; otherwise it decodes the stream, stores the bitmap in MediaStore
     * to obtain a path, and resizes that. The failures it detects end in a "File not found" toast.
     */
    public void loadImage(Uri uri) {
        InputStream inputStream;
        Bitmap b = null;

        try {
            imagePath = getRealPathFromUri(e(), uri);
        } catch (Exception e) {
            imagePath = null;
            e.printStackTrace();
        }

        // No path from the media store, so the content stream is read instead.
        if (imagePath == null) {

            try {
                inputStream = e().getContentResolver().openInputStream(uri);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                Toast.makeText(e(), "File not found", Toast.LENGTH_LONG).show();
                return;
            }

            try {
                b = BitmapFactory.decodeStream(inputStream);
                if (imagePath == null) {
                    // Copying the decoded bitmap into MediaStore gives a Uri that resolveImagePath
                    // can map to a file, which compressImage and the upload need.
                    Uri uri2 = saveBitmapToUri(e(), b);
                    if (uri2 == null) {
                        Toast.makeText(e(), "File not found", Toast.LENGTH_LONG).show();
                        return;
                    }
                    imagePath = resolveImagePath(uri2);
                    // Keep the decoded bitmap when resizing fails
                    Bitmap resized = compressImage(imagePath);
                    if (resized != null)
                        b = resized;
                }
            } catch (OutOfMemoryError ex) {
                // An out-of-memory error leaves b as it stood, so if decoding failed b is null and
                // the check below turns that into a toast.
                ex.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }

        } else {
            File file = new File(imagePath);

            // A media-store path can point to a file that no longer exists, so it is checked
            // before resizing.
            if (!file.exists()) {
                Toast.makeText(e(), "File not found", Toast.LENGTH_LONG).show();
                return;
            }

            // The resized copy is preferred; the original is decoded at full size only when
            // resizing returns null, and then imagePath still names the original.
            b = compressImage(imagePath);
            if (b == null)
                b = BitmapFactory.decodeFile(file.getAbsolutePath());
        }

        // Clearing imagePath here makes submitPost refuse to send after a failed load.
        if (b == null) {
            imagePath = null;
            Toast.makeText(e(), "File not found", Toast.LENGTH_LONG).show();
            return;
        }

        postImage.setImageBitmap(b);

        // Width and height come from the bitmap shown, which is the resized one whenever
        // compressImage succeeded.
        postData = new ImageInfo();
        postData.setPath(imagePath);
        postData.setHeight(b.getHeight());
        postData.setWidth(b.getWidth());

        // The icon stays visible as a way to change the photo while the add-photo text is hidden;
        // clearForm swaps them back.
        addPhotoIcon.setVisibility(View.VISIBLE);
        addPhotoText.setVisibility(View.GONE);
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        super.a(menu, inflater);
        // The post button is inflated only when AppGlobals.screenColumns equals 11; otherwise
        // postMenuButton stays null, which the home handler checks.
        if (AppGlobals.screenColumns == 11) {
            inflater.inflate(R.menu.post_feed_menu, menu);

            MenuItem button = menu.findItem(R.id.uPostFeed);
            // The button is a TextView inside the item's RelativeLayout action view, and its click
            // listener routes to submitPost through SubmitClickListener.
            postMenuButton = (TextView) ((RelativeLayout) button.getActionView()).findViewById(R.id.text_view_post);
            postMenuButton.setOnClickListener(new SubmitClickListener(this));
        }

    }

    /**
     * Resizes the source image through ImageResizer into a new timestamped file from
     * createImageFile. On success the imagePath field switches to that file so the upload sends
     * the copy; on null the field is left alone. The parameter shadows the field, hence
     * this.imagePath.
     */
    public Bitmap compressImage(String imagePath) {
        File file = createImageFile();
        ImageResizer imageResizer = new ImageResizer();
        Bitmap resized = imageResizer.resizeAndSave((String) imagePath, file.getAbsolutePath());
        if (resized != null)
            this.imagePath = file.getAbsolutePath();
        return resized;
    }


    /**
     * Runs one upload: onPreExecute shows a progress dialog that outside touches can't close,
     * doInBackground calls uploadPost off the UI thread, and onPostExecute handles the status back
     * on the UI thread.
     */
    private class PostSubmitTask extends AsyncTask<String, Void, Integer> {
        Activity activity;
        ImageInfo post;
        /**
         * Defaults to 0, so an exception escaping uploadPost leaves a value that fails the 200
         * check.
         */
        int result;
        ProgressDialog progressDialog;

        public PostSubmitTask(Activity activity, ImageInfo post) {
            this.activity = activity;
            this.post = post;
        }

        @Override
        protected Integer doInBackground(String... params) {
            try {
                result = uploadPost(post);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Only status 200 counts as success: the form is cleared, the dialog offering another
            // photo is shown and AppUtils.deleteFilesIn is given the images folder path. Any other
            // code, including 0 from a failed request, shows the try-again toast.
            if (this.result == 200) {
                clearForm();
                showSuccessDialog();
                AppUtils.deleteFilesIn("/data/JalleTia/images/");
            } else {
                Toast.makeText(e(), x().getString(R.string.tryagain), Toast.LENGTH_LONG).show();
            }
            // The progress dialog is closed on both outcomes.
            if (progressDialog != null)
                progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    public String resolveImagePath(Uri imageUri) {
        String filePath = "";
        if (imageUri.toString().contains("file:///")) {
            File sdcard = Environment.getExternalStorageDirectory();
            filePath = (imageUri.toString()).replaceFirst("file:///sdcard", sdcard.getPath());
        } else {
            Cursor cursor = e().getContentResolver().query(imageUri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (idx >= 0)
                    filePath = cursor.getString(idx);
            }
            if (cursor != null)
                cursor.close();
        }
        return filePath;
    }

    @Override
    public boolean b(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // postMenuButton is null when the post menu was not inflated, hence the check;
                // every item returns true.
                if (postMenuButton != null)
                    postMenuButton.setVisibility(View.GONE);
                activity.displayView(13, null);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        f(true);
    }

    @Override
    public void ca() {
        super.ca();
        AnalyticsApplication.trackScreen(e(), "PostImage");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.uAddPhoto:
            // The icon and the text both open the picker.
            case R.id.uAddPhotoTextView:
                pickPhoto();
                break;
        }
    }

    /**
     * Wraps an ACTION_PICK over external images in a chooser and starts it with the fragment's
     * request code, so the result returns to the result handler above; PickPhotoDialogListener
     * also calls this.
     */
    public void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "Select Photo"), requestCode);
    }

    /**
     * Returns the form to its empty state; with imagePath null, a second submit is refused until
     * another photo loads.
     */
    public void clearForm() {
        postImage.setImageBitmap(null);
        titleEditText.setText("");
        imagePath = null;
        postData = null;
        addPhotoIcon.setVisibility(View.GONE);
        addPhotoText.setVisibility(View.VISIBLE);
    }

    public void showSuccessDialog() {

        // Yes goes to PickPhotoDialogListener to pick another photo and No to ExitPostListener;
        // the dialog is stored in the field so both can dismiss it.
        dialog = new AlertDialog.Builder(e()).setMessage(e().getResources().getString(R.string.submitedImageMsg))
                .setCancelable(true).setPositiveButton("Yes", new PickPhotoDialogListener(this))
                .setNegativeButton("No", new ExitPostListener(this)).create();
        dialog.show();
    }

    public void submitPost() {
        // An empty path counts as no photo, covering the "" that resolveImagePath returns when it
        // finds nothing.
        if (imagePath != null && !imagePath.equalsIgnoreCase(""))
            new PostSubmitTask(e(), postData).execute("");
        else
            Toast.makeText(e(), "" + x().getString(R.string.plz_select_photo), Toast.LENGTH_LONG).show();
    }

    /**
     * Builds, without creating the file, a path in the images folder under external storage,
     * making the folder first if needed. The name is IMG_ plus a yyyyMMdd_HHmmssSSS timestamp and
     * .jpg.
     */
    public File createImageFile() {

        File dir = Environment.getExternalStorageDirectory();
        File myFolder = new File(dir, "/data/JalleTia/images/");
        if (!myFolder.exists()) {
            myFolder.mkdirs();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.getDefault()).format(new Date());
        String fileName = "IMG_" + timeStamp + ".jpg";
        File imageFile = new File(myFolder.getPath() + File.separator + fileName);
        return imageFile;
    }

}
