/*
 * Carries a single required unsigned 64-bit identifier, read and written as protobuf field 1 by
 * the nested adapter. Decoding routes tags through the Builder, and build() rejects input without
 * field 1, so every built instance has a non-null uid. Other tags are kept as unknown fields and
 * written back after the uid.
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

public final class PBWrongNodeErrorInfo extends Message<PBWrongNodeErrorInfo, PBWrongNodeErrorInfo.Builder> {
    public static final ProtoAdapter<PBWrongNodeErrorInfo> ADAPTER = new ProtoAdapter_PBWrongNodeErrorInfo();
    private static final long serialVersionUID = 0L;
    public static final Long DEFAULT_UID = 0L;

    /**
     * Encoded as UINT64, so the Java long's bits are treated as unsigned: -1 goes out as the
     * largest unsigned 64-bit number, not as a negative.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long uid;

    public PBWrongNodeErrorInfo(Long uid) {
        this(uid, ByteString.EMPTY);
    }

    public PBWrongNodeErrorInfo(Long uid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = uid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBWrongNodeErrorInfo)) return false;
        PBWrongNodeErrorInfo o = (PBWrongNodeErrorInfo) other;
        // Boxed values compare by value, so two instances built from equal longs match even when
        // the Long objects differ.
        return unknownFields().equals(o.unknownFields())
                && uid.equals(o.uid);
    }

    @Override
    public int hashCode() {
        // Computed once and cached in the inherited field; a zero result is recomputed on each
        // call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + uid.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", uid=").append(uid);
        // uid is always appended, so ", uid=7" becomes PBWrongNodeErrorInfo{uid=7}.
        return builder.replace(0, 2, "PBWrongNodeErrorInfo{").append('}').toString();
    }

    private static final class ProtoAdapter_PBWrongNodeErrorInfo extends ProtoAdapter<PBWrongNodeErrorInfo> {
        ProtoAdapter_PBWrongNodeErrorInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, PBWrongNodeErrorInfo.class);
        }

        @Override
        public int encodedSize(PBWrongNodeErrorInfo value) {
            // Tag byte plus varint: uid 5 takes 1+1 = 2 bytes, and uid 300 takes 1+2 = 3. Any
            // negative uid takes 1+10 = 11, because the high bit forces the longest varint.
            return UINT64.encodedSizeWithTag(1, value.uid)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBWrongNodeErrorInfo value) throws IOException {
            // The uid is always written; unknown fields follow it.
            UINT64.encodeWithTag(writer, 1, value.uid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBWrongNodeErrorInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // A repeated tag 1 keeps the last value read.
                    case 1: builder.uid(UINT64.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        // Unrecognised tags are kept in their raw encoding, so re-encoding
                        // preserves them.
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // Throws through build() when no tag 1 arrived.
            return builder.build();
        }

        @Override
        public PBWrongNodeErrorInfo redact(PBWrongNodeErrorInfo value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            // Only unknown fields are removed; the uid itself is kept.
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PBWrongNodeErrorInfo, Builder> {
        public Long uid;

        public Builder uid(Long uid) {
            this.uid = uid;
            return this;
        }

        @Override
        public PBWrongNodeErrorInfo build() {
            // The one required field; a builder with no uid cannot produce a message.
            if (uid == null) {
                throw Internal.missingRequiredFields(uid, "uid");
            }
            return new PBWrongNodeErrorInfo(uid, super.buildUnknownFields());
        }
    }
}
