/*
 * Defines an immutable Wire protobuf message that pairs an optional message-type enum with a
 * required nested PBDeviceProperty, along with its builder and binary adapter. Decoding and
 * hand-written code both go through Builder.build(), which refuses to produce a message without a
 * property. The adapter writes tag 1 only when the type is set, always writes the property as tag
 * 2, then appends the retained unknown fields.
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

import okio.ByteString;

public final class PBSetDevicePropertyRequest extends Message<PBSetDevicePropertyRequest, PBSetDevicePropertyRequest.Builder> {
  public static final ProtoAdapter<PBSetDevicePropertyRequest> ADAPTER = new ProtoAdapter_PBSetDevicePropertyRequest();

  private static final long serialVersionUID = 0L;

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.SetDevicePropertyRequest;

  @WireField(
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER",
      tag = 1
  )
  public final PBMessageType pbMessageType;

  /**
   * Because this field is REQUIRED, Builder.build() throws rather than create a message without
   * it, and the adapter writes it as tag 2 with no null check.
   */
  @WireField(
      adapter = "com.zentemex.ixdetec.proto2.PBDeviceProperty#ADAPTER",
      label = WireField.Label.REQUIRED,
      tag = 2
  )
  public final PBDeviceProperty property;

  public PBSetDevicePropertyRequest(PBMessageType pbMessageType, PBDeviceProperty property) {
    this(pbMessageType, property, ByteString.EMPTY);
  }

  public PBSetDevicePropertyRequest(PBMessageType pbMessageType, PBDeviceProperty property,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.property = property;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.property = property;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBSetDevicePropertyRequest)) return false;
    PBSetDevicePropertyRequest o = (PBSetDevicePropertyRequest) other;
    // Unknown fields take part in equality, so a decoded message carrying extra tags is not equal
    // to an otherwise identical built one.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && property.equals(o.property);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + property.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    // Unlike pbMessageType, the property is appended unconditionally. With only the property set,
    // the leading ", " of ", property=..." is what replace(0, 2, ...) swaps for
    // PBSetDevicePropertyRequest{.
    builder.append(", property=").append(property);
    return builder.replace(0, 2, "PBSetDevicePropertyRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBSetDevicePropertyRequest, Builder> {
    public PBMessageType pbMessageType;

    public PBDeviceProperty property;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder property(PBDeviceProperty property) {
      this.property = property;
      return this;
    }

    @Override
    public PBSetDevicePropertyRequest build() {
      // Decode also ends in build(), so bytes that never contained tag 2 fail here with the
      // exception from Internal.missingRequiredFields instead of producing a message.
      if (property == null) {
        throw Internal.missingRequiredFields(property, "property");
      }
      return new PBSetDevicePropertyRequest(pbMessageType, property, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBSetDevicePropertyRequest extends ProtoAdapter<PBSetDevicePropertyRequest> {
    ProtoAdapter_PBSetDevicePropertyRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBSetDevicePropertyRequest.class);
    }

    @Override
    public int encodedSize(PBSetDevicePropertyRequest value) {
      // This uses the same order and conditions as encode. The property's size includes its tag
      // and its own length prefix, because it is a nested message.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + PBDeviceProperty.ADAPTER.encodedSizeWithTag(2, value.property)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBSetDevicePropertyRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      PBDeviceProperty.ADAPTER.encodeWithTag(writer, 2, value.property);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBSetDevicePropertyRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no matching constant is kept as an unknown varint field under
              // tag 1 instead of failing the decode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            // A second tag-2 entry replaces the earlier property here rather than merging with it.
            builder.property(PBDeviceProperty.ADAPTER.decode(reader));
            break;
          }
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
    public PBSetDevicePropertyRequest redact(PBSetDevicePropertyRequest value) {
      Builder builder = value.newBuilder();
      // Besides dropping unknown fields, this passes the nested property through its own adapter's
      // redact, so whatever that type redacts is removed here as well.
      builder.property = PBDeviceProperty.ADAPTER.redact(builder.property);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
