/*
 * Holds a protobuf message with three optional nested messages: an error response at tag 1, a
 * get-chain response at tag 2 and an encrypted message at tag 3. Unrecognized fields are kept as
 * raw bytes. Instances are immutable: the nested Builder collects field values and build() turns
 * them into a new SECResponse. The private adapter decodes bytes into a Builder and encodes an
 * instance back in tag order, so decoding then encoding keeps unknown fields. Nothing here checks
 * that only one of the three fields is set.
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

public final class SECResponse extends Message<SECResponse, SECResponse.Builder> {
  private static final long serialVersionUID = 0L;

  /**
   * One adapter instance is shared by every message; each constructor hands it to the base class,
   * and the field annotations name the nested types' ADAPTER constants.
   */
  public static final ProtoAdapter<SECResponse> ADAPTER = new ProtoAdapter_SECResponse();

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.SECErrorResponse#ADAPTER"
  )
  public final SECErrorResponse error;

  @WireField(
      tag = 2,
      adapter = "com.zentemex.ixdetec.proto2.SECGetChainResponse#ADAPTER"
  )
  public final SECGetChainResponse getChain;

  @WireField(
      tag = 3,
      adapter = "com.zentemex.ixdetec.proto2.SECEncryptedMessage#ADAPTER"
  )
  public final SECEncryptedMessage encrypted;

  public SECResponse(SECErrorResponse error, SECGetChainResponse getChain,
      SECEncryptedMessage encrypted) {
    // No unknown fields: a message built in code starts with an empty byte string.
    this(error, getChain, encrypted, ByteString.EMPTY);
  }

  public SECResponse(SECErrorResponse error, SECGetChainResponse getChain,
      SECEncryptedMessage encrypted, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.error = error;
    this.getChain = getChain;
    this.encrypted = encrypted;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.error = error;
    builder.getChain = getChain;
    builder.encrypted = encrypted;
    // Unknown fields are copied too, so newBuilder().build() yields an equal message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SECResponse)) return false;
    SECResponse o = (SECResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(error, o.error)
        && Internal.equals(getChain, o.getChain)
        && Internal.equals(encrypted, o.encrypted);
  }

  @Override
  public int hashCode() {
    // hashCode is a cached field from the base class, and 0 means not yet computed. With all three
    // fields null and an unknown-field hash of h, the result is h*37*37*37. A message whose hash
    // really is 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (error != null ? error.hashCode() : 0);
      result = result * 37 + (getChain != null ? getChain.hashCode() : 0);
      result = result * 37 + (encrypted != null ? encrypted.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (error != null) builder.append(", error=").append(error);
    if (getChain != null) builder.append(", getChain=").append(getChain);
    if (encrypted != null) builder.append(", encrypted=").append(encrypted);
    // Each present field adds a leading ", " and replace swaps the first two characters for the
    // prefix. With only error set, ", error=X" becomes "SECResponse{error=X}"; with none set, the
    // empty buffer yields "SECResponse{}".
    return builder.replace(0, 2, "SECResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_SECResponse extends ProtoAdapter<SECResponse> {
    ProtoAdapter_SECResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, SECResponse.class);
    }

    @Override
    public int encodedSize(SECResponse value) {
      // Must agree with encode below: the same fields in the same order, plus the raw
      // unknown-field bytes.
      return (value.error != null ? SECErrorResponse.ADAPTER.encodedSizeWithTag(1, value.error) : 0)
          + (value.getChain != null ? SECGetChainResponse.ADAPTER.encodedSizeWithTag(2, value.getChain) : 0)
          + (value.encrypted != null ? SECEncryptedMessage.ADAPTER.encodedSizeWithTag(3, value.encrypted) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SECResponse value) throws IOException {
      if (value.error != null) SECErrorResponse.ADAPTER.encodeWithTag(writer, 1, value.error);
      if (value.getChain != null) SECGetChainResponse.ADAPTER.encodeWithTag(writer, 2, value.getChain);
      if (value.encrypted != null) SECEncryptedMessage.ADAPTER.encodeWithTag(writer, 3, value.encrypted);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SECResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a tag seen twice replaces the earlier value
      // through the builder setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.error(SECErrorResponse.ADAPTER.decode(reader)); break;
          case 2: builder.getChain(SECGetChainResponse.ADAPTER.decode(reader)); break;
          case 3: builder.encrypted(SECEncryptedMessage.ADAPTER.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unrecognized tags are read with the adapter for their wire encoding and kept, so
            // encode can write them back.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public SECResponse redact(SECResponse value) {
      Builder builder = value.newBuilder();
      // Nested messages are replaced by their redacted copies, and unknown fields are dropped.
      if (builder.error != null) builder.error = SECErrorResponse.ADAPTER.redact(builder.error);
      if (builder.getChain != null) builder.getChain = SECGetChainResponse.ADAPTER.redact(builder.getChain);
      if (builder.encrypted != null) builder.encrypted = SECEncryptedMessage.ADAPTER.redact(builder.encrypted);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SECResponse, Builder> {
    public SECErrorResponse error;

    public SECGetChainResponse getChain;

    public SECEncryptedMessage encrypted;

    public Builder() {
    }

    public Builder error(SECErrorResponse error) {
      this.error = error;
      return this;
    }

    public Builder getChain(SECGetChainResponse getChain) {
      this.getChain = getChain;
      return this;
    }

    public Builder encrypted(SECEncryptedMessage encrypted) {
      this.encrypted = encrypted;
      return this;
    }

    @Override
    public SECResponse build() {
      return new SECResponse(error, getChain, encrypted, super.buildUnknownFields());
    }
  }
}
