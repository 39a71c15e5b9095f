/*
 * Wire-style protocol buffer message holding a repeated list of byte-string keys, with no required
 * fields. The constructor stores an immutable copy of the list, while the Builder works on a
 * mutable list. The nested adapter writes each key as its own tag-1 field, appends one key for
 * each tag-1 field it reads, and keeps unknown fields alongside.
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

public final class CERRevocationList extends Message<CERRevocationList, CERRevocationList.Builder> {
    public static final ProtoAdapter<CERRevocationList> ADAPTER = new ProtoAdapter_CERRevocationList();

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES",
            label = WireField.Label.REPEATED
    )
    public final List<ByteString> key;

    public CERRevocationList(List<ByteString> key) {
        this(key, ByteString.EMPTY);
    }

    public CERRevocationList(List<ByteString> key, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Copies the list into an immutable one, so later changes to the caller's list do not
        // alter the message.
        this.key = Internal.immutableCopyOf("key", key);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The builder gets a mutable copy, so adding or editing keys through it does not touch
        // this message's list.
        builder.key = Internal.copyOf("key", key);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CERRevocationList)) return false;
        CERRevocationList o = (CERRevocationList) other;
        return unknownFields().equals(o.unknownFields())
                && key.equals(o.key);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + key.hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // An empty list appends nothing, and replace on the empty builder still yields
        // "CERRevocationList{}".
        if (!key.isEmpty()) builder.append(", key=").append(key);
        return builder.replace(0, 2, "CERRevocationList{").append('}').toString();
    }

    private static final class ProtoAdapter_CERRevocationList extends ProtoAdapter<CERRevocationList> {
        ProtoAdapter_CERRevocationList() {
            super(FieldEncoding.LENGTH_DELIMITED, CERRevocationList.class);
        }

        @Override
        public int encodedSize(CERRevocationList value) {
            // Each key is sized and written as a separate length-delimited field with tag 1, not
            // as one packed block.
            return   ProtoAdapter.BYTES.asRepeated().encodedSizeWithTag(1, value.key)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CERRevocationList value) throws IOException {
            ProtoAdapter.BYTES.asRepeated().encodeWithTag(writer, 1, value.key);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CERRevocationList decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // Each tag-1 field adds one key, so keys come back in wire order and
                    // duplicates are kept.
                    case 1: builder.key.add(ProtoAdapter.BYTES.decode(reader)); break;
                    default: {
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
        public CERRevocationList redact(CERRevocationList value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CERRevocationList, Builder> {
        public List<ByteString> key;

        public Builder() {
            // Starts with an empty mutable list so decode can add keys one at a time.
            key = Internal.newMutableList();
        }

        public Builder key(List<ByteString> key) {
            // Rejects a list containing null elements, then keeps the caller's list itself rather
            // than a copy.
            Internal.checkElementsNotNull(key);
            this.key = key;
            return this;
        }

        @Override
        public CERRevocationList build() {
            // With no required fields, build never fails for missing data; an empty list gives a
            // message with no keys.
            return new CERRevocationList(key, super.buildUnknownFields());
        }
    }
}
