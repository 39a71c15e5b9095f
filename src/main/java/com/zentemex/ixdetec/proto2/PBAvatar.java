/*
 * Represents an avatar as an immutable message of three required fields: a full-size URL, a
 * thumbnail URL and an encryption key held as raw bytes. Values are gathered in the Builder, whose
 * build() fails while any of the three is null. The private adapter writes them under tags 1 to 3
 * followed by unknown fields, and reads them back by filling a Builder tag by tag and then calling
 * build(). Unrecognized tags survive a decode and re-encode as unknown fields.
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

public final class PBAvatar extends Message<PBAvatar, PBAvatar.Builder> {
  public static final ProtoAdapter<PBAvatar> ADAPTER = new ProtoAdapter_PBAvatar();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not substituted for missing tags; decoding input that lacks any of the
   * three tags ends in the build() failure.
   */
  public static final String DEFAULT_AVATARURL = "";

  public static final String DEFAULT_THUMBAVATARURL = "";

  public static final ByteString DEFAULT_ENCRYPTIONKEY = ByteString.EMPTY;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String avatarUrl;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String thumbAvatarUrl;

  /**
   * Held as an immutable okio ByteString, so sharing one instance between messages and builders
   * cannot let later changes leak between them.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString encryptionKey;

  /**
   * Neither constructor checks for null; callers that bypass Builder must supply all three values
   * because equals, hashCode and encode dereference them.
   */
  public PBAvatar(String avatarUrl, String thumbAvatarUrl, ByteString encryptionKey) {
    this(avatarUrl, thumbAvatarUrl, encryptionKey, ByteString.EMPTY);
  }

  public PBAvatar(String avatarUrl, String thumbAvatarUrl, ByteString encryptionKey,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.avatarUrl = avatarUrl;
    this.thumbAvatarUrl = thumbAvatarUrl;
    this.encryptionKey = encryptionKey;
  }

  /**
   * Copies the three fields and the unknown fields, so building the unchanged copy gives an equal
   * message.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.avatarUrl = avatarUrl;
    builder.thumbAvatarUrl = thumbAvatarUrl;
    builder.encryptionKey = encryptionKey;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBAvatar)) return false;
    PBAvatar o = (PBAvatar) other;
    return unknownFields().equals(o.unknownFields())
        && avatarUrl.equals(o.avatarUrl)
        && thumbAvatarUrl.equals(o.thumbAvatarUrl)
        && encryptionKey.equals(o.encryptionKey);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field with 0 meaning not yet computed; each field is folded
    // in with multiplier 37 after the unknown fields.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + avatarUrl.hashCode();
      result = result * 37 + thumbAvatarUrl.hashCode();
      result = result * 37 + encryptionKey.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // The leading ", " of the first part is replaced by the class name, giving
    // PBAvatar{avatarUrl=..., thumbAvatarUrl=..., encryptionKey=...}, with the key printed through
    // ByteString.toString.
    StringBuilder builder = new StringBuilder();
    builder.append(", avatarUrl=").append(avatarUrl);
    builder.append(", thumbAvatarUrl=").append(thumbAvatarUrl);
    builder.append(", encryptionKey=").append(encryptionKey);
    return builder.replace(0, 2, "PBAvatar{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBAvatar, Builder> {
    public String avatarUrl;

    public String thumbAvatarUrl;

    public ByteString encryptionKey;

    public Builder() {
    }

    public Builder avatarUrl(String avatarUrl) {
      this.avatarUrl = avatarUrl;
      return this;
    }

    public Builder thumbAvatarUrl(String thumbAvatarUrl) {
      this.thumbAvatarUrl = thumbAvatarUrl;
      return this;
    }

    public Builder encryptionKey(ByteString encryptionKey) {
      this.encryptionKey = encryptionKey;
      return this;
    }

    @Override
    public PBAvatar build() {
      // All three required values are passed with their names so the failure can list every null
      // one together.
      if (avatarUrl == null
          || thumbAvatarUrl == null
          || encryptionKey == null) {
        throw Internal.missingRequiredFields(avatarUrl, "avatarUrl",
            thumbAvatarUrl, "thumbAvatarUrl",
            encryptionKey, "encryptionKey");
      }
      return new PBAvatar(avatarUrl, thumbAvatarUrl, encryptionKey, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBAvatar extends ProtoAdapter<PBAvatar> {
    ProtoAdapter_PBAvatar() {
      super(FieldEncoding.LENGTH_DELIMITED, PBAvatar.class);
    }

    @Override
    public int encodedSize(PBAvatar value) {
      // Must add up exactly the fields encode writes: each string or bytes field costs a one-byte
      // key, a varint length and its content, so a 10-character ASCII thumbAvatarUrl costs 1 + 1 +
      // 10 = 12 bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.avatarUrl)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.thumbAvatarUrl)
          + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.encryptionKey)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBAvatar value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.avatarUrl);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.thumbAvatarUrl);
      ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.encryptionKey);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBAvatar decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reading ends when nextTag returns -1; a repeated tag keeps only its last value, and other
      // tags are stored verbatim through the raw adapter for their wire type.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.avatarUrl(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.thumbAvatarUrl(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.encryptionKey(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // endMessage takes back the token from beginMessage so the reader leaves this message's
      // bounds before build() checks the required fields.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public PBAvatar redact(PBAvatar value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are dropped; both URLs and encryptionKey are kept, and build() repeats
      // the required-field check.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
