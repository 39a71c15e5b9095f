/*
 * Declares four list identifiers as negative powers of two. getValue() exposes each number to the
 * Wire enum adapter.
 */
package com.zentemex.ixdetec.proto2;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum PBUserListId implements WireEnum {
  Blocked(-1),

  Deleted(-2),

  Contacts(-4),

  Hidden(-8);

  public static final ProtoAdapter<PBUserListId> ADAPTER = ProtoAdapter.newEnumAdapter(PBUserListId.class);

  private final int value;

  PBUserListId(int value) {
    this.value = value;
  }

  /**
   * Any number not listed, such as 0 or -3, yields null.
   */
  public static PBUserListId fromValue(int value) {
    switch (value) {
      case -1: return Blocked;
      case -2: return Deleted;
      case -4: return Contacts;
      case -8: return Hidden;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
