/*
 * Holds a protobuf response carrying an optional PBMessageType at tag 1 and one required nested
 * PBAuthorizedContact at tag 2. The nested message is sized, written, read and redacted through
 * PBAuthorizedContact.ADAPTER, so this adapter wraps it in its own tag and length framing. The
 * Builder collects decoded values and build() rejects a missing contact. Unrecognised tags are
 * kept as unknown bytes and written back after the known fields.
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

public final class PBAddExternalContactResponse extends Message<PBAddExternalContactResponse, PBAddExternalContactResponse.Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<PBAddExternalContactResponse> ADAPTER = new ProtoAdapter_PBAddExternalContactResponse();
    /**
     * Filled in the static block at the end; the Builder does not copy it in, so a message built
     * without a type has pbMessageType null.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE;
    @WireField(adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER", tag = 1)
    public final PBMessageType pbMessageType;
    @WireField(adapter = "com.zentemex.ixdetec.proto2.PBAuthorizedContact#ADAPTER", label = WireField.Label.REQUIRED, tag = 2)
    public final PBAuthorizedContact contact;

    public PBAddExternalContactResponse(PBMessageType pbMessageType, PBAuthorizedContact contact) {
        this(pbMessageType, contact,
             ByteString.EMPTY);
    }

    /**
     * contact is stored as given; only build() rejects null, so direct callers must supply a
     * contact for equals, hashCode and encoding to work.
     */
    public PBAddExternalContactResponse(PBMessageType pbMessageType, PBAuthorizedContact contact, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.contact = contact;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pbMessageType = pbMessageType;
        builder.contact = contact;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBAddExternalContactResponse)) return false;
        PBAddExternalContactResponse o = (PBAddExternalContactResponse) other;
        // contact is compared with its own equals, so nested messages count as equal when their
        // fields and unknown bytes match; pbMessageType may be null and goes through
        // Internal.equals.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(pbMessageType, o.pbMessageType)
                && contact.equals(o.contact);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // A zero in the inherited cache field means not yet computed; a computed hash of exactly 0
        // is therefore rebuilt on each call.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
            result = result * 37 + contact.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
        builder.append(", contact=").append(contact);
        // With pbMessageType null the string starts from ", contact=", and replace turns those two
        // leading characters into PBAddExternalContactResponse{.
        return builder.replace(0, 2, "PBAddExternalContactResponse{").append('}').toString();
    }

    private static final class ProtoAdapter_PBAddExternalContactResponse extends ProtoAdapter<PBAddExternalContactResponse> {
        ProtoAdapter_PBAddExternalContactResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, PBAddExternalContactResponse.class);
        }

        @Override
        public int encodedSize(PBAddExternalContactResponse value) {
            // The contact term counts the tag, the length prefix and the nested message's own
            // encoded size, so it has to agree with what PBAuthorizedContact.ADAPTER writes.
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
                    + PBAuthorizedContact.ADAPTER.encodedSizeWithTag(2, value.contact)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBAddExternalContactResponse value) throws IOException {
            // Tag 1 is written only when set; the nested contact follows as a length-delimited
            // field at tag 2.
            if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            PBAuthorizedContact.ADAPTER.encodeWithTag(writer, 2, value.contact);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBAddExternalContactResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads until nextTag returns -1. If tag 2 appears twice, the later contact replaces
            // the earlier one; the two are not merged.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An enum number with no PBMessageType constant is kept as a varint
                            // unknown field, so the response still decodes.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: builder.contact(PBAuthorizedContact.ADAPTER.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Other tags are read with the raw adapter for their wire encoding and
                        // kept as unknown bytes.
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public PBAddExternalContactResponse redact(PBAddExternalContactResponse value) {
            Builder builder = value.newBuilder();
            // Redacts the nested contact with its own adapter before dropping this message's
            // unknown bytes, so redaction reaches the embedded message too.
            builder.contact = PBAuthorizedContact.ADAPTER.redact(builder.contact);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PBAddExternalContactResponse, Builder> {
        public PBMessageType pbMessageType;

        public PBAuthorizedContact contact;

        public Builder() {
        }

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public Builder contact(PBAuthorizedContact contact) {
            this.contact = contact;
            return this;
        }

        @Override
        public PBAddExternalContactResponse build() {
            // A response without a contact cannot be built; this also makes decode fail when tag 2
            // is absent.
            if (contact == null) {
                throw Internal.missingRequiredFields(contact, "contact");
            }
            return new PBAddExternalContactResponse(pbMessageType, contact, super.buildUnknownFields());
        }
    }

    static {
        DEFAULT_PBMESSAGETYPE = PBMessageType.AddExternalContactResponse;
    }
}
