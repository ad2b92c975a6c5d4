package api;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Intents for choosing a picture. The result's data is the chosen image's content URI.
 */
public class ImagePickerIntents {

    public static Intent createPickIntent(Activity activity) {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }
}
