/*
 * Holds a reply with a message-type tag, an optional device property and two repeated lists of
 * group and user properties, and converts it to and from protobuf wire bytes through the Wire
 * library. The Builder starts with empty lists, and decode appends one element to them for each
 * occurrence of tag 3 or 4. build() passes the lists to the constructor, which stores them through
 * Internal.immutableCopyOf. newBuilder goes the other way with Internal.copyOf, and redact uses
 * that path to redact the device property and every list element through their own adapters.
 * encodedSize and encode must agree field for field because the size prefixes the message when it
 * is nested.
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

public final class PBGetPropertyListResponse extends Message<PBGetPropertyListResponse, PBGetPropertyListResponse.Builder> {
  public static final ProtoAdapter<PBGetPropertyListResponse> ADAPTER = new ProtoAdapter_PBGetPropertyListResponse();

  private static final long serialVersionUID = 0L;

  /**
   * This default is only exposed, so an absent tag 1 leaves pbMessageType null.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.GetPropertyListResponse;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  @WireField(
      tag = 2,
      adapter = "com.zentemex.ixdetec.proto2.PBDeviceProperty#ADAPTER"
  )
  public final PBDeviceProperty deviceProperty;

  /**
   * Each tag-3 entry on the wire becomes one list element, and decoding a message without tag 3
   * gives an empty list.
   */
  @WireField(
      tag = 3,
      adapter = "com.zentemex.ixdetec.proto2.PBGroupProperty#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PBGroupProperty> groupProperty;

  @WireField(
      tag = 4,
      adapter = "com.zentemex.ixdetec.proto2.PBUserProperty#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PBUserProperty> userProperty;

  public PBGetPropertyListResponse(PBMessageType pbMessageType, PBDeviceProperty deviceProperty, List<PBGroupProperty> groupProperty, List<PBUserProperty> userProperty) {
    this(pbMessageType, deviceProperty, groupProperty, userProperty, ByteString.EMPTY);
  }

  public PBGetPropertyListResponse(PBMessageType pbMessageType, PBDeviceProperty deviceProperty, List<PBGroupProperty> groupProperty, List<PBUserProperty> userProperty, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.deviceProperty = deviceProperty;
    this.groupProperty = Internal.immutableCopyOf("groupProperty", groupProperty);
    this.userProperty = Internal.immutableCopyOf("userProperty", userProperty);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.deviceProperty = deviceProperty;
    builder.groupProperty = Internal.copyOf("groupProperty", groupProperty);
    builder.userProperty = Internal.copyOf("userProperty", userProperty);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBGetPropertyListResponse)) return false;
    PBGetPropertyListResponse o = (PBGetPropertyListResponse) other;
    // Lists are compared element by element in order, so the same properties in a different order
    // make two messages unequal; unknown fields also count.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && Internal.equals(deviceProperty, o.deviceProperty)
        && groupProperty.equals(o.groupProperty)
        && userProperty.equals(o.userProperty);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, and the list hashes fold in each
    // element; a result that comes out as 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + (deviceProperty != null ? deviceProperty.hashCode() : 0);
      result = result * 37 + groupProperty.hashCode();
      result = result * 37 + userProperty.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    if (deviceProperty != null) builder.append(", deviceProperty=").append(deviceProperty);
    // Empty lists are left out of the text just as null fields are, and the first ", " is replaced
    // by the class name, so an all-empty message prints PBGetPropertyListResponse{}.
    if (!groupProperty.isEmpty()) builder.append(", groupProperty=").append(groupProperty);
    if (!userProperty.isEmpty()) builder.append(", userProperty=").append(userProperty);
    return builder.replace(0, 2, "PBGetPropertyListResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBGetPropertyListResponse, Builder> {
    public PBMessageType pbMessageType;

    public PBDeviceProperty deviceProperty;

    public List<PBGroupProperty> groupProperty;

    public List<PBUserProperty> userProperty;

    public Builder() {
      // Starting with non-null empty lists lets decode call add directly and lets build() run even
      // if no list was ever set.
      groupProperty = Internal.newMutableList();
      userProperty = Internal.newMutableList();
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder deviceProperty(PBDeviceProperty deviceProperty) {
      this.deviceProperty = deviceProperty;
      return this;
    }

    public Builder groupProperty(List<PBGroupProperty> groupProperty) {
      // Null elements are rejected up front, but the list itself is stored as passed, so edits the
      // caller makes to it before build() show up in the built message.
      Internal.checkElementsNotNull(groupProperty);
      this.groupProperty = groupProperty;
      return this;
    }

    public Builder userProperty(List<PBUserProperty> userProperty) {
      Internal.checkElementsNotNull(userProperty);
      this.userProperty = userProperty;
      return this;
    }

    @Override
    public PBGetPropertyListResponse build() {
      // No field is required, so build() never fails for missing data.
      return new PBGetPropertyListResponse(pbMessageType, deviceProperty, groupProperty, userProperty, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBGetPropertyListResponse extends ProtoAdapter<PBGetPropertyListResponse> {
    ProtoAdapter_PBGetPropertyListResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, PBGetPropertyListResponse.class);
    }

    @Override
    public int encodedSize(PBGetPropertyListResponse value) {
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + (value.deviceProperty != null ? PBDeviceProperty.ADAPTER.encodedSizeWithTag(2, value.deviceProperty) : 0)
          + PBGroupProperty.ADAPTER.asRepeated().encodedSizeWithTag(3, value.groupProperty)
          + PBUserProperty.ADAPTER.asRepeated().encodedSizeWithTag(4, value.userProperty)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBGetPropertyListResponse value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      if (value.deviceProperty != null) PBDeviceProperty.ADAPTER.encodeWithTag(writer, 2, value.deviceProperty);
      // Each group property is written as a separate tag-3 field, in list order, after tags 1 and
      // 2.
      PBGroupProperty.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.groupProperty);
      PBUserProperty.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.userProperty);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBGetPropertyListResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            builder.deviceProperty(PBDeviceProperty.ADAPTER.decode(reader));
            break;
          }
          case 3: {
            // This appends rather than replaces, so three tag-3 fields on the wire yield a
            // three-element groupProperty list in arrival order.
            builder.groupProperty.add(PBGroupProperty.ADAPTER.decode(reader));
            break;
          }
          case 4: {
            builder.userProperty.add(PBUserProperty.ADAPTER.decode(reader));
            break;
          }
          default: {
            // Unknown tags are kept raw by wire type so they can be re-encoded.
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
    public PBGetPropertyListResponse redact(PBGetPropertyListResponse value) {
      Builder builder = value.newBuilder();
      // deviceProperty is optional, so it is redacted only when present.
      if (builder.deviceProperty != null) builder.deviceProperty = PBDeviceProperty.ADAPTER.redact(builder.deviceProperty);
      // The builder's lists are redacted element by element; the type tag stays, and the unknown
      // fields are dropped next.
      Internal.redactElements(builder.groupProperty, PBGroupProperty.ADAPTER);
      Internal.redactElements(builder.userProperty, PBUserProperty.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
