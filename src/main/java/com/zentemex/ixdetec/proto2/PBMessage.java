/*
 * Immutable proto2 message of seven required fields (three UINT64 ids, a UINT64 ctime, a bool flag
 * and two byte strings), encoded and decoded with the Wire library. Instances come from the
 * Builder, whose build() rejects any unset field, or from the nested adapter, which reads tags
 * into a Builder and then calls build(). Tags the adapter does not recognise are kept as unknown
 * fields, stored with the message, compared in equals and hashCode, and written back after the
 * known fields on encode, so a decode/encode round trip keeps them.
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

public final class PBMessage extends Message<PBMessage, PBMessage.Builder> {
  /**
   * Single shared codec; every instance passes it to the base Message in the constructor.
   */
  public static final ProtoAdapter<PBMessage> ADAPTER = new ProtoAdapter_PBMessage();

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants are not applied by the Builder or the decoder here; an unset field
   * stays null and build() rejects it.
   */
  public static final Long DEFAULT_MID = 0L;

  public static final Long DEFAULT_CTIME = 0L;

  public static final Long DEFAULT_DESTID = 0L;

  public static final Boolean DEFAULT_ISPRIVATE = false;

  public static final Long DEFAULT_AUTHORID = 0L;

  public static final ByteString DEFAULT_CONTENT = ByteString.EMPTY;

  public static final ByteString DEFAULT_ENCRYPTIONSTAMP = ByteString.EMPTY;

  /**
   * Tags 1 to 7 fix the order on the wire; UINT64 puts an unsigned 64-bit varint into a signed
   * Long, so values at or above 2^63 appear negative in Java.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long mid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long ctime;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long destId;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean isPrivate;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long authorId;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString content;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString encryptionStamp;

  public PBMessage(Long mid, Long ctime, Long destId, Boolean isPrivate, Long authorId,
      ByteString content, ByteString encryptionStamp) {
    this(mid, ctime, destId, isPrivate, authorId, content, encryptionStamp, ByteString.EMPTY);
  }

  public PBMessage(Long mid, Long ctime, Long destId, Boolean isPrivate, Long authorId,
      ByteString content, ByteString encryptionStamp, ByteString unknownFields) {
    // Unknown fields are handed to the base class, which returns them from unknownFields().
    super(ADAPTER, unknownFields);
    this.mid = mid;
    this.ctime = ctime;
    this.destId = destId;
    this.isPrivate = isPrivate;
    this.authorId = authorId;
    this.content = content;
    this.encryptionStamp = encryptionStamp;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.mid = mid;
    builder.ctime = ctime;
    builder.destId = destId;
    builder.isPrivate = isPrivate;
    builder.authorId = authorId;
    builder.content = content;
    builder.encryptionStamp = encryptionStamp;
    // Carries the unknown fields over, so a message rebuilt from this builder still re-emits them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBMessage)) return false;
    PBMessage o = (PBMessage) other;
    // The plain equals calls rely on all seven fields being non-null, which build() enforces;
    // unknown fields take part, so two messages with equal known fields but different extra tags
    // are unequal.
    return unknownFields().equals(o.unknownFields())
        && mid.equals(o.mid)
        && ctime.equals(o.ctime)
        && destId.equals(o.destId)
        && isPrivate.equals(o.isPrivate)
        && authorId.equals(o.authorId)
        && content.equals(o.content)
        && encryptionStamp.equals(o.encryptionStamp);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, with 0 meaning not yet computed, so a result that
    // happens to be 0 is recomputed on every call. Each step is result * 37 + next; for example, a
    // running value of 1 followed by a hash of 2 gives 39.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + mid.hashCode();
      result = result * 37 + ctime.hashCode();
      result = result * 37 + destId.hashCode();
      result = result * 37 + isPrivate.hashCode();
      result = result * 37 + authorId.hashCode();
      result = result * 37 + content.hashCode();
      result = result * 37 + encryptionStamp.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", mid=").append(mid);
    builder.append(", ctime=").append(ctime);
    builder.append(", destId=").append(destId);
    builder.append(", isPrivate=").append(isPrivate);
    builder.append(", authorId=").append(authorId);
    builder.append(", content=").append(content);
    builder.append(", encryptionStamp=").append(encryptionStamp);
    // Every append starts with ", ", so replacing the first two characters gives for example
    // PBMessage{mid=5, ctime=7, ...}.
    return builder.replace(0, 2, "PBMessage{").append('}').toString();
  }

  /**
   * Mutable staging area with no checks of its own: fields may be set in any order, and only
   * build() validates them.
   */
  public static final class Builder extends Message.Builder<PBMessage, Builder> {
    public Long mid;

    public Long ctime;

    public Long destId;

    public Boolean isPrivate;

    public Long authorId;

    public ByteString content;

    public ByteString encryptionStamp;

    public Builder() {
    }

    public Builder mid(Long mid) {
      this.mid = mid;
      return this;
    }

    public Builder ctime(Long ctime) {
      this.ctime = ctime;
      return this;
    }

    public Builder destId(Long destId) {
      this.destId = destId;
      return this;
    }

    public Builder isPrivate(Boolean isPrivate) {
      this.isPrivate = isPrivate;
      return this;
    }

    public Builder authorId(Long authorId) {
      this.authorId = authorId;
      return this;
    }

    public Builder content(ByteString content) {
      this.content = content;
      return this;
    }

    public Builder encryptionStamp(ByteString encryptionStamp) {
      this.encryptionStamp = encryptionStamp;
      return this;
    }

    @Override
    public PBMessage build() {
      // All seven fields are required, so a single null fails the build; the exception from
      // missingRequiredFields names each listed field that is null.
      if (mid == null
          || ctime == null
          || destId == null
          || isPrivate == null
          || authorId == null
          || content == null
          || encryptionStamp == null) {
        throw Internal.missingRequiredFields(mid, "mid",
            ctime, "ctime",
            destId, "destId",
            isPrivate, "isPrivate",
            authorId, "authorId",
            content, "content",
            encryptionStamp, "encryptionStamp");
      }
      // buildUnknownFields supplies whatever was collected through addUnknownFields in newBuilder
      // or addUnknownField during decoding.
      return new PBMessage(mid, ctime, destId, isPrivate, authorId, content, encryptionStamp, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBMessage extends ProtoAdapter<PBMessage> {
    ProtoAdapter_PBMessage() {
      // LENGTH_DELIMITED because, when nested inside another message, this one is written as a
      // length prefix followed by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, PBMessage.class);
    }

    @Override
    public int encodedSize(PBMessage value) {
      // This must match what encode writes, byte for byte: each required field is counted with its
      // tag, and the unknown fields add their raw length because encode copies them verbatim.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.mid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.ctime)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.destId)
          + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.isPrivate)
          + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.authorId)
          + ProtoAdapter.BYTES.encodedSizeWithTag(6, value.content)
          + ProtoAdapter.BYTES.encodedSizeWithTag(7, value.encryptionStamp)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBMessage value) throws IOException {
      // Known fields are written in tag order, followed by the saved unknown bytes unchanged.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.mid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.ctime);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.destId);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.isPrivate);
      ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.authorId);
      ProtoAdapter.BYTES.encodeWithTag(writer, 6, value.content);
      ProtoAdapter.BYTES.encodeWithTag(writer, 7, value.encryptionStamp);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBMessage decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket this message's bytes, and nextTag returns -1 when they
      // run out. A tag that appears twice overwrites the earlier value, so the last occurrence
      // wins.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.mid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.ctime(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.destId(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.isPrivate(ProtoAdapter.BOOL.decode(reader)); break;
          case 5: builder.authorId(ProtoAdapter.UINT64.decode(reader)); break;
          case 6: builder.content(ProtoAdapter.BYTES.decode(reader)); break;
          case 7: builder.encryptionStamp(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            // An unrecognised tag is read with the raw adapter for its wire type and kept rather
            // than dropped.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if the input lacked any required tag, since build() checks all seven.
      return builder.build();
    }

    @Override
    public PBMessage redact(PBMessage value) {
      // Keeps all seven values and drops only the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
