/*
 * Defines an immutable Wire protobuf message whose only modelled content is an optional
 * PBMessageType at tag 1, with any other decoded fields kept as unknown bytes. ADAPTER turns bytes
 * into an instance by reading tags into a Builder and calling build, and writes an instance back
 * as that enum field followed by the saved unknown bytes. Equality, hashing and toString all take
 * the unknown bytes into account except toString, which prints only the enum. Builder holds
 * mutable state while an instance is being assembled, and newBuilder seeds it from an existing
 * instance.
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

public final class PBConnectAcknowledgementRequest extends Message<PBConnectAcknowledgementRequest, PBConnectAcknowledgementRequest.Builder> {
  public static final ProtoAdapter<PBConnectAcknowledgementRequest> ADAPTER = new ProtoAdapter_PBConnectAcknowledgementRequest();
  
  private static final long serialVersionUID = 0L;
  
  /**
   * This default is only declared; a Builder left without a pbMessageType builds a message whose
   * field is null, not this constant.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.ConnectAcknowledgementRequest;
  
  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;
  
  public PBConnectAcknowledgementRequest(PBMessageType pbMessageType) {
    this(pbMessageType, ByteString.EMPTY);
  }
  
  public PBConnectAcknowledgementRequest(PBMessageType pbMessageType, ByteString unknownFields) {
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
    if (!(other instanceof PBConnectAcknowledgementRequest)) return false;
    PBConnectAcknowledgementRequest o = (PBConnectAcknowledgementRequest) other;
    // Two messages with the same enum but different leftover bytes compare unequal, since
    // unknownFields is part of the comparison; Internal.equals lets both enum values be null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType);
  }
  
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Folds each part into the running total with the multiplier 37, starting from the
      // unknown-field hash and adding 0 for a null enum, so the result follows the same parts
      // equals compares.
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }
  
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    // Produces "PBConnectAcknowledgementRequest{pbMessageType=...}" when the enum is set and
    // "PBConnectAcknowledgementRequest{}" when it is null; unknown fields are never printed.
    return builder.replace(0, 2, "PBConnectAcknowledgementRequest{").append('}').toString();
  }
  
  public static final class Builder extends Message.Builder<PBConnectAcknowledgementRequest, Builder> {
    public PBMessageType pbMessageType;
    
    public Builder() {
    }
    
    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }
    
    @Override
    public PBConnectAcknowledgementRequest build() {
      // No field is required here, so build never throws and always carries over the unknown
      // fields gathered by addUnknownField.
      return new PBConnectAcknowledgementRequest(pbMessageType, super.buildUnknownFields());
    }
  }
  
  private static final class ProtoAdapter_PBConnectAcknowledgementRequest extends ProtoAdapter<PBConnectAcknowledgementRequest> {
    ProtoAdapter_PBConnectAcknowledgementRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBConnectAcknowledgementRequest.class);
    }
    
    @Override
    public int encodedSize(PBConnectAcknowledgementRequest value) {
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + value.unknownFields().size();
    }
    
    @Override
    public void encode(ProtoWriter writer, PBConnectAcknowledgementRequest value)
        throws IOException {
      // Writes tag 1 only for a non-null enum, then appends the unknown bytes verbatim, which is
      // the same sum encodedSize counts.
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      writer.writeBytes(value.unknownFields());
    }
    
    @Override
    public PBConnectAcknowledgementRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the bounds opened by beginMessage are used up; if tag 1 appears
      // more than once, the later value replaces the earlier one through the setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number this build of PBMessageType does not know is saved as a varint
              // under tag 1 rather than dropped, so re-encoding reproduces it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      // Closes the bounds opened by beginMessage with its token; it has to run after the loop so
      // that the reader continues correctly past this message.
      reader.endMessage(token);
      return builder.build();
    }
    
    @Override
    public PBConnectAcknowledgementRequest redact(PBConnectAcknowledgementRequest value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are removed; the enum value is kept in the redacted copy.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
