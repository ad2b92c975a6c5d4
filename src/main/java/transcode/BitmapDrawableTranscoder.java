/*
 * Turns a Bitmap resource into a BitmapDrawable resource. The Resources passed at construction are
 * stored after going through j_2.d, and transcode hands them and the bitmap resource to c3.v_2.f
 * without using options.
 */
package transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import p3.j_2;

import s2.i_2;

import v2.v_2;

/**
 * An {@link ResourceTranscoder}
 * that converts {@link android.graphics.Bitmap}s into {@link
 * android.graphics.drawable.BitmapDrawable}s.
 */
public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
  private final Resources resources;

  public BitmapDrawableTranscoder(Resources resources) {
    this.resources = j_2.d(resources);
  }

  @Override
  public v_2<BitmapDrawable> transcode(v_2<Bitmap> toTranscode, i_2 options) {
    return c3.v_2.f(resources, toTranscode);
  }
}
