/*
 * Shares text or a remote image through Android's chooser. shareRemoteImage starts ShareImageTask,
 * which calls downloadShareImage in the background. That method loads the image, adds a logo strip
 * with addLogoFooter and createLogoBitmap, and saves a JPEG in a sharePost folder on external
 * storage. onPostExecute then shares that file through shareWithImage, or shares text only when no
 * file exists. Static fields record the last request code and its split parts, and every share
 * call rewrites them.
 */
package com.jalletia.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.jalletia.gen.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class ShareHelper {

    /**
     * The two split parts are written only for codes above 65534; otherwise they keep their
     * earlier values.
     */
    public static int shareRequestCode;
    public static int shareCodeHigh;
    public static int shareCodeLow;

    public static Bitmap createLogoBitmap(Activity activity, int wdth, int hrt) {
        Bitmap logo = BitmapFactory.decodeResource(activity.getResources(), R.raw.logo_b);
        Bitmap footer = Bitmap.createBitmap(wdth, hrt, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(footer);
        canvas.drawColor(AppUtils.getActivityColor(activity, R.color.creamColor));

        // The logo is always scaled to 230 by 72 and drawn at x = wdth/2 - 100, y = 2. For a
        // footer 1080 wide it spans x 440 to 670 inside the 75-pixel strip. Below a width of 200
        // the offset turns negative and the logo's left edge is cut off.
        int scaledLogoWidth = 230;
        int scaledLogoHeight = 72;

        logo = Bitmap
                .createScaledBitmap(logo, scaledLogoWidth, scaledLogoHeight, false);
        int startoffset = wdth / 2 - 100;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(logo, startoffset, 2, new Paint(Paint.FILTER_BITMAP_FLAG));
        return footer;
    }


    /**
     * Returns a copy of src that is 75 pixels taller, with the logo strip underneath; 1080x1350
     * becomes 1080x1425. If the combined bitmap cannot be allocated, src comes back without a
     * footer. An OutOfMemoryError while building the footer is not caught here, and other runtime
     * failures return dest, which may be null.
     */
    public static Bitmap addLogoFooter(Activity activity, Bitmap src) throws OutOfMemoryError {
        int wdth = src.getWidth();
        int hrt = src.getHeight() + 75;

        Bitmap footer = ShareHelper.createLogoBitmap(activity, wdth, 75);

        Bitmap dest = null;
        try {
            dest = Bitmap.createBitmap(wdth, hrt, Bitmap.Config.ARGB_8888);
            Canvas comboCanvas = new Canvas(dest);
            comboCanvas.drawBitmap(src, 0.0f, 0.0f,
                    new Paint(Paint.FILTER_BITMAP_FLAG));
            comboCanvas.drawBitmap(footer, 0, src.getHeight(),
                    new Paint(Paint.FILTER_BITMAP_FLAG));
            footer.recycle();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return src;
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return dest;

    }

    /**
     * Returns null without loading anything when sharePost/filename already exists. ShareImageTask
     * still shares that existing file, so null here can mean the cached copy gets used.
     */
    public static Bitmap downloadShareImage(final String url, final String filename,
                                            final Activity activity) throws IOException {

        String extStorageDirectory = Environment.getExternalStorageDirectory()
                .toString();
        File sdCard = new File(extStorageDirectory, "sharePost");
        if (!sdCard.exists()) {
            sdCard.mkdir();
        }
        final File file = new File(sdCard, filename);
        Bitmap b = null;
        if (file.exists()) //Image already downloaded
        {
            return null;
        }

        try {
            System.gc();
            try {
                b = (Bitmap) c.c.a.l.a(activity).a(url).f().a(-1, -1).get();
                // An InterruptedException or ExecutionException leaves b null, so nothing is
                // written.
                b = addLogoFooter(activity, b);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // This runs on a background thread, so the toast is posted to the UI thread. If the
            // error came after b was assigned, b still holds the bitmap without a footer, and it
            // is saved below.
            activity.runOnUiThread(new MemoryErrorToast(activity));
        }

        if (b != null) {
            FileOutputStream out = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(out);
            try {
                // The image is saved as JPEG at quality 90, and the finally block closes the
                // stream even if compressing or flushing throws.
                b.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                bos.flush();
            } finally {
                bos.close();
            }
        }
        return b;
    }

    public static void shareText(Activity activity, String shareMessage, int requestCode) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                activity.getResources().getString(R.string.app_name));
        intent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
        Intent chooser = null;
        shareRequestCode = requestCode;
        // Codes above 16 bits are split: the first two digits are kept aside, the rest is used as the request code
        if (requestCode > 65534) {
            // Example: 123456 gives shareCodeHigh = 12 and shareCodeLow = 3456, and the activity
            // receives 3456 as the request code.
            String sRequestCode = Integer.toString(requestCode);
            shareCodeHigh = Integer.parseInt(sRequestCode.substring(0, 2));
            shareCodeLow = Integer.parseInt(sRequestCode.substring(2, sRequestCode.length()));
            requestCode = shareCodeLow;


            chooser = Intent.createChooser(intent, "Select for share");
        } else {
            chooser = Intent.createChooser(intent, "Select for share");
        }

        activity.startActivityForResult(chooser, requestCode);
    }

    public static void shareWithImage(Activity activity, String shareText, Uri bmpUri, int requestCode) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

        // A non-null bmpUri must carry a file path. It is wrapped again through FileProvider under
        // the authority made of the package name plus AppConfig.fileProviderSuffix. Without an
        // image the share is plain text.
        if (bmpUri != null) {

            shareIntent.setType("image/*");
            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(activity,
                            activity.getApplicationContext().getPackageName() + AppConfig.fileProviderSuffix,
                            new File(bmpUri.getPath())));
        } else {
            shareIntent.setType("text/plain");
        }

        shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                activity.getResources().getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareRequestCode = requestCode;
        if (requestCode > 65534) {
            String sRequestCode = Integer.toString(requestCode);
            shareCodeHigh = Integer.parseInt(sRequestCode.substring(0, 2));
            shareCodeLow = Integer.parseInt(sRequestCode.substring(2, sRequestCode.length()));

            requestCode = shareCodeLow;
            activity.startActivityForResult(Intent.createChooser(shareIntent, "Select for share"),
                    requestCode);
        } else {
            activity.startActivityForResult(Intent.createChooser(shareIntent, "Select for share"), requestCode);
        }

        // Dismisses the progress dialog after the chooser has been started.
        AppUtils.dismissProgressDialog();
    }

    public static void shareRemoteImage(Activity activity, String remoteImageUrl, String shareText, int requestCode) {
        if (!remoteImageUrl.equalsIgnoreCase("")) {
            AppUtils.showToastOnUiThread(activity, activity.getResources().getString(R.string.pleaseWait));
            // The file name is the last path segment of the URL; a URL ending in /img/photo.jpg
            // gives photo.jpg.
            String filename = remoteImageUrl.substring(remoteImageUrl.lastIndexOf('/') + 1, remoteImageUrl.length());
            new ShareImageTask(activity, remoteImageUrl, filename, requestCode, shareText).execute();

        } else {
            AppUtils.showToastOnUiThread(activity, activity.getResources().getString(R.string.pleaseWait));
            // An empty URL skips the download and shares text only.
            shareWithImage(activity, shareText, (Uri) null, requestCode);
        }
    }

    public static class ShareImageTask extends AsyncTask<Void, Integer, Bitmap> {
        String imageUrl;
        String fileName;
        Activity activity;
        int requestCode;
        String shareText;

        public ShareImageTask(Activity activity, String imageUrl, String filename, int requestCode, String shareText) {
            this.imageUrl = imageUrl;
            this.fileName = filename;
            this.activity = activity;
            this.requestCode = requestCode;
            this.shareText = shareText;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bitmap = null;
            try {
                bitmap = ShareHelper.downloadShareImage(imageUrl, fileName, activity);

            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // The downloaded bitmap is not used. Only whether the cached file exists decides the
            // share, which also covers the case where downloadShareImage returned null for an
            // existing file.
            String extStorageDirectory = Environment.getExternalStorageDirectory()
                    .toString();
            File sdCard = new File(extStorageDirectory, "sharePost");
            final File file = new File(sdCard, fileName);
            if (file.exists()) {
                Uri uri = Uri.fromFile(file);
                shareWithImage(activity, shareText, uri, requestCode);
            } else {
                shareWithImage(activity, shareText, (Uri) null, requestCode);
            }
        }
    }
}
