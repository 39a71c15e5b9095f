/*
 * Defines a Wire protobuf message that requests video streams, holding an optional message-type
 * enum, a required fixed64 destination id, a required privacy flag, and a repeated fixed64 list of
 * stream ids. The nested adapter writes the fields in tag order and reads them back through a
 * Builder, whose build enforces the two required fields. The stream-id list is created empty in
 * the Builder so decode can append to it one tag at a time. The constructor turns that list into
 * an immutable copy held by the message, and newBuilder hands back a mutable copy. Unrecognized
 * tags are kept as unknown fields and written back on encode.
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

public final class PBGetVideoStreamRequest extends Message<PBGetVideoStreamRequest, PBGetVideoStreamRequest.Builder> {
    public static final ProtoAdapter<PBGetVideoStreamRequest> ADAPTER = new ProtoAdapter_PBGetVideoStreamRequest();

    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.GetVideoStreamRequest;

    /**
     * Neither default is applied by decode: a missing destId or isPrivate makes build throw
     * instead.
     */
    public static final Long DEFAULT_DESTID = 0L;

    public static final Boolean DEFAULT_ISPRIVATE = false;

    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER", tag = 1)
    public final PBMessageType pbMessageType;

    /**
     * Encoded as FIXED64, so the payload is always 8 bytes whatever the value, and with its
     * one-byte tag it takes 9 bytes.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#FIXED64", label = WireField.Label.REQUIRED, tag = 2)
    public final Long destId;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", label = WireField.Label.REQUIRED, tag = 3)
    public final Boolean isPrivate;

    /**
     * Repeated, non-packed field: every element is written with its own tag 4. The list is never
     * null and may be empty.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#FIXED64", label = WireField.Label.REPEATED, tag = 4)
    public final List<Long> streamId;

    public PBGetVideoStreamRequest(PBMessageType pbMessageType, Long destId, Boolean isPrivate, List<Long> streamId) {
        this(pbMessageType, destId, isPrivate, streamId, ByteString.EMPTY);
    }

    public PBGetVideoStreamRequest(PBMessageType pbMessageType, Long destId, Boolean isPrivate, List<Long> streamId,
                                   ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.destId = destId;
        this.isPrivate = isPrivate;
        // The message keeps an unmodifiable copy, so later changes to the builder's list do not
        // reach an already built message.
        this.streamId = Internal.immutableCopyOf("streamId", streamId);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pbMessageType = pbMessageType;
        builder.destId = destId;
        builder.isPrivate = isPrivate;
        // A mutable copy is handed out so the new builder can add to it without touching this
        // immutable message.
        builder.streamId = Internal.copyOf("streamId", streamId);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBGetVideoStreamRequest)) return false;
        PBGetVideoStreamRequest o = (PBGetVideoStreamRequest) other;
        // streamId is compared element by element in order, so the same ids in a different order
        // make the messages unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(pbMessageType, o.pbMessageType)
                && destId.equals(o.destId)
                && isPrivate.equals(o.isPrivate)
                && streamId.equals(o.streamId);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
            result = result * 37 + destId.hashCode();
            result = result * 37 + isPrivate.hashCode();
            result = result * 37 + streamId.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
        builder.append(", destId=").append(destId);
        builder.append(", isPrivate=").append(isPrivate);
        // An empty stream list is left out of the text, while destId and isPrivate always appear,
        // which guarantees the leading ", " that replace removes.
        if (!streamId.isEmpty()) builder.append(", streamId=").append(streamId);
        return builder.replace(0, 2, "PBGetVideoStreamRequest{").append('}').toString();
    }

    private static final class ProtoAdapter_PBGetVideoStreamRequest extends ProtoAdapter<PBGetVideoStreamRequest> {
        ProtoAdapter_PBGetVideoStreamRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, PBGetVideoStreamRequest.class);
        }

        @Override
        public int encodedSize(PBGetVideoStreamRequest value) {
            // Example: with no type, no unknown fields and three stream ids, the size is 9 for
            // destId, plus 2 for isPrivate, plus 3 × 9 = 27 for the ids, giving 38 bytes.
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
                    + ProtoAdapter.FIXED64.encodedSizeWithTag(2, value.destId)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.isPrivate)
                    + ProtoAdapter.FIXED64.asRepeated().encodedSizeWithTag(4, value.streamId)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBGetVideoStreamRequest value) throws IOException {
            if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            ProtoAdapter.FIXED64.encodeWithTag(writer, 2, value.destId);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.isPrivate);
            // Writes one tag-4 entry per list element. An empty list writes nothing.
            ProtoAdapter.FIXED64.asRepeated().encodeWithTag(writer, 4, value.streamId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBGetVideoStreamRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                        } catch (EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    // A repeated tag 2 or 3 overwrites the earlier value, so the last occurrence
                    // wins.
                    case 2: builder.destId(ProtoAdapter.FIXED64.decode(reader)); break;
                    case 3: builder.isPrivate(ProtoAdapter.BOOL.decode(reader)); break;
                    // Each occurrence of tag 4 appends one id. This works only because the Builder
                    // constructor has already created the list.
                    case 4: builder.streamId.add(ProtoAdapter.FIXED64.decode(reader)); break;
                    default: {
                        // The wire type is peeked before reading so the raw value is consumed with
                        // the right decoder and the stream stays aligned on the next tag.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // Throws when destId or isPrivate was absent from the input.
            return builder.build();
        }

        @Override
        public PBGetVideoStreamRequest redact(PBGetVideoStreamRequest value) {
            // Redaction keeps all four known fields and drops only the unknown ones.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PBGetVideoStreamRequest, Builder> {
        public PBMessageType pbMessageType;

        public Long destId;

        public Boolean isPrivate;

        public List<Long> streamId;

        public Builder() {
            // Starting with an empty mutable list lets decode call add straight away and lets
            // build pass a non-null list on to the constructor.
            streamId = Internal.newMutableList();
        }

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public Builder destId(Long destId) {
            this.destId = destId;
            return this;
        }

        public Builder isPrivate(Boolean isPrivate) {
            this.isPrivate = isPrivate;
            return this;
        }

        public Builder streamId(List<Long> streamId) {
            // A null element is rejected here. The caller's list is then stored as given, without
            // a copy, until build copies it into the message.
            Internal.checkElementsNotNull(streamId);
            this.streamId = streamId;
            return this;
        }

        @Override
        public PBGetVideoStreamRequest build() {
            // Both required fields are checked together, so the exception can name every field
            // that is missing rather than only the first.
            if (destId == null
                    || isPrivate == null) {
                throw Internal.missingRequiredFields(destId, "destId",
                        isPrivate, "isPrivate");
            }
            return new PBGetVideoStreamRequest(pbMessageType, destId, isPrivate, streamId, super.buildUnknownFields());
        }
    }
}
