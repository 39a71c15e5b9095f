/*
 * A request message with one optional bytes field, chainShortHash, at tag 1, plus any unknown
 * fields carried along. Instances come from the constructors or the Builder. ADAPTER writes tag 1
 * only when the hash is non-null and then the unknown bytes; decode reads tag 1 back and keeps
 * every other tag as an unknown field, so those tags survive a decode-encode round trip. equals
 * and hashCode cover both the hash and the unknown bytes.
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

/**
 * A request to get a chain.
 */
public final class SECGetChainRequest extends Message<SECGetChainRequest, SECGetChainRequest.Builder> {
  public static final ProtoAdapter<SECGetChainRequest> ADAPTER = new ProtoAdapter_SECGetChainRequest();

  private static final long serialVersionUID = 0L;

  public static final ByteString DEFAULT_CHAINSHORTHASH = ByteString.EMPTY;

  /**
   * A null value means the field is absent and is not written; an empty ByteString is written as
   * tag 1 with a zero length.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      tag = 1
  )
  public final ByteString chainShortHash;

  public SECGetChainRequest(ByteString chainShortHash) {
    this(chainShortHash, ByteString.EMPTY);
  }

  /**
   * The hash is stored as given and may be null; unknownFields holds the encoded bytes of
   * unrecognized tags.
   */
  public SECGetChainRequest(ByteString chainShortHash, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.chainShortHash = chainShortHash;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.chainShortHash = chainShortHash;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SECGetChainRequest)) return false;
    SECGetChainRequest o = (SECGetChainRequest) other;
    // Internal.equals treats two null hashes as equal, so two requests without a hash compare
    // equal when their unknown bytes match.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(chainShortHash, o.chainShortHash);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from Message, where 0 means not yet computed; a result
    // that really is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (chainShortHash != null ? chainShortHash.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (chainShortHash != null) builder.append(", chainShortHash=").append(chainShortHash);
    // replace(0, 2) overwrites the leading ", " of the first appended field, giving
    // "SECGetChainRequest{chainShortHash=...}", or "SECGetChainRequest{}" when the hash is null.
    return builder.replace(0, 2, "SECGetChainRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SECGetChainRequest, Builder> {
    public ByteString chainShortHash;

    public Builder() {
    }

    public Builder chainShortHash(ByteString chainShortHash) {
      this.chainShortHash = chainShortHash;
      return this;
    }

    @Override
    public SECGetChainRequest build() {
      return new SECGetChainRequest(chainShortHash, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SECGetChainRequest extends ProtoAdapter<SECGetChainRequest> {
    ProtoAdapter_SECGetChainRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, SECGetChainRequest.class);
    }

    @Override
    public int encodedSize(SECGetChainRequest value) {
      // encodedSizeWithTag counts the tag, the length prefix and the payload; an 8-byte hash gives
      // 1 + 1 + 8 = 10 bytes. This sum must match exactly what encode writes.
      return (value.chainShortHash != null ? ProtoAdapter.BYTES.encodedSizeWithTag(1, value.chainShortHash) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SECGetChainRequest value) throws IOException {
      if (value.chainShortHash != null) ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.chainShortHash);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SECGetChainRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 appears more than once, each occurrence overwrites the earlier one, so the
          // last value wins.
          case 1: builder.chainShortHash(ProtoAdapter.BYTES.decode(reader)); break;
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
    public SECGetChainRequest redact(SECGetChainRequest value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are removed; chainShortHash is kept as is.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
