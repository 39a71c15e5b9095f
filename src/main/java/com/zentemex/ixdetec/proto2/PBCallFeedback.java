/*
 * Holds an immutable protobuf record describing one call: a required member count, call id and
 * duration, plus optional video, rating, direction and network-type fields, on wire tags 1 to 7.
 * Builder collects the fields and build enforces that the three required ones are set. ADAPTER
 * writes present fields in tag order and then re-emits any unrecognised bytes. When reading, it
 * routes each tag to the matching builder setter, and keeps unknown tags and unknown network-type
 * numbers as unknown fields so re-encoding preserves them.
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

public final class PBCallFeedback extends Message<PBCallFeedback, PBCallFeedback.Builder> {
  public static final ProtoAdapter<PBCallFeedback> ADAPTER = new ProtoAdapter_PBCallFeedback();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_CALL_MEMBER_COUNT = 0;

  public static final Boolean DEFAULT_IS_VIDEO_CALL = false;

  public static final Long DEFAULT_CALL_ID = 0L;

  /**
   * These aliases give 0L for the duration, 0 for the rating and false for the outgoing flag.
   * Builder.build never applies them, so unset optional fields remain null.
   */
  public static final Long DEFAULT_CALL_DURATION_SECONDS = DEFAULT_CALL_ID;

  public static final Integer DEFAULT_CALL_QUALITY_RATING = DEFAULT_CALL_MEMBER_COUNT;

  public static final Boolean DEFAULT_IS_OUTGOING_CALL = DEFAULT_IS_VIDEO_CALL;

  /**
   * Documents the proto default only; a message decoded without tag 7 has a null network_type, not
   * this constant.
   */
  public static final PBNetworkType DEFAULT_NETWORK_TYPE = PBNetworkType.NETWORK_TYPE_UNKNOWN;

  /**
   * Unsigned 32-bit values are held in a signed Integer, so a wire value of 4294967295 reads back
   * as -1; the same wrap applies to the UINT64 fields held in Long.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer call_member_count;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_video_call;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long call_id;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long call_duration_seconds;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer call_quality_rating;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_outgoing_call;

  /**
   * Encoded with PBNetworkType's own adapter, so only numbers that adapter recognises become a
   * constant here.
   */
  @WireField(
      tag = 7,
      adapter = "com.zentemex.ixdetec.proto2.PBNetworkType#ADAPTER"
  )
  public final PBNetworkType network_type;

  public PBCallFeedback(Integer call_member_count, Boolean is_video_call, Long call_id,
      Long call_duration_seconds, Integer call_quality_rating, Boolean is_outgoing_call,
      PBNetworkType network_type) {
    this(call_member_count, is_video_call, call_id, call_duration_seconds, call_quality_rating, is_outgoing_call, network_type, ByteString.EMPTY);
  }

  public PBCallFeedback(Integer call_member_count, Boolean is_video_call, Long call_id,
      Long call_duration_seconds, Integer call_quality_rating, Boolean is_outgoing_call,
      PBNetworkType network_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.call_member_count = call_member_count;
    this.is_video_call = is_video_call;
    this.call_id = call_id;
    this.call_duration_seconds = call_duration_seconds;
    this.call_quality_rating = call_quality_rating;
    this.is_outgoing_call = is_outgoing_call;
    this.network_type = network_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.call_member_count = call_member_count;
    builder.is_video_call = is_video_call;
    builder.call_id = call_id;
    builder.call_duration_seconds = call_duration_seconds;
    builder.call_quality_rating = call_quality_rating;
    builder.is_outgoing_call = is_outgoing_call;
    builder.network_type = network_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBCallFeedback)) return false;
    PBCallFeedback o = (PBCallFeedback) other;
    // Required fields are compared with a direct equals, and optional ones with Internal.equals,
    // which tolerates null on either side.
    return unknownFields().equals(o.unknownFields())
        && call_member_count.equals(o.call_member_count)
        && Internal.equals(is_video_call, o.is_video_call)
        && call_id.equals(o.call_id)
        && call_duration_seconds.equals(o.call_duration_seconds)
        && Internal.equals(call_quality_rating, o.call_quality_rating)
        && Internal.equals(is_outgoing_call, o.is_outgoing_call)
        && Internal.equals(network_type, o.network_type);
  }

  @Override
  public int hashCode() {
    // Zero marks the cache as empty, and absent optional fields add 0 to keep the 37-multiplier
    // chain aligned, so field order in this chain fixes the hash value.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + call_member_count.hashCode();
      result = result * 37 + (is_video_call != null ? is_video_call.hashCode() : 0);
      result = result * 37 + call_id.hashCode();
      result = result * 37 + call_duration_seconds.hashCode();
      result = result * 37 + (call_quality_rating != null ? call_quality_rating.hashCode() : 0);
      result = result * 37 + (is_outgoing_call != null ? is_outgoing_call.hashCode() : 0);
      result = result * 37 + (network_type != null ? network_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", call_member_count=").append(call_member_count);
    if (is_video_call != null) builder.append(", is_video_call=").append(is_video_call);
    builder.append(", call_id=").append(call_id);
    builder.append(", call_duration_seconds=").append(call_duration_seconds);
    if (call_quality_rating != null) builder.append(", call_quality_rating=").append(call_quality_rating);
    if (is_outgoing_call != null) builder.append(", is_outgoing_call=").append(is_outgoing_call);
    if (network_type != null) builder.append(", network_type=").append(network_type);
    // Absent optional fields are skipped entirely; for example, only the required fields set gives
    // "PBCallFeedback{call_member_count=2, call_id=9, call_duration_seconds=30}".
    return builder.replace(0, 2, "PBCallFeedback{").append('}').toString();
  }

  private static final class ProtoAdapter_PBCallFeedback extends ProtoAdapter<PBCallFeedback> {
    ProtoAdapter_PBCallFeedback() {
      super(FieldEncoding.LENGTH_DELIMITED, PBCallFeedback.class);
    }

    @Override
    public int encodedSize(PBCallFeedback value) {
      // Every null check here mirrors one in encode; if the two differ, the declared length
      // disagrees with the bytes actually written.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.call_member_count)
          + (value.is_video_call != null ? ProtoAdapter.BOOL.encodedSizeWithTag(2, value.is_video_call) : 0)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.call_id)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.call_duration_seconds)
          + (value.call_quality_rating != null ? ProtoAdapter.UINT32.encodedSizeWithTag(5, value.call_quality_rating) : 0)
          + (value.is_outgoing_call != null ? ProtoAdapter.BOOL.encodedSizeWithTag(6, value.is_outgoing_call) : 0)
          + (value.network_type != null ? PBNetworkType.ADAPTER.encodedSizeWithTag(7, value.network_type) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBCallFeedback value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.call_member_count);
      if (value.is_video_call != null) ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.is_video_call);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.call_id);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.call_duration_seconds);
      if (value.call_quality_rating != null) ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.call_quality_rating);
      if (value.is_outgoing_call != null) ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.is_outgoing_call);
      if (value.network_type != null) PBNetworkType.ADAPTER.encodeWithTag(writer, 7, value.network_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBCallFeedback decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.call_member_count(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.is_video_call(ProtoAdapter.BOOL.decode(reader)); break;
          case 3: builder.call_id(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.call_duration_seconds(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.call_quality_rating(ProtoAdapter.UINT32.decode(reader)); break;
          case 6: builder.is_outgoing_call(ProtoAdapter.BOOL.decode(reader)); break;
          // A number PBNetworkType does not know throws EnumConstantNotFoundException. It is
          // stored as a varint unknown field under tag 7 instead, so network_type keeps any
          // earlier value or stays null, and the original number is written back out on re-encode.
          case 7: {
            try {
              builder.network_type(PBNetworkType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // The wire type is peeked first so that the matching raw adapter consumes exactly this
          // field's bytes before the loop reads the next tag.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Passes back the token from beginMessage to close this nested message's bounds; the two
      // calls must pair up.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public PBCallFeedback redact(PBCallFeedback value) {
      // Keeps every declared field, including required ones, and drops only the unknown fields,
      // among them any unrecognised network-type number.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PBCallFeedback, Builder> {
    public Integer call_member_count;

    public Boolean is_video_call;

    public Long call_id;

    public Long call_duration_seconds;

    public Integer call_quality_rating;

    public Boolean is_outgoing_call;

    public PBNetworkType network_type;

    public Builder() {
    }

    public Builder call_member_count(Integer call_member_count) {
      this.call_member_count = call_member_count;
      return this;
    }

    public Builder is_video_call(Boolean is_video_call) {
      this.is_video_call = is_video_call;
      return this;
    }

    public Builder call_id(Long call_id) {
      this.call_id = call_id;
      return this;
    }

    public Builder call_duration_seconds(Long call_duration_seconds) {
      this.call_duration_seconds = call_duration_seconds;
      return this;
    }

    public Builder call_quality_rating(Integer call_quality_rating) {
      this.call_quality_rating = call_quality_rating;
      return this;
    }

    public Builder is_outgoing_call(Boolean is_outgoing_call) {
      this.is_outgoing_call = is_outgoing_call;
      return this;
    }

    public Builder network_type(PBNetworkType network_type) {
      this.network_type = network_type;
      return this;
    }

    @Override
    public PBCallFeedback build() {
      // Only these three are checked; the exception names whichever of them are null, for example
      // "call_id" alone when only the call id was never decoded.
      if (call_member_count == null
          || call_id == null
          || call_duration_seconds == null) {
        throw Internal.missingRequiredFields(call_member_count, "call_member_count",
            call_id, "call_id",
            call_duration_seconds, "call_duration_seconds");
      }
      return new PBCallFeedback(call_member_count, is_video_call, call_id, call_duration_seconds, call_quality_rating, is_outgoing_call, network_type, super.buildUnknownFields());
    }
  }
}
