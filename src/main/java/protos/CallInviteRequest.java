/*
 * Holds an immutable protobuf message with a required unsigned 64-bit callId and a repeated list
 * of unsigned 64-bit uid values, keeping unknown fields alongside; ADAPTER converts it. Builder
 * starts with an empty mutable uid list, and decode appends one element to it per tag 2 field.
 * build() rejects only a missing callId, so an empty uid list is valid. The constructor stores a
 * read-only copy of the list and newBuilder hands back a mutable copy, so editing a builder does
 * not alter an existing message.
 */
package protos;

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

public final class CallInviteRequest extends Message<CallInviteRequest, CallInviteRequest.Builder> {
  public static final ProtoAdapter<CallInviteRequest> ADAPTER = new ProtoAdapter_CallInviteRequest();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_CALLID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long callId;

  /**
   * After construction this list is read-only; an empty list produces no tag 2 fields on the wire.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> uid;

  public CallInviteRequest(Long callId, List<Long> uid) {
    this(callId, uid, ByteString.EMPTY);
  }

  public CallInviteRequest(Long callId, List<Long> uid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.callId = callId;
    this.uid = Internal.immutableCopyOf("uid", uid);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.callId = callId;
    builder.uid = Internal.copyOf("uid", uid);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CallInviteRequest)) return false;
    CallInviteRequest o = (CallInviteRequest) other;
    // Lists compare element by element in order, so uid [1, 2] and [2, 1] make unequal messages.
    return unknownFields().equals(o.unknownFields())
        && callId.equals(o.callId)
        && uid.equals(o.uid);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field with 0 meaning not yet computed; the
    // list's own hashCode depends on element order.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + callId.hashCode();
      result = result * 37 + uid.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", callId=").append(callId);
    // An empty uid list is left out of the text, so callId 7 with no uids prints
    // CallInviteRequest{callId=7}.
    if (!uid.isEmpty()) builder.append(", uid=").append(uid);
    return builder.replace(0, 2, "CallInviteRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CallInviteRequest, Builder> {
    public Long callId;

    public List<Long> uid;

    public Builder() {
      uid = Internal.newMutableList();
    }

    public Builder callId(Long callId) {
      this.callId = callId;
      return this;
    }

    /**
     * Rejects a list holding null elements, then keeps the caller's list object itself. Changes
     * the caller makes to it before build() still show up, because the copy is taken only in the
     * constructor.
     */
    public Builder uid(List<Long> uid) {
      Internal.checkElementsNotNull(uid);
      this.uid = uid;
      return this;
    }

    @Override
    public CallInviteRequest build() {
      // Only callId is checked; uid is never null here because the constructor starts it as an
      // empty list.
      if (callId == null) {
        throw Internal.missingRequiredFields(callId, "callId");
      }
      return new CallInviteRequest(callId, uid, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CallInviteRequest extends ProtoAdapter<CallInviteRequest> {
    ProtoAdapter_CallInviteRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, CallInviteRequest.class);
    }

    @Override
    public int encodedSize(CallInviteRequest value) {
      // The uid part is the sum of one tagged varint per element, matching the separate fields
      // encode writes.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.callId)
          + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(2, value.uid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CallInviteRequest value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.callId);
      // asRepeated writes one tag 2 field per element in list order, so uid [3, 4] becomes two
      // fields, which decode reads back in the same order.
      ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 2, value.uid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CallInviteRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            builder.callId(ProtoAdapter.UINT64.decode(reader));
            break;
          }
          case 2: {
            // Each tag 2 occurrence adds one element to the builder's list, keeping wire order and
            // duplicates.
            builder.uid.add(ProtoAdapter.UINT64.decode(reader));
            break;
          }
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
    public CallInviteRequest redact(CallInviteRequest value) {
      // Redaction removes only unknown fields; callId and every uid value survive.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
