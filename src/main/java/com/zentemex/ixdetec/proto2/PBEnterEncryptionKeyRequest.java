/*
 * Defines a protobuf message, encoded with the Wire library, that carries a message type, a
 * destination id, a private flag and a byte stamp. Instances come from Builder, whose build
 * rejects a missing destId, isPrivate or encryptionStamp, or from the public constructors, which
 * check nothing. The nested adapter turns instances into bytes and back. encode writes the set
 * fields in tag order and then any unknown fields. decode feeds each tag into a Builder and ends
 * with build, so input that lacks a required field fails to decode.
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

public final class PBEnterEncryptionKeyRequest extends Message<PBEnterEncryptionKeyRequest, PBEnterEncryptionKeyRequest.Builder> {
    public static final ProtoAdapter<PBEnterEncryptionKeyRequest> ADAPTER = new ProtoAdapter_PBEnterEncryptionKeyRequest();
    private static final long serialVersionUID = 0;
    /**
     * Neither Builder nor the adapter applies these DEFAULT_ constants: an absent pbMessageType
     * stays null rather than taking this value.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.EnterChatEncryptionRequest;
    public static final Long DEFAULT_DESTID = 0L;
    public static final Boolean DEFAULT_ISPRIVATE = false;
    public static final ByteString DEFAULT_ENCRYPTIONSTAMP = ByteString.EMPTY;
    /**
     * Tag 1 is optional, so null means absent, and every method below checks it for null before
     * use.
     */
    @WireField(
            tag = 1,
            adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
    )
    public final PBMessageType pbMessageType;
    /**
     * Tags 2 to 4 are required and are dereferenced in equals, hashCode and the adapter without
     * null checks, so callers of the constructors must pass non-null values. UINT64 is unsigned on
     * the wire but held in a signed Long, so an id above Long.MAX_VALUE reads back as negative.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long destId;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            label = WireField.Label.REQUIRED
    )
    public final Boolean isPrivate;
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES",
            label = WireField.Label.REQUIRED
    )
    public final ByteString encryptionStamp;

    public PBEnterEncryptionKeyRequest(PBMessageType pbMessageType, Long destId, Boolean isPrivate, ByteString encryptionStamp) {
        this(pbMessageType, destId, isPrivate, encryptionStamp, ByteString.EMPTY);
    }

    /**
     * The unknownFields bytes are kept on the instance so that tags this class does not know
     * survive a decode and re-encode round trip.
     */
    public PBEnterEncryptionKeyRequest(PBMessageType pbMessageType, Long destId, Boolean isPrivate, ByteString encryptionStamp, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.destId = destId;
        this.isPrivate = isPrivate;
        this.encryptionStamp = encryptionStamp;
    }

    /**
     * Fields and unknown fields are copied by reference; ByteString is immutable, so the copy and
     * the original can share it safely.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pbMessageType = this.pbMessageType;
        builder.destId = this.destId;
        builder.isPrivate = this.isPrivate;
        builder.encryptionStamp = this.encryptionStamp;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof PBEnterEncryptionKeyRequest)) {
            return false;
        } else {
            PBEnterEncryptionKeyRequest o = (PBEnterEncryptionKeyRequest)other;
            // Unknown fields are compared first, so two messages with equal known fields still
            // differ if only one of them kept extra tags from decoding.
            return !this.unknownFields().equals(o.unknownFields()) ? false : (
                    !Internal.equals(this.pbMessageType, o.pbMessageType) ? false : (
                            !this.destId.equals(o.destId) ? false : (
                                    !this.isPrivate.equals(o.isPrivate) ? false : this.encryptionStamp.equals(o.encryptionStamp)
                            )
                    )
            );
        }
    }

    public int hashCode() {
        // this.hashCode is a cache inherited from Message, where 0 means not yet computed. A hash
        // that really works out to 0 is recomputed on each call, which gives the same value each
        // time because the fields are final.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.pbMessageType != null ? this.pbMessageType.hashCode() : 0);
            result = result * 37 + this.destId.hashCode();
            result = result * 37 + this.isPrivate.hashCode();
            result = result * 37 + this.encryptionStamp.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.pbMessageType != null) {
            builder.append(", pbMessageType=").append(this.pbMessageType);
        }

        builder.append(", destId=").append(this.destId);
        builder.append(", isPrivate=").append(this.isPrivate);
        builder.append(", encryptionStamp=").append(this.encryptionStamp);
        // Each field is appended with a leading ", ", and replace(0, 2, ...) swaps the first one
        // for the class prefix. With pbMessageType null, the text starts ", destId=5", and that
        // becomes "PBEnterEncryptionKeyRequest{destId=5". destId is always appended, so the buffer
        // always holds at least two characters.
        return builder.replace(0, 2, "PBEnterEncryptionKeyRequest{").append('}').toString();
    }

    private static final class ProtoAdapter_PBEnterEncryptionKeyRequest extends ProtoAdapter<PBEnterEncryptionKeyRequest> {
        ProtoAdapter_PBEnterEncryptionKeyRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, PBEnterEncryptionKeyRequest.class);
        }

        public int encodedSize(PBEnterEncryptionKeyRequest value) {
            // The null check on tag 1 must match the one in encode, because this size becomes the
            // length prefix when the message is nested or framed.
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.destId) + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.isPrivate) + ProtoAdapter.BYTES.encodedSizeWithTag(4, value.encryptionStamp) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, PBEnterEncryptionKeyRequest value) throws IOException {
            if (value.pbMessageType != null) {
                PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            }

            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.destId);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.isPrivate);
            ProtoAdapter.BYTES.encodeWithTag(writer, 4, value.encryptionStamp);
            // Unknown fields are written last as raw bytes that still carry their original tags,
            // so they re-encode unchanged.
            writer.writeBytes(value.unknownFields());
        }

        public PBEnterEncryptionKeyRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage once the reader
            // reports the end of this message's bytes.
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                // -1 means no fields remain in this message, so the Builder is finished here and
                // its required-field check applies.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                        } catch (EnumConstantNotFoundException e) {
                            // A tag-1 number outside PBMessageType is kept as an unknown varint
                            // field rather than failing the decode. For example, a value of 99
                            // leaves pbMessageType null and stores tag 1 with the value 99, which
                            // encode writes back out.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long)e.value);
                        }
                        break;
                    case 2:
                        // If a tag is repeated in the input, the setter replaces the earlier
                        // value, so the last occurrence wins.
                        builder.destId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.isPrivate(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 4:
                        builder.encryptionStamp(ProtoAdapter.BYTES.decode(reader));
                        break;
                    default:
                        // Any other tag is read in its raw wire encoding and kept as an unknown
                        // field, so newer senders' fields are skipped without error.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        /**
         * Redaction only drops the unknown fields. All known fields, including encryptionStamp,
         * are kept, and build re-checks the required ones.
         */
        public PBEnterEncryptionKeyRequest redact(PBEnterEncryptionKeyRequest value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PBEnterEncryptionKeyRequest, Builder> {
        public PBMessageType pbMessageType;
        public Long destId;
        public Boolean isPrivate;
        public ByteString encryptionStamp;

        public Builder() {
        }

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

        public Builder encryptionStamp(ByteString encryptionStamp) {
            this.encryptionStamp = encryptionStamp;
            return this;
        }

        public PBEnterEncryptionKeyRequest build() {
            // All three required fields must be set; pbMessageType alone may stay null.
            if (this.destId != null && this.isPrivate != null && this.encryptionStamp != null) {
                return new PBEnterEncryptionKeyRequest(this.pbMessageType, this.destId, this.isPrivate, this.encryptionStamp, this.buildUnknownFields());
            } else {
                throw Internal.missingRequiredFields(this.destId, "destId", this.isPrivate, "isPrivate", this.encryptionStamp, "encryptionStamp");
            }
        }
    }
}
