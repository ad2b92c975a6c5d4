// Replacement for the android-cropimage library (not served).
package com.android.camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Replacement for the android-cropimage library (not served): builds the intent that starts
 * {@link CropImage}, which crops the source image to the aspect asked (centre crop), scales it to
 * the output size and writes a JPEG to the output Uri.
 */
public class CropImageIntentBuilder {

    static final String ASPECT_X = "aspectX";
    static final String ASPECT_Y = "aspectY";
    static final String OUTPUT_X = "outputX";
    static final String OUTPUT_Y = "outputY";
    static final String SCALE_UP_IF_NEEDED = "scaleUpIfNeeded";

    private final int aspectX;
    private final int aspectY;
    private final int outputX;
    private final int outputY;
    private final Uri saveUri;
    private boolean scaleUpIfNeeded;
    private Uri sourceImage;

    /** The aspect is that of the output. */
    public CropImageIntentBuilder(int outputX, int outputY, Uri saveUri) {
        this(outputX, outputY, outputX, outputY, saveUri);
    }

    public CropImageIntentBuilder(int aspectX, int aspectY, int outputX, int outputY, Uri saveUri) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
        this.saveUri = saveUri;
    }

    /** When false, a crop smaller than the output size is written at its own size. */
    public CropImageIntentBuilder setScaleUpIfNeeded(boolean scaleUpIfNeeded) {
        this.scaleUpIfNeeded = scaleUpIfNeeded;
        return this;
    }

    /** The crop screen shows nothing here, so there is no outline to colour. */
    public CropImageIntentBuilder setOutlineColor(int outlineColor) {
        return this;
    }

    public CropImageIntentBuilder setSourceImage(Uri sourceImage) {
        this.sourceImage = sourceImage;
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent(context, CropImage.class)
                .setData(sourceImage)
                .putExtra(MediaStore.EXTRA_OUTPUT, saveUri)
                .putExtra(ASPECT_X, aspectX)
                .putExtra(ASPECT_Y, aspectY)
                .putExtra(OUTPUT_X, outputX)
                .putExtra(OUTPUT_Y, outputY)
                .putExtra(SCALE_UP_IF_NEEDED, scaleUpIfNeeded);
    }
}
