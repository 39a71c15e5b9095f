/*
 * Defines a Wire protobuf message with an optional message-type enum at tag 1 and a required
 * unsigned 64-bit lastSeenNid at tag 2, plus its binary adapter and builder. Decoding goes through
 * the adapter into a Builder, and build() rejects a missing lastSeenNid. Encoding writes tag 1
 * only when it is set, then tag 2, then any unknown fields kept from decoding, so unrecognised
 * data survives a round trip. Instances are immutable; newBuilder copies the fields out for
 * editing.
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

public final class PBSetLastSeenNotificationRequest extends Message<PBSetLastSeenNotificationRequest, PBSetLastSeenNotificationRequest.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<PBSetLastSeenNotificationRequest> ADAPTER = new ProtoAdapter_PBSetLastSeenNotificationRequest();

  /**
   * This class never applies this default: decode leaves pbMessageType null when tag 1 is absent,
   * and encode skips the field when it is null.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.SetLastSeenNotificationRequest;

  public static final Long DEFAULT_LASTSEENNID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long lastSeenNid;

  public PBSetLastSeenNotificationRequest(PBMessageType pbMessageType, Long lastSeenNid) {
    this(pbMessageType, lastSeenNid, ByteString.EMPTY);
  }

  public PBSetLastSeenNotificationRequest(PBMessageType pbMessageType, Long lastSeenNid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.lastSeenNid = lastSeenNid;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.lastSeenNid = lastSeenNid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBSetLastSeenNotificationRequest)) return false;
    PBSetLastSeenNotificationRequest o = (PBSetLastSeenNotificationRequest) other;
    // pbMessageType may be null, so it goes through the null-safe Internal.equals. Preserved
    // unknown bytes also take part in equality.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && lastSeenNid.equals(o.lastSeenNid);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, and 0 means not yet computed. A
    // message whose hash really is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + lastSeenNid.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", lastSeenNid=").append(lastSeenNid);
    // Each part starts with ", ", and the first two characters are then replaced by the class name
    // and a brace. For example, ", lastSeenNid=5" becomes
    // "PBSetLastSeenNotificationRequest{lastSeenNid=5}".
    return builder.replace(0, 2, "PBSetLastSeenNotificationRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_PBSetLastSeenNotificationRequest extends ProtoAdapter<PBSetLastSeenNotificationRequest> {
    ProtoAdapter_PBSetLastSeenNotificationRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBSetLastSeenNotificationRequest.class);
    }

    @Override
    public int encodedSize(PBSetLastSeenNotificationRequest value) {
      // This must agree with encode below. With pbMessageType null, lastSeenNid 5 and no unknown
      // fields, it gives 1 key byte plus 1 value byte, which is 2. lastSeenNid 300 needs a 2-byte
      // varint, which gives 3.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.lastSeenNid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBSetLastSeenNotificationRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.lastSeenNid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBSetLastSeenNotificationRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number missing from PBMessageType is kept as an unknown varint field, so
              // encode writes it out again instead of losing it; pbMessageType stays null.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.lastSeenNid(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Any other tag is read with the raw adapter for its wire type and then stored as an
            // unknown field. Reading it also consumes its bytes, which keeps the loop aligned on
            // the next tag.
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
    public PBSetLastSeenNotificationRequest redact(PBSetLastSeenNotificationRequest value) {
      Builder builder = value.newBuilder();
      // lastSeenNid has no redaction, so only the unknown fields are dropped.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PBSetLastSeenNotificationRequest, Builder> {
    public PBMessageType pbMessageType;

    public Long lastSeenNid;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder lastSeenNid(Long lastSeenNid) {
      this.lastSeenNid = lastSeenNid;
      return this;
    }

    @Override
    public PBSetLastSeenNotificationRequest build() {
      if (lastSeenNid == null) {
        throw Internal.missingRequiredFields(lastSeenNid, "lastSeenNid");
      }
      return new PBSetLastSeenNotificationRequest(pbMessageType, lastSeenNid, super.buildUnknownFields());
    }
  }
}
