/*
 * Wraps one CallFeedback with three 64-bit numbers, uuid_part1, uuid_part2 and time_stamp, as an
 * immutable Wire protobuf message. All four fields are optional and may be null, so build never
 * fails on missing values. The nested CallFeedback goes through CallFeedback.ADAPTER as tag 1, and
 * that adapter's required-field rule still applies while reading. Unknown tags are kept as raw
 * bytes and written back after the known fields, and newBuilder and build copy a message with
 * changes.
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

public final class SendCallFeedbackPCommandParams extends Message<SendCallFeedbackPCommandParams, SendCallFeedbackPCommandParams.Builder> {
    public static final ProtoAdapter<SendCallFeedbackPCommandParams> ADAPTER = new ProtoAdapter_SendCallFeedbackPCommandParams();

    private static final long serialVersionUID = 0L;

    /**
     * Build and decode do not substitute these constants, so absent fields remain null.
     */
    public static final Long DEFAULT_UUID_PART1 = 0L;

    public static final Long DEFAULT_UUID_PART2 = 0L;

    public static final Long DEFAULT_TIME_STAMP = 0L;

    /**
     * Equality and hashing of this field delegate to CallFeedback.
     */
    @WireField(
            tag = 1,
            adapter = "com.welmevik.app.command.persistent.CallFeedback#ADAPTER"
    )
    public final CallFeedback call_feedback;

    /**
     * UINT64 held in a signed Long, as for uuid_part2 and time_stamp; values at or above 2^63 read
     * back as negative.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uuid_part1;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uuid_part2;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long time_stamp;

    public SendCallFeedbackPCommandParams(CallFeedback call_feedback, Long uuid_part1,
                                          Long uuid_part2, Long time_stamp) {
        this(call_feedback, uuid_part1, uuid_part2, time_stamp, ByteString.EMPTY);
    }

    public SendCallFeedbackPCommandParams(CallFeedback call_feedback, Long uuid_part1,
                                          Long uuid_part2, Long time_stamp, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.call_feedback = call_feedback;
        this.uuid_part1 = uuid_part1;
        this.uuid_part2 = uuid_part2;
        this.time_stamp = time_stamp;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.call_feedback = call_feedback;
        builder.uuid_part1 = uuid_part1;
        builder.uuid_part2 = uuid_part2;
        builder.time_stamp = time_stamp;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SendCallFeedbackPCommandParams)) return false;
        SendCallFeedbackPCommandParams o = (SendCallFeedbackPCommandParams) other;
        // Internal.equals compares without failing on null, so two messages that both lack a field
        // match on it; the unknown bytes must match as well.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(call_feedback, o.call_feedback)
                && Internal.equals(uuid_part1, o.uuid_part1)
                && Internal.equals(uuid_part2, o.uuid_part2)
                && Internal.equals(time_stamp, o.time_stamp);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Uses CallFeedback's own hash, which that class caches; null fields contribute 0 and
            // the multiplier is 37.
            result = result * 37 + (call_feedback != null ? call_feedback.hashCode() : 0);
            result = result * 37 + (uuid_part1 != null ? uuid_part1.hashCode() : 0);
            result = result * 37 + (uuid_part2 != null ? uuid_part2.hashCode() : 0);
            result = result * 37 + (time_stamp != null ? time_stamp.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // With every field null the builder is empty; replace clamps its end to the length, so the
        // result is SendCallFeedbackPCommandParams{}.
        if (call_feedback != null) builder.append(", call_feedback=").append(call_feedback);
        if (uuid_part1 != null) builder.append(", uuid_part1=").append(uuid_part1);
        if (uuid_part2 != null) builder.append(", uuid_part2=").append(uuid_part2);
        if (time_stamp != null) builder.append(", time_stamp=").append(time_stamp);
        return builder.replace(0, 2, "SendCallFeedbackPCommandParams{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<SendCallFeedbackPCommandParams, Builder> {
        public CallFeedback call_feedback;

        public Long uuid_part1;

        public Long uuid_part2;

        public Long time_stamp;

        public Builder() {
        }

        public Builder call_feedback(CallFeedback call_feedback) {
            this.call_feedback = call_feedback;
            return this;
        }

        public Builder uuid_part1(Long uuid_part1) {
            this.uuid_part1 = uuid_part1;
            return this;
        }

        public Builder uuid_part2(Long uuid_part2) {
            this.uuid_part2 = uuid_part2;
            return this;
        }

        public Builder time_stamp(Long time_stamp) {
            this.time_stamp = time_stamp;
            return this;
        }

        @Override
        public SendCallFeedbackPCommandParams build() {
            // There are no required fields, so any mix of nulls builds without error.
            return new SendCallFeedbackPCommandParams(call_feedback, uuid_part1, uuid_part2, time_stamp, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SendCallFeedbackPCommandParams extends ProtoAdapter<SendCallFeedbackPCommandParams> {
        ProtoAdapter_SendCallFeedbackPCommandParams() {
            super(FieldEncoding.LENGTH_DELIMITED, SendCallFeedbackPCommandParams.class);
        }

        @Override
        public int encodedSize(SendCallFeedbackPCommandParams value) {
            // The nested message costs a key byte, a length varint and its own encodedSize, so a
            // CallFeedback of 8 bytes takes 1 + 1 + 8 = 10 bytes here (key 10, length 8).
            return (value.call_feedback != null ? CallFeedback.ADAPTER.encodedSizeWithTag(1, value.call_feedback) : 0)
                    + (value.uuid_part1 != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uuid_part1) : 0)
                    + (value.uuid_part2 != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uuid_part2) : 0)
                    + (value.time_stamp != null ? ProtoAdapter.UINT64.encodedSizeWithTag(4, value.time_stamp) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SendCallFeedbackPCommandParams value) throws IOException {
            // Uses the same null checks as encodedSize; a field that is not written decodes back
            // as null.
            if (value.call_feedback != null) CallFeedback.ADAPTER.encodeWithTag(writer, 1, value.call_feedback);
            if (value.uuid_part1 != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uuid_part1);
            if (value.uuid_part2 != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uuid_part2);
            if (value.time_stamp != null) ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.time_stamp);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SendCallFeedbackPCommandParams decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // Reads the nested length-prefixed bytes; if they lack a required
                        // CallFeedback field, the exception from its build propagates and the
                        // whole decode fails.
                        builder.call_feedback(CallFeedback.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.uuid_part1(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.uuid_part2(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.time_stamp(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Unknown tags are kept with their encoding so encode writes them out
                        // again.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public SendCallFeedbackPCommandParams redact(SendCallFeedbackPCommandParams value) {
            Builder builder = value.newBuilder();
            // Redaction recurses into the nested feedback, dropping its unknown fields as well as
            // this message's own.
            if (builder.call_feedback != null) builder.call_feedback = CallFeedback.ADAPTER.redact(builder.call_feedback);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
