/*
 * Runnable that loads the first image in owner.imageList, saves it under the repository ID and
 * opens a chooser for ACTION_ATTACH_DATA with the saved file as a JPEG. It does not fetch the list
 * itself, so owner.imageList must already be set, as SaveImageForShareTask does.
 */
package app.feed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.jalletia.utils.AppUtils;

import java.io.File;

/**
 * Saves a feed image and opens the platform "set as" chooser for its cached file.
 */
class SetAsImageTask implements Runnable {
    final FeedPresenter owner;

    SetAsImageTask(FeedPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap = c.c.a.l.a(owner.activity)
                    .a(owner.imageList.get(0).getUrl())
                    .f()
                    .a(owner.imageList.get(0).getWidth(), owner.imageList.get(0).getHeight())
                    .get();

            String image = AppUtils.saveBitmapToFile(bitmap, owner.repository.getId() + "");
            // When saveBitmapToFile returns no path, the task returns without opening a chooser.
            if (image == null) {
                return;
            }

            File file = new File(image);
            Uri contentUri;
            // From SDK 20 the file is shared as a FileProvider content URI under the app's
            // provider authority. Older versions use a plain file URI.
            if (Build.VERSION.SDK_INT >= 20) {
                contentUri = FileProvider.getUriForFile(owner.activity,
                        "com.jalletia.gen.provider",
                        file);
            } else {
                contentUri = Uri.fromFile(file);
            }
            Intent SetIntent = new Intent(Intent.ACTION_ATTACH_DATA);
            SetIntent.setDataAndType(contentUri, "image/jpeg");
            // Gives the receiving app read access to the content URI.
            SetIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            SetIntent.addCategory(Intent.CATEGORY_DEFAULT);
            SetIntent.putExtra("mimeType", "image/jpeg");
            owner.activity.startActivity(Intent.createChooser(SetIntent, "Set as:"));

        } catch (Exception e) {
            // Errors, such as an empty or null imageList, are printed, and the chooser is not
            // opened.
            e.printStackTrace();
        }
    }
}
