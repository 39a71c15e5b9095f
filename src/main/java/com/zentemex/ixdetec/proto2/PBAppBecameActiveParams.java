/*
 * Message with no declared fields whose whole content is unknown fields. The adapter reads each
 * incoming tag into those fields and writes them out again on encode, so settings carried in it
 * survive a decode and re-encode; equality, hashing and toString look only at them.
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
 * Server settings for the app_became_active analytics event
 * (PBAnalyticsConfiguration.app_became_active). No client code reads a field of it, so it declares
 * none; anything sent is kept as unknown fields.
 */
public final class PBAppBecameActiveParams extends Message<PBAppBecameActiveParams, PBAppBecameActiveParams.Builder> {
  /**
   * Adapter of the message; every instance passes it to Message in the constructor.
   */
  public static final ProtoAdapter<PBAppBecameActiveParams> ADAPTER = new ProtoAdapter_PBAppBecameActiveParams();

  private static final long serialVersionUID = 0L;

  /**
   * An empty message, with no unknown fields.
   */
  public PBAppBecameActiveParams() {
    this(ByteString.EMPTY);
  }

  public PBAppBecameActiveParams(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    // The builder starts from this message's unknown fields, so build without changes gives an
    // equal message.
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBAppBecameActiveParams)) return false;
    PBAppBecameActiveParams o = (PBAppBecameActiveParams) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // Lazily computed hash held in Message's hashCode field; a stored 0 counts as not computed.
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
    // replace on the empty builder swaps nothing for the prefix, producing
    // "PBAppBecameActiveParams{}".
    return builder.replace(0, 2, "PBAppBecameActiveParams{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBAppBecameActiveParams, Builder> {
    public Builder() {
    }

    @Override
    public PBAppBecameActiveParams build() {
      return new PBAppBecameActiveParams(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBAppBecameActiveParams extends ProtoAdapter<PBAppBecameActiveParams> {
    ProtoAdapter_PBAppBecameActiveParams() {
      super(FieldEncoding.LENGTH_DELIMITED, PBAppBecameActiveParams.class);
    }

    @Override
    public int encodedSize(PBAppBecameActiveParams value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBAppBecameActiveParams value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBAppBecameActiveParams decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Every tag falls to default: its value is decoded with the raw adapter for its wire
      // encoding and added under the same tag, so nothing is dropped.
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
    public PBAppBecameActiveParams redact(PBAppBecameActiveParams value) {
      // Redaction removes all unknown fields, so the result carries no content at all.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
