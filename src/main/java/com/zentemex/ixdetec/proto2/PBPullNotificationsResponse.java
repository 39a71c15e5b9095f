/*
 * Defines an immutable protobuf message, built on the Wire library, that answers a notification
 * pull. It carries a message type, a repeated list of PBBaseMessage entries, three required
 * counters and an optional notLast flag. Instances come from the constructors or from Builder,
 * whose build() names every required field that is still null. The nested adapter encodes the
 * fields in tag order and writes one record per list element. Decoding adds each tag-2 record to
 * the builder's list and keeps any unrecognised tag or enum number as unknown-field bytes. equals
 * and hashCode include the list and those unknown bytes.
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

public final class PBPullNotificationsResponse extends Message<PBPullNotificationsResponse, PBPullNotificationsResponse.Builder> {
    /**
     * Shared adapter handed to the superclass. Encoding, decoding and redaction of this message
     * all go through it, including the nested list elements through PBBaseMessage.ADAPTER.
     */
    public static final ProtoAdapter<PBPullNotificationsResponse> ADAPTER = new ProtoAdapter_PBPullNotificationsResponse();

    private static final long serialVersionUID = 0L;

    /**
     * The DEFAULT_ constants are not read in this class. A null optional field is simply left out
     * of the encoding.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.PullNotificationsResponse;

    public static final Long DEFAULT_LASTPUSHEDNID = 0L;

    public static final Long DEFAULT_PUSHNOTIFICATIONSTIMEOUT = 0L;

    public static final Long DEFAULT_LASTSEENNID = 0L;

    public static final Boolean DEFAULT_NOTLAST = false;

    @WireField(
            tag = 1,
            adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
    )
    public final PBMessageType pbMessageType;

    /**
     * REPEATED: each tag-2 record on the wire adds one element, in arrival order. An empty list
     * writes nothing and decodes back as an empty list, never null.
     */
    @WireField(
            tag = 2,
            adapter = "com.zentemex.ixdetec.proto2.PBBaseMessage#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<PBBaseMessage> notify;

    /**
     * Tags 3, 4 and 5 are all REQUIRED. build() rejects any null among them, and equals, hashCode
     * and encode call methods on them without null checks.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long lastPushedNid;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long pushNotificationsTimeout;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long lastSeenNid;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean notLast;

    public PBPullNotificationsResponse(PBMessageType pbMessageType, List<PBBaseMessage> notify, Long lastPushedNid, Long pushNotificationsTimeout, Long lastSeenNid, Boolean notLast) {
        this(pbMessageType, notify, lastPushedNid, pushNotificationsTimeout, lastSeenNid, notLast, ByteString.EMPTY);
    }

    public PBPullNotificationsResponse(PBMessageType pbMessageType, List<PBBaseMessage> notify, Long lastPushedNid, Long pushNotificationsTimeout, Long lastSeenNid, Boolean notLast, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        // Wire's immutableCopyOf stores an unmodifiable copy, so later changes to the caller's
        // list do not reach the message.
        this.notify = Internal.immutableCopyOf("notify", notify);
        this.lastPushedNid = lastPushedNid;
        this.pushNotificationsTimeout = pushNotificationsTimeout;
        this.lastSeenNid = lastSeenNid;
        this.notLast = notLast;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pbMessageType = pbMessageType;
        // A mutable copy is used so that edits made through the builder, including decode-style
        // add calls, never touch this instance's list.
        builder.notify = Internal.copyOf("notify", notify);
        builder.lastPushedNid = lastPushedNid;
        builder.pushNotificationsTimeout = pushNotificationsTimeout;
        builder.lastSeenNid = lastSeenNid;
        builder.notLast = notLast;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBPullNotificationsResponse)) return false;
        PBPullNotificationsResponse o = (PBPullNotificationsResponse) other;
        // The list is compared with List.equals, so the same elements in a different order make
        // the messages unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(pbMessageType, o.pbMessageType)
                && notify.equals(o.notify)
                && lastPushedNid.equals(o.lastPushedNid)
                && pushNotificationsTimeout.equals(o.pushNotificationsTimeout)
                && lastSeenNid.equals(o.lastSeenNid)
                && Internal.equals(notLast, o.notLast);
    }

    @Override
    public int hashCode() {
        // 0 marks the cache as empty. The list's own hashCode depends on element order, matching
        // the way equals compares it.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
            result = result * 37 + notify.hashCode();
            result = result * 37 + lastPushedNid.hashCode();
            result = result * 37 + pushNotificationsTimeout.hashCode();
            result = result * 37 + lastSeenNid.hashCode();
            result = result * 37 + (notLast != null ? notLast.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
        // An empty list is omitted. The three required fields are always appended, so the buffer
        // is never empty when its first two characters are replaced.
        if (!notify.isEmpty()) builder.append(", notify=").append(notify);
        builder.append(", lastPushedNid=").append(lastPushedNid);
        builder.append(", pushNotificationsTimeout=").append(pushNotificationsTimeout);
        builder.append(", lastSeenNid=").append(lastSeenNid);
        if (notLast != null) builder.append(", notLast=").append(notLast);
        return builder.replace(0, 2, "PBPullNotificationsResponse{").append('}').toString();
    }

    /**
     * Public fields with chaining setters; the list field starts empty and can be added to
     * directly.
     */
    public static final class Builder extends Message.Builder<PBPullNotificationsResponse, Builder> {
        public PBMessageType pbMessageType;

        public List<PBBaseMessage> notify;

        public Long lastPushedNid;

        public Long pushNotificationsTimeout;

        public Long lastSeenNid;

        public Boolean notLast;

        public Builder() {
            // Starting with an empty mutable list lets decode call add on notify without first
            // calling the setter.
            notify = Internal.newMutableList();
        }

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public Builder notify(List<PBBaseMessage> notify) {
            // Rejects a list that contains a null element. The list itself is stored as given and
            // is only copied when build() constructs the message.
            Internal.checkElementsNotNull(notify);
            this.notify = notify;
            return this;
        }

        public Builder lastPushedNid(Long lastPushedNid) {
            this.lastPushedNid = lastPushedNid;
            return this;
        }

        public Builder pushNotificationsTimeout(Long pushNotificationsTimeout) {
            this.pushNotificationsTimeout = pushNotificationsTimeout;
            return this;
        }

        public Builder lastSeenNid(Long lastSeenNid) {
            this.lastSeenNid = lastSeenNid;
            return this;
        }

        public Builder notLast(Boolean notLast) {
            this.notLast = notLast;
            return this;
        }

        @Override
        public PBPullNotificationsResponse build() {
            // Any single missing field triggers the error, and the exception reports every
            // required field that is still null, not just the first one found.
            if (lastPushedNid == null
                    || pushNotificationsTimeout == null
                    || lastSeenNid == null) {
                throw Internal.missingRequiredFields(lastPushedNid, "lastPushedNid",
                        pushNotificationsTimeout, "pushNotificationsTimeout",
                        lastSeenNid, "lastSeenNid");
            }
            return new PBPullNotificationsResponse(pbMessageType, notify, lastPushedNid, pushNotificationsTimeout, lastSeenNid, notLast, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PBPullNotificationsResponse extends ProtoAdapter<PBPullNotificationsResponse> {
        ProtoAdapter_PBPullNotificationsResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, PBPullNotificationsResponse.class);
        }

        @Override
        public int encodedSize(PBPullNotificationsResponse value) {
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
                    + PBBaseMessage.ADAPTER.asRepeated().encodedSizeWithTag(2, value.notify)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.lastPushedNid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.pushNotificationsTimeout)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.lastSeenNid)
                    + (value.notLast != null ? ProtoAdapter.BOOL.encodedSizeWithTag(6, value.notLast) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBPullNotificationsResponse value) throws IOException {
            if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            // Each element is written in list order under tag 2, ahead of the required scalar
            // fields.
            PBBaseMessage.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.notify);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.lastPushedNid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.pushNotificationsTimeout);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.lastSeenNid);
            if (value.notLast != null) ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.notLast);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBPullNotificationsResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // When an enum number has no matching constant, the number is kept as
                            // a VARINT unknown field under tag 1, so re-encoding writes it back.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    // Bypasses the setter and adds each decoded element to the builder's mutable
                    // list, so repeated tag-2 records accumulate instead of overwriting one
                    // another.
                    case 2: builder.notify.add(PBBaseMessage.ADAPTER.decode(reader)); break;
                    case 3: builder.lastPushedNid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 4: builder.pushNotificationsTimeout(ProtoAdapter.UINT64.decode(reader)); break;
                    case 5: builder.lastSeenNid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 6: builder.notLast(ProtoAdapter.BOOL.decode(reader)); break;
                    default: {
                        // Unrecognised tags are read with the raw adapter for their wire encoding
                        // and kept, so they survive a re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // Throws if tag 3, 4 or 5 was absent from the input bytes.
            return builder.build();
        }

        @Override
        public PBPullNotificationsResponse redact(PBPullNotificationsResponse value) {
            Builder builder = value.newBuilder();
            // Each list element is replaced with the result of PBBaseMessage.ADAPTER's redaction
            // before the unknown bytes are cleared. The scalar fields are kept as they are.
            Internal.redactElements(builder.notify, PBBaseMessage.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
