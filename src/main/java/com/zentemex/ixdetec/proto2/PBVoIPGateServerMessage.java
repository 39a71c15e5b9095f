/*
 * Wraps one server-side gateway message as an optional message-type enum plus a mandatory byte
 * payload, and serialises it as protobuf fields 1 and 2 through the nested adapter. Decoding
 * collects tags in the Builder and calls build(), which throws when the payload is absent. Enum
 * numbers that are not recognised, and tags that are not known, are kept as unknown fields and
 * written back on encode.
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

public final class PBVoIPGateServerMessage extends Message<PBVoIPGateServerMessage, PBVoIPGateServerMessage.Builder> {
    /**
     * Passed to the superclass constructor; every instance serialises through this one adapter.
     */
    public static final ProtoAdapter<PBVoIPGateServerMessage> ADAPTER = new ProtoAdapter_PBVoIPGateServerMessage();
    private static final long serialVersionUID = 0L;
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.VoIPGateServerMessage;

    public static final ByteString DEFAULT_PAYLOAD = ByteString.EMPTY;

    @WireField(
            tag = 1,
            adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
    )
    public final PBMessageType pbMessageType;

    /**
     * Marked required: the Builder rejects a null payload, and equality and hashing below
     * dereference it directly.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES",
            label = WireField.Label.REQUIRED
    )
    public final ByteString payload;

    public PBVoIPGateServerMessage(PBMessageType pbMessageType, ByteString payload) {
        // Delegates with an empty set of unknown fields.
        this(pbMessageType, payload, ByteString.EMPTY);
    }

    public PBVoIPGateServerMessage(PBMessageType pbMessageType, ByteString payload, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.payload = payload;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pbMessageType = pbMessageType;
        builder.payload = payload;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBVoIPGateServerMessage)) return false;
        PBVoIPGateServerMessage o = (PBVoIPGateServerMessage) other;
        // Preserved unknown fields count toward equality along with the type and payload.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(pbMessageType, o.pbMessageType)
                && payload.equals(o.payload);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field; a computed value of zero is indistinguishable
        // from "not cached" and is rebuilt each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
            result = result * 37 + payload.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
        builder.append(", payload=").append(payload);
        // The leading ", " is always present because the payload is always appended; replace(0, 2,
        // ...) turns it into the class name and brace.
        return builder.replace(0, 2, "PBVoIPGateServerMessage{").append('}').toString();
    }

    private static final class ProtoAdapter_PBVoIPGateServerMessage extends ProtoAdapter<PBVoIPGateServerMessage> {
        ProtoAdapter_PBVoIPGateServerMessage() {
            super(FieldEncoding.LENGTH_DELIMITED, PBVoIPGateServerMessage.class);
        }

        @Override
        public int encodedSize(PBVoIPGateServerMessage value) {
            // An absent type adds nothing. The payload always adds its tag, length varint and
            // bytes, e.g. 1 + 1 + 10 = 12 for 10 bytes. Unknown fields add their raw length.
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
                    + BYTES.encodedSizeWithTag(2, value.payload)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBVoIPGateServerMessage value) throws IOException {
            if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            BYTES.encodeWithTag(writer, 2, value.payload);
            // Raw unknown bytes are written last, after the known fields.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBVoIPGateServerMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // Opens the nested scope; the returned token must be passed to endMessage after the
            // loop.
            long token = reader.beginMessage();
            // The loop stops when nextTag reports -1. A later occurrence of a tag replaces an
            // earlier one.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An unrecognised enum number is saved as an unknown varint on tag 1
                            // rather than aborting the decode, so the number is written back on
                            // the next encode. pbMessageType is left as before (null if first
                            // seen).
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: builder.payload(BYTES.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Reads the field by its raw encoding so it can be preserved verbatim.
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // Throws here if no tag 2 was decoded.
            return builder.build();
        }

        @Override
        public PBVoIPGateServerMessage redact(PBVoIPGateServerMessage value) {
            Builder builder = value.newBuilder();
            // Keeps the type and payload and removes only unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PBVoIPGateServerMessage, Builder> {
        public PBMessageType pbMessageType;

        public ByteString payload;

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public Builder payload(ByteString payload) {
            this.payload = payload;
            return this;
        }

        @Override
        public PBVoIPGateServerMessage build() {
            // Only the payload is enforced; the type may stay null.
            if (payload == null) {
                throw Internal.missingRequiredFields(payload, "payload");
            }
            return new PBVoIPGateServerMessage(pbMessageType, payload, super.buildUnknownFields());
        }
    }
}
