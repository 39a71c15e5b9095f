/*
 * Models a proto2 message, handled by the Wire runtime, that carries a required cipher-suite
 * choice at tag 1 and required client public key bytes at tag 2. Callers fill a Builder, and its
 * build() rejects an instance when either field is missing. The nested adapter turns instances
 * into wire bytes and back. Tags it does not recognise are kept as unknown fields and written out
 * again on re-encode. SECRequest carries one of these messages as its hello field.
 */
package com.zentemex.ixdetec.proto2;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class SECHelloRequest extends Message<SECHelloRequest, SECHelloRequest.Builder> {
  /**
   * Shared codec instance. The constructor hands it to Message so that instances encode through
   * it, and SECRequest's adapter calls it for its tag-2 field.
   */
  public static final ProtoAdapter<SECHelloRequest> ADAPTER = new ProtoAdapter_SECHelloRequest();

  private static final long serialVersionUID = 0L;

  public static final CipherSuite DEFAULT_CIPHERSUITE = CipherSuite.CURVE25519_AES_128_CBC_SHA256;

  public static final ByteString DEFAULT_CLIENTPUBLICKEY = ByteString.EMPTY;

  /**
   * Tag 1 is sent as a varint holding getValue(). Because the field is required, decoding input
   * that lacks it, or that holds only an unrecognised number there, fails in build().
   */
  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.SECHelloRequest$CipherSuite#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final CipherSuite cipherSuite;

  /**
   * Tag 2 holds length-delimited raw bytes and is required, like tag 1.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString clientPublicKey;

  /**
   * Starts with no unknown fields, so a new instance re-encodes to tags 1 and 2 only.
   */
  public SECHelloRequest(CipherSuite cipherSuite, ByteString clientPublicKey) {
    this(cipherSuite, clientPublicKey, ByteString.EMPTY);
  }

  /**
   * Stores the values as passed; the required-field checks happen in Builder.build().
   * unknownFields holds already-encoded tag/value bytes, which the adapter writes back after the
   * known fields.
   */
  public SECHelloRequest(CipherSuite cipherSuite, ByteString clientPublicKey,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.cipherSuite = cipherSuite;
    this.clientPublicKey = clientPublicKey;
  }

  /**
   * Copies both fields and the unknown bytes into a new Builder, so a caller can change one field
   * and rebuild. redact also starts from this copy.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.cipherSuite = cipherSuite;
    builder.clientPublicKey = clientPublicKey;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Compares unknown fields as well as both known fields. A decoded message that carried extra
   * tags is therefore not equal to one built without them.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SECHelloRequest)) return false;
    SECHelloRequest o = (SECHelloRequest) other;
    return unknownFields().equals(o.unknownFields())
        && cipherSuite.equals(o.cipherSuite)
        && clientPublicKey.equals(o.clientPublicKey);
  }

  /**
   * Caches the result in the inherited hashCode field, where 0 means not yet computed. A hash that
   * really comes out as 0 is simply recomputed on each call.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + cipherSuite.hashCode();
      result = result * 37 + clientPublicKey.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", cipherSuite=").append(cipherSuite);
    builder.append(", clientPublicKey=").append(clientPublicKey);
    // Each field is appended with a leading ", ". Replacing the first two characters turns ",
    // cipherSuite=X, clientPublicKey=[...]" into "SECHelloRequest{cipherSuite=X,
    // clientPublicKey=[...]}".
    return builder.replace(0, 2, "SECHelloRequest{").append('}').toString();
  }

  /**
   * The number returned by getValue() is what goes on the wire, so a constant's number must stay
   * fixed for peers to agree.
   */
  public enum CipherSuite implements WireEnum {
    CURVE25519_AES_128_CBC_SHA256(1);

    public static final ProtoAdapter<CipherSuite> ADAPTER = ProtoAdapter.newEnumAdapter(CipherSuite.class);

    private final int value;

    CipherSuite(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Maps a wire number back to its constant: 1 gives CURVE25519_AES_128_CBC_SHA256, and any
     * other number gives null instead of throwing.
     */
    public static CipherSuite fromValue(int value) {
      switch (value) {
        case 1: return CURVE25519_AES_128_CBC_SHA256;
        default: return null;
      }
    }
  }

  /**
   * Mutable accumulator used both by callers and by decode. Fields start null and can be set in
   * any order; a later call overwrites an earlier one.
   */
  public static final class Builder extends Message.Builder<SECHelloRequest, Builder> {
    public CipherSuite cipherSuite;

    public ByteString clientPublicKey;

    public Builder() {
    }

    public Builder cipherSuite(CipherSuite cipherSuite) {
      this.cipherSuite = cipherSuite;
      return this;
    }

    public Builder clientPublicKey(ByteString clientPublicKey) {
      this.clientPublicKey = clientPublicKey;
      return this;
    }

    @Override
    public SECHelloRequest build() {
      // Both fields must be set. For example, a Builder with only cipherSuite set fails here, and
      // the exception names clientPublicKey as missing.
      if (cipherSuite == null
          || clientPublicKey == null) {
        throw Internal.missingRequiredFields(cipherSuite, "cipherSuite",
            clientPublicKey, "clientPublicKey");
      }
      return new SECHelloRequest(cipherSuite, clientPublicKey, super.buildUnknownFields());
    }
  }

  /**
   * Declared LENGTH_DELIMITED, so a parent message embeds it as a length-prefixed sub-message.
   */
  private static final class ProtoAdapter_SECHelloRequest extends ProtoAdapter<SECHelloRequest> {
    ProtoAdapter_SECHelloRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, SECHelloRequest.class);
    }

    @Override
    public int encodedSize(SECHelloRequest value) {
      // Must agree with encode byte for byte. Each known field is counted together with its tag,
      // and the unknown bytes are added at their raw length because encode writes them unchanged.
      return CipherSuite.ADAPTER.encodedSizeWithTag(1, value.cipherSuite)
          + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.clientPublicKey)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SECHelloRequest value) throws IOException {
      // Known fields are written first in tag order, then the preserved unknown bytes.
      CipherSuite.ADAPTER.encodeWithTag(writer, 1, value.cipherSuite);
      ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.clientPublicKey);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SECHelloRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed back to endMessage; the pair bounds reading to
      // this message when it is nested.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // An unrecognised number is kept as an unknown varint on tag 1 instead of failing the
            // read. cipherSuite then stays null, so build() reports it missing unless a later
            // tag-1 entry supplies a known value.
            try {
              builder.cipherSuite(CipherSuite.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.clientPublicKey(ProtoAdapter.BYTES.decode(reader)); break;
          // Any other tag is read with the raw adapter for its wire type and kept, so encode
          // writes it back out.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws when either required tag was absent from the input.
      return builder.build();
    }

    /**
     * Leaves both known fields as they are and drops only the unknown fields.
     */
    @Override
    public SECHelloRequest redact(SECHelloRequest value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
