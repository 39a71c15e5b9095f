/*
 * Holds one stream's loss report as an immutable protobuf message and converts it to and from wire
 * bytes through the nested adapter. Values are gathered in the mutable Builder, either one by one
 * or via newBuilder on an existing message. build() refuses to make a message unless streamId,
 * streamType and lossPercent are all set. encodedSize and encode must visit the same fields with
 * the same null checks, so that the size a parent writes as a length prefix matches the bytes that
 * follow.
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

public final class Feedback extends Message<Feedback, Feedback.Builder> {
  /**
   * One codec shared by this class and by parent messages that nest it, such as the list in
   * Feedbacks.
   */
  public static final ProtoAdapter<Feedback> ADAPTER = new ProtoAdapter_Feedback();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_STREAMID = 0;

  public static final CommType DEFAULT_STREAMTYPE = CommType.AUDIO;

  public static final Float DEFAULT_LOSSPERCENT = 0.0f;

  public static final Integer DEFAULT_LOSTCOUNT = 0;

  public static final Integer DEFAULT_TOTALCOUNT = 0;

  /**
   * Encoded as an unsigned 32-bit varint, so wire values above Integer.MAX_VALUE arrive here as
   * negative ints.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer streamId;

  @WireField(
      tag = 2,
      adapter = "protos.CommType#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final CommType streamType;

  /**
   * Encoded as a fixed 4-byte float, so with its one-byte key it always takes 5 bytes.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
      label = WireField.Label.REQUIRED
  )
  public final Float lossPercent;

  /**
   * Optional: null means absent, and then it is neither written nor counted in encodedSize.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer lostCount;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer totalCount;

  public Feedback(Integer streamId, CommType streamType, Float lossPercent, Integer lostCount,
      Integer totalCount) {
    this(streamId, streamType, lossPercent, lostCount, totalCount, ByteString.EMPTY);
  }

  public Feedback(Integer streamId, CommType streamType, Float lossPercent, Integer lostCount,
      Integer totalCount, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.streamId = streamId;
    this.streamType = streamType;
    this.lossPercent = lossPercent;
    this.lostCount = lostCount;
    this.totalCount = totalCount;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field plus the unknown bytes, so editing the returned builder never changes
    // this message.
    Builder builder = new Builder();
    builder.streamId = streamId;
    builder.streamType = streamType;
    builder.lossPercent = lossPercent;
    builder.lostCount = lostCount;
    builder.totalCount = totalCount;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Feedback)) return false;
    Feedback o = (Feedback) other;
    // Required fields use plain equals because build() has checked they are non-null. Optional
    // ones go through Internal.equals, which treats two nulls as equal. Unknown fields count too,
    // so equal known values with different unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && streamId.equals(o.streamId)
        && streamType.equals(o.streamType)
        && lossPercent.equals(o.lossPercent)
        && Internal.equals(lostCount, o.lostCount)
        && Internal.equals(totalCount, o.totalCount);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where 0 means not yet computed, so a message whose
    // hash really is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + streamId.hashCode();
      result = result * 37 + streamType.hashCode();
      result = result * 37 + lossPercent.hashCode();
      result = result * 37 + (lostCount != null ? lostCount.hashCode() : 0);
      result = result * 37 + (totalCount != null ? totalCount.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", streamId=").append(streamId);
    builder.append(", streamType=").append(streamType);
    builder.append(", lossPercent=").append(lossPercent);
    if (lostCount != null) builder.append(", lostCount=").append(lostCount);
    if (totalCount != null) builder.append(", totalCount=").append(totalCount);
    // Each part starts with ", ", and replacing the first two characters turns that separator into
    // the prefix. For example, 7, AUDIO and 0.5 give Feedback{streamId=7, streamType=AUDIO,
    // lossPercent=0.5}.
    return builder.replace(0, 2, "Feedback{").append('}').toString();
  }

  private static final class ProtoAdapter_Feedback extends ProtoAdapter<Feedback> {
    ProtoAdapter_Feedback() {
      super(FieldEncoding.LENGTH_DELIMITED, Feedback.class);
    }

    @Override
    public int encodedSize(Feedback value) {
      // Used as the length prefix when this message is nested, so it must skip exactly the fields
      // encode skips.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.streamId)
          + CommType.ADAPTER.encodedSizeWithTag(2, value.streamType)
          + ProtoAdapter.FLOAT.encodedSizeWithTag(3, value.lossPercent)
          + (value.lostCount != null ? ProtoAdapter.UINT32.encodedSizeWithTag(4, value.lostCount) : 0)
          + (value.totalCount != null ? ProtoAdapter.UINT32.encodedSizeWithTag(5, value.totalCount) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Feedback value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.streamId);
      CommType.ADAPTER.encodeWithTag(writer, 2, value.streamType);
      ProtoAdapter.FLOAT.encodeWithTag(writer, 3, value.lossPercent);
      if (value.lostCount != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.lostCount);
      }
      if (value.totalCount != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.totalCount);
      }
      // Unknown fields captured during decoding are written back unchanged after the known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Feedback decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token bounds reading to this message's length. nextTag returns -1 at its end, and
      // endMessage must get the same token.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A tag seen twice overwrites the earlier value.
          case 1: builder.streamId(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: {
            try {
              builder.streamType(CommType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number CommType does not know is kept as a varint unknown field instead of
              // failing. streamType then stays null, so build() throws unless a later tag 2 has a
              // known value.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.lossPercent(ProtoAdapter.FLOAT.decode(reader)); break;
          case 4: builder.lostCount(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.totalCount(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // Any other tag is read raw for its wire type and kept, so it survives re-encoding.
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
    public Feedback redact(Feedback value) {
      // Only unknown fields are dropped, and every known field is kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable, with public fields. The setters return this for chaining and check nothing until
   * build().
   */
  public static final class Builder extends Message.Builder<Feedback, Builder> {
    public Integer streamId;

    public CommType streamType;

    public Float lossPercent;

    public Integer lostCount;

    public Integer totalCount;

    public Builder() {
    }

    public Builder streamId(Integer streamId) {
      this.streamId = streamId;
      return this;
    }

    public Builder streamType(CommType streamType) {
      this.streamType = streamType;
      return this;
    }

    public Builder lossPercent(Float lossPercent) {
      this.lossPercent = lossPercent;
      return this;
    }

    public Builder lostCount(Integer lostCount) {
      this.lostCount = lostCount;
      return this;
    }

    public Builder totalCount(Integer totalCount) {
      this.totalCount = totalCount;
      return this;
    }

    @Override
    public Feedback build() {
      if (streamId == null
          || streamType == null
          || lossPercent == null) {
        // Reports every missing required name at once, not only the first.
        throw Internal.missingRequiredFields(streamId, "streamId",
            streamType, "streamType",
            lossPercent, "lossPercent");
      }
      return new Feedback(streamId, streamType, lossPercent, lostCount, totalCount, super.buildUnknownFields());
    }
  }
}
