/*
 * Carries one datagram a client receives: a required magic number and up to seven optional
 * payloads, from an address answer through to video state. Both building and decoding end in
 * Builder.build(), which rejects a null magic, so bytes without tag 1 make decode throw. Nothing
 * here allows only one payload at a time. Each non-null field is sized, written, compared, hashed,
 * printed and redacted in tag order from 2 to 8. Unrecognized tags are kept as unknownFields and
 * written back after the known fields.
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
 * A datagram that a client receives, from the relay or (p2pMessage) from another client. {@code
 * required uint32 magic = 1; optional ClientEndpoint addressResponse = 2; optional
 * EndpointNotification endpointNotification = 3; optional DataPacket dataPacket = 4; optional
 * RelayMessage relayMessage = 5; optional P2PMessage p2pMessage = 6; optional P2PMtuMessage
 * mtuMessage = 7; optional VideoActive videoActive = 8;}
 *
 * Tags chosen when this class was re-created (the calling code fixes names and types, not numbers);
 * keep them: the stand-in servers in stubs/ use this very class.
 */
public final class UdpServerPacket extends Message<UdpServerPacket, UdpServerPacket.Builder> {
  /**
   * Shared adapter passed to the base class by every constructor; decode and encode of this packet
   * go through it.
   */
  public static final ProtoAdapter<UdpServerPacket> ADAPTER = new ProtoAdapter_UdpServerPacket();

  private static final long serialVersionUID = 0L;

  /**
   * Not used by build(): an absent magic throws rather than becoming 0.
   */
  public static final Integer DEFAULT_MAGIC = 0;

  /**
   * ProtocolMagic.MAGIC_V1 as a number; other datagrams are dropped.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer magic;

  /**
   * Answer to UdpClientPacket.addressRequest.
   */
  @WireField(
      tag = 2,
      adapter = "protos.ClientEndpoint#ADAPTER"
  )
  public final ClientEndpoint addressResponse;

  /**
   * This and the payload fields that follow are each null unless their tag was read or a caller
   * set them.
   */
  @WireField(
      tag = 3,
      adapter = "protos.EndpointNotification#ADAPTER"
  )
  public final EndpointNotification endpointNotification;

  @WireField(
      tag = 4,
      adapter = "protos.DataPacket#ADAPTER"
  )
  public final DataPacket dataPacket;

  @WireField(
      tag = 5,
      adapter = "protos.RelayMessage#ADAPTER"
  )
  public final RelayMessage relayMessage;

  /**
   * Unlike the other payloads, this one arrives from another client rather than from the relay.
   */
  @WireField(
      tag = 6,
      adapter = "protos.P2PMessage#ADAPTER"
  )
  public final P2PMessage p2pMessage;

  /**
   * The same P2PMtuMessage adapter serves tag 7 here and tag 4 in UdpClientPacket, so the same
   * body travels in either direction under different keys.
   */
  @WireField(
      tag = 7,
      adapter = "protos.P2PMtuMessage#ADAPTER"
  )
  public final P2PMtuMessage mtuMessage;

  /**
   * VideoActive's own build() requires its active field, so a tag 8 body lacking it makes decoding
   * the whole packet fail.
   */
  @WireField(
      tag = 8,
      adapter = "protos.VideoActive#ADAPTER"
  )
  public final VideoActive videoActive;

  public UdpServerPacket(Integer magic, ClientEndpoint addressResponse, EndpointNotification endpointNotification, DataPacket dataPacket, RelayMessage relayMessage, P2PMessage p2pMessage, P2PMtuMessage mtuMessage, VideoActive videoActive) {
    this(magic, addressResponse, endpointNotification, dataPacket, relayMessage, p2pMessage, mtuMessage, videoActive, ByteString.EMPTY);
  }

  /**
   * Stores everything unchecked; magic must be non-null because equals and hashCode dereference
   * it.
   */
  public UdpServerPacket(Integer magic, ClientEndpoint addressResponse, EndpointNotification endpointNotification, DataPacket dataPacket, RelayMessage relayMessage, P2PMessage p2pMessage, P2PMtuMessage mtuMessage, VideoActive videoActive, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.magic = magic;
    this.addressResponse = addressResponse;
    this.endpointNotification = endpointNotification;
    this.dataPacket = dataPacket;
    this.relayMessage = relayMessage;
    this.p2pMessage = p2pMessage;
    this.mtuMessage = mtuMessage;
    this.videoActive = videoActive;
  }

