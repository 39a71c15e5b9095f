/*
 * Defines an immutable protobuf message, built on the Square Wire runtime, that carries a message
 * type tag, a required unsigned 64-bit mid and an optional deleteForAll flag. Instances come from
 * the nested Builder, whose build() rejects a missing mid, or from the public constructors, which
 * check nothing. The private adapter converts instances to and from wire bytes. Encoding writes
 * tags 1 to 3 and then any retained unknown fields; decoding fills a Builder tag by tag and calls
 * build() at the end. Unknown tags and unrecognized enum numbers are kept as unknown fields, so a
 * decode followed by a re-encode keeps them.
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

public final class PBDeleteMessageRequest extends Message<PBDeleteMessageRequest, PBDeleteMessageRequest.Builder> {
    public static final ProtoAdapter<PBDeleteMessageRequest> ADAPTER = new ProtoAdapter_PBDeleteMessageRequest();
    /**
     * These default constants are not applied by this class: a null pbMessageType or deleteForAll
     * stays null in the instance and is simply left off the wire.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.DeleteMessageRequest;
    public static final Long DEFAULT_MID = 0L;
    public static final Boolean DEFAULT_DELETEFORALL = false;
    @WireField(
            tag = 1,
            adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
    )
    public final PBMessageType pbMessageType;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long mid;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean deleteForAll;
    private static final long serialVersionUID = 0L;

    public PBDeleteMessageRequest(PBMessageType pbMessageType, Long mid, Boolean deleteForAll) {
        this(pbMessageType, mid, deleteForAll, ByteString.EMPTY);
    }

    /**
     * mid must be non-null, because equals, hashCode, encodedSize and encode use it without a null
     * check, and only Builder.build() enforces this.
     */
    public PBDeleteMessageRequest(PBMessageType pbMessageType, Long mid, Boolean deleteForAll, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.mid = mid;
        this.deleteForAll = deleteForAll;
    }

    /**
     * Copies the field references and the unknown fields, so calling build() on an unchanged
     * builder yields an instance equal to this one.
     */
    public PBDeleteMessageRequest.Builder newBuilder() {
        PBDeleteMessageRequest.Builder builder = new PBDeleteMessageRequest.Builder();
        builder.pbMessageType = this.pbMessageType;
        builder.mid = this.mid;
        builder.deleteForAll = this.deleteForAll;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof PBDeleteMessageRequest)) {
            return false;
        } else {
            PBDeleteMessageRequest o = (PBDeleteMessageRequest)other;
            // Unknown fields are compared first, then each field in tag order. pbMessageType and
            // deleteForAll may be null, so they go through the null-safe Internal.equals, while
            // mid is assumed non-null.
            return !this.unknownFields().equals(o.unknownFields()) ? false : (!Internal.equals(this.pbMessageType, o.pbMessageType) ? false : (!this.mid.equals(o.mid) ? false : Internal.equals(this.deleteForAll, o.deleteForAll)));
        }
    }

    public int hashCode() {
        // The inherited hashCode field caches the result. A value of 0 means not yet computed, so
        // a hash that really comes out as 0 is recomputed on each call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.pbMessageType != null ? this.pbMessageType.hashCode() : 0);
            // Example: with an unknown-field hash of 7, a null type, mid 5 and deleteForAll true,
            // the steps give 7*37+0 = 259, then 259*37+5 = 9588, then 9588*37+1231 = 355987, where
            // 1231 is the hash of Boolean.TRUE.
            result = result * 37 + this.mid.hashCode();
            result = result * 37 + (this.deleteForAll != null ? this.deleteForAll.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.pbMessageType != null) {
            builder.append(", pbMessageType=").append(this.pbMessageType);
        }

        builder.append(", mid=").append(this.mid);
        if (this.deleteForAll != null) {
            builder.append(", deleteForAll=").append(this.deleteForAll);
        }

        // Each part starts with ", ", so replacing the first two characters swaps that separator
        // for the class prefix. For example, mid 5, deleteForAll true and no type give
        // PBDeleteMessageRequest{mid=5, deleteForAll=true}.
        return builder.replace(0, 2, "PBDeleteMessageRequest{").append('}').toString();
    }

    private static final class ProtoAdapter_PBDeleteMessageRequest extends ProtoAdapter<PBDeleteMessageRequest> {
        public ProtoAdapter_PBDeleteMessageRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, PBDeleteMessageRequest.class);
        }

        public int encodedSize(PBDeleteMessageRequest value) {
            // Must add up exactly what encode writes, under the same null checks, because Wire
            // uses this size as the length prefix when the message is embedded. Unknown fields
            // count at their raw byte size.
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.mid) + (value.deleteForAll != null ? ProtoAdapter.BOOL.encodedSizeWithTag(3, value.deleteForAll) : 0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, PBDeleteMessageRequest value) throws IOException {
            if (value.pbMessageType != null) {
                PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            }

            // Tag 2 is written without a check because mid is required. A negative Java Long is
            // written as the unsigned 64-bit value with the same bits.
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.mid);
            if (value.deleteForAll != null) {
                ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.deleteForAll);
            }

            // Unknown fields are appended after the known ones, so the field order on the wire can
            // differ from the order in which the fields were first read.
            writer.writeBytes(value.unknownFields());
        }

        public PBDeleteMessageRequest decode(ProtoReader reader) throws IOException {
            PBDeleteMessageRequest.Builder builder = new PBDeleteMessageRequest.Builder();
            // The token from beginMessage must be handed back to endMessage once nextTag returns
            // -1, which marks the end of this message's bytes.
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    // build() runs only after every tag has been read, so input without tag 2
                    // fails here. If a tag repeats, the last value read wins because each setter
                    // overwrites the previous one.
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An enum number that PBMessageType does not know is kept as a raw
                            // varint under tag 1, so re-encoding preserves it. pbMessageType
                            // itself keeps its previous value, which is null unless an earlier tag
                            // 1 set it.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long)e.value);
                        }
                        break;
                    case 2:
                        builder.mid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.deleteForAll(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // Any other tag is read with the raw adapter for its wire type and stored
                        // as an unknown field rather than dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        public PBDeleteMessageRequest redact(PBDeleteMessageRequest value) {
            // No field here is marked redacted, so redaction only strips the unknown fields.
            PBDeleteMessageRequest.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The fields are public and mutable, and nothing is validated until build().
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<PBDeleteMessageRequest, PBDeleteMessageRequest.Builder> {
        public PBMessageType pbMessageType;
        public Long mid;
        public Boolean deleteForAll;

        public Builder() {
        }

        public PBDeleteMessageRequest.Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public PBDeleteMessageRequest.Builder mid(Long mid) {
            this.mid = mid;
            return this;
        }

        public PBDeleteMessageRequest.Builder deleteForAll(Boolean deleteForAll) {
            this.deleteForAll = deleteForAll;
            return this;
        }

        public PBDeleteMessageRequest build() {
            if (this.mid == null) {
                // Reached when mid was never set, including when decoded input had no tag 2.
                throw Internal.missingRequiredFields(this.mid, "mid");
            } else {
                return new PBDeleteMessageRequest(this.pbMessageType, this.mid, this.deleteForAll, super.buildUnknownFields());
            }
        }
    }
}
