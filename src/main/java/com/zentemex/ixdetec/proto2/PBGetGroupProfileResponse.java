/*
 * Holds the reply to a group-profile request: an optional message-type marker, a list of nested
 * group records at tag 2, and the unsigned 64-bit ids that were asked for but not found at tag 3.
 * Messages are immutable, are assembled through the nested Builder, and convert back with
 * newBuilder. The private adapter encodes each group as a nested length-delimited message through
 * the group type's own adapter, and on decode appends each occurrence of tag 2 or 3 to the
 * Builder's lists. Unknown tags and unmatched enum numbers are kept as unknown fields so they are
 * written out again on encode.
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

/**
 * An array of group profiles, and list of requested but not found gid values.
 */
public final class PBGetGroupProfileResponse extends Message<PBGetGroupProfileResponse, PBGetGroupProfileResponse.Builder> {
  public static final ProtoAdapter<PBGetGroupProfileResponse> ADAPTER = new ProtoAdapter_PBGetGroupProfileResponse();

  private static final long serialVersionUID = 0L;

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.GetGroupProfileResponse;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  @WireField(
      tag = 2,
      adapter = "com.zentemex.ixdetec.proto2.PBGroup#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PBGroup> group;

  /**
   * Not found gid values.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> notFoundGid;

  public PBGetGroupProfileResponse(PBMessageType pbMessageType, List<PBGroup> group,
      List<Long> notFoundGid) {
    this(pbMessageType, group, notFoundGid, ByteString.EMPTY);
  }

  public PBGetGroupProfileResponse(PBMessageType pbMessageType, List<PBGroup> group,
      List<Long> notFoundGid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    // Both lists are stored as immutable copies, so the caller's lists or a Builder's lists can
    // change afterwards without affecting this message.
    this.group = Internal.immutableCopyOf("group", group);
    this.notFoundGid = Internal.immutableCopyOf("notFoundGid", notFoundGid);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.group = Internal.copyOf("group", group);
    // Both lists are copied into mutable form so the Builder can add to them while this message's
    // immutable lists stay untouched.
    builder.notFoundGid = Internal.copyOf("notFoundGid", notFoundGid);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBGetGroupProfileResponse)) return false;
    PBGetGroupProfileResponse o = (PBGetGroupProfileResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && group.equals(o.group)
        && notFoundGid.equals(o.notFoundGid);
  }

  @Override
  public int hashCode() {
    // The hash is computed once and cached in the base-class field, with 0 meaning not yet
    // computed. The order unknown fields, type, group, notFoundGid must match equals, so two equal
    // messages always hash the same.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + group.hashCode();
      result = result * 37 + notFoundGid.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    if (!group.isEmpty()) builder.append(", group=").append(group);
    if (!notFoundGid.isEmpty()) builder.append(", notFoundGid=").append(notFoundGid);
    // The first ", " is replaced by the class name and brace, and empty lists are left out. For
    // example, a message with no type, no groups and notFoundGid [7] prints
    // PBGetGroupProfileResponse{notFoundGid=[7]}.
    return builder.replace(0, 2, "PBGetGroupProfileResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_PBGetGroupProfileResponse extends ProtoAdapter<PBGetGroupProfileResponse> {
    ProtoAdapter_PBGetGroupProfileResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, PBGetGroupProfileResponse.class);
    }

    @Override
    public int encodedSize(PBGetGroupProfileResponse value) {
      // Each group costs a tag byte, a varint length and the group's own encoded size, while each
      // not-found id costs a tag byte plus its varint. For example notFoundGid [1, 2] adds 4
      // bytes.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + PBGroup.ADAPTER.asRepeated().encodedSizeWithTag(2, value.group)
          + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(3, value.notFoundGid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBGetGroupProfileResponse value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      // Groups are written before not-found ids so the output follows tag order, with unknown
      // bytes last.
      PBGroup.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.group);
      ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 3, value.notFoundGid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBGetGroupProfileResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Each tag-2 entry decodes one complete nested group and appends it, so the list order
          // matches the order in the input.
          case 2: builder.group.add(PBGroup.ADAPTER.decode(reader)); break;
          case 3: builder.notFoundGid.add(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Skipped fields are read with the raw adapter for their wire type and kept under
            // their tag, so nothing unrecognised is lost.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public PBGetGroupProfileResponse redact(PBGetGroupProfileResponse value) {
      Builder builder = value.newBuilder();
      // Each nested group is passed through the group adapter's own redaction and replaced in the
      // Builder's list before this message's unknown fields are cleared. The not-found ids and the
      // type are kept as they are.
      Internal.redactElements(builder.group, PBGroup.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PBGetGroupProfileResponse, Builder> {
    public PBMessageType pbMessageType;

    public List<PBGroup> group;

    public List<Long> notFoundGid;

    public Builder() {
      // Both lists start empty and mutable so decode can append without a setter call first, and a
      // built message with nothing set has two empty lists, not null.
      group = Internal.newMutableList();
      notFoundGid = Internal.newMutableList();
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder group(List<PBGroup> group) {
      // Null elements are rejected here, and the list is then held by reference until build copies
      // it.
      Internal.checkElementsNotNull(group);
      this.group = group;
      return this;
    }

    /**
     * Not found gid values.
     */
    public Builder notFoundGid(List<Long> notFoundGid) {
      Internal.checkElementsNotNull(notFoundGid);
      this.notFoundGid = notFoundGid;
      return this;
    }

    @Override
    public PBGetGroupProfileResponse build() {
      return new PBGetGroupProfileResponse(pbMessageType, group, notFoundGid, super.buildUnknownFields());
    }
  }
}
