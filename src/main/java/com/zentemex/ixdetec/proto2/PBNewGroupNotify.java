/*
 * Defines an immutable protobuf notification carrying an optional message-type tag and a required
 * group, with Wire encoding, decoding and redaction. Changes go through newBuilder, which copies
 * the fields and any retained unknown fields into a Builder whose build insists on a group. The
 * nested adapter writes field 1 only when it is set, always writes field 2, then appends unknown
 * fields. Decoding fills a Builder, so unrecognised tags and unknown enum codes survive a round
 * trip.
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

public final class PBNewGroupNotify extends Message<PBNewGroupNotify, PBNewGroupNotify.Builder> {
  public static final ProtoAdapter<PBNewGroupNotify> ADAPTER = new ProtoAdapter_PBNewGroupNotify();

  private static final long serialVersionUID = 0L;

  /**
   * This default is applied nowhere in the code here. An absent pbMessageType stays null after
   * build or decode, and encode then leaves out field 1.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.NewGroupNotify;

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

  /**
   * The constructors do not check group, but equals, hashCode and the adapter all dereference it.
   * Callers must therefore pass a non-null group.
   */
  public PBNewGroupNotify(PBMessageType pbMessageType, PBGroup group) {
    this(pbMessageType, group, ByteString.EMPTY);
  }

  public PBNewGroupNotify(PBMessageType pbMessageType, PBGroup group, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.group = group;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.group = group;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBNewGroupNotify)) return false;
    PBNewGroupNotify o = (PBNewGroupNotify) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && group.equals(o.group);
  }

  /**
   * The result is cached in Message's hashCode field, where 0 means not yet computed, so a result
   * that happens to be 0 is recomputed on each call. Unknown fields are included, matching equals.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + group.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", group=").append(group);
    // Every appended part starts with ", ", so replacing the first two characters turns that
    // separator into the class prefix. For example: PBNewGroupNotify{pbMessageType=NewGroupNotify,
    // group=...}.
    return builder.replace(0, 2, "PBNewGroupNotify{").append('}').toString();
  }

  private static final class ProtoAdapter_PBNewGroupNotify extends ProtoAdapter<PBNewGroupNotify> {
    ProtoAdapter_PBNewGroupNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, PBNewGroupNotify.class);
    }

    @Override
    public int encodedSize(PBNewGroupNotify value) {
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + PBGroup.ADAPTER.encodedSizeWithTag(2, value.group)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBNewGroupNotify value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      PBGroup.ADAPTER.encodeWithTag(writer, 2, value.group);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBNewGroupNotify decode(ProtoReader reader) throws IOException {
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
          case 2: builder.group(PBGroup.ADAPTER.decode(reader)); break;
          default: {
            // Any other tag is read raw according to its wire type and stored, so such fields pass
            // through encode unchanged.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build throws if tag 2 never appeared, so a payload without a group fails to decode.
      return builder.build();
    }

    @Override
    public PBNewGroupNotify redact(PBNewGroupNotify value) {
      Builder builder = value.newBuilder();
      // The group is redacted by its own adapter, pbMessageType is kept as it is, and unknown
      // fields are dropped.
      builder.group = PBGroup.ADAPTER.redact(builder.group);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PBNewGroupNotify, Builder> {
    public PBMessageType pbMessageType;

    public PBGroup group;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder group(PBGroup group) {
      this.group = group;
      return this;
    }

    @Override
    public PBNewGroupNotify build() {
      if (group == null) {
        throw Internal.missingRequiredFields(group, "group");
      }
      return new PBNewGroupNotify(pbMessageType, group, super.buildUnknownFields());
    }
  }
}
