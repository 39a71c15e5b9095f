/*
 * Wraps a repeated list of authorized contacts and encodes it as protobuf with Wire. The
 * constructor stores an immutable copy of the list, and newBuilder() hands back a mutable copy.
 * The adapter writes each contact as its own tag-1 record and, when reading, appends each one to
 * the Builder's list. An empty list is valid and encodes to nothing but any unknown fields.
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

public final class PBUserContacts extends Message<PBUserContacts, PBUserContacts.Builder> {
    public static final ProtoAdapter<PBUserContacts> ADAPTER;
    private static final long serialVersionUID = 0L;
    @WireField(adapter = "com.zentemex.ixdetec.proto2.PBAuthorizedContact#ADAPTER", label = WireField.Label.REPEATED, tag = 1)
    public final List<PBAuthorizedContact> contact;

    public PBUserContacts(List<PBAuthorizedContact> contact) {
        this(contact, ByteString.EMPTY);
    }

    public PBUserContacts(List<PBAuthorizedContact> contact, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Internal.immutableCopyOf makes the message's list unmodifiable, so later changes to the
        // caller's list do not reach the message.
        this.contact = Internal.immutableCopyOf("contact", contact);
    }

    public Builder newBuilder() {
        PBUserContacts.Builder builder = new PBUserContacts.Builder();
        // The copy must be mutable because redact rewrites the Builder's list in place.
        builder.contact = Internal.copyOf("contact", this.contact);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBUserContacts)) return false;
        PBUserContacts o = (PBUserContacts)other;
        return Internal.equals(this.unknownFields(), o.unknownFields()) && this.contact.equals(o.contact);
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + this.contact.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // An empty contact list is left out of the output, giving PBUserContacts{}.
        if (!this.contact.isEmpty()) {
            builder.append(", contact=").append(this.contact);
        }

        return builder.replace(0, 2, "PBUserContacts{").append('}').toString();
    }

    static {
        ADAPTER = new PBUserContacts.ProtoAdapter_PBUserContacts();
    }

    private static final class ProtoAdapter_PBUserContacts extends ProtoAdapter<PBUserContacts> {
        ProtoAdapter_PBUserContacts() {
            super(FieldEncoding.LENGTH_DELIMITED, PBUserContacts.class);
        }

        public int encodedSize(PBUserContacts value) {
            // The repeated adapter sums the tagged size of every element, so an empty list adds 0
            // bytes.
            return PBAuthorizedContact.ADAPTER.asRepeated().encodedSizeWithTag(1, value.contact) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, PBUserContacts value) throws IOException {
            // Elements are written in list order, each with tag 1 and its own length prefix.
            PBAuthorizedContact.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.contact);
            writer.writeBytes(value.unknownFields());
        }

        public PBUserContacts decode(ProtoReader reader) throws IOException {
            PBUserContacts.Builder builder = new PBUserContacts.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                // Each tag-1 record adds one contact, so contacts accumulate in wire order instead
                // of overwriting each other. Every other tag is kept as an unknown field.
                if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                    builder.addUnknownField(tag, fieldEncoding, value);
                } else {
                    builder.contact.add(PBAuthorizedContact.ADAPTER.decode(reader));
                }
            }
        }

        public PBUserContacts redact(PBUserContacts value) {
            PBUserContacts.Builder builder = value.newBuilder();
            // Replaces each contact with the redacted form from PBAuthorizedContact.ADAPTER. It
            // works on the Builder's copy, so the original message is unchanged.
            Internal.redactElements(builder.contact, PBAuthorizedContact.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<PBUserContacts, PBUserContacts.Builder> {
        /**
         * Starts as an empty mutable list so that decode can append to it directly.
         */
        public List<PBAuthorizedContact> contact = Internal.newMutableList();

        /**
         * Rejects null elements, then keeps the given list itself. build() copies it, so the built
         * message is isolated from that list afterwards.
         */
        public Builder contact(List<PBAuthorizedContact> contact) {
            Internal.checkElementsNotNull(contact);
            this.contact = contact;
            return this;
        }

        public PBUserContacts build() {
            return new PBUserContacts(this.contact, super.buildUnknownFields());
        }
    }
}
