/*
 * Defines a protobuf response carrying one required unsigned 64-bit id, mid, beside an optional
 * message-type enum, with a Wire adapter that sizes, writes, reads and redacts it. Decoding feeds
 * each recognised tag into a Builder, and stores unknown tags and unmatched enum numbers as
 * unknown-field bytes. It ends with build, which throws if no tag-2 value arrived. newBuilder
 * turns the immutable message back into a Builder, and equals and hashCode include the unknown
 * bytes.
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

public final class PBSendMessageResponse extends Message<PBSendMessageResponse, PBSendMessageResponse.Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<PBSendMessageResponse> ADAPTER = new ProtoAdapter_PBSendMessageResponse();
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.SendMessageResponse;
    public static final Long DEFAULT_MID = Long.valueOf(0);
    @WireField(tag = 1, adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER")
    public final PBMessageType pbMessageType;
    /**
     * An unsigned 64-bit value in a signed Long. Ids at or above 2^63 read as negative numbers in
     * Java and take 10 bytes on the wire.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long mid;

    private static final class ProtoAdapter_PBSendMessageResponse extends ProtoAdapter<PBSendMessageResponse> {
        ProtoAdapter_PBSendMessageResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, PBSendMessageResponse.class);
        }

        /**
         * For mid 1 the tag-2 part is 2 bytes (one tag byte, then a 1-byte varint), and for mid
         * 300 it is 3. The enum adds its tagged size only when it is non-null.
         */
        public int encodedSize(PBSendMessageResponse value) {
            int encodedSizeWithTag = value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0;
            int encodedSizeWithTag2 = ProtoAdapter.UINT64.encodedSizeWithTag(2, value.mid);
            return encodedSizeWithTag2 + (encodedSizeWithTag + value.unknownFields().size());
        }

        /**
         * Writes in the same order that encodedSize counts: the optional tag 1, tag 2, then the
         * unknown bytes unchanged.
         */
        public void encode(ProtoWriter writer, PBSendMessageResponse value) throws IOException {
            if (value.pbMessageType != null) {
                PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            }
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.mid);
            writer.writeBytes(value.unknownFields());
        }

        public PBSendMessageResponse decode(ProtoReader reader) throws IOException {
            PBSendMessageResponse.Builder builder = new PBSendMessageResponse.Builder();
            // The token from beginMessage must be handed to endMessage after the loop to close
            // this message's read.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                            break;
                        } catch (EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                            break;
                        }
                    case 2:
                        // If tag 2 appears more than once, each read replaces the last, so the
                        // final value wins.
                        builder.mid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Other tags are read raw by their wire type and preserved as unknown
                        // fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * With no field marked for redaction, the redacted copy differs only in having no unknown
         * fields.
         */
        public PBSendMessageResponse redact(PBSendMessageResponse value) {
            PBSendMessageResponse.Builder newBuilder = value.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<PBSendMessageResponse, Builder> {
        public Long mid;
        public PBMessageType pbMessageType;

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public Builder mid(Long mid) {
            this.mid = mid;
            return this;
        }

        /**
         * mid is the one required field, so a decoded message without tag 2 ends in the exception
         * from Internal.missingRequiredFields instead of a message.
         */
        public PBSendMessageResponse build() {
            if (this.mid != null) {
                return new PBSendMessageResponse(this.pbMessageType, this.mid, super.buildUnknownFields());
            }
            throw Internal.missingRequiredFields(this.mid, "mid");
        }
    }

    /**
     * Skips the builder's required-field check, so callers must pass a non-null mid, because
     * equals and hashCode call methods on it.
     */
    public PBSendMessageResponse(PBMessageType pbMessageType, Long mid) {
        this(pbMessageType, mid, ByteString.EMPTY);
    }

    public PBSendMessageResponse(PBMessageType pbMessageType, Long mid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.mid = mid;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pbMessageType = this.pbMessageType;
        builder.mid = this.mid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PBSendMessageResponse)) {
            return false;
        }
        PBSendMessageResponse o = (PBSendMessageResponse) other;
        // Unknown bytes must match as well as pbMessageType (null-tolerant through
        // Internal.equals) and mid.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.pbMessageType, o.pbMessageType) && this.mid.equals(o.mid)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // A cached 0 cannot be told apart from "not computed", so a true hash of 0 is recomputed
        // each time.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int result = unknownFields().hashCode();
        if (this.pbMessageType != null) {
            i = this.pbMessageType.hashCode();
        } else {
            i = 0;
        }
        // Multiplies by 37 before each addition: unknown-field hash, enum hash (0 when null), then
        // mid's hash.
        i = (((result * 37) + i) * 37) + this.mid.hashCode();
        this.hashCode = i;
        return i;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.pbMessageType != null) {
            builder.append(", pbMessageType=").append(this.pbMessageType);
        }
        // mid is always appended, so the leading ", " that replace swaps for the class-name prefix
        // is always there.
        builder.append(", mid=").append(this.mid);
        return builder.replace(0, 2, "PBSendMessageResponse{").append('}').toString();
    }
}
