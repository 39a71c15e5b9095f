/*
 * Defines a protobuf message for a call event and its nested payload messages, built on the Wire
 * library. Each type is an immutable value with a Builder and a ProtoAdapter that sizes, encodes,
 * decodes and redacts it. Decoding goes through an adapter's decode, which fills a Builder tag by
 * tag, keeps unrecognised tags and enum numbers as unknown fields, and ends in build(), where
 * required fields are checked. Encoding mirrors this: encodedSize and encode must visit the same
 * present fields, so the length prefix written for an embedded message matches its body, and
 * unknown bytes are appended last. The outer message embeds the nested types by tag, and redact
 * walks down through them in the same way.
 */
package com.zentemex.ixdetec.proto2;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

/**
 * Immutable top-level message in which sessionId (tag 2) and dest (tag 3) are required and every
 * other field is optional or repeated. Instances come from the constructors, a Builder or
 * ADAPTER.decode. Only the Builder path checks required fields, so code calling a constructor
 * directly must pass a non-null sessionId and dest, because equals and hashCode dereference both
 * without a null check.
 */
public final class PBCallEventNotify extends Message<PBCallEventNotify, PBCallEventNotify.Builder> {
    public static final ProtoAdapter<PBCallEventNotify> ADAPTER = new ProtoAdapter_PBCallEventNotify();

    private static final long serialVersionUID = 0L;

    /**
     * Exposed default for the optional tag 1. build() and decode leave pbMessageType null when it
     * is absent and do not substitute this value.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.CallEventNotify;

    public static final Long DEFAULT_SESSIONID = 0L;

    public static final Long DEFAULT_INVITERID = 0L;

    public static final Boolean DEFAULT_CLOSED = false;

    /**
     * Optional enum at tag 1, where null means absent and both encodedSize and encode then omit
     * it. A wire number with no matching constant never lands here, because decode keeps it as an
     * unknown varint instead.
     */
    @WireField(
            tag = 1,
            adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
    )
    public final PBMessageType pbMessageType;

    /**
     * Required FIXED64 at tag 2. It always takes 8 data bytes plus a one-byte key, 9 bytes in all,
     * so a negative or very large id costs the same as 1.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#FIXED64",
            label = WireField.Label.REQUIRED
    )
    public final Long sessionId;

    /**
     * Required embedded message at tag 3. Both of its own fields are optional, so an empty
     * Destination still meets the requirement and encodes as 2 bytes: the key and a zero length.
     */
    @WireField(
            tag = 3,
            adapter = "com.zentemex.ixdetec.proto2.PBCallEventNotify$Destination#ADAPTER",
            label = WireField.Label.REQUIRED
    )
    public final Destination dest;

