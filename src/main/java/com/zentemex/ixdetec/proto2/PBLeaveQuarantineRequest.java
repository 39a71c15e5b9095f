/*
 * Holds an immutable protobuf request with two required strings, an email contact and a pin, plus
 * an optional message-type tag, and encodes and decodes it through the Wire library. Instances
 * come from the nested Builder, whose build() rejects null for either string. The private adapter
 * writes tags 1, 2 and 3 in order, followed by any retained unknown bytes. Decoding collects
 * fields into a Builder and finishes with build(), so a message missing either string fails to
 * decode. Unrecognized tags and enum numbers are carried through as unknown fields.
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

public final class PBLeaveQuarantineRequest extends Message<PBLeaveQuarantineRequest, PBLeaveQuarantineRequest.Builder> {
    public static final ProtoAdapter<PBLeaveQuarantineRequest> ADAPTER = new ProtoAdapter_PBLeaveQuarantineRequest();

    /**
     * Nothing in this class applies this default: a null pbMessageType stays null, is skipped by
     * encode and is left out of toString.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.LeaveQuarantineRequest;

    public static final String DEFAULT_EMAILCONTACT = "";

    public static final String DEFAULT_PIN = "";

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
    )
    public final PBMessageType pbMessageType;

    /**
     * Required, like pin: build() refuses null, and equals and hashCode call methods on both
     * strings directly, so values passed to the public constructors must be non-null.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String emailContact;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String pin;

    public PBLeaveQuarantineRequest(PBMessageType pbMessageType, String emailContact, String pin) {
        this(pbMessageType, emailContact, pin, ByteString.EMPTY);
    }

    /**
     * Keeps the given unknown-field bytes beside the declared fields; decode and Builder.build
     * pass in what they gathered, and encode writes it back after tag 3.
     */
    public PBLeaveQuarantineRequest(PBMessageType pbMessageType, String emailContact, String pin, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.emailContact = emailContact;
        this.pin = pin;
    }

    @Override
    public Builder newBuilder() {
        // Copies all three fields and the unknown bytes, so building the copy unchanged yields an
        // equal message.
        Builder builder = new Builder();
        builder.pbMessageType = pbMessageType;
        builder.emailContact = emailContact;
        builder.pin = pin;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBLeaveQuarantineRequest)) return false;
        PBLeaveQuarantineRequest o = (PBLeaveQuarantineRequest) other;
        // Strings are compared by content, and unknown bytes count too, so otherwise equal
        // requests with different retained unknown fields differ.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(pbMessageType, o.pbMessageType)
                && emailContact.equals(o.emailContact)
                && pin.equals(o.pin);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, with 0 meaning not yet computed; a hash that is
        // really 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
            result = result * 37 + emailContact.hashCode();
            result = result * 37 + pin.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Both strings are always appended, so a leading ", " is always present for replace(0, 2,
        // ...) to swap for the class prefix; the pin appears in the output exactly as stored.
        StringBuilder builder = new StringBuilder();
        if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
        builder.append(", emailContact=").append(emailContact);
        builder.append(", pin=").append(pin);
        return builder.replace(0, 2, "PBLeaveQuarantineRequest{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBLeaveQuarantineRequest, Builder> {
        public PBMessageType pbMessageType;

        public String emailContact;

        public String pin;

        public Builder() {
        }

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public Builder emailContact(String emailContact) {
            this.emailContact = emailContact;
            return this;
        }

        public Builder pin(String pin) {
            this.pin = pin;
            return this;
        }

        @Override
        public PBLeaveQuarantineRequest build() {
            // Both required fields are checked together so that a single exception can name every
            // missing one; with both null, missingRequiredFields receives both names.
            if (emailContact == null
                    || pin == null) {
                throw Internal.missingRequiredFields(emailContact, "emailContact",
                        pin, "pin");
            }
            return new PBLeaveQuarantineRequest(pbMessageType, emailContact, pin, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PBLeaveQuarantineRequest extends ProtoAdapter<PBLeaveQuarantineRequest> {
        ProtoAdapter_PBLeaveQuarantineRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, PBLeaveQuarantineRequest.class);
        }

        @Override
        public int encodedSize(PBLeaveQuarantineRequest value) {
            // Each string costs a 1-byte key, a varint length and its UTF-8 bytes; for example,
            // emailContact "abc" adds 1 + 1 + 3 = 5 bytes. The total must equal what encode
            // writes.
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.emailContact)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.pin)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBLeaveQuarantineRequest value) throws IOException {
            if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            // The required strings are written unconditionally, unlike the optional tag 1 above.
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.emailContact);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.pin);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBLeaveQuarantineRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the loop so the reader stops at this message's
            // end; nextTag returns -1 when its bytes are used up.
            long token = reader.beginMessage();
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
                    // A repeated tag replaces the earlier string, so the last occurrence wins.
                    case 2: builder.emailContact(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.pin(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // Tags other than 1 to 3 are read with the raw adapter for their wire type
                        // and kept as unknown fields, so extra fields do not stop decoding.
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
        public PBLeaveQuarantineRequest redact(PBLeaveQuarantineRequest value) {
            // Redaction here drops only unknown fields; emailContact and pin are copied unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
