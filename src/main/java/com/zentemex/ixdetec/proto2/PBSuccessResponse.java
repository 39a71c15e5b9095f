/*
 * Defines an immutable Wire protobuf message whose only declared field is an optional message-type
 * enum under tag 1; any other fields are kept as raw unknown bytes. Builder.build() has no
 * required fields to check, so it never rejects input, and a decode of zero bytes yields an
 * instance with a null type. The nested adapter sizes, encodes and decodes through that Builder,
 * and redaction only strips unknown fields.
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

public final class PBSuccessResponse extends Message<PBSuccessResponse, PBSuccessResponse.Builder> {
  /**
   * Created at class initialization and handed to each instance through the constructor's super
   * call.
   */
  public static final ProtoAdapter<PBSuccessResponse> ADAPTER = new ProtoAdapter_PBSuccessResponse();

  private static final long serialVersionUID = 0L;

  /**
   * The builder never applies this default, so a decoded message without tag 1 has pbMessageType
   * null rather than SuccessResponse.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.SuccessResponse;

  /**
   * Interpretation: Message type identifier
   */
  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  /**
   * Equivalent to the full constructor with no unknown fields.
   */
  public PBSuccessResponse(PBMessageType pbMessageType) {
    this(pbMessageType, ByteString.EMPTY);
  }

  public PBSuccessResponse(PBMessageType pbMessageType, ByteString unknownFields) {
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
    if (!(other instanceof PBSuccessResponse)) return false;
    PBSuccessResponse o = (PBSuccessResponse) other;
    // Two responses are equal only if both their enum and their unknown-field bytes match, so a
    // message carrying an unrecognized enum value (stored as unknown) differs from one that has
    // none.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType);
  }

  @Override
  public int hashCode() {
    // A cached 0 means not computed yet; the result folds the unknown-field hash with the enum
    // hash, or 0 when the enum is null.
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
    // When pbMessageType is null nothing is appended; replace on the empty builder just inserts
    // the class name, giving "PBSuccessResponse{}".
    return builder.replace(0, 2, "PBSuccessResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_PBSuccessResponse extends ProtoAdapter<PBSuccessResponse> {
    ProtoAdapter_PBSuccessResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, PBSuccessResponse.class);
    }

    @Override
    public int encodedSize(PBSuccessResponse value) {
      // A null type contributes no bytes, matching encode, which skips tag 1 in that case.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBSuccessResponse value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      // Unknown fields are appended raw so that they survive a round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBSuccessResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The loop runs until nextTag returns -1 at the end of this message, and endMessage then
      // checks the token from beginMessage.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number that PBMessageType does not define is saved as an unknown varint
              // under tag 1, so it is written back on encode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            // Every other tag is read with the raw adapter for its wire type and stored unchanged.
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public PBSuccessResponse redact(PBSuccessResponse value) {
      // The type is kept; only unknown fields are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PBSuccessResponse, Builder> {
    public PBMessageType pbMessageType;

    public Builder() {
    }

    /**
     * Interpretation: Message type identifier
     */
    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    @Override
    public PBSuccessResponse build() {
      // Builds with whatever type was set, including null, plus the accumulated unknown fields.
      return new PBSuccessResponse(pbMessageType, super.buildUnknownFields());
    }
  }
}