    /**
     * Optional FIXED64 at tag 4. When present it costs 9 bytes, and when null nothing is written.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#FIXED64"
    )
    public final Long inviterId;

    /**
     * Repeated field at tag 5 that is non-null after construction. Each element is written as its
     * own tag-5 record, decode appends one element per record in wire order, and an empty list
     * writes nothing.
     */
    @WireField(
            tag = 5,
            adapter = "com.zentemex.ixdetec.proto2.PBCallEventNotify$MemberState#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<MemberState> members;

    /**
     * Optional bool at tag 6. Presence is tracked by null rather than by value, so false and true
     * both cost 2 bytes (key plus a one-byte varint) and only null is omitted.
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean closed;

    /**
     * Optional payload at tag 7, where null means absent. Nothing here makes join, leave, miss and
     * move exclusive: any combination may be set, and every present one is encoded.
     */
    @WireField(
            tag = 7,
            adapter = "com.zentemex.ixdetec.proto2.PBCallEventNotify$Join#ADAPTER"
    )
    public final Join join;

    /**
     * Optional payload at tag 8. It is encoded only when non-null.
     */
    @WireField(
            tag = 8,
            adapter = "com.zentemex.ixdetec.proto2.PBCallEventNotify$Leave#ADAPTER"
    )
    public final Leave leave;

    /**
     * Optional payload at tag 9. An empty Miss is non-null and is still encoded as a zero-length
     * body.
     */
    @WireField(
            tag = 9,
            adapter = "com.zentemex.ixdetec.proto2.PBCallEventNotify$Miss#ADAPTER"
    )
    public final Miss miss;

    /**
     * Optional payload at tag 10. Tag 10 still fits a one-byte key (10 shifted left by 3, plus
     * wire type 2, gives 82, below 128).
     */
    @WireField(
            tag = 10,
            adapter = "com.zentemex.ixdetec.proto2.PBCallEventNotify$Move#ADAPTER"
    )
    public final Move move;

    /**
     * Convenience form for a message with no unknown fields; it delegates with ByteString.EMPTY.
     */
    public PBCallEventNotify(PBMessageType pbMessageType, Long sessionId, Destination dest,
     Long inviterId, List<MemberState> members, Boolean closed, Join join, Leave leave,
     Miss miss, Move move) {
        this(pbMessageType, sessionId, dest, inviterId, members, closed, join, leave, miss, move, ByteString.EMPTY);
    }

    /**
     * Field-for-field constructor that performs no required-field check; decode reaches it through
     * Builder.build(), which does perform that check first.
     */
    public PBCallEventNotify(PBMessageType pbMessageType, Long sessionId, Destination dest,
     Long inviterId, List<MemberState> members, Boolean closed, Join join, Leave leave,
     Miss miss, Move move, ByteString unknownFields) {
        // The base class keeps the adapter and the unknown-field bytes, which encode later writes
        // back unchanged after the known fields.
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.sessionId = sessionId;
        this.dest = dest;
        this.inviterId = inviterId;
        // Internal.immutableCopyOf stores an unmodifiable copy, so later edits to the caller's
        // list cannot change this message. A null list or a null element is rejected here with an
        // exception.
        this.members = Internal.immutableCopyOf("members", members);
        this.closed = closed;
        this.join = join;
        this.leave = leave;
        this.miss = miss;
        this.move = move;
    }

    /**
     * Returns a Builder preloaded with every field and the unknown bytes, so a caller can change
     * one field and rebuild. redact also starts from this copy.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pbMessageType = pbMessageType;
        builder.sessionId = sessionId;
        builder.dest = dest;
        builder.inviterId = inviterId;
        // Internal.copyOf gives the builder its own mutable list, so adding to or redacting
        // builder.members leaves this immutable message untouched.
        builder.members = Internal.copyOf("members", members);
        builder.closed = closed;
        builder.join = join;
        builder.leave = leave;
        builder.miss = miss;
        builder.move = move;
        // Carries unknown fields across, so a round trip of decode, modify, build and encode keeps
        // tags this class does not recognise.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBCallEventNotify)) return false;
        PBCallEventNotify o = (PBCallEventNotify) other;
        // Unknown bytes are compared first, so two messages with equal known fields but different
        // unrecognised tags are unequal. Required fields use plain equals, relying on build()
        // having rejected nulls, while optional ones go through Internal.equals, which treats two
        // nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(pbMessageType, o.pbMessageType)
                && sessionId.equals(o.sessionId)
                && dest.equals(o.dest)
                && Internal.equals(inviterId, o.inviterId)
                && members.equals(o.members)
                && Internal.equals(closed, o.closed)
                && Internal.equals(join, o.join)
                && Internal.equals(leave, o.leave)
                && Internal.equals(miss, o.miss)
                && Internal.equals(move, o.move);
    }

    @Override
    public int hashCode() {
        // The hashCode field inherited from Message caches the result, and 0 means it is not yet
        // computed. A message whose hash really is 0 is therefore recomputed on every call, with
        // the same result each time.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, using 0 for an absent
            // optional field. The order of these lines is part of the value, and the set of fields
            // must match the ones equals compares.
            result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
            result = result * 37 + sessionId.hashCode();
            result = result * 37 + dest.hashCode();
            result = result * 37 + (inviterId != null ? inviterId.hashCode() : 0);
            result = result * 37 + members.hashCode();
            result = result * 37 + (closed != null ? closed.hashCode() : 0);
            result = result * 37 + (join != null ? join.hashCode() : 0);
            result = result * 37 + (leave != null ? leave.hashCode() : 0);
            result = result * 37 + (miss != null ? miss.hashCode() : 0);
            result = result * 37 + (move != null ? move.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Collects a ", name=value" pair for each present field, then swaps the leading ", " for the
     * type name and an opening brace.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
        // Required fields are appended without a null check; a message built directly with a null
        // one prints "null" here rather than failing.
        builder.append(", sessionId=").append(sessionId);
        builder.append(", dest=").append(dest);
        if (inviterId != null) builder.append(", inviterId=").append(inviterId);
        // An empty list is skipped in the same way as a null optional field.
        if (!members.isEmpty()) builder.append(", members=").append(members);
        if (closed != null) builder.append(", closed=").append(closed);
        if (join != null) builder.append(", join=").append(join);
        if (leave != null) builder.append(", leave=").append(leave);
        if (miss != null) builder.append(", miss=").append(miss);
        if (move != null) builder.append(", move=").append(move);
        // replace(0, 2, ...) overwrites the first ", ". Because the required fields are always
        // appended, the buffer is never empty at this point: with sessionId 5 and an empty dest,
        // the result is PBCallEventNotify{sessionId=5, dest=Destination{}}.
        return builder.replace(0, 2, "PBCallEventNotify{").append('}').toString();
    }

    /**
     * Converts this message to protobuf bytes and back. It declares LENGTH_DELIMITED because an
     * embedded message is written as key, length, body, and encodedSize supplies that length.
     */
    private static final class ProtoAdapter_PBCallEventNotify extends ProtoAdapter<PBCallEventNotify> {
        ProtoAdapter_PBCallEventNotify() {
            super(FieldEncoding.LENGTH_DELIMITED, PBCallEventNotify.class);
        }

        @Override
        public int encodedSize(PBCallEventNotify value) {
            // Sums the tagged size of each present field plus the raw unknown bytes. It must skip
            // exactly the fields encode skips, since the sum becomes the length prefix when the
            // message is embedded: sessionId plus an empty dest gives 9 + 2 = 11.
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
                    + ProtoAdapter.FIXED64.encodedSizeWithTag(2, value.sessionId)
                    + Destination.ADAPTER.encodedSizeWithTag(3, value.dest)
                    + (value.inviterId != null ? ProtoAdapter.FIXED64.encodedSizeWithTag(4, value.inviterId) : 0)
                    + MemberState.ADAPTER.asRepeated().encodedSizeWithTag(5, value.members)
                    + (value.closed != null ? ProtoAdapter.BOOL.encodedSizeWithTag(6, value.closed) : 0)
                    + (value.join != null ? Join.ADAPTER.encodedSizeWithTag(7, value.join) : 0)
                    + (value.leave != null ? Leave.ADAPTER.encodedSizeWithTag(8, value.leave) : 0)
                    + (value.miss != null ? Miss.ADAPTER.encodedSizeWithTag(9, value.miss) : 0)
                    + (value.move != null ? Move.ADAPTER.encodedSizeWithTag(10, value.move) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBCallEventNotify value) throws IOException {
            // Fields are written in ascending tag order and the unknown bytes last. Unrecognised
            // fields read from the middle of a message therefore move to the end on re-encoding.
            if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            // Both required fields are written without a null check; the Builder's build() check
            // is what normally guarantees them.
            ProtoAdapter.FIXED64.encodeWithTag(writer, 2, value.sessionId);
            Destination.ADAPTER.encodeWithTag(writer, 3, value.dest);
            if (value.inviterId != null) ProtoAdapter.FIXED64.encodeWithTag(writer, 4, value.inviterId);
            // asRepeated writes one tag-5 record per element and nothing for an empty list. Each
            // MemberState takes 13 bytes (key, length 11, body of 9 + 2), so two members add 26.
            MemberState.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.members);
            if (value.closed != null) ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.closed);
            if (value.join != null) Join.ADAPTER.encodeWithTag(writer, 7, value.join);
            if (value.leave != null) Leave.ADAPTER.encodeWithTag(writer, 8, value.leave);
            if (value.miss != null) Miss.ADAPTER.encodeWithTag(writer, 9, value.miss);
            if (value.move != null) Move.ADAPTER.encodeWithTag(writer, 10, value.move);
            // Unknown fields were captured complete with their own keys, so they are copied
            // straight through without re-tagging.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBCallEventNotify decode(ProtoReader reader) throws IOException {
            // Reads one key at a time until nextTag returns -1, routing each field into a Builder,
            // and then calls build(), which throws if tag 2 or tag 3 never appeared. A singular
            // field seen twice keeps the later value, and this includes nested messages, which are
            // replaced rather than merged.
            Builder builder = new Builder();
            // beginMessage and endMessage bracket this message's body; the token must be handed
            // back to endMessage so the reader returns to the enclosing message's position.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        // The enum adapter throws EnumConstantNotFoundException for a number with
                        // no PBMessageType constant. Catching it keeps the number as an unknown
                        // field at tag 1 and leaves pbMessageType null, instead of failing the
                        // whole decode.
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // The raw number is stored as a long varint, so encode writes the same
                            // number back at tag 1.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: builder.sessionId(ProtoAdapter.FIXED64.decode(reader)); break;
                    case 3: builder.dest(Destination.ADAPTER.decode(reader)); break;
                    case 4: builder.inviterId(ProtoAdapter.FIXED64.decode(reader)); break;
                    // Each tag-5 record appends one decoded MemberState. The builder's list is
                    // created empty in its constructor, so no null check is needed here.
                    case 5: builder.members.add(MemberState.ADAPTER.decode(reader)); break;
                    case 6: builder.closed(ProtoAdapter.BOOL.decode(reader)); break;
                    case 7: builder.join(Join.ADAPTER.decode(reader)); break;
                    case 8: builder.leave(Leave.ADAPTER.decode(reader)); break;
                    case 9: builder.miss(Miss.ADAPTER.decode(reader)); break;
                    case 10: builder.move(Move.ADAPTER.decode(reader)); break;
                    // For an unrecognised tag, the reader reports its wire type, the matching raw
                    // adapter reads the value, and the tag, encoding and value are stored so
                    // encode can write them back.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // This runs only after nextTag has returned -1, meaning the body has been consumed up
            // to its declared length.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public PBCallEventNotify redact(PBCallEventNotify value) {
            // Produces a copy stripped of unknown fields at every level. dest, each member and
            // each present payload go through their own adapter's redact, and each of those only
            // drops unknown fields. No field here is marked as redacted, so every known value
            // survives.
            Builder builder = value.newBuilder();
            // dest needs no null check here because build() requires it, so any message that
            // reached this point has one.
            builder.dest = Destination.ADAPTER.redact(builder.dest);
            // Internal.redactElements replaces each element of the builder's own list in place.
            // That list came from Internal.copyOf in newBuilder, so the source message keeps its
            // original members.
            Internal.redactElements(builder.members, MemberState.ADAPTER);
            if (builder.join != null) builder.join = Join.ADAPTER.redact(builder.join);
            if (builder.leave != null) builder.leave = Leave.ADAPTER.redact(builder.leave);
            if (builder.miss != null) builder.miss = Miss.ADAPTER.redact(builder.miss);
            if (builder.move != null) builder.move = Move.ADAPTER.redact(builder.move);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Payload with two required FIXED64 values at tags 1 and 2. Its body is 18 bytes plus any
     * unknown fields, and when embedded at tag 10 it takes 20 (key, one-byte length, body).
     */
    public static final class Move extends Message<Move, Move.Builder> {
        public static final ProtoAdapter<Move> ADAPTER = new ProtoAdapter_Move();

        private static final long serialVersionUID = 0L;

        public static final Long DEFAULT_NEWGROUPID = 0L;

        public static final Long DEFAULT_NEWSESSIONID = 0L;

        @WireField(
                tag = 1,
                adapter = "com.squareup.wire.ProtoAdapter#FIXED64",
                label = WireField.Label.REQUIRED
        )
        public final Long newGroupId;

        @WireField(
                tag = 2,
                adapter = "com.squareup.wire.ProtoAdapter#FIXED64",
                label = WireField.Label.REQUIRED
        )
        public final Long newSessionId;

        public Move(Long newGroupId, Long newSessionId) {
            // Delegates with no unknown fields.
            this(newGroupId, newSessionId, ByteString.EMPTY);
        }

        /**
         * Like the outer constructors, this skips the required check, so both values must be
         * non-null for equals and hashCode to work.
         */
        public Move(Long newGroupId, Long newSessionId, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.newGroupId = newGroupId;
            this.newSessionId = newSessionId;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.newGroupId = newGroupId;
            builder.newSessionId = newSessionId;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof Move)) return false;
            Move o = (Move) other;
            // Both fields are compared with plain equals, relying on build() having rejected
            // nulls.
            return unknownFields().equals(o.unknownFields())
                    && newGroupId.equals(o.newGroupId)
                    && newSessionId.equals(o.newSessionId);
        }

        @Override
        public int hashCode() {
            // Uses the same caching scheme as the outer hashCode: 0 means not yet computed, and
            // the result is stored in the inherited field.
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + newGroupId.hashCode();
                result = result * 37 + newSessionId.hashCode();
                hashCode = result;
            }
            return result;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(", newGroupId=").append(newGroupId);
            builder.append(", newSessionId=").append(newSessionId);
            // Both fields are always appended, so replace always finds the leading ", ": for
            // example Move{newGroupId=7, newSessionId=9}.
            return builder.replace(0, 2, "Move{").append('}').toString();
        }

