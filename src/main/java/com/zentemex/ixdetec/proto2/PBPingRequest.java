/*
 * Represents a protocol-buffer message with a single optional enum field, pbMessageType (tag 1),
 * plus any unknown fields carried through from decoding. Both the Builder and the adapter's decode
 * produce instances, and build() checks nothing, so pbMessageType may be null. The adapter's
 * encodedSize and encode skip a null field in the same way, keeping their results in step.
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

public final class PBPingRequest extends Message<PBPingRequest, PBPingRequest.Builder> {
  public static final ProtoAdapter<PBPingRequest> ADAPTER = new ProtoAdapter_PBPingRequest();

  private static final long serialVersionUID = 0L;

  /**
   * This default is not applied by the Builder or by decode, so a message without tag 1 keeps
   * pbMessageType null.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.PingRequest;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  public PBPingRequest(PBMessageType pbMessageType) {
    this(pbMessageType, ByteString.EMPTY);
  }

  public PBPingRequest(PBMessageType pbMessageType, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBPingRequest)) return false;
    PBPingRequest o = (PBPingRequest) other;
    // Unknown fields take part in equality, including an unrecognized enum number stored by
    // decode.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType);
  }

  @Override
  public int hashCode() {
    // The cached hash is recomputed while it is 0: the unknown fields' hash times 37, plus the
    // enum's hash or 0 when the field is null.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // With the field null the StringBuilder is empty; replace clamps its end to the length 0, so
    // the result is "PBPingRequest{}".
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    return builder.replace(0, 2, "PBPingRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBPingRequest, Builder> {
    public PBMessageType pbMessageType;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    @Override
    public PBPingRequest build() {
      // With no required fields, build() never fails, and a null pbMessageType is allowed.
      return new PBPingRequest(pbMessageType, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBPingRequest extends ProtoAdapter<PBPingRequest> {
    ProtoAdapter_PBPingRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBPingRequest.class);
    }

    @Override
    public int encodedSize(PBPingRequest value) {
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBPingRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBPingRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // A number with no matching PBMessageType constant is not an error: it is kept as an
            // unknown VARINT field under tag 1, so re-encoding writes it back, while pbMessageType
            // keeps its earlier value (null unless an earlier tag 1 set it).
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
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
    public PBPingRequest redact(PBPingRequest value) {
      // Redaction removes only unknown fields, including any unmatched enum number saved by
      // decode.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
