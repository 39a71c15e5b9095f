/*
 * Wire protobuf message pairing an optional enum at tag 1 with a required PBProfile user at tag 2,
 * plus unrecognized fields kept as raw bytes. The profile is a nested length-delimited message, so
 * sizing, encoding, decoding and redacting tag 2 all hand off to PBProfile.ADAPTER.
 * Builder.build() rejects a missing user, and decode ends in build(), so input without tag 2 fails
 * to decode. newBuilder() carries both fields and the unknown bytes over so an edited message can
 * be built.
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

public final class PBSearchUserResponse extends Message<PBSearchUserResponse, PBSearchUserResponse.Builder> {
  public static final ProtoAdapter<PBSearchUserResponse> ADAPTER = new ProtoAdapter_PBSearchUserResponse();

  private static final long serialVersionUID = 0L;

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.SearchUserResponse;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  @WireField(
      tag = 2,
      adapter = "com.zentemex.ixdetec.proto2.PBProfile#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final PBProfile user;

  public PBSearchUserResponse(PBMessageType pbMessageType, PBProfile user) {
    this(pbMessageType, user, ByteString.EMPTY);
  }

  public PBSearchUserResponse(PBMessageType pbMessageType, PBProfile user, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.user = user;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.user = user;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBSearchUserResponse)) return false;
    PBSearchUserResponse o = (PBSearchUserResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && user.equals(o.user);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      // The profile's hash folds in as result * 37 + user.hashCode(), after the unknown fields and
      // the enum.
      result = result * 37 + user.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    // user is appended on every call, so the replace below always has a leading ", " to swap for
    // the class name.
    builder.append(", user=").append(user);
    return builder.replace(0, 2, "PBSearchUserResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBSearchUserResponse, Builder> {
    public PBMessageType pbMessageType;

    public PBProfile user;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder user(PBProfile user) {
      this.user = user;
      return this;
    }

    @Override
    public PBSearchUserResponse build() {
      // user is the only required field; pbMessageType may stay null.
      if (user == null) {
        throw Internal.missingRequiredFields(user, "user");
      }
      return new PBSearchUserResponse(pbMessageType, user, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBSearchUserResponse extends ProtoAdapter<PBSearchUserResponse> {
    ProtoAdapter_PBSearchUserResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, PBSearchUserResponse.class);
    }

    @Override
    public int encodedSize(PBSearchUserResponse value) {
      // Tag 2 is counted on every call: a key byte (2 << 3 | 2 = 18), a varint length, and then
      // the profile's own encoded size from PBProfile.ADAPTER.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + PBProfile.ADAPTER.encodedSizeWithTag(2, value.user)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBSearchUserResponse value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      // The profile is written as a nested record after tag 1 and before the unknown bytes.
      PBProfile.ADAPTER.encodeWithTag(writer, 2, value.user);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBSearchUserResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no PBMessageType constant is kept as an unknown varint under
              // tag 1 so it survives re-encoding.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            // A second tag 2 record replaces the profile read earlier through this setter.
            builder.user(PBProfile.ADAPTER.decode(reader));
            break;
          }
          default: {
            // Other tags are kept as unknown fields with their own wire encoding.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build() throws here when no tag 2 record was read.
      return builder.build();
    }

    @Override
    public PBSearchUserResponse redact(PBSearchUserResponse value) {
      Builder builder = value.newBuilder();
      // The nested profile is redacted by its own adapter before this message's unknown fields are
      // cleared, so whatever PBProfile redaction strips is stripped from user too.
      builder.user = PBProfile.ADAPTER.redact(builder.user);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
