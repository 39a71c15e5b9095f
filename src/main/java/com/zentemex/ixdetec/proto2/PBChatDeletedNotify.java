/*
 * Immutable protobuf message holding a message-type tag, a destination id, a private flag and a
 * timestamp. Wire's ProtoAdapter does the conversion to and from bytes. Callers use a constructor
 * or fill a Builder and call build, which rejects the message unless dest, isPrivate and timestamp
 * are set. The nested adapter's decode feeds wire fields into that same Builder. Its encode writes
 * them back in tag order, followed by any unknown fields kept from decoding, so unrecognised data
 * survives a decode-then-encode round trip.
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

public final class PBChatDeletedNotify extends Message<PBChatDeletedNotify, PBChatDeletedNotify.Builder> {
  /**
   * One shared adapter serves the Message base class and every encode, decode and size call for
   * this type.
   */
  public static final ProtoAdapter<PBChatDeletedNotify> ADAPTER = new ProtoAdapter_PBChatDeletedNotify();

  private static final long serialVersionUID = 0L;

  /**
   * Reference default for the optional tag-1 field; decode does not apply it, so a message without
   * tag 1 keeps pbMessageType null.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.ChatDeletedNotify;

  public static final Long DEFAULT_DEST = 0L;

  public static final Boolean DEFAULT_ISPRIVATE = false;

  public static final Long DEFAULT_TIMESTAMP = 0L;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  /**
   * This and the next two fields are required: a null for any of them makes build throw, which is
   * why equals, hashCode and encode use them without null checks.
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
   * Starts with no unknown fields; neither constructor checks required fields, only Builder.build
   * does.
   */
  public PBChatDeletedNotify(PBMessageType pbMessageType, Long dest, Boolean isPrivate,
      Long timestamp) {
    this(pbMessageType, dest, isPrivate, timestamp, ByteString.EMPTY);
  }

  public PBChatDeletedNotify(PBMessageType pbMessageType, Long dest, Boolean isPrivate,
      Long timestamp, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.dest = dest;
    this.isPrivate = isPrivate;
    this.timestamp = timestamp;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field and the retained unknown fields into a fresh Builder, so edits made
    // through it leave this immutable instance untouched.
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
    if (!(other instanceof PBChatDeletedNotify)) return false;
    PBChatDeletedNotify o = (PBChatDeletedNotify) other;
    // pbMessageType goes through Internal.equals because it may be null; unknown fields are
    // compared too, so equal known fields with different unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && dest.equals(o.dest)
        && isPrivate.equals(o.isPrivate)
        && timestamp.equals(o.timestamp);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // message whose hash really is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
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
    // Every part starts with ", ", and replacing the first two characters turns that separator
    // into the prefix, e.g. ", dest=5, isPrivate=false, timestamp=10" becomes
    // "PBChatDeletedNotify{dest=5, isPrivate=false, timestamp=10}".
    return builder.replace(0, 2, "PBChatDeletedNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBChatDeletedNotify, Builder> {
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
    public PBChatDeletedNotify build() {
      // Only the three required fields are checked; a null pbMessageType is accepted.
      if (dest == null
          || isPrivate == null
          || timestamp == null) {
        throw Internal.missingRequiredFields(dest, "dest",
            isPrivate, "isPrivate",
            timestamp, "timestamp");
      }
      return new PBChatDeletedNotify(pbMessageType, dest, isPrivate, timestamp, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBChatDeletedNotify extends ProtoAdapter<PBChatDeletedNotify> {
    ProtoAdapter_PBChatDeletedNotify() {
      // LENGTH_DELIMITED is the wire type a message takes when nested as a field of another
      // message.
      super(FieldEncoding.LENGTH_DELIMITED, PBChatDeletedNotify.class);
    }

    @Override
    public int encodedSize(PBChatDeletedNotify value) {
      // Sums tag-plus-value sizes: dest 5 costs one tag byte and one varint byte, isPrivate always
      // costs two, and a null pbMessageType adds nothing.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.dest)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.isPrivate)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.timestamp)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBChatDeletedNotify value) throws IOException {
      if (value.pbMessageType != null) {
        PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      }
      // Fields are written in tag order, and the retained unknown bytes go last, unchanged.
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.dest);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.isPrivate);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.timestamp);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBChatDeletedNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed to endMessage to close this message; nextTag
      // returns -1 once its bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number not in PBMessageType is kept as a raw varint unknown field, leaving
              // pbMessageType null so the message still builds and re-encodes that number.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // A repeated tag overwrites through the setter, so the last value read wins.
          case 2: builder.dest(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.isPrivate(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.timestamp(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Any other tag is read with its own wire encoding and kept as an unknown field
            // instead of being dropped.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if dest, isPrivate or timestamp never appeared in the input.
      return builder.build();
    }

    @Override
    public PBChatDeletedNotify redact(PBChatDeletedNotify value) {
      // No field here is marked for redaction, so the redacted copy differs only by losing its
      // unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
