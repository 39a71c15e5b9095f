/*
 * Defines an immutable protobuf message holding an optional message-type enum, a required 64-bit
 * id sent as fixed64 and a required byte payload, plus the Wire adapter that converts it to and
 * from the wire format. Decoding fills a Builder tag by tag and then calls build, which rejects a
 * missing id or payload. Encoding writes tags 1 to 3 in order and then any unknown fields kept
 * from decoding. newBuilder copies a message back into a Builder, so every edit passes through
 * build again, and equals and hashCode include the unknown bytes, with the hash cached after first
 * use.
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

public final class PBMessageEditedNotify extends Message<PBMessageEditedNotify, PBMessageEditedNotify.Builder> {
  /**
   * Every instance passes this one adapter to super, so serializing any instance through Message
   * goes through ProtoAdapter_PBMessageEditedNotify.
   */
  public static final ProtoAdapter<PBMessageEditedNotify> ADAPTER = new ProtoAdapter_PBMessageEditedNotify();

  private static final long serialVersionUID = 0L;

  /**
   * Neither the Builder nor decode applies these defaults, so an absent tag 1 leaves pbMessageType
   * null rather than MessageEditedNotify.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.MessageEditedNotify;

  public static final Long DEFAULT_MID = 0L;

  public static final ByteString DEFAULT_CONTENT = ByteString.EMPTY;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  /**
   * Fixed64 always takes eight bytes plus a one-byte key, so this field adds 9 bytes to the
   * encoded size whatever its value.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#FIXED64",
      label = WireField.Label.REQUIRED
  )
  public final Long mid;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString content;

  /**
   * Neither constructor checks for null, yet equals, hashCode and the adapter dereference mid and
   * content, so both must be non-null; only Builder.build enforces that.
   */
  public PBMessageEditedNotify(PBMessageType pbMessageType, Long mid, ByteString content) {
    this(pbMessageType, mid, content, ByteString.EMPTY);
  }

  public PBMessageEditedNotify(PBMessageType pbMessageType, Long mid, ByteString content, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.mid = mid;
    this.content = content;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.mid = mid;
    builder.content = content;
    // Carrying the unknown fields over means a message decoded from data with extra tags
    // re-encodes those tags unchanged.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBMessageEditedNotify)) return false;
    PBMessageEditedNotify o = (PBMessageEditedNotify) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && mid.equals(o.mid)
        && content.equals(o.content);
  }

  @Override
  public int hashCode() {
    // hashCode is a field inherited from Message where 0 means not yet computed, so a result that
    // happens to be 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + mid.hashCode();
      result = result * 37 + content.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", mid=").append(mid);
    builder.append(", content=").append(content);
    // Each part starts with ", " and mid is always appended, so replacing the first two characters
    // yields e.g. PBMessageEditedNotify{mid=7, content=...}.
    return builder.replace(0, 2, "PBMessageEditedNotify{").append('}').toString();
  }

  private static final class ProtoAdapter_PBMessageEditedNotify extends ProtoAdapter<PBMessageEditedNotify> {
    ProtoAdapter_PBMessageEditedNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, PBMessageEditedNotify.class);
    }

    @Override
    public int encodedSize(PBMessageEditedNotify value) {
      // Must match encode term by term: a null enum adds nothing, mid adds 9 bytes, and content
      // adds a key byte, a varint length and the bytes themselves, so a 5-byte payload adds 7.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.FIXED64.encodedSizeWithTag(2, value.mid)
          + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.content)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBMessageEditedNotify value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.FIXED64.encodeWithTag(writer, 2, value.mid);
      ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.content);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBMessageEditedNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the bounds set by beginMessage; fields may arrive in any
      // order, and a repeated tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (EnumConstantNotFoundException e) {
              // An enum number with no matching constant is kept as a varint unknown field, so
              // re-encoding preserves it while pbMessageType stays null.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.mid(ProtoAdapter.FIXED64.decode(reader)); break;
          case 3: builder.content(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            // Unrecognised tags are read with the raw adapter for their wire type and stored, so
            // they survive a decode and re-encode round trip.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build throws if tag 2 or tag 3 never appeared, so input missing either one fails to
      // decode.
      return builder.build();
    }

    @Override
    public PBMessageEditedNotify redact(PBMessageEditedNotify value) {
      // Redaction only drops the unknown fields; no declared field is marked for redaction, so all
      // three are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Setters return the builder for chaining and the fields are public, so they can also be set
   * directly; nothing is checked until build.
   */
  public static final class Builder extends Message.Builder<PBMessageEditedNotify, Builder> {
    public PBMessageType pbMessageType;

    public Long mid;

    public ByteString content;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder mid(Long mid) {
      this.mid = mid;
      return this;
    }

    public Builder content(ByteString content) {
      this.content = content;
      return this;
    }

    @Override
    public PBMessageEditedNotify build() {
      // pbMessageType is optional and may stay null, while both required fields are checked before
      // any message is created.
      if (mid == null
          || content == null) {
        throw Internal.missingRequiredFields(mid, "mid",
            content, "content");
      }
      return new PBMessageEditedNotify(pbMessageType, mid, content, super.buildUnknownFields());
    }
  }
}
