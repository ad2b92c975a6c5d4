/*
 * Image-load target that wraps the delivered bitmap in a RoundedBitmapDrawable built with the
 * adapter activity's resources and sets it on the holder's user image.
 */
package app.feed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import c.c.a.g.b.b_2;

/**
 * Applies a circular bitmap to the author image shown in feed rows.
 */
class RoundedImageTarget extends b_2 {
    final PostAdapter host;
    final FeedItemHolder holder;

    RoundedImageTarget(PostAdapter host, ImageView imageView, FeedItemHolder holder) {
        super(imageView);
        this.host = host;
        this.holder = holder;
    }

    @Override
    protected void a(Bitmap resource) {
        RoundedBitmapDrawable circularBitmapDrawable =
                RoundedBitmapDrawableFactory.create(host.activity.getResources(), resource);
        circularBitmapDrawable.a(true);
        // The drawable is set on holder.userImage, not on the view handed to the super
        // constructor.
        holder.userImage.setImageDrawable(circularBitmapDrawable);
    }
}
