package com.jalletia.fragments;

import android.graphics.Bitmap;
import android.widget.ImageView;

class NavBackgroundImageTarget extends c.c.a.g.b.b_2 {
    final NavFragmentDrawer drawer;
    final ImageView backgroundView;

    NavBackgroundImageTarget(NavFragmentDrawer navfragmentdrawer,
            ImageView imageview) {
        super(imageview);
        drawer = navfragmentdrawer;
        backgroundView = imageview;
    }

    /**
     * Wraps the loaded bitmap in a drawable made with the activity resources and sets it on
     * the constructor's view.
     */
    protected void a(Bitmap bitmap) {
        androidx.core.graphics.drawable.c_2 drawable = androidx.core.graphics.drawable.d_2.a(
                drawer.e().getResources(),
                bitmap);
        drawable.a(true);
        backgroundView.setImageDrawable(drawable);
    }
}
