/*
 * Defines a notification message listing user ids with an optional timestamp, built on the Wire
 * protobuf runtime. The message class holds an immutable uid list, the Builder holds a mutable
 * one, and the private adapter converts between these and the binary form. decode fills a fresh
 * Builder and calls build(), which copies the list into the immutable message. No field is
 * required, so a message with no fields set still builds, encodes and decodes. Unrecognised tags
 * and unknown enum numbers are preserved as unknown fields.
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

public final class PBContactsSeenNotify extends Message<PBContactsSeenNotify, PBContactsSeenNotify.Builder> {
    public static final ProtoAdapter<PBContactsSeenNotify> ADAPTER =
            new ProtoAdapter_PBContactsSeenNotify();

    private static final long serialVersionUID = 0L;

    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.ContactsSeenNotify;

    /**
     * Not applied on decode or build(): an absent timestamp stays null in the message.
     */
    public static final Long DEFAULT_TIMESTAMP = 0L;

    @WireField(
            tag = 1,
            adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
    )
    public final PBMessageType pbMessageType;

    /**
     * user ids
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REPEATED
    )
    public final List<Long> uid;

    /**
     * UINT64 is unsigned 64-bit, but Java's Long is signed, so values above Long.MAX_VALUE appear
     * here as negative numbers.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long timestamp;

    public PBContactsSeenNotify(PBMessageType pbMessageType, List<Long> uid, Long timestamp) {
        this(pbMessageType, uid, timestamp, ByteString.EMPTY);
    }

    public PBContactsSeenNotify(PBMessageType pbMessageType, List<Long> uid, Long timestamp,
            ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        // The message keeps its own immutable copy, so later changes to the caller's or builder's
        // list do not reach it.
        this.uid = Internal.immutableCopyOf("uid", uid);
        this.timestamp = timestamp;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pbMessageType = pbMessageType;
        // Gives the builder a mutable copy, so adding ids to it leaves this message unchanged.
        builder.uid = Internal.copyOf("uid", uid);
        builder.timestamp = timestamp;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBContactsSeenNotify)) return false;
        PBContactsSeenNotify o = (PBContactsSeenNotify) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(pbMessageType, o.pbMessageType)
                && uid.equals(o.uid)
                && Internal.equals(timestamp, o.timestamp);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
            // The uid list is never null, so its hash is used directly; an empty list still
            // contributes to the result.
            result = result * 37 + uid.hashCode();
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
        if (!uid.isEmpty()) builder.append(", uid=").append(uid);
        if (timestamp != null) builder.append(", timestamp=").append(timestamp);
        // When no field is set and the list is empty, the StringBuilder is empty; replace clamps
        // the end index to the length, so the result is "PBContactsSeenNotify{}".
        return builder.replace(0, 2, "PBContactsSeenNotify{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBContactsSeenNotify, Builder> {
        public PBMessageType pbMessageType;

        public List<Long> uid;

        public Long timestamp;

        public Builder() {
            // Starts with an empty list so decode can add ids one by one without a null check.
            uid = Internal.newMutableList();
        }

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        /**
         * user ids
         */
        public Builder uid(List<Long> uid) {
            // Rejects null elements before storing; the list itself is kept as passed, and build()
            // copies it.
            Internal.checkElementsNotNull(uid);
            this.uid = uid;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public PBContactsSeenNotify build() {
            return new PBContactsSeenNotify(pbMessageType, uid, timestamp, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PBContactsSeenNotify extends ProtoAdapter<PBContactsSeenNotify> {
        ProtoAdapter_PBContactsSeenNotify() {
            super(FieldEncoding.LENGTH_DELIMITED, PBContactsSeenNotify.class);
        }

        @Override
        public int encodedSize(PBContactsSeenNotify value) {
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
                    + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(2, value.uid)
                    + (value.timestamp != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.timestamp) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBContactsSeenNotify value) throws IOException {
            if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 2, value.uid);
            if (value.timestamp != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.timestamp);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBContactsSeenNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // Keeps an unknown message type number as a VARINT unknown field
                            // instead of aborting the decode.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    // Each tag 2 occurrence appends one id, so the list keeps the order the ids
                    // appear in the input.
                    case 2: builder.uid.add(ProtoAdapter.UINT64.decode(reader)); break;
                    case 3: builder.timestamp(ProtoAdapter.UINT64.decode(reader)); break;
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
        public PBContactsSeenNotify redact(PBContactsSeenNotify value) {
            Builder builder = value.newBuilder();
            // No known field is marked redacted, so redaction only removes the unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
