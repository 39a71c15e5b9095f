/*
 * Models a protobuf message whose only field is an optional message-type enum at tag 1, with any
 * unrecognized fields kept as raw bytes. Messages come from the Builder, from the constructors, or
 * from the nested adapter's decode, which fills a Builder tag by tag and then calls build().
 * encode and encodedSize walk the same fields and must agree byte for byte. equals and hashCode
 * cover both the type and the unknown-field bytes, so two messages that differ only in
 * unrecognized data are unequal.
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

public final class PBDisconnectRequest extends Message<PBDisconnectRequest, PBDisconnectRequest.Builder> {
    public static final ProtoAdapter<PBDisconnectRequest> ADAPTER = new ProtoAdapter_PBDisconnectRequest();

    private static final long serialVersionUID = 0L;

    /**
     * This default is not applied by the Builder or by decode: a message built without
     * pbMessageType(...) keeps a null field, and encode then omits tag 1.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = com.zentemex.ixdetec.proto2.PBMessageType.DisconnectRequest;

    @WireField(
            tag = 1,
            adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
    )
    public final PBMessageType pbMessageType;

    public PBDisconnectRequest(PBMessageType pbMessageType) {
        this(pbMessageType, ByteString.EMPTY);
    }

    public PBDisconnectRequest(PBMessageType pbMessageType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pbMessageType = pbMessageType;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBDisconnectRequest)) return false;
        PBDisconnectRequest o = (PBDisconnectRequest) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(pbMessageType, o.pbMessageType);
    }

    @Override
    public int hashCode() {
        // hashCode is a cached field inherited from Message, and 0 means not yet computed, so a
        // message whose hash really is 0 is recomputed on every call.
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
        // Each part is appended with a leading ", ", and replace(0, 2, ...) swaps the first
        // separator for the header. With a null type the buffer is empty, the end index is clamped
        // to 0, and the result is PBDisconnectRequest{}.
        return builder.replace(0, 2, "PBDisconnectRequest{").append('}').toString();
    }

    private static final class ProtoAdapter_PBDisconnectRequest extends ProtoAdapter<PBDisconnectRequest> {
        ProtoAdapter_PBDisconnectRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, PBDisconnectRequest.class);
        }

        @Override
        public int encodedSize(PBDisconnectRequest value) {
            // This mirrors the null check in encode, so a null type adds 0 bytes and only the
            // unknown-field bytes count.
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBDisconnectRequest value) throws IOException {
            if (value.pbMessageType != null) {
                PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            }
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBDisconnectRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag() returns -1 once this message's bytes, as bounded by beginMessage, are used
            // up, and endMessage must then be given the same token.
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
                        // Any other tag is read with the raw adapter for its wire type and stored,
                        // so undeclared fields survive a decode followed by an encode.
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
        public PBDisconnectRequest redact(PBDisconnectRequest value) {
            // Only the unknown fields are dropped, and pbMessageType is copied unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PBDisconnectRequest, Builder> {
        public PBMessageType pbMessageType;

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        @Override
        public PBDisconnectRequest build() {
            // No field is required, so build() has nothing to reject.
            return new PBDisconnectRequest(pbMessageType, super.buildUnknownFields());
        }
    }
}
