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
 * Marks a chat unread (or read again) for all the user's devices. {@code optional PBMessageType
 * pbMessageType = 1; required uint64 destId = 2; required bool isPrivate = 3; required bool unread
 * = 4;} Laid out like PBUpdateChatEncryptionRequest (destId 2, isPrivate 3).
 *
 * Tags chosen when this class was re-created (the calling code fixes names and types, not numbers);
 * keep them: the stand-in servers in stubs/ use this very class.
 */
public final class PBUnreadChatRequest extends Message<PBUnreadChatRequest, PBUnreadChatRequest.Builder> {
  public static final ProtoAdapter<PBUnreadChatRequest> ADAPTER = new ProtoAdapter_PBUnreadChatRequest();

  private static final long serialVersionUID = 0L;

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.UnreadChatRequest;

  public static final Long DEFAULT_DESTID = 0L;

  public static final Boolean DEFAULT_ISPRIVATE = false;

  public static final Boolean DEFAULT_UNREAD = false;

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
  public final Long destId;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean isPrivate;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean unread;

  public PBUnreadChatRequest(PBMessageType pbMessageType, Long destId, Boolean isPrivate, Boolean unread) {
    this(pbMessageType, destId, isPrivate, unread, ByteString.EMPTY);
  }

  public PBUnreadChatRequest(PBMessageType pbMessageType, Long destId, Boolean isPrivate, Boolean unread, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.destId = destId;
    this.isPrivate = isPrivate;
    this.unread = unread;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.destId = destId;
    builder.isPrivate = isPrivate;
    builder.unread = unread;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBUnreadChatRequest)) return false;
    PBUnreadChatRequest o = (PBUnreadChatRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && destId.equals(o.destId)
        && isPrivate.equals(o.isPrivate)
        && unread.equals(o.unread);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + destId.hashCode();
      result = result * 37 + isPrivate.hashCode();
      result = result * 37 + unread.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", destId=").append(destId);
    builder.append(", isPrivate=").append(isPrivate);
    builder.append(", unread=").append(unread);
    return builder.replace(0, 2, "PBUnreadChatRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBUnreadChatRequest, Builder> {
    public PBMessageType pbMessageType;

    public Long destId;

    public Boolean isPrivate;

    public Boolean unread;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder destId(Long destId) {
      this.destId = destId;
      return this;
    }

    public Builder isPrivate(Boolean isPrivate) {
      this.isPrivate = isPrivate;
      return this;
    }

    public Builder unread(Boolean unread) {
      this.unread = unread;
      return this;
    }

    @Override
    public PBUnreadChatRequest build() {
      if (destId == null
          || isPrivate == null
          || unread == null) {
        throw Internal.missingRequiredFields(destId, "destId",
            isPrivate, "isPrivate",
            unread, "unread");
      }
      return new PBUnreadChatRequest(pbMessageType, destId, isPrivate, unread, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBUnreadChatRequest extends ProtoAdapter<PBUnreadChatRequest> {
    ProtoAdapter_PBUnreadChatRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBUnreadChatRequest.class);
    }

    @Override
    public int encodedSize(PBUnreadChatRequest value) {
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.destId)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.isPrivate)
          + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.unread)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBUnreadChatRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.destId);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.isPrivate);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.unread);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBUnreadChatRequest decode(ProtoReader reader) throws IOException {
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
          case 2: builder.destId(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.isPrivate(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.unread(ProtoAdapter.BOOL.decode(reader)); break;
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
    public PBUnreadChatRequest redact(PBUnreadChatRequest value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
