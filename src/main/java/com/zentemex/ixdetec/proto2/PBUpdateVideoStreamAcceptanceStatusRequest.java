/*
 * Holds a request that reports an acceptance status for one video stream, and converts it to and
 * from the protobuf wire format with the Wire library. Of its five fields, destId, isPrivate,
 * streamId and status are required and pbMessageType is optional. The nested adapter writes the
 * fields in tag order 1 to 5 and reads them back into a fresh Builder. Builder.build() is the one
 * place the required fields are checked. A built message is immutable, and newBuilder() returns an
 * editable copy that carries the unknown fields along.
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

public final class PBUpdateVideoStreamAcceptanceStatusRequest extends Message<PBUpdateVideoStreamAcceptanceStatusRequest, PBUpdateVideoStreamAcceptanceStatusRequest.Builder> {
    public static final ProtoAdapter<PBUpdateVideoStreamAcceptanceStatusRequest> ADAPTER;
    /**
     * These are fallback values for each field. Neither the Builder nor decode fills them in, so
     * an absent pbMessageType stays null and a caller that wants the default must read these
     * constants.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE;
    public static final Long DEFAULT_DESTID;
    public static final Boolean DEFAULT_ISPRIVATE;
    public static final Long DEFAULT_STREAMID;
    public static final PBVideoStreamAcceptanceStatus DEFAULT_STATUS;
    private static final long serialVersionUID = 0L;
    
    /**
     * Tag 1 is the only optional field. Every method below checks it for null, while the four
     * required fields are used without null checks.
     */
    @WireField(adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER", tag = 1)
    public final PBMessageType pbMessageType;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 2)
    public final Long destId;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", label = WireField.Label.REQUIRED, tag = 3)
    public final Boolean isPrivate;
    /**
     * FIXED64 always takes eight bytes plus a one-byte tag, nine in all, whatever the value.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#FIXED64", label = WireField.Label.REQUIRED, tag = 4)
    public final Long streamId;
    @WireField(adapter = "com.zentemex.ixdetec.proto2.PBVideoStreamAcceptanceStatus#ADAPTER", label = WireField.Label.REQUIRED, tag = 5)
    public final PBVideoStreamAcceptanceStatus status;
    
    /**
     * Callers must pass non-null required fields here, because only Builder.build() checks them,
     * and equals, hashCode and the adapter dereference them directly.
     */
    public PBUpdateVideoStreamAcceptanceStatusRequest(PBMessageType pbMessageType, Long destId, Boolean isPrivate, Long streamId, PBVideoStreamAcceptanceStatus status) {
        this(pbMessageType, destId, isPrivate, streamId, status, ByteString.EMPTY);
    }

    public PBUpdateVideoStreamAcceptanceStatusRequest(PBMessageType pbMessageType, Long destId, Boolean isPrivate, Long streamId, PBVideoStreamAcceptanceStatus status, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.destId = destId;
        this.isPrivate = isPrivate;
        this.streamId = streamId;
        this.status = status;
    }

    /**
     * Copies each field and the unknown fields into a new Builder, so edits to the Builder never
     * reach this message.
     */
    public Builder newBuilder() {
        PBUpdateVideoStreamAcceptanceStatusRequest.Builder builder = new PBUpdateVideoStreamAcceptanceStatusRequest.Builder();
        builder.pbMessageType = this.pbMessageType;
        builder.destId = this.destId;
        builder.isPrivate = this.isPrivate;
        builder.streamId = this.streamId;
        builder.status = this.status;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBUpdateVideoStreamAcceptanceStatusRequest)) return false;
        PBUpdateVideoStreamAcceptanceStatusRequest o = (PBUpdateVideoStreamAcceptanceStatusRequest)other;
        // Unknown fields take part in equality, so two messages with the same five fields but
        // different unrecognised tags are not equal.
        return Internal.equals(this.unknownFields(), o.unknownFields()) && Internal.equals(this.pbMessageType, o.pbMessageType) && this.destId.equals(o.destId) && this.isPrivate.equals(o.isPrivate) && this.streamId.equals(o.streamId) && this.status.equals(o.status);
    }

    /**
     * Caches the hash in the inherited hashCode field, where 0 means not yet computed, so a hash
     * that really is 0 is recomputed on each call. The hash starts from the unknown-field hash and
     * folds in each field in tag order as result * 37 + fieldHash.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.pbMessageType != null ? this.pbMessageType.hashCode() : 0);
            result = result * 37 + this.destId.hashCode();
            result = result * 37 + this.isPrivate.hashCode();
            result = result * 37 + this.streamId.hashCode();
            result = result * 37 + this.status.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    /**
     * Each field is appended with a leading ", " and replace(0, 2, ...) turns the first separator
     * into the class name and a brace. With no pbMessageType, that separator is the one before
     * destId, giving PBUpdateVideoStreamAcceptanceStatusRequest{destId=5, ...}.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.pbMessageType != null) {
            builder.append(", pbMessageType=").append(this.pbMessageType);
        }

        builder.append(", destId=").append(this.destId);
        builder.append(", isPrivate=").append(this.isPrivate);
        builder.append(", streamId=").append(this.streamId);
        builder.append(", status=").append(this.status);
        return builder.replace(0, 2, "PBUpdateVideoStreamAcceptanceStatusRequest{").append('}').toString();
    }

    static {
        ADAPTER = new PBUpdateVideoStreamAcceptanceStatusRequest.ProtoAdapter_PBUpdateVideoStreamAcceptanceStatusRequest();
        DEFAULT_PBMESSAGETYPE = PBMessageType.UpdateVideoStreamAcceptanceStatusRequest;
        DEFAULT_DESTID = 0L;
        DEFAULT_ISPRIVATE = false;
        DEFAULT_STREAMID = 0L;
        DEFAULT_STATUS = PBVideoStreamAcceptanceStatus.New;
    }

    private static final class ProtoAdapter_PBUpdateVideoStreamAcceptanceStatusRequest extends ProtoAdapter<PBUpdateVideoStreamAcceptanceStatusRequest> {
        ProtoAdapter_PBUpdateVideoStreamAcceptanceStatusRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, PBUpdateVideoStreamAcceptanceStatusRequest.class);
        }

        /**
         * Sums the tagged size of each field plus the raw length of the unknown fields. For
         * example, destId 300, isPrivate true and no pbMessageType give 1+2, 1+1 and 1+8 bytes for
         * tags 2 to 4, which is 14 bytes before status.
         */
        public int encodedSize(PBUpdateVideoStreamAcceptanceStatusRequest value) {
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.destId) + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.isPrivate) + ProtoAdapter.FIXED64.encodedSizeWithTag(4, value.streamId) + PBVideoStreamAcceptanceStatus.ADAPTER.encodedSizeWithTag(5, value.status) + value.unknownFields().size();
        }

        /**
         * The unknown fields are appended as raw bytes after the known fields, so unrecognised
         * data survives a decode and re-encode. The writes here must match what encodedSize
         * counts.
         */
        public void encode(ProtoWriter writer, PBUpdateVideoStreamAcceptanceStatusRequest value) throws IOException {
            if (value.pbMessageType != null) {
                PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            }

            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.destId);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.isPrivate);
            ProtoAdapter.FIXED64.encodeWithTag(writer, 4, value.streamId);
            PBVideoStreamAcceptanceStatus.ADAPTER.encodeWithTag(writer, 5, value.status);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tag by tag into a Builder until nextTag() returns -1. It then closes the message
         * with the token from beginMessage() and calls build(), which throws if destId, isPrivate,
         * streamId or status never appeared. A repeated tag overwrites the earlier value, so the
         * last one wins.
         */
        public PBUpdateVideoStreamAcceptanceStatusRequest decode(ProtoReader reader) throws IOException {
            PBUpdateVideoStreamAcceptanceStatusRequest.Builder builder = new PBUpdateVideoStreamAcceptanceStatusRequest.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long)e.value);
                            break;
                        }
                    case 2:
                        builder.destId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.isPrivate(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 4:
                        builder.streamId(ProtoAdapter.FIXED64.decode(reader));
                        break;
                    case 5:
                        try {
                            builder.status(PBVideoStreamAcceptanceStatus.ADAPTER.decode(reader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long)e.value);
                            break;
                        }
                    // Any other tag is read with the encoding found on the wire and stored as an
                    // unknown field.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        /**
         * No field is marked for redaction, so this only drops the unknown fields.
         */
        public PBUpdateVideoStreamAcceptanceStatusRequest redact(PBUpdateVideoStreamAcceptanceStatusRequest value) {
            PBUpdateVideoStreamAcceptanceStatusRequest.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The Builder's setters accept any value, including null, and only build() validates.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<PBUpdateVideoStreamAcceptanceStatusRequest, PBUpdateVideoStreamAcceptanceStatusRequest.Builder> {
        public PBMessageType pbMessageType;
        public Long destId;
        public Boolean isPrivate;
        public Long streamId;
        public PBVideoStreamAcceptanceStatus status;

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public Builder destId(Long destId) {
            this.destId = destId;
            return this;
        }

        public Builder isPrivate(Boolean isPrivate) {
            this.isPrivate = isPrivate;
            return this;
        }

        public Builder streamId(Long streamId) {
            this.streamId = streamId;
            return this;
        }

        public Builder status(PBVideoStreamAcceptanceStatus status) {
            this.status = status;
            return this;
        }

        public PBUpdateVideoStreamAcceptanceStatusRequest build() {
            if (this.destId != null && this.isPrivate != null && this.streamId != null && this.status != null) {
                return new PBUpdateVideoStreamAcceptanceStatusRequest(this.pbMessageType, this.destId, this.isPrivate, this.streamId, this.status, super.buildUnknownFields());
            } else {
                // Each value is paired with its field name, so the exception can list every
                // required field that is still null.
                throw Internal.missingRequiredFields(new Object[]{this.destId, "destId", this.isPrivate, "isPrivate", this.streamId, "streamId", this.status, "status"});
            }
        }
    }
}
