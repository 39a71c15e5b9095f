/*
 * A protobuf message, built on the Wire library, that carries an optional message-type enum under
 * tag 1 and a required device under tag 2. Callers fill a Builder, whose build() rejects a missing
 * device. The nested adapter encodes, decodes and redacts instances. Tags that the schema does not
 * define are kept as unknown-field bytes, so a decode followed by an encode writes them back out.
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

public final class PBDeviceLeftQuarantineNotify extends Message<PBDeviceLeftQuarantineNotify, PBDeviceLeftQuarantineNotify.Builder> {
  public static final ProtoAdapter<PBDeviceLeftQuarantineNotify> ADAPTER = new ProtoAdapter_PBDeviceLeftQuarantineNotify();

  private static final long serialVersionUID = 0L;

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.DeviceLeftQuarantineNotify;

  /**
   * Optional: it may be null, and then the encoder, the size count and toString all skip it.
   */
  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  /**
   * Because build() rejects null here, equals, hashCode and the adapter dereference the device
   * without a null check.
   */
  @WireField(
      tag = 2,
      adapter = "com.zentemex.ixdetec.proto2.PBDevice#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final PBDevice device;

  public PBDeviceLeftQuarantineNotify(PBMessageType pbMessageType, PBDevice device) {
    this(pbMessageType, device, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw bytes of unrecognised tags, which encode appends after the known
   * fields.
   */
  public PBDeviceLeftQuarantineNotify(PBMessageType pbMessageType, PBDevice device, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.device = device;
  }

  @Override
  public Builder newBuilder() {
    // Copies both fields and the unknown bytes, so building an unchanged builder yields a message
    // equal to this one.
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.device = device;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBDeviceLeftQuarantineNotify)) return false;
    PBDeviceLeftQuarantineNotify o = (PBDeviceLeftQuarantineNotify) other;
    // The device is compared directly, since every built instance has one.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && device.equals(o.device);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. A hash
    // that really works out to 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + device.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", device=").append(device);
    // Each part starts with ", ", and the first two characters are swapped for the class prefix.
    // For example, ", device=D" becomes "PBDeviceLeftQuarantineNotify{device=D}".
    return builder.replace(0, 2, "PBDeviceLeftQuarantineNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBDeviceLeftQuarantineNotify, Builder> {
    public PBMessageType pbMessageType;

    public PBDevice device;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder device(PBDevice device) {
      this.device = device;
      return this;
    }

    @Override
    public PBDeviceLeftQuarantineNotify build() {
      if (device == null) {
        throw Internal.missingRequiredFields(device, "device");
      }
      return new PBDeviceLeftQuarantineNotify(pbMessageType, device, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBDeviceLeftQuarantineNotify extends ProtoAdapter<PBDeviceLeftQuarantineNotify> {
    ProtoAdapter_PBDeviceLeftQuarantineNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, PBDeviceLeftQuarantineNotify.class);
    }

    @Override
    public int encodedSize(PBDeviceLeftQuarantineNotify value) {
      // The total must match exactly what encode writes: tag 1 only when it is set, tag 2, then
      // the unknown bytes.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + PBDevice.ADAPTER.encodedSizeWithTag(2, value.device)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBDeviceLeftQuarantineNotify value) throws IOException {
      // Fields are written in tag order, and the preserved unknown bytes go last.
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      PBDevice.ADAPTER.encodeWithTag(writer, 2, value.device);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBDeviceLeftQuarantineNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks where this message ends and must be handed back to endMessage after the
      // loop.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Keep unrecognized enum values as unknown fields
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            builder.device(PBDevice.ADAPTER.decode(reader));
            break;
          }
          default: {
            // For an unrecognised tag, the wire encoding is peeked so the raw value can be read
            // and kept for re-encoding.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if the input had no tag 2, because build() requires a device.
      return builder.build();
    }

    @Override
    public PBDeviceLeftQuarantineNotify redact(PBDeviceLeftQuarantineNotify value) {
      Builder builder = value.newBuilder();
      // Only the device is passed through redaction, the unknown fields are dropped, and the
      // message type is kept as it is.
      builder.device = PBDevice.ADAPTER.redact(builder.device);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
