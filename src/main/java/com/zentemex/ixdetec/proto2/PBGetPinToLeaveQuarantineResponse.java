/*
 * Holds a reply with a message-type tag, an optional unsigned 64-bit timeout and a required
 * ban-info record, and converts it to and from protobuf wire bytes through the Wire library.
 * Instances are immutable and are built through the Builder, whose build() rejects a missing
 * banInfo; decode also ends in that build(). In the nested adapter, encodedSize and encode must
 * cover the same fields under the same null checks. Decode reads tags 1 to 3 into a Builder and
 * keeps any other tag as unknown-field bytes, so a re-encode writes them back.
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

public final class PBGetPinToLeaveQuarantineResponse extends Message<PBGetPinToLeaveQuarantineResponse, PBGetPinToLeaveQuarantineResponse.Builder> {
  public static final ProtoAdapter<PBGetPinToLeaveQuarantineResponse> ADAPTER = new ProtoAdapter_PBGetPinToLeaveQuarantineResponse();

  private static final long serialVersionUID = 0L;

  /**
   * A default is exposed here, but neither the constructor nor decode applies it, so an absent
   * pbMessageType stays null and is left out when encoding.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.GetPinToLeaveQuarantineResponse;

  /**
   * A missing tag 2 likewise leaves timeout null rather than 0, and encode then writes nothing for
   * it.
   */
  public static final Long DEFAULT_TIMEOUT = 0L;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long timeout;

  /**
   * This field is required: build() refuses a null value, which is why equals, hashCode and
   * toString dereference it without a null check.
   */
  @WireField(
      tag = 3,
      adapter = "com.zentemex.ixdetec.proto2.PBPinBanInfo#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final PBPinBanInfo banInfo;

  public PBGetPinToLeaveQuarantineResponse(PBMessageType pbMessageType, Long timeout, PBPinBanInfo banInfo) {
    this(pbMessageType, timeout, banInfo, ByteString.EMPTY);
  }

  public PBGetPinToLeaveQuarantineResponse(PBMessageType pbMessageType, Long timeout, PBPinBanInfo banInfo, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.timeout = timeout;
    this.banInfo = banInfo;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.timeout = timeout;
    builder.banInfo = banInfo;
    // Carrying the unknown fields over means build() on this builder gives an equal message,
    // including tags this class does not know.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBGetPinToLeaveQuarantineResponse)) return false;
    PBGetPinToLeaveQuarantineResponse o = (PBGetPinToLeaveQuarantineResponse) other;
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different unrecognised tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && Internal.equals(timeout, o.timeout)
        && banInfo.equals(o.banInfo);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
    // hash that truly comes out as 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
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
    builder.append(", banInfo=").append(banInfo);
    // Each part is appended with a leading comma and space, and replace swaps the first two
    // characters for the class name; timeout 30 with no type gives
    // PBGetPinToLeaveQuarantineResponse{timeout=30, banInfo=...}.
    return builder.replace(0, 2, "PBGetPinToLeaveQuarantineResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBGetPinToLeaveQuarantineResponse, Builder> {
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
    public PBGetPinToLeaveQuarantineResponse build() {
      // Decode ends here too, so wire data without tag 3 fails with an exception naming banInfo
      // instead of yielding a partial object.
      if (banInfo == null) {
        throw Internal.missingRequiredFields(banInfo, "banInfo");
      }
      return new PBGetPinToLeaveQuarantineResponse(pbMessageType, timeout, banInfo, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBGetPinToLeaveQuarantineResponse extends ProtoAdapter<PBGetPinToLeaveQuarantineResponse> {
    ProtoAdapter_PBGetPinToLeaveQuarantineResponse() {
      // Length-delimited encoding lets this message be nested inside others as a length-prefixed
      // field.
      super(FieldEncoding.LENGTH_DELIMITED, PBGetPinToLeaveQuarantineResponse.class);
    }

    @Override
    public int encodedSize(PBGetPinToLeaveQuarantineResponse value) {
      // This must mirror encode field for field, because the size becomes the length prefix when
      // the message is nested.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + (value.timeout != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.timeout) : 0)
          + PBPinBanInfo.ADAPTER.encodedSizeWithTag(3, value.banInfo)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBGetPinToLeaveQuarantineResponse value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      if (value.timeout != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.timeout);
      PBPinBanInfo.ADAPTER.encodeWithTag(writer, 3, value.banInfo);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBGetPinToLeaveQuarantineResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message, and a repeated singular tag overwrites the
      // earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number this code does not recognise is kept as a varint unknown field, so
              // it survives re-encoding while pbMessageType stays unset.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            builder.timeout(ProtoAdapter.UINT64.decode(reader));
            break;
          }
          case 3: {
            builder.banInfo(PBPinBanInfo.ADAPTER.decode(reader));
            break;
          }
          default: {
            // Any other tag is read with the raw adapter for its wire type and stored, so fields
            // from newer senders are not lost.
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
    public PBGetPinToLeaveQuarantineResponse redact(PBGetPinToLeaveQuarantineResponse value) {
      Builder builder = value.newBuilder();
      // The ban info is redacted through its own adapter and unknown fields are dropped, while the
      // type tag and timeout are kept as they are.
      builder.banInfo = PBPinBanInfo.ADAPTER.redact(builder.banInfo);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
