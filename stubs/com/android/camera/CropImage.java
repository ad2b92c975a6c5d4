// Replacement for the android-cropimage library's crop screen (not served), started by {@link CropImageIntentBuilder}.
package com.android.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Replacement for the android-cropimage library's crop screen (not served), started by
 * {@link CropImageIntentBuilder}. It shows nothing: it takes the largest centred part of the
 * source image with the asked aspect, scales it to the output size (not up, unless
 * scaleUpIfNeeded), writes it as JPEG to the output Uri and finishes with RESULT_OK, or with
 * RESULT_CANCELED when the image cannot be read or written.
 */
public class CropImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (InputStream in = getContentResolver().openInputStream(intent.getData())) {
            Bitmap source = BitmapFactory.decodeStream(in);
            int aspectX = intent.getIntExtra(CropImageIntentBuilder.ASPECT_X, 1);
            int aspectY = intent.getIntExtra(CropImageIntentBuilder.ASPECT_Y, 1);
            int width = Math.min(source.getWidth(), source.getHeight() * aspectX / aspectY);
            int height = Math.min(source.getHeight(), width * aspectY / aspectX);
            Bitmap crop = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                    (source.getHeight() - height) / 2, width, height);
            int outX = intent.getIntExtra(CropImageIntentBuilder.OUTPUT_X, width);
            int outY = intent.getIntExtra(CropImageIntentBuilder.OUTPUT_Y, height);
            if (intent.getBooleanExtra(CropImageIntentBuilder.SCALE_UP_IF_NEEDED, false) || (outX <= width && outY <= height)) {
                crop = Bitmap.createScaledBitmap(crop, outX, outY, true);
            }
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                crop.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().setData(output));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
