package transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import s2.i_2;

import v2.v_2;

import w2.d_2;

import g3.c_2;

/**
 * An {@link ResourceTranscoder} for converting {@link Drawable}s into {@code byte[]}s by delegating
 * to one of the given {@link ResourceTranscoder}s based on the type of the {@link Drawable}.
 */
public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
  private final d_2 bitmapPool;
  private final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
  private final ResourceTranscoder<c_2, byte[]> gifTranscoder;

  public DrawableBytesTranscoder(d_2 bitmapPool,
      ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder,
      ResourceTranscoder<c_2, byte[]> gifTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapTranscoder = bitmapTranscoder;
    this.gifTranscoder = gifTranscoder;
  }

  @SuppressWarnings("unchecked")
  private static v_2<c_2> asGifResource(v_2<Drawable> drawable) {
    // This double cast bypasses the generic check. It is reached only after transcode has
    // confirmed that the drawable is a c_2.
    return (v_2<c_2>) (v_2) drawable;
  }

  @Override
  public v_2<byte[]> transcode(v_2<Drawable> toTranscode, i_2 options) {
    Drawable drawable = toTranscode.get();
    // BitmapDrawable is tested first. A drawable of neither type yields null, which is the
    // interface's result for a failed transcode.
    if (drawable instanceof BitmapDrawable) {
      // The bitmap is wrapped with bitmapPool into a new resource, because bitmapTranscoder
      // accepts only Bitmap resources.
      v_2<Bitmap> bitmapResource = c3.e_2.f(
          ((BitmapDrawable) drawable).getBitmap(), bitmapPool);
      return bitmapTranscoder.transcode(bitmapResource, options);
    } else if (drawable instanceof c_2) {
      return gifTranscoder.transcode(asGifResource(toTranscode), options);
    } else {
      // We can only handle BitmapDrawables and GifDrawables.
      return null;
    }
  }
}
