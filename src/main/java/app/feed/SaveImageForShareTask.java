/*
 * Runnable that fetches the repository's image list into owner.imageList and loads the first image
 * at its stated width and height. It saves that image under the repository ID and posts
 * ShowSaveImageToast to the UI thread.
 */
package app.feed;

import android.graphics.Bitmap;

import com.jalletia.utils.AppUtils;

/**
 * Saves a feed image and requests a confirmation toast.
 */
class SaveImageForShareTask implements Runnable {
    final FeedPresenter owner;

    SaveImageForShareTask(FeedPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // owner.imageList is shared state: SetAsImageTask reads it later without fetching it
            // again.
            owner.imageList = owner.repository.getImages();
            if (owner.imageList != null) {
                Bitmap bitmap = c.c.a.l.a(owner.activity)
                        .a(owner.imageList.get(0).getUrl())
                        .f()
                        .a(owner.imageList.get(0).getWidth(), owner.imageList.get(0).getHeight())
                        .get();
                AppUtils.saveBitmapToFile(bitmap, owner.repository.getId() + "");
                owner.activity.runOnUiThread(new ShowSaveImageToast(SaveImageForShareTask.this));
            }
        } catch (Exception e) {
            // Any load or save error is printed, and no toast is shown.
            e.printStackTrace();
        }
    }
}
