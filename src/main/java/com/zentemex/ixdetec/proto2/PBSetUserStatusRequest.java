/*
 * Defines an immutable Wire protobuf message whose payload is a required status text string
 * alongside an optional PBMessageType. Instances are made through Builder, whose build() throws
 * when text is null, and are serialized and parsed by the adapter published as ADAPTER. The
 * decoder runs tag by tag into a Builder and returns build(), so bytes lacking tag 2 are rejected.
 * Unknown tags, and enum numbers with no matching constant, are stored as unknown fields and
 * emitted again on encode.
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

public final class PBSetUserStatusRequest extends Message<PBSetUserStatusRequest, PBSetUserStatusRequest.Builder> {
    /**
     * This adapter is handed to the superclass constructor; encode, decode and redact for this
     * type all run through it.
     */
    public static final ProtoAdapter<PBSetUserStatusRequest> ADAPTER =
            new ProtoAdapter_PBSetUserStatusRequest();

    private static final long   serialVersionUID      = 0L;
    /**
     * Not assigned by Builder or the decoder, so an unset type remains null and tag 1 is left out
     * of the output.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.SetUserStatusRequest;

    /**
     * Builder never reads this constant, so text has no fallback and must be set explicitly before
     * build().
     */
    public static final String  DEFAULT_TEXT          = "";

    //@ message type
    @WireField(tag = 1, adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER") public final PBMessageType pbMessageType;
    //@ status text
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED) public final String text;

    public PBSetUserStatusRequest(PBMessageType pbMessageType, String text) {
        this(pbMessageType, text, ByteString.EMPTY);
    }

    public PBSetUserStatusRequest(PBMessageType pbMessageType, String text, ByteString unknownFields) {
        // The raw unknown bytes are kept so a decode followed by an encode reproduces fields this
        // class does not model.
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.text = text;
    }

    @Override
    public Builder newBuilder() {
        // The new builder gets the current text, type and unknown fields, so changes to it do not
        // touch this instance.
        Builder builder = new Builder();
        builder.pbMessageType = pbMessageType;
        builder.text = text;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBSetUserStatusRequest)) return false;
        PBSetUserStatusRequest o = (PBSetUserStatusRequest) other;
        // Text is compared with String.equals directly because build() rules out null.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(pbMessageType, o.pbMessageType)
                && text.equals(o.text);
    }

    @Override
    public int hashCode() {
        // Zero in the inherited cache means not computed, so the hash is rebuilt whenever the
        // stored value is zero.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
            result = result * 37 + text.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Both parts begin with ", ", and the replace swaps those first two characters for the
        // prefix. For example, a null type and text "away" yield
        // "PBSetUserStatusRequest{text=away}".
        if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
        builder.append(", text=").append(text);
        return builder.replace(0, 2, "PBSetUserStatusRequest{").append('}').toString();
    }

    private static final class ProtoAdapter_PBSetUserStatusRequest extends ProtoAdapter<PBSetUserStatusRequest> {
        ProtoAdapter_PBSetUserStatusRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, PBSetUserStatusRequest.class);
        }

        @Override
        public int encodedSize(PBSetUserStatusRequest value) {
            // This sum must equal the bytes encode produces: the optional tag 1, tag 2 holding the
            // string's UTF-8 bytes with their length, and the unknown bytes.
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.text)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBSetUserStatusRequest value) throws IOException {
            if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.text);
            // Unknown fields are written last, after the known tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBSetUserStatusRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must go back to endMessage after nextTag returns -1.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An unrecognized enum number leaves pbMessageType null and is kept as
                            // a varint under tag 1.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: builder.text(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // Other tags are read with the raw adapter for their wire type and kept as
                        // they are.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // This throws if tag 2 was absent.
            return builder.build();
        }

        @Override
        public PBSetUserStatusRequest redact(PBSetUserStatusRequest value) {
            Builder builder = value.newBuilder();
            // No field here is marked for redaction, so the text passes through unchanged and only
            // unknown fields are removed.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PBSetUserStatusRequest, Builder> {
        public PBMessageType pbMessageType;

        public String text;

        public Builder() {
        }

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        @Override
        public PBSetUserStatusRequest build() {
            // Only text is enforced; pbMessageType may stay null.
            if (text == null) {
                throw Internal.missingRequiredFields(text, "text");
            }
            return new PBSetUserStatusRequest(pbMessageType, text, super.buildUnknownFields());
        }
    }
}
