/*
 * Declares no fields, so its whole content is whatever unknown fields were decoded, and nesting it
 * in another message works as a presence flag. Equality, hash, size and encoding all derive from
 * those unknown bytes alone. A freshly built instance therefore encodes to zero bytes, and every
 * such instance equals every other.
 */
package protos;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

/**
 * Asks the relay for the public address it sees this datagram come from; the answer is
 * UdpServerPacket.addressResponse.
 */
public final class UdpClientAddressRequest extends Message<UdpClientAddressRequest, UdpClientAddressRequest.Builder> {
  public static final ProtoAdapter<UdpClientAddressRequest> ADAPTER = new ProtoAdapter_UdpClientAddressRequest();

  private static final long serialVersionUID = 0L;

  public UdpClientAddressRequest() {
    this(ByteString.EMPTY);
  }

  public UdpClientAddressRequest(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Only unknown fields exist to copy, so build() on this builder reproduces an equal message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UdpClientAddressRequest)) return false;
    UdpClientAddressRequest o = (UdpClientAddressRequest) other;
    // Two instances are equal exactly when their unknown-field bytes match.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The buffer is empty, and StringBuilder.replace clamps the end index to the length, so the
    // result is UdpClientAddressRequest{} rather than an index error.
    return builder.replace(0, 2, "UdpClientAddressRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UdpClientAddressRequest, Builder> {
    public Builder() {
    }

    @Override
    public UdpClientAddressRequest build() {
      return new UdpClientAddressRequest(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UdpClientAddressRequest extends ProtoAdapter<UdpClientAddressRequest> {
    ProtoAdapter_UdpClientAddressRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UdpClientAddressRequest.class);
    }

    @Override
    public int encodedSize(UdpClientAddressRequest value) {
      // Zero for an empty instance. Nested under tag 3 of UdpClientPacket it then costs 2 bytes: a
      // key byte and a zero length byte.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UdpClientAddressRequest value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UdpClientAddressRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        // With no known tags, every field read falls to the default branch and is kept as unknown.
        switch (tag) {
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public UdpClientAddressRequest redact(UdpClientAddressRequest value) {
      Builder builder = value.newBuilder();
      // The result is always an empty instance, since unknown fields are the only content.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
