/*
 * Carries a notification that a client's chat activity changed, and converts it to and from
 * protobuf wire bytes. Four fields are required: activityType, uid, dest and isPrivate.
 * pbMessageType and editedMid are optional and left out of the encoded form when they are null.
 * Decoding fills a Builder tag by tag, and an enum number it cannot map is kept as an unknown
 * field instead of causing a failure. build() enforces the required set both for decoding and for
 * local construction.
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

public final class PBChatActivityUpdatedNotify extends Message<PBChatActivityUpdatedNotify, PBChatActivityUpdatedNotify.Builder> {
  public static final ProtoAdapter<PBChatActivityUpdatedNotify> ADAPTER = new ProtoAdapter_PBChatActivityUpdatedNotify();

  private static final long serialVersionUID = 0L;

  /**
   * build() does not apply this default. A message built without setting pbMessageType keeps it
   * null, and the field is then not encoded.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.ChatActivityUpdatedNotify;

  /**
   * activityType is a plain INT32, not a PBChatActivityType, so any integer is accepted. A
   * negative value takes a ten-byte varint on the wire.
   */
  public static final Integer DEFAULT_ACTIVITYTYPE = 0;

  public static final Long DEFAULT_UID = 0L;

  public static final Long DEFAULT_DEST = 0L;

  public static final Boolean DEFAULT_ISPRIVATE = false;

  public static final Long DEFAULT_EDITEDMID = 0L;

  /**
   * Message Type, should be ChatActivityUpdatedNotify.
   */
  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  /**
   * An enumeration of the types of activity currently supported for chats.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer activityType;

  /**
   * Identifies the client starting the activity.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uid;

  /**
   * Identifies the subscriber or group the client is sending to.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long dest;

  /**
   * Whether the destination is private or not.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean isPrivate;

  /**
   * Identifies the mid if the activity type is Editing.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#FIXED64"
  )
  public final Long editedMid;

  /**
   * Used for locally built messages that have no unknown fields.
   */
  public PBChatActivityUpdatedNotify(PBMessageType pbMessageType, Integer activityType, Long uid, Long dest, Boolean isPrivate, Long editedMid) {
    this(pbMessageType, activityType, uid, dest, isPrivate, editedMid, ByteString.EMPTY);
  }

  public PBChatActivityUpdatedNotify(PBMessageType pbMessageType, Integer activityType, Long uid, Long dest, Boolean isPrivate, Long editedMid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.activityType = activityType;
    this.uid = uid;
    this.dest = dest;
    this.isPrivate = isPrivate;
    this.editedMid = editedMid;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.activityType = activityType;
    builder.uid = uid;
    builder.dest = dest;
    builder.isPrivate = isPrivate;
    builder.editedMid = editedMid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBChatActivityUpdatedNotify)) return false;
    PBChatActivityUpdatedNotify o = (PBChatActivityUpdatedNotify) other;
    // The required fields are compared directly, while the two optional ones use Internal.equals
    // so that two nulls count as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && activityType.equals(o.activityType)
        && uid.equals(o.uid)
        && dest.equals(o.dest)
        && isPrivate.equals(o.isPrivate)
        && Internal.equals(editedMid, o.editedMid);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, with 0 meaning not yet computed. A null optional
    // field adds 0 to the hash.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + activityType.hashCode();
      result = result * 37 + uid.hashCode();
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
    // Null optional fields are left out. activityType is always appended, so the buffer already
    // starts with ", " when replace(0, 2) swaps it for the class name and brace.
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", activityType=").append(activityType);
    builder.append(", uid=").append(uid);
    builder.append(", dest=").append(dest);
    builder.append(", isPrivate=").append(isPrivate);
    if (editedMid != null) builder.append(", editedMid=").append(editedMid);
    return builder.replace(0, 2, "PBChatActivityUpdatedNotify{").append('}').toString();
  }

  private static final class ProtoAdapter_PBChatActivityUpdatedNotify extends ProtoAdapter<PBChatActivityUpdatedNotify> {
    ProtoAdapter_PBChatActivityUpdatedNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, PBChatActivityUpdatedNotify.class);
    }

    @Override
    public int encodedSize(PBChatActivityUpdatedNotify value) {
      // A null optional field adds 0 bytes. A set editedMid always adds 9 bytes: one key byte plus
      // eight fixed bytes, whatever its value.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.activityType)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.dest)
          + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.isPrivate)
          + (value.editedMid != null ? ProtoAdapter.FIXED64.encodedSizeWithTag(6, value.editedMid) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBChatActivityUpdatedNotify value) throws IOException {
      // The null checks here match the ones in encodedSize, so the length prefix written for a
      // nested message agrees with the bytes that are actually written.
      if (value.pbMessageType != null) {
        PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      }
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.activityType);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.dest);
      ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.isPrivate);
      if (value.editedMid != null) {
        ProtoAdapter.FIXED64.encodeWithTag(writer, 6, value.editedMid);
      }
      // Retained unknown bytes are written after the known fields, which includes any enum number
      // that could not be mapped during decoding.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBChatActivityUpdatedNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // The enum adapter throws when the number has no matching PBMessageType. Catching that
          // exception keeps the rest of the message decodable.
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The unmapped number is stored under tag 1 as a VARINT unknown field, so
              // pbMessageType stays null but the value is written back out on re-encode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.activityType(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.dest(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.isPrivate(ProtoAdapter.BOOL.decode(reader)); break;
          // editedMid is read as a fixed 8-byte value, not a varint.
          case 6: builder.editedMid(ProtoAdapter.FIXED64.decode(reader)); break;
          // Unknown tags are decoded as raw values by their wire encoding and retained.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // A missing required field makes the decode throw at this point. A missing pbMessageType or
      // editedMid does not.
      return builder.build();
    }

    @Override
    public PBChatActivityUpdatedNotify redact(PBChatActivityUpdatedNotify value) {
      // Only the unknown bytes are dropped, including any unmapped enum number kept under tag 1.
      // Every known field keeps its value.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable and unsynchronized. Each setter returns this so calls can be chained before build().
   */
  public static final class Builder extends Message.Builder<PBChatActivityUpdatedNotify, Builder> {
    public PBMessageType pbMessageType;

    public Integer activityType;

    public Long uid;

    public Long dest;

    public Boolean isPrivate;

    public Long editedMid;

    public Builder() {
    }

    /**
     * Message Type, should be ChatActivityUpdatedNotify.
     */
    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    /**
     * An enumeration of the types of activity currently supported for chats.
     */
    public Builder activityType(Integer activityType) {
      this.activityType = activityType;
      return this;
    }

    /**
     * Identifies the client starting the activity.
     */
    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    /**
     * Identifies the subscriber or group the client is sending to.
     */
    public Builder dest(Long dest) {
      this.dest = dest;
      return this;
    }

    /**
     * Whether the destination is private or not.
     */
    public Builder isPrivate(Boolean isPrivate) {
      this.isPrivate = isPrivate;
      return this;
    }

    /**
     * Identifies the mid if the activity type is Editing.
     */
    public Builder editedMid(Long editedMid) {
      this.editedMid = editedMid;
      return this;
    }

    @Override
    public PBChatActivityUpdatedNotify build() {
      // Only the four required fields are checked. pbMessageType and editedMid may be null, and
      // nothing here checks editedMid against activityType.
      if (activityType == null
          || uid == null
          || dest == null
          || isPrivate == null) {
        // The exception lists the name of each required field that is still null.
        throw Internal.missingRequiredFields(activityType, "activityType", uid, "uid", dest, "dest", isPrivate, "isPrivate");
      }
      // Unknown fields added to the builder, such as an unmapped message type from decoding, are
      // copied into the new message.
      return new PBChatActivityUpdatedNotify(pbMessageType, activityType, uid, dest, isPrivate, editedMid, super.buildUnknownFields());
    }
  }
}
