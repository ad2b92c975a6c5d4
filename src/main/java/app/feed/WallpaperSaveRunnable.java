/*
 * Saves the first image of the adapter's currentPost to a file named from the post id, then posts
 * DownloadToastRunnable to the UI thread. It runs on the thread that saveWallpaper starts, so the
 * image fetch stays off the UI thread.
 */
package app.feed;

import android.graphics.Bitmap;

import com.jalletia.utils.AppUtils;

import c.c.a.l;

class WallpaperSaveRunnable implements Runnable {
    final PostAdapter2 adapter;

    WallpaperSaveRunnable(PostAdapter2 postAdapter2) {
        this.adapter=postAdapter2;
    }

    @Override
    public void run() {
        try {
            this.adapter.currentImages = this.adapter.currentPost.getPost().getImages();
            if (this.adapter.currentImages != null) {
                // loads the first image as a bitmap in its full size and stores it under the post id
                AppUtils.saveBitmapToFile((Bitmap) l.a(this.adapter.activity).a(this.adapter.currentImages.get(0).getUrl()).f().a(this.adapter.currentImages.get(0).getWidth(), this.adapter.currentImages.get(0).getHeight()).get(), "" + this.adapter.currentPost.getId());
                this.adapter.activity.runOnUiThread(new DownloadToastRunnable(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
