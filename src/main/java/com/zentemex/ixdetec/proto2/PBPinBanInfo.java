/*
 * Represents an immutable protocol-buffer message with one required unsigned 64-bit field (tag 1)
 * and four optional ones: three more unsigned 64-bit values (tags 2–4) and a boolean (tag 5).
 * Instances come either from the Builder, which enforces the required field, or from the adapter's
 * decode, which fills a Builder tag by tag and then calls build(). The adapter's encodedSize and
 * encode walk the fields in the same order and skip the same null fields, so their results stay in
 * step. Fields with unrecognized tags are kept as raw unknown fields and written back after the
 * known ones.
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

public final class PBPinBanInfo extends Message<PBPinBanInfo, PBPinBanInfo.Builder> {
  /**
   * Every instance passes this adapter to the Message superclass, and it does all encoding,
   * decoding and redaction for this type.
   */
  public static final ProtoAdapter<PBPinBanInfo> ADAPTER = new ProtoAdapter_PBPinBanInfo();

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants are not read by the Builder, the constructors or decode, so an absent
   * optional field stays null instead of taking these values.
   */
  public static final Long DEFAULT_CONFIRMTIMEOUT = 0L;

  public static final Long DEFAULT_SMSTIMEOUT = 0L;

  public static final Long DEFAULT_VOICETIMEOUT = 0L;

  public static final Long DEFAULT_EMAILTIMEOUT = 0L;

  public static final Boolean DEFAULT_VOICEREQUESTED = false;

  /**
   * Required: build() rejects a null here, and equals, hashCode, encodedSize and encode use it
   * without a null check, so callers of the public constructors must also pass a non-null value.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final Long confirmTimeout;

  /**
   * The Long is signed but the wire type is unsigned, so an encoded value above Long.MAX_VALUE
   * reads back as a negative number.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      tag = 2
  )
  public final Long smsTimeout;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      tag = 3
  )
  public final Long voiceTimeout;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      tag = 4
  )
  public final Long emailTimeout;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      tag = 5
  )
  public final Boolean voiceRequested;

  public PBPinBanInfo(Long confirmTimeout, Long smsTimeout, Long voiceTimeout, Long emailTimeout,
      Boolean voiceRequested) {
    this(confirmTimeout, smsTimeout, voiceTimeout, emailTimeout, voiceRequested, ByteString.EMPTY);
  }

  public PBPinBanInfo(Long confirmTimeout, Long smsTimeout, Long voiceTimeout, Long emailTimeout,
      Boolean voiceRequested, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.confirmTimeout = confirmTimeout;
    this.smsTimeout = smsTimeout;
    this.voiceTimeout = voiceTimeout;
    this.emailTimeout = emailTimeout;
    this.voiceRequested = voiceRequested;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.confirmTimeout = confirmTimeout;
    builder.smsTimeout = smsTimeout;
    builder.voiceTimeout = voiceTimeout;
    builder.emailTimeout = emailTimeout;
    builder.voiceRequested = voiceRequested;
    // Unknown fields are copied too, so a message rebuilt from this builder still re-encodes tags
    // it does not recognize.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBPinBanInfo)) return false;
    PBPinBanInfo o = (PBPinBanInfo) other;
    // Unknown fields count toward equality, so two messages with identical known values but
    // different unrecognized tags are unequal.
    return unknownFields().equals(o.unknownFields())
        && confirmTimeout.equals(o.confirmTimeout)
        && Internal.equals(smsTimeout, o.smsTimeout)
        && Internal.equals(voiceTimeout, o.voiceTimeout)
        && Internal.equals(emailTimeout, o.emailTimeout)
        && Internal.equals(voiceRequested, o.voiceRequested);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // message whose hash really is 0 is recomputed on every call. Each step multiplies by 37 and
    // adds the next field's hash, or 0 for a null field.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + confirmTimeout.hashCode();
      result = result * 37 + (smsTimeout != null ? smsTimeout.hashCode() : 0);
      result = result * 37 + (voiceTimeout != null ? voiceTimeout.hashCode() : 0);
      result = result * 37 + (emailTimeout != null ? emailTimeout.hashCode() : 0);
      result = result * 37 + (voiceRequested != null ? voiceRequested.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every part starts with ", ", and the final replace swaps the first two characters for the
    // class prefix; for example, confirmTimeout 5 and smsTimeout 7 give
    // "PBPinBanInfo{confirmTimeout=5, smsTimeout=7}".
    builder.append(", confirmTimeout=").append(confirmTimeout);
    if (smsTimeout != null) builder.append(", smsTimeout=").append(smsTimeout);
    if (voiceTimeout != null) builder.append(", voiceTimeout=").append(voiceTimeout);
    if (emailTimeout != null) builder.append(", emailTimeout=").append(emailTimeout);
    if (voiceRequested != null) builder.append(", voiceRequested=").append(voiceRequested);
    return builder.replace(0, 2, "PBPinBanInfo{").append('}').toString();
  }

  /**
   * A mutable, fluent collector of field values; nothing is checked until build().
   */
  public static final class Builder extends Message.Builder<PBPinBanInfo, Builder> {
    public Long confirmTimeout;

    public Long smsTimeout;

    public Long voiceTimeout;

    public Long emailTimeout;

    public Boolean voiceRequested;

    public Builder() {
    }

    public Builder confirmTimeout(Long confirmTimeout) {
      this.confirmTimeout = confirmTimeout;
      return this;
    }

    public Builder smsTimeout(Long smsTimeout) {
      this.smsTimeout = smsTimeout;
      return this;
    }

    public Builder voiceTimeout(Long voiceTimeout) {
      this.voiceTimeout = voiceTimeout;
      return this;
    }

    public Builder emailTimeout(Long emailTimeout) {
      this.emailTimeout = emailTimeout;
      return this;
    }

    public Builder voiceRequested(Boolean voiceRequested) {
      this.voiceRequested = voiceRequested;
      return this;
    }

    @Override
    public PBPinBanInfo build() {
      // This also rejects a builder filled by decode from bytes that lack tag 1.
      if (confirmTimeout == null) {
        throw Internal.missingRequiredFields(confirmTimeout, "confirmTimeout");
      }
      return new PBPinBanInfo(confirmTimeout, smsTimeout, voiceTimeout, emailTimeout, voiceRequested, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBPinBanInfo extends ProtoAdapter<PBPinBanInfo> {
    ProtoAdapter_PBPinBanInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, PBPinBanInfo.class);
    }

    @Override
    public int encodedSize(PBPinBanInfo value) {
      // The size is the tag-plus-value size of each present field plus the raw unknown bytes, and
      // it must count exactly what encode writes.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.confirmTimeout)
          + (value.smsTimeout != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.smsTimeout) : 0)
          + (value.voiceTimeout != null ? ProtoAdapter.UINT64.encodedSizeWithTag(3, value.voiceTimeout) : 0)
          + (value.emailTimeout != null ? ProtoAdapter.UINT64.encodedSizeWithTag(4, value.emailTimeout) : 0)
          + (value.voiceRequested != null ? ProtoAdapter.BOOL.encodedSizeWithTag(5, value.voiceRequested) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBPinBanInfo value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.confirmTimeout);
      if (value.smsTimeout != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.smsTimeout);
      if (value.voiceTimeout != null) ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.voiceTimeout);
      if (value.emailTimeout != null) ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.emailTimeout);
      if (value.voiceRequested != null) ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.voiceRequested);
      // Unknown fields go last, after the known tags, as their original encoded bytes.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBPinBanInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a tag seen twice overwrites the earlier
      // value through the builder setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.confirmTimeout(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.smsTimeout(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.voiceTimeout(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.emailTimeout(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.voiceRequested(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Unrecognized tags are read with the raw adapter for their wire type and kept, so
            // re-encoding does not lose them.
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
    public PBPinBanInfo redact(PBPinBanInfo value) {
      // Only unknown fields are dropped; all five known fields, the required one included, are
      // copied through unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
