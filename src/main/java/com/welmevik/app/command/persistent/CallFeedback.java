/*
 * Defines an immutable protobuf message for call feedback on the Wire runtime, with six fields:
 * tags 1, 3 and 4 are required and tags 2, 5 and 6 optional, null when absent. The nested Builder
 * collects values and enforces the required fields in build. The nested adapter measures, writes
 * and reads the wire format. Fields with unrecognized tags are kept as raw unknownFields bytes, so
 * a decode followed by an encode carries them through. newBuilder and build together copy a
 * message with changes.
 */
package com.welmevik.app.command.persistent;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class CallFeedback extends Message<CallFeedback, CallFeedback.Builder> {
    /**
     * Passed to the superclass constructor and named by messages that nest this one; the adapter
     * class holds no state of its own, so one instance serves all.
     */
    public static final ProtoAdapter<CallFeedback> ADAPTER = new ProtoAdapter_CallFeedback();

    private static final long serialVersionUID = 0L;

    /**
     * Build and decode never substitute these constants, so an absent optional field stays null
     * rather than taking the default.
     */
    public static final Integer DEFAULT_CALL_MEMBER_COUNT = 0;

    public static final Boolean DEFAULT_IS_VIDEO_CALL = false;

    public static final Long DEFAULT_CALL_ID = 0L;

    public static final Long DEFAULT_CALL_DURATION_SECONDS = 0L;

    public static final Integer DEFAULT_CALL_QUALITY_RATING = 0;

    public static final Boolean DEFAULT_IS_OUTGOING_CALL = false;

    /**
     * equals and hashCode call methods on this field, call_id and call_duration_seconds without
     * null checks, unlike the three optional fields.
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

    /**
     * UINT64 carried in a signed Long, so values at or above 2^63 read back as negative numbers.
     */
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

    public CallFeedback(Integer call_member_count, Boolean is_video_call, Long call_id,
                        Long call_duration_seconds, Integer call_quality_rating, Boolean is_outgoing_call) {
        // With ByteString.EMPTY as unknown fields, encode appends no extra bytes.
        this(call_member_count, is_video_call, call_id, call_duration_seconds, call_quality_rating,
                is_outgoing_call, ByteString.EMPTY);
    }

    public CallFeedback(Integer call_member_count, Boolean is_video_call, Long call_id,
                        Long call_duration_seconds, Integer call_quality_rating, Boolean is_outgoing_call,
                        ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.call_member_count = call_member_count;
        this.is_video_call = is_video_call;
        this.call_id = call_id;
        this.call_duration_seconds = call_duration_seconds;
        this.call_quality_rating = call_quality_rating;
        this.is_outgoing_call = is_outgoing_call;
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
        // Copies the unknown fields too, so build re-attaches them to the new message.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CallFeedback)) return false;
        CallFeedback o = (CallFeedback) other;
        // Unknown fields take part in equality, so messages with the same known values but
        // different preserved extra bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && call_member_count.equals(o.call_member_count)
                && Internal.equals(is_video_call, o.is_video_call)
                && call_id.equals(o.call_id)
                && call_duration_seconds.equals(o.call_duration_seconds)
                && Internal.equals(call_quality_rating, o.call_quality_rating)
                && Internal.equals(is_outgoing_call, o.is_outgoing_call);
    }

    @Override
    public int hashCode() {
        // The hashCode field inherited from Message caches the result, with 0 meaning not yet
        // computed; a hash that really comes out as 0 is recomputed on each call, giving the same
        // value.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + call_member_count.hashCode();
            result = result * 37 + (is_video_call != null ? is_video_call.hashCode() : 0);
            result = result * 37 + call_id.hashCode();
            result = result * 37 + call_duration_seconds.hashCode();
            result = result * 37 + (call_quality_rating != null ? call_quality_rating.hashCode() : 0);
            result = result * 37 + (is_outgoing_call != null ? is_outgoing_call.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part starts with ", " and the first two characters are replaced by the opening, so
        // count 3, id 7 and duration 60 with no optional fields give
        // CallFeedback{call_member_count=3, call_id=7, call_duration_seconds=60}; required fields
        // print null if missing.
        builder.append(", call_member_count=").append(call_member_count);
        if (is_video_call != null) builder.append(", is_video_call=").append(is_video_call);
        builder.append(", call_id=").append(call_id);
        builder.append(", call_duration_seconds=").append(call_duration_seconds);
        if (call_quality_rating != null) builder.append(", call_quality_rating=").append(call_quality_rating);
        if (is_outgoing_call != null) builder.append(", is_outgoing_call=").append(is_outgoing_call);
        return builder.replace(0, 2, "CallFeedback{").append('}').toString();
    }

    /**
     * Fields are public and may be set directly; each fluent setter returns this same builder.
     */
    public static final class Builder extends Message.Builder<CallFeedback, Builder> {
        public Integer call_member_count;

        public Boolean is_video_call;

        public Long call_id;

        public Long call_duration_seconds;

        public Integer call_quality_rating;

        public Boolean is_outgoing_call;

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

        @Override
        public CallFeedback build() {
            // Internal.missingRequiredFields builds an exception naming each null required field,
            // and throwing it means build never yields a message lacking tag 1, 3 or 4.
            if (call_member_count == null
                    || call_id == null
                    || call_duration_seconds == null) {
                throw Internal.missingRequiredFields(
                        call_member_count, "call_member_count",
                        call_id, "call_id",
                        call_duration_seconds, "call_duration_seconds");
            }
            return new CallFeedback(call_member_count, is_video_call, call_id, call_duration_seconds,
                    call_quality_rating, is_outgoing_call, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_CallFeedback extends ProtoAdapter<CallFeedback> {
        /**
         * LENGTH_DELIMITED because, when nested in another message, this type is written as a
         * length-prefixed block.
         */
        ProtoAdapter_CallFeedback() {
            super(FieldEncoding.LENGTH_DELIMITED, CallFeedback.class);
        }

        @Override
        public int encodedSize(CallFeedback value) {
            // Must equal the bytes encode writes, field by field: each costs a key varint plus a
            // value varint. For example call_member_count 3 takes 2 bytes (key 8, value 3), and
            // call_id 300 takes 3 (key 24 plus a two-byte varint); null optional fields add
            // nothing.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.call_member_count)
                    + (value.is_video_call != null ? ProtoAdapter.BOOL.encodedSizeWithTag(2, value.is_video_call) : 0)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.call_id)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.call_duration_seconds)
                    + (value.call_quality_rating != null ? ProtoAdapter.UINT32.encodedSizeWithTag(5, value.call_quality_rating) : 0)
                    + (value.is_outgoing_call != null ? ProtoAdapter.BOOL.encodedSizeWithTag(6, value.is_outgoing_call) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CallFeedback value) throws IOException {
            // Fields go out in tag order, optional ones only when non-null, followed by the
            // unknown bytes verbatim, under the same conditions encodedSize uses.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.call_member_count);
            if (value.is_video_call != null) ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.is_video_call);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.call_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.call_duration_seconds);
            if (value.call_quality_rating != null)
                ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.call_quality_rating);
            if (value.is_outgoing_call != null)
                ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.is_outgoing_call);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CallFeedback decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket this message's bytes, and nextTag returns -1
            // when they are used up.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                // A tag seen more than once overwrites the earlier value, so the last occurrence
                // wins.
                switch (tag) {
                    case 1:
                        builder.call_member_count(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.is_video_call(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 3:
                        builder.call_id(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.call_duration_seconds(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 5:
                        builder.call_quality_rating(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        builder.is_outgoing_call(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are decoded by their wire encoding and kept, so
                        // re-encoding writes them after the known fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            // Throws if tag 1, 3 or 4 never appeared in the input.
            return builder.build();
        }

        @Override
        public CallFeedback redact(CallFeedback value) {
            // No field is marked for redaction here, so every value is kept and only unknown
            // fields are dropped.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
