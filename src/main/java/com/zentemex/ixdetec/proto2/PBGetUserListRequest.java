/*
 * Defines an immutable Wire message holding an optional PBMessageType at tag 1 and a required
 * 32-bit integer lid at tag 2, plus any fields it does not recognize. Values are gathered in the
 * nested Builder, whose build refuses a null lid. The static ADAPTER sizes and writes instances,
 * and it decodes bytes by filling a Builder and calling build, so decoded input without tag 2 is
 * rejected. equals and hashCode compare the enum, lid and unknown bytes.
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

import okio.ByteString;

public final class PBGetUserListRequest extends Message<PBGetUserListRequest, PBGetUserListRequest.Builder> {
  public static final ProtoAdapter<PBGetUserListRequest> ADAPTER = new ProtoAdapter_PBGetUserListRequest();

  private static final long serialVersionUID = 0L;

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.GetUserListRequest;

  /**
   * Not applied anywhere in this class. A decoded message lacking tag 1 keeps pbMessageType null,
   * and one lacking tag 2 fails in build rather than taking zero.
   */
  public static final Integer DEFAULT_LID = 0;

  /**
   * value set by constructor
   */
  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer lid;

  public PBGetUserListRequest(PBMessageType pbMessageType, Integer lid) {
    this(pbMessageType, lid, ByteString.EMPTY);
  }

  /**
   * There is no null check on lid here. equals, hashCode and the adapter call into it directly, so
   * only instances from Builder.build are guaranteed a non-null lid.
   */
  public PBGetUserListRequest(PBMessageType pbMessageType, Integer lid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.lid = lid;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.lid = lid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBGetUserListRequest)) return false;
    PBGetUserListRequest o = (PBGetUserListRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && lid.equals(o.lid);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      // Integer.hashCode is the int value itself, so with lid 5 this step adds 5 to the previous
      // result times 37.
      result = result * 37 + lid.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", lid=").append(lid);
    // Because lid is always appended, the buffer is never empty here. With pbMessageType null and
    // lid 5, it yields PBGetUserListRequest{lid=5}.
    return builder.replace(0, 2, "PBGetUserListRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBGetUserListRequest, Builder> {
    public PBMessageType pbMessageType;

    public Integer lid;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder lid(Integer lid) {
      this.lid = lid;
      return this;
    }

    @Override
    public PBGetUserListRequest build() {
      if (lid == null) {
        throw Internal.missingRequiredFields(lid, "lid");
      }
      return new PBGetUserListRequest(pbMessageType, lid, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBGetUserListRequest extends ProtoAdapter<PBGetUserListRequest> {
    ProtoAdapter_PBGetUserListRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBGetUserListRequest.class);
    }

    @Override
    public int encodedSize(PBGetUserListRequest value) {
      // lid is encoded as a varint after the one-byte key for tag 2. Lid 5 takes 2 bytes and lid
      // 300 takes 3, while any negative lid takes 11 because INT32 sign-extends negatives to ten
      // varint bytes.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.lid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBGetUserListRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.lid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBGetUserListRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Unmatched enum numbers survive as varint unknown fields under tag 1 instead of
              // being lost.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // A later tag 2 replaces an earlier one, so the last value wins.
          case 2: builder.lid(ProtoAdapter.INT32.decode(reader)); break;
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
    public PBGetUserListRequest redact(PBGetUserListRequest value) {
      Builder builder = value.newBuilder();
      // lid and pbMessageType pass through unchanged, and only unknown fields are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
