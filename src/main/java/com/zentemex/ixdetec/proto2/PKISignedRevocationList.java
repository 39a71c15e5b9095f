/*
 * Immutable protocol-buffer message that carries three required byte strings, content, status and
 * signature, under tags 1 to 3. The Builder collects the fields, and build() refuses to produce a
 * message while any of them is null. ADAPTER.decode fills a Builder from the wire and ends with
 * that same build(), so serialized data missing any field fails to decode. Encoding writes the
 * three fields in tag order followed by retained unknown fields, and newBuilder() carries those
 * unknown fields back so a decoded message re-encodes with them.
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

public final class PKISignedRevocationList extends Message<PKISignedRevocationList, PKISignedRevocationList.Builder> {
  public static final ProtoAdapter<PKISignedRevocationList> ADAPTER = new ProtoAdapter_PKISignedRevocationList();

  private static final long serialVersionUID = 0L;

  public static final ByteString DEFAULT_CONTENT = ByteString.EMPTY;

  public static final ByteString DEFAULT_STATUS = ByteString.EMPTY;

  public static final ByteString DEFAULT_SIGNATURE = ByteString.EMPTY;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString content;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString status;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString signature;

  public PKISignedRevocationList(ByteString content, ByteString status, ByteString signature) {
    this(content, status, signature, ByteString.EMPTY);
  }

  public PKISignedRevocationList(ByteString content, ByteString status, ByteString signature,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.content = content;
    this.status = status;
    this.signature = signature;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.content = content;
    builder.status = status;
    builder.signature = signature;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PKISignedRevocationList)) return false;
    PKISignedRevocationList o = (PKISignedRevocationList) other;
    // Equality covers the retained unknown fields as well as the three byte strings, matching the
    // set of values that hashCode folds.
    return unknownFields().equals(o.unknownFields())
        && content.equals(o.content)
        && status.equals(o.status)
        && signature.equals(o.signature);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Zero marks the cached hash as unset. The fold over unknown fields, content, status and
    // signature runs on the first call and is stored for later calls, unless its result is itself
    // 0.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + content.hashCode();
      result = result * 37 + status.hashCode();
      result = result * 37 + signature.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", content=").append(content);
    builder.append(", status=").append(status);
    builder.append(", signature=").append(signature);
    return builder.replace(0, 2, "PKISignedRevocationList{").append('}').toString();
  }

  private static final class ProtoAdapter_PKISignedRevocationList extends ProtoAdapter<PKISignedRevocationList> {
    ProtoAdapter_PKISignedRevocationList() {
      super(FieldEncoding.LENGTH_DELIMITED, PKISignedRevocationList.class);
    }

    @Override
    public int encodedSize(PKISignedRevocationList value) {
      // The size is computed without encoding, so an enclosing length-delimited message can write
      // the length prefix first. A 100-byte content under tag 1 costs 1 key byte, 1 length byte
      // and 100 payload bytes, 102 in all.
      return ProtoAdapter.BYTES.encodedSizeWithTag(1, value.content)
          + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.status)
          + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.signature)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PKISignedRevocationList value) throws IOException {
      ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.content);
      ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.status);
      ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.signature);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PKISignedRevocationList decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessage after the tag loop, which
      // reads until nextTag returns -1 at the end of this message's bytes.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A tag seen twice overwrites the earlier value through the setter, so the last
          // occurrence wins.
          case 1: builder.content(ProtoAdapter.BYTES.decode(reader)); break;
          case 2: builder.status(ProtoAdapter.BYTES.decode(reader)); break;
          case 3: builder.signature(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            // Unrecognized tags are read with the raw adapter for their wire encoding and stored
            // on the builder. They therefore survive into unknownFields() and are written back by
            // encode().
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
    public PKISignedRevocationList redact(PKISignedRevocationList value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are removed; content, status and signature are copied unchanged,
      // and build() still requires all three.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PKISignedRevocationList, Builder> {
    public ByteString content;

    public ByteString status;

    public ByteString signature;

    public Builder() {
    }

    public Builder content(ByteString content) {
      this.content = content;
      return this;
    }

    public Builder status(ByteString status) {
      this.status = status;
      return this;
    }

    public Builder signature(ByteString signature) {
      this.signature = signature;
      return this;
    }

    @Override
    public PKISignedRevocationList build() {
      // All three fields must be set. The exception is built from the value/name pairs so it can
      // report which fields are null.
      if (content == null
          || status == null
          || signature == null) {
        throw Internal.missingRequiredFields(content, "content",
            status, "status",
            signature, "signature");
      }
      return new PKISignedRevocationList(content, status, signature, super.buildUnknownFields());
    }
  }
}
