/*
 * Holds an immutable analytics request message with an optional message type, a required uuid byte
 * string, an ordered list of events and optional device info, and converts it to and from protobuf
 * wire bytes. Callers fill a Builder, whose build() rejects a missing uuid, and the nested adapter
 * walks the fields in tag order for size, encode and decode. Tags the adapter does not know are
 * kept as unknown fields, so a decode-then-encode round trip does not lose them. redact() drops
 * those unknown fields and redacts each nested event and the device info.
 */
package com.zentemex.ixdetec.proto2;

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

public final class PBAnalyticsRequest extends Message<PBAnalyticsRequest, PBAnalyticsRequest.Builder> {
  public static final ProtoAdapter<PBAnalyticsRequest> ADAPTER = new ProtoAdapter_PBAnalyticsRequest();

  private static final long serialVersionUID = 0L;

  /**
   * Not applied by the constructor or builder: a request built without pbMessageType keeps a null
   * field, which encode then omits.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.AnalyticsRequest;

  public static final ByteString DEFAULT_UUID = ByteString.EMPTY;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString uuid;

  @WireField(
      tag = 3,
      adapter = "com.zentemex.ixdetec.proto2.PBAnalyticsEvent#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PBAnalyticsEvent> event;

  @WireField(
      tag = 4,
      adapter = "com.zentemex.ixdetec.proto2.PBDeviceInfo#ADAPTER"
  )
  public final PBDeviceInfo device_info;

  public PBAnalyticsRequest(PBMessageType pbMessageType, ByteString uuid,
      List<PBAnalyticsEvent> event, PBDeviceInfo device_info) {
    this(pbMessageType, uuid, event, device_info, ByteString.EMPTY);
  }

  public PBAnalyticsRequest(PBMessageType pbMessageType, ByteString uuid,
      List<PBAnalyticsEvent> event, PBDeviceInfo device_info, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.uuid = uuid;
    // Stores an immutable copy, so changes to the builder's or caller's list after construction do
    // not show through this message.
    this.event = Internal.immutableCopyOf("event", event);
    this.device_info = device_info;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.uuid = uuid;
    // Gives the builder its own mutable copy, so adding events to it cannot touch this message's
    // list.
    builder.event = Internal.copyOf("event", event);
    builder.device_info = device_info;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBAnalyticsRequest)) return false;
    PBAnalyticsRequest o = (PBAnalyticsRequest) other;
    // Unknown fields take part in equality, so two requests with the same known fields but
    // different unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && uuid.equals(o.uuid)
        && event.equals(o.event)
        && Internal.equals(device_info, o.device_info);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a hash
    // that really comes out as 0 is just recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + uuid.hashCode();
      result = result * 37 + event.hashCode();
      result = result * 37 + (device_info != null ? device_info.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", uuid=").append(uuid);
    if (!event.isEmpty()) builder.append(", event=").append(event);
    if (device_info != null) builder.append(", device_info=").append(device_info);
    // uuid is always appended, so the text always starts with ", ". Those two characters are
    // replaced by the prefix, e.g. a request with only uuid set gives
    // "PBAnalyticsRequest{uuid=...}".
    return builder.replace(0, 2, "PBAnalyticsRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_PBAnalyticsRequest extends ProtoAdapter<PBAnalyticsRequest> {
    ProtoAdapter_PBAnalyticsRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBAnalyticsRequest.class);
    }

    @Override
    public int encodedSize(PBAnalyticsRequest value) {
      // Must add up to exactly what encode writes, since the writer relies on this size for the
      // length prefix; an empty event list contributes 0.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.uuid)
          + PBAnalyticsEvent.ADAPTER.asRepeated().encodedSizeWithTag(3, value.event)
          + (value.device_info != null ? PBDeviceInfo.ADAPTER.encodedSizeWithTag(4, value.device_info) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBAnalyticsRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.uuid);
      PBAnalyticsEvent.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.event);
      if (value.device_info != null) PBDeviceInfo.ADAPTER.encodeWithTag(writer, 4, value.device_info);
      // Unrecognised fields are written back verbatim after the known ones.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBAnalyticsRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An enum number with no matching constant does not fail the decode: it is kept as
              // an unknown varint under tag 1, and the builder's pbMessageType is left unchanged.
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.uuid(ProtoAdapter.BYTES.decode(reader)); break;
          // Each tag-3 record appends one event, so events keep their wire order.
          case 3: builder.event.add(PBAnalyticsEvent.ADAPTER.decode(reader)); break;
          case 4: builder.device_info(PBDeviceInfo.ADAPTER.decode(reader)); break;
          default: {
            // Unknown tags are read with the raw adapter for their wire type and kept for
            // re-encoding.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if the input had no tag 2, since build() requires uuid.
      return builder.build();
    }

    @Override
    public PBAnalyticsRequest redact(PBAnalyticsRequest value) {
      Builder builder = value.newBuilder();
      // Replaces each event with its redacted form in the builder's list before the copy is built;
      // unknown fields are then cleared.
      Internal.redactElements(builder.event, PBAnalyticsEvent.ADAPTER);
      if (builder.device_info != null) builder.device_info = PBDeviceInfo.ADAPTER.redact(builder.device_info);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PBAnalyticsRequest, Builder> {
    public PBMessageType pbMessageType;

    public ByteString uuid;

    public List<PBAnalyticsEvent> event;

    public PBDeviceInfo device_info;

    public Builder() {
      // Starts with an empty mutable list so decode can append events one at a time.
      event = Internal.newMutableList();
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder uuid(ByteString uuid) {
      this.uuid = uuid;
      return this;
    }

    public Builder event(List<PBAnalyticsEvent> event) {
      // Rejects null elements but keeps the caller's list itself; build() takes the copy.
      Internal.checkElementsNotNull(event);
      this.event = event;
      return this;
    }

    public Builder device_info(PBDeviceInfo device_info) {
      this.device_info = device_info;
      return this;
    }

    @Override
    public PBAnalyticsRequest build() {
      if (uuid == null) {
        // uuid is the only required field; a builder without it cannot produce a message.
        throw Internal.missingRequiredFields(uuid, "uuid");
      }
      return new PBAnalyticsRequest(pbMessageType, uuid, event, device_info, buildUnknownFields());
    }
  }
}
