/*
 * Maps wire numbers 0 and 1 to ACTIVE and ENDED; fromValue returns null for any other number, and
 * ADAPTER converts through these numbers.
 */
package protos;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum CallState implements WireEnum {
  ACTIVE(0),

  ENDED(1);

  public static final ProtoAdapter<CallState> ADAPTER = ProtoAdapter.newEnumAdapter(CallState.class);

  private final int value;

  private CallState(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static CallState fromValue(int value) {
    switch (value) {
      case 0: return ACTIVE;
      case 1: return ENDED;
      default: return null;
    }
  }
}