        private static final class ProtoAdapter_Move extends ProtoAdapter<Move> {
            ProtoAdapter_Move() {
                super(FieldEncoding.LENGTH_DELIMITED, Move.class);
            }

            @Override
            public int encodedSize(Move value) {
                // The known fields take 9 + 9 = 18 bytes regardless of their values, so only
                // unknown fields change the total.
                return ProtoAdapter.FIXED64.encodedSizeWithTag(1, value.newGroupId)
                        + ProtoAdapter.FIXED64.encodedSizeWithTag(2, value.newSessionId)
                        + value.unknownFields().size();
            }

            @Override
            public void encode(ProtoWriter writer, Move value) throws IOException {
                ProtoAdapter.FIXED64.encodeWithTag(writer, 1, value.newGroupId);
                ProtoAdapter.FIXED64.encodeWithTag(writer, 2, value.newSessionId);
                writer.writeBytes(value.unknownFields());
            }

            @Override
            public Move decode(ProtoReader reader) throws IOException {
                // Tags 1 and 2 fill the builder, and any other tag is kept as an unknown field.
                // build() then throws if either required value never arrived, and that exception
                // fails the decode of the enclosing message as well.
                Builder builder = new Builder();
                long token = reader.beginMessage();
                for (int tag; (tag = reader.nextTag()) != -1;) {
                    switch (tag) {
                        case 1: builder.newGroupId(ProtoAdapter.FIXED64.decode(reader)); break;
                        case 2: builder.newSessionId(ProtoAdapter.FIXED64.decode(reader)); break;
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
            public Move redact(Move value) {
                // Move has no nested messages and no redacted fields, so redaction only drops
                // unknown fields.
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }

        /**
         * Mutable staging object for Move. Both fields start null, and build() refuses to proceed
         * while either is still null.
         */
        public static final class Builder extends Message.Builder<Move, Builder> {
            public Long newGroupId;

            public Long newSessionId;

            public Builder() {
            }

            public Builder newGroupId(Long newGroupId) {
                this.newGroupId = newGroupId;
                return this;
            }

            public Builder newSessionId(Long newSessionId) {
                this.newSessionId = newSessionId;
                return this;
            }

            @Override
            public Move build() {
                // Internal.missingRequiredFields takes value and name pairs and builds an
                // exception naming only the null ones: with newGroupId set and newSessionId null,
                // only newSessionId is reported.
                if (newGroupId == null
                        || newSessionId == null) {
                    throw Internal.missingRequiredFields(newGroupId, "newGroupId",
                            newSessionId, "newSessionId");
                }
                // super.buildUnknownFields() packs whatever addUnknownField collected, or copied
                // in newBuilder, into the byte string the message keeps.
                return new Move(newGroupId, newSessionId, super.buildUnknownFields());
            }
        }
    }

    /**
     * Payload holding only a repeated list of MissedMember records at tag 1. An empty Miss is
     * valid and encodes to a zero-length body, which is 2 bytes when embedded at tag 9.
     */
    public static final class Miss extends Message<Miss, Miss.Builder> {
        public static final ProtoAdapter<Miss> ADAPTER = new ProtoAdapter_Miss();

        private static final long serialVersionUID = 0L;

        @WireField(
                tag = 1,
                adapter = "com.zentemex.ixdetec.proto2.PBCallEventNotify$Miss$MissedMember#ADAPTER",
                label = WireField.Label.REPEATED
        )
        public final List<MissedMember> missedMember;

        public Miss(List<MissedMember> missedMember) {
            // Delegates with no unknown fields.
            this(missedMember, ByteString.EMPTY);
        }

        public Miss(List<MissedMember> missedMember, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            // The list is stored as an unmodifiable copy, so a null list or null element is
            // rejected, and later edits to the caller's list do not reach this message.
            this.missedMember = Internal.immutableCopyOf("missedMember", missedMember);
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            // Gives the builder a mutable copy, so changes made through the builder leave this
            // instance unchanged.
            builder.missedMember = Internal.copyOf("missedMember", missedMember);
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof Miss)) return false;
            Miss o = (Miss) other;
            // List equality is element by element in order, so the same records in a different
            // order make two Miss values unequal.
            return unknownFields().equals(o.unknownFields())
                    && missedMember.equals(o.missedMember);
        }

        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + missedMember.hashCode();
                hashCode = result;
            }
            return result;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            // When the list is empty nothing is appended, and replace(0, 2, ...) on the empty
            // buffer clamps its end to the length, giving Miss{}.
            if (!missedMember.isEmpty()) builder.append(", missedMember=").append(missedMember);
            return builder.replace(0, 2, "Miss{").append('}').toString();
        }

