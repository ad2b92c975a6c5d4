package transcode;

import java.nio.ByteBuffer;

import s2.i_2;

import v2.v_2;

import g3.c_2;

import d3.b_2;

import p3.a_2;

/**
 * An {@link ResourceTranscoder} that converts GIF drawables to byte arrays of their
 * corresponding GIF data.
 */
public class GifDrawableBytesTranscoder implements ResourceTranscoder<c_2, byte[]> {
  @Override
  public v_2<byte[]> transcode(v_2<c_2> toTranscode, i_2 options) {
    // Always returns a new b_2 holding the bytes from c(). Unlike BitmapBytesTranscoder, this does
    // not call d() on the source.
    c_2 gifData = toTranscode.get();
    ByteBuffer byteBuffer = gifData.c();
    byte[] byteArray = a_2.d(byteBuffer);
    return new b_2(byteArray);
  }
}
