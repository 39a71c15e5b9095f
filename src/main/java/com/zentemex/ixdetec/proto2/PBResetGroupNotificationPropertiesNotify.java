/*
 * Holds a notification whose only declared content is an optional message-type enum, together with
 * any unrecognised wire fields kept as raw bytes. Instances are immutable and are rebuilt through
 * newBuilder and Builder, which has no required fields, so build always succeeds. The nested
 * adapter reads tag 1 and preserves every other tag as unknown data, and encode writes tag 1 when
 * it is set, followed by those bytes.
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

public final class PBResetGroupNotificationPropertiesNotify extends Message<PBResetGroupNotificationPropertiesNotify, PBResetGroupNotificationPropertiesNotify.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<PBResetGroupNotificationPropertiesNotify> ADAPTER = new ProtoAdapter_PBResetGroupNotificationPropertiesNotify();

  /**
   * Holds the enum value for this notification kind; it is not filled in automatically, so a
   * message built without a type has a null pbMessageType.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.ResetGroupNotificationPropertiesNotify;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  public PBResetGroupNotificationPropertiesNotify(PBMessageType pbMessageType) {
    this(pbMessageType, ByteString.EMPTY);
  }

  public PBResetGroupNotificationPropertiesNotify(PBMessageType pbMessageType,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBResetGroupNotificationPropertiesNotify)) return false;
    PBResetGroupNotificationPropertiesNotify o = (PBResetGroupNotificationPropertiesNotify) other;
    // Internal.equals treats two null types as equal, so two empty notifications with identical
    // unknown bytes compare equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, where 0 stands for not yet computed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    // With no type set, the StringBuilder is empty and replace clamps its end to the length 0, so
    // the result is PBResetGroupNotificationPropertiesNotify{}.
    return builder.replace(0, 2, "PBResetGroupNotificationPropertiesNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBResetGroupNotificationPropertiesNotify, Builder> {
    public PBMessageType pbMessageType;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    @Override
    public PBResetGroupNotificationPropertiesNotify build() {
      // There is no required-field check here, so decoding empty input gives a notification with a
      // null type.
      return new PBResetGroupNotificationPropertiesNotify(pbMessageType, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBResetGroupNotificationPropertiesNotify extends ProtoAdapter<PBResetGroupNotificationPropertiesNotify> {
    ProtoAdapter_PBResetGroupNotificationPropertiesNotify() {
      // LENGTH_DELIMITED gives this message a length prefix when it is nested in another message.
      super(FieldEncoding.LENGTH_DELIMITED, PBResetGroupNotificationPropertiesNotify.class);
    }

    @Override
    public int encodedSize(PBResetGroupNotificationPropertiesNotify value) {
      // With a null type and no unknown fields the size is 0, matching encode, which writes
      // nothing in that case.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBResetGroupNotificationPropertiesNotify value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBResetGroupNotificationPropertiesNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until nextTag returns -1 at the end of the bounds set by beginMessage, and
      // endMessage then closes those bounds.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number that is not a PBMessageType constant leaves the type null and is stored
              // as an unknown varint field, so it is written back on encode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Any other tag is decoded by its wire encoding and kept as unknown data instead of
            // being discarded.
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
    public PBResetGroupNotificationPropertiesNotify redact(
        PBResetGroupNotificationPropertiesNotify value) {
      Builder builder = value.newBuilder();
      // Redaction only clears the unknown fields; the type, if set, is kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
