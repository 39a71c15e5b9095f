/*
 * Defines a Wire protobuf message that reports whether video calls are enabled, holding an
 * optional message-type enum under tag 1 and a required boolean under tag 2. All serialization
 * runs through the nested adapter. Its decode method feeds each field into a Builder, and build
 * then rejects input that lacks the boolean. Tags the class does not know are kept as unknown
 * fields so that they are written back out unchanged. A message is created either through the
 * Builder or through the constructors. equals, hashCode and toString all treat a null
 * pbMessageType as an absent field.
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

public final class PBGetVideoCallsEnabledResponse extends
        Message<PBGetVideoCallsEnabledResponse, PBGetVideoCallsEnabledResponse.Builder> {
    /**
     * Passed to the superclass constructor, so every encode or decode of this message goes through
     * this single adapter instance.
     */
    public static final ProtoAdapter<PBGetVideoCallsEnabledResponse> ADAPTER = new ProtoAdapter_PBGetVideoCallsEnabledResponse();

    /**
     * Decode does not apply this default: when tag 1 is missing from the input, pbMessageType
     * stays null.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.GetVideoCallsEnabledResponse;

    public static final Boolean DEFAULT_ENABLED = false;

    private static final long serialVersionUID = 0L;

    /**
     * Optional field. When it is null, tag 1 is left out of the encoding, left out of toString,
     * and adds 0 to the hash.
     */
    @WireField(adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER", tag = 1)
    public final PBMessageType pbMessageType;

    /**
     * Required field. Builder.build refuses null, which is why equals and hashCode dereference it
     * without a null check.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", label = WireField.Label.REQUIRED, tag = 2)
    public final Boolean enabled;

    public PBGetVideoCallsEnabledResponse(PBMessageType pbMessageType, Boolean enabled) {
        this(pbMessageType, enabled, ByteString.EMPTY);
    }

    /**
     * unknownFields holds the raw bytes of tags this class does not recognize. Encode writes them
     * after the known fields.
     */
    public PBGetVideoCallsEnabledResponse(PBMessageType pbMessageType, Boolean enabled, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.enabled = enabled;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pbMessageType = pbMessageType;
        builder.enabled = enabled;
        // Copying the unknown fields means a message rebuilt from this builder still carries tags
        // this class cannot read.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBGetVideoCallsEnabledResponse)) return false;
        PBGetVideoCallsEnabledResponse o = (PBGetVideoCallsEnabledResponse) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(pbMessageType, o.pbMessageType)
                && enabled.equals(o.enabled);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means "not yet computed". A
        // hash that really comes out as 0 is therefore recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
            result = result * 37 + enabled.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
        builder.append(", enabled=").append(enabled);
        // enabled is always appended, so the buffer always starts with ", ". Replacing those two
        // characters turns ", enabled=true" into "PBGetVideoCallsEnabledResponse{enabled=true}".
        return builder.replace(0, 2, "PBGetVideoCallsEnabledResponse{").append('}').toString();
    }

    private static final class ProtoAdapter_PBGetVideoCallsEnabledResponse extends ProtoAdapter<PBGetVideoCallsEnabledResponse> {
        ProtoAdapter_PBGetVideoCallsEnabledResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, PBGetVideoCallsEnabledResponse.class);
        }

        @Override
        public int encodedSize(PBGetVideoCallsEnabledResponse value) {
            // Example: with no type and no unknown fields, the size is 1 tag byte plus 1 varint
            // byte for the boolean, which gives 2.
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.enabled)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBGetVideoCallsEnabledResponse value) throws IOException {
            if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.enabled);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBGetVideoCallsEnabledResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 once the end of this message's bytes is reached, which ends the
            // loop.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                        } catch (EnumConstantNotFoundException e) {
                            // An enum number this build does not recognize is stored as a varint
                            // unknown field under tag 1, so re-encoding keeps it. pbMessageType is
                            // left unchanged.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: builder.enabled(ProtoAdapter.BOOL.decode(reader)); break;
                    default: {
                        // Any other tag is read raw according to its wire type and kept, so that
                        // it round-trips.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // If tag 2 never appeared in the input, build throws here, so decoding fails instead
            // of returning a message without the flag.
            return builder.build();
        }

        @Override
        public PBGetVideoCallsEnabledResponse redact(PBGetVideoCallsEnabledResponse value) {
            // Redaction only removes unknown fields; both known fields are copied through
            // unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PBGetVideoCallsEnabledResponse, Builder> {
        public PBMessageType pbMessageType;

        public Boolean enabled;

        public Builder() {
        }

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public Builder enabled(Boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        @Override
        public PBGetVideoCallsEnabledResponse build() {
            // This is the only check on required fields. pbMessageType may still be null.
            if (enabled == null) {
                throw Internal.missingRequiredFields(enabled, "enabled");
            }
            return new PBGetVideoCallsEnabledResponse(pbMessageType, enabled, super.buildUnknownFields());
        }
    }
}
