/*
 * Holds an immutable record of device details as ten optional protobuf fields (four strings, two
 * byte strings and four booleans) and converts it to and from wire bytes. A null field means
 * absent: it is skipped by encodedSize, encode and toString and counts as 0 in the hash. The
 * Builder has no required fields, so build() never rejects a message. decode accepts fields in any
 * order and lets a repeated tag overwrite the earlier value. Unrecognised tags survive a
 * decode-then-encode round trip as unknown fields; redact() drops only those, since no known field
 * is redacted.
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
 * Device Details
 */
public final class PBAndroidDeviceInfo extends Message<PBAndroidDeviceInfo, PBAndroidDeviceInfo.Builder> {
  public static final ProtoAdapter<PBAndroidDeviceInfo> ADAPTER = new ProtoAdapter_PBAndroidDeviceInfo();

  private static final long serialVersionUID = 0L;

  /**
   * None of the DEFAULT_ constants is applied by the constructor or builder. An unset string stays
   * null and is left out on the wire, unlike an explicit "", which is written.
   */
  public static final String DEFAULT_MODEL = "";

  public static final String DEFAULT_MANUFACTURER = "";

  public static final String DEFAULT_VERSION = "";

  public static final ByteString DEFAULT_SERIAL_HASH = ByteString.EMPTY;

  public static final String DEFAULT_ID = "";

  public static final ByteString DEFAULT_MAC_HASH = ByteString.EMPTY;

  /**
   * A false default here does not make an absent mf_installed read as false; the field is null
   * until it is set or decoded.
   */
  public static final Boolean DEFAULT_MF_INSTALLED = false;

  public static final Boolean DEFAULT_S1 = false;

  public static final Boolean DEFAULT_S2 = false;

  public static final Boolean DEFAULT_S3 = false;

  /**
   * The tag numbers identify each field on the wire, so renumbering one would make existing
   * encoded bytes decode into the wrong field.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String model;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String manufacturer;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String version;

  /**
   * An empty byte string differs from null: empty is written as a one-byte key plus a zero length
   * byte, 2 bytes in all, while null writes nothing.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString serial_hash;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String id;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString mac_hash;

  /**
   * Uses Boolean so that absent (null) can be told apart from an explicit false.
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean mf_installed;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean s1;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean s2;

  /**
   * Tag 10 still fits a one-byte key, since (10 << 3) | 0 = 80 is below 128, so each set boolean
   * field costs 2 bytes.
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean s3;

  /**
   * No validation takes place; any mix of null fields is accepted.
   */
  public PBAndroidDeviceInfo(String model, String manufacturer, String version,
      ByteString serial_hash, String id, ByteString mac_hash, Boolean mf_installed, Boolean s1,
      Boolean s2, Boolean s3) {
    this(model, manufacturer, version, serial_hash, id, mac_hash, mf_installed, s1, s2, s3, ByteString.EMPTY);
  }

