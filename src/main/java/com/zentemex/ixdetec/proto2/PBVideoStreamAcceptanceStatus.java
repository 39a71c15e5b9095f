/*
 * Lists three acceptance states with the integers 1 to 3 that they take on the wire; ADAPTER
 * encodes them through getValue.
 */
package com.zentemex.ixdetec.proto2;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum PBVideoStreamAcceptanceStatus implements WireEnum {
  New(1),

  Joined(2),

  Left(3);

  public static final ProtoAdapter<PBVideoStreamAcceptanceStatus> ADAPTER = ProtoAdapter.newEnumAdapter(PBVideoStreamAcceptanceStatus.class);

  private final int value;

  PBVideoStreamAcceptanceStatus(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Returns null for any number outside 1 to 3, such as 0, so callers must handle an unmatched
   * value.
   */
  public static PBVideoStreamAcceptanceStatus fromValue(int value) {
    switch (value) {
      case 1: return New;
      case 2: return Joined;
      case 3: return Left;
      default: return null;
    }
  }
}
