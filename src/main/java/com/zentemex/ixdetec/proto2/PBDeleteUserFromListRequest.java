/*
 * Defines an immutable protobuf message, built on the Square Wire runtime, that carries a message
 * type tag and two required numbers: an unsigned 64-bit uid and a signed 32-bit lid. The nested
 * Builder collects the fields, and its build() refuses to create an instance unless both uid and
 * lid are set; the public constructors check neither. The private adapter writes tags 1 to 3
 * followed by any retained unknown fields, and reads them back into a Builder before calling
 * build(). Unknown tags and unrecognized enum numbers are kept as unknown fields, so a decode
 * followed by a re-encode keeps them.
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

public final class PBDeleteUserFromListRequest extends Message<PBDeleteUserFromListRequest, PBDeleteUserFromListRequest.Builder> {
    public static final ProtoAdapter<PBDeleteUserFromListRequest> ADAPTER = new ProtoAdapter_PBDeleteUserFromListRequest();
    /**
     * These defaults are not applied here: a null pbMessageType stays null and is left off the
     * wire, and uid and lid have no fallback at all.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.DeleteUserFromListRequest;
    public static final Long DEFAULT_UID = 0L;
    public static final Integer DEFAULT_LID = 0;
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
    public final Long uid;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer lid;
    private static final long serialVersionUID = 0L;

    public PBDeleteUserFromListRequest(PBMessageType pbMessageType, Long uid, Integer lid) {
        this(pbMessageType, uid, lid, ByteString.EMPTY);
    }

    /**
     * uid and lid must be non-null, because equals, hashCode, encodedSize and encode dereference
     * both, and only Builder.build() checks them.
     */
    public PBDeleteUserFromListRequest(PBMessageType pbMessageType, Long uid, Integer lid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.uid = uid;
        this.lid = lid;
    }

    /**
     * Copies the field references and the unknown fields, so building an unchanged builder gives
     * an instance equal to this one.
     */
    public PBDeleteUserFromListRequest.Builder newBuilder() {
        PBDeleteUserFromListRequest.Builder builder = new PBDeleteUserFromListRequest.Builder();
        builder.pbMessageType = this.pbMessageType;
        builder.uid = this.uid;
        builder.lid = this.lid;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof PBDeleteUserFromListRequest)) {
            return false;
        } else {
            PBDeleteUserFromListRequest o = (PBDeleteUserFromListRequest)other;
            // uid and lid are compared with a direct equals because build() guarantees both are
            // set. Only pbMessageType needs the null-safe Internal.equals.
            return !this.unknownFields().equals(o.unknownFields()) ? false : (!Internal.equals(this.pbMessageType, o.pbMessageType) ? false : (!this.uid.equals(o.uid) ? false : this.lid.equals(o.lid)));
        }
    }

    public int hashCode() {
        // The result is cached in the inherited hashCode field, with 0 meaning not yet computed,
        // so a true hash of 0 is recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.pbMessageType != null ? this.pbMessageType.hashCode() : 0);
            result = result * 37 + this.uid.hashCode();
            // Example: an unknown-field hash of 3, a null type, uid 10 and lid 2 give 3*37 = 111,
            // then 111*37+10 = 4117, then 4117*37+2 = 152331.
            result = result * 37 + this.lid.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.pbMessageType != null) {
            builder.append(", pbMessageType=").append(this.pbMessageType);
        }

        builder.append(", uid=").append(this.uid);
        builder.append(", lid=").append(this.lid);
        // uid and lid are always appended, so a leading ", " always exists for replace to remove.
        // With a null type, uid 10 and lid 2, the result is PBDeleteUserFromListRequest{uid=10,
        // lid=2}.
        return builder.replace(0, 2, "PBDeleteUserFromListRequest{").append('}').toString();
    }

    private static final class ProtoAdapter_PBDeleteUserFromListRequest extends ProtoAdapter<PBDeleteUserFromListRequest> {
        public ProtoAdapter_PBDeleteUserFromListRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, PBDeleteUserFromListRequest.class);
        }

        public int encodedSize(PBDeleteUserFromListRequest value) {
            // Must match encode byte for byte, because Wire uses this as the length prefix when
            // the message is nested. Only pbMessageType is conditional, mirroring the null check
            // in encode.
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uid) + ProtoAdapter.INT32.encodedSizeWithTag(3, value.lid) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, PBDeleteUserFromListRequest value) throws IOException {
            if (value.pbMessageType != null) {
                PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            }

            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uid);
            // Negative lid values are accepted, but INT32 sign-extends them to 64 bits, so each
            // one takes the full ten-byte varint.
            ProtoAdapter.INT32.encodeWithTag(writer, 3, value.lid);
            writer.writeBytes(value.unknownFields());
        }

        public PBDeleteUserFromListRequest decode(ProtoReader reader) throws IOException {
            PBDeleteUserFromListRequest.Builder builder = new PBDeleteUserFromListRequest.Builder();
            // The token from beginMessage is returned to endMessage when nextTag reports -1, which
            // ends this message's bytes.
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    // Required fields are checked only here, after all tags are consumed, so input
                    // missing tag 2 or tag 3 fails. Repeated tags keep the last value read.
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An enum number that PBMessageType does not know is preserved as a
                            // raw varint under tag 1 instead of failing the decode, and
                            // pbMessageType keeps its earlier value.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long)e.value);
                        }
                        break;
                    case 2:
                        builder.uid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.lid(ProtoAdapter.INT32.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are decoded with the raw adapter for their wire type
                        // and kept as unknown fields, so they survive re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        public PBDeleteUserFromListRequest redact(PBDeleteUserFromListRequest value) {
            // No field is marked redacted, so this only drops the unknown fields. It still runs
            // build(), which needs uid and lid to be set.
            PBDeleteUserFromListRequest.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The fields are public and mutable, and validation happens only in build().
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<PBDeleteUserFromListRequest, PBDeleteUserFromListRequest.Builder> {
        public PBMessageType pbMessageType;
        public Long uid;
        public Integer lid;

        public Builder() {
        }

        public PBDeleteUserFromListRequest.Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public PBDeleteUserFromListRequest.Builder uid(Long uid) {
            this.uid = uid;
            return this;
        }

        public PBDeleteUserFromListRequest.Builder lid(Integer lid) {
            this.lid = lid;
            return this;
        }

        public PBDeleteUserFromListRequest build() {
            if (this.uid == null || this.lid == null) {
                // Internal.missingRequiredFields reports whichever of uid and lid is null, naming
                // both when both are missing.
                throw Internal.missingRequiredFields(this.uid, "uid", this.lid, "lid");
            }

            return new PBDeleteUserFromListRequest(this.pbMessageType, this.uid, this.lid, super.buildUnknownFields());
        }
    }
}
