/*
 * Defines an immutable Wire protobuf message with an optional message-type enum under tag 1 and a
 * required unsigned 64-bit timeInterval under tag 2, and keeps any unrecognized fields as raw
 * bytes. Instances come from Builder, whose build() rejects a missing timeInterval. The nested
 * adapter sizes, encodes, decodes and redacts the message, and its decode goes through the same
 * Builder, so incoming bytes face the same required-field check. newBuilder copies the fields and
 * unknown fields back out, so a changed copy can be made from any instance.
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

public final class PBStopUserActivityRequest extends Message<PBStopUserActivityRequest, PBStopUserActivityRequest.Builder> {
  /**
   * Created during class initialization and handed to each instance through the constructor's
   * super call; the WireField annotations refer to adapters by their field path.
   */
  public static final ProtoAdapter<PBStopUserActivityRequest> ADAPTER = new ProtoAdapter_PBStopUserActivityRequest();

  private static final long serialVersionUID = 0L;

  /**
   * Neither the builder nor the decoder applies this default: a message without tag 1 keeps
   * pbMessageType null.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.StopUserActivityRequest;

  /**
   * Not applied either: when timeInterval is absent, build() throws instead of falling back to 0.
   */
  public static final Long DEFAULT_TIMEINTERVAL = 0L;

  /**
   * Interpretation: Message type identifier
   */
  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long timeInterval;

  /**
   * Equivalent to the full constructor with no unknown fields.
   */
  public PBStopUserActivityRequest(PBMessageType pbMessageType, Long timeInterval) {
    this(pbMessageType, timeInterval, ByteString.EMPTY);
  }

  public PBStopUserActivityRequest(PBMessageType pbMessageType, Long timeInterval, ByteString unknownFields) {
    // The superclass keeps the adapter and unknown-field bytes that unknownFields() and the
    // adapter's encode later read.
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.timeInterval = timeInterval;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.timeInterval = timeInterval;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBStopUserActivityRequest)) return false;
    PBStopUserActivityRequest o = (PBStopUserActivityRequest) other;
    // Unknown fields take part in equality, Internal.equals tolerates a null enum, and
    // timeInterval is dereferenced directly on the assumption that build() has already ensured it
    // is non-null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && timeInterval.equals(o.timeInterval);
  }

  @Override
  public int hashCode() {
    // A cached value of 0 means not yet computed. For example, with unknown-field hash h, a null
    // type and timeInterval 5, the result is (h*37+0)*37+5.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      result = result * 37 + timeInterval.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    builder.append(", timeInterval=").append(timeInterval);
    // Each part starts with ", ", and replacing the first two characters turns that prefix into
    // the class name. With a null type and timeInterval 5, the result is
    // "PBStopUserActivityRequest{timeInterval=5}".
    return builder.replace(0, 2, "PBStopUserActivityRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_PBStopUserActivityRequest extends ProtoAdapter<PBStopUserActivityRequest> {
    ProtoAdapter_PBStopUserActivityRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBStopUserActivityRequest.class);
    }

    @Override
    public int encodedSize(PBStopUserActivityRequest value) {
      // Must agree byte for byte with encode: a null type adds 0 bytes here just as encode skips
      // tag 1.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + UINT64.encodedSizeWithTag(2, value.timeInterval)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBStopUserActivityRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      UINT64.encodeWithTag(writer, 2, value.timeInterval);
      // Unknown fields are written raw after the known ones, so a decoded-then-encoded message
      // keeps them.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBStopUserActivityRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage is matched by endMessage; nextTag returns -1 once this
      // message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number that PBMessageType lacks is kept as an unknown varint under tag 1
              // instead of failing the decode, so re-encoding writes it back.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.timeInterval(UINT64.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Any other tag is read with the raw adapter for its wire type and stored as-is.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws when tag 2 never appeared in the input.
      return builder.build();
    }

    @Override
    public PBStopUserActivityRequest redact(PBStopUserActivityRequest value) {
      // Both known fields are kept; only the unknown-field bytes are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PBStopUserActivityRequest, Builder> {
    public PBMessageType pbMessageType;

    public Long timeInterval;

    public Builder() {
    }

    /**
     * Interpretation: Message type identifier
     */
    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder timeInterval(Long timeInterval) {
      this.timeInterval = timeInterval;
      return this;
    }

    @Override
    public PBStopUserActivityRequest build() {
      if (timeInterval == null) {
        // missingRequiredFields builds the exception naming the absent field, and this method
        // throws it.
        throw Internal.missingRequiredFields(timeInterval, "timeInterval");
      }
      return new PBStopUserActivityRequest(pbMessageType, timeInterval, super.buildUnknownFields());
    }
  }
}
