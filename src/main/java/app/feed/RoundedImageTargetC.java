/*
 * Image-loading target that turns a loaded bitmap into a circular drawable, using the presenter
 * activity's resources, and shows it in the row's user image.
 */
package app.feed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

class RoundedImageTargetC extends c.c.a.g.b.b_2 {
    final FeedPresenter adapter;
    final FeedViewHolder holder;

    RoundedImageTargetC(FeedPresenter adapter, ImageView view, FeedViewHolder holder) {
        super(view);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    protected void a(Bitmap bitmap) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(adapter.activity.getResources(), bitmap);
        drawable.setCircular(true);
        // The drawable is placed on holder.userImage, which may differ from the view given to the
        // superclass.
        holder.userImage.setImageDrawable(drawable);
    }
}
