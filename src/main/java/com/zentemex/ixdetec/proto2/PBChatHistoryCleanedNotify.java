/*
 * Immutable protobuf message with an optional message-type tag and three required values: a
 * destination id, a private flag and a timestamp. Wire's ProtoAdapter turns it into bytes and
 * back. Instances come from the constructors or from a Builder whose build throws when dest,
 * isPrivate or timestamp is missing. Decoding reads each tag into that Builder and stores
 * unrecognised tags and enum numbers as unknown fields. Encoding writes the known fields by tag
 * number and then replays those unknown bytes, so they are not lost on re-encoding.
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

public final class PBChatHistoryCleanedNotify extends Message<PBChatHistoryCleanedNotify, PBChatHistoryCleanedNotify.Builder> {
  /**
   * Shared adapter that the Message base class and all callers use for sizing, encoding and
   * decoding this type.
   */
  public static final ProtoAdapter<PBChatHistoryCleanedNotify> ADAPTER = new ProtoAdapter_PBChatHistoryCleanedNotify();

  private static final long serialVersionUID = 0L;

  /**
   * Not filled in by decode: a message lacking tag 1 ends up with a null pbMessageType rather than
   * this value.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.ChatHistoryCleanedNotify;

  public static final Long DEFAULT_DEST = 0L;

  public static final Boolean DEFAULT_ISPRIVATE = false;

  public static final Long DEFAULT_TIMESTAMP = 0L;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  /**
   * Required; build refuses a null here, and the value methods below rely on that by calling dest,
   * isPrivate and timestamp directly.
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

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long timestamp;

  /**
   * Delegates with an empty unknown-field set; required fields are not validated on this path.
   */
  public PBChatHistoryCleanedNotify(PBMessageType pbMessageType, Long dest, Boolean isPrivate,
      Long timestamp) {
    this(pbMessageType, dest, isPrivate, timestamp, ByteString.EMPTY);
  }

  public PBChatHistoryCleanedNotify(PBMessageType pbMessageType, Long dest, Boolean isPrivate,
      Long timestamp, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.dest = dest;
    this.isPrivate = isPrivate;
    this.timestamp = timestamp;
  }

  @Override
  public Builder newBuilder() {
    // New Builder pre-filled with this message's fields and unknown fields, the usual way to
    // derive a modified copy.
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.dest = dest;
    builder.isPrivate = isPrivate;
    builder.timestamp = timestamp;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBChatHistoryCleanedNotify)) return false;
    PBChatHistoryCleanedNotify o = (PBChatHistoryCleanedNotify) other;
    // Unknown fields take part in equality; only the optional pbMessageType needs the
    // null-tolerant Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && dest.equals(o.dest)
        && isPrivate.equals(o.isPrivate)
        && timestamp.equals(o.timestamp);
  }

  @Override
  public int hashCode() {
    // The computed hash is stored in the inherited hashCode field; 0 doubles as the "not computed"
    // marker, so a true hash of 0 is rebuilt each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null pbMessageType contributes 0 before the next multiply by 37.
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + dest.hashCode();
      result = result * 37 + isPrivate.hashCode();
      result = result * 37 + timestamp.hashCode();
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
    // The leading ", " of the first appended part is overwritten by the class-name prefix, e.g. ",
    // dest=3, isPrivate=true, timestamp=7" becomes "PBChatHistoryCleanedNotify{dest=3,
    // isPrivate=true, timestamp=7}".
    return builder.replace(0, 2, "PBChatHistoryCleanedNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBChatHistoryCleanedNotify, Builder> {
    public PBMessageType pbMessageType;

    public Long dest;

    public Boolean isPrivate;

    public Long timestamp;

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

    @Override
    public PBChatHistoryCleanedNotify build() {
      // pbMessageType is optional, so only these three fields are checked.
      if (dest == null
          || isPrivate == null
          || timestamp == null) {
        throw Internal.missingRequiredFields(dest, "dest",
            isPrivate, "isPrivate",
            timestamp, "timestamp");
      }
      return new PBChatHistoryCleanedNotify(pbMessageType, dest, isPrivate, timestamp, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBChatHistoryCleanedNotify extends ProtoAdapter<PBChatHistoryCleanedNotify> {
    ProtoAdapter_PBChatHistoryCleanedNotify() {
      // Messages travel as length-delimited bytes when embedded in another message.
      super(FieldEncoding.LENGTH_DELIMITED, PBChatHistoryCleanedNotify.class);
    }

    @Override
    public int encodedSize(PBChatHistoryCleanedNotify value) {
      // For example dest 5, isPrivate true and timestamp 1000 with no type give 2 + 2 + 3 bytes;
      // the unknown-field bytes are counted as stored.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.dest)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.isPrivate)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.timestamp)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBChatHistoryCleanedNotify value) throws IOException {
      // Tag 1 is written only when set, and the unknown bytes follow the known fields.
      if (value.pbMessageType != null) {
        PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      }
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.dest);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.isPrivate);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.timestamp);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBChatHistoryCleanedNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket the fields of this message; nextTag yields -1 at its
      // end.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number outside PBMessageType is saved as a varint unknown field under tag 1, so
              // pbMessageType stays null while the message still builds.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Each setter replaces any earlier value, so the last occurrence of a repeated tag is
          // kept.
          case 2: builder.dest(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.isPrivate(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.timestamp(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Tags this message does not define are decoded by their raw wire encoding and
            // retained rather than skipped.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // A missing dest, isPrivate or timestamp makes build throw here.
      return builder.build();
    }

    @Override
    public PBChatHistoryCleanedNotify redact(PBChatHistoryCleanedNotify value) {
      // With no fields marked for redaction, only the unknown fields are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
