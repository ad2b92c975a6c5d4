package transcode;

import s2.i_2;

import v2.v_2;

/**
 * A simple interface for transcoding one type of resource to another.
 *
 */
public interface ResourceTranscoder<Z, R> {
  /**
   * The new resource or null if transcoding failed.
   *
   * @param toTranscode The resource to transcode.
   * @param options Applied options to optionally alter transcode behavior.
   */
  v_2<R> transcode(v_2<Z> toTranscode, i_2 options);
}
