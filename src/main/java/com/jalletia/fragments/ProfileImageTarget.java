/*
 * Load target whose a(Bitmap) wraps the bitmap with d_2.a and resources from owner.e(), calls
 * a(true) on the drawable, and shows it in owner.userImageView instead of the view passed in.
 */
package com.jalletia.fragments;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ProfileImageTarget extends c.c.a.g.b.b_2 {
	final ProfileFragment owner;

	ProfileImageTarget(ProfileFragment profilefragment,
			ImageView imageview) {
		super(imageview);
		owner = profilefragment;
	}

	protected void a(Bitmap bitmap) {
		androidx.core.graphics.drawable.c_2 roundedBitmapDrawable = androidx.core.graphics.drawable.d_2
				.a(owner.e().getResources(), bitmap);
		roundedBitmapDrawable.a(true);
		owner.userImageView
				.setImageDrawable(roundedBitmapDrawable);
	}
}
