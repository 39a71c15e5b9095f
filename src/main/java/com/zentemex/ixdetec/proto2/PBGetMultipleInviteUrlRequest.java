/*
 * Immutable Wire message whose only known field is an optional message type, with a Builder and a
 * nested protobuf adapter. Nothing is required, so build() has no check that can fail. A message
 * with pbMessageType null and no unknown fields encodes to zero bytes. decode keeps unrecognised
 * tags and unknown enum numbers as unknown fields, which encode writes back after tag 1.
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

/**
 * Asks for an invite URL that is not bound to one contact. {@code optional PBMessageType
 * pbMessageType = 1;}
 *
 * Tags chosen when this class was re-created (the calling code fixes names and types, not numbers);
 * keep them: the stand-in servers in stubs/ use this very class.
 */
public final class PBGetMultipleInviteUrlRequest extends Message<PBGetMultipleInviteUrlRequest, PBGetMultipleInviteUrlRequest.Builder> {
  public static final ProtoAdapter<PBGetMultipleInviteUrlRequest> ADAPTER = new ProtoAdapter_PBGetMultipleInviteUrlRequest();

  private static final long serialVersionUID = 0L;

  /**
   * Not applied automatically. A message built without pbMessageType holds null and omits tag 1
   * when encoded.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.GetMultipleInviteUrlRequest;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  /**
   * Creates a message with no unknown fields. pbMessageType may be null.
   */
  public PBGetMultipleInviteUrlRequest(PBMessageType pbMessageType) {
    this(pbMessageType, ByteString.EMPTY);
  }

  /**
   * Unknown-field bytes given here are echoed by encode and count in equals and hashCode.
   */
  public PBGetMultipleInviteUrlRequest(PBMessageType pbMessageType, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
  }

  @Override
  public Builder newBuilder() {
    // Copies the single field and the unknown fields into a new builder.
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBGetMultipleInviteUrlRequest)) return false;
    PBGetMultipleInviteUrlRequest o = (PBGetMultipleInviteUrlRequest) other;
    // Internal.equals lets a null pbMessageType match another null. Unknown bytes must also match.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field. 0 is treated as not yet computed and triggers a
    // recompute.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    // With pbMessageType null the builder is empty and replace clamps to length 0, giving
    // "PBGetMultipleInviteUrlRequest{}".
    return builder.replace(0, 2, "PBGetMultipleInviteUrlRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBGetMultipleInviteUrlRequest, Builder> {
    public PBMessageType pbMessageType;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    @Override
    public PBGetMultipleInviteUrlRequest build() {
      // Only carries over the unknown fields gathered by decode or newBuilder. No field is
      // checked.
      return new PBGetMultipleInviteUrlRequest(pbMessageType, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBGetMultipleInviteUrlRequest extends ProtoAdapter<PBGetMultipleInviteUrlRequest> {
    ProtoAdapter_PBGetMultipleInviteUrlRequest() {
      // LENGTH_DELIMITED makes this message a length-prefixed block when nested inside another.
      super(FieldEncoding.LENGTH_DELIMITED, PBGetMultipleInviteUrlRequest.class);
    }

    @Override
    public int encodedSize(PBGetMultipleInviteUrlRequest value) {
      // Matches encode exactly: tag 1 only when non-null, plus the unknown bytes.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBGetMultipleInviteUrlRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBGetMultipleInviteUrlRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage marks this message's end and must be handed back to endMessage
      // after the loop.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A tag-1 number unknown to PBMessageType stays as an unknown varint instead of
              // failing the decode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Other tags are read raw for their wire type and stored for re-encoding.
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
    public PBGetMultipleInviteUrlRequest redact(PBGetMultipleInviteUrlRequest value) {
      // Drops the unknown fields, leaving only pbMessageType.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
