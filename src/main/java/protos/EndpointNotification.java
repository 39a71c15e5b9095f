/*
 * Defines an immutable protobuf message that pairs a required stream id with an ordered, possibly
 * empty list of ClientEndpoint entries. The message holds its own immutable copy of the list,
 * while newBuilder hands out a fresh mutable copy, so edits made through a builder never reach an
 * existing message. ADAPTER.decode appends one entry to the builder's list for each tag 2 it meets
 * and then builds; only a missing stream id makes build fail.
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

public final class EndpointNotification extends Message<EndpointNotification, EndpointNotification.Builder> {
  public static final ProtoAdapter<EndpointNotification> ADAPTER = new ProtoAdapter_EndpointNotification();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_STREAMID = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer streamId;

  /**
   * A repeated field: each list element is written as its own tag 2 record.
   */
  @WireField(
      tag = 2,
      adapter = "protos.ClientEndpoint#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ClientEndpoint> endpoints;

  public EndpointNotification(Integer streamId, List<ClientEndpoint> endpoints) {
    this(streamId, endpoints, ByteString.EMPTY);
  }

  public EndpointNotification(Integer streamId, List<ClientEndpoint> endpoints, ByteString unknownFields) {
    super(ADAPTER, unknownFields );
    this.streamId = streamId;
    // Copying into an immutable list means later changes to the caller's list do not appear in the
    // message.
    this.endpoints = Internal.immutableCopyOf("endpoints", endpoints);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.streamId = streamId;
    // Gives a mutable copy, so the builder can add or remove entries without touching this
    // message.
    builder.endpoints = Internal.copyOf("endpoints", endpoints);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EndpointNotification)) return false;
    EndpointNotification o = (EndpointNotification) other;
    return unknownFields().equals(o.unknownFields())
        && streamId.equals(o.streamId)
        && endpoints.equals(o.endpoints);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + streamId.hashCode();
      result = result * 37 + endpoints.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", streamId=").append(streamId);
    // An empty list is left out of the text entirely.
    if (!endpoints.isEmpty()) builder.append(", endpoints=").append(endpoints);
    return builder.replace(0, 2, "EndpointNotification{").append('}').toString();
  }

  private static final class ProtoAdapter_EndpointNotification extends ProtoAdapter<EndpointNotification> {
    ProtoAdapter_EndpointNotification() {
      super(FieldEncoding.LENGTH_DELIMITED, EndpointNotification.class);
    }

    @Override
    public int encodedSize(EndpointNotification value) {
      // The repeated adapter sizes every element with its own tag, so this stays in step with
      // encode.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.streamId)
          + ClientEndpoint.ADAPTER.asRepeated().encodedSizeWithTag(2, value.endpoints)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EndpointNotification value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.streamId);
      ClientEndpoint.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.endpoints);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EndpointNotification decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.streamId(ProtoAdapter.UINT32.decode(reader)); break;
          // Entries accumulate in arrival order, e.g. three tag 2 records give a three-element
          // list.
          case 2: builder.endpoints.add(ClientEndpoint.ADAPTER.decode(reader)); break;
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
    public EndpointNotification redact(EndpointNotification value) {
      Builder builder = value.newBuilder();
      // Besides dropping unknown fields, replaces each endpoint with its redacted form from
      // ClientEndpoint.ADAPTER.
      Internal.redactElements(builder.endpoints, ClientEndpoint.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<EndpointNotification, Builder> {
    public Integer streamId;

    public List<ClientEndpoint> endpoints;

    public Builder() {
      // Starts with an empty mutable list so decode can append without a null check.
      endpoints = Internal.newMutableList();
    }

    public Builder streamId(Integer streamId) {
      this.streamId = streamId;
      return this;
    }

    public Builder endpoints(List<ClientEndpoint> endpoints) {
      // Rejects a list that contains null elements, then stores the list as given, so caller and
      // builder share it until build copies it.
      Internal.checkElementsNotNull(endpoints);
      this.endpoints = endpoints;
      return this;
    }

    @Override
    public EndpointNotification build() {
      // endpoints is not checked here, because an empty list is valid for a repeated field.
      if (streamId == null) {
        throw Internal.missingRequiredFields(streamId, "streamId");
      }
      return new EndpointNotification(streamId, endpoints, super.buildUnknownFields());
    }
  }
}
