/*
 * Holds a protobuf message with an optional PBMessageType at tag 1 and three required fields:
 * contact (string, tag 2), type (unsigned varint, tag 3) and pin (string, tag 4). Callers fill the
 * Builder and call build(), which refuses a null required field. The nested adapter encodes
 * instances and decodes bytes back through the same Builder, so incoming data passes the same
 * check. Tags it does not recognise travel along as unknown-field bytes and are written back out
 * on encode.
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

public final class PBAddConfirmedContactRequest extends Message<PBAddConfirmedContactRequest, PBAddConfirmedContactRequest.Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<PBAddConfirmedContactRequest> ADAPTER = new ProtoAdapter_PBAddConfirmedContactRequest();
    /**
     * Set in the static block at the end of the class. The Builder never applies it, so an unset
     * pbMessageType stays null and tag 1 is then left out of the bytes.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE;
    @WireField(adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER", tag = 1)
    public final PBMessageType pbMessageType;
    public static final String DEFAULT_CONTACT = "";
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 2)
    public final String contact;
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED, tag = 3)
    public final Integer type;
    public static final String DEFAULT_PIN = "";
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 4)
    public final String pin;

    public PBAddConfirmedContactRequest(PBMessageType pbMessageType, String contact, Integer type, String pin) {
        this(pbMessageType, contact, type, pin,
             ByteString.EMPTY);
    }

    public PBAddConfirmedContactRequest(PBMessageType pbMessageType, String contact, Integer type, String pin, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.contact = contact;
        this.type = type;
        this.pin = pin;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown-field bytes, so build() on an untouched builder gives
        // an equal message; redact relies on this copy.
        Builder builder = new Builder();
        builder.pbMessageType = pbMessageType;
        builder.contact = contact;
        builder.type = type;
        builder.pin = pin;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBAddConfirmedContactRequest)) return false;
        PBAddConfirmedContactRequest o = (PBAddConfirmedContactRequest) other;
        // Unknown bytes count, so two messages that differ only in unrecognised tags are unequal.
        // contact, type and pin are compared without null checks because build() guarantees they
        // are set.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(pbMessageType, o.pbMessageType)
                && contact.equals(o.contact)
                && type.equals(o.type)
                && pin.equals(o.pin);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // The inherited hashCode field caches the result, with 0 meaning not yet computed; a hash
        // that really comes out as 0 is recomputed on each call.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
            result = result * 37 + contact.hashCode();
            result = result * 37 + type.hashCode();
            result = result * 37 + pin.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
        builder.append(", contact=").append(contact);
        builder.append(", type=").append(type);
        builder.append(", pin=").append(pin);
        // Each field was appended with a leading ", ", and replacing the first two characters
        // turns that prefix into the header. With no type, contact "a", type 1 and pin "x" the
        // result is PBAddConfirmedContactRequest{contact=a, type=1, pin=x}.
        return builder.replace(0, 2, "PBAddConfirmedContactRequest{").append('}').toString();
    }

    private static final class ProtoAdapter_PBAddConfirmedContactRequest extends ProtoAdapter<PBAddConfirmedContactRequest> {
        ProtoAdapter_PBAddConfirmedContactRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, PBAddConfirmedContactRequest.class);
        }

        @Override
        public int encodedSize(PBAddConfirmedContactRequest value) {
            // Must equal the bytes encode writes, because an enclosing message's length prefix is
            // taken from it. For example, contact "ab" costs 1 tag byte, 1 length byte and 2 data
            // bytes (4 in all), and type 0 costs 2.
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.contact)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.pin)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBAddConfirmedContactRequest value) throws IOException {
            if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.contact);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.type);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.pin);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBAddConfirmedContactRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks this message's bounds and goes back to endMessage once the loop has
            // read every field.
            long token = reader.beginMessage();
            // nextTag returns -1 when the message's bytes run out. A tag seen twice overwrites the
            // earlier value in the builder.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // A number with no PBMessageType constant is kept as a varint unknown
                            // field under tag 1, so decoding goes on and re-encoding writes it
                            // back.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: builder.contact(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.type(ProtoAdapter.UINT32.decode(reader)); break;
                    case 4: builder.pin(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // Throws if the input lacked contact, type or pin, so a missing required field shows
            // up as a decode failure.
            return builder.build();
        }

        @Override
        public PBAddConfirmedContactRequest redact(PBAddConfirmedContactRequest value) {
            // No field is marked for redaction, so the copy keeps every value and only drops the
            // unknown bytes.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PBAddConfirmedContactRequest, Builder> {
        public PBMessageType pbMessageType;

        public String contact;

        public Integer type;

        public String pin;

        public Builder() {
        }

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public Builder contact(String contact) {
            this.contact = contact;
            return this;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder pin(String pin) {
            this.pin = pin;
            return this;
        }

        @Override
        public PBAddConfirmedContactRequest build() {
            // pbMessageType may stay null; only the three required fields stop the build.
            if (contact == null
                    || type == null
                    || pin == null) {
                throw Internal.missingRequiredFields(contact, "contact",
                        type, "type",
                        pin, "pin");
            }
            return new PBAddConfirmedContactRequest(pbMessageType, contact, type, pin, super.buildUnknownFields());
        }
    }

    static {
        DEFAULT_PBMESSAGETYPE = PBMessageType.AddConfirmedContactRequest;
    }
}
