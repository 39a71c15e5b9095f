/*
 * Defines an immutable Wire message with an optional PBMessageType at tag 1 and two required
 * fields, a string tokenId at tag 2 and raw bytes tokenSecret at tag 3, together with any
 * unrecognized fields. The nested Builder collects values, and its build rejects a missing tokenId
 * or tokenSecret. ADAPTER.decode reads tags into a Builder and ends with build, so the same check
 * applies to incoming bytes. ADAPTER.encode writes the fields in tag order followed by the unknown
 * bytes, and encodedSize must add up exactly what encode writes.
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

public final class PBGetUploadTokenResponse extends Message<PBGetUploadTokenResponse, PBGetUploadTokenResponse.Builder> {
  public static final ProtoAdapter<PBGetUploadTokenResponse> ADAPTER = new ProtoAdapter_PBGetUploadTokenResponse();

  private static final long serialVersionUID = 0L;

  /**
   * None of these DEFAULT_ constants is assigned by the constructors, the Builder or decode. A
   * missing tag 1 leaves pbMessageType null, and a missing tag 2 or 3 makes build throw.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.GetUploadTokenResponse;

  public static final String DEFAULT_TOKENID = "";

  public static final ByteString DEFAULT_TOKENSECRET = ByteString.EMPTY;

  /**
   * value set by constructor
   */
  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String tokenId;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString tokenSecret;

  public PBGetUploadTokenResponse(PBMessageType pbMessageType, String tokenId,
      ByteString tokenSecret) {
    this(pbMessageType, tokenId, tokenSecret, ByteString.EMPTY);
  }

  /**
   * Stores the arguments without checks. Callers must pass a non-null tokenId and tokenSecret,
   * because equals, hashCode, encodedSize and encode use them with no null test, and only
   * Builder.build enforces this.
   */
  public PBGetUploadTokenResponse(PBMessageType pbMessageType, String tokenId,
      ByteString tokenSecret, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.tokenId = tokenId;
    this.tokenSecret = tokenSecret;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.tokenId = tokenId;
    builder.tokenSecret = tokenSecret;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBGetUploadTokenResponse)) return false;
    PBGetUploadTokenResponse o = (PBGetUploadTokenResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && tokenId.equals(o.tokenId)
        && tokenSecret.equals(o.tokenSecret);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Each field folds in as result * 37 + its hash, starting from the unknown-field bytes. The
      // total is cached in the inherited hashCode field, where zero means not yet computed.
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + tokenId.hashCode();
      result = result * 37 + tokenSecret.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", tokenId=").append(tokenId);
    builder.append(", tokenSecret=").append(tokenSecret);
    return builder.replace(0, 2, "PBGetUploadTokenResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBGetUploadTokenResponse, Builder> {
    public PBMessageType pbMessageType;

    public String tokenId;

    public ByteString tokenSecret;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder tokenId(String tokenId) {
      this.tokenId = tokenId;
      return this;
    }

    public Builder tokenSecret(ByteString tokenSecret) {
      this.tokenSecret = tokenSecret;
      return this;
    }

    @Override
    public PBGetUploadTokenResponse build() {
      // Both required fields are checked together so that one exception names every missing field.
      // decode relies on this check, so bytes without tag 2 or tag 3 fail to decode rather than
      // yield a half-filled message.
      if (tokenId == null
          || tokenSecret == null) {
        throw Internal.missingRequiredFields(tokenId, "tokenId",
            tokenSecret, "tokenSecret");
      }
      return new PBGetUploadTokenResponse(pbMessageType, tokenId, tokenSecret, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBGetUploadTokenResponse extends ProtoAdapter<PBGetUploadTokenResponse> {
    ProtoAdapter_PBGetUploadTokenResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, PBGetUploadTokenResponse.class);
    }

    @Override
    public int encodedSize(PBGetUploadTokenResponse value) {
      // Tags 2 and 3 are always counted because they are required. For example, a three-byte ASCII
      // tokenId costs one key byte, one length byte and three data bytes, five in all.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.tokenId)
          + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.tokenSecret)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBGetUploadTokenResponse value) throws IOException {
      // The field order here must match encodedSize. The optional enum is skipped when null, and
      // the required fields are written unconditionally.
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.tokenId);
      ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.tokenSecret);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBGetUploadTokenResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number that PBMessageType does not know is kept as a varint unknown field
              // under tag 1, so re-encoding the message preserves it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // A repeated tag overwrites the earlier value, so the last occurrence wins.
          case 2: builder.tokenId(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.tokenSecret(ProtoAdapter.BYTES.decode(reader)); break;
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
    public PBGetUploadTokenResponse redact(PBGetUploadTokenResponse value) {
      // Only unknown fields are dropped. tokenId and tokenSecret are copied through unchanged, and
      // build still requires both.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
