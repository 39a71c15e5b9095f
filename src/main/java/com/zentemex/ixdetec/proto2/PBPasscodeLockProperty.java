/*
 * Defines a protobuf settings message holding an auto-lock timeout, stored as uint32, and a flag
 * for showing previews in alerts while locked, with Wire encoding and decoding. Both fields are
 * optional and may be null, meaning absent. The adapter writes only the non-null fields and then
 * appends unknown fields. Instances are immutable and edited by copying them into a Builder whose
 * build never fails, since no field is required.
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

public final class PBPasscodeLockProperty extends Message<PBPasscodeLockProperty, PBPasscodeLockProperty.Builder> {
  public static final ProtoAdapter<PBPasscodeLockProperty> ADAPTER = new ProtoAdapter_PBPasscodeLockProperty();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not substituted for null by the Builder or the decoder. Callers that want 0
   * or false for an absent field must apply them themselves.
   */
  public static final Integer DEFAULT_AUTOLOCKTIMEOUT = 0;

  public static final Boolean DEFAULT_SHOWPREVIEWINALERTSWHENLOCKED = false;

  /**
   * The value travels as uint32 on the wire but is held in a signed Integer, so encoded values of
   * 2^31 or more read back as negative numbers.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer autoLockTimeout;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean showPreviewInAlertsWhenLocked;

  public PBPasscodeLockProperty(Integer autoLockTimeout, Boolean showPreviewInAlertsWhenLocked) {
    this(autoLockTimeout, showPreviewInAlertsWhenLocked, ByteString.EMPTY);
  }

  public PBPasscodeLockProperty(Integer autoLockTimeout, Boolean showPreviewInAlertsWhenLocked,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.autoLockTimeout = autoLockTimeout;
    this.showPreviewInAlertsWhenLocked = showPreviewInAlertsWhenLocked;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.autoLockTimeout = autoLockTimeout;
    builder.showPreviewInAlertsWhenLocked = showPreviewInAlertsWhenLocked;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBPasscodeLockProperty)) return false;
    PBPasscodeLockProperty o = (PBPasscodeLockProperty) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(autoLockTimeout, o.autoLockTimeout)
        && Internal.equals(showPreviewInAlertsWhenLocked, o.showPreviewInAlertsWhenLocked);
  }

  /**
   * Null fields add 0. A message with both fields null therefore hashes to its unknown fields'
   * hash times 37 times 37.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (autoLockTimeout != null ? autoLockTimeout.hashCode() : 0);
      result = result * 37 + (showPreviewInAlertsWhenLocked != null ? showPreviewInAlertsWhenLocked.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (autoLockTimeout != null) builder.append(", autoLockTimeout=").append(autoLockTimeout);
    if (showPreviewInAlertsWhenLocked != null) builder.append(", showPreviewInAlertsWhenLocked=").append(showPreviewInAlertsWhenLocked);
    // If both fields are null nothing is appended; StringBuilder.replace clamps the end to the
    // length, and the result is PBPasscodeLockProperty{}.
    return builder.replace(0, 2, "PBPasscodeLockProperty{").append('}').toString();
  }

  private static final class ProtoAdapter_PBPasscodeLockProperty extends ProtoAdapter<PBPasscodeLockProperty> {
    ProtoAdapter_PBPasscodeLockProperty() {
      super(FieldEncoding.LENGTH_DELIMITED, PBPasscodeLockProperty.class);
    }

    @Override
    public int encodedSize(PBPasscodeLockProperty value) {
      // Each present field costs a one-byte key plus its varint. autoLockTimeout 300 takes 1 + 2
      // bytes and showPreviewInAlertsWhenLocked true takes 1 + 1, giving 5 bytes before unknown
      // fields.
      return (value.autoLockTimeout != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.autoLockTimeout) : 0)
          + (value.showPreviewInAlertsWhenLocked != null ? ProtoAdapter.BOOL.encodedSizeWithTag(2, value.showPreviewInAlertsWhenLocked) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBPasscodeLockProperty value) throws IOException {
      if (value.autoLockTimeout != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.autoLockTimeout);
      if (value.showPreviewInAlertsWhenLocked != null) ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.showPreviewInAlertsWhenLocked);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBPasscodeLockProperty decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag goes through the same setter again, so the last occurrence in the
          // payload wins.
          case 1: builder.autoLockTimeout(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.showPreviewInAlertsWhenLocked(ProtoAdapter.BOOL.decode(reader)); break;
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
    public PBPasscodeLockProperty redact(PBPasscodeLockProperty value) {
      // Neither field is marked as redacted, so both values are copied through and only the
      // unknown fields are stripped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PBPasscodeLockProperty, Builder> {
    public Integer autoLockTimeout;

    public Boolean showPreviewInAlertsWhenLocked;

    public Builder() {
    }

    public Builder autoLockTimeout(Integer autoLockTimeout) {
      this.autoLockTimeout = autoLockTimeout;
      return this;
    }

    public Builder showPreviewInAlertsWhenLocked(Boolean showPreviewInAlertsWhenLocked) {
      this.showPreviewInAlertsWhenLocked = showPreviewInAlertsWhenLocked;
      return this;
    }

    @Override
    public PBPasscodeLockProperty build() {
      // There is no required-field check, so an empty Builder yields a message with both fields
      // null.
      return new PBPasscodeLockProperty(autoLockTimeout, showPreviewInAlertsWhenLocked, super.buildUnknownFields());
    }
  }
}
