/*
 * Defines an immutable protobuf message with an optional message-type enum and four required
 * fields: a destination id, a privacy flag, a timestamp and an author id, the three numbers sent
 * as unsigned varints. Its Wire adapter encodes tags 1 to 5 in order followed by any retained
 * unknown fields. It decodes by filling a Builder whose build rejects any missing required field.
 * newBuilder copies an instance back into a Builder for edits, and equals and hashCode also cover
 * the unknown bytes, with the hash cached after it is first computed.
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

public final class PBMessageReadNotify extends Message<PBMessageReadNotify, PBMessageReadNotify.Builder> {
  public static final ProtoAdapter<PBMessageReadNotify> ADAPTER = new ProtoAdapter_PBMessageReadNotify();

  private static final long serialVersionUID = 0L;

  /**
   * Neither the Builder nor decode applies these defaults: an absent tag is left null, and for
   * required tags build then throws.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.MessageReadNotify;

  public static final Long DEFAULT_DEST = 0L;

  public static final Boolean DEFAULT_ISPRIVATE = false;

  public static final Long DEFAULT_TIMESTAMP = 0L;

  public static final Long DEFAULT_AUTHOR = 0L;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  /**
   * UINT64 writes the Long as an unsigned varint, so a negative value takes ten bytes and decodes
   * back to the same bits.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long dest;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean isPrivate;

  /**
   * Encoded as a plain varint with no unit fixed by this code; for example 300 takes two varint
   * bytes plus a one-byte key.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long timestamp;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long author;

  /**
   * No argument is null-checked here, yet equals, hashCode and the adapter dereference all four
   * required fields, so callers must pass non-null values; only Builder.build enforces this.
   */
  public PBMessageReadNotify(PBMessageType pbMessageType, Long dest, Boolean isPrivate,
      Long timestamp, Long author) {
    this(pbMessageType, dest, isPrivate, timestamp, author, ByteString.EMPTY);
  }

  public PBMessageReadNotify(PBMessageType pbMessageType, Long dest, Boolean isPrivate,
      Long timestamp, Long author, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.dest = dest;
    this.isPrivate = isPrivate;
    this.timestamp = timestamp;
    this.author = author;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.dest = dest;
    builder.isPrivate = isPrivate;
    builder.timestamp = timestamp;
    builder.author = author;
    // Copying the unknown fields keeps tags this class does not declare, so they are re-encoded
    // after an edit.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBMessageReadNotify)) return false;
    PBMessageReadNotify o = (PBMessageReadNotify) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && dest.equals(o.dest)
        && isPrivate.equals(o.isPrivate)
        && timestamp.equals(o.timestamp)
        && author.equals(o.author);
  }

  @Override
  public int hashCode() {
    // hashCode is a field inherited from Message where 0 means not yet computed, so a hash that
    // comes out as 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + dest.hashCode();
      result = result * 37 + isPrivate.hashCode();
      result = result * 37 + timestamp.hashCode();
      result = result * 37 + author.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", dest=").append(dest);
    builder.append(", isPrivate=").append(isPrivate);
    builder.append(", timestamp=").append(timestamp);
    builder.append(", author=").append(author);
    // dest is always appended with a leading ", ", so the first two characters always exist and
    // are replaced by the class name and brace.
    return builder.replace(0, 2, "PBMessageReadNotify{").append('}').toString();
  }

  private static final class ProtoAdapter_PBMessageReadNotify extends ProtoAdapter<PBMessageReadNotify> {
    ProtoAdapter_PBMessageReadNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, PBMessageReadNotify.class);
    }

    @Override
    public int encodedSize(PBMessageReadNotify value) {
      // Must count exactly what encode writes. With no enum, dest 1, isPrivate true, timestamp 300
      // and author 2, the fields take 2 + 2 + 3 + 2 = 9 bytes, plus the size of any unknown
      // fields.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.dest)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.isPrivate)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.timestamp)
          + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.author)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBMessageReadNotify value) throws IOException {
      // Only the enum is conditional; the required fields are written in tag order whatever their
      // value, including 0 and false.
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.dest);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.isPrivate);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.timestamp);
      ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.author);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBMessageReadNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag returns -1 at the message bounds; tags may come in any order,
      // and a repeated tag replaces the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (EnumConstantNotFoundException e) {
              // An enum number with no matching constant is stored as a varint unknown field, so
              // it survives re-encoding while pbMessageType stays null.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.dest(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.isPrivate(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.timestamp(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.author(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Any tag other than 1 to 5 is read raw according to its wire type and kept as an
            // unknown field.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build throws when any of tags 2 to 5 was absent, so incomplete input fails here rather
      // than producing a partial message.
      return builder.build();
    }

    @Override
    public PBMessageReadNotify redact(PBMessageReadNotify value) {
      // Only the unknown fields are removed; none of the five declared fields is marked for
      // redaction, so all of them remain.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Setters return this for chaining and the fields are public; values are not checked until
   * build.
   */
  public static final class Builder extends Message.Builder<PBMessageReadNotify, Builder> {
    public PBMessageType pbMessageType;

    public Long dest;

    public Boolean isPrivate;

    public Long timestamp;

    public Long author;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder dest(Long dest) {
      this.dest = dest;
      return this;
    }

    public Builder isPrivate(Boolean isPrivate) {
      this.isPrivate = isPrivate;
      return this;
    }

    public Builder timestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    public Builder author(Long author) {
      this.author = author;
      return this;
    }

    @Override
    public PBMessageReadNotify build() {
      // All four name and value pairs are passed to Internal.missingRequiredFields so the error
      // can name each null one; pbMessageType is left out because it is optional.
      if (dest == null
          || isPrivate == null
          || timestamp == null
          || author == null) {
        throw Internal.missingRequiredFields(dest, "dest",
            isPrivate, "isPrivate",
            timestamp, "timestamp",
            author, "author");
      }
      return new PBMessageReadNotify(pbMessageType, dest, isPrivate, timestamp, author, super.buildUnknownFields());
    }
  }
}
