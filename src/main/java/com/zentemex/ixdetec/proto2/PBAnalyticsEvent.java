/*
 * Holds one event: a required unsigned 64-bit millis_since plus two optional nested messages,
 * call_feedback and app_became_active, and converts it to and from protobuf wire format through
 * the Wire runtime. The adapter always writes tag 1, but writes tags 2 and 3 only when they are
 * non-null, leaving nested work to PBCallFeedback.ADAPTER and PBAppBecameActive.ADAPTER. Decoding
 * fills a Builder and ends in build, which throws when tag 1 never appeared, so every decoded
 * event has millis_since set.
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

public final class PBAnalyticsEvent extends Message<PBAnalyticsEvent, PBAnalyticsEvent.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<PBAnalyticsEvent> ADAPTER = new ProtoAdapter_PBAnalyticsEvent();

  /**
   * Proto default for millis_since; build does not substitute it, so a missing value still throws.
   */
  public static final Long DEFAULT_MILLIS_SINCE = 0L;

  /**
   * Required, and always written; the null check in build is what makes decode reject input that
   * lacks tag 1.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long millis_since;

  @WireField(
      tag = 2,
      adapter = "com.zentemex.ixdetec.proto2.PBCallFeedback#ADAPTER"
  )
  public final PBCallFeedback call_feedback;

  @WireField(
      tag = 3,
      adapter = "com.zentemex.ixdetec.proto2.PBAppBecameActive#ADAPTER"
  )
  public final PBAppBecameActive app_became_active;

  public PBAnalyticsEvent(Long millis_since, PBCallFeedback call_feedback,
      PBAppBecameActive app_became_active) {
    this(millis_since, call_feedback, app_became_active, ByteString.EMPTY);
  }

  public PBAnalyticsEvent(Long millis_since, PBCallFeedback call_feedback,
      PBAppBecameActive app_became_active, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.millis_since = millis_since;
    this.call_feedback = call_feedback;
    this.app_became_active = app_became_active;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.millis_since = millis_since;
    builder.call_feedback = call_feedback;
    builder.app_became_active = app_became_active;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBAnalyticsEvent)) return false;
    PBAnalyticsEvent o = (PBAnalyticsEvent) other;
    // millis_since is compared directly because build guarantees it is set, while the optional
    // nested fields use null-safe Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && millis_since.equals(o.millis_since)
        && Internal.equals(call_feedback, o.call_feedback)
        && Internal.equals(app_became_active, o.app_became_active);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The result is ((u*37 + m)*37 + c)*37 + a, where an absent nested field counts as 0.
      result = result * 37 + millis_since.hashCode();
      result = result * 37 + (call_feedback != null ? call_feedback.hashCode() : 0);
      result = result * 37 + (app_became_active != null ? app_became_active.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", millis_since=").append(millis_since);
    if (call_feedback != null) builder.append(", call_feedback=").append(call_feedback);
    if (app_became_active != null) builder.append(", app_became_active=").append(app_became_active);
    // The millis_since part is always appended first, so replace always strips its leading ", ":
    // millis_since 5 with nothing else gives "PBAnalyticsEvent{millis_since=5}".
    return builder.replace(0, 2, "PBAnalyticsEvent{").append('}').toString();
  }

  private static final class ProtoAdapter_PBAnalyticsEvent extends ProtoAdapter<PBAnalyticsEvent> {
    ProtoAdapter_PBAnalyticsEvent() {
      super(FieldEncoding.LENGTH_DELIMITED, PBAnalyticsEvent.class);
    }

    @Override
    public int encodedSize(PBAnalyticsEvent value) {
      // Example: millis_since 300 with no nested fields and no unknown fields sizes to 3 bytes,
      // one for the tag-1 key and two for the varint of 300.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.millis_since)
          + (value.call_feedback != null ? PBCallFeedback.ADAPTER.encodedSizeWithTag(2, value.call_feedback) : 0)
          + (value.app_became_active != null ? PBAppBecameActive.ADAPTER.encodedSizeWithTag(3, value.app_became_active) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBAnalyticsEvent value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.millis_since);
      if (value.call_feedback != null) PBCallFeedback.ADAPTER.encodeWithTag(writer, 2, value.call_feedback);
      if (value.app_became_active != null) PBAppBecameActive.ADAPTER.encodeWithTag(writer, 3, value.app_became_active);
      // Unknown fields are appended after tags 1 to 3 as they were captured.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBAnalyticsEvent decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value, so the last millis_since on the wire
          // wins.
          case 1: builder.millis_since(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.call_feedback(PBCallFeedback.ADAPTER.decode(reader)); break;
          case 3: builder.app_became_active(PBAppBecameActive.ADAPTER.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // rawProtoAdapter reads the value by its peeked wire type, so an unknown tag is
            // consumed without knowing its schema.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public PBAnalyticsEvent redact(PBAnalyticsEvent value) {
      Builder builder = value.newBuilder();
      // Nested messages are redacted by their own adapters, while millis_since is kept unchanged.
      if (builder.call_feedback != null) builder.call_feedback = PBCallFeedback.ADAPTER.redact(builder.call_feedback);
      if (builder.app_became_active != null) builder.app_became_active = PBAppBecameActive.ADAPTER.redact(builder.app_became_active);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PBAnalyticsEvent, Builder> {
    public Long millis_since;

    public PBCallFeedback call_feedback;

    public PBAppBecameActive app_became_active;

    public Builder() {
    }

    public Builder millis_since(Long millis_since) {
      this.millis_since = millis_since;
      return this;
    }

    public Builder call_feedback(PBCallFeedback call_feedback) {
      this.call_feedback = call_feedback;
      return this;
    }

    public Builder app_became_active(PBAppBecameActive app_became_active) {
      this.app_became_active = app_became_active;
      return this;
    }

    @Override
    public PBAnalyticsEvent build() {
      // Decoding a message without tag 1 throws here, as does building a fresh Builder without
      // calling millis_since.
      if (millis_since == null) {
        throw Internal.missingRequiredFields(millis_since, "millis_since");
      }
      return new PBAnalyticsEvent(millis_since, call_feedback, app_became_active, super.buildUnknownFields());
    }
  }
}
