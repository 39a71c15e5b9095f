/*
 * Enumerates two communication kinds with fixed wire numbers, decoded through fromValue and
 * encoded through an enum adapter.
 */
package protos;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum CommType implements WireEnum {
  /**
   * voice
   */
  AUDIO(0),

  VIDEO(1);

  public static final ProtoAdapter<CommType> ADAPTER = ProtoAdapter.newEnumAdapter(CommType.class);

  private final int value;

  CommType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Returns null for any number other than 0 or 1.
   */
  public static CommType fromValue(int value) {
    switch (value) {
      case 0: return AUDIO;
      case 1: return VIDEO;
      default: return null;
    }
  }
}