        private static final class ProtoAdapter_Miss extends ProtoAdapter<Miss> {
            ProtoAdapter_Miss() {
                super(FieldEncoding.LENGTH_DELIMITED, Miss.class);
            }

            @Override
            public int encodedSize(Miss value) {
                // Each MissedMember costs 20 bytes (key, length 18, and two 9-byte fixed fields).
                // Two of them make 40 bytes here, and 42 once the Miss itself is embedded at tag
                // 9.
                return MissedMember.ADAPTER.asRepeated().encodedSizeWithTag(1, value.missedMember)
                        + value.unknownFields().size();
            }

            @Override
            public void encode(ProtoWriter writer, Miss value) throws IOException {
                MissedMember.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.missedMember);
                writer.writeBytes(value.unknownFields());
            }

            @Override
            public Miss decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                for (int tag; (tag = reader.nextTag()) != -1;) {
                    switch (tag) {
                        // Each tag-1 record appends one element, so the order on the wire becomes
                        // the order in the list.
                        case 1: builder.missedMember.add(MissedMember.ADAPTER.decode(reader)); break;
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
            public Miss redact(Miss value) {
                Builder builder = value.newBuilder();
                // Redacts every missed member in place in the builder's copy, which removes their
                // unknown fields.
                Internal.redactElements(builder.missedMember, MissedMember.ADAPTER);
                builder.clearUnknownFields();
                return builder.build();
            }
        }

        /**
         * One entry of a Miss, made of two required FIXED64 values at tags 1 and 2, so its body is
         * 18 bytes plus any unknown fields.
         */
        public static final class MissedMember extends Message<MissedMember, MissedMember.Builder> {
            public static final ProtoAdapter<MissedMember> ADAPTER = new ProtoAdapter_MissedMember();

            private static final long serialVersionUID = 0L;

            public static final Long DEFAULT_MISSEDUSERID = 0L;

            public static final Long DEFAULT_INVITERID = 0L;

            @WireField(
                    tag = 1,
                    adapter = "com.squareup.wire.ProtoAdapter#FIXED64",
                    label = WireField.Label.REQUIRED
            )
            public final Long missedUserId;

            @WireField(
                    tag = 2,
                    adapter = "com.squareup.wire.ProtoAdapter#FIXED64",
                    label = WireField.Label.REQUIRED
            )
            public final Long inviterId;

            public MissedMember(Long missedUserId, Long inviterId) {
                this(missedUserId, inviterId, ByteString.EMPTY);
            }

            /**
             * This constructor performs no null check, so equals and hashCode need both values to
             * be non-null.
             */
            public MissedMember(Long missedUserId, Long inviterId, ByteString unknownFields) {
                super(ADAPTER, unknownFields);
                this.missedUserId = missedUserId;
                this.inviterId = inviterId;
            }

            @Override
            public Builder newBuilder() {
                Builder builder = new Builder();
                builder.missedUserId = missedUserId;
                builder.inviterId = inviterId;
                builder.addUnknownFields(unknownFields());
                return builder;
            }

            @Override
            public boolean equals(Object other) {
                if (other == this) return true;
                if (!(other instanceof MissedMember)) return false;
                MissedMember o = (MissedMember) other;
                // Plain equals on both fields depends on build() having rejected nulls.
                return unknownFields().equals(o.unknownFields())
                        && missedUserId.equals(o.missedUserId)
                        && inviterId.equals(o.inviterId);
            }

            @Override
            public int hashCode() {
                // Uses the same cached-hash scheme as the other types, where a stored 0 triggers
                // recomputation.
                int result = hashCode;
                if (result == 0) {
                    result = unknownFields().hashCode();
                    result = result * 37 + missedUserId.hashCode();
                    result = result * 37 + inviterId.hashCode();
                    hashCode = result;
                }
                return result;
            }

            @Override
            public String toString() {
                StringBuilder builder = new StringBuilder();
                builder.append(", missedUserId=").append(missedUserId);
                builder.append(", inviterId=").append(inviterId);
                // Both fields are always present in the text, for example
                // MissedMember{missedUserId=3, inviterId=4}.
                return builder.replace(0, 2, "MissedMember{").append('}').toString();
            }

            private static final class ProtoAdapter_MissedMember extends ProtoAdapter<MissedMember> {
                ProtoAdapter_MissedMember() {
                    super(FieldEncoding.LENGTH_DELIMITED, MissedMember.class);
                }

                @Override
                public int encodedSize(MissedMember value) {
                    // Always 9 + 9 = 18 bytes plus unknown fields.
                    return ProtoAdapter.FIXED64.encodedSizeWithTag(1, value.missedUserId)
                            + ProtoAdapter.FIXED64.encodedSizeWithTag(2, value.inviterId)
                            + value.unknownFields().size();
                }

                @Override
                public void encode(ProtoWriter writer, MissedMember value) throws IOException {
                    ProtoAdapter.FIXED64.encodeWithTag(writer, 1, value.missedUserId);
                    ProtoAdapter.FIXED64.encodeWithTag(writer, 2, value.inviterId);
                    writer.writeBytes(value.unknownFields());
                }

                @Override
                public MissedMember decode(ProtoReader reader) throws IOException {
                    // Fields are read into the builder, and build() fails the decode if either tag
                    // never appeared.
                    Builder builder = new Builder();
                    long token = reader.beginMessage();
                    for (int tag; (tag = reader.nextTag()) != -1;) {
                        switch (tag) {
                            case 1: builder.missedUserId(ProtoAdapter.FIXED64.decode(reader)); break;
                            case 2: builder.inviterId(ProtoAdapter.FIXED64.decode(reader)); break;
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
                public MissedMember redact(MissedMember value) {
                    // Has no nested messages, so redaction only drops unknown fields.
                    Builder builder = value.newBuilder();
                    builder.clearUnknownFields();
                    return builder.build();
                }
            }

            /**
             * Staging object whose two fields start null, and build() requires both.
             */
            public static final class Builder extends Message.Builder<MissedMember, Builder> {
                public Long missedUserId;

                public Long inviterId;

                public Builder() {
                }

                public Builder missedUserId(Long missedUserId) {
                    this.missedUserId = missedUserId;
                    return this;
                }

                public Builder inviterId(Long inviterId) {
                    this.inviterId = inviterId;
                    return this;
                }

                @Override
                public MissedMember build() {
                    if (missedUserId == null
                            || inviterId == null) {
                        // The exception names only the fields that are still null.
                        throw Internal.missingRequiredFields(missedUserId, "missedUserId",
                                inviterId, "inviterId");
                    }
                    return new MissedMember(missedUserId, inviterId, super.buildUnknownFields());
                }
            }
        }

        /**
         * Builder for Miss. Its build() has no required-field check, because an empty list is a
         * valid Miss.
         */
        public static final class Builder extends Message.Builder<Miss, Builder> {
            public List<MissedMember> missedMember;

            public Builder() {
                // Starts with an empty mutable list, so decode can append to it without a null
                // check.
                missedMember = Internal.newMutableList();
            }

            /**
             * Rejects a null list or null elements, then keeps the caller's list itself rather
             * than a copy. Changes made to that list before build() still show up in the built
             * Miss, which copies it at that point.
             */
            public Builder missedMember(List<MissedMember> missedMember) {
                Internal.checkElementsNotNull(missedMember);
                this.missedMember = missedMember;
                return this;
            }

            @Override
            public Miss build() {
                // The Miss constructor takes its own unmodifiable copy here, so this builder may
                // be changed and reused afterwards.
                return new Miss(missedMember, super.buildUnknownFields());
            }
        }
    }

    /**
     * Payload with one required FIXED64 at tag 1. Its body is a fixed 9 bytes, or 11 when embedded
     * at tag 8.
     */
    public static final class Leave extends Message<Leave, Leave.Builder> {
        public static final ProtoAdapter<Leave> ADAPTER = new ProtoAdapter_Leave();

        private static final long serialVersionUID = 0L;

        public static final Long DEFAULT_LEFTUSERID = 0L;

        @WireField(
                tag = 1,
                adapter = "com.squareup.wire.ProtoAdapter#FIXED64",
                label = WireField.Label.REQUIRED
        )
        public final Long leftUserId;

        public Leave(Long leftUserId) {
            this(leftUserId, ByteString.EMPTY);
        }

        /**
         * This constructor performs no null check, so leftUserId must be non-null for equals and
         * hashCode.
         */
        public Leave(Long leftUserId, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.leftUserId = leftUserId;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.leftUserId = leftUserId;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof Leave)) return false;
            Leave o = (Leave) other;
            // Plain equals is used because build() guarantees leftUserId is non-null.
            return unknownFields().equals(o.unknownFields())
                    && leftUserId.equals(o.leftUserId);
        }

        @Override
        public int hashCode() {
            // Uses the same cached-hash scheme as the other types.
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + leftUserId.hashCode();
                hashCode = result;
            }
            return result;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(", leftUserId=").append(leftUserId);
            return builder.replace(0, 2, "Leave{").append('}').toString();
        }

        private static final class ProtoAdapter_Leave extends ProtoAdapter<Leave> {
            ProtoAdapter_Leave() {
                super(FieldEncoding.LENGTH_DELIMITED, Leave.class);
            }

            @Override
            public int encodedSize(Leave value) {
                // 9 bytes for the one fixed field, plus unknown fields.
                return ProtoAdapter.FIXED64.encodedSizeWithTag(1, value.leftUserId)
                        + value.unknownFields().size();
            }

            @Override
            public void encode(ProtoWriter writer, Leave value) throws IOException {
                ProtoAdapter.FIXED64.encodeWithTag(writer, 1, value.leftUserId);
                writer.writeBytes(value.unknownFields());
            }

            @Override
            public Leave decode(ProtoReader reader) throws IOException {
                // A tag-1 record sets leftUserId, and build() throws if none was seen.
                Builder builder = new Builder();
                long token = reader.beginMessage();
                for (int tag; (tag = reader.nextTag()) != -1;) {
                    switch (tag) {
                        case 1: builder.leftUserId(ProtoAdapter.FIXED64.decode(reader)); break;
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
            public Leave redact(Leave value) {
                // Only unknown fields are removed, because Leave has no nested messages.
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }

        public static final class Builder extends Message.Builder<Leave, Builder> {
            public Long leftUserId;

            public Builder() {
            }

            public Builder leftUserId(Long leftUserId) {
                this.leftUserId = leftUserId;
                return this;
            }

            @Override
            public Leave build() {
                // leftUserId is the only required field, so the exception can name only it.
                if (leftUserId == null) {
                    throw Internal.missingRequiredFields(leftUserId, "leftUserId");
                }
                return new Leave(leftUserId, super.buildUnknownFields());
            }
        }
    }

    /**
     * Payload with two required FIXED64 values at tags 1 and 2. Its layout matches MissedMember,
     * but equals checks the type with instanceof, so a Join and a MissedMember holding the same
     * numbers are never equal.
     */
    public static final class Join extends Message<Join, Join.Builder> {
        public static final ProtoAdapter<Join> ADAPTER = new ProtoAdapter_Join();

        private static final long serialVersionUID = 0L;

        public static final Long DEFAULT_JOINEDUSERID = 0L;

        public static final Long DEFAULT_INVITERID = 0L;

        @WireField(
                tag = 1,
                adapter = "com.squareup.wire.ProtoAdapter#FIXED64",
                label = WireField.Label.REQUIRED
        )
        public final Long joinedUserId;

        @WireField(
                tag = 2,
                adapter = "com.squareup.wire.ProtoAdapter#FIXED64",
                label = WireField.Label.REQUIRED
        )
        public final Long inviterId;

        public Join(Long joinedUserId, Long inviterId) {
            this(joinedUserId, inviterId, ByteString.EMPTY);
        }

        /**
         * This constructor performs no null check, so both values must be non-null for equals and
         * hashCode.
         */
        public Join(Long joinedUserId, Long inviterId, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.joinedUserId = joinedUserId;
            this.inviterId = inviterId;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.joinedUserId = joinedUserId;
            builder.inviterId = inviterId;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof Join)) return false;
            Join o = (Join) other;
            // Both required fields use plain equals, relying on build().
            return unknownFields().equals(o.unknownFields())
                    && joinedUserId.equals(o.joinedUserId)
                    && inviterId.equals(o.inviterId);
        }

        @Override
        public int hashCode() {
            // Uses the same cached-hash scheme as the other types.
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + joinedUserId.hashCode();
                result = result * 37 + inviterId.hashCode();
                hashCode = result;
            }
            return result;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(", joinedUserId=").append(joinedUserId);
            builder.append(", inviterId=").append(inviterId);
            return builder.replace(0, 2, "Join{").append('}').toString();
        }

        private static final class ProtoAdapter_Join extends ProtoAdapter<Join> {
            ProtoAdapter_Join() {
                super(FieldEncoding.LENGTH_DELIMITED, Join.class);
            }

            @Override
            public int encodedSize(Join value) {
                // 18 bytes for the two fixed fields, plus unknown fields; when embedded at tag 7
                // that becomes 20.
                return ProtoAdapter.FIXED64.encodedSizeWithTag(1, value.joinedUserId)
                        + ProtoAdapter.FIXED64.encodedSizeWithTag(2, value.inviterId)
                        + value.unknownFields().size();
            }

            @Override
            public void encode(ProtoWriter writer, Join value) throws IOException {
                ProtoAdapter.FIXED64.encodeWithTag(writer, 1, value.joinedUserId);
                ProtoAdapter.FIXED64.encodeWithTag(writer, 2, value.inviterId);
                writer.writeBytes(value.unknownFields());
            }

            @Override
            public Join decode(ProtoReader reader) throws IOException {
                // Tags 1 and 2 fill the builder, any other tag becomes an unknown field, and
                // build() enforces both required values.
                Builder builder = new Builder();
                long token = reader.beginMessage();
                for (int tag; (tag = reader.nextTag()) != -1;) {
                    switch (tag) {
                        case 1: builder.joinedUserId(ProtoAdapter.FIXED64.decode(reader)); break;
                        case 2: builder.inviterId(ProtoAdapter.FIXED64.decode(reader)); break;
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
            public Join redact(Join value) {
                // Has no nested messages, so only unknown fields are dropped.
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }

        public static final class Builder extends Message.Builder<Join, Builder> {
            public Long joinedUserId;

            public Long inviterId;

            public Builder() {
            }

            public Builder joinedUserId(Long joinedUserId) {
                this.joinedUserId = joinedUserId;
                return this;
            }

            public Builder inviterId(Long inviterId) {
                this.inviterId = inviterId;
                return this;
            }

            @Override
            public Join build() {
                // Both values are required, and the exception lists whichever of the two is null.
                if (joinedUserId == null
                        || inviterId == null) {
                    throw Internal.missingRequiredFields(joinedUserId, "joinedUserId",
                            inviterId, "inviterId");
                }
                return new Join(joinedUserId, inviterId, super.buildUnknownFields());
            }
        }
    }

    /**
     * Pairs a required FIXED64 id at tag 1 with a required State enum at tag 2. Its body is 11
     * bytes (9 + 2), since each State number fits a one-byte varint.
     */
    public static final class MemberState extends Message<MemberState, MemberState.Builder> {
        public static final ProtoAdapter<MemberState> ADAPTER = new ProtoAdapter_MemberState();

        private static final long serialVersionUID = 0L;

        public static final Long DEFAULT_USERID = 0L;

        /**
         * Exposed default for the state field. build() does not apply it: a missing state makes
         * build() throw.
         */
        public static final State DEFAULT_STATE = State.Invited;

        @WireField(
                tag = 1,
                adapter = "com.squareup.wire.ProtoAdapter#FIXED64",
                label = WireField.Label.REQUIRED
        )
        public final Long userId;

        @WireField(
                tag = 2,
                adapter = "com.zentemex.ixdetec.proto2.PBCallEventNotify$MemberState$State#ADAPTER",
                label = WireField.Label.REQUIRED
        )
        public final State state;

        public MemberState(Long userId, State state) {
            this(userId, state, ByteString.EMPTY);
        }

        /**
         * This constructor performs no null check, so userId and state must be non-null for equals
         * and hashCode.
         */
        public MemberState(Long userId, State state, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.userId = userId;
            this.state = state;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.userId = userId;
            builder.state = state;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof MemberState)) return false;
            MemberState o = (MemberState) other;
            // Enum constants compare by identity through equals, and userId is compared by value.
            return unknownFields().equals(o.unknownFields())
                    && userId.equals(o.userId)
                    && state.equals(o.state);
        }

        @Override
        public int hashCode() {
            // Uses the same cached-hash scheme as the other types.
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + userId.hashCode();
                result = result * 37 + state.hashCode();
                hashCode = result;
            }
            return result;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(", userId=").append(userId);
            builder.append(", state=").append(state);
            return builder.replace(0, 2, "MemberState{").append('}').toString();
        }

        private static final class ProtoAdapter_MemberState extends ProtoAdapter<MemberState> {
            ProtoAdapter_MemberState() {
                super(FieldEncoding.LENGTH_DELIMITED, MemberState.class);
            }

            @Override
            public int encodedSize(MemberState value) {
                // The State field goes through its enum adapter as a varint of the constant's
                // number, 1 or 2, so it costs 2 bytes with its key.
                return ProtoAdapter.FIXED64.encodedSizeWithTag(1, value.userId)
                        + State.ADAPTER.encodedSizeWithTag(2, value.state)
                        + value.unknownFields().size();
            }

            @Override
            public void encode(ProtoWriter writer, MemberState value) throws IOException {
                ProtoAdapter.FIXED64.encodeWithTag(writer, 1, value.userId);
                State.ADAPTER.encodeWithTag(writer, 2, value.state);
                writer.writeBytes(value.unknownFields());
            }

            @Override
            public MemberState decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                for (int tag; (tag = reader.nextTag()) != -1;) {
                    switch (tag) {
                        case 1: builder.userId(ProtoAdapter.FIXED64.decode(reader)); break;
                        // A State number other than 1 or 2 is kept as an unknown varint rather
                        // than thrown, but state then stays null. Unless another tag-2 record with
                        // a known number appears in the same body, build() still fails: a body
                        // carrying userId 8 and state 3 ends in the missing-field exception naming
                        // state.
                        case 2: {
                            try {
                                builder.state(State.ADAPTER.decode(reader));
                            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                                builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                            }
                            break;
                        }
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
            public MemberState redact(MemberState value) {
                // Has no nested messages, so only unknown fields are dropped.
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }

        /**
         * Enum whose constants carry their protobuf numbers. The number, not the ordinal, goes on
         * the wire, so Invited is 1 and Joined is 2.
         */
        public enum State implements WireEnum {
            Invited(1),

            Joined(2);

            /**
             * The adapter encodes through getValue and decodes through fromValue, so both must be
             * updated together when a constant is added.
             */
            public static final ProtoAdapter<State> ADAPTER = ProtoAdapter.newEnumAdapter(State.class);

            private final int value;

            State(int value) {
                this.value = value;
            }

            @Override
            public int getValue() {
                return value;
            }

            /**
             * Maps a wire number to a constant and returns null for any other number, including 0.
             * The enum adapter turns that null into EnumConstantNotFoundException during decode.
             */
            public static State fromValue(int value) {
                switch (value) {
                    case 1: return Invited;
                    case 2: return Joined;
                    default: return null;
                }
            }
        }

        public static final class Builder extends Message.Builder<MemberState, Builder> {
            public Long userId;

            public State state;

            public Builder() {
            }

            public Builder userId(Long userId) {
                this.userId = userId;
                return this;
            }

            public Builder state(State state) {
                this.state = state;
                return this;
            }

            @Override
            public MemberState build() {
                // Both userId and state are required, so an unrecognised state number that left
                // state null ends here.
                if (userId == null
                        || state == null) {
                    throw Internal.missingRequiredFields(userId, "userId",
                            state, "state");
                }
                return new MemberState(userId, state, super.buildUnknownFields());
            }
        }
    }

    /**
     * Target of the event, with two optional FIXED64 fields. Either, both or neither may be set,
     * and null means absent for each.
     */
    public static final class Destination extends Message<Destination, Destination.Builder> {
        public static final ProtoAdapter<Destination> ADAPTER = new ProtoAdapter_Destination();

        private static final long serialVersionUID = 0L;

        public static final Long DEFAULT_USERID = 0L;

        public static final Long DEFAULT_GROUPID = 0L;

        @WireField(
                tag = 1,
                adapter = "com.squareup.wire.ProtoAdapter#FIXED64"
        )
        public final Long userId;

        @WireField(
                tag = 2,
                adapter = "com.squareup.wire.ProtoAdapter#FIXED64"
        )
        public final Long groupId;

        public Destination(Long userId, Long groupId) {
            this(userId, groupId, ByteString.EMPTY);
        }

        /**
         * Both fields may be null, so this constructor places no precondition on its arguments.
         */
        public Destination(Long userId, Long groupId, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.userId = userId;
            this.groupId = groupId;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.userId = userId;
            builder.groupId = groupId;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof Destination)) return false;
            Destination o = (Destination) other;
            // Both fields are optional, so comparison goes through null-safe Internal.equals,
            // unlike the payload types.
            return unknownFields().equals(o.unknownFields())
                    && Internal.equals(userId, o.userId)
                    && Internal.equals(groupId, o.groupId);
        }

        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                // An absent field contributes 0, so a Destination with only userId set and one
                // with that userId plus a null groupId hash the same, as they are equal.
                result = result * 37 + (userId != null ? userId.hashCode() : 0);
                result = result * 37 + (groupId != null ? groupId.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (userId != null) builder.append(", userId=").append(userId);
            if (groupId != null) builder.append(", groupId=").append(groupId);
            // With both fields null the buffer stays empty and the result is Destination{}.
            return builder.replace(0, 2, "Destination{").append('}').toString();
        }

        private static final class ProtoAdapter_Destination extends ProtoAdapter<Destination> {
            ProtoAdapter_Destination() {
                super(FieldEncoding.LENGTH_DELIMITED, Destination.class);
            }

            @Override
            public int encodedSize(Destination value) {
                // Each present field costs 9 bytes, so the body is 0, 9 or 18 bytes plus unknown
                // fields. With only userId set it is 9, or 11 once embedded at tag 3.
                return (value.userId != null ? ProtoAdapter.FIXED64.encodedSizeWithTag(1, value.userId) : 0)
                        + (value.groupId != null ? ProtoAdapter.FIXED64.encodedSizeWithTag(2, value.groupId) : 0)
                        + value.unknownFields().size();
            }

            @Override
            public void encode(ProtoWriter writer, Destination value) throws IOException {
                if (value.userId != null) ProtoAdapter.FIXED64.encodeWithTag(writer, 1, value.userId);
                if (value.groupId != null) ProtoAdapter.FIXED64.encodeWithTag(writer, 2, value.groupId);
                writer.writeBytes(value.unknownFields());
            }

            @Override
            public Destination decode(ProtoReader reader) throws IOException {
                // Fields are read into the builder, and since none is required, an empty body
                // decodes to an empty Destination.
                Builder builder = new Builder();
                long token = reader.beginMessage();
                for (int tag; (tag = reader.nextTag()) != -1;) {
                    switch (tag) {
                        case 1: builder.userId(ProtoAdapter.FIXED64.decode(reader)); break;
                        case 2: builder.groupId(ProtoAdapter.FIXED64.decode(reader)); break;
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
            public Destination redact(Destination value) {
                // Only unknown fields are dropped, and both ids are kept.
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }

        public static final class Builder extends Message.Builder<Destination, Builder> {
            public Long userId;

            public Long groupId;

            public Builder() {
            }

            public Builder userId(Long userId) {
                this.userId = userId;
                return this;
            }

            public Builder groupId(Long groupId) {
                this.groupId = groupId;
                return this;
            }

            @Override
            public Destination build() {
                // No required-field check: any combination of the two ids builds.
                return new Destination(userId, groupId, super.buildUnknownFields());
            }
        }
    }

    /**
     * Mutable staging object for the top-level message. decode fills it field by field, and
     * newBuilder seeds it from an existing message. Its public fields may also be set directly,
     * which bypasses the null-element check in members().
     */
    public static final class Builder extends Message.Builder<PBCallEventNotify, Builder> {
        public PBMessageType pbMessageType;

        public Long sessionId;

        public Destination dest;

        public Long inviterId;

        public List<MemberState> members;

        public Boolean closed;

        public Join join;

        public Leave leave;

        public Miss miss;

        public Move move;

        public Builder() {
            // Starts with an empty mutable list, so decode can append each tag-5 record without a
            // null check.
            members = Internal.newMutableList();
        }

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public Builder sessionId(Long sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder dest(Destination dest) {
            this.dest = dest;
            return this;
        }

        public Builder inviterId(Long inviterId) {
            this.inviterId = inviterId;
            return this;
        }

        /**
         * Rejects a null list or null elements, then keeps the caller's list itself rather than a
         * copy; build() copies it at that point.
         */
        public Builder members(List<MemberState> members) {
            Internal.checkElementsNotNull(members);
            this.members = members;
            return this;
        }

        public Builder closed(Boolean closed) {
            this.closed = closed;
            return this;
        }

        public Builder join(Join join) {
            this.join = join;
            return this;
        }

        public Builder leave(Leave leave) {
            this.leave = leave;
            return this;
        }

        public Builder miss(Miss miss) {
            this.miss = miss;
            return this;
        }

        public Builder move(Move move) {
            this.move = move;
            return this;
        }

        @Override
        public PBCallEventNotify build() {
            // Only sessionId and dest are checked here. Nested payloads were already checked by
            // their own build() when they were created or decoded, and with both fields absent the
            // exception names both.
            if (sessionId == null
                    || dest == null) {
                throw Internal.missingRequiredFields(sessionId, "sessionId",
                        dest, "dest");
            }
            // The constructor copies members into an unmodifiable list, so this builder may keep
            // being changed and reused after build().
            return new PBCallEventNotify(pbMessageType, sessionId, dest, inviterId, members, closed, join, leave, miss, move, super.buildUnknownFields());
        }
    }
}
