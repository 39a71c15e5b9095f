/*
 * Lists the three chat activity kinds with their wire numbers and provides the enum adapter that
 * maps those numbers back.
 */
package com.zentemex.ixdetec.proto2;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * ActivityTypes for chat.
 */
public enum PBChatActivityType implements WireEnum {
  Inactive(1),

  Typing(2),

  Editing(3);

  public static final ProtoAdapter<PBChatActivityType> ADAPTER = ProtoAdapter.newEnumAdapter(PBChatActivityType.class);

  private final int value;

  PBChatActivityType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Any number other than 1, 2 or 3, including 0, returns null.
   */
  public static PBChatActivityType fromValue(int value) {
    switch (value) {
      case 1: return Inactive;
      case 2: return Typing;
      case 3: return Editing;
      default: return null;
    }
  }
}
