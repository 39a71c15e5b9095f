/*
 * Holds one client-side gateway message: an optional message-type enum and a required opaque byte
 * payload, converted to and from protobuf wire format by the nested adapter. Decoding feeds each
 * tag into a Builder and ends with build(), which rejects input that has no payload. Encoding
 * writes the known fields first and then replays any preserved unknown fields. Instances are
 * immutable, and newBuilder() copies the fields and unknown fields back out for edits.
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

public final class PBVoIPGateClientMessage extends Message<PBVoIPGateClientMessage, PBVoIPGateClientMessage.Builder> {
    /**
     * One shared adapter; it is handed to the superclass constructor, so every instance encodes
     * and decodes through it.
     */
    public static final ProtoAdapter<PBVoIPGateClientMessage> ADAPTER = new ProtoAdapter_PBVoIPGateClientMessage();
    private static final long serialVersionUID = 0L;
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.VoIPGateClientMessage;

    public static final ByteString DEFAULT_PAYLOAD = ByteString.EMPTY;

    @WireField(
            tag = 1,
            adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
    )
    public final PBMessageType pbMessageType;

    /**
     * Required, so build() refuses a null payload; equals and hashCode below call it without a
     * null check, relying on that.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES",
            label = WireField.Label.REQUIRED
    )
    public final ByteString payload;

    public PBVoIPGateClientMessage(PBMessageType pbMessageType, ByteString payload) {
        // Starts the message with no preserved unknown fields.
        this(pbMessageType, payload, ByteString.EMPTY);
    }

    public PBVoIPGateClientMessage(PBMessageType pbMessageType, ByteString payload, ByteString unknownFields) {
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
        if (!(other instanceof PBVoIPGateClientMessage)) return false;
        PBVoIPGateClientMessage o = (PBVoIPGateClientMessage) other;
        // Unknown fields take part in equality, so two messages with the same type and payload but
        // different preserved extra tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(pbMessageType, o.pbMessageType)
                && payload.equals(o.payload);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where zero means not yet computed,
        // so a result that happens to be zero is recomputed on every call.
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
        // The payload is always appended, so the text always starts with the two characters ", "
        // that replace(0, 2, ...) swaps for the class name; a null type gives
        // PBVoIPGateClientMessage{payload=...}.
        return builder.replace(0, 2, "PBVoIPGateClientMessage{").append('}').toString();
    }

    private static final class ProtoAdapter_PBVoIPGateClientMessage extends ProtoAdapter<PBVoIPGateClientMessage> {
        ProtoAdapter_PBVoIPGateClientMessage() {
            super(FieldEncoding.LENGTH_DELIMITED, PBVoIPGateClientMessage.class);
        }

        @Override
        public int encodedSize(PBVoIPGateClientMessage value) {
            // Example: a 3-byte payload costs 1 tag byte, 1 length byte and 3 data bytes, i.e. 5.
            // An empty payload still costs 2, because the required field is always written.
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
                    + BYTES.encodedSizeWithTag(2, value.payload)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBVoIPGateClientMessage value) throws IOException {
            if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            BYTES.encodeWithTag(writer, 2, value.payload);
            // Unknown fields go after the known ones, so a decode and encode round trip can move
            // them behind tags 1 and 2.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBVoIPGateClientMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks this message's scope and must be handed back to endMessage once
            // every tag has been read.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of the message. A tag seen twice overwrites the
            // earlier value in the builder.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An enum number with no matching constant is kept as an unknown
                            // varint on tag 1 instead of failing, and pbMessageType is left unset.
                            // Re-encoding still emits that number, after the payload.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: builder.payload(BYTES.decode(reader)); break;
                    default: {
                        // Any other tag is read raw by its wire encoding and kept, so it survives
                        // re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // Fails when tag 2 never appeared, so a stream without a payload cannot be decoded.
            return builder.build();
        }

        @Override
        public PBVoIPGateClientMessage redact(PBVoIPGateClientMessage value) {
            Builder builder = value.newBuilder();
            // Redaction only drops unknown fields; the type and payload stay as they are.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PBVoIPGateClientMessage, Builder> {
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
        public PBVoIPGateClientMessage build() {
            // Only the payload is checked; a missing message type leaves the field null.
            if (payload == null) {
                throw Internal.missingRequiredFields(payload, "payload");
            }
            return new PBVoIPGateClientMessage(pbMessageType, payload, super.buildUnknownFields());
        }
    }
}
