package transcode;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import s2.i_2;

import v2.v_2;

import d3.b_2;

/**
 * An {@link ResourceTranscoder} that uses {@link Bitmap#compress(Bitmap.CompressFormat, int,
 * java.io.OutputStream)} to compress a {@link Bitmap} to a {@link byte[]}.
 */
public class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
  private final Bitmap.CompressFormat compressFormat;
  /**
   * Bitmap.compress rejects quality values outside 0 to 100 and ignores quality for PNG. The value
   * is stored here without any check.
   */
  private final int quality;

  /**
   * Compresses a {@link Bitmap} to a {@link byte[]} using
   * {@link android.graphics.Bitmap.CompressFormat#JPEG} and a quality of 100.
   */
  public BitmapBytesTranscoder() {
    this(Bitmap.CompressFormat.JPEG, 100 /*quality*/);
  }

  /**
   * Creates a transcoder that will compress a {@link Bitmap} to a {@link byte[]} with the given
   * {@link android.graphics.Bitmap.CompressFormat} and the given quality (0 - 100).
   *
   * @param compressFormat The format to use to compress the bitmap.
   * @param quality        The desired quality of the resulting file
   */
  public BitmapBytesTranscoder(Bitmap.CompressFormat compressFormat, int quality) {
    this.compressFormat = compressFormat;
    this.quality = quality;
  }

  @Override
  public v_2<byte[]> transcode(v_2<Bitmap> toTranscode, i_2 options) {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    // Compression into memory finishes before toTranscode.d() is called, so the bitmap is still
    // intact while compress runs.
    toTranscode.get().compress(compressFormat, quality, os);
    toTranscode.d();

    return new b_2(os.toByteArray());
  }
}
