/*
 * Lists the three chat modes with their protobuf numbers 1, 2 and 3; fromValue maps a number back
 * to its constant and returns null for any other number.
 */
package com.zentemex.ixdetec.proto2;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum PBChatMode implements WireEnum {
  Normal(1),

  Silent(2),

  Off(3);

  public static final ProtoAdapter<PBChatMode> ADAPTER = ProtoAdapter.newEnumAdapter(PBChatMode.class);

  private final int value;

  PBChatMode(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static PBChatMode fromValue(int value) {
    switch (value) {
      case 1: return Normal;
      case 2: return Silent;
      case 3: return Off;
      default: return null;
    }
  }
}
