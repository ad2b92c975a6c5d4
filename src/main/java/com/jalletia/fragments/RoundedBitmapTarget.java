/*
 * Takes a delivered bitmap, wraps it in a drawable built with the owner's resources, calls a(true)
 * on it and shows it in the stored image view.
 */
package com.jalletia.fragments;

import android.graphics.Bitmap;
import android.widget.ImageView;

class RoundedBitmapTarget extends c.c.a.g.b.b_2 {

    final ProfileFragment owner;
    final ImageView imageView;

    RoundedBitmapTarget(ProfileFragment owner, ImageView target, ImageView imageView){
        super(target);
        this.owner=owner;
        this.imageView=imageView;
    }

    @Override
    protected void a(Bitmap resource) {

        try{
            androidx.core.graphics.drawable.c_2 drawable= androidx.core.graphics.drawable.d_2.a(owner.e().getResources(), resource);
            drawable.a(true);
            imageView.setImageDrawable(drawable);

        }catch (Exception e){
            // Any exception while building or setting the drawable is printed and then swallowed.
            e.printStackTrace();
        }

    }
}
