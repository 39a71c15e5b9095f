package protos;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Protocol marker: Request.magic, and as a number UdpClientPacket.magic, UdpServerPacket.magic and
 * DataPacket.magic.
 *
 * MAGIC_V1 is 0x3A815533, the number MTPacketBuffer already writes into every DataPacket.magic.
 */
public enum ProtocolMagic implements WireEnum {
  MAGIC_V1(0x3A815533);

  public static final ProtoAdapter<ProtocolMagic> ADAPTER = ProtoAdapter.newEnumAdapter(ProtocolMagic.class);

  private final int value;

  ProtocolMagic(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static ProtocolMagic fromValue(int value) {
    switch (value) {
      case 0x3A815533: return MAGIC_V1;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
