/*
 * Carries a notification message made of an optional message-type enum (field 1), a required
 * nested PBGroup (field 2) and a required unsigned 64-bit author (field 3), encoded and decoded
 * with the Wire library. The nested adapter writes the fields in tag order and rebuilds messages
 * through the Builder. The Builder's build refuses to produce an instance while group or author is
 * null. Unrecognized tags, and enum numbers that PBMessageType does not define, are carried along
 * as unknown fields and written back on encode.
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

public final class PBGroupProfileUpdatedNotify extends Message<PBGroupProfileUpdatedNotify, PBGroupProfileUpdatedNotify.Builder> {
    public static final ProtoAdapter<PBGroupProfileUpdatedNotify> ADAPTER = new ProtoAdapter_PBGroupProfileUpdatedNotify();

    private static final long serialVersionUID = 0L;

    /**
     * Default type for this notification. Build does not fill it in, so an unset pbMessageType
     * stays null and is omitted when encoding.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.GroupProfileUpdatedNotify;

    public static final Long DEFAULT_AUTHOR = 0L;

    @WireField(
            tag = 1,
            adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
    )
    public final PBMessageType pbMessageType;

    @WireField(
            tag = 2,
            adapter = "com.zentemex.ixdetec.proto2.PBGroup#ADAPTER",
            label = WireField.Label.REQUIRED
    )
    public final PBGroup group;

    /**
     * Author of the change
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long author;

    public PBGroupProfileUpdatedNotify(PBMessageType pbMessageType, PBGroup group, Long author) {
        this(pbMessageType, group, author, ByteString.EMPTY);
    }

    /**
     * Unlike build, this constructor does not check the required fields. Because equals and
     * hashCode call methods on group and author directly, callers must pass non-null values here.
     */
    public PBGroupProfileUpdatedNotify(PBMessageType pbMessageType, PBGroup group, Long author, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.group = group;
        this.author = author;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pbMessageType = pbMessageType;
        builder.group = group;
        builder.author = author;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBGroupProfileUpdatedNotify)) return false;
        PBGroupProfileUpdatedNotify o = (PBGroupProfileUpdatedNotify) other;
        // Group and author are compared without null checks because build guarantees them. The
        // optional type uses a null-tolerant comparison.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(pbMessageType, o.pbMessageType)
                && group.equals(o.group)
                && author.equals(o.author);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
            result = result * 37 + group.hashCode();
            result = result * 37 + author.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
        builder.append(", group=").append(group);
        builder.append(", author=").append(author);
        return builder.replace(0, 2, "PBGroupProfileUpdatedNotify{").append('}').toString();
    }

    private static final class ProtoAdapter_PBGroupProfileUpdatedNotify extends ProtoAdapter<PBGroupProfileUpdatedNotify> {
        ProtoAdapter_PBGroupProfileUpdatedNotify() {
            super(FieldEncoding.LENGTH_DELIMITED, PBGroupProfileUpdatedNotify.class);
        }

        @Override
        public int encodedSize(PBGroupProfileUpdatedNotify value) {
            // Size must match encode: the type is counted only when present, while group and
            // author are counted unconditionally. An author of 300 adds a one-byte tag plus a
            // two-byte varint, 3 bytes in all.
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
                    + PBGroup.ADAPTER.encodedSizeWithTag(2, value.group)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.author)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBGroupProfileUpdatedNotify value) throws IOException {
            if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            // Group and author are written without a presence check because they are required.
            PBGroup.ADAPTER.encodeWithTag(writer, 2, value.group);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.author);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBGroupProfileUpdatedNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: {
                        // An enum number with no matching PBMessageType constant makes the adapter
                        // throw. The raw number is then stored as an unknown varint field on tag 1
                        // rather than lost, so re-encoding the message keeps it.
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    // A repeated tag 2 or 3 replaces the earlier value, because the setters
                    // overwrite.
                    case 2: builder.group(PBGroup.ADAPTER.decode(reader)); break;
                    case 3: builder.author(ProtoAdapter.UINT64.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // Throws when the input lacked group or author, since build enforces the required
            // fields.
            return builder.build();
        }

        @Override
        public PBGroupProfileUpdatedNotify redact(PBGroupProfileUpdatedNotify value) {
            Builder builder = value.newBuilder();
            // The nested group is redacted with its own adapter, so redacted fields inside it are
            // cleared too.
            builder.group = PBGroup.ADAPTER.redact(builder.group);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PBGroupProfileUpdatedNotify, Builder> {
        public PBMessageType pbMessageType;

        public PBGroup group;

        public Long author;

        public Builder() {
        }

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public Builder group(PBGroup group) {
            this.group = group;
            return this;
        }

        public Builder author(Long author) {
            this.author = author;
            return this;
        }

        @Override
        public PBGroupProfileUpdatedNotify build() {
            // Both required fields are checked together, so the thrown error names every missing
            // one rather than only the first.
            if (group == null
                    || author == null) {
                throw Internal.missingRequiredFields(group, "group",
                        author, "author");
            }
            return new PBGroupProfileUpdatedNotify(pbMessageType, group, author, super.buildUnknownFields());
        }
    }
}
