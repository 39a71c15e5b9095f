/*
 * Holds four required values (two unsigned 64-bit numbers called author and dest, a boolean
 * isPrivate and an unsigned 64-bit timestamp) plus an optional PBMessageType as a Wire proto2
 * message, and converts it to and from protobuf bytes. Callers fill a Builder, whose build()
 * rejects the message if any of the four required values is null, while pbMessageType may stay
 * null. The nested adapter writes the fields in the order tag 1, 5, 2, 3, 4, then any retained
 * unknown bytes. It reads them back in whatever order they arrive and passes the result through
 * the same build() check. Unrecognised tags and unrecognised enum numbers are kept in
 * unknownFields, so they survive a decode and re-encode round trip.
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

public final class PBMessageReceivedNotify extends Message<PBMessageReceivedNotify, PBMessageReceivedNotify.Builder> {
    /**
     * A single stateless codec shared by all instances; it is also handed to the superclass
     * constructor, which is how the Message base class reaches encode and encodedSize.
     */
    public static final ProtoAdapter<PBMessageReceivedNotify> ADAPTER = new ProtoAdapter_PBMessageReceivedNotify();

    private static final long serialVersionUID = 0L;

    /**
     * Refers to the constant whose wire number is 41; neither the constructors nor build()
     * substitute these DEFAULT_ values, so an unset field stays null.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.MessageReceivedNotify;

    public static final Long DEFAULT_AUTHOR = 0L;

    public static final Long DEFAULT_DEST = 0L;

    public static final Boolean DEFAULT_ISPRIVATE = false;

    public static final Long DEFAULT_TIMESTAMP = 0L;

    @WireField(
            tag = 1,
            adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
    )
    public final PBMessageType pbMessageType;

    /**
     * Tag numbers do not follow declaration order: author is tag 5 though it is declared second,
     * and the adapter writes fields in declaration order, giving tags 1, 5, 2, 3, 4 on the wire.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long author;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long dest;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            label = WireField.Label.REQUIRED
    )
    public final Boolean isPrivate;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long timestamp;

    public PBMessageReceivedNotify(PBMessageType pbMessageType, Long author, Long dest, Boolean isPrivate, Long timestamp) {
        // Equivalent to the full constructor with no retained unknown bytes.
        this(pbMessageType, author, dest, isPrivate, timestamp, ByteString.EMPTY);
    }

    public PBMessageReceivedNotify(PBMessageType pbMessageType, Long author, Long dest, Boolean isPrivate, Long timestamp, ByteString unknownFields) {
        // Unlike Builder.build(), this constructor runs no check on the required fields.
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.author = author;
        this.dest = dest;
        this.isPrivate = isPrivate;
        this.timestamp = timestamp;
    }

    /**
     * Copies every field and the retained unknown bytes, so calling build() on the untouched
     * builder yields a message equal to this one.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pbMessageType = pbMessageType;
        builder.author = author;
        builder.dest = dest;
        builder.isPrivate = isPrivate;
        builder.timestamp = timestamp;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBMessageReceivedNotify)) return false;
        PBMessageReceivedNotify o = (PBMessageReceivedNotify) other;
        // Unknown bytes are compared first; pbMessageType goes through Internal.equals because it
        // may be null, while the four required fields are compared with equals directly.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(pbMessageType, o.pbMessageType)
                && author.equals(o.author)
                && dest.equals(o.dest)
                && isPrivate.equals(o.isPrivate)
                && timestamp.equals(o.timestamp);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a
        // message whose hash really comes out as 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds the next field's hash, so
            // field order matters; a null type adds 0.
            result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
            result = result * 37 + author.hashCode();
            result = result * 37 + dest.hashCode();
            result = result * 37 + isPrivate.hashCode();
            result = result * 37 + timestamp.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every piece starts with ", "; pbMessageType is left out entirely when null.
        if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
        builder.append(", author=").append(author);
        builder.append(", dest=").append(dest);
        builder.append(", isPrivate=").append(isPrivate);
        builder.append(", timestamp=").append(timestamp);
        // Replaces the leading ", " with the class prefix, e.g.
        // "PBMessageReceivedNotify{pbMessageType=MessageReceivedNotify, author=7, dest=9,
        // isPrivate=false, timestamp=1000}".
        return builder.replace(0, 2, "PBMessageReceivedNotify{").append('}').toString();
    }

    /**
     * Mutable and not tied to any message; each setter returns this so calls can be chained before
     * build().
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<PBMessageReceivedNotify, Builder> {
        public PBMessageType pbMessageType;

        public Long author;

        public Long dest;

        public Boolean isPrivate;

        public Long timestamp;

        public Builder() {
        }

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public Builder author(Long author) {
            this.author = author;
            return this;
        }

        public Builder dest(Long dest) {
            this.dest = dest;
            return this;
        }

        public Builder isPrivate(Boolean isPrivate) {
            this.isPrivate = isPrivate;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public PBMessageReceivedNotify build() {
            // The check runs on every build, including the one at the end of decode.
            if (author == null
                    || dest == null
                    || isPrivate == null
                    || timestamp == null) {
                // The thrown exception names each of the listed fields that is null, e.g. both
                // "dest" and "timestamp" if both are missing.
                throw Internal.missingRequiredFields(author, "author",
                        dest, "dest",
                        isPrivate, "isPrivate",
                        timestamp, "timestamp");
            }
            return new PBMessageReceivedNotify(pbMessageType, author, dest, isPrivate, timestamp, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PBMessageReceivedNotify extends ProtoAdapter<PBMessageReceivedNotify> {
        ProtoAdapter_PBMessageReceivedNotify() {
            // LENGTH_DELIMITED means that when this message is nested in another, it is written
            // with a byte-length prefix.
            super(FieldEncoding.LENGTH_DELIMITED, PBMessageReceivedNotify.class);
        }

        @Override
        public int encodedSize(PBMessageReceivedNotify value) {
            // Must count exactly the bytes encode writes, using the same fields and the same null
            // test on pbMessageType; otherwise length prefixes computed from it would not match
            // the output.
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.author)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.dest)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.isPrivate)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.timestamp)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBMessageReceivedNotify value) throws IOException {
            if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            // Required fields are always written, even when they hold 0 or false.
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.author);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.dest);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.isPrivate);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.timestamp);
            // The unknown bytes already include their own tags, so they are appended unchanged
            // after the known fields.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBMessageReceivedNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token returned by beginMessage must be passed to endMessage once all tags are
            // consumed.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes; if a tag appears twice, the
            // later value overwrites the earlier one in the builder.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An enum number with no constant, such as 200, is kept as a varint
                            // unknown field under tag 1, so re-encoding writes it back while
                            // pbMessageType stays null.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 5:
                        builder.author(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.dest(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.isPrivate(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 4:
                        builder.timestamp(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Any other tag is read as a raw value of its wire encoding and kept, so
                        // it reappears when the message is re-encoded.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            // Input lacking any of tags 2 to 5 makes build() throw here, so decode fails rather
            // than returning a partial message.
            return builder.build();
        }

        @Override
        public PBMessageReceivedNotify redact(PBMessageReceivedNotify value) {
            // Redaction only drops the unknown fields; all known fields are kept, and build()
            // succeeds because they come from an already built message.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
