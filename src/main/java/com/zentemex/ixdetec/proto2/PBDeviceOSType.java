/*
 * An operating-system enum whose wire numbers run from 1 to 6. ADAPTER reads and writes those
 * numbers through getValue. fromValue maps a number back to its constant and returns null for any
 * number outside 1 to 6.
 */
package com.zentemex.ixdetec.proto2;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum PBDeviceOSType implements WireEnum {
  UnknownOS(1),

  iOS(2),

  Android(3),

  MacOS(4),

  WindowsClassic(5),

  WindowsModern(6);

  public static final ProtoAdapter<PBDeviceOSType> ADAPTER = ProtoAdapter.newEnumAdapter(PBDeviceOSType.class);

  private final int value;

  PBDeviceOSType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static PBDeviceOSType fromValue(int value) {
    switch (value) {
      case 1: return UnknownOS;
      case 2: return iOS;
      case 3: return Android;
      case 4: return MacOS;
      case 5: return WindowsClassic;
      case 6: return WindowsModern;
      default: return null;
    }
  }
}
