/*
 * Holds an immutable protobuf message with a repeated unsigned 64-bit member list (field 1) and an
 * optional fixed-width 64-bit admin value (field 2), serialized with the Wire library. The nested
 * adapter turns instances into wire bytes and back. Decoded fields go into a Builder, and its
 * build call creates the message. Tags the adapter does not recognize are kept as unknown fields
 * and written back after the known ones. An instance is changed only by copying it into a Builder
 * through newBuilder and building again.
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

public final class PBGroupMembers extends Message<PBGroupMembers, PBGroupMembers.Builder> {
    public static final ProtoAdapter<PBGroupMembers> ADAPTER = new ProtoAdapter_PBGroupMembers();

    private static final long serialVersionUID = 0L;

    /**
     * Default for admin. Neither the constructor nor build substitutes it, so an unset admin stays
     * null and is left out of the encoding.
     */
    public static final Long DEFAULT_ADMIN = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REPEATED
    )
    public final List<Long> member;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#FIXED64"
    )
    public final Long admin;

    public PBGroupMembers(List<Long> member, Long admin) {
        this(member, admin, ByteString.EMPTY);
    }

    public PBGroupMembers(List<Long> member, Long admin, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Stores an unmodifiable copy, so later edits to the caller's or builder's list do not
        // reach this message.
        this.member = Internal.immutableCopyOf("member", member);
        this.admin = admin;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Gives the builder its own mutable copy, so editing builder.member cannot change this
        // message.
        builder.member = Internal.copyOf("member", member);
        builder.admin = admin;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBGroupMembers)) return false;
        PBGroupMembers o = (PBGroupMembers) other;
        return unknownFields().equals(o.unknownFields())
                && member.equals(o.member)
                && Internal.equals(admin, o.admin);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where zero means not yet computed. A
        // message whose hash works out to exactly zero is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + member.hashCode();
            result = result * 37 + (admin != null ? admin.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!member.isEmpty()) builder.append(", member=").append(member);
        if (admin != null) builder.append(", admin=").append(admin);
        // Each part begins with ", " and replace swaps the first two characters for the class
        // prefix. With an empty list and a null admin the buffer is empty, replace clamps its end,
        // and the result is PBGroupMembers{}.
        return builder.replace(0, 2, "PBGroupMembers{").append('}').toString();
    }

    private static final class ProtoAdapter_PBGroupMembers extends ProtoAdapter<PBGroupMembers> {
        ProtoAdapter_PBGroupMembers() {
            super(FieldEncoding.LENGTH_DELIMITED, PBGroupMembers.class);
        }

        @Override
        public int encodedSize(PBGroupMembers value) {
            // Must count exactly what encode writes. For member [5, 7] and admin 1, each element
            // is written unpacked as a one-byte tag plus a one-byte varint (2 + 2). Admin takes
            // one tag byte plus eight fixed bytes (9). The total is 13 plus any unknown-field
            // bytes.
            return ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(1, value.member)
                    + (value.admin != null ? ProtoAdapter.FIXED64.encodedSizeWithTag(2, value.admin) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBGroupMembers value) throws IOException {
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 1, value.member);
            if (value.admin != null) ProtoAdapter.FIXED64.encodeWithTag(writer, 2, value.admin);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBGroupMembers decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // Each tag-1 occurrence appends one value, so the list keeps the order the
                    // values had on the wire.
                    case 1: builder.member.add(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.admin(ProtoAdapter.FIXED64.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognized tags are read with the raw adapter for their wire type and
                        // stored, so a later encode reproduces them.
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public PBGroupMembers redact(PBGroupMembers value) {
            // No field here is marked redacted, so redaction only drops the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PBGroupMembers, Builder> {
        public List<Long> member;

        public Long admin;

        public Builder() {
            member = Internal.newMutableList();
        }

        public Builder member(List<Long> member) {
            // Rejects a list with null elements. The list itself is kept uncopied until build
            // makes the immutable copy.
            Internal.checkElementsNotNull(member);
            this.member = member;
            return this;
        }

        public Builder admin(Long admin) {
            this.admin = admin;
            return this;
        }

        @Override
        public PBGroupMembers build() {
            return new PBGroupMembers(member, admin, super.buildUnknownFields());
        }
    }
}
