/*
 * Image-load target for a feed row. When a bitmap arrives, it is wrapped in a
 * RoundedBitmapDrawable built with the presenter activity's resources and shown in the holder's
 * userImage; the constructor's ImageView is only passed to the superclass.
 */
package app.feed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

class PostImageTarget extends c.c.a.g.b.b_2 {
    final FeedPresenter presenter;
    final FeedItemHolder holder;

    PostImageTarget(FeedPresenter feedPresenter, ImageView imageView, FeedItemHolder viewHolder) {
        super(imageView);
        this.presenter = feedPresenter;
        this.holder = viewHolder;
    }

    @Override
    protected void a(Bitmap resource) {
        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(this.presenter.activity.getResources(), resource);
        circularBitmapDrawable.a(true);
        this.holder.userImage.setImageDrawable(circularBitmapDrawable);
    }
}
