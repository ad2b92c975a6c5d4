/*
 * Receives a loaded bitmap in its override of a, wraps it in a RoundedBitmapDrawable made with the
 * adapter's activity resources, and sets that drawable on the holder's userImage view.
 */
package app.feed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

/**
 * Bitmap target that shows the loaded avatar as a rounded drawable
 */
class AvatarBitmapTarget extends c.c.a.g.b.b_2 {
    final PostAdapter adapter;
    final FeedViewHolder holder;

    AvatarBitmapTarget(PostAdapter a, ImageView v, FeedViewHolder h) {
        super(v);
        this.adapter = a;
        this.holder = h;
    }

    @Override
    protected void a(Bitmap bitmap) {
        // The activity's resources give the drawable the screen density used to size the bitmap.
        RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(adapter.activity.getResources(), bitmap);
        d.a(true);
        this.holder.userImage.setImageDrawable(d);
    }
}
