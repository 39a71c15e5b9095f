/*
 * Holds an immutable record of a byte-string hash and two 32-bit bounds, and converts it to and
 * from protobuf wire bytes. ADAPTER's decode reads tags into a Builder, and the Builder's build()
 * rejects any missing field before it constructs the message. Encoding writes the three fields in
 * tag order, then any unknown fields kept from an earlier decode. newBuilder() copies an instance
 * back into a mutable Builder, which redact and callers use to derive changed copies. Equality and
 * hashing include unknown fields, so messages with equal named fields but different extra tags are
 * not equal.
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

public final class CERRevocationListStatus extends Message<CERRevocationListStatus, CERRevocationListStatus.Builder> {
  /**
   * A single adapter shared by every instance; each constructor hands it to the superclass so a
   * message can encode itself.
   */
  public static final ProtoAdapter<CERRevocationListStatus> ADAPTER = new ProtoAdapter_CERRevocationListStatus();

  private static final long serialVersionUID = 0L;

  public static final ByteString DEFAULT_LISTHASH = ByteString.EMPTY;

  public static final Integer DEFAULT_VALIDFROM = 0;

  public static final Integer DEFAULT_VALIDUNTIL = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString listHash;

  /**
   * FIXED32 always takes four bytes after a one-byte key, so each of these fields costs 5 bytes
   * whatever its value. The bits land in a Java int, so wire values of 2^31 or more read back as
   * negative numbers.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#FIXED32",
      label = WireField.Label.REQUIRED
  )
  public final Integer validFrom;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#FIXED32",
      label = WireField.Label.REQUIRED
  )
  public final Integer validUntil;

  public CERRevocationListStatus(ByteString listHash, Integer validFrom, Integer validUntil) {
    // A convenience form with no unknown fields. Unlike Builder.build(), it does no null checks.
    this(listHash, validFrom, validUntil, ByteString.EMPTY);
  }

  public CERRevocationListStatus(ByteString listHash, Integer validFrom, Integer validUntil,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.listHash = listHash;
    this.validFrom = validFrom;
    this.validUntil = validUntil;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.listHash = listHash;
    builder.validFrom = validFrom;
    builder.validUntil = validUntil;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CERRevocationListStatus)) return false;
    CERRevocationListStatus o = (CERRevocationListStatus) other;
    // The fields are dereferenced directly, so this relies on them being non-null, which build()
    // ensures.
    return unknownFields().equals(o.unknownFields())
        && listHash.equals(o.listHash)
        && validFrom.equals(o.validFrom)
        && validUntil.equals(o.validUntil);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, but a computed result of 0 looks the
    // same as "not yet computed" and is worked out again on each call. For example, with
    // unknown-field hash 1, listHash hash 2, validFrom 3 and validUntil 4: ((1*37+2)*37+3)*37+4 =
    // 53506.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + listHash.hashCode();
      result = result * 37 + validFrom.hashCode();
      result = result * 37 + validUntil.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", listHash=").append(listHash);
    builder.append(", validFrom=").append(validFrom);
    builder.append(", validUntil=").append(validUntil);
    // Every field is appended with a leading ", ", and replacing the first two characters with the
    // class prefix gives CERRevocationListStatus{listHash=..., validFrom=..., validUntil=...}.
    return builder.replace(0, 2, "CERRevocationListStatus{").append('}').toString();
  }

  private static final class ProtoAdapter_CERRevocationListStatus extends ProtoAdapter<CERRevocationListStatus> {
    ProtoAdapter_CERRevocationListStatus() {
      super(FieldEncoding.LENGTH_DELIMITED, CERRevocationListStatus.class);
    }

    @Override
    public int encodedSize(CERRevocationListStatus value) {
      // For a 32-byte listHash and no unknown fields, the first field takes 1 key byte, 1 length
      // byte and 32 data bytes, which is 34. The two fixed32 fields add 5 each, for 44 in all.
      return ProtoAdapter.BYTES.encodedSizeWithTag(1, value.listHash)
          + ProtoAdapter.FIXED32.encodedSizeWithTag(2, value.validFrom)
          + ProtoAdapter.FIXED32.encodedSizeWithTag(3, value.validUntil)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CERRevocationListStatus value) throws IOException {
      ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.listHash);
      ProtoAdapter.FIXED32.encodeWithTag(writer, 2, value.validFrom);
      ProtoAdapter.FIXED32.encodeWithTag(writer, 3, value.validUntil);
      // Unknown fields are held as already-encoded bytes, so they are appended raw after the known
      // tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CERRevocationListStatus decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. If a tag repeats, the builder setter simply
      // overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.listHash(ProtoAdapter.BYTES.decode(reader)); break;
          case 2: builder.validFrom(ProtoAdapter.FIXED32.decode(reader)); break;
          case 3: builder.validUntil(ProtoAdapter.FIXED32.decode(reader)); break;
          default: {
            // An unrecognized tag is read with the raw adapter for its wire type and kept, so
            // re-encoding preserves it.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // This throws if any of the three required tags never appeared in the input.
      return builder.build();
    }

    @Override
    public CERRevocationListStatus redact(CERRevocationListStatus value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are dropped; the three named fields are copied as they are.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<CERRevocationListStatus, Builder> {
    public ByteString listHash;

    public Integer validFrom;

    public Integer validUntil;

    public Builder() {
    }

    public Builder listHash(ByteString listHash) {
      this.listHash = listHash;
      return this;
    }

    public Builder validFrom(Integer validFrom) {
      this.validFrom = validFrom;
      return this;
    }

    public Builder validUntil(Integer validUntil) {
      this.validUntil = validUntil;
      return this;
    }

    @Override
    public CERRevocationListStatus build() {
      // If any field is still null, build throws the exception returned by
      // Internal.missingRequiredFields, which names the missing fields. Unknown fields gathered so
      // far are carried into the new message.
      if (listHash == null
          || validFrom == null
          || validUntil == null) {
        throw Internal.missingRequiredFields(listHash, "listHash",
            validFrom, "validFrom",
            validUntil, "validUntil");
      }
      return new CERRevocationListStatus(listHash, validFrom, validUntil, super.buildUnknownFields());
    }
  }
}
