/*
 * Models a protobuf request with an optional message type at tag 1, a required fixed 64-bit mid at
 * tag 2 and required bytes content at tag 3, with unrecognized fields kept raw. The Builder
 * collects the values, and build() refuses to produce a message while mid or content is null. The
 * nested adapter's decode fills a Builder and then calls build(), so a payload that lacks either
 * tag fails at that point. encode and encodedSize handle tags 1 to 3 in order, then the
 * unknown-field bytes, and must stay in step.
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

public final class PBEditMessageRequest extends Message<PBEditMessageRequest, PBEditMessageRequest.Builder> {
    public static final ProtoAdapter<PBEditMessageRequest> ADAPTER = new ProtoAdapter_PBEditMessageRequest();

    private static final long serialVersionUID = 0L;

    /**
     * This default is not applied anywhere in this class, so an unset type stays null and is left
     * out of the encoding.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = com.zentemex.ixdetec.proto2.PBMessageType.EditMessageRequest;

    /**
     * build() never substitutes DEFAULT_MID or DEFAULT_CONTENT: if mid or content is missing, it
     * throws instead.
     */
    public static final Long DEFAULT_MID = 0L;

    public static final ByteString DEFAULT_CONTENT = ByteString.EMPTY;

    @WireField(
            tag = 1,
            adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
    )
    public final PBMessageType pbMessageType;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#FIXED64",
            label = WireField.Label.REQUIRED
    )
    public final Long mid;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES",
            label = WireField.Label.REQUIRED
    )
    public final ByteString content;

    public PBEditMessageRequest(PBMessageType pbMessageType, Long mid, ByteString content) {
        this(pbMessageType, mid, content, ByteString.EMPTY);
    }

    public PBEditMessageRequest(PBMessageType pbMessageType, Long mid, ByteString content, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.mid = mid;
        this.content = content;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pbMessageType = pbMessageType;
        builder.mid = mid;
        builder.content = content;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBEditMessageRequest)) return false;
        PBEditMessageRequest o = (PBEditMessageRequest) other;
        // mid and content are called directly, which holds for messages from build() because
        // neither can be null there. pbMessageType may be null, so it goes through
        // Internal.equals.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(pbMessageType, o.pbMessageType)
                && mid.equals(o.mid)
                && content.equals(o.content);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // The unknown-field hash is the seed, and each field then folds in as result * 37 +
            // hash, in tag order.
            result = unknownFields().hashCode();
            result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
            result = result * 37 + mid.hashCode();
            result = result * 37 + content.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
        builder.append(", mid=").append(mid);
        builder.append(", content=").append(content);
        return builder.replace(0, 2, "PBEditMessageRequest{").append('}').toString();
    }

    private static final class ProtoAdapter_PBEditMessageRequest extends ProtoAdapter<PBEditMessageRequest> {
        ProtoAdapter_PBEditMessageRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, PBEditMessageRequest.class);
        }

        @Override
        public int encodedSize(PBEditMessageRequest value) {
            // FIXED64 always takes 8 bytes plus a one-byte key, so mid costs 9 bytes whatever its
            // value. content costs a key, a varint length and the bytes themselves: 5 bytes of
            // content gives 1 + 1 + 5 = 7.
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
                    + ProtoAdapter.FIXED64.encodedSizeWithTag(2, value.mid)
                    + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.content)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBEditMessageRequest value) throws IOException {
            if (value.pbMessageType != null) {
                PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            }
            // Tags 2 and 3 are written without a null check, unlike tag 1, because build()
            // guarantees both are set.
            ProtoAdapter.FIXED64.encodeWithTag(writer, 2, value.mid);
            ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.content);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBEditMessageRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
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
                    // A repeated tag 2 or 3 overwrites the earlier value, so the last occurrence
                    // wins.
                    case 2: builder.mid(ProtoAdapter.FIXED64.decode(reader)); break;
                    case 3: builder.content(ProtoAdapter.BYTES.decode(reader)); break;
                    default: {
                        // Tags other than 1 to 3 are read by wire type and stored raw among the
                        // unknown fields.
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
        public PBEditMessageRequest redact(PBEditMessageRequest value) {
            // Only the unknown fields are cleared: mid and content are kept, so build() cannot
            // fail here for a message that came from build().
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PBEditMessageRequest, Builder> {
        public PBMessageType pbMessageType;

        public Long mid;

        public ByteString content;

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public Builder mid(Long mid) {
            this.mid = mid;
            return this;
        }

        public Builder content(ByteString content) {
            this.content = content;
            return this;
        }

        @Override
        public PBEditMessageRequest build() {
            // Both fields are checked together so that the exception names every missing one; a
            // builder with neither set reports both mid and content.
            if (mid == null
                    || content == null) {
                throw Internal.missingRequiredFields(mid, "mid",
                        content, "content");
            }
            return new PBEditMessageRequest(pbMessageType, mid, content, super.buildUnknownFields());
        }
    }
}
