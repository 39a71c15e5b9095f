/*
 * Defines a protobuf request that carries a destination id, a privacy flag, a byte payload and a
 * second byte field, encoded and decoded with the Wire library. The nested adapter writes the
 * optional message-type enum at tag 1 and the four required fields at tags 2 to 5. Decode accepts
 * those tags in any order and gathers them into a Builder, whose build refuses to finish while any
 * required field is null. Unrecognised tags and enum numbers are carried along as unknown-field
 * bytes and written back on encode. equals and hashCode cover every field plus the unknown bytes,
 * and the hash is cached in the inherited hashCode field.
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

public final class PBSendMessageRequest extends Message<PBSendMessageRequest, PBSendMessageRequest.Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<PBSendMessageRequest> ADAPTER = new ProtoAdapter_PBSendMessageRequest();
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.SendMessageRequest;
    public static final Long DEFAULT_DEST = Long.valueOf(0);
    public static final Boolean DEFAULT_ISPRIVATE = Boolean.valueOf(false);
    public static final okio.ByteString DEFAULT_CONTENT = okio.ByteString.EMPTY;
    public static final okio.ByteString DEFAULT_ENCRYPTIONSTAMP = okio.ByteString.EMPTY;
    @WireField(tag = 1, adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER")
    public final PBMessageType pbMessageType;
    /**
     * An unsigned 64-bit value held in a signed Long. Values at or above 2^63 appear negative in
     * Java: the unsigned maximum reads back as -1 and is written back as a 10-byte varint.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long dest;
    /**
     * Written as a one-byte varint after a one-byte tag, so it costs 2 bytes whether true or
     * false.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL", label = WireField.Label.REQUIRED)
    public final Boolean isPrivate;
    /**
     * Length-delimited: a tag byte, a length varint, then the raw bytes. An empty value still
     * costs 2 bytes.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BYTES", label = WireField.Label.REQUIRED)
    public final okio.ByteString content;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BYTES", label = WireField.Label.REQUIRED)
    public final okio.ByteString encryptionStamp;

    private static final class ProtoAdapter_PBSendMessageRequest extends ProtoAdapter<PBSendMessageRequest> {
        ProtoAdapter_PBSendMessageRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, PBSendMessageRequest.class);
        }

        /**
         * Mirrors encode field for field. With dest 300, isPrivate true, a 5-byte content and an
         * empty encryptionStamp, the total is 3 + 2 + 7 + 2 = 14 bytes, plus the tag-1 bytes when
         * pbMessageType is set and the unknown-field bytes.
         */
        public int encodedSize(PBSendMessageRequest value) {
            int encodedSizeWithTag = value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0;
            int encodedSizeWithTag2 = ProtoAdapter.UINT64.encodedSizeWithTag(2, value.dest);
            int encodedSizeWithTag3 = ProtoAdapter.BOOL.encodedSizeWithTag(3, value.isPrivate);
            int encodedSizeWithTag4 = ProtoAdapter.BYTES.encodedSizeWithTag(4, value.content);
            int encodedSizeWithTag5 = ProtoAdapter.BYTES.encodedSizeWithTag(5, value.encryptionStamp);
            return encodedSizeWithTag5 + (encodedSizeWithTag4 + (encodedSizeWithTag3 + (encodedSizeWithTag2 + (encodedSizeWithTag + value.unknownFields().size()))));
        }

        /**
         * The wire order is tag 1, then tags 2 to 5, then the unknown bytes. Only pbMessageType is
         * checked for null before writing; the four required fields are written unconditionally.
         */
        public void encode(ProtoWriter writer, PBSendMessageRequest value) throws IOException {
            if (value.pbMessageType != null) {
                PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            }
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.dest);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.isPrivate);
            ProtoAdapter.BYTES.encodeWithTag(writer, 4, value.content);
            ProtoAdapter.BYTES.encodeWithTag(writer, 5, value.encryptionStamp);
            writer.writeBytes(value.unknownFields());
        }

        public PBSendMessageRequest decode(ProtoReader reader) throws IOException {
            PBSendMessageRequest.Builder builder = new PBSendMessageRequest.Builder();
            // The token pairs this call with endMessage after the loop, and the two calls must
            // stay balanced.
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
                        // A singular field that appears more than once is overwritten by each
                        // setter call, so the last occurrence on the wire wins.
                        builder.dest(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.isPrivate(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 4:
                        builder.content(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 5:
                        builder.encryptionStamp(ProtoAdapter.BYTES.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read raw according to their wire type and kept as
                        // unknown fields rather than failing the decode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * No field is marked for redaction, so redacting only drops the unknown fields from a
         * copy.
         */
        public PBSendMessageRequest redact(PBSendMessageRequest value) {
            PBSendMessageRequest.Builder newBuilder = value.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Every field starts null and is filled only by the setters or by decode; nothing here puts
     * the DEFAULT_ constants in place of fields left unset.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<PBSendMessageRequest, Builder> {
        public okio.ByteString content;
        public Long dest;
        public okio.ByteString encryptionStamp;
        public Boolean isPrivate;
        public PBMessageType pbMessageType;

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public Builder dest(Long dest) {
            this.dest = dest;
            return this;
        }

        public Builder isPrivate(Boolean isPrivate) {
            this.isPrivate = isPrivate;
            return this;
        }

        public Builder content(okio.ByteString content) {
            this.content = content;
            return this;
        }

        public Builder encryptionStamp(okio.ByteString encryptionStamp) {
            this.encryptionStamp = encryptionStamp;
            return this;
        }

        public PBSendMessageRequest build() {
            // If any required field is null, build throws the exception from
            // Internal.missingRequiredFields, which is passed each value paired with its field
            // name. A decoded message that lacks any of tags 2 to 5 fails here.
            if (this.dest == null || this.isPrivate == null || this.content == null || this.encryptionStamp == null) {
                throw Internal.missingRequiredFields(this.dest, "dest", this.isPrivate, "isPrivate", this.content, "content", this.encryptionStamp, "encryptionStamp");
            }
            return new PBSendMessageRequest(this.pbMessageType, this.dest, this.isPrivate, this.content, this.encryptionStamp, super.buildUnknownFields());
        }
    }

    /**
     * Convenience form with no unknown fields. Unlike build, it checks nothing, so callers must
     * pass non-null dest, isPrivate, content and encryptionStamp, because equals and hashCode call
     * methods on them.
     */
    public PBSendMessageRequest(PBMessageType pbMessageType, Long dest, Boolean isPrivate, okio.ByteString content, okio.ByteString encryptionStamp) {
        this(pbMessageType, dest, isPrivate, content, encryptionStamp, okio.ByteString.EMPTY);
    }

    public PBSendMessageRequest(PBMessageType pbMessageType, Long dest, Boolean isPrivate, okio.ByteString content, okio.ByteString encryptionStamp, okio.ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.dest = dest;
        this.isPrivate = isPrivate;
        this.content = content;
        this.encryptionStamp = encryptionStamp;
    }

    /**
     * Copies each field reference and the unknown bytes, so calling build on the result without
     * changes yields a message equal to this one.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pbMessageType = this.pbMessageType;
        builder.dest = this.dest;
        builder.isPrivate = this.isPrivate;
        builder.content = this.content;
        builder.encryptionStamp = this.encryptionStamp;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PBSendMessageRequest)) {
            return false;
        }
        PBSendMessageRequest o = (PBSendMessageRequest) other;
        // pbMessageType is compared through Internal.equals, which tolerates null. The required
        // fields use their own equals, and ByteString compares by contents.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.pbMessageType, o.pbMessageType) && this.dest.equals(o.dest) && this.isPrivate.equals(o.isPrivate) && this.content.equals(o.content) && this.encryptionStamp.equals(o.encryptionStamp)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Zero means "not yet computed", so a genuine hash of 0 is recomputed on each call.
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
        // Folds in the unknown-field hash, the enum hash (0 when null) and the four required
        // fields in declaration order, multiplying by 37 before each addition.
        result = (((((((((result * 37) + i) * 37) + this.dest.hashCode()) * 37) + this.isPrivate.hashCode()) * 37) + this.content.hashCode()) * 37) + this.encryptionStamp.hashCode();
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.pbMessageType != null) {
            builder.append(", pbMessageType=").append(this.pbMessageType);
        }
        // The required fields are printed every time, even when a directly constructed message
        // holds null in them.
        builder.append(", dest=").append(this.dest);
        builder.append(", isPrivate=").append(this.isPrivate);
        builder.append(", content=").append(this.content);
        builder.append(", encryptionStamp=").append(this.encryptionStamp);
        // dest is always appended, so there is always a leading ", " for replace to swap for the
        // class-name prefix.
        return builder.replace(0, 2, "PBSendMessageRequest{").append('}').toString();
    }
}
