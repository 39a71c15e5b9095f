/*
 * Defines the connect response message for the Wire protobuf runtime: an immutable value class, a
 * mutable Builder and a private adapter that reads and writes the binary form. Decoding fills a
 * Builder field by field and ends in build(), so every decoded message has passed the same
 * required-field check as hand-built ones. Tag 2 (nextSecureSalt) is the one required field and is
 * always encoded, while the other fields are written only when non-null. Unrecognised tags and
 * unknown enum numbers are kept as unknown fields and written back out after the known ones.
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

/**
 * Instances are immutable once built; change one by calling newBuilder(), editing the copy and
 * calling build() again.
 */
public final class PBConnectResponse extends Message<PBConnectResponse, PBConnectResponse.Builder> {
    public static final ProtoAdapter<PBConnectResponse> ADAPTER =
            new ProtoAdapter_PBConnectResponse();

    private static final long serialVersionUID = 0L;

    /**
     * These defaults are not applied by decode or build(): a field missing from the input stays
     * null in the message rather than taking these values.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.ConnectResponse;

    public static final ByteString DEFAULT_NEXTSECURESALT = ByteString.EMPTY;

    public static final Boolean DEFAULT_ISUPDATERECOMMENDED = false;

    /**
     * response message type
     */
    @WireField(
            tag = 1,
            adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
    )
    public final PBMessageType pbMessageType;

    /**
     * Marked REQUIRED, so Builder.build() refuses to produce a message without it, and equals,
     * hashCode and toString use it without a null check.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES",
            label = WireField.Label.REQUIRED
    )
    public final ByteString nextSecureSalt;

    @WireField(
            tag = 3,
            adapter = "com.zentemex.ixdetec.proto2.PBDeviceQuarantineInfo#ADAPTER"
    )
    public final PBDeviceQuarantineInfo deviceQuarantineInfo;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean isUpdateRecommended;

    /**
     * Starts the message with an empty unknown-field set, so nothing extra is written after the
     * known fields when it is encoded.
     */
    public PBConnectResponse(PBMessageType pbMessageType, ByteString nextSecureSalt,
            PBDeviceQuarantineInfo deviceQuarantineInfo, Boolean isUpdateRecommended) {
        this(pbMessageType, nextSecureSalt, deviceQuarantineInfo, isUpdateRecommended, ByteString.EMPTY);
    }

