/*
 * Holds an immutable protobuf message with two required fields, address bytes and an unsigned
 * 32-bit port, plus any unrecognised fields; ADAPTER converts it. Builder.build() refuses to
 * create an instance unless both fields are set. ADAPTER.decode fills a Builder tag by tag before
 * calling that same build(), so a decoded value always carries both. newBuilder copies a message
 * back into a Builder, which redact uses to drop unknown fields.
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

public final class ClientEndpoint extends Message<ClientEndpoint, ClientEndpoint.Builder> {
  public static final ProtoAdapter<ClientEndpoint> ADAPTER = new ProtoAdapter_ClientEndpoint();

  private static final long serialVersionUID = 0L;

  public static final ByteString DEFAULT_ADDRESS = ByteString.EMPTY;

  public static final Integer DEFAULT_PORT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString address;

  /**
   * UINT32 is held in a signed Integer, so wire values above 2147483647 come back as negative Java
   * numbers; a value such as 443 is unaffected.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer port;

  public ClientEndpoint(ByteString address, Integer port) {
    this(address, port, ByteString.EMPTY);
  }

  /**
   * unknownFields goes to the base Message, and encode appends it unchanged after tags 1 and 2.
   */
  public ClientEndpoint(ByteString address, Integer port, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.address = address;
    this.port = port;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.address = address;
    builder.port = port;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ClientEndpoint)) return false;
    ClientEndpoint o = (ClientEndpoint) other;
    // Both fields are dereferenced directly, which holds for instances from build(); unknown
    // fields must also match for two endpoints to be equal.
    return unknownFields().equals(o.unknownFields())
        && address.equals(o.address)
        && port.equals(o.port);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means not yet computed, so a
    // value that is itself 0 is worked out again on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + address.hashCode();
      result = result * 37 + port.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", address=").append(address);
    builder.append(", port=").append(port);
    // With no optional fields both entries always print, so port 443 makes the text end in
    // port=443}.
    return builder.replace(0, 2, "ClientEndpoint{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ClientEndpoint, Builder> {
    public ByteString address;

    public Integer port;

    public Builder() {
    }

    public Builder address(ByteString address) {
      this.address = address;
      return this;
    }

    public Builder port(Integer port) {
      this.port = port;
      return this;
    }

    @Override
    public ClientEndpoint build() {
      // A null address or port throws an exception naming the missing fields; neither
      // DEFAULT_ADDRESS nor DEFAULT_PORT is substituted.
      if (address == null
          || port == null) {
        throw Internal.missingRequiredFields(address, "address",
            port, "port");
      }
      return new ClientEndpoint(address, port, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ClientEndpoint extends ProtoAdapter<ClientEndpoint> {
    ProtoAdapter_ClientEndpoint() {
      super(FieldEncoding.LENGTH_DELIMITED, ClientEndpoint.class);
    }

    @Override
    public int encodedSize(ClientEndpoint value) {
      // Sums the tag 1 and tag 2 sizes plus the raw unknown bytes, the same pieces encode writes
      // in the same order.
      return ProtoAdapter.BYTES.encodedSizeWithTag(1, value.address)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.port)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ClientEndpoint value) throws IOException {
      ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.address);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.port);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ClientEndpoint decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // A repeated tag 1 or 2 overwrites the earlier value, and other tags are stored as unknown
      // fields under their wire encoding.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            builder.address(ProtoAdapter.BYTES.decode(reader));
            break;
          }
          case 2: {
            builder.port(ProtoAdapter.UINT32.decode(reader));
            break;
          }
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // endMessage takes the token beginMessage returned, closing this message's read before
      // build() checks the required fields.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public ClientEndpoint redact(ClientEndpoint value) {
      // Only unknown fields are dropped; address and port keep their values.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
