/*
 * Runnable that reads the adapter post's images into host.mediaList and loads the first one at its
 * own width and height. It saves the image under the post ID and shows ShowDownloadToast on the UI
 * thread.
 */
package app.feed;

import android.graphics.Bitmap;

import com.jalletia.utils.AppUtils;

/**
 * Saves the current feed image and requests a completion toast.
 */
class SaveImageTask implements Runnable {
    final PostAdapter host;

    SaveImageTask(PostAdapter host) {
        this.host = host;
    }

    @Override
    public void run() {
        try {
            host.mediaList = host.post.getImages();
            // A null list skips both saving and the toast. Load or save exceptions are printed and
            // swallowed.
            if (host.mediaList != null) {

                Bitmap bitmap = c.c.a.l.a(host.activity)
                        .a(host.mediaList.get(0).getUrl())
                        .f()
                        .a(host.mediaList.get(0).getWidth(), host.mediaList.get(0).getHeight())
                        .get();

                AppUtils.saveBitmapToFile(bitmap, host.post.getId() + "");
                host.activity.runOnUiThread(new ShowDownloadToast(SaveImageTask.this));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
