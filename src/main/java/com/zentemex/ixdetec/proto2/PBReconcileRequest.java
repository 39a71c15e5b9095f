/*
 * Carries a reconcile request as a Wire protobuf message: an optional message-type tag and a
 * repeated list of uint64 message ids. Instances are immutable and are made through the nested
 * Builder, which has no required fields, so build() never throws for missing values. The nested
 * adapter encodes the two fields followed by any preserved unknown fields. Its decode rebuilds a
 * Builder tag by tag and keeps unrecognized tags and enum numbers as unknown fields, so they
 * survive a round trip.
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

public final class PBReconcileRequest extends Message<PBReconcileRequest, PBReconcileRequest.Builder> {
  public static final ProtoAdapter<PBReconcileRequest> ADAPTER = new ProtoAdapter_PBReconcileRequest();

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.ReconcileRequest;

  private static final long serialVersionUID = 0L;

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
  public final List<Long> messageId;

  public PBReconcileRequest(PBMessageType pbMessageType, List<Long> messageId) {
    this(pbMessageType, messageId, ByteString.EMPTY);
  }

  public PBReconcileRequest(PBMessageType pbMessageType, List<Long> messageId,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    // The list is copied here, which detaches the message from any Builder list that is edited
    // later.
    this.messageId = Internal.immutableCopyOf("messageId", messageId);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    // The Builder receives a mutable copy, so changes made through it leave this instance
    // untouched.
    builder.messageId = Internal.copyOf("messageId", messageId);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBReconcileRequest)) return false;
    PBReconcileRequest o = (PBReconcileRequest) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && messageId.equals(o.messageId);
  }

  @Override
  public int hashCode() {
    // The hash is cached with 0 meaning not yet computed. A genuine hash of 0 is simply recomputed
    // on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + messageId.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // With no type and no ids the buffer stays empty, and StringBuilder.replace clamps its end
    // index to the length, so the result is PBReconcileRequest{} rather than an exception. With
    // ids [4, 5] it becomes PBReconcileRequest{messageId=[4, 5]}.
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    if (!messageId.isEmpty()) builder.append(", messageId=").append(messageId);
    return builder.replace(0, 2, "PBReconcileRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_PBReconcileRequest extends ProtoAdapter<PBReconcileRequest> {
    ProtoAdapter_PBReconcileRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBReconcileRequest.class);
    }

    @Override
    public int encodedSize(PBReconcileRequest value) {
      // The sum must match encode below. A null type contributes nothing, and an empty id list
      // adds 0 bytes.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(2, value.messageId)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBReconcileRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 2, value.messageId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBReconcileRequest decode(ProtoReader reader) throws IOException {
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
          // Each tag-2 occurrence appends one id, so the ids keep their wire order.
          case 2: builder.messageId.add(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Tags this class does not define are read raw with their own wire encoding and kept
            // for re-encoding.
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
    public PBReconcileRequest redact(PBReconcileRequest value) {
      Builder builder = value.newBuilder();
      // No field is marked for redaction, so the result differs from the input only in having no
      // unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PBReconcileRequest, Builder> {
    public PBMessageType pbMessageType;

    public List<Long> messageId;

    public Builder() {
      // Starts with an empty mutable list so decode can append ids directly.
      messageId = Internal.newMutableList();
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder messageId(List<Long> messageId) {
      // After the null-element check the caller's list is kept by reference; the copy happens only
      // when build() calls the constructor.
      Internal.checkElementsNotNull(messageId);
      this.messageId = messageId;
      return this;
    }

    @Override
    public PBReconcileRequest build() {
      // Every field is optional, so any Builder state, including a fresh empty one, yields a
      // message.
      return new PBReconcileRequest(pbMessageType, messageId, super.buildUnknownFields());
    }
  }
}
