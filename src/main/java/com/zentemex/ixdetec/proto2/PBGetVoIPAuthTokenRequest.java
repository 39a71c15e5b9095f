/*
 * Defines a request message that carries only an optional message-type tag, plus any unknown
 * fields read from the wire. It is immutable, built through a Builder, and encoded and decoded by
 * the nested adapter. An unrecognised enum number or tag read during decoding is kept as an
 * unknown field and written out again on encoding.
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

public final class PBGetVoIPAuthTokenRequest extends com.squareup.wire.Message<PBGetVoIPAuthTokenRequest, PBGetVoIPAuthTokenRequest.Builder> {
  public static final com.squareup.wire.ProtoAdapter<PBGetVoIPAuthTokenRequest> ADAPTER = new ProtoAdapter_PBGetVoIPAuthTokenRequest();

  private static final long serialVersionUID = 0L;

  /**
   * No shown code applies this default, so a request decoded without tag 1 has a null
   * pbMessageType.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.GetVoIPAuthTokenRequest;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  public PBGetVoIPAuthTokenRequest(PBMessageType pbMessageType) {
    this(pbMessageType, ByteString.EMPTY);
  }

  /**
   * Unknown fields are carried along so a decoded request re-encodes with the same extra content.
   */
  public PBGetVoIPAuthTokenRequest(PBMessageType pbMessageType, ByteString unknownFields) {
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
    if (!(other instanceof PBGetVoIPAuthTokenRequest)) return false;
    PBGetVoIPAuthTokenRequest o = (PBGetVoIPAuthTokenRequest) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The hash is cached in the inherited field, with 0 meaning not yet computed. A null type
      // adds 0 to the hash.
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    // With no type set the buffer is empty, and the replace still produces
    // "PBGetVoIPAuthTokenRequest{}".
    return builder.replace(0, 2, "PBGetVoIPAuthTokenRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBGetVoIPAuthTokenRequest, Builder> {
    public PBMessageType pbMessageType;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    @Override
    public PBGetVoIPAuthTokenRequest build() {
      return new PBGetVoIPAuthTokenRequest(pbMessageType, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBGetVoIPAuthTokenRequest extends ProtoAdapter<PBGetVoIPAuthTokenRequest> {
    ProtoAdapter_PBGetVoIPAuthTokenRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBGetVoIPAuthTokenRequest.class);
    }

    @Override
    public int encodedSize(PBGetVoIPAuthTokenRequest value) {
      // A request with no type and no unknown fields encodes to 0 bytes.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBGetVoIPAuthTokenRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBGetVoIPAuthTokenRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // A later tag 1 overwrites an earlier one, so the last valid value read wins.
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no matching constant is kept as a raw varint under tag 1, and
              // pbMessageType stays at whatever was read before.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Any other tag is read according to its wire type and kept, so it is written back on
            // encoding.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public PBGetVoIPAuthTokenRequest redact(PBGetVoIPAuthTokenRequest value) {
      Builder builder = value.newBuilder();
      // Redaction keeps only the message type and drops every unknown field.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
