/*
 * An empty protobuf message for the finish-handshake step. It declares no fields, so its only
 * content is the unknown fields it was built or decoded with. The nested ProtoAdapter writes those
 * bytes back verbatim, decodes every incoming tag into them, and redact drops them. equals and
 * hashCode compare only those bytes, and the Builder merely collects unknown fields and passes
 * them to the constructor.
 */
package com.zentemex.ixdetec.proto2;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

/**
 * Finish handshake request; carries no fields of its own.
 */
public final class SECFinishHandshakeRequest extends Message<SECFinishHandshakeRequest, SECFinishHandshakeRequest.Builder> {
  /**
   * One shared adapter for every instance; the constructor hands it to Message, so serialization
   * of any instance goes through it.
   */
  public static final ProtoAdapter<SECFinishHandshakeRequest> ADAPTER = new ProtoAdapter_SECFinishHandshakeRequest();

  private static final long serialVersionUID = 0L;

  public SECFinishHandshakeRequest() {
    // With no unknown fields the message encodes to zero bytes.
    this(ByteString.EMPTY);
  }

  public SECFinishHandshakeRequest(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SECFinishHandshakeRequest)) return false;
    return unknownFields().equals(((SECFinishHandshakeRequest) other).unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder is empty here, so replace(0, 2) clamps its end to length 0 and just inserts the
    // prefix, giving "SECFinishHandshakeRequest{}".
    return builder.replace(0, 2, "SECFinishHandshakeRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SECFinishHandshakeRequest, Builder> {
    @Override
    public SECFinishHandshakeRequest build() {
      return new SECFinishHandshakeRequest(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SECFinishHandshakeRequest extends ProtoAdapter<SECFinishHandshakeRequest> {
    ProtoAdapter_SECFinishHandshakeRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, SECFinishHandshakeRequest.class);
    }

    @Override
    public int encodedSize(SECFinishHandshakeRequest value) {
      // No declared field contributes, so the size is exactly the raw unknown bytes, matching what
      // encode writes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SECFinishHandshakeRequest value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SECFinishHandshakeRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; every tag falls through to default.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Decoding with the raw adapter for the peeked wire type advances the reader past the
            // value while keeping it; without the read the loop would stop partway through a
            // field.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public SECFinishHandshakeRequest redact(SECFinishHandshakeRequest value) {
      Builder builder = value.newBuilder();
      // With unknown fields cleared, a redacted message always equals new
      // SECFinishHandshakeRequest().
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
