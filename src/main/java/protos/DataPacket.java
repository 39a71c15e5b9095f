/*
 * Defines an immutable protobuf message that carries one chunk of a stream: the room, stream and
 * stream type it belongs to, a sequence number with a sub-sequence index and count, a byte payload
 * and an optional timestamp. Instances come from Builder.build, which rejects any missing required
 * field, or from ADAPTER.decode, which fills a Builder tag by tag and then calls build.
 * ADAPTER.encode writes the fields back with their tags, followed by any unrecognized fields kept
 * from decoding. newBuilder copies every field and those unknown bytes, so a message can be
 * changed and rebuilt without losing data.
 */
package protos;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class DataPacket extends Message<DataPacket, DataPacket.Builder> {
  /**
   * Shared codec for this type, handed to the Message superclass by every constructor.
   */
  public static final ProtoAdapter<DataPacket> ADAPTER = new ProtoAdapter_DataPacket();

  private static final long serialVersionUID = 0L;

  /**
   * Protobuf defaults for each field; build and decode never substitute them, so a field that was
   * never set stays null.
   */
  public static final Integer DEFAULT_MAGIC = 0;

  public static final Long DEFAULT_ROOMID = 0L;

  public static final Integer DEFAULT_STREAMID = 0;

  public static final CommType DEFAULT_STREAMTYPE = CommType.AUDIO;

  public static final Integer DEFAULT_SEQNO = 0;

  public static final Integer DEFAULT_SUBSEQNO = 0;

  public static final Integer DEFAULT_SUBSEQCNT = 0;

  public static final ByteString DEFAULT_PAYLOAD = ByteString.EMPTY;

  public static final Double DEFAULT_TIMESTAMP = 0.0d;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer magic;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long roomId;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer streamId;

  @WireField(
      tag = 4,
      adapter = "protos.CommType#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final CommType streamType;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer seqNo;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer subSeqNo;

  /**
   * Tag 8 follows tag 6 here because tag 7 belongs to timestamp below, so the order of fields in
   * this class is not tag order.
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer subSeqCnt;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString payload;

  /**
   * The only optional field, so it may be null; equals, hashCode, toString, encodedSize and encode
   * each handle that case on their own.
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#DOUBLE"
  )
  public final Double timestamp;

  public DataPacket(Integer magic, Long roomId, Integer streamId, CommType streamType, Integer seqNo, Integer subSeqNo, Integer subSeqCnt, ByteString payload, Double timestamp) {
    this(magic, roomId, streamId, streamType, seqNo, subSeqNo, subSeqCnt, payload, timestamp, ByteString.EMPTY);
  }

  /**
   * Takes values as given, with no null checks; build is the path that enforces the required
   * fields.
   */
  public DataPacket(Integer magic, Long roomId, Integer streamId, CommType streamType, Integer seqNo, Integer subSeqNo, Integer subSeqCnt, ByteString payload, Double timestamp, ByteString unknownFields) {
    super(ADAPTER, unknownFields );
    this.magic = magic;
    this.roomId = roomId;
    this.streamId = streamId;
    this.streamType = streamType;
    this.seqNo = seqNo;
    this.subSeqNo = subSeqNo;
    this.subSeqCnt = subSeqCnt;
    this.payload = payload;
    this.timestamp = timestamp;
  }

  /**
   * Copying unknownFields keeps any fields that decode could not match to a tag, so a decode,
   * modify, re-encode cycle writes them back unchanged.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.magic = magic;
    builder.roomId = roomId;
    builder.streamId = streamId;
    builder.streamType = streamType;
    builder.seqNo = seqNo;
    builder.subSeqNo = subSeqNo;
    builder.subSeqCnt = subSeqCnt;
    builder.payload = payload;
    builder.timestamp = timestamp;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DataPacket)) return false;
    DataPacket o = (DataPacket) other;
    // Required fields are compared with equals directly because build guarantees they are
    // non-null; timestamp goes through Internal.equals because either side may be null.
    return unknownFields().equals(o.unknownFields())
        && magic.equals(o.magic)
        && roomId.equals(o.roomId)
        && streamId.equals(o.streamId)
        && streamType.equals(o.streamType)
        && seqNo.equals(o.seqNo)
        && subSeqNo.equals(o.subSeqNo)
        && subSeqCnt.equals(o.subSeqCnt)
        && payload.equals(o.payload)
        && Internal.equals(timestamp, o.timestamp);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // message whose hash really is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + magic.hashCode();
      result = result * 37 + roomId.hashCode();
      result = result * 37 + streamId.hashCode();
      result = result * 37 + streamType.hashCode();
      result = result * 37 + seqNo.hashCode();
      result = result * 37 + subSeqNo.hashCode();
      result = result * 37 + subSeqCnt.hashCode();
      result = result * 37 + payload.hashCode();
      result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each part starts with ", " so that the first two characters can later be swapped for the
    // class prefix.
    builder.append(", magic=").append(magic);
    builder.append(", roomId=").append(roomId);
    builder.append(", streamId=").append(streamId);
    builder.append(", streamType=").append(streamType);
    builder.append(", seqNo=").append(seqNo);
    builder.append(", subSeqNo=").append(subSeqNo);
    builder.append(", subSeqCnt=").append(subSeqCnt);
    builder.append(", payload=").append(payload);
    if (timestamp != null) builder.append(", timestamp=").append(timestamp);
    // Replaces the leading ", ", e.g. ", magic=1, roomId=2" becomes "DataPacket{magic=1,
    // roomId=2", and then the closing brace is added.
    return builder.replace(0, 2, "DataPacket{").append('}').toString();
  }

  private static final class ProtoAdapter_DataPacket extends ProtoAdapter<DataPacket> {
    ProtoAdapter_DataPacket() {
      super(FieldEncoding.LENGTH_DELIMITED, DataPacket.class);
    }

    @Override
    public int encodedSize(DataPacket value) {
      // Sums each field's tagged size plus the raw unknown bytes; this must match exactly what
      // encode writes.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.magic)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.roomId)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.streamId)
          + CommType.ADAPTER.encodedSizeWithTag(4, value.streamType)
          + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.seqNo)
          + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.subSeqNo)
          + ProtoAdapter.UINT32.encodedSizeWithTag(8, value.subSeqCnt)
          + ProtoAdapter.BYTES.encodedSizeWithTag(9, value.payload)
          + (value.timestamp != null ? ProtoAdapter.DOUBLE.encodedSizeWithTag(7, value.timestamp) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DataPacket value) throws IOException {
      // Fields are written in declaration order, so timestamp (tag 7) comes after payload (tag 9);
      // decode dispatches on the tag, so the order of arrival does not matter.
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.magic);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.roomId);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.streamId);
      CommType.ADAPTER.encodeWithTag(writer, 4, value.streamType);
      ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.seqNo);
      ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.subSeqNo);
      ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.subSeqCnt);
      ProtoAdapter.BYTES.encodeWithTag(writer, 9, value.payload);
      if (value.timestamp != null) ProtoAdapter.DOUBLE.encodeWithTag(writer, 7, value.timestamp);
      // Unknown fields are appended as raw bytes that already carry their own tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DataPacket decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket this message's bytes; nextTag returns -1 once they are
      // used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag repeats, the later value overwrites the earlier one, so the last occurrence
          // wins.
          case 1: builder.magic(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.roomId(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.streamId(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: {
            try {
              builder.streamType(CommType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: builder.seqNo(ProtoAdapter.UINT32.decode(reader)); break;
          case 6: builder.subSeqNo(ProtoAdapter.UINT32.decode(reader)); break;
          case 8: builder.subSeqCnt(ProtoAdapter.UINT32.decode(reader)); break;
          case 9: builder.payload(ProtoAdapter.BYTES.decode(reader)); break;
          case 7: builder.timestamp(ProtoAdapter.DOUBLE.decode(reader)); break;
          default: {
            // Unrecognized tags are read with the raw adapter for their wire type and stored so
            // that encode can write them back.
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
    public DataPacket redact(DataPacket value) {
      // No field here is marked as redacted, so redacting only drops the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<DataPacket, Builder> {
    public Integer magic;

    public Long roomId;

    public Integer streamId;

    public CommType streamType;

    public Integer seqNo;

    public Integer subSeqNo;

    public Integer subSeqCnt;

    public ByteString payload;

    public Double timestamp;

    public Builder() {
    }

    /**
     * Setters return the builder for chaining and accept null; all checking is left to build.
     */
    public Builder magic(Integer magic) {
      this.magic = magic;
      return this;
    }

    public Builder roomId(Long roomId) {
      this.roomId = roomId;
      return this;
    }

    public Builder streamId(Integer streamId) {
      this.streamId = streamId;
      return this;
    }

    public Builder streamType(CommType streamType) {
      this.streamType = streamType;
      return this;
    }

    public Builder seqNo(Integer seqNo) {
      this.seqNo = seqNo;
      return this;
    }

    public Builder subSeqNo(Integer subSeqNo) {
      this.subSeqNo = subSeqNo;
      return this;
    }

    public Builder subSeqCnt(Integer subSeqCnt) {
      this.subSeqCnt = subSeqCnt;
      return this;
    }

    public Builder payload(ByteString payload) {
      this.payload = payload;
      return this;
    }

    public Builder timestamp(Double timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    @Override
    public DataPacket build() {
      // timestamp is left out of this check because it is optional.
      if (magic == null
          || roomId == null
          || streamId == null
          || streamType == null
          || seqNo == null
          || subSeqNo == null
          || subSeqCnt == null
          || payload == null) {
        // missingRequiredFields returns an exception that names the fields that are null, and the
        // throw here stops the build.
        throw Internal.missingRequiredFields(magic, "magic",
            roomId, "roomId",
            streamId, "streamId",
            streamType, "streamType",
            seqNo, "seqNo",
            subSeqNo, "subSeqNo",
            subSeqCnt, "subSeqCnt",
            payload, "payload");
      }
      return new DataPacket(magic, roomId, streamId, streamType, seqNo, subSeqNo, subSeqCnt, payload, timestamp, super.buildUnknownFields());
    }
  }
}
