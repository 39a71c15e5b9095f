/*
 * Holds a request to remove members from a group: an optional message-type enum, a required
 * unsigned 64-bit group id, a list of unsigned 64-bit member ids, and any unrecognised wire fields
 * kept as raw bytes. Instances are immutable, and changes go through newBuilder, which copies the
 * fields into a mutable Builder whose build checks that gid is set. The nested adapter converts
 * instances to and from protobuf bytes. It decodes through a Builder and encodes fields in tag
 * order 1, 2, 3, followed by the preserved unknown bytes.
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

public final class PBRemoveGroupMembersRequest extends Message<PBRemoveGroupMembersRequest, PBRemoveGroupMembersRequest.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<PBRemoveGroupMembersRequest> ADAPTER = new ProtoAdapter_PBRemoveGroupMembersRequest();

  /**
   * Holds the enum value for this message kind, but neither the builder nor the adapter fills it
   * in, so an unset pbMessageType stays null and is left out of the encoding.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.RemoveGroupMembersRequest;

  /**
   * A zero default for gid; build still rejects a null gid rather than substituting this value.
   */
  public static final Long DEFAULT_GID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long gid;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> member;

  public PBRemoveGroupMembersRequest(PBMessageType pbMessageType, Long gid, List<Long> member) {
    this(pbMessageType, gid, member, ByteString.EMPTY);
  }

  public PBRemoveGroupMembersRequest(PBMessageType pbMessageType, Long gid, List<Long> member,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.gid = gid;
    // Stores an immutable copy, so later changes to the caller's list or to a builder's list do
    // not reach this message.
    this.member = Internal.immutableCopyOf("member", member);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.gid = gid;
    // Uses a mutable copy so that edits through the builder leave this message's immutable list
    // unchanged.
    builder.member = Internal.copyOf("member", member);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBRemoveGroupMembersRequest)) return false;
    PBRemoveGroupMembersRequest o = (PBRemoveGroupMembersRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && gid.equals(o.gid)
        && member.equals(o.member);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
    // message whose hash really comes out as 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + gid.hashCode();
      result = result * 37 + member.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", gid=").append(gid);
    if (!member.isEmpty()) builder.append(", member=").append(member);
    // Every appended part starts with ", ", so replacing the first two characters swaps that
    // separator for the class name; with gid 9 and no type or members, ", gid=9" becomes
    // PBRemoveGroupMembersRequest{gid=9}.
    return builder.replace(0, 2, "PBRemoveGroupMembersRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBRemoveGroupMembersRequest, Builder> {
    public PBMessageType pbMessageType;

    public Long gid;

    public List<Long> member;

    public Builder() {
      member = Internal.newMutableList();
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder gid(Long gid) {
      this.gid = gid;
      return this;
    }

    public Builder member(List<Long> member) {
      // Rejects a list that contains null elements; the list itself is kept without copying until
      // build hands it to the constructor, which copies it.
      Internal.checkElementsNotNull(member);
      this.member = member;
      return this;
    }

    @Override
    public PBRemoveGroupMembersRequest build() {
      if (gid == null) {
        // A missing gid makes build throw, which also makes decode fail on input that lacks tag 2.
        throw Internal.missingRequiredFields(gid, "gid");
      }
      return new PBRemoveGroupMembersRequest(pbMessageType, gid, member, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBRemoveGroupMembersRequest extends ProtoAdapter<PBRemoveGroupMembersRequest> {
    ProtoAdapter_PBRemoveGroupMembersRequest() {
      // LENGTH_DELIMITED makes Wire write this message with a length prefix when it is nested as a
      // field of another message.
      super(FieldEncoding.LENGTH_DELIMITED, PBRemoveGroupMembersRequest.class);
    }

    @Override
    public int encodedSize(PBRemoveGroupMembersRequest value) {
      // The total is the sum of the parts, with each member sized as its own tag plus varint;
      // member [5, 7] adds 1+1 per entry, 4 bytes in all, and gid 0 still costs 2 bytes because a
      // non-null value is always written.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.gid)
          + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(3, value.member)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBRemoveGroupMembersRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.gid);
      ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 3, value.member);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBRemoveGroupMembersRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the bounds set by beginMessage; a repeated tag 2
      // overwrites the earlier gid, while each tag 3 appends one member.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number outside PBMessageType leaves pbMessageType null and keeps the raw
              // number as an unknown field, so re-encoding writes it back.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.gid(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.member.add(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Unrecognised tags are read with their own wire encoding and stored, so encode later
            // writes them out again unchanged.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the bounds opened by beginMessage, using its token, before build runs.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public PBRemoveGroupMembersRequest redact(PBRemoveGroupMembersRequest value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are dropped; all declared fields are kept as they are.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
