/*
 * Defines an immutable Wire protobuf message carrying a message-type enum, five required fields
 * (uid, secureHash, deviceId, version, locale), an optional counter and an optional nested
 * PBDeviceCapabilitiesWrapper, plus unknown fields. Builder.build enforces the required fields,
 * and ADAPTER.decode goes through build, so decoding bytes that lack any of them fails instead of
 * yielding a partial message. ADAPTER.encode writes tags 1 to 8 in order, skipping null optional
 * fields, then the saved unknown bytes; encodedSize must count exactly the same bytes. equals,
 * hashCode and toString rely on the required fields being non-null, which build guarantees. redact
 * delegates the nested capabilities to their own adapter and drops unknown fields.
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

public final class PBConnectRequest extends Message<PBConnectRequest, PBConnectRequest.Builder> {
  public static final ProtoAdapter<PBConnectRequest> ADAPTER = new ProtoAdapter_PBConnectRequest();
  
  private static final long serialVersionUID = 0L;
  
  /**
   * The DEFAULT_ constants are only declared; neither the builder nor the decoder fills a missing
   * field with them.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.ConnectRequest;
  
  public static final Long DEFAULT_UID = 0L;
  
  public static final ByteString DEFAULT_SECUREHASH = ByteString.EMPTY;
  
  public static final Long DEFAULT_DEVICEID = 0L;
  
  public static final String DEFAULT_VERSION = "";
  
  public static final String DEFAULT_LOCALE = "";
  
  public static final Long DEFAULT_COUNTER = 0L;
  
  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;
  
  /**
   * Carried in a Java Long but encoded as UINT64, so a negative Long stands for a value of 2^63 or
   * more on the wire.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uid;
  
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED
  )
  public final ByteString secureHash;
  
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long deviceId;
  
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String version;
  
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String locale;
  
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long counter;
  
  /**
   * Client device capabilities
   */
  @WireField(
      tag = 8,
      adapter = "com.zentemex.ixdetec.proto2.PBDeviceCapabilitiesWrapper#ADAPTER"
  )
  public final PBDeviceCapabilitiesWrapper capabilities;
  
  /**
   * Supplies an empty unknown-field buffer; the caller must pass non-null required fields, as
   * equals, hashCode and encode use them without null checks.
   */
  public PBConnectRequest(PBMessageType pbMessageType, Long uid, ByteString secureHash,
      Long deviceId, String version, String locale, Long counter, PBDeviceCapabilitiesWrapper capabilities) {
    this(pbMessageType, uid, secureHash, deviceId, version, locale, counter, capabilities, ByteString.EMPTY);
  }
  
  public PBConnectRequest(PBMessageType pbMessageType, Long uid, ByteString secureHash,
      Long deviceId, String version, String locale, Long counter, PBDeviceCapabilitiesWrapper capabilities,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
    this.uid = uid;
    this.secureHash = secureHash;
    this.deviceId = deviceId;
    this.version = version;
    this.locale = locale;
    this.counter = counter;
    this.capabilities = capabilities;
  }
  
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.uid = uid;
    builder.secureHash = secureHash;
    builder.deviceId = deviceId;
    builder.version = version;
    builder.locale = locale;
    builder.counter = counter;
    builder.capabilities = capabilities;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBConnectRequest)) return false;
    PBConnectRequest o = (PBConnectRequest) other;
    // The required fields are compared with plain equals because build ensures they are non-null,
    // while pbMessageType, counter and capabilities go through Internal.equals, which accepts null
    // on either side.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType)
        && uid.equals(o.uid)
        && secureHash.equals(o.secureHash)
        && deviceId.equals(o.deviceId)
        && version.equals(o.version)
        && locale.equals(o.locale)
        && Internal.equals(counter, o.counter)
        && Internal.equals(capabilities, o.capabilities);
  }
  
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      // Required fields add their hash directly; optional fields add 0 when null, so an absent
      // counter hashes the same as a field contributing 0.
      result = result * 37 + uid.hashCode();
      result = result * 37 + secureHash.hashCode();
      result = result * 37 + deviceId.hashCode();
      result = result * 37 + version.hashCode();
      result = result * 37 + locale.hashCode();
      result = result * 37 + (counter != null ? counter.hashCode() : 0);
      result = result * 37 + (capabilities != null ? capabilities.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }
  
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    // Required fields are printed unconditionally and optional ones only when set; since uid
    // always follows, the replace below always swaps a real ", " separator. The secureHash is
    // printed through ByteString's own toString.
    builder.append(", uid=").append(uid);
    builder.append(", secureHash=").append(secureHash);
    builder.append(", deviceId=").append(deviceId);
    builder.append(", version=").append(version);
    builder.append(", locale=").append(locale);
    if (counter != null) builder.append(", counter=").append(counter);
    if (capabilities != null) builder.append(", capabilities=").append(capabilities);
    return builder.replace(0, 2, "PBConnectRequest{").append('}').toString();
  }
  
  public static final class Builder extends Message.Builder<PBConnectRequest, Builder> {
    public PBMessageType pbMessageType;
    
    public Long uid;
    
    public ByteString secureHash;
    
    public Long deviceId;
    
    public String version;
    
    public String locale;
    
    public Long counter;
    
    /**
     * Client device capabilities
     */
    public PBDeviceCapabilitiesWrapper capabilities;
    
    public Builder() {
    }
    
    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }
    
    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }
    
    public Builder secureHash(ByteString secureHash) {
      this.secureHash = secureHash;
      return this;
    }
    
    public Builder deviceId(Long deviceId) {
      this.deviceId = deviceId;
      return this;
    }
    
    public Builder version(String version) {
      this.version = version;
      return this;
    }
    
    public Builder locale(String locale) {
      this.locale = locale;
      return this;
    }
    
    public Builder counter(Long counter) {
      this.counter = counter;
      return this;
    }
    
    /**
     * Client device capabilities
     */
    public Builder capabilities(PBDeviceCapabilitiesWrapper capabilities) {
      this.capabilities = capabilities;
      return this;
    }
    
    @Override
    public PBConnectRequest build() {
      // The check covers only the five REQUIRED fields; missing pbMessageType, counter or
      // capabilities are allowed and stay null.
      if (uid == null
          || secureHash == null
          || deviceId == null
          || version == null
          || locale == null) {
        // Internal.missingRequiredFields builds an exception listing the names of the null fields,
        // and it is thrown from here both for direct builder use and from ADAPTER.decode.
        throw Internal.missingRequiredFields(uid, "uid",
            secureHash, "secureHash",
            deviceId, "deviceId",
            version, "version",
            locale, "locale");
      }
      return new PBConnectRequest(pbMessageType, uid, secureHash, deviceId, version, locale, counter, capabilities, super.buildUnknownFields());
    }
  }
  
  private static final class ProtoAdapter_PBConnectRequest extends ProtoAdapter<PBConnectRequest> {
    ProtoAdapter_PBConnectRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, PBConnectRequest.class);
    }
    
    @Override
    public int encodedSize(PBConnectRequest value) {
      // Each term is the tag plus payload size. For example uid = 300 costs 1 byte for tag 2 (wire
      // type 0) and 2 varint bytes for 300, so 3 bytes; version "1.0" costs 1 tag byte, 1 length
      // byte and 3 content bytes, so 5. Optional terms add 0 when null, matching encode.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uid)
          + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.secureHash)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.deviceId)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.version)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.locale)
          + (value.counter != null ? ProtoAdapter.UINT64.encodedSizeWithTag(7, value.counter) : 0)
          + (value.capabilities != null ? PBDeviceCapabilitiesWrapper.ADAPTER.encodedSizeWithTag(8, value.capabilities) : 0)
          + value.unknownFields().size();
    }
    
    @Override
    public void encode(ProtoWriter writer, PBConnectRequest value) throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      // Required fields are written without null checks, relying on build having rejected nulls.
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uid);
      ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.secureHash);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.deviceId);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.version);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.locale);
      if (value.counter != null) ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.counter);
      // The nested capabilities message is written as a length-delimited field whose length comes
      // from its own adapter's encodedSize.
      if (value.capabilities != null) PBDeviceCapabilitiesWrapper.ADAPTER.encodeWithTag(writer, 8, value.capabilities);
      // Unknown bytes go last, after all known tags, so their order relative to the known fields
      // may differ from the order they had in the decoded input.
      writer.writeBytes(value.unknownFields());
    }
    
    @Override
    public PBConnectRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognised enum number is saved as a varint unknown field under tag 1, so a
              // later encode still emits it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            builder.uid(ProtoAdapter.UINT64.decode(reader));
            break;
          }
          case 3: {
            builder.secureHash(ProtoAdapter.BYTES.decode(reader));
            break;
          }
          case 4: {
            builder.deviceId(ProtoAdapter.UINT64.decode(reader));
            break;
          }
          case 5: {
            builder.version(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 6: {
            builder.locale(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 7: {
            builder.counter(ProtoAdapter.UINT64.decode(reader));
            break;
          }
          case 8: {
            // Decodes the nested message through its own adapter, which reads only that field's
            // length-delimited bytes; a second tag 8 replaces the first through the setter.
            builder.capabilities(PBDeviceCapabilitiesWrapper.ADAPTER.decode(reader));
            break;
          }
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Tags above 8 or below 1 are kept as unknown fields using the encoding the reader
            // reports, so they come back out in encode.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      // build runs the required-field check here, so input missing uid, secureHash, deviceId,
      // version or locale makes decode throw.
      return builder.build();
    }
    
    @Override
    public PBConnectRequest redact(PBConnectRequest value) {
      Builder builder = value.newBuilder();
      // Only the nested capabilities message is redacted, by its own adapter; uid, secureHash,
      // deviceId, version, locale and counter are copied unchanged into the result.
      if (builder.capabilities != null) builder.capabilities = PBDeviceCapabilitiesWrapper.ADAPTER.redact(builder.capabilities);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
