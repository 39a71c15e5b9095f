/*
 * Wire enum for video stream providers, with a single constant whose wire number is 1.
 */
package com.zentemex.ixdetec.proto2;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum PBVideoStreamProvider implements WireEnum {
  Youtube(1);

  public static final ProtoAdapter<PBVideoStreamProvider> ADAPTER = ProtoAdapter.newEnumAdapter(PBVideoStreamProvider.class);

  private final int value;

  PBVideoStreamProvider(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static PBVideoStreamProvider fromValue(int value) {
    // Any number other than 1, including 0, returns null rather than a constant.
    switch (value) {
      case 1: return Youtube;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
