/*
 * Records a device quarantine as a Wire protobuf message with two required fields, an unsigned
 * 64-bit expiration timestamp and an expired flag. The Builder's build refuses to produce a
 * message unless both fields are set, and decode goes through build, so bytes missing either field
 * fail to decode. Because of that check, equals, hashCode, toString and the adapter use the fields
 * directly with no null checks. Unknown tags are kept on decode, written back after the two fields
 * on encode, and dropped by redact.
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

public final class PBDeviceQuarantineInfo extends Message<PBDeviceQuarantineInfo, PBDeviceQuarantineInfo.Builder> {
    public static final ProtoAdapter<PBDeviceQuarantineInfo> ADAPTER = new ProtoAdapter_PBDeviceQuarantineInfo();

    private static final long serialVersionUID = 0L;

    /**
     * Schema defaults; build does not fall back to them, so a missing field still makes build
     * throw.
     */
    public static final Long DEFAULT_EXPIRATIONTIMESTAMP = 0L;

    public static final Boolean DEFAULT_EXPIRED = false;

    /**
     * Expiration timestamp of the quarantine.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long expirationTimestamp;

    /**
     * The quarantine is either active or expired
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            label = WireField.Label.REQUIRED
    )
    public final Boolean expired;

    public PBDeviceQuarantineInfo(Long expirationTimestamp, Boolean expired) {
        this(expirationTimestamp, expired, ByteString.EMPTY);
    }

    /**
     * Unlike build, this constructor makes no required-field check, and the methods below assume
     * both values are non-null.
     */
    public PBDeviceQuarantineInfo(Long expirationTimestamp, Boolean expired, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.expirationTimestamp = expirationTimestamp;
        this.expired = expired;
    }

    public PBDeviceQuarantineInfo.Builder newBuilder() {
        PBDeviceQuarantineInfo.Builder builder = new PBDeviceQuarantineInfo.Builder();
        builder.expirationTimestamp = this.expirationTimestamp;
        builder.expired = this.expired;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    /**
     * Messages are equal only when their unknown field bytes, timestamp and flag all match;
     * Long.equals and Boolean.equals compare by value.
     */
    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof PBDeviceQuarantineInfo)) {
            return false;
        } else {
            PBDeviceQuarantineInfo o = (PBDeviceQuarantineInfo)other;
            return !this.unknownFields().equals(o.unknownFields())?false:(!this.expirationTimestamp.equals(o.expirationTimestamp)?false:this.expired.equals(o.expired));
        }
    }

    /**
     * The hash is cached in the inherited hashCode field, with zero meaning not yet computed; it
     * combines the unknown fields, the timestamp and the flag using the multiplier 37.
     */
    public int hashCode() {
        int result = this.hashCode;
        if(result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + this.expirationTimestamp.hashCode();
            result = result * 37 + this.expired.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    /**
     * Both fields are always printed because they are required, and the leading ", " is then
     * replaced by the type name, giving for example
     * "PBDeviceQuarantineInfo{expirationTimestamp=300, expired=false}".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", expirationTimestamp=").append(this.expirationTimestamp);
        builder.append(", expired=").append(this.expired);
        return builder.replace(0, 2, "PBDeviceQuarantineInfo{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBDeviceQuarantineInfo, PBDeviceQuarantineInfo.Builder> {
        public Long expirationTimestamp;

        public Boolean expired;

        public Builder() {
        }

        public PBDeviceQuarantineInfo.Builder expirationTimestamp(Long expirationTimestamp) {
            this.expirationTimestamp = expirationTimestamp;
            return this;
        }

        public PBDeviceQuarantineInfo.Builder expired(Boolean expired) {
            this.expired = expired;
            return this;
        }

        /**
         * If either field is null, missingRequiredFields receives value and name pairs and builds
         * an exception naming the unset fields, which build throws instead of returning a partial
         * message.
         */
        public PBDeviceQuarantineInfo build() {
            if(this.expirationTimestamp != null && this.expired != null) {
                return new PBDeviceQuarantineInfo(this.expirationTimestamp, this.expired, super.buildUnknownFields());
            } else {
                throw Internal.missingRequiredFields(new Object[]{this.expirationTimestamp, "expirationTimestamp", this.expired, "expired"});
            }
        }
    }

    private static final class ProtoAdapter_PBDeviceQuarantineInfo extends ProtoAdapter<PBDeviceQuarantineInfo> {
        ProtoAdapter_PBDeviceQuarantineInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, PBDeviceQuarantineInfo.class);
        }

        /**
         * For example, a timestamp of 300 needs a two-byte varint plus one key byte, 3 bytes in
         * all, and the flag needs a key byte and a value byte, 2 bytes, so the total is 5 plus the
         * unknown field bytes. UINT64 keeps the value in a signed Long, so wire values above
         * Long.MAX_VALUE appear negative.
         */
        public int encodedSize(PBDeviceQuarantineInfo value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.expirationTimestamp) + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.expired) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, PBDeviceQuarantineInfo value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.expirationTimestamp);
            ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.expired);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * If either tag is missing, its builder field stays null, so the final build throws and
         * decoding fails.
         */
        public PBDeviceQuarantineInfo decode(ProtoReader reader) throws IOException {
            PBDeviceQuarantineInfo.Builder builder = new PBDeviceQuarantineInfo.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if(tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        builder.expirationTimestamp(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.expired(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        /**
         * Both fields are kept because they are required; only unknown fields are cleared, and
         * build succeeds because the copied values are non-null.
         */
        public PBDeviceQuarantineInfo redact(PBDeviceQuarantineInfo value) {
            PBDeviceQuarantineInfo.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
