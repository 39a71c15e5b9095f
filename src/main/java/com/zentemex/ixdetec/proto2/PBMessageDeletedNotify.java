/*
 * Immutable proto2 message carrying a required UINT64 mid, an optional PBMessageType enum and an
 * optional deletedForAll flag, with its Wire codec nested inside. build() checks only mid, so the
 * two optional fields may be null; equals, hashCode, toString and the adapter all treat null as
 * absent. During decoding, an enum number with no matching PBMessageType constant is not an error:
 * it is kept as an unknown varint under tag 1 and written back on encode.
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

public final class PBMessageDeletedNotify extends Message<PBMessageDeletedNotify, PBMessageDeletedNotify.Builder> {
  public static final ProtoAdapter<PBMessageDeletedNotify> ADAPTER = new ProtoAdapter_PBMessageDeletedNotify();

  private static final long serialVersionUID = 0L;

  /**
   * Not used by the Builder or the decoder, so an absent type stays null rather than taking this
   * value.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.MessageDeletedNotify;

  public static final Long DEFAULT_MID = 0L;

  public static final Boolean DEFAULT_DELETEDFORALL = false;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  /**
   * The only required field; build() fails without it.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long mid;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean deletedForAll;

  public PBMessageDeletedNotify(PBMessageType pbMessageType, Long mid, Boolean deletedForAll) {
    this(pbMessageType, mid, deletedForAll, ByteString.EMPTY);
  }

  public PBMessageDeletedNotify(PBMessageType pbMessageType, Long mid, Boolean deletedForAll,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.mid = mid;
    this.deletedForAll = deletedForAll;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.mid = mid;
    builder.deletedForAll = deletedForAll;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBMessageDeletedNotify)) return false;
    PBMessageDeletedNotify o = (PBMessageDeletedNotify) other;
    // The optional fields go through the null-tolerant Internal.equals, while mid is compared
    // directly because build() guarantees it.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && mid.equals(o.mid)
        && Internal.equals(deletedForAll, o.deletedForAll);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null optional field contributes 0. For example, with only mid set, the result is ((u *
      // 37 + 0) * 37 + mid.hashCode()) * 37 + 0, where u is the unknown-fields hash.
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + mid.hashCode();
      result = result * 37 + (deletedForAll != null ? deletedForAll.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    // mid is always appended, so a leading ", " exists to be replaced even when pbMessageType is
    // null.
    builder.append(", mid=").append(mid);
    if (deletedForAll != null) builder.append(", deletedForAll=").append(deletedForAll);
    return builder.replace(0, 2, "PBMessageDeletedNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBMessageDeletedNotify, Builder> {
    public PBMessageType pbMessageType;

    public Long mid;

    public Boolean deletedForAll;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder mid(Long mid) {
      this.mid = mid;
      return this;
    }

    public Builder deletedForAll(Boolean deletedForAll) {
      this.deletedForAll = deletedForAll;
      return this;
    }

    @Override
    public PBMessageDeletedNotify build() {
      if (mid == null) {
        throw Internal.missingRequiredFields(mid, "mid");
      }
      return new PBMessageDeletedNotify(pbMessageType, mid, deletedForAll, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBMessageDeletedNotify extends ProtoAdapter<PBMessageDeletedNotify> {
    ProtoAdapter_PBMessageDeletedNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, PBMessageDeletedNotify.class);
    }

    @Override
    public int encodedSize(PBMessageDeletedNotify value) {
      // Optional fields add to the size only when non-null, matching the guarded writes in encode.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.mid)
          + (value.deletedForAll != null ? ProtoAdapter.BOOL.encodedSizeWithTag(3, value.deletedForAll) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBMessageDeletedNotify value) throws IOException {
      // The guards keep absent optional fields off the wire entirely instead of writing their
      // defaults.
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.mid);
      if (value.deletedForAll != null) ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.deletedForAll);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBMessageDeletedNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // An enum number with no matching constant raises EnumConstantNotFoundException instead
          // of failing the whole decode.
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (EnumConstantNotFoundException e) {
              // The number is stored as a varint unknown field under the same tag, so
              // pbMessageType stays null but the value is preserved and re-encoded.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.mid(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.deletedForAll(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Any other unrecognised tag is read raw according to its wire type and kept.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Fails here if no tag 2 was read.
      return builder.build();
    }

    @Override
    public PBMessageDeletedNotify redact(PBMessageDeletedNotify value) {
      // Keeps all three fields; only the unknown fields are dropped, including any unrecognised
      // enum number saved from tag 1.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
