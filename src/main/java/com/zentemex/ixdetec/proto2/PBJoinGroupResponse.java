/*
 * Holds the reply to a join-group request and converts it to and from protobuf bytes through Wire.
 * It has an optional message-type enum (tag 1), two repeated unsigned 64-bit id lists, member (tag
 * 2) and bannedMember (tag 3), and a required nested PBGroup (tag 4). Construction goes through
 * the Builder, whose build() rejects a missing group, and the constructor stores both lists
 * through Internal.immutableCopyOf. ADAPTER decodes tag by tag into a Builder, appending list
 * entries as they arrive, and encodes in tag order. Unknown tags and enum numbers with no constant
 * are kept as unknown fields, so re-encoding carries them.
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

public final class PBJoinGroupResponse extends Message<PBJoinGroupResponse, PBJoinGroupResponse.Builder> {
    public static final ProtoAdapter<PBJoinGroupResponse> ADAPTER = new ProtoAdapter_PBJoinGroupResponse();
    /**
     * Decode does not apply this value; pbMessageType is null when tag 1 is absent.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.JoinGroupResponse;
    @WireField(
            adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER",
            tag = 1
    )
    public final PBMessageType pbMessageType;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REPEATED,
            tag = 2
    )
    public final List<Long> member;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REPEATED,
            tag = 3
    )
    public final List<Long> bannedMember;
    /**
     * Required: build() refuses a null group, and equals, hashCode, toString, encode and redact
     * then use it without a null check.
     */
    @WireField(
            adapter = "com.zentemex.ixdetec.proto2.PBGroup#ADAPTER",
            label = WireField.Label.REQUIRED,
            tag = 4
    )
    public final PBGroup group;
    private static final long serialVersionUID = 0L;

    public PBJoinGroupResponse(PBMessageType pbMessageType, List<Long> member, List<Long> bannedMember, PBGroup group) {
        this(pbMessageType, member, bannedMember, group, ByteString.EMPTY);
    }

    /**
     * Stores the fields without checking group; the non-null rule lives only in Builder.build().
     */
    public PBJoinGroupResponse(PBMessageType pbMessageType, List<Long> member, List<Long> bannedMember, PBGroup group, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.member = Internal.immutableCopyOf("member", member);
        this.bannedMember = Internal.immutableCopyOf("bannedMember", bannedMember);
        this.group = group;
    }

    public PBJoinGroupResponse.Builder newBuilder() {
        PBJoinGroupResponse.Builder builder = new PBJoinGroupResponse.Builder();
        builder.pbMessageType = this.pbMessageType;
        builder.member = Internal.copyOf("member", this.member);
        builder.bannedMember = Internal.copyOf("bannedMember", this.bannedMember);
        builder.group = this.group;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof PBJoinGroupResponse)) {
            return false;
        } else {
            PBJoinGroupResponse o = (PBJoinGroupResponse) other;
            // Lists compare element by element in order, so the same ids in a different order make
            // two responses unequal.
            return !this.unknownFields().equals(o.unknownFields()) ? false : (!Internal.equals(this.pbMessageType, o.pbMessageType) ? false : (!this.member.equals(o.member) ? false : (!this.bannedMember.equals(o.bannedMember) ? false : this.group.equals(o.group))));
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        // Zero means not yet computed; the result is cached in the inherited hashCode field, which
        // is safe because every field is final.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.pbMessageType != null ? this.pbMessageType.hashCode() : 0);
            result = result * 37 + this.member.hashCode();
            result = result * 37 + this.bannedMember.hashCode();
            // The hash depends on field order: unknown fields, the enum (0 if null), member,
            // bannedMember, then group.
            result = result * 37 + this.group.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.pbMessageType != null) {
            builder.append(", pbMessageType=").append(this.pbMessageType);
        }

        if (!this.member.isEmpty()) {
            builder.append(", member=").append(this.member);
        }

        if (!this.bannedMember.isEmpty()) {
            builder.append(", bannedMember=").append(this.bannedMember);
        }

        // group is always appended, so the leading ", " that replace() swaps for
        // "PBJoinGroupResponse{" exists even when both lists are empty and the enum is null.
        builder.append(", group=").append(this.group);
        return builder.replace(0, 2, "PBJoinGroupResponse{").append('}').toString();
    }

    private static final   class ProtoAdapter_PBJoinGroupResponse extends ProtoAdapter<PBJoinGroupResponse> {
        ProtoAdapter_PBJoinGroupResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, PBJoinGroupResponse.class);
        }

        public int encodedSize(PBJoinGroupResponse value) {
            // Worked size: member [5] adds 2 bytes (key plus a one-byte varint), an empty
            // bannedMember adds 0, and group adds its key, its length prefix and PBGroup's own
            // encoded size, all of which must match what encode writes.
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0) + UINT64.asRepeated().encodedSizeWithTag(2, value.member) + UINT64.asRepeated().encodedSizeWithTag(3, value.bannedMember) + PBGroup.ADAPTER.encodedSizeWithTag(4, value.group) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, PBJoinGroupResponse value) throws IOException {
            if (value.pbMessageType != null) {
                PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            }

            UINT64.asRepeated().encodeWithTag(writer, 2, value.member);
            UINT64.asRepeated().encodeWithTag(writer, 3, value.bannedMember);
            // group is written after both lists, matching tag order and the sum in encodedSize.
            PBGroup.ADAPTER.encodeWithTag(writer, 4, value.group);
            writer.writeBytes(value.unknownFields());
        }

        public PBJoinGroupResponse decode(ProtoReader reader) throws IOException {
            PBJoinGroupResponse.Builder builder = new PBJoinGroupResponse.Builder();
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
                        // member and bannedMember each grow by one id per occurrence of their tag,
                        // so entries interleaved on the wire still land in the right list in
                        // arrival order.
                        builder.member.add(UINT64.decode(reader));
                        break;
                    case 3:
                        builder.bannedMember.add(UINT64.decode(reader));
                        break;
                    case 4:
                        // If tag 4 appears more than once, the last group read replaces earlier
                        // ones.
                        builder.group(PBGroup.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        public PBJoinGroupResponse redact(PBJoinGroupResponse value) {
            PBJoinGroupResponse.Builder builder = value.newBuilder();
            // group cannot be null here because value was built, so it is redacted by PBGroup's
            // adapter directly; the enum and both lists are kept, and unknown fields are dropped.
            builder.group = PBGroup.ADAPTER.redact(builder.group);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final  class Builder extends com.squareup.wire.Message.Builder<PBJoinGroupResponse, PBJoinGroupResponse.Builder> {
        public PBMessageType pbMessageType;
        public List<Long> member = Internal.newMutableList();
        public List<Long> bannedMember = Internal.newMutableList();
        public PBGroup group;

        public Builder() {
        }

        public PBJoinGroupResponse.Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        /**
         * Rejects null elements, then keeps the caller's list object itself rather than a copy
         * made here; bannedMember below follows the same rule.
         */
        public PBJoinGroupResponse.Builder member(List<Long> member) {
            Internal.checkElementsNotNull(member);
            this.member = member;
            return this;
        }

        public PBJoinGroupResponse.Builder bannedMember(List<Long> bannedMember) {
            Internal.checkElementsNotNull(bannedMember);
            this.bannedMember = bannedMember;
            return this;
        }

        public PBJoinGroupResponse.Builder group(PBGroup group) {
            this.group = group;
            return this;
        }

        /**
         * Decoding input with no tag 4 ends here with the exception from
         * Internal.missingRequiredFields, while empty lists and a null enum are accepted.
         */
        public PBJoinGroupResponse build() {
            if (this.group == null) {
                throw Internal.missingRequiredFields(this.group, "group");
            } else {
                return new PBJoinGroupResponse(this.pbMessageType, this.member, this.bannedMember, this.group, super.buildUnknownFields());
            }
        }
    }
}
