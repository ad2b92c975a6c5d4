package transcode;

import s2.i_2;

import v2.v_2;

/**
 * A transcoder that simply passes through resources that are already of the desired type.
 *
 */
public class UnitTranscoder<Z> implements ResourceTranscoder<Z, Z> {

  /**
   * A single shared instance serves every type. transcode only returns its input, so the unchecked
   * cast in get never touches a Z value.
   */
  private static final UnitTranscoder<?> instance = new UnitTranscoder<>();

  @SuppressWarnings("unchecked")
  public static <Z> ResourceTranscoder<Z, Z> get() {
    return (ResourceTranscoder<Z, Z>) instance;
  }

  @Override
  public v_2<Z> transcode(v_2<Z> toTranscode, i_2 options) {
    return toTranscode;
  }
}
