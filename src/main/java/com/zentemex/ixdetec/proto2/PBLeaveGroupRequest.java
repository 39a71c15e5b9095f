/*
 * Holds an immutable protobuf request that carries a required unsigned 64-bit group id, an
 * optional new-admin value and an optional message-type tag, and converts it to and from the wire
 * format through the Wire library. Values are put together with the nested Builder, whose build()
 * rejects a missing gid. The private adapter writes tags 1, 2 and 3 in order and then appends any
 * retained unknown bytes. Decoding feeds each field into a Builder and finishes with build().
 * Unknown tags and unrecognized enum numbers survive a decode/encode round trip as unknown fields.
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

public final class PBLeaveGroupRequest extends Message<PBLeaveGroupRequest, PBLeaveGroupRequest.Builder> {
    /**
     * Single shared codec, handed to the Message base class by the constructor and used by callers
     * to encode or decode; as a static field it exists before any instance is constructed.
     */
    public static final ProtoAdapter<PBLeaveGroupRequest> ADAPTER = new ProtoAdapter_PBLeaveGroupRequest();

    /**
     * Nothing in this class applies this default: a null pbMessageType stays null, is skipped by
     * encode and is left out of toString.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.LeaveGroupRequest;

    public static final Long DEFAULT_GID = 0L;

    public static final Long DEFAULT_NEWGROUPADMIN = 0L;

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
    )
    public final PBMessageType pbMessageType;

    /**
     * Required: build() refuses null, and equals and hashCode call methods on gid with no null
     * check, so anything passed to the public constructors must be non-null.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long gid;

    /**
     * FIXED64 always takes 8 value bytes plus a 1-byte key, 9 bytes whatever the magnitude; when
     * null the field is not written at all.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#FIXED64"
    )
    public final Long newGroupAdmin;

    public PBLeaveGroupRequest(PBMessageType pbMessageType, Long gid, Long newGroupAdmin) {
        this(pbMessageType, gid, newGroupAdmin, ByteString.EMPTY);
    }

    /**
     * Keeps the given unknown-field bytes next to the declared fields; decode and Builder.build
     * pass in what they collected, and encode writes it back out after the known tags.
     */
    public PBLeaveGroupRequest(PBMessageType pbMessageType, Long gid, Long newGroupAdmin, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.gid = gid;
        this.newGroupAdmin = newGroupAdmin;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown bytes, so building the copy unchanged gives a message
        // equal to this one.
        Builder builder = new Builder();
        builder.pbMessageType = pbMessageType;
        builder.gid = gid;
        builder.newGroupAdmin = newGroupAdmin;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBLeaveGroupRequest)) return false;
        PBLeaveGroupRequest o = (PBLeaveGroupRequest) other;
        // Unknown bytes take part in equality, so two requests with equal declared fields but
        // different retained unknown fields are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(pbMessageType, o.pbMessageType)
                && gid.equals(o.gid)
                && Internal.equals(newGroupAdmin, o.newGroupAdmin);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, where 0 means not yet computed; a
        // hash that happens to be 0 is therefore recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
            result = result * 37 + gid.hashCode();
            result = result * 37 + (newGroupAdmin != null ? newGroupAdmin.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
        builder.append(", gid=").append(gid);
        if (newGroupAdmin != null) builder.append(", newGroupAdmin=").append(newGroupAdmin);
        // Every part starts with ", " and gid is always appended, so replace(0, 2, ...) swaps that
        // leading separator for the class prefix; for example, gid=5 alone gives
        // PBLeaveGroupRequest{gid=5}.
        return builder.replace(0, 2, "PBLeaveGroupRequest{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBLeaveGroupRequest, Builder> {
        public PBMessageType pbMessageType;

        public Long gid;

        public Long newGroupAdmin;

        public Builder() {
        }

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public Builder gid(Long gid) {
            this.gid = gid;
            return this;
        }

        public Builder newGroupAdmin(Long newGroupAdmin) {
            this.newGroupAdmin = newGroupAdmin;
            return this;
        }

        @Override
        public PBLeaveGroupRequest build() {
            // A missing gid makes build throw the exception from Internal.missingRequiredFields
            // instead of returning a message; decode ends in build(), so input without tag 2 fails
            // there too.
            if (gid == null) {
                throw Internal.missingRequiredFields(gid, "gid");
            }
            return new PBLeaveGroupRequest(pbMessageType, gid, newGroupAdmin, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PBLeaveGroupRequest extends ProtoAdapter<PBLeaveGroupRequest> {
        ProtoAdapter_PBLeaveGroupRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, PBLeaveGroupRequest.class);
        }

        @Override
        public int encodedSize(PBLeaveGroupRequest value) {
            // Must match exactly what encode writes. Example: gid=300 alone costs a 1-byte key
            // plus 2 varint bytes, 3 in total; setting newGroupAdmin adds 9 more.
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.gid)
                    + (value.newGroupAdmin != null ? ProtoAdapter.FIXED64.encodedSizeWithTag(3, value.newGroupAdmin) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBLeaveGroupRequest value) throws IOException {
            if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.gid);
            if (value.newGroupAdmin != null) ProtoAdapter.FIXED64.encodeWithTag(writer, 3, value.newGroupAdmin);
            // Unknown fields go last, after the declared tags, in the raw form in which they were
            // kept.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBLeaveGroupRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the loop so the reader knows where this
            // message's bytes end; nextTag returns -1 once they are used up.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    // A repeated tag overwrites the earlier value through the setter, so the last
                    // occurrence wins.
                    case 2: builder.gid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 3: builder.newGroupAdmin(ProtoAdapter.FIXED64.decode(reader)); break;
                    default: {
                        // Any other tag is read with the raw adapter for its wire type and stored
                        // as an unknown field, so input with extra fields still decodes.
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
        public PBLeaveGroupRequest redact(PBLeaveGroupRequest value) {
            // Redaction here only drops unknown fields; gid, newGroupAdmin and pbMessageType are
            // copied unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