  @Override
  public Builder newBuilder() {
    // Nested messages are shared by reference; since they are immutable, the builder can replace
    // them without affecting this packet.
    Builder builder = new Builder();
    builder.magic = magic;
    builder.addressResponse = addressResponse;
    builder.endpointNotification = endpointNotification;
    builder.dataPacket = dataPacket;
    builder.relayMessage = relayMessage;
    builder.p2pMessage = p2pMessage;
    builder.mtuMessage = mtuMessage;
    builder.videoActive = videoActive;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UdpServerPacket)) return false;
    UdpServerPacket o = (UdpServerPacket) other;
    // Unknown fields are compared first; payloads go through Internal.equals, so two nulls match
    // and a null never equals a set payload.
    return unknownFields().equals(o.unknownFields())
        && magic.equals(o.magic)
        && Internal.equals(addressResponse, o.addressResponse)
        && Internal.equals(endpointNotification, o.endpointNotification)
        && Internal.equals(dataPacket, o.dataPacket)
        && Internal.equals(relayMessage, o.relayMessage)
        && Internal.equals(p2pMessage, o.p2pMessage)
        && Internal.equals(mtuMessage, o.mtuMessage)
        && Internal.equals(videoActive, o.videoActive);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // The order and the multiplier 37 fix the hash values; the result is cached in the base
      // class unless it comes out as 0.
      result = unknownFields().hashCode();
      result = result * 37 + magic.hashCode();
      result = result * 37 + (addressResponse != null ? addressResponse.hashCode() : 0);
      result = result * 37 + (endpointNotification != null ? endpointNotification.hashCode() : 0);
      result = result * 37 + (dataPacket != null ? dataPacket.hashCode() : 0);
      result = result * 37 + (relayMessage != null ? relayMessage.hashCode() : 0);
      result = result * 37 + (p2pMessage != null ? p2pMessage.hashCode() : 0);
      result = result * 37 + (mtuMessage != null ? mtuMessage.hashCode() : 0);
      result = result * 37 + (videoActive != null ? videoActive.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", magic=").append(magic);
    if (addressResponse != null) builder.append(", addressResponse=").append(addressResponse);
    if (endpointNotification != null) builder.append(", endpointNotification=").append(endpointNotification);
    if (dataPacket != null) builder.append(", dataPacket=").append(dataPacket);
    if (relayMessage != null) builder.append(", relayMessage=").append(relayMessage);
    if (p2pMessage != null) builder.append(", p2pMessage=").append(p2pMessage);
    if (mtuMessage != null) builder.append(", mtuMessage=").append(mtuMessage);
    if (videoActive != null) builder.append(", videoActive=").append(videoActive);
    // The leading ", " of the first part is replaced by the class name and brace, for example
    // UdpServerPacket{magic=1, dataPacket=...}.
    return builder.replace(0, 2, "UdpServerPacket{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UdpServerPacket, Builder> {
    public Integer magic;

    public ClientEndpoint addressResponse;

    public EndpointNotification endpointNotification;

    public DataPacket dataPacket;

    public RelayMessage relayMessage;

    public P2PMessage p2pMessage;

    public P2PMtuMessage mtuMessage;

    public VideoActive videoActive;

    public Builder() {
    }

    public Builder magic(Integer magic) {
      this.magic = magic;
      return this;
    }

    public Builder addressResponse(ClientEndpoint addressResponse) {
      this.addressResponse = addressResponse;
      return this;
    }

    public Builder endpointNotification(EndpointNotification endpointNotification) {
      this.endpointNotification = endpointNotification;
      return this;
    }

    public Builder dataPacket(DataPacket dataPacket) {
      this.dataPacket = dataPacket;
      return this;
    }

    public Builder relayMessage(RelayMessage relayMessage) {
      this.relayMessage = relayMessage;
      return this;
    }

    public Builder p2pMessage(P2PMessage p2pMessage) {
      this.p2pMessage = p2pMessage;
      return this;
    }

    public Builder mtuMessage(P2PMtuMessage mtuMessage) {
      this.mtuMessage = mtuMessage;
      return this;
    }

    public Builder videoActive(VideoActive videoActive) {
      this.videoActive = videoActive;
      return this;
    }

    @Override
    public UdpServerPacket build() {
      // Rejects a packet without magic, both for callers and at the end of decode.
      if (magic == null) {
        throw Internal.missingRequiredFields(magic, "magic");
      }
      return new UdpServerPacket(magic, addressResponse, endpointNotification, dataPacket, relayMessage, p2pMessage, mtuMessage, videoActive, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UdpServerPacket extends ProtoAdapter<UdpServerPacket> {
    ProtoAdapter_UdpServerPacket() {
      super(FieldEncoding.LENGTH_DELIMITED, UdpServerPacket.class);
    }

    @Override
    public int encodedSize(UdpServerPacket value) {
      // Must equal what encode writes. Example: a magic below 128 takes 2 bytes, and videoActive
      // with active=true and no uid has a 2-byte body that costs 1 key + 1 length + 2 = 4 bytes
      // under tag 8, so 6 bytes in total.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.magic)
          + (value.addressResponse != null ? ClientEndpoint.ADAPTER.encodedSizeWithTag(2, value.addressResponse) : 0)
          + (value.endpointNotification != null ? EndpointNotification.ADAPTER.encodedSizeWithTag(3, value.endpointNotification) : 0)
          + (value.dataPacket != null ? DataPacket.ADAPTER.encodedSizeWithTag(4, value.dataPacket) : 0)
          + (value.relayMessage != null ? RelayMessage.ADAPTER.encodedSizeWithTag(5, value.relayMessage) : 0)
          + (value.p2pMessage != null ? P2PMessage.ADAPTER.encodedSizeWithTag(6, value.p2pMessage) : 0)
          + (value.mtuMessage != null ? P2PMtuMessage.ADAPTER.encodedSizeWithTag(7, value.mtuMessage) : 0)
          + (value.videoActive != null ? VideoActive.ADAPTER.encodedSizeWithTag(8, value.videoActive) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UdpServerPacket value) throws IOException {
      // Known fields are written in tag order; decode accepts any order, but encodedSize must
      // count exactly these same fields.
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.magic);
      if (value.addressResponse != null) ClientEndpoint.ADAPTER.encodeWithTag(writer, 2, value.addressResponse);
      if (value.endpointNotification != null) EndpointNotification.ADAPTER.encodeWithTag(writer, 3, value.endpointNotification);
      if (value.dataPacket != null) DataPacket.ADAPTER.encodeWithTag(writer, 4, value.dataPacket);
      if (value.relayMessage != null) RelayMessage.ADAPTER.encodeWithTag(writer, 5, value.relayMessage);
      if (value.p2pMessage != null) P2PMessage.ADAPTER.encodeWithTag(writer, 6, value.p2pMessage);
      if (value.mtuMessage != null) P2PMtuMessage.ADAPTER.encodeWithTag(writer, 7, value.mtuMessage);
      if (value.videoActive != null) VideoActive.ADAPTER.encodeWithTag(writer, 8, value.videoActive);
      // Unknown bytes are appended last, exactly as they were read.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UdpServerPacket decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage is returned to endMessage so the reader can close this
      // packet's bounds.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.magic(ProtoAdapter.UINT32.decode(reader)); break;
          // For every known tag, a second occurrence replaces the first rather than merging with
          // it.
          case 2: builder.addressResponse(ClientEndpoint.ADAPTER.decode(reader)); break;
          case 3: builder.endpointNotification(EndpointNotification.ADAPTER.decode(reader)); break;
          case 4: builder.dataPacket(DataPacket.ADAPTER.decode(reader)); break;
          case 5: builder.relayMessage(RelayMessage.ADAPTER.decode(reader)); break;
          case 6: builder.p2pMessage(P2PMessage.ADAPTER.decode(reader)); break;
          case 7: builder.mtuMessage(P2PMtuMessage.ADAPTER.decode(reader)); break;
          case 8: builder.videoActive(VideoActive.ADAPTER.decode(reader)); break;
          // Any other tag is read by the raw adapter for its wire type and kept, so newer fields
          // pass through untouched.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // This build() call throws if tag 1 never came.
      return builder.build();
    }

    @Override
    public UdpServerPacket redact(UdpServerPacket value) {
      // Every present payload is redacted through its own adapter, then unknown fields are
      // cleared, so redaction reaches every nested level.
      Builder builder = value.newBuilder();
      if (builder.addressResponse != null) builder.addressResponse = ClientEndpoint.ADAPTER.redact(builder.addressResponse);
      if (builder.endpointNotification != null) builder.endpointNotification = EndpointNotification.ADAPTER.redact(builder.endpointNotification);
      if (builder.dataPacket != null) builder.dataPacket = DataPacket.ADAPTER.redact(builder.dataPacket);
      if (builder.relayMessage != null) builder.relayMessage = RelayMessage.ADAPTER.redact(builder.relayMessage);
      if (builder.p2pMessage != null) builder.p2pMessage = P2PMessage.ADAPTER.redact(builder.p2pMessage);
      if (builder.mtuMessage != null) builder.mtuMessage = P2PMtuMessage.ADAPTER.redact(builder.mtuMessage);
      if (builder.videoActive != null) builder.videoActive = VideoActive.ADAPTER.redact(builder.videoActive);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
