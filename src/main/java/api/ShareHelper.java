package api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.jalletia.gen.R;
import com.bumptech.glide.Glide;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads an image, adds the logo banner, saves it as a JPEG in the app files directory and
 * opens a share chooser.
 */
public class ShareHelper
{
    /**
     * Static and shared by every caller. They hold the most recent request code and its split
     * parts.
     */
    public static int requestCode;
    public static int requestPrefix;
    public static int requestSuffix;

    /**
     * Blocks while the image loads, so it runs on ShareImageTask's worker thread. Returns null
     * without downloading when the file already exists, and the caller then shares that cached
     * file.
     */
    public static Bitmap downloadImage(String resourceUrl, String filename,
                                       final Activity activity) throws IOException {
        File file=null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        //reference for the path used
        File filesDir = activity.getFilesDir();
        if (!filesDir.exists()) {
            filesDir.mkdir();
        }

        file = new File(filesDir, filename);

        //if the file already exists in that path nothing is downloaded
        if(file.exists())
        {
        return null;
        }
        Bitmap bitmap = null;
        try {
            System.gc();
            // Interruption or a failed load leaves bitmap null, so nothing is written and null is
            // returned.
            try {
                bitmap = addLogoBanner(activity,Glide.with(activity).asBitmap()
                        .load(resourceUrl).submit(Integer.MIN_VALUE,Integer.MIN_VALUE).get());
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            catch (ExecutionException e)
            {
                e.printStackTrace();
            }

        }
        catch (OutOfMemoryError ex)
        {
            ex.printStackTrace();

            // This method runs off the main thread, so the toast is posted to the UI thread.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast warningMsg = Toast.makeText(activity, "Clear you memory cache and try again", Toast.LENGTH_LONG);
                    warningMsg.show();
                }
            });

        }

        // The file is written only when a bitmap was produced, and the saved JPEG already includes
        // the banner.
        if(bitmap!=null)
        {
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);

            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG,
                        90, bos);

                bos.flush();
            } finally {
                bos.close();
            }
        }

        return bitmap;
    }

    /**
     * The result is the source width by the source height plus 75, with the banner at y = source
     * height. For example 1080x720 becomes 1080x795. Out of memory here returns the source without
     * a banner. An OOM while building the banner propagates to the caller.
     */
    public static Bitmap addLogoBanner(Activity context, Bitmap src)throws OutOfMemoryError {
        int srcWt = src.getWidth() ;
        int srcHt = src.getHeight()+75;
        Bitmap banner = createLogoBanner(context,srcWt,75);
        Bitmap dest = null;
        try {
            dest = Bitmap.createBitmap(srcWt, srcHt, Bitmap.Config.ARGB_8888);
            Canvas cvs = new Canvas(dest);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            // draw the source at 0, 0 and the banner below it
            cvs.drawBitmap(src, 0, 0, paint);
            cvs.drawBitmap(banner, 0, src.getHeight(), new Paint(Paint.FILTER_BITMAP_FLAG) );
            // Only the banner is recycled. The source bitmap is left to the caller.
            banner.recycle();
        }
        catch(OutOfMemoryError exception)
        {
           exception.printStackTrace();
            return src;
        }
        catch (NullPointerException ex)
        {
            ex.printStackTrace();
        }
        catch (RuntimeException exc)
        {
            exc.printStackTrace();
        }
        return dest;

    }

    /**
     * The logo is scaled to a fixed 230x72 and drawn centred at x = width/2 - 115, y = 2. For
     * width 1080 that is x = 425. A 72 px logo at y = 2 fits the 75 px banner. Widths under 230
     * give a negative x and clip the logo.
     */
    public static Bitmap createLogoBanner(Activity context,int width,int height)
    {
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.raw.logo_b);

        // Create new bitmap, which will be painted and becomes result image
        Bitmap banner = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // setup canvas for painting
        Canvas canvas = new Canvas(banner);
        // fill the background
        canvas.drawColor(AppHelper.getColorOrWhite(context,R.color.creamColor));
        //scale the bitmap logo
        Bitmap scaledLogo = Bitmap.createScaledBitmap(logo, 230, 72, false);
        // draw the scaled logo on the banner
        int xOffset = (width/2) - 115;
        canvas.drawBitmap(scaledLogo, xOffset, 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        // return final image
        return banner;
    }

    /**
     * imageLink must be non-null, and an empty link shares the text only. The file name is the
     * last path segment, so "x/y/pic.jpg" and "z/pic.jpg" reuse the same cached file.
     */
    public static void shareImage(Activity at, String imageLink,String theMessage,int requestCode) {
         if(!imageLink.equalsIgnoreCase("")){
        AppHelper.showProgressDialog(at,at.getResources().getString(R.string.pleaseWait));
        String filename = imageLink.substring(imageLink.lastIndexOf('/') + 1,
                imageLink.length());
        ShareImageTask runnable = new ShareImageTask(at, imageLink,filename,requestCode,theMessage);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(runnable);
        executor.shutdown();
        }else{
            AppHelper.showProgressDialog(at,at.getResources().getString(R.string.pleaseWait));
            ShareHelper.shareContent(at, theMessage,null,requestCode);

        }
    }


    public static class ShareImageTask implements Runnable {
        String imageLink;
        String filename;
        Activity at;
        int requestCode;
        String message;
        Bitmap result = null;

        public ShareImageTask(Activity a, String link,String name,int reqCode,String theMessage)
        {

            imageLink = link;
            filename = name;
            at = a;
            requestCode = reqCode;
            message = theMessage;
        }

        @Override
        public void run() {

            try {
                result = downloadImage(imageLink, filename,at);

            } catch (IOException e) {
                e.printStackTrace();
            }

            // Sharing runs on the main thread: the file if it exists, whether it was just saved or
            // already cached, or else the text alone.
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    File filesDir = at.getFilesDir();
                    File file = new File(filesDir, filename);
                    //check if file is available or not in related path
                    if (file.exists()) {
                        shareContent(at, message,Uri.fromFile(file),requestCode);
                    } else shareContent(at, message, null, requestCode);

                }
            });
        }
    }

    /**
     * uri must be a file URI, or null for text only. It is converted to a content URI through the
     * FileProvider authority, and every app that can handle the share intent gets read and write
     * access.
     */
    public static void shareContent(Activity activity,String theMessage,Uri uri,int code)
    {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
     Intent chooserIntent=null;
        if(uri!=null)
        {
            shareIntent.setType("image/*");
            // Plain file URIs can't be handed to other apps on newer Android versions, hence the
            // FileProvider content URI.
            Uri contentUri = FileProvider.getUriForFile(activity, "com.jalletia.gen.provider", new File(uri.getPath()));
            shareIntent.putExtra(Intent.EXTRA_STREAM,contentUri);
            chooserIntent = Intent.createChooser(shareIntent, "Select for share");
            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(shareIntent,PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                 activity.grantUriPermission(resolveInfo.activityInfo.packageName, contentUri,Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Log.e("grantUriPermission","grantUriPermission");
            }
        }else{
 shareIntent.setType("text/plain");
        }
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, theMessage);
        requestCode = code;


        if(chooserIntent==null)
        chooserIntent = Intent.createChooser(shareIntent, "Select for share");
        // request codes above 65534 are split: the first two digits are kept as prefix, the rest is used as request code
        if(requestCode>65534)
        {
            // For example 1234567 gives prefix 12 and suffix 34567, and 100234 gives prefix 10 and
            // suffix 234. Codes of eight or more digits still leave a suffix above 65534.
            String reqCode = Integer.toString(code);
            requestPrefix = Integer.parseInt(reqCode.substring(0,2));
            requestSuffix =  Integer.parseInt(reqCode.substring(2,reqCode.length()));
            activity.startActivityForResult(chooserIntent,requestSuffix);
        }else {
            activity.startActivityForResult(chooserIntent, code);
        }
        // This also closes the dialog that shareImage opens for the text-only path.
        AppHelper.dismissProgressDialog();
    }

    /**
     * Same request-code splitting as shareContent, but text only and without a progress dialog.
     */
    public static void shareText(Activity activity,String theMessage,int code)
    {
        final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, theMessage);
        requestCode = code;
        Intent chooserIntent = null;
        int chooserRequestCode=0;
        // request codes above 65534 are split: the first two digits are kept as prefix, the rest is used as request code
        if(requestCode>65534)
        {
            String reqCode = Integer.toString(code);
            requestPrefix = Integer.parseInt(reqCode.substring(0,2));
            requestSuffix =  Integer.parseInt(reqCode.substring(2,reqCode.length()));

            chooserIntent = Intent.createChooser(shareIntent, "Select for share");
            chooserRequestCode = requestSuffix;
        }else {
            chooserIntent = Intent.createChooser(shareIntent, "Select for share");
            chooserRequestCode=code;
        }

        activity.startActivityForResult(chooserIntent,chooserRequestCode);
    }

}
