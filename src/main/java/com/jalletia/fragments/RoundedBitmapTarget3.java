/*
 * Image-load target that wraps each delivered bitmap in a circular RoundedBitmapDrawable and sets
 * it on the fragment's userImageView; the ImageView given to the constructor is passed only to the
 * superclass.
 */
package com.jalletia.fragments;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

class RoundedBitmapTarget3 extends c.c.a.g.b.b_2 {
    final  UserProfileFragment fragment;
    RoundedBitmapTarget3(final UserProfileFragment fragment, final ImageView v) {
        super(v);
        this.fragment=fragment;
    }

    @Override
    protected void a(final Bitmap resource) {
         RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(fragment.e().getResources(), resource);
         circularBitmapDrawable.setCircular(true);
         fragment.userImageView.setImageDrawable(circularBitmapDrawable);
    }


}
