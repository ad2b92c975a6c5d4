/*
 * Image-loading target that turns a loaded bitmap into a circular drawable, built with the given
 * context's resources, and puts it on an ImageView.
 */
package app.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

class ImageTarget extends c.c.a.g.b.b_2 {
    final PostAdapter fragment;
    final Context context;
    final ImageView imageView;

    ImageTarget(PostAdapter fragment, ImageView view, Context context, ImageView imageView) {
        super(view);
        this.fragment = fragment;
        this.context = context;
        // The drawable is set on this field, which the caller passes separately from the view
        // handed to the superclass.
        this.imageView = imageView;
    }

    @Override
    protected void a(Bitmap bitmap) {
        try {
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
            drawable.setCircular(true);
            imageView.setImageDrawable(drawable);
        } catch (Exception e) {
            // Any exception while building or setting the drawable is printed rather than thrown.
            e.printStackTrace();
        }
    }
}
