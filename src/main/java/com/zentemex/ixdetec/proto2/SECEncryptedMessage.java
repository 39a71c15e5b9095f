/*
 * Immutable protocol-buffer message that holds three required byte strings, an initialization
 * vector, the encrypted payload and a MAC, under tags 1, 2 and 3. It only carries these bytes;
 * nothing here encrypts, decrypts or checks the MAC. Builder setters gather the fields, and
 * build() throws if any is null. ADAPTER.decode reads tags into a Builder and finishes with
 * build(), while encode writes iv, encryptedData and mac in that order, then the retained unknown
 * fields.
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

public final class SECEncryptedMessage extends Message<SECEncryptedMessage, SECEncryptedMessage.Builder> {
  public static final ProtoAdapter<SECEncryptedMessage> ADAPTER = new ProtoAdapter_SECEncryptedMessage();

  private static final long serialVersionUID = 0L;

  /**
   * build() does not substitute these empty defaults; a field left unset makes it throw.
   */
  public static final ByteString DEFAULT_IV = ByteString.EMPTY;

  public static final ByteString DEFAULT_ENCRYPTEDDATA = ByteString.EMPTY;

  public static final ByteString DEFAULT_MAC = ByteString.EMPTY;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString iv;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString encryptedData;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString mac;

  public SECEncryptedMessage(ByteString iv, ByteString encryptedData, ByteString mac) {
    this(iv, encryptedData, mac, ByteString.EMPTY);
  }

  public SECEncryptedMessage(ByteString iv, ByteString encryptedData, ByteString mac,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.iv = iv;
    this.encryptedData = encryptedData;
    this.mac = mac;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.iv = iv;
    builder.encryptedData = encryptedData;
    builder.mac = mac;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SECEncryptedMessage)) return false;
    SECEncryptedMessage o = (SECEncryptedMessage) other;
    // Byte strings are compared by content, and the retained unknown fields must match too.
    return unknownFields().equals(o.unknownFields())
        && iv.equals(o.iv)
        && encryptedData.equals(o.encryptedData)
        && mac.equals(o.mac);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + iv.hashCode();
      result = result * 37 + encryptedData.hashCode();
      result = result * 37 + mac.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", iv=").append(iv);
    builder.append(", encryptedData=").append(encryptedData);
    builder.append(", mac=").append(mac);
    // Replacing the leading ", " with the class name and a brace yields SECEncryptedMessage{iv=…,
    // encryptedData=…, mac=…}. The byte strings are rendered through ByteString.toString, so the
    // iv, ciphertext and MAC contents end up in the string.
    return builder.replace(0, 2, "SECEncryptedMessage{").append('}').toString();
  }

  private static final class ProtoAdapter_SECEncryptedMessage extends ProtoAdapter<SECEncryptedMessage> {
    ProtoAdapter_SECEncryptedMessage() {
      // LENGTH_DELIMITED means an enclosing message writes this one as a length-prefixed field.
      super(FieldEncoding.LENGTH_DELIMITED, SECEncryptedMessage.class);
    }

    @Override
    public int encodedSize(SECEncryptedMessage value) {
      // This has to agree byte for byte with encode(). For example, a 12-byte iv, 64-byte
      // encryptedData and 16-byte mac give (1+1+12) + (1+1+64) + (1+1+16) = 98 bytes before
      // unknown fields.
      return ProtoAdapter.BYTES.encodedSizeWithTag(1, value.iv)
          + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.encryptedData)
          + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.mac)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SECEncryptedMessage value) throws IOException {
      ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.iv);
      ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.encryptedData);
      ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.mac);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SECEncryptedMessage decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Fields may arrive in any order, and each case overwrites the builder value, so a repeated
      // tag keeps its last value. Missing fields are caught only by build() after the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.iv(ProtoAdapter.BYTES.decode(reader)); break;
          case 2: builder.encryptedData(ProtoAdapter.BYTES.decode(reader)); break;
          case 3: builder.mac(ProtoAdapter.BYTES.decode(reader)); break;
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
    public SECEncryptedMessage redact(SECEncryptedMessage value) {
      Builder builder = value.newBuilder();
      // Unknown fields are dropped while iv, encryptedData and mac are kept, so the redacted copy
      // still contains the encrypted bytes and the MAC.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SECEncryptedMessage, Builder> {
    public ByteString iv;

    public ByteString encryptedData;

    public ByteString mac;

    public Builder() {
    }

    public Builder iv(ByteString iv) {
      this.iv = iv;
      return this;
    }

    public Builder encryptedData(ByteString encryptedData) {
      this.encryptedData = encryptedData;
      return this;
    }

    public Builder mac(ByteString mac) {
      this.mac = mac;
      return this;
    }

    @Override
    public SECEncryptedMessage build() {
      // Every field is required; any null among them makes build() throw the exception assembled
      // from the value/name pairs.
      if (iv == null
          || encryptedData == null
          || mac == null) {
        throw Internal.missingRequiredFields(iv, "iv",
            encryptedData, "encryptedData",
            mac, "mac");
      }
      return new SECEncryptedMessage(iv, encryptedData, mac, super.buildUnknownFields());
    }
  }
}
