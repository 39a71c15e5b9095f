/*
 * Holds two optional nested messages, call_feedback and app_became_active, and converts them to
 * and from protobuf wire format through the Wire runtime. A null field means absent: the adapter
 * skips it when sizing and encoding, equals and hashCode handle it null-safely, and decoding
 * leaves it null if its tag never appears. Each nested value is sized, encoded, decoded and
 * redacted by that type's own ADAPTER. Builder.build accepts any combination of the two fields,
 * including both null.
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

public final class PBAnalyticsConfiguration extends Message<PBAnalyticsConfiguration, PBAnalyticsConfiguration.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<PBAnalyticsConfiguration> ADAPTER = new ProtoAdapter_PBAnalyticsConfiguration();

  /**
   * Written under tag 1 as a length-delimited payload produced by PBCallFeedbackParams.ADAPTER;
   * null means the tag is absent.
   */
  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBCallFeedbackParams#ADAPTER"
  )
  public final PBCallFeedbackParams call_feedback;

  @WireField(
      tag = 2,
      adapter = "com.zentemex.ixdetec.proto2.PBAppBecameActiveParams#ADAPTER"
  )
  public final PBAppBecameActiveParams app_became_active;

  public PBAnalyticsConfiguration(PBCallFeedbackParams call_feedback,
      PBAppBecameActiveParams app_became_active) {
    this(call_feedback, app_became_active, ByteString.EMPTY);
  }

  public PBAnalyticsConfiguration(PBCallFeedbackParams call_feedback,
      PBAppBecameActiveParams app_became_active, ByteString unknownFields) {
    // Passing ADAPTER to Message lets the base class serialize this instance with the adapter
    // defined below.
    super(ADAPTER, unknownFields);
    this.call_feedback = call_feedback;
    this.app_became_active = app_became_active;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The builder shares the same nested instances; no copy is made.
    builder.call_feedback = call_feedback;
    builder.app_became_active = app_became_active;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBAnalyticsConfiguration)) return false;
    PBAnalyticsConfiguration o = (PBAnalyticsConfiguration) other;
    // Internal.equals treats two nulls as equal, so two configurations with neither field set and
    // no unknown fields compare equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(call_feedback, o.call_feedback)
        && Internal.equals(app_became_active, o.app_became_active);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null field contributes 0, but it still multiplies the running result by 37, so field
      // position matters.
      result = result * 37 + (call_feedback != null ? call_feedback.hashCode() : 0);
      result = result * 37 + (app_became_active != null ? app_became_active.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (call_feedback != null) builder.append(", call_feedback=").append(call_feedback);
    if (app_became_active != null) builder.append(", app_became_active=").append(app_became_active);
    // With both fields null the buffer is empty; replace clamps the end index to the length, which
    // yields "PBAnalyticsConfiguration{}".
    return builder.replace(0, 2, "PBAnalyticsConfiguration{").append('}').toString();
  }

  private static final class ProtoAdapter_PBAnalyticsConfiguration extends ProtoAdapter<PBAnalyticsConfiguration> {
    ProtoAdapter_PBAnalyticsConfiguration() {
      super(FieldEncoding.LENGTH_DELIMITED, PBAnalyticsConfiguration.class);
    }

    @Override
    public int encodedSize(PBAnalyticsConfiguration value) {
      // Each present field costs its key, a length prefix and the nested size, while an absent
      // field adds 0 and is left out of the output.
      return (value.call_feedback != null ? PBCallFeedbackParams.ADAPTER.encodedSizeWithTag(1, value.call_feedback) : 0)
          + (value.app_became_active != null ? PBAppBecameActiveParams.ADAPTER.encodedSizeWithTag(2, value.app_became_active) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBAnalyticsConfiguration value) throws IOException {
      if (value.call_feedback != null) PBCallFeedbackParams.ADAPTER.encodeWithTag(writer, 1, value.call_feedback);
      if (value.app_became_active != null) PBAppBecameActiveParams.ADAPTER.encodeWithTag(writer, 2, value.app_became_active);
      // Unknown fields go last, after the known tags, as the bytes captured during decode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBAnalyticsConfiguration decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A second tag-1 record replaces the value decoded from the first one rather than
          // merging with it.
          case 1: builder.call_feedback(PBCallFeedbackParams.ADAPTER.decode(reader)); break;
          case 2: builder.app_became_active(PBAppBecameActiveParams.ADAPTER.decode(reader)); break;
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
    public PBAnalyticsConfiguration redact(PBAnalyticsConfiguration value) {
      Builder builder = value.newBuilder();
      // Each present nested message is redacted by its own adapter before this level's unknown
      // fields are cleared.
      if (builder.call_feedback != null) builder.call_feedback = PBCallFeedbackParams.ADAPTER.redact(builder.call_feedback);
      if (builder.app_became_active != null) builder.app_became_active = PBAppBecameActiveParams.ADAPTER.redact(builder.app_became_active);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PBAnalyticsConfiguration, Builder> {
    public PBCallFeedbackParams call_feedback;

    public PBAppBecameActiveParams app_became_active;

    public Builder() {
    }

    public Builder call_feedback(PBCallFeedbackParams call_feedback) {
      this.call_feedback = call_feedback;
      return this;
    }

    public Builder app_became_active(PBAppBecameActiveParams app_became_active) {
      this.app_became_active = app_became_active;
      return this;
    }

    @Override
    public PBAnalyticsConfiguration build() {
      // No field is required here, so build never throws and a message with no fields set is
      // valid.
      return new PBAnalyticsConfiguration(call_feedback, app_became_active, super.buildUnknownFields());
    }
  }
}
