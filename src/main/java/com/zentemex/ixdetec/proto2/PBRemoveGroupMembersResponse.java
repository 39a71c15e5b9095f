/*
 * Holds the reply to a group-member removal: an optional message-type enum, a list of unsigned
 * 64-bit member ids reported as not removable, a required group, and any unrecognised wire fields
 * kept as raw bytes. Instances are immutable, and newBuilder copies them into a mutable Builder
 * whose build insists that group is set. The nested adapter decodes through a Builder and encodes
 * fields in tag order 1, 2, 3, then the unknown bytes. Encoding, decoding and redaction of the
 * nested group are delegated to PBGroup.ADAPTER.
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

public final class PBRemoveGroupMembersResponse extends Message<PBRemoveGroupMembersResponse, PBRemoveGroupMembersResponse.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<PBRemoveGroupMembersResponse> ADAPTER = new ProtoAdapter_PBRemoveGroupMembersResponse();

  /**
   * Holds the enum value for this message kind, but the builder and adapter do not apply it, so an
   * unset pbMessageType stays null and is omitted from the encoding.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.RemoveGroupMembersResponse;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> notRemovableMember;

  @WireField(
      tag = 3,
      adapter = "com.zentemex.ixdetec.proto2.PBGroup#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final PBGroup group;

  public PBRemoveGroupMembersResponse(PBMessageType pbMessageType, List<Long> notRemovableMember,
      PBGroup group) {
    this(pbMessageType, notRemovableMember, group, ByteString.EMPTY);
  }

  public PBRemoveGroupMembersResponse(PBMessageType pbMessageType, List<Long> notRemovableMember,
      PBGroup group, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    // Stores an immutable copy, so changes made afterwards to the source list do not alter this
    // response.
    this.notRemovableMember = Internal.immutableCopyOf("notRemovableMember", notRemovableMember);
    this.group = group;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    // The builder gets its own mutable copy, so adding ids through it leaves this message
    // untouched.
    builder.notRemovableMember = Internal.copyOf("notRemovableMember", notRemovableMember);
    builder.group = group;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBRemoveGroupMembersResponse)) return false;
    PBRemoveGroupMembersResponse o = (PBRemoveGroupMembersResponse) other;
    // Unknown bytes take part in the comparison, so two responses with the same declared fields
    // but different preserved unknown fields are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && notRemovableMember.equals(o.notRemovableMember)
        && group.equals(o.group);
  }

  @Override
  public int hashCode() {
    // The hash is cached with 0 meaning not yet computed, so a message whose hash really is 0 is
    // recomputed each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + notRemovableMember.hashCode();
      result = result * 37 + group.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    if (!notRemovableMember.isEmpty()) builder.append(", notRemovableMember=").append(notRemovableMember);
    builder.append(", group=").append(group);
    // Each part begins with ", ", and the replace turns that leading separator into the class
    // prefix; with only a group G set, the text is PBRemoveGroupMembersResponse{group=G}.
    return builder.replace(0, 2, "PBRemoveGroupMembersResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBRemoveGroupMembersResponse, Builder> {
    public PBMessageType pbMessageType;

    public List<Long> notRemovableMember;

    public PBGroup group;

    public Builder() {
      notRemovableMember = Internal.newMutableList();
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder notRemovableMember(List<Long> notRemovableMember) {
      // Rejects null elements, then keeps the given list by reference until build passes it to the
      // copying constructor.
      Internal.checkElementsNotNull(notRemovableMember);
      this.notRemovableMember = notRemovableMember;
      return this;
    }

    public Builder group(PBGroup group) {
      this.group = group;
      return this;
    }

    @Override
    public PBRemoveGroupMembersResponse build() {
      if (group == null) {
        // The group is required, so build throws when it is unset, and decode fails for input
        // without tag 3.
        throw Internal.missingRequiredFields(group, "group");
      }
      return new PBRemoveGroupMembersResponse(pbMessageType, notRemovableMember, group, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBRemoveGroupMembersResponse extends ProtoAdapter<PBRemoveGroupMembersResponse> {
    ProtoAdapter_PBRemoveGroupMembersResponse() {
      // LENGTH_DELIMITED makes this message get a length prefix when another message embeds it.
      super(FieldEncoding.LENGTH_DELIMITED, PBRemoveGroupMembersResponse.class);
    }

    @Override
    public int encodedSize(PBRemoveGroupMembersResponse value) {
      // The group is sized as its tag, plus a length prefix, plus the group's own encoded size;
      // each not-removable id adds its own tag and varint, so ids [5, 7] add 4 bytes.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(2, value.notRemovableMember)
          + PBGroup.ADAPTER.encodedSizeWithTag(3, value.group)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBRemoveGroupMembersResponse value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 2, value.notRemovableMember);
      // The group is written after the repeated ids to keep ascending tag order, and the unknown
      // bytes always go last.
      PBGroup.ADAPTER.encodeWithTag(writer, 3, value.group);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBRemoveGroupMembersResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unknown enum number keeps pbMessageType null and is saved as an unknown varint
              // field, so it survives re-encoding.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Each tag 2 occurrence appends one id to the list that the Builder constructor created.
          case 2: builder.notRemovableMember.add(ProtoAdapter.UINT64.decode(reader)); break;
          // If tag 3 appears more than once, the last group decoded replaces any earlier one; the
          // two are not merged.
          case 3: builder.group(PBGroup.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognised fields are decoded by their wire encoding and kept so that encode can
            // write them back.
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
    public PBRemoveGroupMembersResponse redact(PBRemoveGroupMembersResponse value) {
      Builder builder = value.newBuilder();
      // The nested group is redacted through its own adapter before this message's unknown fields
      // are cleared, so redaction reaches the group's contents too.
      builder.group = PBGroup.ADAPTER.redact(builder.group);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
