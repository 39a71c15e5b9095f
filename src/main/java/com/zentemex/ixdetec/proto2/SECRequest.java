/*
 * Models a proto2 envelope, handled by the Wire runtime, with three optional sub-message fields:
 * getChain at tag 1, hello at tag 2 and encrypted at tag 3. Any number of them may be set, none
 * included. The builder never checks which ones are present. The adapter writes only the non-null
 * fields and delegates each one to that sub-message's own adapter, for encoding, size, decoding
 * and redaction alike. Unknown tags are preserved.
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

public final class SECRequest extends Message<SECRequest, SECRequest.Builder> {
  public static final ProtoAdapter<SECRequest> ADAPTER = new ProtoAdapter_SECRequest();

  private static final long serialVersionUID = 0L;

  /**
   * Optional: null means the tag is absent. The other two fields follow the same rule.
   */
  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.SECGetChainRequest#ADAPTER"
  )
  public final SECGetChainRequest getChain;

  @WireField(
      tag = 2,
      adapter = "com.zentemex.ixdetec.proto2.SECHelloRequest#ADAPTER"
  )
  public final SECHelloRequest hello;

  @WireField(
      tag = 3,
      adapter = "com.zentemex.ixdetec.proto2.SECEncryptedMessage#ADAPTER"
  )
  public final SECEncryptedMessage encrypted;

  public SECRequest(SECGetChainRequest getChain, SECHelloRequest hello,
      SECEncryptedMessage encrypted) {
    this(getChain, hello, encrypted, ByteString.EMPTY);
  }

  /**
   * Stores the three sub-messages without checking how many are non-null. unknownFields is written
   * back after tag 3.
   */
  public SECRequest(SECGetChainRequest getChain, SECHelloRequest hello,
      SECEncryptedMessage encrypted, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.getChain = getChain;
    this.hello = hello;
    this.encrypted = encrypted;
  }

  /**
   * Copies all three references and the unknown bytes, so redact and callers can replace single
   * fields and rebuild.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.getChain = getChain;
    builder.hello = hello;
    builder.encrypted = encrypted;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SECRequest)) return false;
    SECRequest o = (SECRequest) other;
    // Internal.equals compares fields in a null-tolerant way, so two requests that both lack hello
    // still compare equal on that field.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(getChain, o.getChain)
        && Internal.equals(hello, o.hello)
        && Internal.equals(encrypted, o.encrypted);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // An absent field adds 0, so every combination of set and unset fields still hashes
      // deterministically; the result is cached with 0 meaning not yet computed.
      result = result * 37 + (getChain != null ? getChain.hashCode() : 0);
      result = result * 37 + (hello != null ? hello.hashCode() : 0);
      result = result * 37 + (encrypted != null ? encrypted.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (getChain != null) builder.append(", getChain=").append(getChain);
    if (hello != null) builder.append(", hello=").append(hello);
    if (encrypted != null) builder.append(", encrypted=").append(encrypted);
    // Only non-null fields are appended. With none set the buffer is empty, and replace clamps its
    // end to the length, giving "SECRequest{}".
    return builder.replace(0, 2, "SECRequest{").append('}').toString();
  }

  /**
   * Setters may be called in any order and each overwrites the previous value. build() has no
   * required fields, so it never throws.
   */
  public static final class Builder extends Message.Builder<SECRequest, Builder> {
    public SECGetChainRequest getChain;

    public SECHelloRequest hello;

    public SECEncryptedMessage encrypted;

    public Builder() {
    }

    public Builder getChain(SECGetChainRequest getChain) {
      this.getChain = getChain;
      return this;
    }

    public Builder hello(SECHelloRequest hello) {
      this.hello = hello;
      return this;
    }

    public Builder encrypted(SECEncryptedMessage encrypted) {
      this.encrypted = encrypted;
      return this;
    }

    @Override
    public SECRequest build() {
      return new SECRequest(getChain, hello, encrypted, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SECRequest extends ProtoAdapter<SECRequest> {
    ProtoAdapter_SECRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, SECRequest.class);
    }

    @Override
    public int encodedSize(SECRequest value) {
      // An absent field contributes 0 bytes, matching encode, which skips nulls. Each present
      // field is counted as tag plus length prefix plus the sub-message's own encoded size.
      return (value.getChain != null ? SECGetChainRequest.ADAPTER.encodedSizeWithTag(1, value.getChain) : 0)
          + (value.hello != null ? SECHelloRequest.ADAPTER.encodedSizeWithTag(2, value.hello) : 0)
          + (value.encrypted != null ? SECEncryptedMessage.ADAPTER.encodedSizeWithTag(3, value.encrypted) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SECRequest value) throws IOException {
      // Fields are written in tag order, and a field is emitted only when it is non-null.
      if (value.getChain != null) SECGetChainRequest.ADAPTER.encodeWithTag(writer, 1, value.getChain);
      if (value.hello != null) SECHelloRequest.ADAPTER.encodeWithTag(writer, 2, value.hello);
      if (value.encrypted != null) SECEncryptedMessage.ADAPTER.encodeWithTag(writer, 3, value.encrypted);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SECRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token ties this read to its endMessage call and bounds it when the request is itself
      // nested.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.getChain(SECGetChainRequest.ADAPTER.decode(reader)); break;
          // Runs SECHelloRequest's full decode, so a hello lacking its required fields makes that
          // build() throw, and the whole request fails to decode.
          case 2: builder.hello(SECHelloRequest.ADAPTER.decode(reader)); break;
          // A repeated tag replaces the earlier sub-message rather than merging with it.
          case 3: builder.encrypted(SECEncryptedMessage.ADAPTER.decode(reader)); break;
          // Unrecognised tags are read by wire type and kept, so encode writes them back
          // unchanged.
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
    public SECRequest redact(SECRequest value) {
      Builder builder = value.newBuilder();
      // Each present sub-message is passed through its own adapter's redact; for hello, that drops
      // its unknown fields.
      if (builder.getChain != null) builder.getChain = SECGetChainRequest.ADAPTER.redact(builder.getChain);
      if (builder.hello != null) builder.hello = SECHelloRequest.ADAPTER.redact(builder.hello);
      if (builder.encrypted != null) builder.encrypted = SECEncryptedMessage.ADAPTER.redact(builder.encrypted);
      // The envelope's own unknown fields are dropped after the nested fields are redacted.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
