/*
 * Holds call feedback limits as an immutable message with four required numeric fields, and
 * converts it to and from protobuf wire bytes. The nested adapter writes the fields in tag order
 * followed by any retained unknown bytes. Decoding fills a Builder as tags arrive and finishes
 * with build(), which rejects any missing required field. newBuilder() and redact() copy a message
 * back into a Builder; redact() then drops the unknown bytes.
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

public final class PBCallFeedbackParams extends Message<PBCallFeedbackParams, PBCallFeedbackParams.Builder> {
  /**
   * Single shared adapter that every instance passes to its superclass; encoding, decoding, sizing
   * and redaction all go through it.
   */
  public static final ProtoAdapter<PBCallFeedbackParams> ADAPTER = new ProtoAdapter_PBCallFeedbackParams();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are exposed as constants only; build() never substitutes them for an absent
   * field.
   */
  public static final Long DEFAULT_MIN_DURATION_MILLISECONDS = 0L;

  public static final Long DEFAULT_MAX_DURATION_MILLISECONDS = 0L;

  public static final Integer DEFAULT_ATTEMPTS_PER_PERIOD = 0;

  public static final Long DEFAULT_PERIOD_MILLISECONDS = 0L;

  /**
   * at least min_duration_milliseconds
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long min_duration_milliseconds;

  /**
   * at most max_duration_milliseconds
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long max_duration_milliseconds;

  /**
   * at most this per interval of period_milliseconds
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer attempts_per_period;

  /**
   * Length of the window in milliseconds over which attempts_per_period is counted. It is unsigned
   * on the wire, so a value at or above 2^63 reads back as a negative Long.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long period_milliseconds;

  public PBCallFeedbackParams(Long min_duration_milliseconds, Long max_duration_milliseconds, Integer attempts_per_period, Long period_milliseconds) {
    // Convenience form for locally created messages that carry no unknown fields.
    this(min_duration_milliseconds, max_duration_milliseconds, attempts_per_period, period_milliseconds, ByteString.EMPTY);
  }

  public PBCallFeedbackParams(Long min_duration_milliseconds, Long max_duration_milliseconds, Integer attempts_per_period, Long period_milliseconds, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.min_duration_milliseconds = min_duration_milliseconds;
    this.max_duration_milliseconds = max_duration_milliseconds;
    this.attempts_per_period = attempts_per_period;
    this.period_milliseconds = period_milliseconds;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field and the unknown bytes, so calling build() on the result straight away
    // gives a message equal to this one.
    Builder builder = new Builder();
    builder.min_duration_milliseconds = min_duration_milliseconds;
    builder.max_duration_milliseconds = max_duration_milliseconds;
    builder.attempts_per_period = attempts_per_period;
    builder.period_milliseconds = period_milliseconds;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBCallFeedbackParams)) return false;
    PBCallFeedbackParams o = (PBCallFeedbackParams) other;
    // Unknown bytes take part in equality, so two messages with the same four values but different
    // retained extra fields are unequal.
    return unknownFields().equals(o.unknownFields())
        && min_duration_milliseconds.equals(o.min_duration_milliseconds)
        && max_duration_milliseconds.equals(o.max_duration_milliseconds)
        && attempts_per_period.equals(o.attempts_per_period)
        && period_milliseconds.equals(o.period_milliseconds);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, and a value of 0 means it has not been
    // computed yet. A hash that really comes out as 0 is therefore recomputed on every call, with
    // the same result.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + min_duration_milliseconds.hashCode();
      result = result * 37 + max_duration_milliseconds.hashCode();
      result = result * 37 + attempts_per_period.hashCode();
      result = result * 37 + period_milliseconds.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", min_duration_milliseconds=").append(min_duration_milliseconds);
    builder.append(", max_duration_milliseconds=").append(max_duration_milliseconds);
    builder.append(", attempts_per_period=").append(attempts_per_period);
    builder.append(", period_milliseconds=").append(period_milliseconds);
    // Every field is appended with a leading ", ", so replacing the first two characters removes
    // that separator. For example the result reads
    // "PBCallFeedbackParams{min_duration_milliseconds=5, ...}".
    return builder.replace(0, 2, "PBCallFeedbackParams{").append('}').toString();
  }

  private static final class ProtoAdapter_PBCallFeedbackParams extends ProtoAdapter<PBCallFeedbackParams> {
    ProtoAdapter_PBCallFeedbackParams() {
      // LENGTH_DELIMITED means an instance nested in another message is written as a length
      // followed by its bytes, and that length comes from encodedSize.
      super(FieldEncoding.LENGTH_DELIMITED, PBCallFeedbackParams.class);
    }

    @Override
    public int encodedSize(PBCallFeedbackParams value) {
      // The sum must cover exactly what encode writes. For example, field 1 with value 5 takes one
      // key byte (1<<3 = 8) plus one varint byte, 2 bytes in total, and the value 300 needs a
      // two-byte varint, 3 bytes in total.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.min_duration_milliseconds)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.max_duration_milliseconds)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.attempts_per_period)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.period_milliseconds)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBCallFeedbackParams value) throws IOException {
      // Fields are written in ascending tag order, and unknown bytes are copied through unchanged
      // at the end.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.min_duration_milliseconds);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.max_duration_milliseconds);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.attempts_per_period);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.period_milliseconds);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBCallFeedbackParams decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks where this message ends in the input and must be handed back to
      // endMessage.
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up. A tag that appears twice keeps
      // its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.min_duration_milliseconds(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.max_duration_milliseconds(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.attempts_per_period(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.period_milliseconds(ProtoAdapter.UINT64.decode(reader)); break;
          // Tags this class does not know are decoded as raw values and kept, so re-encoding the
          // message preserves them.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // If the input lacked any required field, build() throws here, so the decode fails instead
      // of returning a partial message.
      return builder.build();
    }

    @Override
    public PBCallFeedbackParams redact(PBCallFeedbackParams value) {
      // No field is marked redacted, so all four values stay and only the unknown bytes are
      // removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable and not synchronized. Its fields are public and may be set directly or through the
   * chained setters.
   */
  public static final class Builder extends Message.Builder<PBCallFeedbackParams, Builder> {
    public Long min_duration_milliseconds;

    public Long max_duration_milliseconds;

    public Integer attempts_per_period;

    public Long period_milliseconds;

    public Builder() {
    }

    /**
     * at least min_duration_milliseconds
     */
    public Builder min_duration_milliseconds(Long min_duration_milliseconds) {
      this.min_duration_milliseconds = min_duration_milliseconds;
      return this;
    }

    /**
     * at most max_duration_milliseconds
     */
    public Builder max_duration_milliseconds(Long max_duration_milliseconds) {
      this.max_duration_milliseconds = max_duration_milliseconds;
      return this;
    }

    /**
     * at most this per interval of period_milliseconds
     */
    public Builder attempts_per_period(Integer attempts_per_period) {
      this.attempts_per_period = attempts_per_period;
      return this;
    }

    public Builder period_milliseconds(Long period_milliseconds) {
      this.period_milliseconds = period_milliseconds;
      return this;
    }

    @Override
    public PBCallFeedbackParams build() {
      // All four fields must be non-null before a message can exist. The equals and hashCode
      // methods above rely on this, since they call methods on each field without a null check.
      if (min_duration_milliseconds == null
          || max_duration_milliseconds == null
          || attempts_per_period == null
          || period_milliseconds == null) {
        // The exception is built from value and name pairs and names each field that is still
        // null.
        throw Internal.missingRequiredFields(min_duration_milliseconds, "min_duration_milliseconds", max_duration_milliseconds, "max_duration_milliseconds", attempts_per_period, "attempts_per_period", period_milliseconds, "period_milliseconds");
      }
      // Unknown fields gathered by addUnknownField or addUnknownFields are carried into the new
      // message.
      return new PBCallFeedbackParams(min_duration_milliseconds, max_duration_milliseconds, attempts_per_period, period_milliseconds, super.buildUnknownFields());
    }
  }
}
