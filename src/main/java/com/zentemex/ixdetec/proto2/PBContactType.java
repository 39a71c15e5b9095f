/*
 * Maps contact kinds to their fixed protobuf numbers for Wire; number 6 has no constant.
 */
package com.zentemex.ixdetec.proto2;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum PBContactType implements WireEnum {
  Phone_(1),

  Email(2),

  Facebook(3),

  Twitter(4),

  Google(5),

  Vk(7);

  public static final ProtoAdapter<PBContactType> ADAPTER = ProtoAdapter.newEnumAdapter(PBContactType.class);

  private final int value;

  PBContactType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static PBContactType fromValue(int value) {
    switch (value) {
      case 1: return Phone_;
      case 2: return Email;
      case 3: return Facebook;
      case 4: return Twitter;
      case 5: return Google;
      case 7: return Vk;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
