/*
 * Defines an immutable protobuf message with zero or more unsigned 64-bit uids, a required signed
 * lid, a required unsigned source and an optional PBMessageType. The constructor copies the uid
 * list into an unmodifiable list, and newBuilder() copies it back into a mutable one. decode()
 * appends each tag-2 value to the Builder's list and finishes with build(), which throws when lid
 * or source is absent.
 */
package com.zentemex.ixdetec.proto2;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class PBUserListUpdatedNotify extends Message<PBUserListUpdatedNotify, PBUserListUpdatedNotify.Builder> {
  public static final ProtoAdapter<PBUserListUpdatedNotify> ADAPTER = new ProtoAdapter_PBUserListUpdatedNotify();

  private static final long serialVersionUID = 0L;

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.UserListUpdatedNotify;

  public static final Integer DEFAULT_LID = 0;

  public static final Integer DEFAULT_SOURCE = 0;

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
  public final List<Long> uid;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer lid;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer source;

  public PBUserListUpdatedNotify(PBMessageType pbMessageType, List<Long> uid, Integer lid,
      Integer source) {
    this(pbMessageType, uid, lid, source, ByteString.EMPTY);
  }

  public PBUserListUpdatedNotify(PBMessageType pbMessageType, List<Long> uid, Integer lid,
      Integer source, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    // Stores an immutable copy, so later changes to the caller's list do not reach the message.
    this.uid = Internal.immutableCopyOf("uid", uid);
    this.lid = lid;
    this.source = source;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    // A mutable copy, so builder.uid.add() after newBuilder() works and leaves this message
    // unchanged.
    builder.uid = Internal.copyOf("uid", uid);
    builder.lid = lid;
    builder.source = source;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBUserListUpdatedNotify)) return false;
    PBUserListUpdatedNotify o = (PBUserListUpdatedNotify) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && uid.equals(o.uid)
        && lid.equals(o.lid)
        && source.equals(o.source);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + uid.hashCode();
      result = result * 37 + lid.hashCode();
      result = result * 37 + source.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    // An empty uid list is left out of the text. lid and source always print, which keeps the
    // buffer non-empty for the replace below.
    if (!uid.isEmpty()) builder.append(", uid=").append(uid);
    builder.append(", lid=").append(lid);
    builder.append(", source=").append(source);
    return builder.replace(0, 2, "PBUserListUpdatedNotify{").append('}').toString();
  }

  /**
   * Named numbers for source. That field is a plain Integer decoded as UINT32, so values outside 1
   * to 3 are accepted without error.
   */
  public enum Source implements WireEnum {
    MATCHING(1),

    INVITE(2),

    OWN_ACTION(3);

    public static final ProtoAdapter<Source> ADAPTER = ProtoAdapter.newEnumAdapter(Source.class);

    private final int value;

    Source(int value) {
      this.value = value;
    }

    /**
     * Returns null for any number not listed, such as 0.
     */
    public static Source fromValue(int value) {
      switch (value) {
        case 1: return MATCHING;
        case 2: return INVITE;
        case 3: return OWN_ACTION;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  public static final class Builder extends Message.Builder<PBUserListUpdatedNotify, Builder> {
    public PBMessageType pbMessageType;

    public List<Long> uid;

    public Integer lid;

    public Integer source;

    /**
     * Starts with an empty mutable list, so decode() can append to uid directly and a message with
     * no uids builds with an empty list.
     */
    public Builder() {
      uid = Internal.newMutableList();
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder uid(List<Long> uid) {
      // Elements are checked for null, but the list is stored as given rather than copied; build()
      // makes the immutable copy.
      Internal.checkElementsNotNull(uid);
      this.uid = uid;
      return this;
    }

    public Builder lid(Integer lid) {
      this.lid = lid;
      return this;
    }

    public Builder source(Integer source) {
      this.source = source;
      return this;
    }

    @Override
    public PBUserListUpdatedNotify build() {
      // uid is repeated rather than required, so an empty list passes; only lid and source are
      // checked here.
      if (lid == null
          || source == null) {
        throw Internal.missingRequiredFields(lid, "lid",
            source, "source");
      }
      return new PBUserListUpdatedNotify(pbMessageType, uid, lid, source, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBUserListUpdatedNotify extends ProtoAdapter<PBUserListUpdatedNotify> {
    ProtoAdapter_PBUserListUpdatedNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, PBUserListUpdatedNotify.class);
    }

    @Override
    public int encodedSize(PBUserListUpdatedNotify value) {
      // The repeated uid is sized as one tag plus one varint per element, not packed: uid [5, 9]
      // adds 1+1 and 1+1, that is 4 bytes. Under standard protobuf int32 encoding, a negative lid
      // takes a 10-byte varint.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(2, value.uid)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.lid)
          + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.source)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBUserListUpdatedNotify value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      // Writes each uid as its own tag-2 field, in list order, matching the per-element size
      // counted above.
      ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 2, value.uid);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.lid);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.source);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBUserListUpdatedNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognised enum number under tag 1 is kept as an unknown varint, so
              // re-encoding reproduces it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Each tag-2 occurrence adds one element, so uids accumulate in arrival order instead of
          // overwriting one another.
          case 2: builder.uid.add(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.lid(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.source(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unrecognised tags are read with the raw adapter for their wire type and kept as
            // unknown fields.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public PBUserListUpdatedNotify redact(PBUserListUpdatedNotify value) {
      // Drops unknown fields only; the uid list, lid, source and type carry over through
      // newBuilder().
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
