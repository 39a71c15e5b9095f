/*
 * Holds a group-avatar request made of a required gid, a required raw avatar byte string and an
 * optional message type. It converts the request to protobuf bytes and back. The nested Builder
 * gathers values, and build() fails unless both gid and avatar are set. The private adapter (the
 * ADAPTER constant) encodes tags 1 to 3 and decodes them back through a Builder, keeping
 * unrecognized tags in unknownFields.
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

public final class PBSetGroupAvatarRequest extends Message<PBSetGroupAvatarRequest, PBSetGroupAvatarRequest.Builder> {
  public static final ProtoAdapter<PBSetGroupAvatarRequest> ADAPTER = new ProtoAdapter_PBSetGroupAvatarRequest();

  private static final long serialVersionUID = 0L;

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.SetGroupAvatarRequest;

  public static final Long DEFAULT_GID = 0L;

  public static final ByteString DEFAULT_AVATAR = ByteString.EMPTY;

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
  public final Long gid;

  /**
   * Unlike the friend requests, the avatar here is inline bytes rather than a nested message, and
   * it is required.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString avatar;

  public PBSetGroupAvatarRequest(PBMessageType pbMessageType, Long gid, ByteString avatar) {
    this(pbMessageType, gid, avatar, ByteString.EMPTY);
  }

  public PBSetGroupAvatarRequest(PBMessageType pbMessageType, Long gid, ByteString avatar, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.gid = gid;
    this.avatar = avatar;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.gid = gid;
    builder.avatar = avatar;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBSetGroupAvatarRequest)) return false;
    PBSetGroupAvatarRequest o = (PBSetGroupAvatarRequest) other;
    // gid and avatar are both compared without null guards, relying on build() having required
    // them.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && gid.equals(o.gid)
        && avatar.equals(o.avatar);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field; for unknown hash h, null type, gid hash g and avatar
    // hash a the result is ((h*37+0)*37+g)*37+a.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + gid.hashCode();
      result = result * 37 + avatar.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", gid=").append(gid);
    // avatar is appended unconditionally because it is required, and ByteString prints its own
    // summary of the bytes.
    builder.append(", avatar=").append(avatar);
    return builder.replace(0, 2, "PBSetGroupAvatarRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBSetGroupAvatarRequest, Builder> {
    public PBMessageType pbMessageType;

    public Long gid;

    public ByteString avatar;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder gid(Long gid) {
      this.gid = gid;
      return this;
    }

    public Builder avatar(ByteString avatar) {
      this.avatar = avatar;
      return this;
    }

    @Override
    public PBSetGroupAvatarRequest build() {
      // Internal.missingRequiredFields builds an exception naming whichever of gid and avatar is
      // null, and it is thrown here.
      if (gid == null
          || avatar == null) {
        throw Internal.missingRequiredFields(gid, "gid",
            avatar, "avatar");
      }
      return new PBSetGroupAvatarRequest(pbMessageType, gid, avatar, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBSetGroupAvatarRequest extends ProtoAdapter<PBSetGroupAvatarRequest> {
    ProtoAdapter_PBSetGroupAvatarRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBSetGroupAvatarRequest.class);
    }

    @Override
    public int encodedSize(PBSetGroupAvatarRequest value) {
      // Only pbMessageType can be skipped; the BYTES size for tag 3 includes the tag, the length
      // prefix and the bytes themselves.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.gid)
          + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.avatar)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBSetGroupAvatarRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.gid);
      ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.avatar);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBSetGroupAvatarRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1; ) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (EnumConstantNotFoundException e) {
              // An enum number PBMessageType does not define is stored as an unknown varint under
              // tag 1 instead of failing the decode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.gid(ProtoAdapter.UINT64.decode(reader)); break;
          // A second tag 3 replaces the first avatar rather than appending to it.
          case 3: builder.avatar(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // The raw adapter for the peeked wire type consumes the value, so the loop stays
            // aligned on the next tag.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if the input lacked tag 2 or tag 3.
      return builder.build();
    }

    @Override
    public PBSetGroupAvatarRequest redact(PBSetGroupAvatarRequest value) {
      Builder builder = value.newBuilder();
      // With no nested message fields there is nothing to redact in place, so only the unknown
      // fields are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
