/*
 * Holds an immutable protobuf record with a required unsigned 64-bit id, an unsigned 32-bit type,
 * a byte payload and an optional unsigned 64-bit ctime, carried on the wire as tags 1 to 4.
 * Instances are built through Builder, which rejects a build with id, type or message still null.
 * ADAPTER writes the known fields in tag order followed by any unrecognised bytes, and reads them
 * back by filling a Builder. Tags it does not recognise are kept as unknown fields, so they
 * survive a decode and re-encode.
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

public final class PBBaseMessage extends Message<PBBaseMessage, PBBaseMessage.Builder> {
  public static final ProtoAdapter<PBBaseMessage> ADAPTER = new ProtoAdapter_PBBaseMessage();

  private static final long serialVersionUID = 0L;

  /**
   * Builder.build never applies these defaults, so an unset ctime stays null rather than becoming
   * 0; DEFAULT_CTIME reuses DEFAULT_ID, so both are 0L.
   */
  public static final Long DEFAULT_ID = 0L;

  public static final Integer DEFAULT_TYPE = 0;

  public static final ByteString DEFAULT_MESSAGE = ByteString.EMPTY;

  public static final Long DEFAULT_CTIME = DEFAULT_ID;

  /**
   * Required: equals and hashCode call id directly, so a null passed to the public constructor
   * would throw NullPointerException there.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer type;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString message;

  /**
   * Tag 4 is the only optional field, and each method checks it for null, leaving it out of the
   * bytes, the hash and the text when absent.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long ctime;

  public PBBaseMessage(Long id, Integer type, ByteString message, Long ctime) {
    this(id, type, message, ctime, ByteString.EMPTY);
  }

  public PBBaseMessage(Long id, Integer type, ByteString message, Long ctime,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.id = id;
    this.type = type;
    this.message = message;
    this.ctime = ctime;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.id = id;
    builder.type = type;
    builder.message = message;
    builder.ctime = ctime;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBBaseMessage)) return false;
    PBBaseMessage o = (PBBaseMessage) other;
    return unknownFields().equals(o.unknownFields())
        && id.equals(o.id)
        && type.equals(o.type)
        && message.equals(o.message)
        && Internal.equals(ctime, o.ctime);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning "not yet computed", so a
    // message whose hash really is 0 recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + id.hashCode();
      result = result * 37 + type.hashCode();
      result = result * 37 + message.hashCode();
      result = result * 37 + (ctime != null ? ctime.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", id=").append(id);
    builder.append(", type=").append(type);
    builder.append(", message=").append(message);
    if (ctime != null) builder.append(", ctime=").append(ctime);
    // Every field is appended with a leading ", ", and the first two characters are then swapped
    // for the class prefix, so id=5 and type=1 yield "PBBaseMessage{id=5, type=1, message=...}".
    return builder.replace(0, 2, "PBBaseMessage{").append('}').toString();
  }

  private static final class ProtoAdapter_PBBaseMessage extends ProtoAdapter<PBBaseMessage> {
    ProtoAdapter_PBBaseMessage() {
      super(FieldEncoding.LENGTH_DELIMITED, PBBaseMessage.class);
    }

    @Override
    public int encodedSize(PBBaseMessage value) {
      // Must agree byte for byte with encode, including skipping a null ctime, because the writer
      // relies on this size to prefix the length-delimited message.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.id)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.type)
          + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.message)
          + (value.ctime != null ? ProtoAdapter.UINT64.encodedSizeWithTag(4, value.ctime) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBBaseMessage value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.id);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.type);
      ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.message);
      if (value.ctime != null) ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.ctime);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBBaseMessage decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a repeated tag simply overwrites the
      // earlier value in the builder, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.id(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.type(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.message(ProtoAdapter.BYTES.decode(reader)); break;
          case 4: builder.ctime(ProtoAdapter.UINT64.decode(reader)); break;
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
    public PBBaseMessage redact(PBBaseMessage value) {
      // Only unknown fields are dropped; id, type, message and ctime are copied unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PBBaseMessage, Builder> {
    public Long id;

    public Integer type;

    public ByteString message;

    public Long ctime;

    public Builder() {
    }

    public Builder id(Long id) {
      this.id = id;
      return this;
    }

    public Builder type(Integer type) {
      this.type = type;
      return this;
    }

    public Builder message(ByteString message) {
      this.message = message;
      return this;
    }

    public Builder ctime(Long ctime) {
      this.ctime = ctime;
      return this;
    }

    @Override
    public PBBaseMessage build() {
      // A message decoded without tag 1, 2 or 3 fails here, so decode throws instead of returning
      // a partial object.
      if (id == null
          || type == null
          || message == null) {
        throw Internal.missingRequiredFields(id, "id",
            type, "type",
            message, "message");
      }
      return new PBBaseMessage(id, type, message, ctime, super.buildUnknownFields());
    }
  }
}
