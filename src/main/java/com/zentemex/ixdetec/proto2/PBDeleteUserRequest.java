/*
 * Defines an immutable protobuf message for the Square Wire runtime whose only declared field is
 * an optional message type tag under tag 1. Because nothing is required, the nested Builder's
 * build() never rejects input, so even empty bytes decode to an instance with a null
 * pbMessageType. The private adapter writes tag 1 when it is set and then any retained unknown
 * fields. On decode it keeps unknown tags and unrecognized enum numbers as unknown fields, so a
 * round trip preserves them.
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

public final class PBDeleteUserRequest extends Message<PBDeleteUserRequest, PBDeleteUserRequest.Builder> {
    public static final ProtoAdapter<PBDeleteUserRequest> ADAPTER = new ProtoAdapter_PBDeleteUserRequest();
    /**
     * This default is not applied by the constructors or the builder; a null pbMessageType stays
     * null and is omitted when encoding.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.DeleteUserRequest;
    @WireField(
            tag = 1,
            adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
    )
    public final PBMessageType pbMessageType;
    private static final long serialVersionUID = 0L;

    public PBDeleteUserRequest(PBMessageType pbMessageType) {
        this(pbMessageType, ByteString.EMPTY);
    }

    public PBDeleteUserRequest(PBMessageType pbMessageType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
    }

    /**
     * Copies the type and the unknown fields, so an unchanged builder rebuilds an equal instance.
     */
    public PBDeleteUserRequest.Builder newBuilder() {
        PBDeleteUserRequest.Builder builder = new PBDeleteUserRequest.Builder();
        builder.pbMessageType = this.pbMessageType;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof PBDeleteUserRequest)) {
            return false;
        } else {
            PBDeleteUserRequest o = (PBDeleteUserRequest)other;
            // Both parts are null-safe: ByteString.EMPTY stands in for no unknown fields, and the
            // type goes through Internal.equals.
            return !this.unknownFields().equals(o.unknownFields()) ? false : Internal.equals(this.pbMessageType, o.pbMessageType);
        }
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 treated as not computed.
        // Example: an unknown-field hash of 4 and a null type give 4*37+0 = 148, which is then
        // stored.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.pbMessageType != null ? this.pbMessageType.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.pbMessageType != null) {
            builder.append(", pbMessageType=").append(this.pbMessageType);
        }

        // With no type set, the StringBuilder is empty. StringBuilder.replace clamps the end index
        // to the length, so the result is PBDeleteUserRequest{} rather than an exception.
        return builder.replace(0, 2, "PBDeleteUserRequest{").append('}').toString();
    }

    private static final class ProtoAdapter_PBDeleteUserRequest extends ProtoAdapter<PBDeleteUserRequest> {
        public ProtoAdapter_PBDeleteUserRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, PBDeleteUserRequest.class);
        }

        public int encodedSize(PBDeleteUserRequest value) {
            // Mirrors encode exactly: tag 1 counts only when set, plus the raw size of the unknown
            // fields.
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, PBDeleteUserRequest value) throws IOException {
            if (value.pbMessageType != null) {
                PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            }

            // Unknown fields go out after tag 1, exactly as they were stored.
            writer.writeBytes(value.unknownFields());
        }

        public PBDeleteUserRequest decode(ProtoReader reader) throws IOException {
            PBDeleteUserRequest.Builder builder = new PBDeleteUserRequest.Builder();
            // The token ties this read to its own bytes; endMessage must receive it once nextTag
            // returns -1.
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    // No required fields exist, so build() always succeeds here; a repeated tag 1
                    // leaves the last decoded value.
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An unrecognized enum number is kept as a raw varint under tag 1, so
                            // it is re-encoded unchanged, while pbMessageType keeps its earlier
                            // value.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long)e.value);
                        }
                        break;
                    default:
                        // Any other tag is read using the raw adapter for its wire type and
                        // retained as an unknown field.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        public PBDeleteUserRequest redact(PBDeleteUserRequest value) {
            // No field is marked redacted, so redaction only removes the unknown fields.
            PBDeleteUserRequest.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<PBDeleteUserRequest, PBDeleteUserRequest.Builder> {
        public PBMessageType pbMessageType;

        public Builder() {
        }

        public PBDeleteUserRequest.Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        /**
         * No validation is needed because the only field is optional, so this never throws.
         */
        public PBDeleteUserRequest build() {
            return new PBDeleteUserRequest(this.pbMessageType, super.buildUnknownFields());
        }
    }
}
