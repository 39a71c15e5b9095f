/*
 * Defines an immutable protobuf message holding an optional PBMessageType at tag 1 and a repeated
 * list of PBDevice at tag 2, along with its Builder and Wire ProtoAdapter. decode appends each tag
 * 2 entry to the Builder's mutable list, and the constructor freezes that list into an immutable
 * copy. encode writes one tagged entry per device in list order, then any preserved unknown bytes.
 * Redaction runs each device through PBDevice.ADAPTER on a copied list.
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
import java.util.List;

import okio.ByteString;

public final class PBGetDeviceListResponse extends Message<PBGetDeviceListResponse, PBGetDeviceListResponse.Builder> {
    /**
     * The single codec shared by every instance; it delegates each list element to
     * PBDevice.ADAPTER.
     */
    public static final ProtoAdapter<PBGetDeviceListResponse> ADAPTER = new ProtoAdapter_PBGetDeviceListResponse();

    private static final long serialVersionUID = 0L;

    /**
     * Not substituted by the constructors or by decode; an absent tag 1 leaves the field null.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.GetDeviceListResponse;

    @WireField(
            tag = 1,
            adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
    )
    public final PBMessageType pbMessageType;

    /**
     * Repeated: decode appends one element per tag 2 occurrence, encode writes one tagged entry
     * per element, and an empty list writes no bytes.
     */
    @WireField(
            tag = 2,
            adapter = "com.zentemex.ixdetec.proto2.PBDevice#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<PBDevice> device;

    public PBGetDeviceListResponse(PBMessageType pbMessageType, List<PBDevice> device) {
        this(pbMessageType, device, ByteString.EMPTY);
    }

    public PBGetDeviceListResponse(PBMessageType pbMessageType, List<PBDevice> device, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        // Stores an immutable copy, so later changes to the list that was passed in do not reach
        // the message.
        this.device = Internal.immutableCopyOf("device", device);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pbMessageType = pbMessageType;
        // A mutable copy, so edits to the builder's list leave this message's list untouched.
        builder.device = Internal.copyOf("device", device);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBGetDeviceListResponse)) return false;
        PBGetDeviceListResponse o = (PBGetDeviceListResponse) other;
        // List equality depends on order, so the same devices in a different order are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(pbMessageType, o.pbMessageType)
                && device.equals(o.device);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
            // The list's hash also depends on element order; it is folded in after the
            // unknown-field hash and the enum hash, each step multiplying by 37.
            result = result * 37 + device.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
        // An empty list is left out of the text, so an empty response with no enum prints as
        // PBGetDeviceListResponse{}.
        if (!device.isEmpty()) builder.append(", device=").append(device);
        return builder.replace(0, 2, "PBGetDeviceListResponse{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBGetDeviceListResponse, Builder> {
        public PBMessageType pbMessageType;

        public List<PBDevice> device;

        public Builder() {
            // Starts with an empty mutable list so decode can add to it directly.
            device = Internal.newMutableList();
        }

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public Builder device(List<PBDevice> device) {
            // Rejects a list that contains null elements. The list is kept by reference until
            // build makes its immutable copy.
            Internal.checkElementsNotNull(device);
            this.device = device;
            return this;
        }

        @Override
        public PBGetDeviceListResponse build() {
            // No field is required; an empty device list builds a valid message.
            return new PBGetDeviceListResponse(pbMessageType, device, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PBGetDeviceListResponse extends ProtoAdapter<PBGetDeviceListResponse> {
        ProtoAdapter_PBGetDeviceListResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, PBGetDeviceListResponse.class);
        }

        @Override
        public int encodedSize(PBGetDeviceListResponse value) {
            // asRepeated adds up each element's tagged size; this must match what encode writes.
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
                    + PBDevice.ADAPTER.asRepeated().encodedSizeWithTag(2, value.device)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBGetDeviceListResponse value) throws IOException {
            if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            // Writes each device under tag 2, in list order.
            PBDevice.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.device);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBGetDeviceListResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1:
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        // Each tag 2 entry is decoded as one PBDevice and appended in arrival
                        // order, so wire order becomes list order.
                        builder.device.add(PBDevice.ADAPTER.decode(reader));
                        break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are read raw according to their wire type and kept as
                        // unknown fields.
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public PBGetDeviceListResponse redact(PBGetDeviceListResponse value) {
            Builder builder = value.newBuilder();
            // Replaces each device in the builder's list with its redacted form; that list is the
            // copy made in newBuilder, so the original message is not changed.
            Internal.redactElements(builder.device, PBDevice.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
