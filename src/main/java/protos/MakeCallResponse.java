/*
 * Represents a response carrying one required unsigned 64-bit call ID and handles its protobuf
 * encoding through Wire. Instances come from the Builder, whose build rejects a missing ID, and
 * the nested adapter held in ADAPTER turns them to and from bytes. Tags the adapter does not know
 * are kept as unknown fields, so decoding and then encoding writes them back after field 1.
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

import okio.ByteString;

public final class MakeCallResponse extends Message<MakeCallResponse, MakeCallResponse.Builder> {
  public static final ProtoAdapter<MakeCallResponse> ADAPTER = new ProtoAdapter_MakeCallResponse();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_CALLID = 0L;

  /**
   * 呼叫 ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long callId;

  public MakeCallResponse(Long callId) {
    this(callId, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw bytes of undeclared fields; the one-argument form passes an empty
   * value.
   */
  public MakeCallResponse(Long callId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.callId = callId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.callId = callId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MakeCallResponse)) return false;
    MakeCallResponse o = (MakeCallResponse) other;
    return unknownFields().equals(o.unknownFields())
        && callId.equals(o.callId);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field with zero meaning not yet computed, so a hash that
    // comes out as zero is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + callId.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", callId=").append(callId);
    // Every field is appended with a leading ", " and the first two characters are then replaced
    // by the class name, so callId 5 gives "MakeCallResponse{callId=5}".
    return builder.replace(0, 2, "MakeCallResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MakeCallResponse, Builder> {
    public Long callId;

    /**
     * 呼叫 ID
     */
    public Builder callId(Long callId) {
      this.callId = callId;
      return this;
    }

    @Override
    public MakeCallResponse build() {
      // Wire throws here, naming the missing field, rather than building a message with a null ID.
      if (callId == null) {
        throw Internal.missingRequiredFields(callId, "callId");
      }
      return new MakeCallResponse(callId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MakeCallResponse extends ProtoAdapter<MakeCallResponse> {
    ProtoAdapter_MakeCallResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, MakeCallResponse.class);
    }

    @Override
    public int encodedSize(MakeCallResponse value) {
      // Must match what encode writes; for callId 300 this is one tag byte plus a two-byte varint,
      // three bytes in all, plus any unknown-field bytes.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.callId)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MakeCallResponse value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.callId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MakeCallResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // Pairs with endMessage below; nextTag returns -1 once this message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // A repeated tag 1 overwrites the earlier value, so the last ID read wins, and if tag
            // 1 never appears build throws.
            builder.callId(ProtoAdapter.UINT64.decode(reader));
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
    public MakeCallResponse redact(MakeCallResponse value) {
      Builder builder = value.newBuilder();
      // Drops only the unknown fields; the call ID is kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
