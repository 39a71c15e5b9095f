/*
 * Defines a Wire protobuf message holding an optional message-type enum at tag 1 and a required
 * PBUserFullName at tag 2, along with its adapter and builder. Decoding feeds every tag into a
 * Builder, which throws from build() if fullName never arrived. Encoding writes the enum only when
 * it is non-null, then fullName as a length-delimited submessage, then unknown fields captured
 * earlier, so that unrecognised data is kept. Messages are immutable; changes go through
 * newBuilder, which copies the current fields.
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

public final class PBSetUserNameRequest extends Message<PBSetUserNameRequest, PBSetUserNameRequest.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<PBSetUserNameRequest> ADAPTER = new ProtoAdapter_PBSetUserNameRequest();

  /**
   * This default is never substituted for a missing tag 1; pbMessageType simply stays null.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.SetUserNameRequest;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  @WireField(
      tag = 2,
      adapter = "com.zentemex.ixdetec.proto2.PBUserFullName#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final PBUserFullName fullName;

  public PBSetUserNameRequest(PBMessageType pbMessageType, PBUserFullName fullName) {
    this(pbMessageType, fullName, ByteString.EMPTY);
  }

  public PBSetUserNameRequest(PBMessageType pbMessageType, PBUserFullName fullName, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.fullName = fullName;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.fullName = fullName;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBSetUserNameRequest)) return false;
    PBSetUserNameRequest o = (PBSetUserNameRequest) other;
    // Unknown fields are compared first, then pbMessageType with a null-tolerant check, then
    // fullName through PBUserFullName's equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && fullName.equals(o.fullName);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // A zero in the inherited cache means not yet computed, so a genuine hash of 0 is rebuilt on
    // each call. Otherwise the unknown fields, enum and fullName are combined with multiplier 37.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + fullName.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", fullName=").append(fullName);
    // The leading ", " of the first part is swapped for "PBSetUserNameRequest{" and a closing
    // brace is appended. For example, ", fullName=N" gives "PBSetUserNameRequest{fullName=N}".
    return builder.replace(0, 2, "PBSetUserNameRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_PBSetUserNameRequest extends ProtoAdapter<PBSetUserNameRequest> {
    ProtoAdapter_PBSetUserNameRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBSetUserNameRequest.class);
    }

    @Override
    public int encodedSize(PBSetUserNameRequest value) {
      // This sum must match what encode writes. A fullName encoding to 7 bytes contributes 1 key
      // byte + 1 length byte + 7 = 9, plus the enum's size when it is set.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + PBUserFullName.ADAPTER.encodedSizeWithTag(2, value.fullName)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBSetUserNameRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      PBUserFullName.ADAPTER.encodeWithTag(writer, 2, value.fullName);
      // Unknown fields go last, written exactly as they were captured, tags included.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBSetUserNameRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag yields -1 once the bounds opened by beginMessage are exhausted. A second tag 2
      // replaces the first fullName.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum value unknown to PBMessageType is preserved as an unknown varint field for
              // re-encoding.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.fullName(PBUserFullName.ADAPTER.decode(reader)); break;
          default: {
            // Any unexpected tag is read according to its wire type and kept as an unknown field.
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
    public PBSetUserNameRequest redact(PBSetUserNameRequest value) {
      Builder builder = value.newBuilder();
      // The nested name is redacted by its own adapter, and the outer unknown fields are then
      // discarded.
      builder.fullName = PBUserFullName.ADAPTER.redact(builder.fullName);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PBSetUserNameRequest, Builder> {
    public PBMessageType pbMessageType;

    public PBUserFullName fullName;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder fullName(PBUserFullName fullName) {
      this.fullName = fullName;
      return this;
    }

    @Override
    public PBSetUserNameRequest build() {
      // Only fullName is enforced; pbMessageType may remain null.
      if (fullName == null) {
        throw Internal.missingRequiredFields(fullName, "fullName");
      }
      return new PBSetUserNameRequest(pbMessageType, fullName, super.buildUnknownFields());
    }
  }
}
