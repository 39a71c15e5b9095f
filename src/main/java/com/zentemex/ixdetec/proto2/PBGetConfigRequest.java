/*
 * Defines an immutable protobuf message with one optional field, tag 1, which holds a
 * PBMessageType enum, along with a Builder and a Wire ProtoAdapter. Instances come from the
 * constructors or from Builder. ADAPTER turns them into bytes and back: decode fills a Builder tag
 * by tag and calls build once the input is used up. Tags and enum numbers it does not recognise
 * are kept as unknown fields, so re-encoding a decoded message writes them back out after the
 * known field.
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

public final class PBGetConfigRequest extends Message<PBGetConfigRequest, PBGetConfigRequest.Builder> {
    public static final ProtoAdapter<PBGetConfigRequest> ADAPTER = new ProtoAdapter_PBGetConfigRequest();

    private static final long serialVersionUID = 0L;

    /**
     * This is a published default only: neither the constructors nor decode substitute it, so
     * pbMessageType stays null whenever tag 1 is absent.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.GetConfigRequest;

    /**
     * Null means the field was not set; encodedSize, encode and toString all skip it in that case.
     */
    @WireField(
            tag = 1,
            adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
    )
    public final PBMessageType pbMessageType;

    public PBGetConfigRequest(PBMessageType pbMessageType) {
        // Starts the message with no unknown fields.
        this(pbMessageType, ByteString.EMPTY);
    }

    public PBGetConfigRequest(PBMessageType pbMessageType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pbMessageType = pbMessageType;
        // The unknown-field bytes are appended to the builder so that a rebuilt message re-encodes
        // them unchanged.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBGetConfigRequest)) return false;
        PBGetConfigRequest o = (PBGetConfigRequest) other;
        // Two messages are equal only if their unknown-field bytes also match; Internal.equals
        // treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(pbMessageType, o.pbMessageType);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the hashCode field inherited from Message, and 0 marks it as not
        // yet computed, so a hash that really comes out as 0 is recomputed on every call. The
        // value is the unknown-field hash times 37, plus the enum hash or 0.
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
        // Each present field is prefixed with ", ", and those first two characters are then
        // replaced by the class prefix. When pbMessageType is null the buffer is empty, replace
        // clamps its end to length 0, and the result is PBGetConfigRequest{}.
        return builder.replace(0, 2, "PBGetConfigRequest{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBGetConfigRequest, Builder> {
        public PBMessageType pbMessageType;

        public Builder() {
        }

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        @Override
        public PBGetConfigRequest build() {
            // There are no required fields, so build never throws; the unknown fields the builder
            // has gathered are attached.
            return new PBGetConfigRequest(pbMessageType, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PBGetConfigRequest extends ProtoAdapter<PBGetConfigRequest> {
        ProtoAdapter_PBGetConfigRequest() {
            // LENGTH_DELIMITED because a nested message of this type is written with a length
            // prefix.
            super(FieldEncoding.LENGTH_DELIMITED, PBGetConfigRequest.class);
        }

        @Override
        public int encodedSize(PBGetConfigRequest value) {
            // Must equal the number of bytes encode writes: the tagged enum when present, plus the
            // raw unknown-field bytes.
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBGetConfigRequest value) throws IOException {
            if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            // Unknown fields are copied verbatim after the known field.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBGetConfigRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket this message's bytes; nextTag returns -1 once
            // they are used up.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1:
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An enum number with no matching PBMessageType constant is stored as
                            // a VARINT unknown field instead of being dropped, so it survives a
                            // re-encode.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    default: {
                        // Any other tag is read raw according to its wire encoding and kept as an
                        // unknown field.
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
        public PBGetConfigRequest redact(PBGetConfigRequest value) {
            // No field here is marked redacted, so redaction only strips the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
