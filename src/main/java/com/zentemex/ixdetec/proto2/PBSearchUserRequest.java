/*
 * Wire protobuf message carrying an optional enum at tag 1 and a required string publicId at tag
 * 2, plus unrecognized fields kept as raw bytes. Builder.build() enforces the required field, and
 * the adapter's decode ends in build(), so input without tag 2 fails to decode instead of yielding
 * a null publicId. encode writes tag 1 if set, then tag 2 every time, then the unknown bytes, and
 * encodedSize must add up to the same count. newBuilder() loads both fields and the unknown bytes
 * into a Builder so an edited message can be built.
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

public final class PBSearchUserRequest extends Message<PBSearchUserRequest, PBSearchUserRequest.Builder> {
  public static final ProtoAdapter<PBSearchUserRequest> ADAPTER = new ProtoAdapter_PBSearchUserRequest();

  private static final long serialVersionUID = 0L;

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.SearchUserRequest;

  /**
   * Neither the Builder nor the decoder applies this value: a missing publicId makes build() throw
   * rather than fall back to this empty string.
   */
  public static final String DEFAULT_PUBLICID = "";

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
  public final String publicId;

  public PBSearchUserRequest(PBMessageType pbMessageType, String publicId) {
    this(pbMessageType, publicId, ByteString.EMPTY);
  }

  public PBSearchUserRequest(PBMessageType pbMessageType, String publicId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.publicId = publicId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.publicId = publicId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBSearchUserRequest)) return false;
    PBSearchUserRequest o = (PBSearchUserRequest) other;
    // publicId is called directly because build() never lets it be null; pbMessageType goes
    // through Internal.equals because it may be null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && publicId.equals(o.publicId);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      // Each field folds in as result * 37 + its hash, starting from the unknown-fields hash; a
      // null enum contributes 0.
      result = result * 37 + publicId.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    // publicId is appended on every call, so the replace below always finds a leading ", " to swap
    // for the class name.
    builder.append(", publicId=").append(publicId);
    return builder.replace(0, 2, "PBSearchUserRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBSearchUserRequest, Builder> {
    public PBMessageType pbMessageType;

    public String publicId;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder publicId(String publicId) {
      this.publicId = publicId;
      return this;
    }

    @Override
    public PBSearchUserRequest build() {
      // This is the only required check: an empty string passes, and only null is rejected.
      if (publicId == null) {
        throw Internal.missingRequiredFields(publicId, "publicId");
      }
      return new PBSearchUserRequest(pbMessageType, publicId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBSearchUserRequest extends ProtoAdapter<PBSearchUserRequest> {
    ProtoAdapter_PBSearchUserRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBSearchUserRequest.class);
    }

    @Override
    public int encodedSize(PBSearchUserRequest value) {
      // Tag 2 is counted on every call: a key byte (2 << 3 | 2 = 18), a varint length, and the
      // UTF-8 bytes. For example, "abc" adds 1 + 1 + 3 = 5 bytes.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.publicId)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBSearchUserRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.publicId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBSearchUserRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognized enum number is kept as an unknown varint under tag 1 so it is
              // written back on encode; pbMessageType is left unchanged.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            // If tag 2 appears more than once, the later string replaces the earlier one.
            builder.publicId(ProtoAdapter.STRING.decode(reader));
            break;
          }
          default: {
            // Tags other than 1 and 2 are kept as unknown fields with their own wire encoding.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build() throws here when tag 2 never appeared in the input.
      return builder.build();
    }

    @Override
    public PBSearchUserRequest redact(PBSearchUserRequest value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are stripped; publicId stays, so the result still passes build().
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
