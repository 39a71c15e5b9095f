/*
 * Wraps three required byte strings (a certificate, a signer key and a signature) as an immutable
 * protobuf message. The fields are opaque bytes here: nothing in this code parses them or checks
 * the signature. ADAPTER turns wire bytes into a Builder and then into a message, and build()
 * insists that all three fields are present. It writes them back in tag order 1 to 3, followed by
 * unknown tags preserved from decoding. newBuilder() and redact rebuild copies through the same
 * Builder, and redact clears only the unknown fields.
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

public final class CERSignedCertificate extends Message<CERSignedCertificate, CERSignedCertificate.Builder> {
  /**
   * Each constructor passes this shared adapter to the superclass, which tags the instance with
   * its encoding.
   */
  public static final ProtoAdapter<CERSignedCertificate> ADAPTER = new ProtoAdapter_CERSignedCertificate();

  private static final long serialVersionUID = 0L;

  public static final ByteString DEFAULT_CERTIFICATE = ByteString.EMPTY;

  public static final ByteString DEFAULT_SIGNERKEY = ByteString.EMPTY;

  public static final ByteString DEFAULT_SIGNATURE = ByteString.EMPTY;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString certificate;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString signerKey;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString signature;

  public CERSignedCertificate(ByteString certificate, ByteString signerKey, ByteString signature) {
    this(certificate, signerKey, signature, ByteString.EMPTY);
  }

  /**
   * unknownFields holds encoded bytes for tags this class does not name. The three-argument
   * constructor supplies an empty value, and it does no null checks, unlike build().
   */
  public CERSignedCertificate(ByteString certificate, ByteString signerKey, ByteString signature,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.certificate = certificate;
    this.signerKey = signerKey;
    this.signature = signature;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.certificate = certificate;
    builder.signerKey = signerKey;
    builder.signature = signature;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CERSignedCertificate)) return false;
    CERSignedCertificate o = (CERSignedCertificate) other;
    // Unknown fields are compared first, so messages that differ only in preserved extra tags are
    // unequal. The named fields are dereferenced without null checks.
    return unknownFields().equals(o.unknownFields())
        && certificate.equals(o.certificate)
        && signerKey.equals(o.signerKey)
        && signature.equals(o.signature);
  }

  @Override
  public int hashCode() {
    // A computed value of 0 is never cached and gets recomputed. For example, with hashes of 1 for
    // unknown fields, 2 for certificate, 3 for signerKey and 4 for signature, the result is
    // ((1*37+2)*37+3)*37+4 = 53506.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + certificate.hashCode();
      result = result * 37 + signerKey.hashCode();
      result = result * 37 + signature.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", certificate=").append(certificate);
    builder.append(", signerKey=").append(signerKey);
    builder.append(", signature=").append(signature);
    // The leading ", " of the first field is swapped for the class name and brace, giving
    // CERSignedCertificate{certificate=..., signerKey=..., signature=...}.
    return builder.replace(0, 2, "CERSignedCertificate{").append('}').toString();
  }

  private static final class ProtoAdapter_CERSignedCertificate extends ProtoAdapter<CERSignedCertificate> {
    ProtoAdapter_CERSignedCertificate() {
      super(FieldEncoding.LENGTH_DELIMITED, CERSignedCertificate.class);
    }

    @Override
    public int encodedSize(CERSignedCertificate value) {
      // Each field costs a one-byte key, a varint length and its data. With a 200-byte certificate
      // (2 length bytes), a 32-byte key and a 64-byte signature, the total is 203 + 34 + 66 = 303,
      // plus any unknown bytes.
      return ProtoAdapter.BYTES.encodedSizeWithTag(1, value.certificate)
          + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.signerKey)
          + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.signature)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CERSignedCertificate value) throws IOException {
      ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.certificate);
      ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.signerKey);
      ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.signature);
      // Preserved unknown tags go out unchanged after the known ones, so a decode followed by an
      // encode keeps them.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CERSignedCertificate decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag reports -1 at the end of this message. When a tag repeats, the
      // last value read wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.certificate(ProtoAdapter.BYTES.decode(reader)); break;
          case 2: builder.signerKey(ProtoAdapter.BYTES.decode(reader)); break;
          case 3: builder.signature(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            // The wire type of an unknown tag decides how many bytes to consume, and the value is
            // kept on the builder for re-encoding.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Input that lacks any of tags 1 to 3 makes build() throw here instead of producing a
      // partial message.
      return builder.build();
    }

    @Override
    public CERSignedCertificate redact(CERSignedCertificate value) {
      Builder builder = value.newBuilder();
      // The three named fields are kept; only the unknown fields are cleared before rebuilding.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<CERSignedCertificate, Builder> {
    public ByteString certificate;

    public ByteString signerKey;

    public ByteString signature;

    public Builder() {
    }

    public Builder certificate(ByteString certificate) {
      this.certificate = certificate;
      return this;
    }

    public Builder signerKey(ByteString signerKey) {
      this.signerKey = signerKey;
      return this;
    }

    public Builder signature(ByteString signature) {
      this.signature = signature;
      return this;
    }

    @Override
    public CERSignedCertificate build() {
      // All three fields are required. A null in any of them throws the exception that
      // Internal.missingRequiredFields builds, listing what is missing.
      if (certificate == null
          || signerKey == null
          || signature == null) {
        throw Internal.missingRequiredFields(certificate, "certificate",
            signerKey, "signerKey",
            signature, "signature");
      }
      return new CERSignedCertificate(certificate, signerKey, signature, super.buildUnknownFields());
    }
  }
}
