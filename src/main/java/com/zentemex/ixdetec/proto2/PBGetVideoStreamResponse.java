/*
 * Defines the wire message that answers a video-stream lookup: an optional message-type tag, a
 * list of found streams, each pairing a required video stream with an acceptance status, and a
 * list of 64-bit ids that were not found. Instances are immutable and are made either through the
 * constructors or a Builder, and newBuilder turns an instance back into an editable Builder. Each
 * class has a nested ProtoAdapter that computes the encoded size, writes fields in tag order and
 * reads them back into a Builder. Tags it does not recognise, and enum numbers it cannot map, are
 * kept as unknown fields so they are written out again on re-encoding.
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
import java.util.List;

import okio.ByteString;

public final class PBGetVideoStreamResponse extends com.squareup.wire.Message<PBGetVideoStreamResponse, PBGetVideoStreamResponse.Builder> {
  /**
   * Shared codec for this message; Stream.ADAPTER is used for tag 2 in both encoding and decoding.
   */
  public static final com.squareup.wire.ProtoAdapter<PBGetVideoStreamResponse> ADAPTER = new ProtoAdapter_PBGetVideoStreamResponse();

  private static final long serialVersionUID = 0L;

  /**
   * No shown code applies this default, so a message decoded without tag 1 has a null
   * pbMessageType.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.GetVideoStreamResponse;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  @WireField(
      tag = 2,
      adapter = "com.zentemex.ixdetec.proto2.PBGetVideoStreamResponse$Stream#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Stream> stream;

  /**
   * Each id is written as a fixed 8-byte value with its own key (not packed), so three ids take 3
   * × (1 + 8) = 27 bytes on the wire.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#FIXED64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> notFoundStreamId;

  public PBGetVideoStreamResponse(PBMessageType pbMessageType, List<Stream> stream, List<Long> notFoundStreamId) {
    this(pbMessageType, stream, notFoundStreamId, ByteString.EMPTY);
  }

  /**
   * The lists are copied, so a Builder can keep changing its own lists after build without
   * affecting this message.
   */
  public PBGetVideoStreamResponse(PBMessageType pbMessageType, List<Stream> stream, List<Long> notFoundStreamId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.stream = Internal.immutableCopyOf("stream", stream);
    this.notFoundStreamId = Internal.immutableCopyOf("notFoundStreamId", notFoundStreamId);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    // Mutable copies let the Builder be edited without touching this message's immutable lists.
    builder.stream = Internal.copyOf("stream", stream);
    builder.notFoundStreamId = Internal.copyOf("notFoundStreamId", notFoundStreamId);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBGetVideoStreamResponse)) return false;
    PBGetVideoStreamResponse o = (PBGetVideoStreamResponse) other;
    // Unknown fields count toward equality, so two messages with the same known fields but
    // different preserved unknown bytes are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && stream.equals(o.stream)
        && notFoundStreamId.equals(o.notFoundStreamId);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. A hash
    // that truly comes out as 0 is recomputed on every call, but the result is still correct.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + stream.hashCode();
      result = result * 37 + notFoundStreamId.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    if (!stream.isEmpty()) builder.append(", stream=").append(stream);
    if (!notFoundStreamId.isEmpty()) builder.append(", notFoundStreamId=").append(notFoundStreamId);
    // Every part starts with ", ", so the first two characters are swapped for the class header.
    // With nothing appended, replace on an empty buffer still yields "PBGetVideoStreamResponse{}".
    return builder.replace(0, 2, "PBGetVideoStreamResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBGetVideoStreamResponse, Builder> {
    public PBMessageType pbMessageType;

    public List<Stream> stream;

    public List<Long> notFoundStreamId;

    public Builder() {
      stream = Internal.newMutableList();
      notFoundStreamId = Internal.newMutableList();
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    /**
     * Only null elements are rejected. The caller's list is kept as it is and is copied only when
     * build runs.
     */
    public Builder stream(List<Stream> stream) {
      Internal.checkElementsNotNull(stream);
      this.stream = stream;
      return this;
    }

    public Builder notFoundStreamId(List<Long> notFoundStreamId) {
      Internal.checkElementsNotNull(notFoundStreamId);
      this.notFoundStreamId = notFoundStreamId;
      return this;
    }

    @Override
    public PBGetVideoStreamResponse build() {
      return new PBGetVideoStreamResponse(pbMessageType, stream, notFoundStreamId, super.buildUnknownFields());
    }
  }

  /**
   * One found stream with its acceptance status. Both fields are required, and Builder.build
   * enforces this.
   */
  public static final class Stream extends Message<Stream, Stream.Builder> {
    public static final ProtoAdapter<Stream> ADAPTER = new ProtoAdapter_Stream();

    private static final long serialVersionUID = 0L;

    public static final PBVideoStreamAcceptanceStatus DEFAULT_STATUS = PBVideoStreamAcceptanceStatus.New;

    @WireField(
        tag = 1,
        adapter = "com.zentemex.ixdetec.proto2.PBVideoStream#ADAPTER",
        label = WireField.Label.REQUIRED
    )
    public final PBVideoStream videoStream;

    @WireField(
        tag = 2,
        adapter = "com.zentemex.ixdetec.proto2.PBVideoStreamAcceptanceStatus#ADAPTER",
        label = WireField.Label.REQUIRED
    )
    public final PBVideoStreamAcceptanceStatus status;

    public Stream(PBVideoStream videoStream, PBVideoStreamAcceptanceStatus status) {
      this(videoStream, status, ByteString.EMPTY);
    }

    public Stream(PBVideoStream videoStream, PBVideoStreamAcceptanceStatus status, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.videoStream = videoStream;
      this.status = status;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.videoStream = videoStream;
      builder.status = status;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Stream)) return false;
      Stream o = (Stream) other;
      return Internal.equals(unknownFields(), o.unknownFields())
          && videoStream.equals(o.videoStream)
          && status.equals(o.status);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + videoStream.hashCode();
        result = result * 37 + status.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", videoStream=").append(videoStream);
      builder.append(", status=").append(status);
      return builder.replace(0, 2, "Stream{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Stream, Builder> {
      public PBVideoStream videoStream;

      public PBVideoStreamAcceptanceStatus status;

      public Builder() {
      }

      public Builder videoStream(PBVideoStream videoStream) {
        this.videoStream = videoStream;
        return this;
      }

      public Builder status(PBVideoStreamAcceptanceStatus status) {
        this.status = status;
        return this;
      }

      @Override
      public Stream build() {
        // Decoding ends in build, so input missing tag 1 or tag 2 fails here with an exception
        // naming the missing fields.
        if (videoStream == null
            || status == null) {
          throw Internal.missingRequiredFields(videoStream, "videoStream",
              status, "status");
        }
        return new Stream(videoStream, status, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_Stream extends ProtoAdapter<Stream> {
      ProtoAdapter_Stream() {
        super(FieldEncoding.LENGTH_DELIMITED, Stream.class);
      }

      @Override
      public int encodedSize(Stream value) {
        // Both fields are sized unconditionally, with no null check, because a Stream built
        // through its Builder always has them set.
        return PBVideoStream.ADAPTER.encodedSizeWithTag(1, value.videoStream)
            + PBVideoStreamAcceptanceStatus.ADAPTER.encodedSizeWithTag(2, value.status)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Stream value) throws IOException {
        PBVideoStream.ADAPTER.encodeWithTag(writer, 1, value.videoStream);
        PBVideoStreamAcceptanceStatus.ADAPTER.encodeWithTag(writer, 2, value.status);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Stream decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        // nextTag returns -1 at the end of this nested message, so fields are read until this
        // message's length is consumed.
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.videoStream(PBVideoStream.ADAPTER.decode(reader)); break;
            case 2: {
              try {
                builder.status(PBVideoStreamAcceptanceStatus.ADAPTER.decode(reader));
              } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                // An unknown status number is kept as a raw varint under tag 2 so it is re-emitted
                // on encoding. status then stays null, so build will throw unless another tag 2
                // value was read.
                builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
              }
              break;
            }
            default: {
              // The wire type of the unrecognised field decides how its value is read. That value
              // is then stored so it survives a decode–encode round trip.
              FieldEncoding fieldEncoding = reader.peekFieldEncoding();
              Object value = fieldEncoding.rawProtoAdapter().decode(reader);
              builder.addUnknownField(tag, fieldEncoding, value);
            }
          }
        }
        // Closes the scope that beginMessage opened; the token must be the one that call returned.
        reader.endMessage(token);
        return builder.build();
      }

      @Override
      public Stream redact(Stream value) {
        Builder builder = value.newBuilder();
        // The nested stream is redacted through its own adapter and unknown fields are dropped;
        // status is kept as it is.
        builder.videoStream = PBVideoStream.ADAPTER.redact(builder.videoStream);
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  private static final class ProtoAdapter_PBGetVideoStreamResponse extends ProtoAdapter<PBGetVideoStreamResponse> {
    ProtoAdapter_PBGetVideoStreamResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, PBGetVideoStreamResponse.class);
    }

    @Override
    public int encodedSize(PBGetVideoStreamResponse value) {
      // Field 1 is counted only when set. Each list adds one keyed entry per element, and an empty
      // list adds 0 bytes.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + Stream.ADAPTER.asRepeated().encodedSizeWithTag(2, value.stream)
          + ProtoAdapter.FIXED64.asRepeated().encodedSizeWithTag(3, value.notFoundStreamId)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBGetVideoStreamResponse value) throws IOException {
      // Fields go out in tag order 1, 2, 3, followed by the preserved unknown bytes.
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      Stream.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.stream);
      ProtoAdapter.FIXED64.asRepeated().encodeWithTag(writer, 3, value.notFoundStreamId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBGetVideoStreamResponse decode(ProtoReader reader) throws IOException {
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
          // Repeated tags accumulate: each tag 2 or tag 3 occurrence appends one element in the
          // order the elements arrive.
          case 2: builder.stream.add(Stream.ADAPTER.decode(reader)); break;
          case 3: builder.notFoundStreamId.add(ProtoAdapter.FIXED64.decode(reader)); break;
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
    public PBGetVideoStreamResponse redact(PBGetVideoStreamResponse value) {
      Builder builder = value.newBuilder();
      // Each Stream is replaced in the builder's list with its redacted form. The message type and
      // the not-found ids pass through unchanged.
      Internal.redactElements(builder.stream, Stream.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
