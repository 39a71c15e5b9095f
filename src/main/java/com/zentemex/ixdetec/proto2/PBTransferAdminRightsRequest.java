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

/**
 * Hands a group's admin rights to another member. {@code optional PBMessageType pbMessageType = 1;
 * required uint64 gid = 2; required fixed64 newGroupAdmin = 3;} Tags and types as in
 * PBLeaveGroupRequest, whose newGroupAdmin is the same thing.
 *
 * Tags chosen when this class was re-created (the calling code fixes names and types, not numbers);
 * keep them: the stand-in servers in stubs/ use this very class.
 */
public final class PBTransferAdminRightsRequest extends Message<PBTransferAdminRightsRequest, PBTransferAdminRightsRequest.Builder> {
  public static final ProtoAdapter<PBTransferAdminRightsRequest> ADAPTER = new ProtoAdapter_PBTransferAdminRightsRequest();

  private static final long serialVersionUID = 0L;

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.TransferAdminRightsRequest;

  public static final Long DEFAULT_GID = 0L;

  public static final Long DEFAULT_NEWGROUPADMIN = 0L;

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
      adapter = "com.squareup.wire.ProtoAdapter#FIXED64",
      label = WireField.Label.REQUIRED
  )
  public final Long newGroupAdmin;

  public PBTransferAdminRightsRequest(PBMessageType pbMessageType, Long gid, Long newGroupAdmin) {
    this(pbMessageType, gid, newGroupAdmin, ByteString.EMPTY);
  }

  public PBTransferAdminRightsRequest(PBMessageType pbMessageType, Long gid, Long newGroupAdmin, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.gid = gid;
    this.newGroupAdmin = newGroupAdmin;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.gid = gid;
    builder.newGroupAdmin = newGroupAdmin;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBTransferAdminRightsRequest)) return false;
    PBTransferAdminRightsRequest o = (PBTransferAdminRightsRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && gid.equals(o.gid)
        && newGroupAdmin.equals(o.newGroupAdmin);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + gid.hashCode();
      result = result * 37 + newGroupAdmin.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", gid=").append(gid);
    builder.append(", newGroupAdmin=").append(newGroupAdmin);
    return builder.replace(0, 2, "PBTransferAdminRightsRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBTransferAdminRightsRequest, Builder> {
    public PBMessageType pbMessageType;

    public Long gid;

    public Long newGroupAdmin;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder gid(Long gid) {
      this.gid = gid;
      return this;
    }

    public Builder newGroupAdmin(Long newGroupAdmin) {
      this.newGroupAdmin = newGroupAdmin;
      return this;
    }

    @Override
    public PBTransferAdminRightsRequest build() {
      if (gid == null
          || newGroupAdmin == null) {
        throw Internal.missingRequiredFields(gid, "gid",
            newGroupAdmin, "newGroupAdmin");
      }
      return new PBTransferAdminRightsRequest(pbMessageType, gid, newGroupAdmin, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBTransferAdminRightsRequest extends ProtoAdapter<PBTransferAdminRightsRequest> {
    ProtoAdapter_PBTransferAdminRightsRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBTransferAdminRightsRequest.class);
    }

    @Override
    public int encodedSize(PBTransferAdminRightsRequest value) {
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.gid)
          + ProtoAdapter.FIXED64.encodedSizeWithTag(3, value.newGroupAdmin)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBTransferAdminRightsRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.gid);
      ProtoAdapter.FIXED64.encodeWithTag(writer, 3, value.newGroupAdmin);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBTransferAdminRightsRequest decode(ProtoReader reader) throws IOException {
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
          case 2: builder.gid(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.newGroupAdmin(ProtoAdapter.FIXED64.decode(reader)); break;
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
    public PBTransferAdminRightsRequest redact(PBTransferAdminRightsRequest value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
