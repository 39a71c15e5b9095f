/*
 * Lists the reasons a call can end, each constant tied to a fixed integer on the wire; ADAPTER
 * converts between those integers and the constants.
 */
package protos;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EndCallReason implements WireEnum {
  MANUAL(0),

  REJECTED(1),

  SERVER(2),

  BUSY(3);

  public static final ProtoAdapter<EndCallReason> ADAPTER = ProtoAdapter.newEnumAdapter(EndCallReason.class);

  private final int value;

  /**
   * getValue returns this number, and it must match the fromValue switch for a round trip to work.
   */
  EndCallReason(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static EndCallReason fromValue(int value) {
    switch (value) {
      case 0: return MANUAL;
      case 1: return REJECTED;
      case 2: return SERVER;
      case 3: return BUSY;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
