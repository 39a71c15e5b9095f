/*
 * Defines an immutable protobuf message that pairs an optional PBMessageType at tag 1 with a
 * required PBConfig at tag 2, along with its Builder and Wire ProtoAdapter. Decode reads tags in
 * any order into a Builder, and build then checks that config arrived, so input without tag 2
 * fails rather than giving a partial message. Encode writes the enum when it is set, then config,
 * then any preserved unknown bytes. Redaction passes config through PBConfig.ADAPTER and drops
 * unknown fields.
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

public final class PBGetConfigResponse extends Message<PBGetConfigResponse, PBGetConfigResponse.Builder> {
    /**
     * The single codec shared by every instance, used by encode, decode and redact.
     */
    public static final ProtoAdapter<PBGetConfigResponse> ADAPTER = new ProtoAdapter_PBGetConfigResponse();

    private static final long serialVersionUID = 0L;

    /**
     * The constructors and decode never apply this default; an absent tag 1 leaves pbMessageType
     * null.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.GetConfigResponse;

    @WireField(
            tag = 1,
            adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
    )
    public final PBMessageType pbMessageType;

    /**
     * REQUIRED: build rejects a null config, and encodedSize, encode, equals, hashCode and
     * toString all read config without a null check.
     */
    @WireField(
            tag = 2,
            adapter = "com.zentemex.ixdetec.proto2.PBConfig#ADAPTER",
            label = WireField.Label.REQUIRED
    )
    public final PBConfig config;

    public PBGetConfigResponse(PBMessageType pbMessageType, PBConfig config) {
        // Starts the message with no unknown fields.
        this(pbMessageType, config, ByteString.EMPTY);
    }

    public PBGetConfigResponse(PBMessageType pbMessageType, PBConfig config, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.config = config;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pbMessageType = pbMessageType;
        // The builder shares the same PBConfig reference, and the unknown-field bytes are appended
        // to it.
        builder.config = config;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBGetConfigResponse)) return false;
        PBGetConfigResponse o = (PBGetConfigResponse) other;
        // Compares the unknown bytes, then the optional enum null-safely, then config through its
        // own equals.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(pbMessageType, o.pbMessageType)
                && config.equals(o.config);
    }

    @Override
    public int hashCode() {
        // The hash is cached lazily, with 0 as the not-computed marker. It folds in declaration
        // order: start with the unknown-field hash, multiply by 37 and add the enum hash or 0,
        // then multiply by 37 again and add config's hash.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
            result = result * 37 + config.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
        // config is always printed, even when pbMessageType is absent; the leading ", " is then
        // replaced by the class prefix.
        builder.append(", config=").append(config);
        return builder.replace(0, 2, "PBGetConfigResponse{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBGetConfigResponse, Builder> {
        public PBMessageType pbMessageType;

        /**
         * Left null until set; build refuses to run while it is null.
         */
        public PBConfig config;

        public Builder() {
        }

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public Builder config(PBConfig config) {
            this.config = config;
            return this;
        }

        @Override
        public PBGetConfigResponse build() {
            // A missing config throws the IllegalStateException that
            // Internal.missingRequiredFields builds, naming config. decode ends by calling build,
            // so a message with no tag 2 fails to decode.
            if (config == null) {
                throw Internal.missingRequiredFields(config, "config");
            }
            return new PBGetConfigResponse(pbMessageType, config, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PBGetConfigResponse extends ProtoAdapter<PBGetConfigResponse> {
        ProtoAdapter_PBGetConfigResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, PBGetConfigResponse.class);
        }

        @Override
        public int encodedSize(PBGetConfigResponse value) {
            // Tag 2 is always counted because config is required; this sum must match what encode
            // writes.
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
                    + PBConfig.ADAPTER.encodedSizeWithTag(2, value.config)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBGetConfigResponse value) throws IOException {
            if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            // Written unconditionally; build has already guaranteed that config is not null.
            PBConfig.ADAPTER.encodeWithTag(writer, 2, value.config);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBGetConfigResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1:
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An enum number with no matching constant is kept as a VARINT unknown
                            // field so it is not lost.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        // If tag 2 appears more than once, each occurrence overwrites the previous
                        // one, so the last config read wins.
                        builder.config(PBConfig.ADAPTER.decode(reader));
                        break;
                    default: {
                        // Unrecognised tags are read raw according to their wire type and kept as
                        // unknown fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // Closes the bracket opened by beginMessage; the required-field check in build comes
            // after it.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public PBGetConfigResponse redact(PBGetConfigResponse value) {
            Builder builder = value.newBuilder();
            // The nested config is redacted through its own adapter before unknown fields are
            // cleared, and build then checks again that config is not null.
            builder.config = PBConfig.ADAPTER.redact(builder.config);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
