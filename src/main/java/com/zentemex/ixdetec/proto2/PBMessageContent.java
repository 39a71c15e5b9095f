/*
 * Immutable proto2 message holding a required text string, a repeated list of PBAttach values and
 * an optional UINT64 qmid, with its Wire codec nested inside. The Builder collects values, and
 * build() insists only on text. The adapter fills a Builder tag by tag, appending each tag-2 entry
 * to the list, and then builds. Unknown tags are preserved, written back on encode, and included
 * in equality.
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

public final class PBMessageContent extends Message<PBMessageContent, PBMessageContent.Builder> {
  public static final ProtoAdapter<PBMessageContent> ADAPTER = new ProtoAdapter_PBMessageContent();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not applied here: a missing qmid stays null and an absent attach list stays
   * empty.
   */
  public static final String DEFAULT_TEXT = "";

  public static final Long DEFAULT_QMID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String text;

  @WireField(
      tag = 2,
      adapter = "com.zentemex.ixdetec.proto2.PBAttach#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PBAttach> attach;

  /**
   * No label means optional: null marks absence, and encode omits the field.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long qmid;

  public PBMessageContent(String text, List<PBAttach> attach, Long qmid) {
    this(text, attach, qmid, ByteString.EMPTY);
  }

  public PBMessageContent(String text, List<PBAttach> attach, Long qmid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.text = text;
    // Stores an immutable copy, so later changes to the caller's list do not reach the message.
    this.attach = Internal.immutableCopyOf("attach", attach);
    this.qmid = qmid;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.text = text;
    // Gives the builder its own mutable copy, because the message holds an immutable list.
    builder.attach = Internal.copyOf("attach", attach);
    builder.qmid = qmid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBMessageContent)) return false;
    PBMessageContent o = (PBMessageContent) other;
    // qmid may be null, so it goes through Internal.equals; text is checked by build() and attach
    // is always a copied list.
    return unknownFields().equals(o.unknownFields())
        && text.equals(o.text)
        && attach.equals(o.attach)
        && Internal.equals(qmid, o.qmid);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + text.hashCode();
      result = result * 37 + attach.hashCode();
      // A null qmid contributes 0 to the hash.
      result = result * 37 + (qmid != null ? qmid.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", text=").append(text);
    // An empty list and a null qmid are left out; text is always appended first, so there is
    // always a leading ", " for the replace to remove.
    if (!attach.isEmpty()) builder.append(", attach=").append(attach);
    if (qmid != null) builder.append(", qmid=").append(qmid);
    return builder.replace(0, 2, "PBMessageContent{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBMessageContent, Builder> {
    public String text;

    public List<PBAttach> attach;

    public Long qmid;

    public Builder() {
      // Starts with a mutable list so decode can add entries one at a time.
      attach = Internal.newMutableList();
    }

    public Builder text(String text) {
      this.text = text;
      return this;
    }

    public Builder attach(List<PBAttach> attach) {
      // Rejects lists containing null elements; the list itself is stored as given and only copied
      // when build() constructs the message.
      Internal.checkElementsNotNull(attach);
      this.attach = attach;
      return this;
    }

    public Builder qmid(Long qmid) {
      this.qmid = qmid;
      return this;
    }

    @Override
    public PBMessageContent build() {
      // Only text is required; an empty attach list and a null qmid are both valid.
      if (text == null) {
        throw Internal.missingRequiredFields(text, "text");
      }
      return new PBMessageContent(text, attach, qmid, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBMessageContent extends ProtoAdapter<PBMessageContent> {
    ProtoAdapter_PBMessageContent() {
      super(FieldEncoding.LENGTH_DELIMITED, PBMessageContent.class);
    }

    @Override
    public int encodedSize(PBMessageContent value) {
      // The repeated adapter counts one tagged entry per element and adds 0 for an empty list;
      // qmid adds bytes only when it is set.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.text)
          + PBAttach.ADAPTER.asRepeated().encodedSizeWithTag(2, value.attach)
          + (value.qmid != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.qmid) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBMessageContent value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.text);
      PBAttach.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.attach);
      if (value.qmid != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.qmid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBMessageContent decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.text(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-2 occurrence is one element, appended in wire order; for example, a message
          // with three attachments carries tag 2 three times.
          case 2: builder.attach.add(PBAttach.ADAPTER.decode(reader)); break;
          case 3: builder.qmid(ProtoAdapter.UINT64.decode(reader)); break;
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
    public PBMessageContent redact(PBMessageContent value) {
      Builder builder = value.newBuilder();
      // Redacts each attachment in the builder's copy using its own adapter, then clears the
      // unknown fields.
      Internal.redactElements(builder.attach, PBAttach.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
