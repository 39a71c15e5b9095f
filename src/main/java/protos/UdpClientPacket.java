/*
 * Carries one datagram from a client to the relay: a required magic number plus up to three
 * optional payloads, namely a ClientPacket, an address request and an MTU message. A sender fills
 * a Builder and encodes the built packet with ADAPTER. On receipt, ADAPTER.decode fills a Builder
 * tag by tag and calls the same build(), which insists on magic, so a datagram without tag 1 fails
 * to decode. Nothing here limits how many payloads are set at once; each non-null one is written
 * under its own tag. Unknown tags survive a decode and re-encode and count in equals and hashCode.
 */
package protos;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * A datagram from a client to the relay. {@code required uint32 magic = 1; optional ClientPacket
 * clientPacket = 2; optional UdpClientAddressRequest addressRequest = 3; optional P2PMtuMessage
 * mtuMessage = 4;}
 *
 * Tags chosen when this class was re-created (the calling code fixes names and types, not numbers);
 * keep them: the stand-in servers in stubs/ use this very class.
 */
public final class UdpClientPacket extends Message<UdpClientPacket, UdpClientPacket.Builder> {
  public static final ProtoAdapter<UdpClientPacket> ADAPTER = new ProtoAdapter_UdpClientPacket();

  private static final long serialVersionUID = 0L;

  /**
   * build() does not fall back to this 0: an unset magic throws instead.
   */
  public static final Integer DEFAULT_MAGIC = 0;

  /**
   * ProtocolMagic.MAGIC_V1 as a number.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer magic;

  /**
   * This and the other payload fields are null unless set, and the receiver learns of a payload
   * only by its tag appearing in the bytes.
   */
  @WireField(
      tag = 2,
      adapter = "protos.ClientPacket#ADAPTER"
  )
  public final ClientPacket clientPacket;

  @WireField(
      tag = 3,
      adapter = "protos.UdpClientAddressRequest#ADAPTER"
  )
  public final UdpClientAddressRequest addressRequest;

  @WireField(
      tag = 4,
      adapter = "protos.P2PMtuMessage#ADAPTER"
  )
  public final P2PMtuMessage mtuMessage;

  public UdpClientPacket(Integer magic, ClientPacket clientPacket, UdpClientAddressRequest addressRequest, P2PMtuMessage mtuMessage) {
    this(magic, clientPacket, addressRequest, mtuMessage, ByteString.EMPTY);
  }

  /**
   * The arguments are stored as given without checks. equals and hashCode call magic.equals and
   * magic.hashCode, so magic must be non-null, which only build() enforces.
   */
  public UdpClientPacket(Integer magic, ClientPacket clientPacket, UdpClientAddressRequest addressRequest, P2PMtuMessage mtuMessage, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.magic = magic;
    this.clientPacket = clientPacket;
    this.addressRequest = addressRequest;
    this.mtuMessage = mtuMessage;
  }