    /**
     * Does not check that nextSecureSalt is present; only Builder.build() enforces the required
     * field.
     */
    public PBConnectResponse(PBMessageType pbMessageType, ByteString nextSecureSalt,
            PBDeviceQuarantineInfo deviceQuarantineInfo, Boolean isUpdateRecommended,
            ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.nextSecureSalt = nextSecureSalt;
        this.deviceQuarantineInfo = deviceQuarantineInfo;
        this.isUpdateRecommended = isUpdateRecommended;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown fields, so a message rebuilt from this builder with
        // no edits equals the original.
        Builder builder = new Builder();
        builder.pbMessageType = pbMessageType;
        builder.nextSecureSalt = nextSecureSalt;
        builder.deviceQuarantineInfo = deviceQuarantineInfo;
        builder.isUpdateRecommended = isUpdateRecommended;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBConnectResponse)) return false;
        PBConnectResponse o = (PBConnectResponse) other;
        // Unknown fields take part in equality, so two messages with the same known fields but
        // different preserved unknown tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(pbMessageType, o.pbMessageType)
                && nextSecureSalt.equals(o.nextSecureSalt)
                && Internal.equals(deviceQuarantineInfo, o.deviceQuarantineInfo)
                && Internal.equals(isUpdateRecommended, o.isUpdateRecommended);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not computed yet; a hash
        // that really comes out as 0 is recomputed on each call, which is harmless because the
        // fields never change.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
            result = result * 37 + nextSecureSalt.hashCode();
            result = result * 37 + (deviceQuarantineInfo != null ? deviceQuarantineInfo.hashCode() : 0);
            result = result * 37 + (isUpdateRecommended != null ? isUpdateRecommended.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
        builder.append(", nextSecureSalt=").append(nextSecureSalt);
        if (deviceQuarantineInfo != null) builder.append(", deviceQuarantineInfo=").append(deviceQuarantineInfo);
        if (isUpdateRecommended != null) builder.append(", isUpdateRecommended=").append(isUpdateRecommended);
        // Every part starts with ", " and nextSecureSalt is always appended, so replacing the
        // first two characters with the class name gives a string such as
        // "PBConnectResponse{nextSecureSalt=...}".
        return builder.replace(0, 2, "PBConnectResponse{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBConnectResponse, Builder> {
        public PBMessageType pbMessageType;

        public ByteString nextSecureSalt;

        public PBDeviceQuarantineInfo deviceQuarantineInfo;

        public Boolean isUpdateRecommended;

        public Builder() {
        }

        /**
         * response message type
         */
        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public Builder nextSecureSalt(ByteString nextSecureSalt) {
            this.nextSecureSalt = nextSecureSalt;
            return this;
        }

        public Builder deviceQuarantineInfo(PBDeviceQuarantineInfo deviceQuarantineInfo) {
            this.deviceQuarantineInfo = deviceQuarantineInfo;
            return this;
        }

        public Builder isUpdateRecommended(Boolean isUpdateRecommended) {
            this.isUpdateRecommended = isUpdateRecommended;
            return this;
        }

        @Override
        public PBConnectResponse build() {
            // A decoded message with no tag 2 fails here, so decode throws instead of returning a
            // message without a salt.
            if (nextSecureSalt == null) {
                throw Internal.missingRequiredFields(nextSecureSalt, "nextSecureSalt");
            }
            return new PBConnectResponse(pbMessageType, nextSecureSalt, deviceQuarantineInfo, isUpdateRecommended, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PBConnectResponse extends ProtoAdapter<PBConnectResponse> {
        ProtoAdapter_PBConnectResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, PBConnectResponse.class);
        }

        @Override
        public int encodedSize(PBConnectResponse value) {
            // Must match what encode writes byte for byte. For tags up to 15 the key is one byte,
            // so a set isUpdateRecommended costs 2 bytes and a 16-byte salt costs 18 (key, length,
            // data).
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
                    + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.nextSecureSalt)
                    + (value.deviceQuarantineInfo != null ? PBDeviceQuarantineInfo.ADAPTER.encodedSizeWithTag(3, value.deviceQuarantineInfo) : 0)
                    + (value.isUpdateRecommended != null ? ProtoAdapter.BOOL.encodedSizeWithTag(4, value.isUpdateRecommended) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBConnectResponse value) throws IOException {
            if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            // Written unconditionally because the field is required; an empty salt still produces
            // a key and a zero length.
            ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.nextSecureSalt);
            if (value.deviceQuarantineInfo != null) PBDeviceQuarantineInfo.ADAPTER.encodeWithTag(writer, 3, value.deviceQuarantineInfo);
            if (value.isUpdateRecommended != null) ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.isUpdateRecommended);
            // Unknown fields are kept as already-encoded bytes and follow the known fields.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBConnectResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        try {
                            // An enum number this build does not know raises
                            // EnumConstantNotFoundException; catching it and storing the raw
                            // number as a VARINT unknown field keeps it for re-encoding instead of
                            // failing the whole message.
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: builder.nextSecureSalt(ProtoAdapter.BYTES.decode(reader)); break;
                    case 3: builder.deviceQuarantineInfo(PBDeviceQuarantineInfo.ADAPTER.decode(reader)); break;
                    case 4: builder.isUpdateRecommended(ProtoAdapter.BOOL.decode(reader)); break;
                    default: {
                        // Any other tag is read with the raw adapter for its wire type and kept,
                        // so fields added by a newer sender are not lost.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // build() both checks for the required salt and attaches the unknown fields collected
            // above.
            return builder.build();
        }

        @Override
        public PBConnectResponse redact(PBConnectResponse value) {
            Builder builder = value.newBuilder();
            // Only the nested quarantine info can hold redactable data, so it is redacted through
            // its own adapter; unknown fields are dropped because their contents cannot be
            // inspected.
            if (builder.deviceQuarantineInfo != null) builder.deviceQuarantineInfo = PBDeviceQuarantineInfo.ADAPTER.redact(builder.deviceQuarantineInfo);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
