/*
 * Immutable protocol-buffer message that pairs a key type from CERCertificate.Type with the raw
 * key bytes, and both fields are required. Instances come from the Builder, whose build() rejects
 * a missing field, or from ADAPTER.decode, which reads tags into a Builder and finishes with that
 * same build(). ADAPTER.encode writes tag 1, then tag 2, then any retained unknown fields.
 * newBuilder() copies a message back into a Builder together with its unknown fields, so decoding,
 * modifying and rebuilding keeps unrecognized data.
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

public final class PKIPublicKey extends Message<PKIPublicKey, PKIPublicKey.Builder> {
  public static final ProtoAdapter<PKIPublicKey> ADAPTER = new ProtoAdapter_PKIPublicKey();

  private static final long serialVersionUID = 0L;

  /**
   * build() does not fall back to this or DEFAULT_KEY; a missing field makes it throw rather than
   * take the default.
   */
  public static final CERCertificate.Type DEFAULT_TYPE = CERCertificate.Type.CURVE25519;

  public static final ByteString DEFAULT_KEY = ByteString.EMPTY;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.CERCertificate$Type#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final CERCertificate.Type type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString key;

  public PKIPublicKey(CERCertificate.Type type, ByteString key) {
    this(type, key, ByteString.EMPTY);
  }

  public PKIPublicKey(CERCertificate.Type type, ByteString key, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.type = type;
    this.key = key;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.type = type;
    builder.key = key;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PKIPublicKey)) return false;
    PKIPublicKey o = (PKIPublicKey) other;
    // Unknown fields take part in equality, so two messages with the same type and key but
    // different retained unknown data are not equal. The field comparisons expect non-null values,
    // which build() ensures but the public constructors do not check.
    return unknownFields().equals(o.unknownFields())
        && type.equals(o.type)
        && key.equals(o.key);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A result
    // that happens to be 0 is recomputed on every call. The value folds unknown fields, type and
    // key with a multiplier of 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + type.hashCode();
      result = result * 37 + key.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", type=").append(type);
    builder.append(", key=").append(key);
    // Every field is appended with a leading ", " separator. Replacing the first two characters
    // turns ", type=…" into "PKIPublicKey{type=…", so the first field needs no special case.
    return builder.replace(0, 2, "PKIPublicKey{").append('}').toString();
  }

  private static final class ProtoAdapter_PKIPublicKey extends ProtoAdapter<PKIPublicKey> {
    ProtoAdapter_PKIPublicKey() {
      super(FieldEncoding.LENGTH_DELIMITED, PKIPublicKey.class);
    }

    @Override
    public int encodedSize(PKIPublicKey value) {
      // This must equal the byte count that encode() produces. Each field is its tag key plus its
      // payload: a 32-byte key under tag 2 is 1 key byte + 1 length byte + 32 = 34 bytes, and the
      // unknown-field bytes are added as they are.
      return CERCertificate.Type.ADAPTER.encodedSizeWithTag(1, value.type)
          + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.key)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PKIPublicKey value) throws IOException {
      CERCertificate.Type.ADAPTER.encodeWithTag(writer, 1, value.type);
      ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.key);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PKIPublicKey decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An enum number with no CERCertificate.Type constant is kept as an unknown varint
              // field, so it re-encodes unchanged. However, type stays null, so the final build()
              // throws for the missing required field.
              builder.type(CERCertificate.Type.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.key(ProtoAdapter.BYTES.decode(reader)); break;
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
    public PKIPublicKey redact(PKIPublicKey value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are dropped; type and key are copied unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PKIPublicKey, Builder> {
    public CERCertificate.Type type;

    public ByteString key;

    public Builder() {
    }

    public Builder type(CERCertificate.Type type) {
      this.type = type;
      return this;
    }

    public Builder key(ByteString key) {
      this.key = key;
      return this;
    }

    @Override
    public PKIPublicKey build() {
      if (type == null
          || key == null) {
        throw Internal.missingRequiredFields(type, "type",
            key, "key");
      }
      return new PKIPublicKey(type, key, super.buildUnknownFields());
    }
  }
}
