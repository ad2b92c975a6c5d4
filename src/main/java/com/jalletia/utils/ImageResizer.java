/*
 * Scales an image file to fit within 612 by 816, rotates it to match its EXIF orientation, writes
 * it as JPEG at quality 90 and returns the result. resizeAndSave reads only the bounds first,
 * picks a target size from the aspect ratio, asks calculateInSampleSize for a decode step, then
 * draws the decoded bitmap scaled onto a canvas of the target size. A decode, memory, EXIF or
 * write failure returns null.
 */
package com.jalletia.utils;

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

/**
 * Resizes camera and gallery images and saves them to a given path.
 */

public class ImageResizer {

	/**
	 * Starts from the rounded smaller of the height and width ratios, then raises it until the
	 * sampled pixel count is at most twice the requested area. For a 3000 by 4000 source and a 612
	 * by 816 request, both ratios round to 5, and 12,000,000 / 25 = 480,000 is under the cap of
	 * 998,784, so 5 is returned.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = Math.round((float) height / (float) reqHeight);
			final int halfWidth = Math.round((float) width / (float) reqWidth);
			inSampleSize = halfHeight< halfWidth ? halfHeight:halfWidth;
		}

		final float totalPixels = width * height;
		final float totalReqPixelsCap = reqWidth * reqHeight * 2;
		while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
			inSampleSize++;
		}
		return inSampleSize;
	}

	public Bitmap resizeAndSave(String filePath, String newFilePath) {
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, bmOptions);
		int w , h;
		float aspectRatio = 1f;
		float reqWidth = 612f, reqHeight = 816f;
		Bitmap bm;
		h = bmOptions.outHeight;
		w = bmOptions.outWidth;
		if (h != 0) {
			aspectRatio = (float) w / h;
		}
		// A source within both bounds keeps its own size. Otherwise a ratio below 0.75 fixes the
		// height, one above fixes the width, and exactly 0.75 uses both bounds. For a 2000 by 4000
		// source the ratio is 0.5, so h becomes 816 and w becomes 816 / 4000 * 2000 = 408.
		if (h > reqHeight || w > reqWidth) {
			if (aspectRatio < 0.75f) {
				h = (int) reqHeight;
				w = (int) (reqHeight / bmOptions.outHeight * bmOptions.outWidth);
			}
			else if (aspectRatio > 0.75f) {
				w = (int) reqWidth;
				h = (int) (reqWidth / bmOptions.outWidth * bmOptions.outHeight);
			}
			else {
				h = (int) reqHeight;
				w = (int) reqWidth;
			}	
		}
		bmOptions.inSampleSize = calculateInSampleSize(bmOptions, w, h);
		bmOptions.inJustDecodeBounds = false;
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			bmOptions.inPurgeable = true;
			bmOptions.inInputShareable = true;
		}
		bmOptions.inTempStorage = new byte[16 * 1024];

		try {
			bm = BitmapFactory.decodeFile(filePath, bmOptions);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
		if (bm == null) {
			return null;
		}
		Bitmap resizedBitmap;

		try {
			resizedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}

		// After the full decode, outWidth and outHeight hold the sampled bitmap's size, so these
		// factors stretch that bitmap to exactly w by h. Drawing it centered on the pivot with a
		// matrix scaled about that same pivot fills the canvas.
		float scaleX = ((float) w) / bmOptions.outWidth;
		float scaleY = ((float) h) / bmOptions.outHeight;
		float pivotX = ((float) w) / 2;
		float pivotY = ((float) h) / 2;
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(scaleX, scaleY, pivotX, pivotY);
		Canvas canvas = new Canvas(resizedBitmap);
		canvas.setMatrix(scaleMatrix);
		canvas.drawBitmap(bm, pivotX - bm.getWidth() / 2, pivotY - bm.getHeight() / 2, new Paint(
				Paint.FILTER_BITMAP_FLAG));
		// Orientation values other than the three rotations leave the matrix as identity, so the
		// copy keeps its layout. A rotation of 90 or 270 swaps the output's width and height.
		int exifRotation = 0;
		try {
			ExifInterface exif = new ExifInterface(filePath);
			exifRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
			Log.d("EXIF", "Exif: " + exifRotation);
			Matrix matrix = new Matrix();
			if (exifRotation == ExifInterface.ORIENTATION_ROTATE_90) {
				matrix.postRotate(90);
				Log.d("EXIF", "Exif: " + exifRotation);
			}
			else if (exifRotation == ExifInterface.ORIENTATION_ROTATE_180) {
				matrix.postRotate(180);
				Log.d("EXIF", "Exif: " + exifRotation);
			}
			else if (exifRotation == ExifInterface.ORIENTATION_ROTATE_270) {
				matrix.postRotate(270);
				Log.d("EXIF", "Exif: " + exifRotation);
			}
			resizedBitmap = Bitmap.createBitmap(resizedBitmap, 0, 0, resizedBitmap.getWidth(),
					resizedBitmap.getHeight(), matrix, true);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		FileOutputStream fos;
		try {
			fos = new FileOutputStream(newFilePath);
			resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return resizedBitmap;
	}
}
