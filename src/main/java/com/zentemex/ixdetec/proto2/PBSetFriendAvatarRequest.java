/*
 * Holds a friend-avatar request made of a required uid, an optional message type and an optional
 * PBAvatar, and turns it into protobuf bytes and back. Instances are immutable: values are
 * collected in the nested Builder, build() rejects a missing uid, and newBuilder() copies an
 * instance back for editing. The private adapter (the ADAPTER constant) writes tags 1 to 3, reads
 * them back into a Builder, and redacts the nested avatar.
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

public final class PBSetFriendAvatarRequest extends Message<PBSetFriendAvatarRequest, PBSetFriendAvatarRequest.Builder> {
  public static final ProtoAdapter<PBSetFriendAvatarRequest> ADAPTER = new ProtoAdapter_PBSetFriendAvatarRequest();

  private static final long serialVersionUID = 0L;

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.SetFriendAvatarRequest;

  public static final Long DEFAULT_UID = 0L;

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
  public final Long uid;

  @WireField(
      tag = 3,
      adapter = "com.zentemex.ixdetec.proto2.PBAvatar#ADAPTER"
  )
  public final PBAvatar avatar;

  public PBSetFriendAvatarRequest(PBMessageType pbMessageType, Long uid, PBAvatar avatar) {
    this(pbMessageType, uid, avatar, ByteString.EMPTY);
  }

  /**
   * unknownFields carries encoded tag/value bytes this type does not model, so they survive a
   * decode followed by an encode.
   */
  public PBSetFriendAvatarRequest(PBMessageType pbMessageType, Long uid, PBAvatar avatar, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.uid = uid;
    this.avatar = avatar;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.uid = uid;
    builder.avatar = avatar;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBSetFriendAvatarRequest)) return false;
    PBSetFriendAvatarRequest o = (PBSetFriendAvatarRequest) other;
    // uid is compared without a null guard, which relies on it being set as build() requires; the
    // optional fields go through Internal.equals, which accepts nulls on either side.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && uid.equals(o.uid)
        && Internal.equals(avatar, o.avatar);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means not yet computed. With
    // unknown-field hash h, null type, uid hash u and null avatar it is ((h*37+0)*37+u)*37+0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + uid.hashCode();
      result = result * 37 + (avatar != null ? avatar.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", uid=").append(uid);
    if (avatar != null) builder.append(", avatar=").append(avatar);
    // Each part starts with ", ", so replacing the first two characters gives, for uid 5 alone,
    // PBSetFriendAvatarRequest{uid=5}; uid is always appended, so there are two characters to
    // replace.
    return builder.replace(0, 2, "PBSetFriendAvatarRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBSetFriendAvatarRequest, Builder> {
    public PBMessageType pbMessageType;

    public Long uid;

    public PBAvatar avatar;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    public Builder avatar(PBAvatar avatar) {
      this.avatar = avatar;
      return this;
    }

    @Override
    public PBSetFriendAvatarRequest build() {
      if (uid == null) {
        throw Internal.missingRequiredFields(uid, "uid");
      }
      return new PBSetFriendAvatarRequest(pbMessageType, uid, avatar, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBSetFriendAvatarRequest extends ProtoAdapter<PBSetFriendAvatarRequest> {
    ProtoAdapter_PBSetFriendAvatarRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBSetFriendAvatarRequest.class);
    }

    @Override
    public int encodedSize(PBSetFriendAvatarRequest value) {
      // Must match encode() exactly: it skips the same null fields and counts the stored unknown
      // bytes at their length.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uid)
          + (value.avatar != null ? PBAvatar.ADAPTER.encodedSizeWithTag(3, value.avatar) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBSetFriendAvatarRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uid);
      if (value.avatar != null) PBAvatar.ADAPTER.encodeWithTag(writer, 3, value.avatar);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBSetFriendAvatarRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage() has to go back to endMessage(); nextTag() gives -1 once this
      // message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1; ) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (EnumConstantNotFoundException e) {
              // A number with no PBMessageType constant is kept as an unknown varint under tag 1
              // instead of being lost, so re-encoding writes it back.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          // A repeated tag replaces the earlier value through the setter, so the last occurrence
          // wins.
          case 3: builder.avatar(PBAvatar.ADAPTER.decode(reader)); break;
          default: {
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
    public PBSetFriendAvatarRequest redact(PBSetFriendAvatarRequest value) {
      Builder builder = value.newBuilder();
      // Only the nested avatar goes through its own redaction; pbMessageType and uid are kept, and
      // unknown fields are dropped outright.
      if (builder.avatar != null) builder.avatar = PBAvatar.ADAPTER.redact(builder.avatar);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
