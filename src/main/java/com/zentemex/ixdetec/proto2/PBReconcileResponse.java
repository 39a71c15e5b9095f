/*
 * Carries a reconcile response as a Wire protobuf message: an optional message-type tag and a
 * repeated list of nested PBBaseMessage values. Instances are immutable and are made through the
 * nested Builder, whose build() performs no required-field check of its own. The nested adapter
 * hands each list element to PBBaseMessage.ADAPTER for sizing, encoding, decoding and redaction.
 * Unrecognized tags and enum numbers met while decoding are kept as unknown fields and written
 * back after the known ones.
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

public final class PBReconcileResponse extends Message<PBReconcileResponse, PBReconcileResponse.Builder> {
  public static final ProtoAdapter<PBReconcileResponse> ADAPTER = new ProtoAdapter_PBReconcileResponse();

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.ReconcileResponse;

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  @WireField(
      tag = 2,
      adapter = "com.zentemex.ixdetec.proto2.PBBaseMessage#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PBBaseMessage> messages;

  public PBReconcileResponse(PBMessageType pbMessageType, List<PBBaseMessage> messages) {
    this(pbMessageType, messages, ByteString.EMPTY);
  }

  public PBReconcileResponse(PBMessageType pbMessageType, List<PBBaseMessage> messages,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    // The list is copied at construction, so later edits to a Builder's list do not reach a
    // message that is already built.
    this.messages = Internal.immutableCopyOf("messages", messages);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    // The Builder receives a mutable copy; redact below depends on this, because it modifies that
    // copy in place.
    builder.messages = Internal.copyOf("messages", messages);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBReconcileResponse)) return false;
    PBReconcileResponse o = (PBReconcileResponse) other;
    // List equality compares element by element with each PBBaseMessage's own equals, so the same
    // messages in a different order are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && messages.equals(o.messages);
  }

  @Override
  public int hashCode() {
    // The hash is cached with 0 meaning not yet computed. It is recomputed if the true hash
    // happens to be 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + messages.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Parts are prefixed with ", " and the first two characters are replaced by the class prefix.
    // With no type and no messages the buffer is empty, and replace clamps to it, giving
    // PBReconcileResponse{}.
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    if (!messages.isEmpty()) builder.append(", messages=").append(messages);
    return builder.replace(0, 2, "PBReconcileResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_PBReconcileResponse extends ProtoAdapter<PBReconcileResponse> {
    ProtoAdapter_PBReconcileResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, PBReconcileResponse.class);
    }

    @Override
    public int encodedSize(PBReconcileResponse value) {
      // The total must match encode below. The list's share comes from PBBaseMessage.ADAPTER, so a
      // change to that message changes this size too.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + PBBaseMessage.ADAPTER.asRepeated().encodedSizeWithTag(2, value.messages)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBReconcileResponse value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      PBBaseMessage.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.messages);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBReconcileResponse decode(ProtoReader reader) throws IOException {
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
          // Each tag-2 occurrence is decoded as one whole PBBaseMessage by its own adapter and
          // appended in wire order.
          case 2: builder.messages.add(PBBaseMessage.ADAPTER.decode(reader)); break;
          default: {
            // Tags this class does not define are read according to their wire encoding and kept
            // as unknown fields.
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
    public PBReconcileResponse redact(PBReconcileResponse value) {
      Builder builder = value.newBuilder();
      // Each nested message is redacted with its own adapter before unknown fields are cleared.
      // Because newBuilder gave the Builder a copy, this in-place change leaves the original value
      // untouched.
      Internal.redactElements(builder.messages, PBBaseMessage.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PBReconcileResponse, Builder> {
    public PBMessageType pbMessageType;

    public List<PBBaseMessage> messages;

    public Builder() {
      // Starts with an empty mutable list so decode can append messages without a null check.
      messages = Internal.newMutableList();
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder messages(List<PBBaseMessage> messages) {
      // After the null-element check the caller's list is kept by reference and is copied only
      // when build() runs.
      Internal.checkElementsNotNull(messages);
      this.messages = messages;
      return this;
    }

    @Override
    public PBReconcileResponse build() {
      // No validation happens here; both fields are optional, and unknown fields gathered on the
      // Builder are carried into the message.
      return new PBReconcileResponse(pbMessageType, messages, super.buildUnknownFields());
    }
  }
}
