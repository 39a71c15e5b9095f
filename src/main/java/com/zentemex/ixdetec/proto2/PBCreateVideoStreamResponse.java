/*
 * Models a proto2 reply carrying a nested PBVideoStream, an acceptance status enum, a flag telling
 * whether the stream already existed, and an optional message-type tag. Immutable instances come
 * from the Builder, whose build() refuses a null stream, status or flag. The adapter's decode also
 * finishes through build(), so decoded replies carry all three. The adapter delegates the nested
 * stream and the enums to their own adapters, and it carries fields this class does not define
 * through decode and encode as raw unknown fields.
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

public final class PBCreateVideoStreamResponse extends Message<PBCreateVideoStreamResponse, PBCreateVideoStreamResponse.Builder> {
  /**
   * One adapter serves all instances for size, encode, decode and redaction, and it calls
   * PBVideoStream.ADAPTER for the nested stream.
   */
  public static final ProtoAdapter<PBCreateVideoStreamResponse> ADAPTER = new ProtoAdapter_PBCreateVideoStreamResponse();

  private static final long serialVersionUID = 0L;

  /**
   * Nothing in the constructors, builder or decode applies these defaults, so unset fields stay
   * null.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.CreateVideoStreamResponse;

  public static final PBVideoStreamAcceptanceStatus DEFAULT_STATUS = PBVideoStreamAcceptanceStatus.New;

  public static final Boolean DEFAULT_ISCREATEDBEFORE = false;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  /**
   * A nested message, written length-delimited under tag 2 by PBVideoStream.ADAPTER. equals and
   * hashCode delegate to PBVideoStream's own methods.
   */
  @WireField(
      tag = 2,
      adapter = "com.zentemex.ixdetec.proto2.PBVideoStream#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final PBVideoStream videoStream;

  @WireField(
      tag = 3,
      adapter = "com.zentemex.ixdetec.proto2.PBVideoStreamAcceptanceStatus#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final PBVideoStreamAcceptanceStatus status;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean isCreatedBefore;

  /**
   * Records no unknown fields. Like the full constructor it does no null checks, so required
   * fields must be non-null, because equals, hashCode and the adapter dereference them.
   */
  public PBCreateVideoStreamResponse(PBMessageType pbMessageType, PBVideoStream videoStream, PBVideoStreamAcceptanceStatus status, Boolean isCreatedBefore) {
    this(pbMessageType, videoStream, status, isCreatedBefore, ByteString.EMPTY);
  }

  public PBCreateVideoStreamResponse(PBMessageType pbMessageType, PBVideoStream videoStream, PBVideoStreamAcceptanceStatus status, Boolean isCreatedBefore, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.videoStream = videoStream;
    this.status = status;
    this.isCreatedBefore = isCreatedBefore;
  }

  /**
   * Copies the fields into a fresh Builder. The nested videoStream is assigned by reference, so
   * the builder and this instance hold the same stream object.
   */
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.videoStream = videoStream;
    builder.status = status;
    builder.isCreatedBefore = isCreatedBefore;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBCreateVideoStreamResponse)) return false;
    PBCreateVideoStreamResponse o = (PBCreateVideoStreamResponse) other;
    // Unknown-field bytes count toward equality, and videoStream is compared with
    // PBVideoStream.equals, so two replies are equal only if their nested streams are.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && videoStream.equals(o.videoStream)
        && status.equals(o.status)
        && isCreatedBefore.equals(o.isCreatedBefore);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning not yet computed. The
    // nested stream contributes its own hash, multiplied in with 37 like the other fields.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + videoStream.hashCode();
      result = result * 37 + status.hashCode();
      result = result * 37 + isCreatedBefore.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", videoStream=").append(videoStream);
    builder.append(", status=").append(status);
    builder.append(", isCreatedBefore=").append(isCreatedBefore);
    // The leading ", " of the first appended part (videoStream when pbMessageType is null) is
    // replaced with the class name and an opening brace.
    return builder.replace(0, 2, "PBCreateVideoStreamResponse{").append('}').toString();
  }

  /**
   * LENGTH_DELIMITED means that when this reply is nested, it is written as a byte length followed
   * by its fields.
   */
  private static final class ProtoAdapter_PBCreateVideoStreamResponse extends ProtoAdapter<PBCreateVideoStreamResponse> {
    ProtoAdapter_PBCreateVideoStreamResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, PBCreateVideoStreamResponse.class);
    }

    @Override
    public int encodedSize(PBCreateVideoStreamResponse value) {
      // This sum must match encode byte for byte. The nested stream's size from encodedSizeWithTag
      // includes its tag and its length prefix, and isCreatedBefore always costs 2 bytes: 1 tag
      // byte and 1 value byte.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + PBVideoStream.ADAPTER.encodedSizeWithTag(2, value.videoStream)
          + PBVideoStreamAcceptanceStatus.ADAPTER.encodedSizeWithTag(3, value.status)
          + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.isCreatedBefore)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBCreateVideoStreamResponse value) throws IOException {
      // Fields are written in tag order 1 to 4, followed by the raw unknown fields captured by
      // decode.
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      PBVideoStream.ADAPTER.encodeWithTag(writer, 2, value.videoStream);
      PBVideoStreamAcceptanceStatus.ADAPTER.encodeWithTag(writer, 3, value.status);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.isCreatedBefore);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBCreateVideoStreamResponse decode(ProtoReader reader) throws IOException {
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
          // The nested stream's length-delimited bytes are decoded by its own adapter and stored
          // whole.
          case 2: builder.videoStream(PBVideoStream.ADAPTER.decode(reader)); break;
          case 3: {
            try {
              builder.status(PBVideoStreamAcceptanceStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognised status number is stored as a raw varint unknown field, and status
              // stays null. Unless a later tag 3 holds a known value, build() at the end throws
              // for the missing status.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.isCreatedBefore(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws if tag 2, 3 or 4 was absent, or if status was unrecognised, rather than returning a
      // partial reply.
      return builder.build();
    }

    @Override
    public PBCreateVideoStreamResponse redact(PBCreateVideoStreamResponse value) {
      Builder builder = value.newBuilder();
      // The nested stream is redacted through its own adapter before this reply's unknown fields
      // are dropped; status and isCreatedBefore are kept unchanged.
      builder.videoStream = PBVideoStream.ADAPTER.redact(builder.videoStream);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable holder filled by decode, or by callers through chainable setters. Values can be set in
   * any order and overwritten, and nothing is validated until build().
   */
  public static final class Builder extends Message.Builder<PBCreateVideoStreamResponse, Builder> {
    public PBMessageType pbMessageType;

    public PBVideoStream videoStream;

    public PBVideoStreamAcceptanceStatus status;

    public Boolean isCreatedBefore;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder videoStream(PBVideoStream videoStream) {
      this.videoStream = videoStream;
      return this;
    }

    public Builder status(PBVideoStreamAcceptanceStatus status) {
      this.status = status;
      return this;
    }

    public Builder isCreatedBefore(Boolean isCreatedBefore) {
      this.isCreatedBefore = isCreatedBefore;
      return this;
    }

    @Override
    public PBCreateVideoStreamResponse build() {
      // pbMessageType is optional and not checked. missingRequiredFields produces an exception
      // naming every null field among the three listed.
      if (videoStream == null
          || status == null
          || isCreatedBefore == null) {
        throw Internal.missingRequiredFields(videoStream, "videoStream",
            status, "status",
            isCreatedBefore, "isCreatedBefore");
      }
      return new PBCreateVideoStreamResponse(pbMessageType, videoStream, status, isCreatedBefore, super.buildUnknownFields());
    }
  }
}