  @Override
  public Builder newBuilder() {
    // The builder receives the same nested message objects, not copies, plus the unknown fields,
    // so building it unchanged gives an equal packet.
    Builder builder = new Builder();
    builder.magic = magic;
    builder.clientPacket = clientPacket;
    builder.addressRequest = addressRequest;
    builder.mtuMessage = mtuMessage;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UdpClientPacket)) return false;
    UdpClientPacket o = (UdpClientPacket) other;
    return unknownFields().equals(o.unknownFields())
        && magic.equals(o.magic)
        && Internal.equals(clientPacket, o.clientPacket)
        && Internal.equals(addressRequest, o.addressRequest)
        && Internal.equals(mtuMessage, o.mtuMessage);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Fields are folded in declaration order with multiplier 37, so reordering these steps
      // changes every hash; a null payload contributes 0.
      result = result * 37 + magic.hashCode();
      result = result * 37 + (clientPacket != null ? clientPacket.hashCode() : 0);
      result = result * 37 + (addressRequest != null ? addressRequest.hashCode() : 0);
      result = result * 37 + (mtuMessage != null ? mtuMessage.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", magic=").append(magic);
    if (clientPacket != null) builder.append(", clientPacket=").append(clientPacket);
    if (addressRequest != null) builder.append(", addressRequest=").append(addressRequest);
    if (mtuMessage != null) builder.append(", mtuMessage=").append(mtuMessage);
    // Only magic and the non-null payloads appear, for example UdpClientPacket{magic=1,
    // addressRequest=UdpClientAddressRequest{}}.
    return builder.replace(0, 2, "UdpClientPacket{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UdpClientPacket, Builder> {
    public Integer magic;

    public ClientPacket clientPacket;

    public UdpClientAddressRequest addressRequest;

    public P2PMtuMessage mtuMessage;

    public Builder() {
    }

    public Builder magic(Integer magic) {
      this.magic = magic;
      return this;
    }

    public Builder clientPacket(ClientPacket clientPacket) {
      this.clientPacket = clientPacket;
      return this;
    }

    public Builder addressRequest(UdpClientAddressRequest addressRequest) {
      this.addressRequest = addressRequest;
      return this;
    }

    public Builder mtuMessage(P2PMtuMessage mtuMessage) {
      this.mtuMessage = mtuMessage;
      return this;
    }

    @Override
    public UdpClientPacket build() {
      if (magic == null) {
        throw Internal.missingRequiredFields(magic, "magic");
      }
      return new UdpClientPacket(magic, clientPacket, addressRequest, mtuMessage, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UdpClientPacket extends ProtoAdapter<UdpClientPacket> {
    ProtoAdapter_UdpClientPacket() {
      super(FieldEncoding.LENGTH_DELIMITED, UdpClientPacket.class);
    }

    @Override
    public int encodedSize(UdpClientPacket value) {
      // This must match encode byte for byte, since an enclosing writer uses it as a length
      // prefix. Example: a magic below 128 takes 2 bytes (key plus one varint byte), and an empty
      // addressRequest adds 2 more (key plus zero length), 4 in total.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.magic)
          + (value.clientPacket != null ? ClientPacket.ADAPTER.encodedSizeWithTag(2, value.clientPacket) : 0)
          + (value.addressRequest != null ? UdpClientAddressRequest.ADAPTER.encodedSizeWithTag(3, value.addressRequest) : 0)
          + (value.mtuMessage != null ? P2PMtuMessage.ADAPTER.encodedSizeWithTag(4, value.mtuMessage) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UdpClientPacket value) throws IOException {
      // UINT32 writes the Integer's 32 bits as an unsigned varint, so a value above
      // Integer.MAX_VALUE is held in the Integer as a negative number.
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.magic);
      if (value.clientPacket != null) ClientPacket.ADAPTER.encodeWithTag(writer, 2, value.clientPacket);
      if (value.addressRequest != null) UdpClientAddressRequest.ADAPTER.encodeWithTag(writer, 3, value.addressRequest);
      if (value.mtuMessage != null) P2PMtuMessage.ADAPTER.encodeWithTag(writer, 4, value.mtuMessage);
      // Unknown fields are written after the known ones, as raw bytes.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UdpClientPacket decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket this packet's bytes; the token ties the two calls
      // together.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.magic(ProtoAdapter.UINT32.decode(reader)); break;
          // A repeated tag replaces the earlier nested message instead of merging with it; a
          // nested body that fails its own build() aborts the whole decode.
          case 2: builder.clientPacket(ClientPacket.ADAPTER.decode(reader)); break;
          case 3: builder.addressRequest(UdpClientAddressRequest.ADAPTER.decode(reader)); break;
          case 4: builder.mtuMessage(P2PMtuMessage.ADAPTER.decode(reader)); break;
          // Unrecognized tags are kept with their wire type so they can be written back.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if no tag 1 was read.
      return builder.build();
    }

    @Override
    public UdpClientPacket redact(UdpClientPacket value) {
      // Each present payload is redacted by its own adapter before the unknown fields are dropped,
      // so redaction reaches every nested level.
      Builder builder = value.newBuilder();
      if (builder.clientPacket != null) builder.clientPacket = ClientPacket.ADAPTER.redact(builder.clientPacket);
      if (builder.addressRequest != null) builder.addressRequest = UdpClientAddressRequest.ADAPTER.redact(builder.addressRequest);
      if (builder.mtuMessage != null) builder.mtuMessage = P2PMtuMessage.ADAPTER.redact(builder.mtuMessage);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
