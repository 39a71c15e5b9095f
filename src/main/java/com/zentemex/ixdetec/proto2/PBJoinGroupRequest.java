/*
 * Holds a join-group request and converts it to and from protobuf bytes through Wire. It has an
 * optional message-type enum (tag 1), a required unsigned 64-bit group id (tag 2) and a repeated
 * list of unsigned 64-bit member ids (tag 3). The Builder gathers values and build() rejects a
 * missing gid. ADAPTER's decode fills a Builder tag by tag and finishes with build(), so a decoded
 * message has passed the same check as a hand-built one. Unknown tags, and enum numbers with no
 * constant, are kept as unknown fields and written back on encode.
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

public final class PBJoinGroupRequest extends Message<PBJoinGroupRequest, PBJoinGroupRequest.Builder> {
    public static final ProtoAdapter<PBJoinGroupRequest> ADAPTER = new ProtoAdapter_PBJoinGroupRequest();
    /**
     * Decode does not fill this in: pbMessageType stays null when tag 1 is absent.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.JoinGroupRequest;
    public static final Long DEFAULT_GID = 0L;
    @WireField(
            adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER",
            tag = 1
    )
    public final PBMessageType pbMessageType;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED,
            tag = 2
    )
    public final Long gid;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REPEATED,
            tag = 3
    )
    public final List<Long> member;
    private static final long serialVersionUID = 0L;

    public PBJoinGroupRequest(PBMessageType pbMessageType, Long gid, List<Long> member) {
        this(pbMessageType, gid, member, ByteString.EMPTY);
    }

    public PBJoinGroupRequest(PBMessageType pbMessageType, Long gid, List<Long> member, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.gid = gid;
        // member is stored through Internal.immutableCopyOf rather than assigned directly, and
        // equals, hashCode and toString call methods on it without a null check.
        this.member = Internal.immutableCopyOf("member", member);
    }

    public PBJoinGroupRequest.Builder newBuilder() {
        PBJoinGroupRequest.Builder builder = new PBJoinGroupRequest.Builder();
        builder.pbMessageType = this.pbMessageType;
        builder.gid = this.gid;
        builder.member = Internal.copyOf("member", this.member);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof PBJoinGroupRequest)) {
            return false;
        } else {
            PBJoinGroupRequest o = (PBJoinGroupRequest) other;
            // Checks unknown fields, then the enum through Internal.equals since it may be null,
            // then gid, then the member lists, which must match element by element in order.
            return !this.unknownFields().equals(o.unknownFields()) ? false : (!Internal.equals(this.pbMessageType, o.pbMessageType) ? false : (!this.gid.equals(o.gid) ? false : this.member.equals(o.member)));
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.pbMessageType != null ? this.pbMessageType.hashCode() : 0);
            // Each step multiplies by 37 before adding the next field, so swapping two field
            // values changes the hash.
            result = result * 37 + this.gid.hashCode();
            result = result * 37 + this.member.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.pbMessageType != null) {
            builder.append(", pbMessageType=").append(this.pbMessageType);
        }

        builder.append(", gid=").append(this.gid);
        // An empty member list is left out of the text, so a request with gid 7 and no members
        // prints PBJoinGroupRequest{gid=7}.
        if (!this.member.isEmpty()) {
            builder.append(", member=").append(this.member);
        }

        return builder.replace(0, 2, "PBJoinGroupRequest{").append('}').toString();
    }

    private static final   class ProtoAdapter_PBJoinGroupRequest extends ProtoAdapter<PBJoinGroupRequest> {
        ProtoAdapter_PBJoinGroupRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, PBJoinGroupRequest.class);
        }

        public int encodedSize(PBJoinGroupRequest value) {
            // Worked sizes: gid 300 costs one key byte plus a two-byte varint, 3 in all. Members
            // [1, 2] are written as one tagged value each at 2 bytes apiece, adding 4. An absent
            // enum adds 0.
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0) + UINT64.encodedSizeWithTag(2, value.gid) + UINT64.asRepeated().encodedSizeWithTag(3, value.member) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, PBJoinGroupRequest value) throws IOException {
            if (value.pbMessageType != null) {
                PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            }

            UINT64.encodeWithTag(writer, 2, value.gid);
            // Each member id is written as its own tag-3 entry, in list order; an empty list
            // writes nothing.
            UINT64.asRepeated().encodeWithTag(writer, 3, value.member);
            writer.writeBytes(value.unknownFields());
        }

        public PBJoinGroupRequest decode(ProtoReader reader) throws IOException {
            PBJoinGroupRequest.Builder builder = new PBJoinGroupRequest.Builder();
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                        } catch (EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        // If tag 2 appears more than once, the last value read wins.
                        builder.gid(UINT64.decode(reader));
                        break;
                    case 3:
                        // Each tag-3 value appends one element, so ids come back in the order read
                        // and duplicates stay.
                        builder.member.add(UINT64.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        /**
         * There are no nested messages to redact here, so only the unknown fields are dropped; gid
         * and members are kept.
         */
        public PBJoinGroupRequest redact(PBJoinGroupRequest value) {
            PBJoinGroupRequest.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final  class Builder extends com.squareup.wire.Message.Builder<PBJoinGroupRequest, PBJoinGroupRequest.Builder> {
        public PBMessageType pbMessageType;
        public Long gid;
        public List<Long> member = Internal.newMutableList();

        public Builder() {
        }

        public PBJoinGroupRequest.Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public PBJoinGroupRequest.Builder gid(Long gid) {
            this.gid = gid;
            return this;
        }

        /**
         * Rejects null elements, then keeps the caller's list object itself, so changes the caller
         * makes to it afterwards reach this builder until build().
         */
        public PBJoinGroupRequest.Builder member(List<Long> member) {
            Internal.checkElementsNotNull(member);
            this.member = member;
            return this;
        }

        public PBJoinGroupRequest build() {
            // Only gid is required; an empty member list and a null enum both pass.
            if (this.gid == null) {
                throw Internal.missingRequiredFields(this.gid, "gid");
            } else {
                return new PBJoinGroupRequest(this.pbMessageType, this.gid, this.member, super.buildUnknownFields());
            }
        }
    }
}
