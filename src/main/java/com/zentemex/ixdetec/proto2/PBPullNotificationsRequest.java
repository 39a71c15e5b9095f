/*
 * Defines an immutable protobuf message, built on the Wire library, that asks for notifications.
 * It carries a message type, a required lastNid, two optional flags and two optional ids.
 * Instances come from the constructors or from Builder, whose build() rejects a missing lastNid.
 * The nested adapter converts the message to bytes and back. Decoding fills a Builder tag by tag
 * and keeps any tag or enum value it does not recognise as raw unknown-field bytes, so a
 * decode/encode round trip preserves them. equals and hashCode include those unknown bytes, and
 * hashCode caches its result in the field inherited from Message.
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

public final class PBPullNotificationsRequest extends Message<PBPullNotificationsRequest, PBPullNotificationsRequest.Builder> {
    /**
     * One shared adapter per class; both constructors hand it to the Message superclass, and every
     * size, encode and decode call goes through it.
     */
    public static final ProtoAdapter<PBPullNotificationsRequest> ADAPTER = new ProtoAdapter_PBPullNotificationsRequest();

    private static final long serialVersionUID = 0L;

    /**
     * None of the DEFAULT_ constants is read anywhere in this class. An unset field stays null and
     * is left out of the encoding, so a reader that wants the default must substitute it itself.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.PullNotificationsRequest;

    public static final Long DEFAULT_LASTNID = 0L;

    public static final Boolean DEFAULT_BACKGROUNDMODE = false;

    public static final Boolean DEFAULT_RETURNIMMEDIATELY = false;

    public static final Long DEFAULT_LASTKNOWNPUSHEDNID = 0L;

    public static final Long DEFAULT_LASTKNOWNSEENNID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
    )
    public final PBMessageType pbMessageType;

    /**
     * Tag 2 is REQUIRED. Builder.build() throws when it is null, and equals, hashCode and the
     * adapter call methods on it without a null check.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long lastNid;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean backgroundMode;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean returnImmediately;

    /**
     * UINT64 writes the Long as an unsigned varint, so a negative Long such as -1 takes the full
     * 10 bytes on the wire.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long lastKnownPushedNid;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long lastKnownSeenNid;

    public PBPullNotificationsRequest(PBMessageType pbMessageType, Long lastNid, Boolean backgroundMode, Boolean returnImmediately, Long lastKnownPushedNid, Long lastKnownSeenNid) {
        this(pbMessageType, lastNid, backgroundMode, returnImmediately, lastKnownPushedNid, lastKnownSeenNid, ByteString.EMPTY);
    }

    /**
     * unknownFields holds the raw bytes of fields the decoder did not recognise; encode appends
     * them after the known fields.
     */
    public PBPullNotificationsRequest(PBMessageType pbMessageType, Long lastNid, Boolean backgroundMode, Boolean returnImmediately, Long lastKnownPushedNid, Long lastKnownSeenNid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.lastNid = lastNid;
        this.backgroundMode = backgroundMode;
        this.returnImmediately = returnImmediately;
        this.lastKnownPushedNid = lastKnownPushedNid;
        this.lastKnownSeenNid = lastKnownSeenNid;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field plus the unknown bytes, so a builder made from a decoded message
        // re-encodes to the same content unless it is changed.
        Builder builder = new Builder();
        builder.pbMessageType = pbMessageType;
        builder.lastNid = lastNid;
        builder.backgroundMode = backgroundMode;
        builder.returnImmediately = returnImmediately;
        builder.lastKnownPushedNid = lastKnownPushedNid;
        builder.lastKnownSeenNid = lastKnownSeenNid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBPullNotificationsRequest)) return false;
        PBPullNotificationsRequest o = (PBPullNotificationsRequest) other;
        // Unknown bytes are compared first. lastNid uses a plain equals because it is required,
        // while Internal.equals treats two nulls as equal for the optional fields.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(pbMessageType, o.pbMessageType)
                && lastNid.equals(o.lastNid)
                && Internal.equals(backgroundMode, o.backgroundMode)
                && Internal.equals(returnImmediately, o.returnImmediately)
                && Internal.equals(lastKnownPushedNid, o.lastKnownPushedNid)
                && Internal.equals(lastKnownSeenNid, o.lastKnownSeenNid);
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means "not yet computed", so a message whose hash really is 0 is
        // recomputed on every call. Each field is folded in as result * 37 + fieldHash, with 0 for
        // a null field.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
            result = result * 37 + lastNid.hashCode();
            result = result * 37 + (backgroundMode != null ? backgroundMode.hashCode() : 0);
            result = result * 37 + (returnImmediately != null ? returnImmediately.hashCode() : 0);
            result = result * 37 + (lastKnownPushedNid != null ? lastKnownPushedNid.hashCode() : 0);
            result = result * 37 + (lastKnownSeenNid != null ? lastKnownSeenNid.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading ", ". Because lastNid is always appended,
        // the buffer is never empty before the replace below.
        StringBuilder builder = new StringBuilder();
        if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
        builder.append(", lastNid=").append(lastNid);
        if (backgroundMode != null) builder.append(", backgroundMode=").append(backgroundMode);
        if (returnImmediately != null) builder.append(", returnImmediately=").append(returnImmediately);
        if (lastKnownPushedNid != null) builder.append(", lastKnownPushedNid=").append(lastKnownPushedNid);
        if (lastKnownSeenNid != null) builder.append(", lastKnownSeenNid=").append(lastKnownSeenNid);
        // The first two characters, the leading ", ", are swapped for the class name. For example,
        // with only lastNid=5 set, ", lastNid=5" becomes "PBPullNotificationsRequest{lastNid=5}".
        return builder.replace(0, 2, "PBPullNotificationsRequest{").append('}').toString();
    }

    /**
     * Mutable staging area with public fields. Each setter overwrites its field and returns this
     * for chaining, and nothing is checked until build().
     */
    public static final class Builder extends Message.Builder<PBPullNotificationsRequest, Builder> {
        public PBMessageType pbMessageType;

        public Long lastNid;

        public Boolean backgroundMode;

        public Boolean returnImmediately;

        public Long lastKnownPushedNid;

        public Long lastKnownSeenNid;

        public Builder() {
        }

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public Builder lastNid(Long lastNid) {
            this.lastNid = lastNid;
            return this;
        }

        public Builder backgroundMode(Boolean backgroundMode) {
            this.backgroundMode = backgroundMode;
            return this;
        }

        public Builder returnImmediately(Boolean returnImmediately) {
            this.returnImmediately = returnImmediately;
            return this;
        }

        public Builder lastKnownPushedNid(Long lastKnownPushedNid) {
            this.lastKnownPushedNid = lastKnownPushedNid;
            return this;
        }

        public Builder lastKnownSeenNid(Long lastKnownSeenNid) {
            this.lastKnownSeenNid = lastKnownSeenNid;
            return this;
        }

        @Override
        public PBPullNotificationsRequest build() {
            // Only the required tag is checked. The optional fields may stay null and are then
            // omitted on encode.
            if (lastNid == null) {
                throw Internal.missingRequiredFields(lastNid, "lastNid");
            }
            return new PBPullNotificationsRequest(pbMessageType, lastNid, backgroundMode, returnImmediately, lastKnownPushedNid, lastKnownSeenNid, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PBPullNotificationsRequest extends ProtoAdapter<PBPullNotificationsRequest> {
        ProtoAdapter_PBPullNotificationsRequest() {
            // LENGTH_DELIMITED is the wire type this message uses when it is embedded as a field
            // of another message.
            super(FieldEncoding.LENGTH_DELIMITED, PBPullNotificationsRequest.class);
        }

        @Override
        public int encodedSize(PBPullNotificationsRequest value) {
            // Must match exactly what encode writes. Each null optional field adds 0, and the
            // required lastNid and the unknown bytes are always counted.
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.lastNid)
                    + (value.backgroundMode != null ? ProtoAdapter.BOOL.encodedSizeWithTag(3, value.backgroundMode) : 0)
                    + (value.returnImmediately != null ? ProtoAdapter.BOOL.encodedSizeWithTag(4, value.returnImmediately) : 0)
                    + (value.lastKnownPushedNid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(5, value.lastKnownPushedNid) : 0)
                    + (value.lastKnownSeenNid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(6, value.lastKnownSeenNid) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBPullNotificationsRequest value) throws IOException {
            // Fields are written in tag order 1 to 6, and the unknown bytes come last. A
            // decode/encode round trip can therefore move unknown fields behind the known ones.
            if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.lastNid);
            if (value.backgroundMode != null) ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.backgroundMode);
            if (value.returnImmediately != null) ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.returnImmediately);
            if (value.lastKnownPushedNid != null) ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.lastKnownPushedNid);
            if (value.lastKnownSeenNid != null) ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.lastKnownSeenNid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBPullNotificationsRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage. nextTag returns -1 once
            // the message's bytes are used up.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        try {
                            // When an enum number has no matching constant, the number is kept as
                            // a VARINT unknown field under tag 1 rather than being dropped, so it
                            // is written again on encode.
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    // If a tag appears more than once, each setter call overwrites the last, so
                    // the final occurrence wins.
                    case 2: builder.lastNid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 3: builder.backgroundMode(ProtoAdapter.BOOL.decode(reader)); break;
                    case 4: builder.returnImmediately(ProtoAdapter.BOOL.decode(reader)); break;
                    case 5: builder.lastKnownPushedNid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 6: builder.lastKnownSeenNid(ProtoAdapter.UINT64.decode(reader)); break;
                    default: {
                        // Any other tag is read with the raw adapter for its wire encoding and
                        // kept as an unknown field, which lets newer senders add fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // build() throws here if tag 2 never appeared in the input.
            return builder.build();
        }

        @Override
        public PBPullNotificationsRequest redact(PBPullNotificationsRequest value) {
            // No field here is marked redacted, so redaction only drops the unknown bytes; all
            // declared fields pass through unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
