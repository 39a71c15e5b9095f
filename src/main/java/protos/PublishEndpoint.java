/*
 * Carries a list of ClientEndpoint messages as repeated field 1 and converts it to and from
 * protobuf bytes through the static ADAPTER. Instances are made by filling a Builder and calling
 * build, which copies the list. newBuilder copies the list back out, so changing a message means
 * copy, edit and rebuild. Decoding keeps any tag other than 1 as an unknown field, and encode
 * writes those bytes after the endpoints, so unrecognised data survives a round trip.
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
import java.util.List;

import okio.ByteString;

public final class PublishEndpoint extends Message<PublishEndpoint, PublishEndpoint.Builder> {
  public static final ProtoAdapter<PublishEndpoint> ADAPTER = new ProtoAdapter_PublishEndpoint();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "protos.ClientEndpoint#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ClientEndpoint> endpoints;

  public PublishEndpoint(List<ClientEndpoint> endpoints) {
    this(endpoints, ByteString.EMPTY);
  }

  public PublishEndpoint(List<ClientEndpoint> endpoints, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Stores an unmodifiable copy, so later edits to the builder's list never reach this message.
    this.endpoints = Internal.immutableCopyOf("endpoints", endpoints);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Gives the builder a mutable copy, so its edits leave this message alone.
    builder.endpoints = Internal.copyOf("endpoints", endpoints);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PublishEndpoint)) return false;
    PublishEndpoint o = (PublishEndpoint) other;
    return unknownFields().equals(o.unknownFields())
        && endpoints.equals(o.endpoints);
  }

  @Override
  public int hashCode() {
    // Zero marks the cached hash as not yet computed, so a message whose real hash is zero
    // recomputes it on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + endpoints.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!endpoints.isEmpty()) builder.append(", endpoints=").append(endpoints);
    // Replaces the leading ", " with the prefix. With no endpoints nothing was appended, and the
    // result is "PublishEndpoint{}".
    return builder.replace(0, 2, "PublishEndpoint{").append('}').toString();
  }

  private static final class ProtoAdapter_PublishEndpoint extends ProtoAdapter<PublishEndpoint> {
    ProtoAdapter_PublishEndpoint() {
      super(FieldEncoding.LENGTH_DELIMITED, PublishEndpoint.class);
    }

    @Override
    public int encodedSize(PublishEndpoint value) {
      // Each endpoint adds its own tag, length prefix and body, so an empty list with no unknown
      // fields gives 0.
      return ClientEndpoint.ADAPTER.asRepeated().encodedSizeWithTag(1, value.endpoints)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PublishEndpoint value) throws IOException {
      ClientEndpoint.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.endpoints);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PublishEndpoint decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag yields -1 at the end of the span opened by beginMessage, which endMessage then
      // closes.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Appends in wire order, so repeated tag-1 entries accumulate instead of replacing each
          // other.
          case 1: builder.endpoints.add(ClientEndpoint.ADAPTER.decode(reader)); break;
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
    public PublishEndpoint redact(PublishEndpoint value) {
      Builder builder = value.newBuilder();
      // Works on the builder's copy, so the input message keeps its original endpoints. Each
      // endpoint goes through ClientEndpoint's redact, and unknown fields are then dropped.
      Internal.redactElements(builder.endpoints, ClientEndpoint.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PublishEndpoint, Builder> {
    public List<ClientEndpoint> endpoints;

    public Builder() {
      endpoints = Internal.newMutableList();
    }

    public Builder endpoints(List<ClientEndpoint> endpoints) {
      // Rejects null elements but stores the caller's list itself, so edits to it before build
      // still count; build makes the copy.
      Internal.checkElementsNotNull(endpoints);
      this.endpoints = endpoints;
      return this;
    }

    @Override
    public PublishEndpoint build() {
      return new PublishEndpoint(endpoints, super.buildUnknownFields());
    }
  }
}
