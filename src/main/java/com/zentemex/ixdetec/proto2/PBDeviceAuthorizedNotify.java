/*
 * Wraps one PBDevice in a notification message that also carries an optional message-type field,
 * built as an immutable Wire message with its own ProtoAdapter and Builder. Decoding reads the
 * type and hands the device field to PBDevice.ADAPTER, and build refuses a notification without a
 * device. Encoding writes the type only when it is set and always writes the nested device.
 * Unrecognized tags, and type numbers the PBMessageType adapter cannot map, are kept as unknown
 * fields and written back on encode.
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

public final class PBDeviceAuthorizedNotify extends Message<PBDeviceAuthorizedNotify, PBDeviceAuthorizedNotify.Builder> {
    public static final ProtoAdapter<PBDeviceAuthorizedNotify> ADAPTER = new ProtoAdapter_PBDeviceAuthorizedNotify();
    private static final long serialVersionUID = 0;
    /**
     * Not applied by build or decode: a notification whose type field is absent keeps a null
     * pbMessageType.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.DeviceAuthorizedNotify;
    /**
     * Optional; null means absent, so encode, encodedSize and toString skip it, and equals and
     * hashCode handle the null case.
     */
    @WireField(
        adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER",
        tag = 1
    )
    public final PBMessageType pbMessageType;
    /**
     * The only required field; build rejects a null device, and equals, hashCode and encode
     * dereference it directly.
     */
    @WireField(
        adapter = "com.zentemex.ixdetec.proto2.PBDevice#ADAPTER",
        label = WireField.Label.REQUIRED,
        tag = 2
    )
    public final PBDevice device;

    /**
     * Callers constructing directly must pass a non-null device, since only Builder.build checks
     * it.
     */
    public PBDeviceAuthorizedNotify(PBMessageType pbMessageType, PBDevice device) {
        this(pbMessageType, device, ByteString.EMPTY);
    }

    public PBDeviceAuthorizedNotify(PBMessageType pbMessageType, PBDevice device, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.device = device;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pbMessageType = this.pbMessageType;
        builder.device = this.device;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof PBDeviceAuthorizedNotify)) {
            return false;
        } else {
            PBDeviceAuthorizedNotify o = (PBDeviceAuthorizedNotify) other;
            // Equality delegates to PBDevice.equals for the nested device, so unknown fields count
            // at both levels.
            return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.pbMessageType, o.pbMessageType) && this.device.equals(o.device);
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode() * 37;
            // Same as the usual multiply-then-add step, because the unknown-field hash has already
            // been multiplied by 37; a null type adds 0.
            result = result + (this.pbMessageType != null ? this.pbMessageType.hashCode() : 0);
            result = result * 37 + this.device.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.pbMessageType != null) {
            builder.append(", pbMessageType=").append(this.pbMessageType);
        }

        builder.append(", device=").append(this.device);
        // device is always appended, so the text is never empty and its first two characters are
        // always the ", " being replaced.
        return builder.replace(0, 2, "PBDeviceAuthorizedNotify{").append('}').toString();
    }

    private static final class ProtoAdapter_PBDeviceAuthorizedNotify extends ProtoAdapter<PBDeviceAuthorizedNotify> {
        ProtoAdapter_PBDeviceAuthorizedNotify() {
            super(FieldEncoding.LENGTH_DELIMITED, PBDeviceAuthorizedNotify.class);
        }

        public int encodedSize(PBDeviceAuthorizedNotify value) {
            // Mirrors encode: the type term is 0 when absent, and the device term includes its tag
            // and length prefix.
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0) + PBDevice.ADAPTER.encodedSizeWithTag(2, value.device) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, PBDeviceAuthorizedNotify value) throws IOException {
            if (value.pbMessageType != null) {
                PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            }

            PBDevice.ADAPTER.encodeWithTag(writer, 2, value.device);
            writer.writeBytes(value.unknownFields());
        }

        public PBDeviceAuthorizedNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                        } catch (EnumConstantNotFoundException e) {
                            // A type number with no matching constant is not an error: it is kept
                            // as an unknown varint field under tag 1, so re-encoding writes the
                            // number back unchanged while pbMessageType keeps its earlier value.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        // Decodes the nested device with its own adapter, whose build throws if
                        // the device lacks a required field.
                        builder.device(PBDevice.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        public PBDeviceAuthorizedNotify redact(PBDeviceAuthorizedNotify value) {
            Builder builder = value.newBuilder();
            // Redacts the nested device first, which drops its unknown fields, then drops this
            // message's own unknown fields.
            builder.device = PBDevice.ADAPTER.redact(builder.device);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<PBDeviceAuthorizedNotify, Builder> {
        public PBMessageType pbMessageType;
        public PBDevice device;

        public Builder() {
        }

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public Builder device(PBDevice device) {
            this.device = device;
            return this;
        }

        /**
         * pbMessageType may stay null; only the device is required.
         */
        public PBDeviceAuthorizedNotify build() {
            if (this.device == null) {
                throw Internal.missingRequiredFields(this.device, "device");
            } else {
                return new PBDeviceAuthorizedNotify(this.pbMessageType, this.device, super.buildUnknownFields());
            }
        }
    }
}
