/*
 * Wire enum of call control commands, numbered 0 to 2 in declaration order. fromValue maps a wire
 * number back to its constant and returns null for any other number.
 */
package protos;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum CallControlCommand implements WireEnum {
  END(0),

  ANSWER(1),

  ALIVE(2);

  public static final ProtoAdapter<CallControlCommand> ADAPTER = ProtoAdapter.newEnumAdapter(CallControlCommand.class);

  private final int value;

  CallControlCommand(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static CallControlCommand fromValue(int value) {
    switch (value) {
      case 0: return END;
      case 1: return ANSWER;
      case 2: return ALIVE;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
