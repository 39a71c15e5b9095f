/*
 * Immutable Wire protobuf message with three fields: an optional message-type enum (tag 1), a
 * required nested PBProfile (tag 2) and a required unsigned 64-bit author id (tag 3). Values are
 * built through the nested Builder, whose build() enforces the two required fields. ADAPTER
 * converts between instances and wire bytes; decoding fills a fresh Builder and calls build(), so
 * a payload lacking tag 2 or 3 fails there. Tags the adapter does not know are kept in
 * unknownFields and written back after the known fields, so they survive a round trip.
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

public final class PBUserProfileUpdatedNotify extends Message<PBUserProfileUpdatedNotify, PBUserProfileUpdatedNotify.Builder> {
  /**
   * Every constructor routes through the four-argument one, which hands this singleton to Message,
   * so all instances encode through the same adapter.
   */
  public static final ProtoAdapter<PBUserProfileUpdatedNotify> ADAPTER = new ProtoAdapter_PBUserProfileUpdatedNotify();

  private static final long serialVersionUID = 0L;

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.UserProfileUpdatedNotify;

  public static final Long DEFAULT_AUTHOR = 0L;

  /**
   * 消息类型
   */
  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  /**
   * 用户数据
   */
  @WireField(
      tag = 2,
      adapter = "com.zentemex.ixdetec.proto2.PBProfile#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final PBProfile user;

  /**
   * 哪个用户发表了自己的作品
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long author;

  public PBUserProfileUpdatedNotify(PBMessageType pbMessageType, PBProfile user, Long author) {
    this(pbMessageType, user, author, ByteString.EMPTY);
  }

  /**
   * Stores arguments as given with no null check; only Builder.build() checks required fields, and
   * equals/hashCode dereference user and author, so direct callers must supply both.
   */
  public PBUserProfileUpdatedNotify(PBMessageType pbMessageType, PBProfile user, Long author, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.user = user;
    this.author = author;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.user = user;
    builder.author = author;
    // Copying unknown fields lets a value rebuilt from its builder keep data from tags this class
    // does not define.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBUserProfileUpdatedNotify)) return false;
    PBUserProfileUpdatedNotify o = (PBUserProfileUpdatedNotify) other;
    // Unknown fields take part in equality, so messages with equal known fields but different
    // extra tags are not equal; only pbMessageType may be null here.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && user.equals(o.user)
        && author.equals(o.author);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field with 0 meaning not yet computed, so a
    // hash that really is 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + user.hashCode();
      result = result * 37 + author.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", user=").append(user);
    builder.append(", author=").append(author);
    // Each part begins with ", "; replacing the first two characters gives
    // "PBUserProfileUpdatedNotify{user=..., author=...}". user is always appended, so that prefix
    // exists even when pbMessageType is null.
    return builder.replace(0, 2, "PBUserProfileUpdatedNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBUserProfileUpdatedNotify, Builder> {
    public PBMessageType pbMessageType;

    public PBProfile user;

    public Long author;

    public Builder() {
    }

    /**
     * 消息类型
     */
    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    /**
     * 用户数据
     */
    public Builder user(PBProfile user) {
      this.user = user;
      return this;
    }

    /**
     * 哪个用户发表了自己的作品
     */
    public Builder author(Long author) {
      this.author = author;
      return this;
    }

    @Override
    public PBUserProfileUpdatedNotify build() {
      // pbMessageType may stay null; the Internal helper builds an exception naming whichever of
      // user and author is missing.
      if (user == null
          || author == null) {
        throw Internal.missingRequiredFields(user, "user",
            author, "author");
      }
      return new PBUserProfileUpdatedNotify(pbMessageType, user, author, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBUserProfileUpdatedNotify extends ProtoAdapter<PBUserProfileUpdatedNotify> {
    ProtoAdapter_PBUserProfileUpdatedNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, PBUserProfileUpdatedNotify.class);
    }

    @Override
    public int encodedSize(PBUserProfileUpdatedNotify value) {
      // Must match encode() byte for byte: the enum counts only when non-null, and unknown fields
      // add their raw size.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + PBProfile.ADAPTER.encodedSizeWithTag(2, value.user)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.author)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBUserProfileUpdatedNotify value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      PBProfile.ADAPTER.encodeWithTag(writer, 2, value.user);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.author);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBUserProfileUpdatedNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no PBMessageType constant is stored as a raw VARINT unknown
              // field instead of failing the decode, so re-encoding writes it back under tag 1.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.user(PBProfile.ADAPTER.decode(reader)); break;
          case 3: builder.author(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Unrecognised tags are read with the raw adapter for their wire type and kept
            // verbatim.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // A repeated tag overwrites the earlier value, since each case just calls the setter again.
      return builder.build();
    }

    @Override
    public PBUserProfileUpdatedNotify redact(PBUserProfileUpdatedNotify value) {
      Builder builder = value.newBuilder();
      // The nested profile is redacted by its own adapter, and unknown fields are dropped because
      // their content cannot be inspected.
      builder.user = PBProfile.ADAPTER.redact(builder.user);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
