/*
 * Immutable Wire message reporting a time interval, which must be present, alongside an optional
 * message-type tag and any unrecognised fields. The Builder enforces the required interval at
 * build(). The nested adapter always encodes the interval and decodes through the same Builder, so
 * bytes lacking tag 2 fail to decode rather than giving a message with a null interval. newBuilder
 * copies all state, unknown fields included, for modify-and-rebuild.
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

public final class PBUpdateUserActivityRequest extends Message<PBUpdateUserActivityRequest, PBUpdateUserActivityRequest.Builder> {
  public static final ProtoAdapter<PBUpdateUserActivityRequest> ADAPTER = new ProtoAdapter_PBUpdateUserActivityRequest();

  private static final long serialVersionUID = 0L;

  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.UpdateUserActivityRequest;

  /**
   * This default is not applied anywhere here: the interval has no fallback, and a missing one
   * makes build() throw.
   */
  public static final Long DEFAULT_TIMEINTERVAL = 0L;

  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;

  /**
   * REQUIRED in the proto2 sense: the field must appear on the wire and in every instance made
   * through the Builder.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long timeInterval;

  public PBUpdateUserActivityRequest(PBMessageType pbMessageType, Long timeInterval) {
    this(pbMessageType, timeInterval, ByteString.EMPTY);
  }

  public PBUpdateUserActivityRequest(PBMessageType pbMessageType, Long timeInterval, ByteString unknownFields) {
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
    if (!(other instanceof PBUpdateUserActivityRequest)) return false;
    PBUpdateUserActivityRequest o = (PBUpdateUserActivityRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && timeInterval.equals(o.timeInterval);
  }

  @Override
  public int hashCode() {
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
    // The interval is always printed, unlike the optional type tag, because it is required.
    builder.append(", timeInterval=").append(timeInterval);
    return builder.replace(0, 2, "PBUpdateUserActivityRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBUpdateUserActivityRequest, Builder> {
    public PBMessageType pbMessageType;

    public Long timeInterval;

    public Builder() {
    }

    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }

    public Builder timeInterval(Long timeInterval) {
      this.timeInterval = timeInterval;
      return this;
    }

    @Override
    public PBUpdateUserActivityRequest build() {
      // Internal.missingRequiredFields builds the exception naming timeInterval; decode reaches
      // this same check, so a payload without tag 2 fails here.
      if (timeInterval == null) {
        throw Internal.missingRequiredFields(timeInterval, "timeInterval");
      }
      return new PBUpdateUserActivityRequest(pbMessageType, timeInterval, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBUpdateUserActivityRequest extends ProtoAdapter<PBUpdateUserActivityRequest> {
    ProtoAdapter_PBUpdateUserActivityRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBUpdateUserActivityRequest.class);
    }

    @Override
    public int encodedSize(PBUpdateUserActivityRequest value) {
      int size = 0;
      size += value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0;
      // The interval is always written, as an unsigned varint under key 16 (2<<3|0). An interval
      // of 300 takes 1 key byte plus 2 varint bytes, 3 in all.
      size += ProtoAdapter.UINT64.encodedSizeWithTag(2, value.timeInterval);
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, PBUpdateUserActivityRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.timeInterval);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBUpdateUserActivityRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Unknown enum numbers are kept as varint unknown fields so they re-encode
              // unchanged.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            // The value is read as unsigned 64-bit, so values above Long.MAX_VALUE come back as
            // negative Longs.
            builder.timeInterval(ProtoAdapter.UINT64.decode(reader));
            break;
          }
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Any other tag is read raw for its wire type and kept, so fields this type does not
            // model survive a round trip.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // This closes the bounds opened by beginMessage before build() runs its required-field
      // check.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public PBUpdateUserActivityRequest redact(PBUpdateUserActivityRequest value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are dropped; both known fields are kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
