/*
 * Builds, encodes and decodes an immutable protobuf message with an optional message-type enum
 * (tag 1), a required nested PBGroup (tag 2) and a repeated list of unsigned 64-bit banned-member
 * ids (tag 3). Builder collects the fields and build() refuses a null group. The nested adapter
 * encodes in tag order, embedding the group through PBGroup.ADAPTER, and decodes by filling a
 * fresh Builder, so input without a group fails once decoding ends. Unrecognised tags and enum
 * values travel as unknown fields and are written back after the known ones.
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

public final class PBCreateGroupResponse extends Message<PBCreateGroupResponse, PBCreateGroupResponse.Builder> {
  public static final ProtoAdapter<PBCreateGroupResponse> ADAPTER = new ProtoAdapter_PBCreateGroupResponse();

  private static final long serialVersionUID = 0L;

  /**
   * Nothing in this class assigns this default to pbMessageType, so a message built without a type
   * keeps that field null.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.CreateGroupResponse;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  @WireField(
      tag = 2,
      adapter = "com.zentemex.ixdetec.proto2.PBGroup#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final PBGroup group;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> bannedMember;

  public PBCreateGroupResponse(PBMessageType pbMessageType, PBGroup group, List<Long> bannedMember) {
    this(pbMessageType, group, bannedMember, ByteString.EMPTY);
  }

  public PBCreateGroupResponse(PBMessageType pbMessageType, PBGroup group, List<Long> bannedMember,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.group = group;
    // Copied into an immutable list, so later edits to the caller's or a Builder's list never
    // reach this message.
    this.bannedMember = Internal.immutableCopyOf("bannedMember", bannedMember);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.group = group;
    // The builder gets a mutable copy, so changes made through it leave this message's list
    // untouched.
    builder.bannedMember = Internal.copyOf("bannedMember", bannedMember);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBCreateGroupResponse)) return false;
    PBCreateGroupResponse o = (PBCreateGroupResponse) other;
    // Unknown fields count toward equality; pbMessageType may be null and goes through
    // Internal.equals, while group and bannedMember are compared by calling equals on them
    // directly, so group equality rests on PBGroup's own equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && group.equals(o.group)
        && bannedMember.equals(o.bannedMember);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a true
    // hash of 0 is recomputed on every call. Each part folds in as result*37 + h: unknown 0, type
    // 5, group 7, list 1 gives ((0*37+5)*37+7)*37+1 = 7105.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + group.hashCode();
      result = result * 37 + bannedMember.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", group=").append(group);
    if (!bannedMember.isEmpty()) builder.append(", bannedMember=").append(bannedMember);
    // The group piece is always appended, so the buffer always starts with ", " and replacing
    // those two characters yields "PBCreateGroupResponse{group=...}".
    return builder.replace(0, 2, "PBCreateGroupResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBCreateGroupResponse, Builder> {
    public PBMessageType pbMessageType;

    public PBGroup group;

    public List<Long> bannedMember;

    public Builder() {
      // Starts with an empty mutable list so decode can append ids one at a time without a null
      // check.
      bannedMember = Internal.newMutableList();
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder group(PBGroup group) {
      this.group = group;
      return this;
    }

    public Builder bannedMember(List<Long> bannedMember) {
      // Null elements are rejected here, but the caller's list itself is stored until build()
      // copies it.
      Internal.checkElementsNotNull(bannedMember);
      this.bannedMember = bannedMember;
      return this;
    }

    @Override
    public PBCreateGroupResponse build() {
      // group is the only required field; a null group, including one absent from decoded input,
      // fails here.
      if (group == null) {
        throw Internal.missingRequiredFields(group, "group");
      }
      return new PBCreateGroupResponse(pbMessageType, group, bannedMember, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBCreateGroupResponse extends ProtoAdapter<PBCreateGroupResponse> {
    ProtoAdapter_PBCreateGroupResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, PBCreateGroupResponse.class);
    }

    @Override
    public int encodedSize(PBCreateGroupResponse value) {
      // Must equal the bytes encode writes: field 1 counts only when set, and the group's size
      // comes from its own adapter, so it tracks any change to PBGroup.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + PBGroup.ADAPTER.encodedSizeWithTag(2, value.group)
          + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(3, value.bannedMember)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBCreateGroupResponse value) throws IOException {
      if (value.pbMessageType != null) {
        PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      }
      PBGroup.ADAPTER.encodeWithTag(writer, 2, value.group);
      ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 3, value.bannedMember);
      // Unknown fields go out raw after the known tags, reproducing whatever decode stored under
      // them.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBCreateGroupResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes; a repeated tag 2 replaces the
      // earlier group, while each tag 3 appends one more id.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Keep unrecognised enum values as unknown fields
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.group(PBGroup.ADAPTER.decode(reader)); break;
          case 3: builder.bannedMember.add(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Any undeclared tag is read with the raw adapter for its wire encoding and kept, so
            // encode writes it back unchanged.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build() applies the required-group check, so input lacking tag 2 makes decode throw.
      return builder.build();
    }

    @Override
    public PBCreateGroupResponse redact(PBCreateGroupResponse value) {
      Builder builder = value.newBuilder();
      // The nested group is redacted by its own adapter before unknown fields are cleared, so
      // redaction reaches inside the group, while the type and banned ids are kept as they are.
      builder.group = PBGroup.ADAPTER.redact(builder.group);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
