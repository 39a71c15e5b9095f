/*
 * Defines the device record exchanged in the protobuf binary format through the Wire library: an
 * immutable message class, its ProtoAdapter and a mutable Builder. Decoding feeds each tagged
 * field into a Builder and finishes with build, which rejects a record lacking any of the ten
 * required fields. Encoding writes the same fields back in tag order from the final fields. Tags
 * the class does not recognize are kept as unknown fields, so they survive a decode and re-encode.
 * newBuilder lets a caller copy a record, change some fields and build a new one.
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

public final class PBDevice extends Message<PBDevice, PBDevice.Builder> {
    /**
     * Shared codec for this message; PBDeviceAuthorizedNotify uses it to size, write, read and
     * redact its nested device field.
     */
    public static final ProtoAdapter<PBDevice> ADAPTER = new ProtoAdapter_PBDevice();
    /**
     * The DEFAULT_ constants are not applied anywhere in this class: Builder.build and decode
     * leave an absent optional field null rather than filling in a default.
     */
    public static final Integer DEFAULT_FAMILYTYPE = Integer.valueOf(0);
    public static final Long DEFAULT_CTIME = Long.valueOf(0);
    public static final String DEFAULT_COUNTRY = "";
    public static final String DEFAULT_IPADDRESS = "";
    public static final Boolean DEFAULT_ISINQUARANTINE = Boolean.valueOf(false);
    public static final Boolean DEFAULT_ONLINE = Boolean.valueOf(false);
    public static final Long DEFAULT_LASTCONNECTDATE = Long.valueOf(0);
    public static final Long DEFAULT_LASTAUTHDATE = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    public static final Long DEFAULT_DEVICEID = 0L;
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_TYPE = "";
    public static final Integer DEFAULT_OSTYPE = Integer.valueOf(0);
    /**
     * Wire's UINT64 maps the unsigned 64-bit value onto a signed Long, so a wire value above 2^63
     * - 1 reads back as a negative number; ctime, lastConnectDate and lastAuthDate behave the same
     * way.
     */
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#UINT64",
        label = WireField.Label.REQUIRED,
        tag = 1
    )
    public final Long deviceId;
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED,
        tag = 2
    )
    public final String name;
    /**
     * One of only two optional fields: null means absent, and encode, encodedSize, toString,
     * equals and hashCode each handle the null case separately.
     */
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        tag = 3
    )
    public final String type;
    /**
     * Signed INT32 on the wire: a negative value is sign-extended and takes ten bytes as a varint,
     * while a value from 0 to 127 takes one byte plus the tag byte.
     */
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.REQUIRED,
        tag = 4
    )
    public final Integer familyType;
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.REQUIRED,
        tag = 5
    )
    public final Integer osType;
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#UINT64",
        label = WireField.Label.REQUIRED,
        tag = 6
    )
    public final Long ctime;
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED,
        tag = 7
    )
    public final String country;
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED,
        tag = 8
    )
    public final String ipAddress;
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#BOOL",
        label = WireField.Label.REQUIRED,
        tag = 9
    )
    public final Boolean isInQuarantine;
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#BOOL",
        label = WireField.Label.REQUIRED,
        tag = 10
    )
    public final Boolean online;
    /**
     * The other optional field; it is marked deprecated but is still read, written and compared
     * like type, and it is left out of the output when null.
     */
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#UINT64",
        tag = 11
    )
    @Deprecated
    public final Long lastConnectDate;
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#UINT64",
        label = WireField.Label.REQUIRED,
        tag = 12
    )
    public final Long lastAuthDate;

    /**
     * Callers must pass non-null values for every required field, because equals, hashCode and
     * encode dereference them directly and only Builder.build checks this.
     */
    public PBDevice(Long deviceId, String name, String type, Integer familyType, Integer osType, Long ctime, String country, String ipAddress, Boolean isInQuarantine, Boolean online, Long lastConnectDate, Long lastAuthDate) {
        this(deviceId, name, type, familyType, osType, ctime, country, ipAddress, isInQuarantine, online, lastConnectDate, lastAuthDate, ByteString.EMPTY);
    }

    /**
     * unknownFields holds the raw encoded bytes of unrecognized tags collected during decode, and
     * encode appends them unchanged after the known fields.
     */
    public PBDevice(Long deviceId, String name, String type, Integer familyType, Integer osType, Long ctime, String country, String ipAddress, Boolean isInQuarantine, Boolean online, Long lastConnectDate, Long lastAuthDate, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.deviceId = deviceId;
        this.name = name;
        this.type = type;
        this.familyType = familyType;
        this.osType = osType;
        this.ctime = ctime;
        this.country = country;
        this.ipAddress = ipAddress;
        this.isInQuarantine = isInQuarantine;
        this.online = online;
        this.lastConnectDate = lastConnectDate;
        this.lastAuthDate = lastAuthDate;
    }

    /**
     * Copies every field plus the unknown-field bytes into a fresh Builder, so a caller can change
     * some fields and build a new record while this instance, whose fields are final, stays as it
     * is.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.deviceId = this.deviceId;
        builder.name = this.name;
        builder.type = this.type;
        builder.familyType = this.familyType;
        builder.osType = this.osType;
        builder.ctime = this.ctime;
        builder.country = this.country;
        builder.ipAddress = this.ipAddress;
        builder.isInQuarantine = this.isInQuarantine;
        builder.online = this.online;
        builder.lastConnectDate = this.lastConnectDate;
        builder.lastAuthDate = this.lastAuthDate;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof PBDevice)) {
            return false;
        } else {
            PBDevice o = (PBDevice) other;
            // Required fields are compared with a direct equals because build guarantees they are
            // set, while type and lastConnectDate, which may be null, go through Internal.equals.
            // Unknown fields take part, so two records that differ only in an unrecognized tag are
            // unequal.
            return this.unknownFields().equals(o.unknownFields()) && this.deviceId.equals(o.deviceId) && this.name.equals(o.name) && Internal.equals(this.type, o.type) && this.familyType.equals(o.familyType) && this.osType.equals(o.osType) && this.ctime.equals(o.ctime) && this.country.equals(o.country) && this.ipAddress.equals(o.ipAddress) && this.isInQuarantine.equals(o.isInQuarantine) && this.online.equals(o.online) && Internal.equals(this.lastConnectDate, o.lastConnectDate) && this.lastAuthDate.equals(o.lastAuthDate);
        }
    }

    public int hashCode() {
        // Caches the result in the inherited hashCode field, with 0 meaning not yet computed; a
        // record whose hash really comes out as 0 is recomputed on each call, which gives the same
        // answer because every field is final.
        int result = this.hashCode;
        if (result == 0) {
            // Each step multiplies the running value by 37 and adds the next field's hash in
            // declaration order; a null optional field adds 0, so a null type leaves only the
            // multiplication for that step.
            result = this.unknownFields().hashCode() * 37 + this.deviceId.hashCode();
            result = result * 37 + this.name.hashCode();
            result = result * 37 + (this.type != null ? this.type.hashCode() : 0);
            result = result * 37 + this.familyType.hashCode();
            result = result * 37 + this.osType.hashCode();
            result = result * 37 + this.ctime.hashCode();
            result = result * 37 + this.country.hashCode();
            result = result * 37 + this.ipAddress.hashCode();
            result = result * 37 + this.isInQuarantine.hashCode();
            result = result * 37 + this.online.hashCode();
            result = result * 37 + (this.lastConnectDate != null ? this.lastConnectDate.hashCode() : 0);
            result = result * 37 + this.lastAuthDate.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", deviceId=").append(this.deviceId);
        builder.append(", name=").append(this.name);
        if (this.type != null) {
            builder.append(", type=").append(this.type);
        }

        builder.append(", familyType=").append(this.familyType);
        builder.append(", osType=").append(this.osType);
        builder.append(", ctime=").append(this.ctime);
        builder.append(", country=").append(this.country);
        builder.append(", ipAddress=").append(this.ipAddress);
        builder.append(", isInQuarantine=").append(this.isInQuarantine);
        builder.append(", online=").append(this.online);
        if (this.lastConnectDate != null) {
            builder.append(", lastConnectDate=").append(this.lastConnectDate);
        }

        builder.append(", lastAuthDate=").append(this.lastAuthDate);
        // Every appended piece starts with ", " and deviceId is always appended first, so
        // replacing the first two characters yields text such as "PBDevice{deviceId=7, name=x,
        // ...}".
        return builder.replace(0, 2, "PBDevice{").append('}').toString();
    }

    /**
     * LENGTH_DELIMITED means that when a device is nested in another message it is written as a
     * length prefix followed by its fields.
     */
    private static final class ProtoAdapter_PBDevice extends ProtoAdapter<PBDevice> {
        ProtoAdapter_PBDevice() {
            super(FieldEncoding.LENGTH_DELIMITED, PBDevice.class);
        }

        /**
         * Must add up exactly what encode writes, term for term, because the length prefix written
         * before a nested device comes from this size; an optional field that encode skips adds 0
         * here too.
         */
        public int encodedSize(PBDevice value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.deviceId) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.name) + (value.type != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.type) : 0) + ProtoAdapter.INT32.encodedSizeWithTag(4, value.familyType) + ProtoAdapter.INT32.encodedSizeWithTag(5, value.osType) + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.ctime) + ProtoAdapter.STRING.encodedSizeWithTag(7, value.country) + ProtoAdapter.STRING.encodedSizeWithTag(8, value.ipAddress) + ProtoAdapter.BOOL.encodedSizeWithTag(9, value.isInQuarantine) + ProtoAdapter.BOOL.encodedSizeWithTag(10, value.online) + (value.lastConnectDate != null ? ProtoAdapter.UINT64.encodedSizeWithTag(11, value.lastConnectDate) : 0) + ProtoAdapter.UINT64.encodedSizeWithTag(12, value.lastAuthDate) + value.unknownFields().size();
        }

        /**
         * Writes fields in ascending tag order, the required ones unconditionally and the two
         * optional ones only when non-null, then appends the preserved unknown-field bytes
         * verbatim.
         */
        public void encode(ProtoWriter writer, PBDevice value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.deviceId);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
            if (value.type != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.type);
            }

            ProtoAdapter.INT32.encodeWithTag(writer, 4, value.familyType);
            ProtoAdapter.INT32.encodeWithTag(writer, 5, value.osType);
            ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.ctime);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.country);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.ipAddress);
            ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.isInQuarantine);
            ProtoAdapter.BOOL.encodeWithTag(writer, 10, value.online);
            if (value.lastConnectDate != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 11, value.lastConnectDate);
            }

            ProtoAdapter.UINT64.encodeWithTag(writer, 12, value.lastAuthDate);
            writer.writeBytes(value.unknownFields());
        }

        public PBDevice decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the loop so the reader knows where this message
            // ends; nextTag returns -1 once that boundary is reached.
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    // build runs only after every tag is consumed, so a required field is reported
                    // missing only if it never appeared anywhere in the record.
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        // A tag seen twice overwrites the builder field, so the last occurrence
                        // wins.
                        builder.deviceId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.name(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.type(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.familyType(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 5:
                        builder.osType(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 6:
                        builder.ctime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 7:
                        builder.country(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.ipAddress(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 9:
                        builder.isInQuarantine(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 10:
                        builder.online(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 11:
                        builder.lastConnectDate(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 12:
                        builder.lastAuthDate(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // A tag this class does not know, such as 13, is read with the raw adapter
                        // for its wire encoding and kept as an unknown field so that encode can
                        // write it back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        /**
         * No field here is marked for redaction, so the copy keeps every known value and drops
         * only the unknown fields; the copy still passes through build and its required-field
         * check.
         */
        public PBDevice redact(PBDevice value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable holder for the fields while a record is assembled by hand or by decode; setters
     * return the builder for chaining, and nothing is validated until build.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<PBDevice, Builder> {
        public Long deviceId;
        public String name;
        public String type;
        public Integer familyType;
        public Integer osType;
        public Long ctime;
        public String country;
        public String ipAddress;
        public Boolean isInQuarantine;
        public Boolean online;
        public Long lastConnectDate;
        public Long lastAuthDate;

        public Builder() {
        }

        public Builder deviceId(Long deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder familyType(Integer familyType) {
            this.familyType = familyType;
            return this;
        }

        public Builder osType(Integer osType) {
            this.osType = osType;
            return this;
        }

        public Builder ctime(Long ctime) {
            this.ctime = ctime;
            return this;
        }

        public Builder country(String country) {
            this.country = country;
            return this;
        }

        public Builder ipAddress(String ipAddress) {
            this.ipAddress = ipAddress;
            return this;
        }

        public Builder isInQuarantine(Boolean isInQuarantine) {
            this.isInQuarantine = isInQuarantine;
            return this;
        }

        public Builder online(Boolean online) {
            this.online = online;
            return this;
        }

        @Deprecated
        public Builder lastConnectDate(Long lastConnectDate) {
            this.lastConnectDate = lastConnectDate;
            return this;
        }

        public Builder lastAuthDate(Long lastAuthDate) {
            this.lastAuthDate = lastAuthDate;
            return this;
        }

        public PBDevice build() {
            // Checks exactly the ten required fields; type and lastConnectDate may stay null.
            if (this.deviceId != null && this.name != null && this.familyType != null && this.osType != null && this.ctime != null && this.country != null && this.ipAddress != null && this.isInQuarantine != null && this.online != null && this.lastAuthDate != null) {
                return new PBDevice(this.deviceId, this.name, this.type, this.familyType, this.osType, this.ctime, this.country, this.ipAddress, this.isInQuarantine, this.online, this.lastConnectDate, this.lastAuthDate, super.buildUnknownFields());
            } else {
                // Internal.missingRequiredFields receives each value paired with its name and
                // returns the exception to throw, which names those fields that are still null.
                throw Internal.missingRequiredFields(this.deviceId, "deviceId", this.name, "name", this.familyType, "familyType", this.osType, "osType", this.ctime, "ctime", this.country, "country", this.ipAddress, "ipAddress", this.isInQuarantine, "isInQuarantine", this.online, "online", this.lastAuthDate, "lastAuthDate");
            }
        }
    }
}
