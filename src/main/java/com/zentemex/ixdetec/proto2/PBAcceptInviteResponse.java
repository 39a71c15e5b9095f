/*
 * Defines an immutable protobuf message holding an optional message-type enum at tag 1 and an
 * optional unsigned 64-bit uid at tag 2, together with raw bytes of unrecognized tags. Unlike the
 * request messages, neither field is required, so Builder.build() never throws and ADAPTER.decode
 * accepts input with either tag missing. ADAPTER.encode writes each non-null field in tag order
 * and then the unknown bytes, and encodedSize adds up the same parts. equals and hashCode cover
 * both fields and the unknown bytes, all null-safe.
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

public final class PBAcceptInviteResponse extends Message<PBAcceptInviteResponse, PBAcceptInviteResponse.Builder> {
    /**
     * Codec shared by all instances, supplied through the constructor's super call.
     */
    public static final ProtoAdapter<PBAcceptInviteResponse> ADAPTER = new ProtoAdapter_PBAcceptInviteResponse();
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.AcceptInviteResponse;
    /**
     * These defaults are never applied here; an unset uid stays null and is left out of the
     * encoding entirely.
     */
    public static final Long DEFAULT_UID = 0L;
    private static final long serialVersionUID = 0;
    @WireField(
            adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER",
            tag = 1
    )
    public final PBMessageType pbMessageType;
    /**
     * The uint64 sits in a signed Long, so values of 2^63 and above read back as negative numbers.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 2
    )
    public final Long uid;

    public PBAcceptInviteResponse(PBMessageType pbMessageType, Long uid) {
        this(pbMessageType, uid, ByteString.EMPTY);
    }

    public PBAcceptInviteResponse(PBMessageType pbMessageType, Long uid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.uid = uid;
    }

    @Override
    public Builder newBuilder() {
        // Copies fields and unknown bytes, so an unchanged rebuild is equal to this message.
        Builder builder = new Builder();
        builder.pbMessageType = this.pbMessageType;
        builder.uid = this.uid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof PBAcceptInviteResponse)) {
            return false;
        }
        PBAcceptInviteResponse o = (PBAcceptInviteResponse) other;
        // Both fields may be null, so both go through the null-safe Internal.equals.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.pbMessageType, o.pbMessageType) && Internal.equals(this.uid, o.uid)) {
            return equal;
        }
        equal = false;
        return equal;
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the value with 0 meaning "not computed", so a hash
        // of 0 is recomputed on each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int result = unknownFields().hashCode() * 37;
        PBMessageType pbMessageType = this.pbMessageType;
        // Combines ((unknown-bytes hash × 37) + enum hash or 0) × 37 + uid hash or 0.
        int hashCode = ((result + (pbMessageType != null ? pbMessageType.hashCode() : 0)) * 37) + (this.uid != null ? this.uid.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.pbMessageType != null) {
            builder.append(", pbMessageType=");
            builder.append(this.pbMessageType);
        }
        if (this.uid != null) {
            builder.append(", uid=");
            builder.append(this.uid);
        }
        // With both fields null the builder is empty; replace clamps its end index to the length,
        // so it simply inserts the prefix and the result is "PBAcceptInviteResponse{}".
        StringBuilder replace = builder.replace(0, 2, "PBAcceptInviteResponse{");
        replace.append('}');
        return replace.toString();
    }

    private static final class ProtoAdapter_PBAcceptInviteResponse extends ProtoAdapter<PBAcceptInviteResponse> {
        ProtoAdapter_PBAcceptInviteResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, PBAcceptInviteResponse.class);
        }

        @Override
        public int encodedSize(PBAcceptInviteResponse value) {
            int i;
            if (value.pbMessageType != null) {
                i = PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType);
            } else {
                i = 0;
            }
            // Must agree with encode: a null field adds 0, while uid 0 still costs 2 bytes, one
            // for the tag and one for the varint value.
            return i + (value.uid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uid) : 0) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBAcceptInviteResponse value) throws IOException {
            if (value.pbMessageType != null) {
                PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            }
            // The check is for null, not for zero, so a uid of 0 is still written explicitly.
            if (value.uid != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uid);
            }
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBAcceptInviteResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // This marker bounds the message in the stream and is handed back to endMessage.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag != -1) {
                    switch (nextTag) {
                        case 1:
                            try {
                                builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                                break;
                            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                                // An enum number with no matching constant is kept as an unknown
                                // varint under tag 1, so re-encoding still emits it.
                                builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e.value);
                                break;
                            }
                        case 2:
                            // A repeated tag 2 overwrites the earlier value; the last uid read
                            // wins.
                            builder.uid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        default:
                            // Other tags are kept with their wire encoding as unknown fields
                            // rather than dropped.
                            FieldEncoding peekFieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    // Succeeds even when no fields were read, producing a message with both fields
                    // null.
                    return builder.build();
                }
            }
        }

        @Override
        public PBAcceptInviteResponse redact(PBAcceptInviteResponse value) {
            // Removes only the unknown bytes; pbMessageType and uid are kept, since neither is
            // marked redacted.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<PBAcceptInviteResponse, Builder> {
        public PBMessageType pbMessageType;
        public Long uid;

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public Builder uid(Long uid) {
            this.uid = uid;
            return this;
        }

        @Override
        public PBAcceptInviteResponse build() {
            // No required fields, so every combination of set and unset values builds.
            return new PBAcceptInviteResponse(this.pbMessageType, this.uid, super.buildUnknownFields());
        }
    }
}
