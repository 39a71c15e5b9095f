/*
 * An immutable protobuf (proto2, Wire runtime) request message with four fields: an optional
 * message-type enum at tag 1, and three required fields at tags 2 to 4 (a phone-contact string, a
 * locale string and a voice flag). Callers fill a Builder, and build() refuses to produce an
 * instance unless all three required fields are set. ADAPTER turns instances into bytes and back:
 * encode writes the known tags and then any unknown bytes, and decode reads tags into a fresh
 * Builder and finishes with the same build() check. Unrecognised tags are kept as unknown fields,
 * so they survive a decode and re-encode round trip.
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

public final class PBGetPinToAuthorizeRequest
        extends Message<PBGetPinToAuthorizeRequest, PBGetPinToAuthorizeRequest.Builder> {
    /**
     * One shared adapter instance; the constructor hands it to Message, so the base class's
     * serialisation calls route through encode and encodedSize below.
     */
    public static final ProtoAdapter<PBGetPinToAuthorizeRequest> ADAPTER = new ProtoAdapter_PBGetPinToAuthorizeRequest();
    /**
     * Decoding does not apply this value: a message with no tag 1 on the wire keeps pbMessageType
     * null.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.GetPinToAuthorizeRequest;
    public static final String DEFAULT_LOCALE = "";
    public static final Boolean DEFAULT_VOICE = false;
    private static final long serialVersionUID = 0;
    public static final String DEFAULT_PHONECONTACT = "";
    /**
     * Optional field that may be null; encode, encodedSize, hashCode and toString each skip it or
     * count it as zero when it is null.
     */
    @WireField(
            tag = 1,
            adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
    )

    public final PBMessageType pbMessageType;
    /**
     * Required field: build() rejects a null value, so equals and hashCode call methods on it
     * directly without a null check.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )

    public final String phoneContact;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )

    public final String locale;
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            label = WireField.Label.REQUIRED
    )

    public final Boolean voice;

    /**
     * Convenience form for building a message in code, with no unknown fields attached.
     */
    public PBGetPinToAuthorizeRequest(PBMessageType pbMessageType, String phoneContact, String locale, Boolean voice) {
        this(pbMessageType, phoneContact, locale, voice, ByteString.EMPTY);
    }

    public PBGetPinToAuthorizeRequest(PBMessageType pbMessageType, String phoneContact, String locale, Boolean voice, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.phoneContact = phoneContact;
        this.locale = locale;
        this.voice = voice;
    }

    /**
     * Copies every field plus the unknown-field bytes, so calling build() on an untouched builder
     * yields a message equal to this one.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pbMessageType = this.pbMessageType;
        builder.phoneContact = this.phoneContact;
        builder.locale = this.locale;
        builder.voice = this.voice;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof PBGetPinToAuthorizeRequest)) {
            return false;
        } else {
            PBGetPinToAuthorizeRequest o = (PBGetPinToAuthorizeRequest)other;
            // Unknown fields take part in equality, so two messages with the same known values but
            // different extra tags are not equal. Internal.equals handles the optional, nullable
            // field; the required fields are compared directly.
            return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.pbMessageType, o.pbMessageType) && this.phoneContact.equals(o.phoneContact) && this.locale.equals(o.locale) && this.voice.equals(o.voice);
        }
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field acts as a lazy cache, with 0 meaning "not yet computed". A
        // message whose hash really is 0 just recomputes the same value on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.pbMessageType != null ? this.pbMessageType.hashCode() : 0);
            result = result * 37 + this.phoneContact.hashCode();
            result = result * 37 + this.locale.hashCode();
            result = result * 37 + this.voice.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.pbMessageType != null) {
            builder.append(", pbMessageType=").append(this.pbMessageType);
        }

        builder.append(", phoneContact=").append(this.phoneContact);
        builder.append(", locale=").append(this.locale);
        builder.append(", voice=").append(this.voice);
        // Each part starts with ", ", and the first two characters are replaced by the prefix. For
        // example, with no type set, ", phoneContact=a, locale=b, voice=true" becomes
        // "PBGetPinToAuthorizeRequest{phoneContact=a, locale=b, voice=true}".
        return builder.replace(0, 2, "PBGetPinToAuthorizeRequest{").append('}').toString();
    }

    private static final class ProtoAdapter_PBGetPinToAuthorizeRequest extends ProtoAdapter<PBGetPinToAuthorizeRequest> {
        ProtoAdapter_PBGetPinToAuthorizeRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, PBGetPinToAuthorizeRequest.class);
        }

        @Override
        public int encodedSize(PBGetPinToAuthorizeRequest value) {
            // Must add up to exactly the bytes that encode writes, including the same null check
            // on tag 1. For example, voice costs 2 bytes (key plus value), and phoneContact "abc"
            // costs 5 bytes (key, length byte and 3 characters).
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.phoneContact) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.locale) + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.voice) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBGetPinToAuthorizeRequest value) throws IOException {
            if (value.pbMessageType != null) {
                PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            }

            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.phoneContact);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.locale);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.voice);
            // Unknown bytes are written after the known fields, as the raw tag-and-value bytes
            // captured during decode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBGetPinToAuthorizeRequest decode(ProtoReader reader) throws IOException {
            PBGetPinToAuthorizeRequest.Builder builder = new PBGetPinToAuthorizeRequest.Builder();
            // The token limits reading to this message's bytes; nextTag returns -1 when they are
            // used up, and endMessage must receive the same token.
            long token = reader.beginMessage();

            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        // If a tag appears twice in the input, the setter simply overwrites the
                        // earlier value, so the last one wins.
                        builder.phoneContact(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.locale(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.voice(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // Any other tag is read with the raw adapter for its wire type and kept as
                        // an unknown field.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }

            reader.endMessage(token);
            // Throws if the input lacked tag 2, 3 or 4, so a decoded message always has its
            // required fields.
            return builder.build();
        }

        @Override
        public PBGetPinToAuthorizeRequest redact(PBGetPinToAuthorizeRequest value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * A mutable accumulator whose public fields start out null. The setters return this so calls
     * can be chained, and newBuilder or decode fill it before build().
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<PBGetPinToAuthorizeRequest, PBGetPinToAuthorizeRequest.Builder> {
        public PBMessageType pbMessageType;
        public String phoneContact;
        public String locale;
        public Boolean voice;

        public Builder() {
        }

        public PBGetPinToAuthorizeRequest.Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public PBGetPinToAuthorizeRequest.Builder phoneContact(String phoneContact) {
            this.phoneContact = phoneContact;
            return this;
        }

        public PBGetPinToAuthorizeRequest.Builder locale(String locale) {
            this.locale = locale;
            return this;
        }

        public PBGetPinToAuthorizeRequest.Builder voice(Boolean voice) {
            this.voice = voice;
            return this;
        }

        @Override
        public PBGetPinToAuthorizeRequest build() {
            if (this.phoneContact != null && this.locale != null && this.voice != null) {
                return new PBGetPinToAuthorizeRequest(this.pbMessageType, this.phoneContact, this.locale, this.voice, this.buildUnknownFields());
            } else {
                // The array holds value and name pairs; Wire reports every name whose value is
                // null, so with locale and voice both unset the error names both.
                Object[] fields = new Object[]{this.phoneContact, "phoneContact", this.locale, "locale", this.voice, "voice"};
                throw Internal.missingRequiredFields(fields);
            }
        }
    }
}
