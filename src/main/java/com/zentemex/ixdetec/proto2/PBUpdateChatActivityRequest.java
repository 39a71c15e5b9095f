/*
 * Defines an immutable wire message carrying an activity update for a chat destination, along with
 * a Wire ProtoAdapter that turns it into protobuf bytes and back and a Builder that assembles it.
 * The adapter's decode feeds each recognized tag into a Builder and then calls build, which
 * rejects any message missing activityType, dest or isPrivate. newBuilder goes the other way,
 * copying an instance back into a Builder. Tags the adapter does not know, and enum numbers
 * PBMessageType cannot map, are kept as unknown fields and written after the known ones, so they
 * survive a decode-encode round trip.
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

public final class PBUpdateChatActivityRequest extends Message<PBUpdateChatActivityRequest, PBUpdateChatActivityRequest.Builder> {
  /**
   * One shared adapter, passed to every instance's super constructor and used by callers to encode
   * and decode.
   */
  public static final ProtoAdapter<PBUpdateChatActivityRequest> ADAPTER = new ProtoAdapter_PBUpdateChatActivityRequest();

  private static final long serialVersionUID = 0L;

  /**
   * Neither the Builder nor the adapter reads the DEFAULT_ constants, so an absent optional field
   * stays null instead of taking this value.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.UpdateChatActivityRequest;

  public static final Integer DEFAULT_ACTIVITYTYPE = 0;

  public static final Long DEFAULT_DEST = 0L;

  public static final Boolean DEFAULT_ISPRIVATE = false;

  /**
   * Zero, taken from DEFAULT_DEST.
   */
  public static final Long DEFAULT_EDITEDMID = DEFAULT_DEST;

  /**
   * Optional, so it may be null; encode, encodedSize, equals, hashCode and toString all check it
   * for null first.
   */
  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  /**
   * Required fields are only guaranteed non-null when built through Builder.build; the public
   * constructors do not check them, and equals and hashCode call methods on them directly.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer activityType;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long dest;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean isPrivate;

  /**
   * FIXED64 always takes eight bytes plus a one-byte key (tag 5, wire type 1), so nine bytes
   * whenever it is present, whatever the value.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#FIXED64"
  )
  public final Long editedMid;

  public PBUpdateChatActivityRequest(PBMessageType pbMessageType, Integer activityType, Long dest, Boolean isPrivate, Long editedMid) {
    this(pbMessageType, activityType, dest, isPrivate, editedMid, ByteString.EMPTY);
  }

  public PBUpdateChatActivityRequest(PBMessageType pbMessageType, Integer activityType, Long dest, Boolean isPrivate, Long editedMid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.activityType = activityType;
    this.dest = dest;
    this.isPrivate = isPrivate;
    this.editedMid = editedMid;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.activityType = activityType;
    builder.dest = dest;
    builder.isPrivate = isPrivate;
    builder.editedMid = editedMid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBUpdateChatActivityRequest)) return false;
    PBUpdateChatActivityRequest o = (PBUpdateChatActivityRequest) other;
    // Unknown fields count toward equality, so two messages with equal declared fields but
    // different preserved unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && activityType.equals(o.activityType)
        && dest.equals(o.dest)
        && isPrivate.equals(o.isPrivate)
        && Internal.equals(editedMid, o.editedMid);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where zero means not yet computed; a
    // message whose hash really is zero recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + activityType.hashCode();
      result = result * 37 + dest.hashCode();
      result = result * 37 + isPrivate.hashCode();
      result = result * 37 + (editedMid != null ? editedMid.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", activityType=").append(activityType);
    builder.append(", dest=").append(dest);
    builder.append(", isPrivate=").append(isPrivate);
    if (editedMid != null) builder.append(", editedMid=").append(editedMid);
    // Every appended part starts with ", ", and replace swaps those first two characters for the
    // class name. For example, dest=7 with no pbMessageType gives
    // PBUpdateChatActivityRequest{activityType=1, dest=7, isPrivate=false}.
    return builder.replace(0, 2, "PBUpdateChatActivityRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_PBUpdateChatActivityRequest extends ProtoAdapter<PBUpdateChatActivityRequest> {
    ProtoAdapter_PBUpdateChatActivityRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBUpdateChatActivityRequest.class);
    }

    @Override
    public int encodedSize(PBUpdateChatActivityRequest value) {
      // Must count exactly what encode writes, under the same null checks. For example,
      // activityType -1 takes ten varint bytes plus a key (11), dest 300 takes two plus a key (3),
      // and isPrivate takes 2, for 16 bytes without optional or unknown fields.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.activityType)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.dest)
          + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.isPrivate)
          + (value.editedMid != null ? ProtoAdapter.FIXED64.encodedSizeWithTag(5, value.editedMid) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBUpdateChatActivityRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.activityType);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.dest);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.isPrivate);
      if (value.editedMid != null) ProtoAdapter.FIXED64.encodeWithTag(writer, 5, value.editedMid);
      // Unknown fields are appended raw after all known tags, so their original position among the
      // known fields is not kept.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBUpdateChatActivityRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the bounds set by beginMessage. A tag seen twice
      // overwrites the builder field, so the last value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no PBMessageType constant is kept as an unknown varint on tag
              // 1 instead of failing, and pbMessageType stays null.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.activityType(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.dest(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.isPrivate(ProtoAdapter.BOOL.decode(reader)); break;
          case 5: builder.editedMid(ProtoAdapter.FIXED64.decode(reader)); break;
          default: {
            // Unrecognized tags are read with the raw adapter for their wire encoding and stored,
            // so they can be re-encoded unchanged.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build throws if a required tag never appeared, so input lacking one fails here and never
      // yields a partial message.
      return builder.build();
    }

    @Override
    public PBUpdateChatActivityRequest redact(PBUpdateChatActivityRequest value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are dropped; every declared field is copied unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PBUpdateChatActivityRequest, Builder> {
    public PBMessageType pbMessageType;

    public Integer activityType;

    public Long dest;

    public Boolean isPrivate;

    public Long editedMid;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder activityType(Integer activityType) {
      this.activityType = activityType;
      return this;
    }

    public Builder dest(Long dest) {
      this.dest = dest;
      return this;
    }

    public Builder isPrivate(Boolean isPrivate) {
      this.isPrivate = isPrivate;
      return this;
    }

    public Builder editedMid(Long editedMid) {
      this.editedMid = editedMid;
      return this;
    }

    @Override
    public PBUpdateChatActivityRequest build() {
      // Required fields are checked here and not in the setters, so they can be set in any order.
      if (activityType == null
          || dest == null
          || isPrivate == null) {
        throw Internal.missingRequiredFields(activityType, "activityType",
            dest, "dest",
            isPrivate, "isPrivate");
      }
      // buildUnknownFields packs the fields added by decode or newBuilder into the bytes the
      // message keeps.
      return new PBUpdateChatActivityRequest(pbMessageType, activityType, dest, isPrivate, editedMid, super.buildUnknownFields());
    }
  }
}
