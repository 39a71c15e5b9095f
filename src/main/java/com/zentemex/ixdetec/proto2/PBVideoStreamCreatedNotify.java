/*
 * Defines a protobuf message, built on the Wire library, that announces a newly created video
 * stream, giving a destination id, a private flag, the nested PBVideoStream details and an
 * optional message-type tag. It follows the same pattern as the other message types: an immutable
 * value, a Builder whose build() requires destId, isPrivate and videoStream, and a nested adapter
 * that encodes in tag order and then appends the unknown-field bytes. It differs in that destId
 * uses variable-length encoding, isPrivate is a one-byte bool, and videoStream is a nested message
 * that is encoded, decoded and redacted through its own adapter.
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

public final class PBVideoStreamCreatedNotify extends Message<PBVideoStreamCreatedNotify, PBVideoStreamCreatedNotify.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<PBVideoStreamCreatedNotify> ADAPTER = new ProtoAdapter_PBVideoStreamCreatedNotify();

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.VideoStreamCreatedNotify;

  /**
   * Keeps the adapter that every constructor passes to the Message superclass.
   */
  public static final Long DEFAULT_DESTID = 0L;

  public static final Boolean DEFAULT_ISPRIVATE = false;

  /**
   * Optional and possibly null; each method that reads it checks for null first, and encode skips
   * the tag entirely when it is null.
   */
  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  /**
   * UINT64 is a varint, so its size depends on the value. 0 to 127 takes one byte, while 300 takes
   * two bytes, plus one key byte, for 3 bytes in total.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long destId;

  /**
   * A bool is written as a one-byte varint, so this field always costs 2 bytes, counting the key
   * byte.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean isPrivate;

  /**
   * A nested message, written under tag 4 with a length prefix that holds its own encoded size.
   */
  @WireField(
      tag = 4,
      adapter = "com.zentemex.ixdetec.proto2.PBVideoStream#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final PBVideoStream videoStream;

  public PBVideoStreamCreatedNotify(PBMessageType pbMessageType, Long destId, Boolean isPrivate, PBVideoStream videoStream) {
    // Starts with no unknown fields; decode and newBuilder keep unknown fields through the other
    // constructor.
    this(pbMessageType, destId, isPrivate, videoStream, ByteString.EMPTY);
  }

  public PBVideoStreamCreatedNotify(PBMessageType pbMessageType, Long destId, Boolean isPrivate, PBVideoStream videoStream, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.destId = destId;
    this.isPrivate = isPrivate;
    this.videoStream = videoStream;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.destId = destId;
    builder.isPrivate = isPrivate;
    builder.videoStream = videoStream;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBVideoStreamCreatedNotify)) return false;
    PBVideoStreamCreatedNotify o = (PBVideoStreamCreatedNotify) other;
    // videoStream is compared with equals(), which for a Wire message compares its fields and
    // unknown bytes, so two notifications with equal stream details compare equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && destId.equals(o.destId)
        && isPrivate.equals(o.isPrivate)
        && videoStream.equals(o.videoStream);
  }

  @Override
  public int hashCode() {
    // A cached value of 0 means the hash has not been computed yet; videoStream's own hash takes
    // part in it.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + destId.hashCode();
      result = result * 37 + isPrivate.hashCode();
      result = result * 37 + videoStream.hashCode();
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
    builder.append(", videoStream=").append(videoStream);
    // Removes the leading ", " of the first part and puts the class name with an opening brace in
    // its place.
    return builder.replace(0, 2, "PBVideoStreamCreatedNotify{").append('}').toString();
  }

  private static final class ProtoAdapter_PBVideoStreamCreatedNotify extends ProtoAdapter<PBVideoStreamCreatedNotify> {
    ProtoAdapter_PBVideoStreamCreatedNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, PBVideoStreamCreatedNotify.class);
    }

    @Override
    public int encodedSize(PBVideoStreamCreatedNotify value) {
      // The nested stream's tagged size includes its length prefix, so this total matches the
      // bytes encode() writes.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.destId)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.isPrivate)
          + PBVideoStream.ADAPTER.encodedSizeWithTag(4, value.videoStream)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBVideoStreamCreatedNotify value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.destId);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.isPrivate);
      PBVideoStream.ADAPTER.encodeWithTag(writer, 4, value.videoStream);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBVideoStreamCreatedNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.destId(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.isPrivate(ProtoAdapter.BOOL.decode(reader)); break;
          // The nested adapter reads a bounded sub-message of its own; a missing required field
          // inside it makes that nested decode fail.
          case 4: builder.videoStream(PBVideoStream.ADAPTER.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Reads an unrecognized tag by its wire encoding and keeps it so it can be written
            // back unchanged.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public PBVideoStreamCreatedNotify redact(PBVideoStreamCreatedNotify value) {
      Builder builder = value.newBuilder();
      // Redacts the nested stream through its own adapter before dropping this message's unknown
      // fields, so the nested stream's redaction rules apply too.
      builder.videoStream = PBVideoStream.ADAPTER.redact(builder.videoStream);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PBVideoStreamCreatedNotify, Builder> {
    public PBMessageType pbMessageType;

    public Long destId;

    public Boolean isPrivate;

    /**
     * VideoStream details
     */
    public PBVideoStream videoStream;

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

    public Builder videoStream(PBVideoStream videoStream) {
      this.videoStream = videoStream;
      return this;
    }

    @Override
    public PBVideoStreamCreatedNotify build() {
      // pbMessageType is not checked; if any of the other three fields is null, the exception
      // names each of them.
      if (destId == null
          || isPrivate == null
          || videoStream == null) {
        throw Internal.missingRequiredFields(destId, "destId",
            isPrivate, "isPrivate",
            videoStream, "videoStream");
      }
      return new PBVideoStreamCreatedNotify(pbMessageType, destId, isPrivate, videoStream, super.buildUnknownFields());
    }
  }
}
