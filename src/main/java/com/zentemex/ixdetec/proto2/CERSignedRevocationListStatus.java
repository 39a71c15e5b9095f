/*
 * Pairs two required opaque byte strings, listStatus and signature, in an immutable protobuf
 * message, with no attempt to parse or verify either one. Decoding collects tags 1 and 2 into a
 * Builder, keeps unrecognized tags as unknown fields, and then calls build(), which rejects a
 * message missing either field. Encoding writes tag 1, then tag 2, then the kept unknown bytes.
 * Copies are made with newBuilder(), and redact uses that path to strip the unknown fields.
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

public final class CERSignedRevocationListStatus extends Message<CERSignedRevocationListStatus, CERSignedRevocationListStatus.Builder> {
  /**
   * A shared adapter, also handed to the superclass by every constructor.
   */
  public static final ProtoAdapter<CERSignedRevocationListStatus> ADAPTER = new ProtoAdapter_CERSignedRevocationListStatus();

  private static final long serialVersionUID = 0L;

  public static final ByteString DEFAULT_LISTSTATUS = ByteString.EMPTY;

  public static final ByteString DEFAULT_SIGNATURE = ByteString.EMPTY;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString listStatus;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString signature;

  public CERSignedRevocationListStatus(ByteString listStatus, ByteString signature) {
    this(listStatus, signature, ByteString.EMPTY);
  }

  /**
   * The constructors store their arguments as given and check nothing; only Builder.build()
   * enforces that both fields are non-null.
   */
  public CERSignedRevocationListStatus(ByteString listStatus, ByteString signature,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.listStatus = listStatus;
    this.signature = signature;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.listStatus = listStatus;
    builder.signature = signature;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CERSignedRevocationListStatus)) return false;
    CERSignedRevocationListStatus o = (CERSignedRevocationListStatus) other;
    // Both named fields are dereferenced directly, so an instance built with a null field fails
    // here. Unknown fields also take part in the comparison.
    return unknownFields().equals(o.unknownFields())
        && listStatus.equals(o.listStatus)
        && signature.equals(o.signature);
  }

  @Override
  public int hashCode() {
    // The result is cached unless it computes to 0. For example, with unknown-field hash 5,
    // listStatus hash 7 and signature hash 11: (5*37+7)*37+11 = 7115.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + listStatus.hashCode();
      result = result * 37 + signature.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", listStatus=").append(listStatus);
    builder.append(", signature=").append(signature);
    // The first ", " becomes the class prefix, giving
    // CERSignedRevocationListStatus{listStatus=..., signature=...}.
    return builder.replace(0, 2, "CERSignedRevocationListStatus{").append('}').toString();
  }

  private static final class ProtoAdapter_CERSignedRevocationListStatus extends ProtoAdapter<CERSignedRevocationListStatus> {
    ProtoAdapter_CERSignedRevocationListStatus() {
      super(FieldEncoding.LENGTH_DELIMITED, CERSignedRevocationListStatus.class);
    }

    @Override
    public int encodedSize(CERSignedRevocationListStatus value) {
      // With a 44-byte listStatus and a 64-byte signature, the size is (1+1+44) + (1+1+64) = 112
      // bytes, plus any unknown bytes.
      return ProtoAdapter.BYTES.encodedSizeWithTag(1, value.listStatus)
          + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.signature)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CERSignedRevocationListStatus value) throws IOException {
      ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.listStatus);
      ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.signature);
      // Kept unknown fields are already encoded, so they are written raw after the two known tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CERSignedRevocationListStatus decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop stops when nextTag returns -1. If tag 1 or 2 repeats, the later value replaces
      // the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.listStatus(ProtoAdapter.BYTES.decode(reader)); break;
          case 2: builder.signature(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // The raw adapter chosen by the wire type consumes the unknown value, so the reader
            // stays aligned for the next tag.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if tag 1 or tag 2 never appeared.
      return builder.build();
    }

    @Override
    public CERSignedRevocationListStatus redact(CERSignedRevocationListStatus value) {
      Builder builder = value.newBuilder();
      // Both named fields stay as they are; only the extra tags are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<CERSignedRevocationListStatus, Builder> {
    public ByteString listStatus;

    public ByteString signature;

    public Builder() {
    }

    public Builder listStatus(ByteString listStatus) {
      this.listStatus = listStatus;
      return this;
    }

    public Builder signature(ByteString signature) {
      this.signature = signature;
      return this;
    }

    @Override
    public CERSignedRevocationListStatus build() {
      // Both fields must be set. Otherwise build throws the exception from
      // Internal.missingRequiredFields naming each missing one, and any collected unknown fields
      // pass into the message.
      if (listStatus == null
          || signature == null) {
        throw Internal.missingRequiredFields(listStatus, "listStatus",
            signature, "signature");
      }
      return new CERSignedRevocationListStatus(listStatus, signature, super.buildUnknownFields());
    }
  }
}
