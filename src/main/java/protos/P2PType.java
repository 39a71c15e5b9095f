package protos;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Kind of a P2PMessage or P2PMtuMessage probe: a REQUEST is echoed back as a RESPONSE.
 *
 * Numbers chosen when this enum was re-created, starting at 0 like the other enums of this package.
 */
public enum P2PType implements WireEnum {
  REQUEST(0),

  RESPONSE(1);

  public static final ProtoAdapter<P2PType> ADAPTER = ProtoAdapter.newEnumAdapter(P2PType.class);

  private final int value;

  P2PType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static P2PType fromValue(int value) {
    switch (value) {
      case 0: return REQUEST;
      case 1: return RESPONSE;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
