/*
 * Defines an immutable Wire protobuf message that carries a required user full name and an
 * optional message-type enum. Instances come from Builder, whose build() rejects a missing
 * fullName, and the nested adapter exposed as ADAPTER turns them into bytes and back. Decoding
 * feeds each tag into a fresh Builder and ends in build(), so parsed input must also contain tag
 * 2. Unrecognized tags and unknown enum numbers are kept as unknown fields and written back out on
 * encode.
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

public final class PBSetUserNameResponse extends Message<PBSetUserNameResponse, PBSetUserNameResponse.Builder> {
    /**
     * This one shared adapter is handed to the superclass constructor, and all encoding, decoding
     * and redaction of this type goes through it.
     */
    public static final ProtoAdapter<PBSetUserNameResponse> ADAPTER =
            new ProtoAdapter_PBSetUserNameResponse();

    private static final long   serialVersionUID      = 0L;
    /**
     * Neither Builder nor the decoder assigns this value, so an unset type stays null and is
     * simply not written.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.SetUserNameResponse;

    //@ message type
    @WireField(tag = 1, adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER") public final PBMessageType pbMessageType;
    //@ user full name
    @WireField(tag = 2, adapter = "com.zentemex.ixdetec.proto2.PBUserFullName#ADAPTER", label = WireField.Label.REQUIRED) public final PBUserFullName fullName;

    public PBSetUserNameResponse(PBMessageType pbMessageType, PBUserFullName fullName) {
        this(pbMessageType, fullName, ByteString.EMPTY);
    }

    public PBSetUserNameResponse(PBMessageType pbMessageType, PBUserFullName fullName, ByteString unknownFields) {
        // unknownFields holds the raw bytes of fields this class does not model, so they survive a
        // decode and encode round trip.
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.fullName = fullName;
    }

    @Override
    public Builder newBuilder() {
        // The builder gets every field, including unknown ones, so editing it leaves this instance
        // unchanged.
        Builder builder = new Builder();
        builder.pbMessageType = pbMessageType;
        builder.fullName = fullName;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBSetUserNameResponse)) return false;
        PBSetUserNameResponse o = (PBSetUserNameResponse) other;
        // fullName is compared directly because build() never lets it be null, while pbMessageType
        // may be null and goes through Internal.equals.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(pbMessageType, o.pbMessageType)
                && fullName.equals(o.fullName);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, where zero means not yet computed,
        // so a hash that really is zero is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
            result = result * 37 + fullName.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part starts with ", " and the replace below swaps the first two characters for the
        // prefix. For example, a null type and name N give ", fullName=N", which becomes
        // "PBSetUserNameResponse{fullName=N}".
        if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
        builder.append(", fullName=").append(fullName);
        return builder.replace(0, 2, "PBSetUserNameResponse{").append('}').toString();
    }

    private static final class ProtoAdapter_PBSetUserNameResponse extends ProtoAdapter<PBSetUserNameResponse> {
        ProtoAdapter_PBSetUserNameResponse() {
            // LENGTH_DELIMITED means that, when this message is nested in another, it is written
            // as a length prefix followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, PBSetUserNameResponse.class);
        }

        @Override
        public int encodedSize(PBSetUserNameResponse value) {
            // This total must match exactly what encode writes: tag 1 only when the type is set,
            // tag 2 always, and then the stored unknown bytes.
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
                    + PBUserFullName.ADAPTER.encodedSizeWithTag(2, value.fullName)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBSetUserNameResponse value) throws IOException {
            if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            PBUserFullName.ADAPTER.encodeWithTag(writer, 2, value.fullName);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBSetUserNameResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage once nextTag returns -1.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // A number with no PBMessageType constant leaves the field null and is
                            // kept as an unknown varint under tag 1, so re-encoding still emits
                            // it.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: builder.fullName(PBUserFullName.ADAPTER.decode(reader)); break;
                    default: {
                        // Any other tag is read with the raw adapter for its wire type and stored
                        // unchanged.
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
        public PBSetUserNameResponse redact(PBSetUserNameResponse value) {
            Builder builder = value.newBuilder();
            // The nested name is redacted by its own adapter, and unknown fields are dropped
            // because no adapter can redact them.
            builder.fullName = PBUserFullName.ADAPTER.redact(builder.fullName);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PBSetUserNameResponse, Builder> {
        public PBMessageType pbMessageType;

        public PBUserFullName fullName;

        public Builder() {
        }

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public Builder fullName(PBUserFullName fullName) {
            this.fullName = fullName;
            return this;
        }

        @Override
        public PBSetUserNameResponse build() {
            // Only fullName is checked here; pbMessageType may stay null.
            if (fullName == null) {
                throw Internal.missingRequiredFields(fullName, "fullName");
            }
            return new PBSetUserNameResponse(pbMessageType, fullName, super.buildUnknownFields());
        }
    }
}
