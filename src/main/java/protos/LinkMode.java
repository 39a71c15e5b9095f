/*
 * Enumerates three link modes, each paired with the integer used for it on the wire.
 */
package protos;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum LinkMode implements WireEnum {
  SERVER_UDP(1),

  SERVER_TCP(2),

  DIRECT_UDP(3);

  /**
   * Encodes constants by getValue and decodes by number.
   */
  public static final ProtoAdapter<LinkMode> ADAPTER = ProtoAdapter.newEnumAdapter(LinkMode.class);

  private final int value;

  private LinkMode(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static LinkMode fromValue(int value) {
    switch (value) {
      case 1: return SERVER_UDP;
      case 2: return SERVER_TCP;
      case 3: return DIRECT_UDP;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
