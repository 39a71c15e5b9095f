/*
 * Defines a Wire protobuf message that pairs an optional message-type enum at tag 1 with a
 * required nested PBAvatar at tag 2, together with its adapter and builder. The adapter decodes
 * into a Builder, and build() refuses a null avatar. Encoding emits tag 1 only when it is present,
 * then the avatar as a length-delimited submessage, then the unknown fields collected during
 * decoding. newBuilder copies the immutable fields back out for edits, and redact delegates to
 * PBAvatar's own redaction.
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

public final class PBSetUserAvatarRequest extends Message<PBSetUserAvatarRequest, PBSetUserAvatarRequest.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<PBSetUserAvatarRequest> ADAPTER = new ProtoAdapter_PBSetUserAvatarRequest();

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.SetUserAvatarRequest;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  @WireField(
      tag = 2,
      adapter = "com.zentemex.ixdetec.proto2.PBAvatar#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final PBAvatar avatar;

  public PBSetUserAvatarRequest(PBMessageType pbMessageType, PBAvatar avatar) {
    this(pbMessageType, avatar, ByteString.EMPTY);
  }

  public PBSetUserAvatarRequest(PBMessageType pbMessageType, PBAvatar avatar, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.avatar = avatar;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.avatar = avatar;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBSetUserAvatarRequest)) return false;
    PBSetUserAvatarRequest o = (PBSetUserAvatarRequest) other;
    // avatar is compared with its own equals, which relies on PBAvatar's message equality.
    // Differing unknown fields alone make two requests unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && avatar.equals(o.avatar);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      // The fields are folded with multiplier 37 in declaration order, and the sum is cached in
      // the inherited field. 0 doubles as the "not computed" marker.
      result = result * 37 + avatar.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", avatar=").append(avatar);
    // The ", " that starts the first appended part is overwritten by the class prefix. For
    // example, ", avatar=X" becomes "PBSetUserAvatarRequest{avatar=X}". avatar is always appended,
    // so there are always two characters to replace.
    return builder.replace(0, 2, "PBSetUserAvatarRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_PBSetUserAvatarRequest extends ProtoAdapter<PBSetUserAvatarRequest> {
    ProtoAdapter_PBSetUserAvatarRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBSetUserAvatarRequest.class);
    }

    @Override
    public int encodedSize(PBSetUserAvatarRequest value) {
      // A nested message costs a key byte, a varint length and its own bytes. An avatar of 10
      // encoded bytes therefore adds 1 + 1 + 10 = 12.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + PBAvatar.ADAPTER.encodedSizeWithTag(2, value.avatar)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBSetUserAvatarRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      PBAvatar.ADAPTER.encodeWithTag(writer, 2, value.avatar);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBSetUserAvatarRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Unrecognised enum numbers become an unknown varint field rather than failing the
              // decode, which leaves pbMessageType null.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // If tag 2 occurs more than once, the last avatar read replaces the earlier one rather
          // than being merged with it.
          case 2: builder.avatar(PBAvatar.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognised tags are decoded by wire type and retained, which also advances the
            // reader past their bytes.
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
    public PBSetUserAvatarRequest redact(PBSetUserAvatarRequest value) {
      Builder builder = value.newBuilder();
      // This strips whatever PBAvatar's adapter treats as redacted inside the avatar. It happens
      // before build(), which still requires avatar to be non-null.
      builder.avatar = PBAvatar.ADAPTER.redact(builder.avatar);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PBSetUserAvatarRequest, Builder> {
    public PBMessageType pbMessageType;

    public PBAvatar avatar;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder avatar(PBAvatar avatar) {
      this.avatar = avatar;
      return this;
    }

    @Override
    public PBSetUserAvatarRequest build() {
      // This check runs for both decode and direct builder use, so a decoded message with no tag 2
      // throws here.
      if (avatar == null) {
        throw Internal.missingRequiredFields(avatar, "avatar");
      }
      return new PBSetUserAvatarRequest(pbMessageType, avatar, super.buildUnknownFields());
    }
  }
}
