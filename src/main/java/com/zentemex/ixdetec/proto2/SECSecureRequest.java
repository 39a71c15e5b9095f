/*
 * Holds a protobuf message with a get-lists request at tag 1, a finish-handshake request at tag 2
 * and an opaque applicationPayload byte string at tag 3, plus unrecognized fields as raw bytes.
 * The Builder gathers values and build() creates the immutable message. The private adapter
 * encodes present fields in tag order and decodes bytes back through a Builder. Null means a field
 * is absent, and no code here requires exactly one field to be set.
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

public final class SECSecureRequest extends Message<SECSecureRequest, SECSecureRequest.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<SECSecureRequest> ADAPTER = new ProtoAdapter_SECSecureRequest();

  /**
   * Empty byte string named as the payload's default; the builder does not apply it, so an unset
   * payload stays null.
   */
  public static final ByteString DEFAULT_APPLICATIONPAYLOAD = ByteString.EMPTY;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.SECGetListsRequest#ADAPTER"
  )
  public final SECGetListsRequest getLists;

  @WireField(
      tag = 2,
      adapter = "com.zentemex.ixdetec.proto2.SECFinishHandshakeRequest#ADAPTER"
  )
  public final SECFinishHandshakeRequest finishHandshake;

  /**
   * Raw bytes with no schema here; the BYTES adapter writes them length-prefixed under tag 3.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString applicationPayload;

  public SECSecureRequest(SECGetListsRequest getLists, SECFinishHandshakeRequest finishHandshake,
      ByteString applicationPayload) {
    // Delegates with an empty unknown-field set.
    this(getLists, finishHandshake, applicationPayload, ByteString.EMPTY);
  }

  public SECSecureRequest(SECGetListsRequest getLists, SECFinishHandshakeRequest finishHandshake,
      ByteString applicationPayload, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.getLists = getLists;
    this.finishHandshake = finishHandshake;
    this.applicationPayload = applicationPayload;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.getLists = getLists;
    builder.finishHandshake = finishHandshake;
    builder.applicationPayload = applicationPayload;
    // Unknown fields travel into the builder, so a rebuilt message keeps them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SECSecureRequest)) return false;
    SECSecureRequest o = (SECSecureRequest) other;
    // Unknown fields are compared first, then each field with a null-safe check, so two messages
    // that differ only in unrecognized tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(getLists, o.getLists)
        && Internal.equals(finishHandshake, o.finishHandshake)
        && Internal.equals(applicationPayload, o.applicationPayload);
  }

  @Override
  public int hashCode() {
    // Lazy hash cached in the base class's hashCode field, where 0 marks it as not computed. Each
    // field folds in as result*37 plus its hash, with null counting as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (getLists != null ? getLists.hashCode() : 0);
      result = result * 37 + (finishHandshake != null ? finishHandshake.hashCode() : 0);
      result = result * 37 + (applicationPayload != null ? applicationPayload.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (getLists != null) builder.append(", getLists=").append(getLists);
    if (finishHandshake != null) builder.append(", finishHandshake=").append(finishHandshake);
    if (applicationPayload != null) builder.append(", applicationPayload=").append(applicationPayload);
    // Drops the leading ", " of the first present field: with only applicationPayload set to P
    // this gives "SECSecureRequest{applicationPayload=P}".
    return builder.replace(0, 2, "SECSecureRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_SECSecureRequest extends ProtoAdapter<SECSecureRequest> {
    ProtoAdapter_SECSecureRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, SECSecureRequest.class);
    }

    @Override
    public int encodedSize(SECSecureRequest value) {
      // Each present field costs its tag, length and body. The unknown bytes are added as stored
      // because they already include their tags.
      return (value.getLists != null ? SECGetListsRequest.ADAPTER.encodedSizeWithTag(1, value.getLists) : 0)
          + (value.finishHandshake != null ? SECFinishHandshakeRequest.ADAPTER.encodedSizeWithTag(2, value.finishHandshake) : 0)
          + (value.applicationPayload != null ? ProtoAdapter.BYTES.encodedSizeWithTag(3, value.applicationPayload) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SECSecureRequest value) throws IOException {
      if (value.getLists != null) SECGetListsRequest.ADAPTER.encodeWithTag(writer, 1, value.getLists);
      if (value.finishHandshake != null) SECFinishHandshakeRequest.ADAPTER.encodeWithTag(writer, 2, value.finishHandshake);
      if (value.applicationPayload != null) ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.applicationPayload);
      // Unknown fields were kept in wire form, so they are appended without re-tagging.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SECSecureRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessage after the loop, which closes this
      // message's scope in the reader.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.getLists(SECGetListsRequest.ADAPTER.decode(reader)); break;
          case 2: builder.finishHandshake(SECFinishHandshakeRequest.ADAPTER.decode(reader)); break;
          // A repeated tag 3 overwrites the earlier payload rather than appending to it.
          case 3: builder.applicationPayload(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Any other tag is decoded by its wire encoding and stored raw for later re-encoding.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public SECSecureRequest redact(SECSecureRequest value) {
      Builder builder = value.newBuilder();
      if (builder.getLists != null) builder.getLists = SECGetListsRequest.ADAPTER.redact(builder.getLists);
      if (builder.finishHandshake != null) builder.finishHandshake = SECFinishHandshakeRequest.ADAPTER.redact(builder.finishHandshake);
      // Only the nested messages are redacted. applicationPayload is carried over from newBuilder
      // unchanged, and unknown fields are cleared.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SECSecureRequest, Builder> {
    public SECGetListsRequest getLists;

    public SECFinishHandshakeRequest finishHandshake;

    public ByteString applicationPayload;

    public Builder() {
    }

    public Builder getLists(SECGetListsRequest getLists) {
      this.getLists = getLists;
      return this;
    }

    public Builder finishHandshake(SECFinishHandshakeRequest finishHandshake) {
      this.finishHandshake = finishHandshake;
      return this;
    }

    public Builder applicationPayload(ByteString applicationPayload) {
      this.applicationPayload = applicationPayload;
      return this;
    }

    @Override
    public SECSecureRequest build() {
      // No validation: any mix of fields, including all null, builds.
      return new SECSecureRequest(getLists, finishHandshake, applicationPayload, super.buildUnknownFields());
    }
  }
}
