/*
 * Defines an immutable protobuf message holding a host string and a port number, both required.
 * Builder collects the two values, and build refuses to create a message while either one is null.
 * ADAPTER.decode fills a Builder from tags 1 and 2 and ends in that same build call, so decoded
 * input that lacks either tag throws. Encoding writes host, then port, then any unrecognized
 * fields saved during decoding, and encodedSize counts those same bytes.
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

public final class Endpoint extends Message<Endpoint, Endpoint.Builder> {
  public static final ProtoAdapter<Endpoint> ADAPTER = new ProtoAdapter_Endpoint();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_HOST = "";

  public static final Integer DEFAULT_PORT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String host;

  /**
   * Declared as UINT32 but held in a signed Integer, so a value above Integer.MAX_VALUE shows up
   * as negative in Java.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer port;

  public Endpoint(String host, Integer port) {
    this(host, port, ByteString.EMPTY);
  }

  public Endpoint(String host, Integer port, ByteString unknownFields) {
    super(ADAPTER, unknownFields );
    this.host = host;
    this.port = port;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.host = host;
    builder.port = port;
    // Carrying the unknown fields over keeps them through a modify-and-rebuild cycle.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Endpoint)) return false;
    Endpoint o = (Endpoint) other;
    // host and port are compared with equals directly because build ensures neither is null.
    return unknownFields().equals(o.unknownFields())
        && host.equals(o.host)
        && port.equals(o.port);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, with 0 meaning not yet computed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + host.hashCode();
      result = result * 37 + port.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", host=").append(host);
    builder.append(", port=").append(port);
    // Swaps the leading ", " for the prefix, giving for example "Endpoint{host=a, port=80}".
    return builder.replace(0, 2, "Endpoint{").append('}').toString();
  }

  private static final class ProtoAdapter_Endpoint extends ProtoAdapter<Endpoint> {
    ProtoAdapter_Endpoint() {
      super(FieldEncoding.LENGTH_DELIMITED, Endpoint.class);
    }

    @Override
    public int encodedSize(Endpoint value) {
      // Must add up to exactly the bytes that encode writes below.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.host)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.port)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Endpoint value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.host);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.port);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Endpoint decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag replaces the earlier value, so the last one read wins.
          case 1: builder.host(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.port(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // Unrecognized tags are kept together with their wire type so they can be re-encoded.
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
    public Endpoint redact(Endpoint value) {
      // Neither field is marked as redacted, so only the unknown fields are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Endpoint, Builder> {
    public String host;

    public Integer port;

    public Builder() {
    }

    public Builder host(String host) {
      this.host = host;
      return this;
    }

    public Builder port(Integer port) {
      this.port = port;
      return this;
    }

    @Override
    public Endpoint build() {
      // Both fields are required, so a builder missing either one throws, naming the absent field.
      if (host == null
          || port == null) {
        throw Internal.missingRequiredFields(host, "host",
            port, "port");
      }
      return new Endpoint(host, port, super.buildUnknownFields());
    }
  }
}
