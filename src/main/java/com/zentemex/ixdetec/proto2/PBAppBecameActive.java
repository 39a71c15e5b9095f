/*
 * Message that declares no fields, so its content is only the unknown fields kept from decoding.
 * decode files every tag it reads as an unknown field, encode writes those bytes back, and equals
 * and hashCode compare nothing but them.
 */
package com.zentemex.ixdetec.proto2;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

/**
 * Analytics event (PBAnalyticsEvent.app_became_active): the app came to the foreground. Carries no
 * fields; the event's time is PBAnalyticsEvent.millis_since.
 */
public final class PBAppBecameActive extends Message<PBAppBecameActive, PBAppBecameActive.Builder> {
  /**
   * Length-delimited adapter, handed to Message by the constructor and used to encode and decode
   * this type.
   */
  public static final ProtoAdapter<PBAppBecameActive> ADAPTER = new ProtoAdapter_PBAppBecameActive();

  private static final long serialVersionUID = 0L;

  public PBAppBecameActive() {
    this(ByteString.EMPTY);
  }

  public PBAppBecameActive(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBAppBecameActive)) return false;
    PBAppBecameActive o = (PBAppBecameActive) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // The hash is cached in Message's hashCode field; 0 means not yet computed, so a hash that
    // comes out 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // With no fields to append the builder is empty; replace clamps the end to its length, giving
    // "PBAppBecameActive{}".
    return builder.replace(0, 2, "PBAppBecameActive{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBAppBecameActive, Builder> {
    public Builder() {
    }

    @Override
    public PBAppBecameActive build() {
      return new PBAppBecameActive(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBAppBecameActive extends ProtoAdapter<PBAppBecameActive> {
    ProtoAdapter_PBAppBecameActive() {
      super(FieldEncoding.LENGTH_DELIMITED, PBAppBecameActive.class);
    }

    @Override
    public int encodedSize(PBAppBecameActive value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBAppBecameActive value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBAppBecameActive decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // No tag is known, so each one reaches default, is read with the raw adapter for its wire
      // encoding and kept as an unknown field; nextTag returns -1 at the end of the message.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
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
    public PBAppBecameActive redact(PBAppBecameActive value) {
      // Redacting drops the unknown fields, leaving an instance equal to one made with the
      // no-argument constructor.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
