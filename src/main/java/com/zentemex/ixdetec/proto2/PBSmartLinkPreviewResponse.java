/*
 * Defines an immutable protobuf response message with two optional fields, a message-type enum
 * (tag 1) and a nested PBSmartLink message (tag 2), using the Wire runtime. Builder applies no
 * checks, so either field may be null, and every method here treats null as an absent field. The
 * nested ADAPTER sizes, writes and parses the message, passing the nested field to
 * PBSmartLink.ADAPTER. Unrecognised tags and enum numbers are kept as unknown fields. Redaction
 * clears this message's unknown fields and redacts the nested smartLink through its own adapter.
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

public final class PBSmartLinkPreviewResponse extends Message<PBSmartLinkPreviewResponse, PBSmartLinkPreviewResponse.Builder> {
  public static final ProtoAdapter<PBSmartLinkPreviewResponse> ADAPTER = new ProtoAdapter_PBSmartLinkPreviewResponse();

  private static final long serialVersionUID = 0L;

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.SmartLinkPreviewResponse;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  @WireField(
      tag = 2,
      adapter = "com.zentemex.ixdetec.proto2.PBSmartLink#ADAPTER"
  )
  public final PBSmartLink smartLink;

  /**
   * Builds the message with no unknown fields.
   */
  public PBSmartLinkPreviewResponse(PBMessageType pbMessageType, PBSmartLink smartLink) {
    this(pbMessageType, smartLink, ByteString.EMPTY);
  }

  public PBSmartLinkPreviewResponse(PBMessageType pbMessageType, PBSmartLink smartLink,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.smartLink = smartLink;
  }

  /**
   * Copies the current fields and unknown bytes into a new Builder; smartLink is shared by
   * reference, which is fine because the message is immutable.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.smartLink = smartLink;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBSmartLinkPreviewResponse)) return false;
    PBSmartLinkPreviewResponse o = (PBSmartLinkPreviewResponse) other;
    // Both fields may be null, so each one is compared with Internal.equals, which treats two
    // nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && Internal.equals(smartLink, o.smartLink);
  }

  @Override
  public int hashCode() {
    // Uses the same cached formula as the other messages, except that an absent smartLink adds 0.
    // For example, with both fields null the result is u*37*37, where u is the hash of the unknown
    // fields.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + (smartLink != null ? smartLink.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    if (smartLink != null) builder.append(", smartLink=").append(smartLink);
    // When both fields are null the StringBuilder is empty, and replace(0, 2, ...) limits the end
    // index to the length, so the result is PBSmartLinkPreviewResponse{}.
    return builder.replace(0, 2, "PBSmartLinkPreviewResponse{").append('}').toString();
  }

  public static final class Builder extends com.squareup.wire.Message.Builder<PBSmartLinkPreviewResponse, Builder> {
    public PBMessageType pbMessageType;

    public PBSmartLink smartLink;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder smartLink(PBSmartLink smartLink) {
      this.smartLink = smartLink;
      return this;
    }

    @Override
    public PBSmartLinkPreviewResponse build() {
      // Has no required-field check, so an empty builder produces a valid message with both fields
      // null.
      return new PBSmartLinkPreviewResponse(pbMessageType, smartLink, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBSmartLinkPreviewResponse extends ProtoAdapter<PBSmartLinkPreviewResponse> {
    ProtoAdapter_PBSmartLinkPreviewResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, PBSmartLinkPreviewResponse.class);
    }

    @Override
    public int encodedSize(PBSmartLinkPreviewResponse value) {
      // Each optional field adds its tagged size only when it is set, matching the same null
      // checks in encode.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + (value.smartLink != null ? PBSmartLink.ADAPTER.encodedSizeWithTag(2, value.smartLink) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBSmartLinkPreviewResponse value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      // The nested message is written as a length-delimited field with tag 2 by
      // PBSmartLink.ADAPTER.
      if (value.smartLink != null) PBSmartLink.ADAPTER.encodeWithTag(writer, 2, value.smartLink);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBSmartLinkPreviewResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads fields until nextTag returns -1, which marks the end of this message's bytes as
      // bounded by beginMessage.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Keeps an enum number that has no constant as a VARINT unknown field, so the
              // original value is not lost.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // If tag 2 appears more than once, each occurrence replaces the previous smartLink in
          // the builder.
          case 2: builder.smartLink(PBSmartLink.ADAPTER.decode(reader)); break;
          default: {
            // Keeps any other tag, decoded according to its wire encoding, as an unknown field.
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
    public PBSmartLinkPreviewResponse redact(PBSmartLinkPreviewResponse value) {
      Builder builder = value.newBuilder();
      // Redacts the nested message with its own adapter before the unknown fields of this message
      // are cleared.
      if (builder.smartLink != null) builder.smartLink = PBSmartLink.ADAPTER.redact(builder.smartLink);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
