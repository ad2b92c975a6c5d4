/*
 * Shrinks an image file to fit within 612x816, applies its EXIF rotation and writes it to dest as
 * a JPEG at quality 90, returning the written bitmap. resizeAndRotate first reads only the bounds
 * and picks the target size. It then uses calculateInSampleSize to decode a subsampled copy,
 * scales that into a bitmap of exactly the target size and rotates it with a matrix. A failed
 * decode, allocation, EXIF read or destination open returns null.
 */
package api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.Build;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageResizer {

    /**
     * Takes the smaller of the rounded height and width ratios, then raises it until the
     * subsampled pixel count is at most twice the requested area. Example: a 4000x3000 image
     * requested as 612x459 gives ratios of 7 and 7 (6.54 rounded), so 7; 12,000,000/49 is about
     * 244,898, below the cap of 561,816, so 7 is returned.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize=1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;        }

        float totalPixels = width * height;
        float totalReqPixelsCap = reqWidth * reqHeight * 2;
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;

    }
    public Bitmap resizeAndRotate(String path, String dest)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int height = options.outHeight;
        int width = options.outWidth;
        // 3000x4000 gives 0.75 and 4000x3000 gives 1.33.
        float ratio = height!=0 ? (float) width/height:1;
        // Images larger than 612x816 are scaled down to fit.
        int finalWidth = width;
        int finalHeight = height;
        if(height > 816.0f || width > 612.0f){
            // 2000x4000 takes this branch and gives 408x816. 4000x3000 takes the next branch and
            // gives 612x459, and 3000x4000 the last one, 612x816.
            if(ratio < 0.75){
                finalWidth = (int) (816.0f / height * width);
                finalHeight = (int) 816.0f;
            }else if(ratio > 0.75){
                finalHeight = (int) (612.0f / width * height);
                finalWidth = (int) 612.0f;
            }else{
                finalWidth = (int) 612.0f;
                finalHeight = (int) 816.0f;
            }
        }
        // options still holds the original bounds here, so the sample size is measured from the
        // full-size image.
        options.inSampleSize  = calculateInSampleSize(options, finalWidth, finalHeight);
        options.inJustDecodeBounds = false;
        // These two flags are set only up to KitKat; later platforms ignore them.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            options.inPurgeable = true;
            options.inInputShareable = true;
        }
        options.inTempStorage =new byte[16*1024];
        Bitmap scaledBitmap = null;
        Bitmap rotatedBitmap =null;
        Bitmap unscaledBitmap =null;
        try
        {
            unscaledBitmap = BitmapFactory.decodeFile(path, options);
            // A file that cannot be decoded returns null before any bitmap is allocated.
            if (unscaledBitmap == null) {
                return null;
            }
        }
        catch(OutOfMemoryError err)
        {
            err.printStackTrace();
            return null;
        }
        try
        {
            scaledBitmap = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
        }
        catch(OutOfMemoryError err)
        {
            err.printStackTrace();

            return null;
        }
        // The real decode has overwritten outWidth and outHeight, and its size can differ from the
        // original divided by inSampleSize. Taking the ratios from the decoded size stretches it
        // to exactly the target.
        float ratioX = finalWidth / (float) options.outWidth;
        float ratioY = finalHeight / (float) options.outHeight;
        float middleX = finalWidth / 2.0f;
        float middleY = finalHeight / 2.0f;
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX,ratioY,middleX,middleY);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // The bitmap is drawn centred on the target, and the scale is set about that same centre,
        // so the decoded image covers the whole target bitmap.
        canvas.drawBitmap(unscaledBitmap, middleX - unscaledBitmap.getWidth() / 2, middleY - unscaledBitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
        Matrix matrix = new Matrix();

        ExifInterface exif;
        try {
            exif = new ExifInterface(path);
            // A file with no orientation tag reads as ORIENTATION_UNDEFINED and is left unrotated.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Log.d("EXIF", "Exif: " + orientation);
            // Other orientations, including the mirrored ones, leave the image unrotated.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
             // A 90 or 270 rotation swaps the sides, so a 612x459 target comes out as 459x612;
             // filtering is on for the rotation.
             rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                    matrix, true);

        } catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(dest);

            //write the compressed bitmap at the destination specified by filename.
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If dest cannot be opened, the method returns null. The finally block closes the
            // stream whenever it was opened.
            rotatedBitmap=null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return rotatedBitmap;
    }

}
