/*
 * Defines an immutable Wire protobuf response that pairs an optional timeout and an optional
 * message-type tag with a required nested ban-info message. The Builder stages the values, and
 * build() refuses to create an instance without banInfo. The nested adapter sizes, writes, reads
 * and redacts the message, and hands the banInfo part to PBPinBanInfo's own adapter at each step.
 * Decoding goes through the same Builder, so a payload without tag 3 fails instead of yielding a
 * null banInfo. Unrecognised tags are preserved as unknown fields.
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

public final class PBGetPinToConfirmContactResponse extends Message<PBGetPinToConfirmContactResponse, PBGetPinToConfirmContactResponse.Builder> {
  /**
   * Every constructor passes this shared adapter to the superclass.
   */
  public static final ProtoAdapter<PBGetPinToConfirmContactResponse> ADAPTER = new ProtoAdapter_PBGetPinToConfirmContactResponse();

  private static final long serialVersionUID = 0L;

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.GetPinToConfirmContactResponse;

  public static final Long DEFAULT_TIMEOUT = 0L;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  /**
   * Optional unsigned 64-bit varint; a null timeout is left out of the encoded bytes and counts as
   * absent in equals and hashCode.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long timeout;

  /**
   * Required nested message, written length-delimited under tag 3 by PBPinBanInfo's adapter.
   */
  @WireField(
      tag = 3,
      adapter = "com.zentemex.ixdetec.proto2.PBPinBanInfo#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final PBPinBanInfo banInfo;

  public PBGetPinToConfirmContactResponse(PBMessageType pbMessageType, Long timeout, PBPinBanInfo banInfo) {
    this(pbMessageType, timeout, banInfo, ByteString.EMPTY);
  }

  public PBGetPinToConfirmContactResponse(PBMessageType pbMessageType, Long timeout, PBPinBanInfo banInfo, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.timeout = timeout;
    this.banInfo = banInfo;
  }

  /**
   * Copies the fields and unknown bytes into a new Builder; the nested banInfo reference is
   * shared, not rebuilt.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.timeout = timeout;
    builder.banInfo = banInfo;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBGetPinToConfirmContactResponse)) return false;
    PBGetPinToConfirmContactResponse o = (PBGetPinToConfirmContactResponse) other;
    // pbMessageType and timeout may be null and go through Internal.equals; banInfo is
    // dereferenced directly because build() never lets it be null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && Internal.equals(timeout, o.timeout)
        && banInfo.equals(o.banInfo);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Uses the cached hash field inherited from Message, where 0 means not yet computed, so a
      // result that happens to be 0 is recomputed on each call.
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + (timeout != null ? timeout.hashCode() : 0);
      result = result * 37 + banInfo.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    if (timeout != null) builder.append(", timeout=").append(timeout);
    // banInfo is always appended, so the leading ", " that replace swaps out is present even when
    // both optional fields are null.
    builder.append(", banInfo=").append(banInfo);
    return builder.replace(0, 2, "PBGetPinToConfirmContactResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_PBGetPinToConfirmContactResponse extends ProtoAdapter<PBGetPinToConfirmContactResponse> {
    ProtoAdapter_PBGetPinToConfirmContactResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, PBGetPinToConfirmContactResponse.class);
    }

    @Override
    public int encodedSize(PBGetPinToConfirmContactResponse value) {
      // The sum must equal what encode writes. For example, a timeout of 300 costs 3 bytes: one
      // key byte, then two varint bytes because 300 needs 9 bits. The banInfo part adds its key,
      // its length prefix and its body.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + (value.timeout != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.timeout) : 0)
          + PBPinBanInfo.ADAPTER.encodedSizeWithTag(3, value.banInfo)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBGetPinToConfirmContactResponse value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      if (value.timeout != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.timeout);
      // Fields are written in tag order, and the preserved unknown bytes follow them.
      PBPinBanInfo.ADAPTER.encodeWithTag(writer, 3, value.banInfo);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBGetPinToConfirmContactResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A message-type number with no enum constant becomes a raw VARINT unknown field
              // under tag 1 instead of being lost.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.timeout(ProtoAdapter.UINT64.decode(reader)); break;
          // A repeated tag 3 replaces the earlier banInfo in the builder rather than merging the
          // two.
          case 3: builder.banInfo(PBPinBanInfo.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognised tags are decoded with the raw adapter for their wire encoding and kept,
            // so they are written again on re-encoding.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build() throws at this point if no tag 3 was read.
      return builder.build();
    }

    @Override
    public PBGetPinToConfirmContactResponse redact(PBGetPinToConfirmContactResponse value) {
      // Redaction runs the nested banInfo through its own adapter first, so its redaction rules
      // apply, and then the unknown fields are dropped.
      Builder builder = value.newBuilder();
      builder.banInfo = PBPinBanInfo.ADAPTER.redact(builder.banInfo);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Values can be set directly on the public fields or through the chaining setters; the
   * required-field check happens only in build().
   */
  public static final class Builder extends Message.Builder<PBGetPinToConfirmContactResponse, Builder> {
    public PBMessageType pbMessageType;

    public Long timeout;

    public PBPinBanInfo banInfo;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder timeout(Long timeout) {
      this.timeout = timeout;
      return this;
    }

    public Builder banInfo(PBPinBanInfo banInfo) {
      this.banInfo = banInfo;
      return this;
    }

    @Override
    public PBGetPinToConfirmContactResponse build() {
      // Only banInfo is required; timeout and pbMessageType may stay null.
      if (banInfo == null) {
        throw Internal.missingRequiredFields(banInfo, "banInfo");
      }
      // buildUnknownFields hands over any bytes gathered through addUnknownField, such as
      // unrecognised tags kept during decoding.
      return new PBGetPinToConfirmContactResponse(pbMessageType, timeout, banInfo, super.buildUnknownFields());
    }
  }
}