  public PBAndroidDeviceInfo(String model, String manufacturer, String version,
      ByteString serial_hash, String id, ByteString mac_hash, Boolean mf_installed, Boolean s1,
      Boolean s2, Boolean s3, ByteString unknownFields) {
    // The adapter and unknown-field bytes are handed to the base message first; the fields are
    // then stored as given.
    super(ADAPTER, unknownFields);
    this.model = model;
    this.manufacturer = manufacturer;
    this.version = version;
    this.serial_hash = serial_hash;
    this.id = id;
    this.mac_hash = mac_hash;
    this.mf_installed = mf_installed;
    this.s1 = s1;
    this.s2 = s2;
    this.s3 = s3;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.model = model;
    builder.manufacturer = manufacturer;
    builder.version = version;
    builder.serial_hash = serial_hash;
    builder.id = id;
    builder.mac_hash = mac_hash;
    builder.mf_installed = mf_installed;
    builder.s1 = s1;
    builder.s2 = s2;
    builder.s3 = s3;
    // Unknown fields are carried into the builder so a rebuilt message re-encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBAndroidDeviceInfo)) return false;
    PBAndroidDeviceInfo o = (PBAndroidDeviceInfo) other;
    // Internal.equals treats two nulls as equal, so two messages that both lack a field still
    // match; unknown fields must also be equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(model, o.model)
        && Internal.equals(manufacturer, o.manufacturer)
        && Internal.equals(version, o.version)
        && Internal.equals(serial_hash, o.serial_hash)
        && Internal.equals(id, o.id)
        && Internal.equals(mac_hash, o.mac_hash)
        && Internal.equals(mf_installed, o.mf_installed)
        && Internal.equals(s1, o.s1)
        && Internal.equals(s2, o.s2)
        && Internal.equals(s3, o.s3);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, with 0 as the not-yet-computed mark; each field
    // multiplies the running total by 37 before adding its own hash.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (model != null ? model.hashCode() : 0);
      result = result * 37 + (manufacturer != null ? manufacturer.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (serial_hash != null ? serial_hash.hashCode() : 0);
      result = result * 37 + (id != null ? id.hashCode() : 0);
      result = result * 37 + (mac_hash != null ? mac_hash.hashCode() : 0);
      result = result * 37 + (mf_installed != null ? mf_installed.hashCode() : 0);
      result = result * 37 + (s1 != null ? s1.hashCode() : 0);
      result = result * 37 + (s2 != null ? s2.hashCode() : 0);
      result = result * 37 + (s3 != null ? s3.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (model != null) builder.append(", model=").append(model);
    if (manufacturer != null) builder.append(", manufacturer=").append(manufacturer);
    if (version != null) builder.append(", version=").append(version);
    if (serial_hash != null) builder.append(", serial_hash=").append(serial_hash);
    if (id != null) builder.append(", id=").append(id);
    if (mac_hash != null) builder.append(", mac_hash=").append(mac_hash);
    if (mf_installed != null) builder.append(", mf_installed=").append(mf_installed);
    if (s1 != null) builder.append(", s1=").append(s1);
    if (s2 != null) builder.append(", s2=").append(s2);
    if (s3 != null) builder.append(", s3=").append(s3);
    // With every field null the builder is empty, and replace clamps the end to the length, giving
    // "PBAndroidDeviceInfo{}". With only model set to "X", it turns ", model=X" into
    // "PBAndroidDeviceInfo{model=X}".
    return builder.replace(0, 2, "PBAndroidDeviceInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_PBAndroidDeviceInfo extends ProtoAdapter<PBAndroidDeviceInfo> {
    ProtoAdapter_PBAndroidDeviceInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, PBAndroidDeviceInfo.class);
    }

    @Override
    public int encodedSize(PBAndroidDeviceInfo value) {
      // Must match encode byte for byte, since the writer uses this total for the length prefix
      // when the message is nested; every null field adds 0.
      return (value.model != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.model) : 0)
          + (value.manufacturer != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.manufacturer) : 0)
          + (value.version != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.version) : 0)
          + (value.serial_hash != null ? ProtoAdapter.BYTES.encodedSizeWithTag(4, value.serial_hash) : 0)
          + (value.id != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.id) : 0)
          + (value.mac_hash != null ? ProtoAdapter.BYTES.encodedSizeWithTag(6, value.mac_hash) : 0)
          + (value.mf_installed != null ? ProtoAdapter.BOOL.encodedSizeWithTag(7, value.mf_installed) : 0)
          + (value.s1 != null ? ProtoAdapter.BOOL.encodedSizeWithTag(8, value.s1) : 0)
          + (value.s2 != null ? ProtoAdapter.BOOL.encodedSizeWithTag(9, value.s2) : 0)
          + (value.s3 != null ? ProtoAdapter.BOOL.encodedSizeWithTag(10, value.s3) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBAndroidDeviceInfo value) throws IOException {
      // Known fields go out in ascending tag order, each only when non-null.
      if (value.model != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.model);
      if (value.manufacturer != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.manufacturer);
      if (value.version != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.version);
      if (value.serial_hash != null) ProtoAdapter.BYTES.encodeWithTag(writer, 4, value.serial_hash);
      if (value.id != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.id);
      if (value.mac_hash != null) ProtoAdapter.BYTES.encodeWithTag(writer, 6, value.mac_hash);
      if (value.mf_installed != null) ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.mf_installed);
      if (value.s1 != null) ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.s1);
      if (value.s2 != null) ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.s2);
      if (value.s3 != null) ProtoAdapter.BOOL.encodeWithTag(writer, 10, value.s3);
      // Unrecognised fields follow the known ones, copied verbatim.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBAndroidDeviceInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessage, which closes this message's
      // bounds in the reader.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a tag seen twice keeps its last value
      // because each setter simply assigns.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.model(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.manufacturer(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.version(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.serial_hash(ProtoAdapter.BYTES.decode(reader)); break;
          case 5: builder.id(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.mac_hash(ProtoAdapter.BYTES.decode(reader)); break;
          case 7: builder.mf_installed(ProtoAdapter.BOOL.decode(reader)); break;
          case 8: builder.s1(ProtoAdapter.BOOL.decode(reader)); break;
          case 9: builder.s2(ProtoAdapter.BOOL.decode(reader)); break;
          case 10: builder.s3(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Tags outside 1 to 10 are read with the raw adapter for their wire type and stored,
            // so encode writes them back unchanged.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Never fails on missing fields, so an empty input decodes to a message with every field
      // null.
      return builder.build();
    }

    @Override
    public PBAndroidDeviceInfo redact(PBAndroidDeviceInfo value) {
      // Only unknown fields are stripped; all ten known fields are copied unchanged into the
      // result.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PBAndroidDeviceInfo, Builder> {
    public String model;

    public String manufacturer;

    public String version;

    public ByteString serial_hash;

    public String id;

    public ByteString mac_hash;

    public Boolean mf_installed;

    public Boolean s1;

    public Boolean s2;

    public Boolean s3;

    /**
     * Every field starts null, meaning absent.
     */
    public Builder() {
    }

    public Builder model(String model) {
      this.model = model;
      return this;
    }

    public Builder manufacturer(String manufacturer) {
      this.manufacturer = manufacturer;
      return this;
    }

    public Builder version(String version) {
      this.version = version;
      return this;
    }

    public Builder serial_hash(ByteString serial_hash) {
      this.serial_hash = serial_hash;
      return this;
    }

    public Builder id(String id) {
      this.id = id;
      return this;
    }

    public Builder mac_hash(ByteString mac_hash) {
      this.mac_hash = mac_hash;
      return this;
    }

    public Builder mf_installed(Boolean mf_installed) {
      this.mf_installed = mf_installed;
      return this;
    }

    public Builder s1(Boolean s1) {
      this.s1 = s1;
      return this;
    }

    public Builder s2(Boolean s2) {
      this.s2 = s2;
      return this;
    }

    public Builder s3(Boolean s3) {
      this.s3 = s3;
      return this;
    }

    @Override
    public PBAndroidDeviceInfo build() {
      // Passes the fields straight through with the collected unknown fields; nothing is checked
      // or defaulted.
      return new PBAndroidDeviceInfo(model, manufacturer, version, serial_hash, id, mac_hash, mf_installed, s1, s2, s3, buildUnknownFields());
    }
  }
}
