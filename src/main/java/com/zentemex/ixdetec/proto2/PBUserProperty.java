/*
 * Immutable Wire protobuf message keyed by a required unsigned 64-bit uid (tag 1), with two
 * optional boolean flags (tags 2 and 3). Instances come from the nested Builder, whose build()
 * rejects a missing uid, or from ADAPTER, which decodes bytes into that Builder and so applies the
 * same check. An unset flag stays null: it is skipped when encoding, compared null-safely in
 * equals and hashCode, and left out of toString. Unrecognised tags are carried in unknownFields
 * and written after the known fields.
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

/**
 * 个人属性 或者 群属性
 */
public final class PBUserProperty extends Message<PBUserProperty, PBUserProperty.Builder> {
  /**
   * Passed to Message by the four-argument constructor, so every instance encodes and decodes
   * through this one adapter.
   */
  public static final ProtoAdapter<PBUserProperty> ADAPTER = new ProtoAdapter_PBUserProperty();

  private static final long serialVersionUID = 0L;

  /**
   * Proto defaults for reference only: decode does not apply them, so a missing boolean tag leaves
   * the field null rather than false.
   */
  public static final Long DEFAULT_UID = 0L;

  public static final Boolean DEFAULT_ENABLENOTIFICATION = false;

  public static final Boolean DEFAULT_ENABLEBADGE = false;

  /**
   * 个人uid 群uid
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uid;

  /**
   * 是否开启通知推送
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enableNotification;

  /**
   * 是否开启桌面通知
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enableBadge;

  public PBUserProperty(Long uid, Boolean enableNotification, Boolean enableBadge) {
    this(uid, enableNotification, enableBadge, ByteString.EMPTY);
  }

  /**
   * No null check on uid here; equals and hashCode call uid directly, so direct callers must pass
   * a non-null uid, as Builder.build() ensures.
   */
  public PBUserProperty(Long uid, Boolean enableNotification, Boolean enableBadge,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uid = uid;
    this.enableNotification = enableNotification;
    this.enableBadge = enableBadge;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uid = uid;
    builder.enableNotification = enableNotification;
    builder.enableBadge = enableBadge;
    // Carrying unknown fields over keeps tags this class does not define when a value is modified
    // and rebuilt.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBUserProperty)) return false;
    PBUserProperty o = (PBUserProperty) other;
    // uid is compared directly, the flags null-safely; null and false count as different, so a
    // flag left unset is not equal to one set to false.
    return unknownFields().equals(o.unknownFields())
        && uid.equals(o.uid)
        && Internal.equals(enableNotification, o.enableNotification)
        && Internal.equals(enableBadge, o.enableBadge);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the inherited hashCode field; 0 means not yet computed, so a real hash of
    // 0 is recomputed each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + uid.hashCode();
      result = result * 37 + (enableNotification != null ? enableNotification.hashCode() : 0);
      result = result * 37 + (enableBadge != null ? enableBadge.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", uid=").append(uid);
    if (enableNotification != null) builder.append(", enableNotification=").append(enableNotification);
    if (enableBadge != null) builder.append(", enableBadge=").append(enableBadge);
    // Strips the leading ", " of the uid part: uid 5 with only enableBadge true prints
    // "PBUserProperty{uid=5, enableBadge=true}".
    return builder.replace(0, 2, "PBUserProperty{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBUserProperty, Builder> {
    public Long uid;

    public Boolean enableNotification;

    public Boolean enableBadge;

    public Builder() {
    }

    /**
     * 个人uid 群uid
     */
    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    /**
     * 是否开启通知推送
     */
    public Builder enableNotification(Boolean enableNotification) {
      this.enableNotification = enableNotification;
      return this;
    }

    /**
     * 是否开启桌面通知
     */
    public Builder enableBadge(Boolean enableBadge) {
      this.enableBadge = enableBadge;
      return this;
    }

    @Override
    public PBUserProperty build() {
      // Only uid is required; either flag may be absent.
      if (uid == null) {
        throw Internal.missingRequiredFields(uid, "uid");
      }
      return new PBUserProperty(uid, enableNotification, enableBadge, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBUserProperty extends ProtoAdapter<PBUserProperty> {
    ProtoAdapter_PBUserProperty() {
      super(FieldEncoding.LENGTH_DELIMITED, PBUserProperty.class);
    }

    @Override
    public int encodedSize(PBUserProperty value) {
      // Must mirror encode(): a flag adds bytes only when non-null, so an unset flag and an
      // explicit false encode differently.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid)
          + (value.enableNotification != null ? ProtoAdapter.BOOL.encodedSizeWithTag(2, value.enableNotification) : 0)
          + (value.enableBadge != null ? ProtoAdapter.BOOL.encodedSizeWithTag(3, value.enableBadge) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBUserProperty value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
      if (value.enableNotification != null) ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.enableNotification);
      if (value.enableBadge != null) ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.enableBadge);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBUserProperty decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the bytes between beginMessage and endMessage are used up.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.enableNotification(ProtoAdapter.BOOL.decode(reader)); break;
          case 3: builder.enableBadge(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Unknown tags are read with the raw adapter for their wire type and stored verbatim
            // for later re-encoding.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Because build() runs here, bytes without tag 1 are rejected; a repeated tag keeps its last
      // value.
      return builder.build();
    }

    @Override
    public PBUserProperty redact(PBUserProperty value) {
      // No field holds nested messages, so redaction only drops the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
