/*
 * Models a proto2 message, handled by the Wire runtime, that holds a single required public key at
 * tag 1. A Builder collects the key and refuses to build without it. The nested adapter encodes
 * the key followed by any preserved unknown fields. It decodes by filling a Builder tag by tag and
 * then calling build(), so input with no tag 1 fails to decode.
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

public final class SECHelloResponse extends Message<SECHelloResponse, SECHelloResponse.Builder> {
  /**
   * Shared codec. The constructor passes it to Message, and it is the entry point for reading and
   * writing this message.
   */
  public static final ProtoAdapter<SECHelloResponse> ADAPTER = new ProtoAdapter_SECHelloResponse();

  private static final long serialVersionUID = 0L;

  public static final ByteString DEFAULT_PUBLICKEY = ByteString.EMPTY;

  /**
   * Tag 1 holds raw length-delimited bytes and must be present for build() to succeed.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString publicKey;

  public SECHelloResponse(ByteString publicKey) {
    this(publicKey, ByteString.EMPTY);
  }

  /**
   * Stores the key as passed; only Builder.build() checks for null. The unknown bytes are
   * re-emitted by encode after tag 1.
   */
  public SECHelloResponse(ByteString publicKey, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.publicKey = publicKey;
  }

  /**
   * Copies the key and the unknown bytes, so a rebuilt message keeps every field that was read.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.publicKey = publicKey;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown fields take part in equality, so two messages with the same key but different extra
   * tags differ.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SECHelloResponse)) return false;
    SECHelloResponse o = (SECHelloResponse) other;
    return unknownFields().equals(o.unknownFields())
        && publicKey.equals(o.publicKey);
  }

  /**
   * Caches the hash in the inherited field, where 0 means not yet computed.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + publicKey.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", publicKey=").append(publicKey);
    // Removes the leading ", " from the first entry, giving "SECHelloResponse{publicKey=[...]}".
    return builder.replace(0, 2, "SECHelloResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SECHelloResponse, Builder> {
    public ByteString publicKey;

    public Builder() {
    }

    public Builder publicKey(ByteString publicKey) {
      this.publicKey = publicKey;
      return this;
    }

    @Override
    public SECHelloResponse build() {
      // A Builder whose key was never set, including one filled by decode from input lacking tag
      // 1, throws here with publicKey named as missing.
      if (publicKey == null) {
        throw Internal.missingRequiredFields(publicKey, "publicKey");
      }
      return new SECHelloResponse(publicKey, super.buildUnknownFields());
    }
  }

  /**
   * LENGTH_DELIMITED lets a parent message embed this one as a length-prefixed field.
   */
  private static final class ProtoAdapter_SECHelloResponse extends ProtoAdapter<SECHelloResponse> {
    ProtoAdapter_SECHelloResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, SECHelloResponse.class);
    }

    @Override
    public int encodedSize(SECHelloResponse value) {
      // Has to match what encode writes: the tagged key plus the raw unknown bytes, which are
      // copied as is.
      return ProtoAdapter.BYTES.encodedSizeWithTag(1, value.publicKey)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SECHelloResponse value) throws IOException {
      ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.publicKey);
      // The unknown bytes are already encoded with their own tags, so they are appended directly.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SECHelloResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The beginMessage token must go back to endMessage, which closes the bounded read.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 occurs more than once, the last value read replaces the earlier ones.
          case 1: builder.publicKey(ProtoAdapter.BYTES.decode(reader)); break;
          // Tags other than 1 are decoded by their wire type and kept for re-encoding.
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

    /**
     * Keeps the key unchanged and drops only the unknown fields.
     */
    @Override
    public SECHelloResponse redact(SECHelloResponse value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
