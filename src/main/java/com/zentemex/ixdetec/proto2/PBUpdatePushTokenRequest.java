/*
 * Immutable Wire message carrying a message-type tag, an opaque push token and a format version,
 * all optional, plus any unrecognised fields kept as raw bytes. The nested adapter turns instances
 * into protobuf bytes and back. Encode writes each non-null field with its tag and then replays
 * the unknown fields. Decode fills a Builder tag by tag and then calls build(). newBuilder copies
 * all state, unknown fields included, so a message can be changed and rebuilt without losing data
 * it did not understand.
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

public final class PBUpdatePushTokenRequest extends Message<PBUpdatePushTokenRequest, PBUpdatePushTokenRequest.Builder> {
  /**
   * Single shared adapter that every constructor passes to the superclass; encoding, decoding and
   * redaction of this type all go through it.
   */
  public static final ProtoAdapter<PBUpdatePushTokenRequest> ADAPTER = new ProtoAdapter_PBUpdatePushTokenRequest();

  private static final long serialVersionUID = 0L;

  /**
   * The constructors and decode do not apply these defaults; a field missing on the wire stays
   * null in the instance.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.UpdatePushTokenRequest;

  public static final ByteString DEFAULT_PUSHTOKEN = ByteString.EMPTY;

  public static final Integer DEFAULT_PUSHFORMATVERSION = 0;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString pushToken;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer pushFormatVersion;

  public PBUpdatePushTokenRequest(PBMessageType pbMessageType, ByteString pushToken, Integer pushFormatVersion) {
    this(pbMessageType, pushToken, pushFormatVersion, ByteString.EMPTY);
  }

  public PBUpdatePushTokenRequest(PBMessageType pbMessageType, ByteString pushToken, Integer pushFormatVersion, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.pushToken = pushToken;
    this.pushFormatVersion = pushFormatVersion;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.pushToken = pushToken;
    builder.pushFormatVersion = pushFormatVersion;
    // Unknown fields are copied too, so a rebuilt message re-encodes data this type does not
    // model.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBUpdatePushTokenRequest)) return false;
    PBUpdatePushTokenRequest o = (PBUpdatePushTokenRequest) other;
    // Unknown fields count toward equality, so two messages with the same known fields but
    // different extra bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && Internal.equals(pushToken, o.pushToken)
        && Internal.equals(pushFormatVersion, o.pushFormatVersion);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a hash
    // that really works out to 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + (pushToken != null ? pushToken.hashCode() : 0);
      result = result * 37 + (pushFormatVersion != null ? pushFormatVersion.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    if (pushToken != null) builder.append(", pushToken=").append(pushToken);
    if (pushFormatVersion != null) builder.append(", pushFormatVersion=").append(pushFormatVersion);
    // Each present field adds a leading ", ", and replacing the first two characters swaps that
    // separator for the class prefix. With all fields null the builder is empty, replace clamps to
    // its length, and the result is PBUpdatePushTokenRequest{}.
    return builder.replace(0, 2, "PBUpdatePushTokenRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBUpdatePushTokenRequest, Builder> {
    public PBMessageType pbMessageType;

    public ByteString pushToken;

    public Integer pushFormatVersion;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder pushToken(ByteString pushToken) {
      this.pushToken = pushToken;
      return this;
    }

    public Builder pushFormatVersion(Integer pushFormatVersion) {
      this.pushFormatVersion = pushFormatVersion;
      return this;
    }

    @Override
    public PBUpdatePushTokenRequest build() {
      return new PBUpdatePushTokenRequest(pbMessageType, pushToken, pushFormatVersion, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBUpdatePushTokenRequest extends ProtoAdapter<PBUpdatePushTokenRequest> {
    ProtoAdapter_PBUpdatePushTokenRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBUpdatePushTokenRequest.class);
    }

    @Override
    public int encodedSize(PBUpdatePushTokenRequest value) {
      int size = 0;
      size += value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0;
      // Each present field costs its tag key plus its payload. A 5-byte token under tag 2 takes 1
      // key byte (2<<3|2 = 18), 1 length byte and 5 data bytes, 7 in all.
      size += value.pushToken != null ? ProtoAdapter.BYTES.encodedSizeWithTag(2, value.pushToken) : 0;
      size += value.pushFormatVersion != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.pushFormatVersion) : 0;
      // Unknown fields are already-encoded bytes, so their raw length is added unchanged.
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, PBUpdatePushTokenRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      if (value.pushToken != null) ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.pushToken);
      if (value.pushFormatVersion != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.pushFormatVersion);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBUpdatePushTokenRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop reads until nextTag returns -1 at the end of this message; a tag seen twice
      // overwrites the earlier Builder value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no matching constant is kept as an unknown varint field, so it
              // survives a decode-encode round trip instead of being dropped.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            builder.pushToken(ProtoAdapter.BYTES.decode(reader));
            break;
          }
          case 3: {
            builder.pushFormatVersion(ProtoAdapter.INT32.decode(reader));
            break;
          }
          default: {
            // Unrecognised tags are decoded with the raw adapter for their wire type and stored
            // verbatim.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // endMessage must be given the token from beginMessage to close this message's bounds in the
      // reader.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public PBUpdatePushTokenRequest redact(PBUpdatePushTokenRequest value) {
      Builder builder = value.newBuilder();
      // No field here is marked redacted, so redaction only strips unknown fields and keeps the
      // token and version.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
