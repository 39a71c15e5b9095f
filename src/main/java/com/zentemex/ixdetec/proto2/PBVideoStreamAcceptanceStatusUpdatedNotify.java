/*
 * Defines a protobuf message, built on the Wire library, that reports a new acceptance status for
 * a video stream, together with the stream id, a source user id and an optional message-type tag.
 * Instances are immutable and are built through the nested Builder, whose build() rejects a null
 * streamId, status or sourceUserId. The nested adapter writes the fields in tag order and then
 * appends any preserved unknown-field bytes. It decodes wire input into a Builder, so the same
 * required-field check applies to bytes read off the wire. newBuilder() copies an instance back
 * into a Builder, and redact() uses that copy to drop unknown fields.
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

public final class PBVideoStreamAcceptanceStatusUpdatedNotify extends Message<PBVideoStreamAcceptanceStatusUpdatedNotify, PBVideoStreamAcceptanceStatusUpdatedNotify.Builder> {
  private static final long serialVersionUID = 0L;

  /**
   * Shared codec that each constructor hands to the Message superclass; all encoding, decoding and
   * redaction of this type go through it.
   */
  public static final ProtoAdapter<PBVideoStreamAcceptanceStatusUpdatedNotify> ADAPTER = new ProtoAdapter_PBVideoStreamAcceptanceStatusUpdatedNotify();

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.VideoStreamAcceptanceStatusUpdatedNotify;

  public static final Long DEFAULT_STREAMID = 0L;

  public static final PBVideoStreamAcceptanceStatus DEFAULT_STATUS = PBVideoStreamAcceptanceStatus.New;

  public static final Long DEFAULT_SOURCEUSERID = 0L;

  /**
   * The only optional field, so it may be null; encodedSize, encode, equals, hashCode and toString
   * each check it for null before use.
   */
  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  /**
   * FIXED64 always takes 8 bytes whatever the value, so this field costs 1 key byte plus 8, which
   * is 9 bytes on the wire.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#FIXED64",
      label = WireField.Label.REQUIRED
  )
  public final Long streamId;

  /**
   * Written as a varint enum number; on decode a number with no matching constant goes into the
   * unknown fields instead of this field.
   */
  @WireField(
      tag = 3,
      adapter = "com.zentemex.ixdetec.proto2.PBVideoStreamAcceptanceStatus#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final PBVideoStreamAcceptanceStatus status;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#FIXED64",
      label = WireField.Label.REQUIRED
  )
  public final Long sourceUserId;

  public PBVideoStreamAcceptanceStatusUpdatedNotify(PBMessageType pbMessageType, Long streamId, PBVideoStreamAcceptanceStatus status, Long sourceUserId) {
    // Passes an empty unknown-field buffer, so a message built this way re-encodes only its four
    // declared fields.
    this(pbMessageType, streamId, status, sourceUserId, ByteString.EMPTY);
  }

  public PBVideoStreamAcceptanceStatusUpdatedNotify(PBMessageType pbMessageType, Long streamId, PBVideoStreamAcceptanceStatus status, Long sourceUserId, ByteString unknownFields) {
    // No null checks happen here; the required-field check exists only in Builder.build().
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.streamId = streamId;
    this.status = status;
    this.sourceUserId = sourceUserId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.streamId = streamId;
    builder.status = status;
    builder.sourceUserId = sourceUserId;
    // Carries the raw unknown bytes over as well, so a round trip through the builder keeps fields
    // this class does not know.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBVideoStreamAcceptanceStatusUpdatedNotify)) return false;
    PBVideoStreamAcceptanceStatusUpdatedNotify o = (PBVideoStreamAcceptanceStatusUpdatedNotify) other;
    // The required fields are compared with plain equals() because build() rejects nulls for them;
    // the optional pbMessageType goes through Internal.equals instead.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && streamId.equals(o.streamId)
        && status.equals(o.status)
        && sourceUserId.equals(o.sourceUserId);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, and 0 means not yet computed, so a hash
    // that really equals 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + streamId.hashCode();
      result = result * 37 + status.hashCode();
      result = result * 37 + sourceUserId.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Every part starts with ", ", and replace(0, 2, ...) swaps the first separator for the class
    // prefix. For example, ", streamId=5, status=New, sourceUserId=7" becomes
    // "PBVideoStreamAcceptanceStatusUpdatedNotify{streamId=5, status=New, sourceUserId=7}".
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", streamId=").append(streamId);
    builder.append(", status=").append(status);
    builder.append(", sourceUserId=").append(sourceUserId);
    return builder.replace(0, 2, "PBVideoStreamAcceptanceStatusUpdatedNotify{").append('}').toString();
  }

  private static final class ProtoAdapter_PBVideoStreamAcceptanceStatusUpdatedNotify extends ProtoAdapter<PBVideoStreamAcceptanceStatusUpdatedNotify> {
    ProtoAdapter_PBVideoStreamAcceptanceStatusUpdatedNotify() {
      // LENGTH_DELIMITED is the wire type used whenever this message is nested inside another one,
      // where it is written with a length prefix.
      super(FieldEncoding.LENGTH_DELIMITED, PBVideoStreamAcceptanceStatusUpdatedNotify.class);
    }

    @Override
    public int encodedSize(PBVideoStreamAcceptanceStatusUpdatedNotify value) {
      // Must equal the byte count that encode() writes. With pbMessageType null and an empty
      // unknown buffer, the two FIXED64 fields give 9 + 9 = 18 bytes, plus the tagged size of
      // status.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.FIXED64.encodedSizeWithTag(2, value.streamId)
          + PBVideoStreamAcceptanceStatus.ADAPTER.encodedSizeWithTag(3, value.status)
          + ProtoAdapter.FIXED64.encodedSizeWithTag(4, value.sourceUserId)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBVideoStreamAcceptanceStatusUpdatedNotify value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.FIXED64.encodeWithTag(writer, 2, value.streamId);
      PBVideoStreamAcceptanceStatus.ADAPTER.encodeWithTag(writer, 3, value.status);
      ProtoAdapter.FIXED64.encodeWithTag(writer, 4, value.sourceUserId);
      // Unknown fields go after the known ones, so a decode followed by an encode keeps them but
      // can move them after the known tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBVideoStreamAcceptanceStatusUpdatedNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage marks where this message ends, and endMessage(token) checks
      // that decoding stopped exactly there; nextTag() returns -1 once that end is reached.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognized enum number is kept as a VARINT unknown field rather than dropped,
              // so re-encoding writes the same number back.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // If a tag appears more than once, each setter call overwrites the earlier value, so the
          // last occurrence wins.
          case 2: builder.streamId(ProtoAdapter.FIXED64.decode(reader)); break;
          case 3: {
            try {
              builder.status(PBVideoStreamAcceptanceStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.sourceUserId(ProtoAdapter.FIXED64.decode(reader)); break;
          default: {
            // A tag this class does not know is read with the raw adapter for its wire encoding
            // and stored so that it can be written out again unchanged.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Input that lacks any required tag makes build() throw, so decode never returns a partly
      // filled message.
      return builder.build();
    }

    @Override
    public PBVideoStreamAcceptanceStatusUpdatedNotify redact(PBVideoStreamAcceptanceStatusUpdatedNotify value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are removed; every declared field, including the ids, is kept as
      // it is.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable collector whose public fields can also be set directly; each setter returns the same
   * builder so calls can be chained.
   */
  public static final class Builder extends Message.Builder<PBVideoStreamAcceptanceStatusUpdatedNotify, Builder> {
    public PBMessageType pbMessageType;

    public Long streamId;

    public PBVideoStreamAcceptanceStatus status;

    public Long sourceUserId;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    /**
     * Id of stream that is updated
     */
    public Builder streamId(Long streamId) {
      this.streamId = streamId;
      return this;
    }

    /**
     * New status of acceptance
     */
    public Builder status(PBVideoStreamAcceptanceStatus status) {
      this.status = status;
      return this;
    }

    public Builder sourceUserId(Long sourceUserId) {
      this.sourceUserId = sourceUserId;
      return this;
    }

    @Override
    public PBVideoStreamAcceptanceStatusUpdatedNotify build() {
      // Lists each required field that is still null by name in the thrown exception;
      // pbMessageType is not checked and may stay null.
      if (streamId == null
          || status == null
          || sourceUserId == null) {
        throw Internal.missingRequiredFields(streamId, "streamId",
            status, "status",
            sourceUserId, "sourceUserId");
      }
      return new PBVideoStreamAcceptanceStatusUpdatedNotify(pbMessageType, streamId, status, sourceUserId, super.buildUnknownFields());
    }
  }
}
