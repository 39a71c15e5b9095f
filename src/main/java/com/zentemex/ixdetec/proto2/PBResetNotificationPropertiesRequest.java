/*
 * Wire protobuf message holding one optional enum field at tag 1, plus any unrecognized fields
 * kept as raw bytes. Instances are immutable. To change one, newBuilder() loads the field and
 * unknown bytes into a Builder, and build() makes a new instance. The nested adapter converts to
 * and from wire bytes: decode fills a Builder tag by tag, encode writes tag 1 and then the unknown
 * bytes, and encodedSize must match what encode writes.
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

public final class PBResetNotificationPropertiesRequest extends Message<PBResetNotificationPropertiesRequest, PBResetNotificationPropertiesRequest.Builder> {
  public static final ProtoAdapter<PBResetNotificationPropertiesRequest> ADAPTER = new ProtoAdapter_PBResetNotificationPropertiesRequest();

  private static final long serialVersionUID = 0L;

  /**
   * Nothing in this class applies this value: when tag 1 is absent, pbMessageType stays null.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.ResetNotificationPropertiesRequest;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  public PBResetNotificationPropertiesRequest(PBMessageType pbMessageType) {
    this(pbMessageType, ByteString.EMPTY);
  }

  public PBResetNotificationPropertiesRequest(PBMessageType pbMessageType, ByteString unknownFields) {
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
    if (!(other instanceof PBResetNotificationPropertiesRequest)) return false;
    PBResetNotificationPropertiesRequest o = (PBResetNotificationPropertiesRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the inherited hashCode field, where 0 means not yet computed, so a
    // message whose hash really is 0 is recomputed on every call.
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
    // Each field part starts with ", ", and replace(0, 2, ...) swaps that first separator for the
    // class name. With pbMessageType null the builder is empty, the end index is clamped, and the
    // result is PBResetNotificationPropertiesRequest{}.
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    return builder.replace(0, 2, "PBResetNotificationPropertiesRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBResetNotificationPropertiesRequest, Builder> {
    public PBMessageType pbMessageType;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    @Override
    public PBResetNotificationPropertiesRequest build() {
      return new PBResetNotificationPropertiesRequest(pbMessageType, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBResetNotificationPropertiesRequest extends ProtoAdapter<PBResetNotificationPropertiesRequest> {
    ProtoAdapter_PBResetNotificationPropertiesRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBResetNotificationPropertiesRequest.class);
    }

    @Override
    public int encodedSize(PBResetNotificationPropertiesRequest value) {
      // A null field adds nothing. An enum whose number is below 128 adds two bytes: one key byte
      // (1 << 3 | 0 = 8) and one value byte.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBResetNotificationPropertiesRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      // Unknown fields go last, as the raw bytes kept from decoding, so tags this class does not
      // know survive a decode followed by an encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBResetNotificationPropertiesRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must go back to endMessage after the loop; nextTag returns -1
      // once this message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no PBMessageType constant is kept as an unknown varint under
              // tag 1, so encode writes it back. pbMessageType keeps its previous value, which is
              // null if this was the first occurrence.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Any other tag is read with the raw adapter for its wire encoding and stored as an
            // unknown field instead of being dropped.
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
    public PBResetNotificationPropertiesRequest redact(PBResetNotificationPropertiesRequest value) {
      Builder builder = value.newBuilder();
      // Redaction here only strips unknown fields; the enum field is kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
