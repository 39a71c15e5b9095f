/*
 * Defines an immutable Wire protobuf message that carries one required PBUserProperty and an
 * optional PBMessageType. Callers fill a Builder, and its build() throws when property is absent.
 * The private adapter behind ADAPTER writes tag 1 and tag 2, then any preserved unknown bytes.
 * When reading, it collects tags into a Builder and finishes with the same build(), so the
 * required-field rule holds for parsed data too. Values it cannot map, whether unknown tags or
 * enum numbers, are carried along as unknown fields instead of being lost.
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

public final class PBSetUserPropertyRequest extends Message<PBSetUserPropertyRequest, PBSetUserPropertyRequest.Builder> {
    /**
     * This adapter is passed to the superclass constructor, which ties every instance to this
     * encoder and decoder.
     */
    public static final ProtoAdapter<PBSetUserPropertyRequest> ADAPTER =
            new ProtoAdapter_PBSetUserPropertyRequest();

    private static final long   serialVersionUID      = 0L;
    /**
     * This value is never applied automatically, so a message built without calling
     * pbMessageType(...) carries null and omits tag 1.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.SetUserPropertyRequest;

    //@ message type
    @WireField(tag = 1, adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER") public final PBMessageType pbMessageType;
    //@ user property
    @WireField(tag = 2, adapter = "com.zentemex.ixdetec.proto2.PBUserProperty#ADAPTER", label = WireField.Label.REQUIRED) public final PBUserProperty property;

    public PBSetUserPropertyRequest(PBMessageType pbMessageType, PBUserProperty property) {
        this(pbMessageType, property, ByteString.EMPTY);
    }

    public PBSetUserPropertyRequest(PBMessageType pbMessageType, PBUserProperty property, ByteString unknownFields) {
        // Unknown fields are stored as raw bytes, so fields from a newer schema are written back
        // unchanged.
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.property = property;
    }

    @Override
    public Builder newBuilder() {
        // The builder is seeded with all current values and unknown fields, which lets a caller
        // change one field and build a new message.
        Builder builder = new Builder();
        builder.pbMessageType = pbMessageType;
        builder.property = property;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBSetUserPropertyRequest)) return false;
        PBSetUserPropertyRequest o = (PBSetUserPropertyRequest) other;
        // Equality needs matching unknown bytes as well as matching known fields. property is
        // dereferenced directly because build() guarantees it is set.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(pbMessageType, o.pbMessageType)
                && property.equals(o.property);
    }

    @Override
    public int hashCode() {
        // The cached value is reused unless it is zero, the marker for not computed yet.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // A null type contributes 0. Multiplying by 37 before each addition makes the hash
            // depend on field order.
            result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
            result = result * 37 + property.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The leading ", " of the first appended part is replaced by "PBSetUserPropertyRequest{"
        // below. With no type and property P, the result is
        // "PBSetUserPropertyRequest{property=P}".
        if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
        builder.append(", property=").append(property);
        return builder.replace(0, 2, "PBSetUserPropertyRequest{").append('}').toString();
    }

    private static final class ProtoAdapter_PBSetUserPropertyRequest extends ProtoAdapter<PBSetUserPropertyRequest> {
        ProtoAdapter_PBSetUserPropertyRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, PBSetUserPropertyRequest.class);
        }

        @Override
        public int encodedSize(PBSetUserPropertyRequest value) {
            // This must agree byte for byte with encode: the tag 1 size is counted only when the
            // type is non-null, and unknown bytes are counted as stored.
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
                    + PBUserProperty.ADAPTER.encodedSizeWithTag(2, value.property)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBSetUserPropertyRequest value) throws IOException {
            if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            PBUserProperty.ADAPTER.encodeWithTag(writer, 2, value.property);
            // Unknown fields are appended after the known tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBSetUserPropertyRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the read, so nextTag returns -1 at the end of
            // this message and not at the end of an enclosing one.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // When the enum number is unrecognized, pbMessageType stays null and
                            // the number is kept as a varint under tag 1.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: builder.property(PBUserProperty.ADAPTER.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // The field is decoded with the raw adapter matching its wire type, so any
                        // tag can be skipped and kept.
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // This throws when the input had no tag 2.
            return builder.build();
        }

        @Override
        public PBSetUserPropertyRequest redact(PBSetUserPropertyRequest value) {
            Builder builder = value.newBuilder();
            // Only property goes through its adapter's redaction, and unknown fields are cleared
            // because their contents cannot be inspected.
            builder.property = PBUserProperty.ADAPTER.redact(builder.property);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PBSetUserPropertyRequest, Builder> {
        public PBMessageType pbMessageType;

        public PBUserProperty property;

        public Builder() {
        }

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public Builder property(PBUserProperty property) {
            this.property = property;
            return this;
        }

        @Override
        public PBSetUserPropertyRequest build() {
            // The only mandatory field; a null pbMessageType is accepted.
            if (property == null) {
                throw Internal.missingRequiredFields(property, "property");
            }
            return new PBSetUserPropertyRequest(pbMessageType, property, super.buildUnknownFields());
        }
    }
}
