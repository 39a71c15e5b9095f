/*
 * Holds an immutable protobuf request that sets a group's title: an optional message-type enum
 * under tag 1, a required unsigned 64-bit gid under tag 2 and a required byte-string title under
 * tag 3. Builder.build() rejects a missing gid or title, and ADAPTER.decode reads tags in any
 * order into a Builder before calling build(). encode writes the known fields in tag order and
 * then the unknown bytes kept from decoding, while encodedSize must give the same total. equals,
 * hashCode and toString treat pbMessageType as nullable and the other two fields as always
 * present.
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

public final class PBSetGroupTitleRequest extends Message<PBSetGroupTitleRequest, PBSetGroupTitleRequest.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<PBSetGroupTitleRequest> ADAPTER = new ProtoAdapter_PBSetGroupTitleRequest();

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.SetGroupTitleRequest;

  public static final Long DEFAULT_GID = 0L;

  public static final ByteString DEFAULT_TITLE = ByteString.EMPTY;

  /**
   * Optional: a null value is not encoded, counts as 0 in the hash and is left out of toString.
   */
  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  /**
   * UINT64 maps to a signed Java Long, so values above Long.MAX_VALUE appear negative, e.g. 2^64 -
   * 1 decodes as -1L; encoding writes the same 64 bits back.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long gid;

  /**
   * Held as raw bytes with no character decoding; equality compares byte content.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString title;

  public PBSetGroupTitleRequest(PBMessageType pbMessageType, Long gid, ByteString title) {
    this(pbMessageType, gid, title, ByteString.EMPTY);
  }

  /**
   * None of the arguments is checked here; only build() enforces the required fields, so direct
   * callers must supply non-null gid and title.
   */
  public PBSetGroupTitleRequest(PBMessageType pbMessageType, Long gid, ByteString title, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.gid = gid;
    this.title = title;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.gid = gid;
    builder.title = title;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBSetGroupTitleRequest)) return false;
    PBSetGroupTitleRequest o = (PBSetGroupTitleRequest) other;
    // Unknown fields take part in the comparison, so two messages that differ only in unrecognised
    // tags are unequal; gid and title are dereferenced directly, relying on them being non-null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && gid.equals(o.gid)
        && title.equals(o.title);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Combined in field order with multiplier 37; 0 marks the cache as empty, so a real hash of
      // 0 is recomputed on every call.
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + gid.hashCode();
      result = result * 37 + title.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", gid=").append(gid);
    builder.append(", title=").append(title);
    // The leading ", " of the first part is replaced by the class name, e.g. ", gid=7, title=T"
    // becomes "PBSetGroupTitleRequest{gid=7, title=T}".
    return builder.replace(0, 2, "PBSetGroupTitleRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBSetGroupTitleRequest, Builder> {
    public PBMessageType pbMessageType;

    public Long gid;

    public ByteString title;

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

    public Builder title(ByteString title) {
      this.title = title;
      return this;
    }

    @Override
    public PBSetGroupTitleRequest build() {
      // Both fields are checked together, so when neither tag 2 nor tag 3 appeared in decoded
      // bytes the exception names both gid and title.
      if (gid == null
          || title == null) {
        throw Internal.missingRequiredFields(gid, "gid",
            title, "title");
      }
      return new PBSetGroupTitleRequest(pbMessageType, gid, title, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBSetGroupTitleRequest extends ProtoAdapter<PBSetGroupTitleRequest> {
    ProtoAdapter_PBSetGroupTitleRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBSetGroupTitleRequest.class);
    }

    @Override
    public int encodedSize(PBSetGroupTitleRequest value) {
      // Has to match encode field for field: tag 1 only when set, tags 2 and 3 always, plus the
      // unknown byte count.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.gid)
          + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.title)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBSetGroupTitleRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      // Fields go out in tag order 1, 2, 3 and then the unknown bytes; decode does not depend on
      // this order because it switches on each tag.
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.gid);
      ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.title);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBSetGroupTitleRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // A tag that appears more than once overwrites the builder's earlier value, so the last one
      // wins; nextTag returns -1 when the message ends.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognised enum number is kept as an unknown varint under tag 1 instead of
              // failing the decode, so it survives re-encoding.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.gid(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.title(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            // Unrecognised tags are read with their own wire encoding and kept as unknown fields.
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
    public PBSetGroupTitleRequest redact(PBSetGroupTitleRequest value) {
      // No field here is redacted, so only the unknown bytes are removed; gid and title pass
      // through unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
