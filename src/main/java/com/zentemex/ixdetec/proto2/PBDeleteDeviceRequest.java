/*
 * Holds an immutable request to delete a device, identified by a required unsigned 64-bit deviceId
 * plus an optional message type. It is read and written in protobuf form through its nested Wire
 * adapter. Values pass through a Builder whose build rejects a missing deviceId. Unknown tags and
 * unrecognized enum numbers are kept as unknown fields, so they are written back on encode.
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

public final class PBDeleteDeviceRequest extends Message<PBDeleteDeviceRequest, PBDeleteDeviceRequest.Builder> {
  public static final ProtoAdapter<PBDeleteDeviceRequest> ADAPTER = new ProtoAdapter_PBDeleteDeviceRequest();

  private static final long serialVersionUID = 0L;

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.DeleteDeviceRequest;

  /**
   * build does not substitute this default; a missing deviceId makes it throw.
   */
  public static final Long DEFAULT_DEVICEID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  /**
   * The value is unsigned on the wire but stored in a signed Long, so identifiers above
   * Long.MAX_VALUE appear negative.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long deviceId;

  public PBDeleteDeviceRequest(PBMessageType pbMessageType, Long deviceId) {
    this(pbMessageType, deviceId, ByteString.EMPTY);
  }

  /**
   * deviceId must be non-null, because equals, hashCode and encoding call methods on it without a
   * null check.
   */
  public PBDeleteDeviceRequest(PBMessageType pbMessageType, Long deviceId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.deviceId = deviceId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.deviceId = deviceId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBDeleteDeviceRequest)) return false;
    PBDeleteDeviceRequest o = (PBDeleteDeviceRequest) other;
    // Unknown fields count toward equality, so two requests with the same deviceId but different
    // unknown bytes are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && deviceId.equals(o.deviceId);
  }

  @Override
  public int hashCode() {
    // The computed value is stored in the inherited hashCode field and reused, and 0 means it has
    // not been computed yet.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + deviceId.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // With pbMessageType null and deviceId 9, the buffer ", deviceId=9" becomes
    // "PBDeleteDeviceRequest{deviceId=9}".
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", deviceId=").append(deviceId);
    return builder.replace(0, 2, "PBDeleteDeviceRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBDeleteDeviceRequest, Builder> {
    public PBMessageType pbMessageType;

    public Long deviceId;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder deviceId(Long deviceId) {
      this.deviceId = deviceId;
      return this;
    }

    @Override
    public PBDeleteDeviceRequest build() {
      if (deviceId == null) {
        throw Internal.missingRequiredFields(deviceId, "deviceId");
      }
      return new PBDeleteDeviceRequest(pbMessageType, deviceId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBDeleteDeviceRequest extends ProtoAdapter<PBDeleteDeviceRequest> {
    ProtoAdapter_PBDeleteDeviceRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBDeleteDeviceRequest.class);
    }

    @Override
    public int encodedSize(PBDeleteDeviceRequest value) {
      // Example: with pbMessageType null and deviceId 300, the tag-2 key takes one byte and the
      // varint 300 takes two, for 3 bytes plus any unknown fields.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.deviceId)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBDeleteDeviceRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.deviceId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBDeleteDeviceRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The unmatched enum number is kept under tag 1 as a VARINT, so it is not lost on
              // re-encoding.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.deviceId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // An undeclared tag is decoded with the raw adapter for its wire type and stored
            // unchanged.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public PBDeleteDeviceRequest redact(PBDeleteDeviceRequest value) {
      // Only the unknown fields are removed; deviceId and pbMessageType are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
