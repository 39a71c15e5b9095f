/*
 * Defines an immutable wire message carrying an encryption stamp for a chat destination, along
 * with the Wire ProtoAdapter that converts it to and from protobuf bytes and a Builder that
 * assembles it. The adapter's decode reads tags into a Builder and finishes with build, which
 * refuses to produce a message without destId, isPrivate and encryptionStamp. newBuilder copies an
 * instance back into a Builder for modification. Only pbMessageType is optional. Unrecognized tags
 * and unmapped enum numbers are kept as unknown fields and appended on encode, so they survive a
 * round trip.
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

public final class PBUpdateChatEncryptionRequest extends Message<PBUpdateChatEncryptionRequest, PBUpdateChatEncryptionRequest.Builder> {
  public static final ProtoAdapter<PBUpdateChatEncryptionRequest> ADAPTER = new ProtoAdapter_PBUpdateChatEncryptionRequest();

  private static final long serialVersionUID = 0L;

  /**
   * The Builder and adapter never read the DEFAULT_ constants, so an absent pbMessageType stays
   * null.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.UpdateChatEncryptionRequest;

  public static final Long DEFAULT_DESTID = 0L;

  public static final Boolean DEFAULT_ISPRIVATE = false;

  public static final ByteString DEFAULT_ENCRYPTIONSTAMP = ByteString.EMPTY;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  /**
   * Encoded as an unsigned varint, so a negative Long is written with all 64 bits and takes ten
   * bytes plus the key.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long destId;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean isPrivate;

  /**
   * Length-delimited, written as the key, a varint length, then the raw bytes; a 16-byte stamp
   * costs 1 + 1 + 16 = 18 bytes.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString encryptionStamp;

  public PBUpdateChatEncryptionRequest(PBMessageType pbMessageType, Long destId, Boolean isPrivate, ByteString encryptionStamp) {
    this(pbMessageType, destId, isPrivate, encryptionStamp, ByteString.EMPTY);
  }

  public PBUpdateChatEncryptionRequest(PBMessageType pbMessageType, Long destId, Boolean isPrivate, ByteString encryptionStamp, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.destId = destId;
    this.isPrivate = isPrivate;
    this.encryptionStamp = encryptionStamp;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.destId = destId;
    builder.isPrivate = isPrivate;
    builder.encryptionStamp = encryptionStamp;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBUpdateChatEncryptionRequest)) return false;
    PBUpdateChatEncryptionRequest o = (PBUpdateChatEncryptionRequest) other;
    // Required fields are compared with equals directly, which relies on build having made them
    // non-null; unknown fields also count.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && destId.equals(o.destId)
        && isPrivate.equals(o.isPrivate)
        && encryptionStamp.equals(o.encryptionStamp);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, with zero meaning not yet computed. Multiplying
    // by 37 mixes the fields in declaration order, so swapping values between fields changes the
    // result.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + destId.hashCode();
      result = result * 37 + isPrivate.hashCode();
      result = result * 37 + encryptionStamp.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", destId=").append(destId);
    builder.append(", isPrivate=").append(isPrivate);
    builder.append(", encryptionStamp=").append(encryptionStamp);
    // Each part begins with ", ", and replace overwrites those first two characters with the class
    // name and a brace, giving for example PBUpdateChatEncryptionRequest{destId=5, isPrivate=true,
    // encryptionStamp=...}.
    return builder.replace(0, 2, "PBUpdateChatEncryptionRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_PBUpdateChatEncryptionRequest extends ProtoAdapter<PBUpdateChatEncryptionRequest> {
    ProtoAdapter_PBUpdateChatEncryptionRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBUpdateChatEncryptionRequest.class);
    }

    @Override
    public int encodedSize(PBUpdateChatEncryptionRequest value) {
      // Sums the same parts encode writes, under the same null check. For example, destId 5 (2
      // bytes), isPrivate (2) and a 16-byte stamp (18) total 22 without pbMessageType or unknown
      // fields.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.destId)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.isPrivate)
          + ProtoAdapter.BYTES.encodedSizeWithTag(4, value.encryptionStamp)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBUpdateChatEncryptionRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.destId);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.isPrivate);
      ProtoAdapter.BYTES.encodeWithTag(writer, 4, value.encryptionStamp);
      // Preserved unknown bytes go out after all known tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBUpdateChatEncryptionRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag reports -1 at the message boundary; a repeated tag overwrites the
      // earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unmapped enum number on tag 1 is stored as an unknown varint so that
              // re-encoding keeps it, and pbMessageType stays null.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.destId(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.isPrivate(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.encryptionStamp(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            // peekFieldEncoding picks the raw adapter matching the wire type, so the bytes are
            // consumed correctly even for fields this class does not declare.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws when any required tag was missing from the input.
      return builder.build();
    }

    @Override
    public PBUpdateChatEncryptionRequest redact(PBUpdateChatEncryptionRequest value) {
      Builder builder = value.newBuilder();
      // Drops only the unknown fields; the stamp and the other declared fields are kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PBUpdateChatEncryptionRequest, Builder> {
    public PBMessageType pbMessageType;

    public Long destId;

    public Boolean isPrivate;

    public ByteString encryptionStamp;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder destId(Long destId) {
      this.destId = destId;
      return this;
    }

    public Builder isPrivate(Boolean isPrivate) {
      this.isPrivate = isPrivate;
      return this;
    }

    public Builder encryptionStamp(ByteString encryptionStamp) {
      this.encryptionStamp = encryptionStamp;
      return this;
    }

    @Override
    public PBUpdateChatEncryptionRequest build() {
      // Validation happens only here, so the setters may be called in any order.
      if (destId == null
          || isPrivate == null
          || encryptionStamp == null) {
        throw Internal.missingRequiredFields(destId, "destId",
            isPrivate, "isPrivate",
            encryptionStamp, "encryptionStamp");
      }
      // Unknown fields gathered by decode or newBuilder become part of the new message.
      return new PBUpdateChatEncryptionRequest(pbMessageType, destId, isPrivate, encryptionStamp, super.buildUnknownFields());
    }
  }
}
