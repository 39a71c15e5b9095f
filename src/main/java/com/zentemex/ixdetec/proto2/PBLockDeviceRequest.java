/*
 * Holds an immutable protobuf request whose only declared field is an optional message-type tag,
 * and encodes and decodes it through the Wire library. The nested Builder checks no required
 * fields before constructing. The private adapter writes tag 1 when it is set, plus any retained
 * unknown bytes, and decoding gathers both into a Builder. A message with no type and no unknown
 * fields encodes to zero bytes.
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

public final class PBLockDeviceRequest extends Message<PBLockDeviceRequest, PBLockDeviceRequest.Builder> {
    public static final ProtoAdapter<PBLockDeviceRequest> ADAPTER = new ProtoAdapter_PBLockDeviceRequest();

    /**
     * Nothing in this class applies this default: a null pbMessageType stays null, is not encoded
     * and is left out of toString.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.LockDeviceRequest;

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
    )
    public final PBMessageType pbMessageType;

    public PBLockDeviceRequest(PBMessageType pbMessageType) {
        this(pbMessageType, ByteString.EMPTY);
    }

    /**
     * Keeps the given unknown-field bytes; decode and Builder.build pass in what they collected,
     * and encode writes them after tag 1.
     */
    public PBLockDeviceRequest(PBMessageType pbMessageType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
    }

    @Override
    public Builder newBuilder() {
        // Copies the type and the unknown bytes, so building the copy unchanged gives an equal
        // message.
        Builder builder = new Builder();
        builder.pbMessageType = pbMessageType;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBLockDeviceRequest)) return false;
        PBLockDeviceRequest o = (PBLockDeviceRequest) other;
        // Unknown bytes count toward equality along with the type, and a null type equals only
        // another null type.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(pbMessageType, o.pbMessageType);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, where 0 means not yet computed, so a true hash
        // of 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
        // When pbMessageType is null the builder is empty; StringBuilder.replace clamps the end
        // index to the length, so replace(0, 2, ...) still works and yields PBLockDeviceRequest{}.
        return builder.replace(0, 2, "PBLockDeviceRequest{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBLockDeviceRequest, Builder> {
        public PBMessageType pbMessageType;

        public Builder() {
        }

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        @Override
        public PBLockDeviceRequest build() {
            // There are no required fields, so nothing is checked before construction.
            return new PBLockDeviceRequest(pbMessageType, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PBLockDeviceRequest extends ProtoAdapter<PBLockDeviceRequest> {
        ProtoAdapter_PBLockDeviceRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, PBLockDeviceRequest.class);
        }

        @Override
        public int encodedSize(PBLockDeviceRequest value) {
            // Example: with no type and no unknown bytes the size is 0; a set type adds a 1-byte
            // key plus the enum's varint length.
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBLockDeviceRequest value) throws IOException {
            if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBLockDeviceRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the loop so the reader stops at this message's
            // end; nextTag returns -1 when its bytes are used up.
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
                    default: {
                        // Every other tag is read with the raw adapter for its wire type and kept
                        // as an unknown field, so extra fields do not stop decoding.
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
        public PBLockDeviceRequest redact(PBLockDeviceRequest value) {
            // Redaction here drops only the unknown fields; pbMessageType is kept as it is.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
