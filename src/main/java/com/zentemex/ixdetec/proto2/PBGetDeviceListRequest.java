/*
 * Defines an immutable protobuf message whose only declared field is an optional PBMessageType at
 * tag 1, along with a Builder and a Wire ProtoAdapter. Messages are built through Builder or the
 * constructors and converted to and from bytes by ADAPTER. decode collects each tag into a Builder
 * and ends with build. Unrecognised tags and unmatched enum numbers are kept as unknown bytes and
 * written again on encode.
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

public final class PBGetDeviceListRequest extends Message<PBGetDeviceListRequest, PBGetDeviceListRequest.Builder> {
    /**
     * The single codec shared by every instance; the field annotation refers to PBMessageType's
     * adapter by name.
     */
    public static final ProtoAdapter<PBGetDeviceListRequest> ADAPTER = new ProtoAdapter_PBGetDeviceListRequest();

    private static final long serialVersionUID = 0L;

    /**
     * Exposed as a constant only; an absent tag 1 still decodes to a null pbMessageType.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.GetDeviceListRequest;

    /**
     * Optional, so null is allowed and means the field is not set; size, encode and toString skip
     * it.
     */
    @WireField(
            tag = 1,
            adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
    )
    public final PBMessageType pbMessageType;

    public PBGetDeviceListRequest(PBMessageType pbMessageType) {
        // Starts the message with no unknown fields.
        this(pbMessageType, ByteString.EMPTY);
    }

    public PBGetDeviceListRequest(PBMessageType pbMessageType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pbMessageType = pbMessageType;
        // Carries the unknown bytes over so a message rebuilt from this builder still encodes
        // them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBGetDeviceListRequest)) return false;
        PBGetDeviceListRequest o = (PBGetDeviceListRequest) other;
        // Unknown-field bytes take part in equality, so two messages whose only difference is an
        // unknown tag are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(pbMessageType, o.pbMessageType);
    }

    @Override
    public int hashCode() {
        // Lazily cached in the inherited hashCode field; a computed value of 0 cannot be told
        // apart from the not-computed marker, so it is recomputed each time.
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
        // Fields are appended with a leading ", ", which replace then swaps for the class prefix;
        // with no enum set the result is PBGetDeviceListRequest{}.
        return builder.replace(0, 2, "PBGetDeviceListRequest{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBGetDeviceListRequest, Builder> {
        public PBMessageType pbMessageType;

        public Builder() {
        }

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        @Override
        public PBGetDeviceListRequest build() {
            // Never throws, because no field is required.
            return new PBGetDeviceListRequest(pbMessageType, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PBGetDeviceListRequest extends ProtoAdapter<PBGetDeviceListRequest> {
        ProtoAdapter_PBGetDeviceListRequest() {
            // Uses the length-delimited wire type that protobuf uses for embedded messages.
            super(FieldEncoding.LENGTH_DELIMITED, PBGetDeviceListRequest.class);
        }

        @Override
        public int encodedSize(PBGetDeviceListRequest value) {
            // Must stay equal to the bytes encode writes, or a length prefix computed from it
            // would be wrong.
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBGetDeviceListRequest value) throws IOException {
            if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            // Unknown fields follow the known field byte for byte.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBGetDeviceListRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage after the loop;
            // nextTag returns -1 at the end of this message's bytes.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1:
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An enum number with no matching PBMessageType constant is stored as
                            // a VARINT unknown field, so it round-trips intact.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    default: {
                        // Any other tag is decoded raw by its wire encoding and preserved.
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
        public PBGetDeviceListRequest redact(PBGetDeviceListRequest value) {
            // Nothing here is marked redacted, so the redacted copy differs only in having no
            // unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
