/*
 * Holds a protobuf message carrying a hello response at tag 1, a get-lists response at tag 2 and
 * an opaque applicationPayload at tag 3, with unrecognized fields kept as raw bytes. The private
 * adapter turns wire bytes into a Builder and then into an immutable SECSecureResponse, and writes
 * one back in the same tag order. newBuilder copies an instance back into a mutable Builder for
 * edits. Every field may be null, meaning absent, and several may be set at once.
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

public final class SECSecureResponse extends Message<SECSecureResponse, SECSecureResponse.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<SECSecureResponse> ADAPTER = new ProtoAdapter_SECSecureResponse();

  public static final ByteString DEFAULT_APPLICATIONPAYLOAD = ByteString.EMPTY;

  /**
   * An absent hello is null rather than an empty message; encodedSize, encode and toString each
   * skip it then.
   */
  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.SECHelloResponse#ADAPTER"
  )
  public final SECHelloResponse hello;

  @WireField(
      tag = 2,
      adapter = "com.zentemex.ixdetec.proto2.SECGetListsResponse#ADAPTER"
  )
  public final SECGetListsResponse getLists;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString applicationPayload;

  public SECSecureResponse(SECHelloResponse hello, SECGetListsResponse getLists,
      ByteString applicationPayload) {
    // A message built this way has no unknown fields.
    this(hello, getLists, applicationPayload, ByteString.EMPTY);
  }

  public SECSecureResponse(SECHelloResponse hello, SECGetListsResponse getLists,
      ByteString applicationPayload, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.hello = hello;
    this.getLists = getLists;
    this.applicationPayload = applicationPayload;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.hello = hello;
    builder.getLists = getLists;
    builder.applicationPayload = applicationPayload;
    // Carrying unknown fields over keeps them through a builder round trip.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SECSecureResponse)) return false;
    SECSecureResponse o = (SECSecureResponse) other;
    // Two messages with the same fields but different unrecognized tags compare unequal, since
    // unknown fields are checked first.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(hello, o.hello)
        && Internal.equals(getLists, o.getLists)
        && Internal.equals(applicationPayload, o.applicationPayload);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the base class's field, with 0 as the not-yet-computed marker. For
    // example, an unknown-field hash of h with only a payload whose hash is p gives h*37*37*37 +
    // p.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (hello != null ? hello.hashCode() : 0);
      result = result * 37 + (getLists != null ? getLists.hashCode() : 0);
      result = result * 37 + (applicationPayload != null ? applicationPayload.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (hello != null) builder.append(", hello=").append(hello);
    if (getLists != null) builder.append(", getLists=").append(getLists);
    if (applicationPayload != null) builder.append(", applicationPayload=").append(applicationPayload);
    // When no field is set the buffer is empty, and replace still inserts the prefix, giving
    // "SECSecureResponse{}".
    return builder.replace(0, 2, "SECSecureResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_SECSecureResponse extends ProtoAdapter<SECSecureResponse> {
    ProtoAdapter_SECSecureResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, SECSecureResponse.class);
    }

    @Override
    public int encodedSize(SECSecureResponse value) {
      // Must equal the number of bytes encode writes for the same value.
      return (value.hello != null ? SECHelloResponse.ADAPTER.encodedSizeWithTag(1, value.hello) : 0)
          + (value.getLists != null ? SECGetListsResponse.ADAPTER.encodedSizeWithTag(2, value.getLists) : 0)
          + (value.applicationPayload != null ? ProtoAdapter.BYTES.encodedSizeWithTag(3, value.applicationPayload) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SECSecureResponse value) throws IOException {
      if (value.hello != null) SECHelloResponse.ADAPTER.encodeWithTag(writer, 1, value.hello);
      if (value.getLists != null) SECGetListsResponse.ADAPTER.encodeWithTag(writer, 2, value.getLists);
      if (value.applicationPayload != null) ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.applicationPayload);
      // Unknown fields are written last, after the known tags, in their stored wire form.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SECSecureResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag yields -1 once this message's bytes are consumed; a repeated known tag overwrites
      // the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.hello(SECHelloResponse.ADAPTER.decode(reader)); break;
          case 2: builder.getLists(SECGetListsResponse.ADAPTER.decode(reader)); break;
          case 3: builder.applicationPayload(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Other tags are read by their wire encoding and stored, so encode can emit them
            // again.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Pairs with beginMessage; the token ties the end back to this message's start.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public SECSecureResponse redact(SECSecureResponse value) {
      Builder builder = value.newBuilder();
      if (builder.hello != null) builder.hello = SECHelloResponse.ADAPTER.redact(builder.hello);
      // Redaction replaces the nested messages with their redacted copies, keeps
      // applicationPayload as is and clears unknown fields.
      if (builder.getLists != null) builder.getLists = SECGetListsResponse.ADAPTER.redact(builder.getLists);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SECSecureResponse, Builder> {
    public SECHelloResponse hello;

    public SECGetListsResponse getLists;

    public ByteString applicationPayload;

    public Builder() {
    }

    public Builder hello(SECHelloResponse hello) {
      this.hello = hello;
      return this;
    }

    public Builder getLists(SECGetListsResponse getLists) {
      this.getLists = getLists;
      return this;
    }

    public Builder applicationPayload(ByteString applicationPayload) {
      this.applicationPayload = applicationPayload;
      return this;
    }

    @Override
    public SECSecureResponse build() {
      // Builds whatever the fields hold, without checking that any is set.
      return new SECSecureResponse(hello, getLists, applicationPayload, super.buildUnknownFields());
    }
  }
}
