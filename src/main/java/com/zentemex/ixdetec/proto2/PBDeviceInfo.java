/*
 * Immutable Wire protobuf message with seven optional fields: a nested client id, a name, a type,
 * two integer codes, nested Android details and a client version string, plus preserved unknown
 * fields. A null field means absent: encodedSize and encode skip it, toString omits it, and decode
 * leaves it null when its tag never appears. Decoding goes through the Builder, whose build calls
 * the full constructor. newBuilder copies the fields back into a Builder so that a changed copy
 * can be built.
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

public final class PBDeviceInfo extends Message<com.zentemex.ixdetec.proto2.PBDeviceInfo, PBDeviceInfo.Builder> {
    public static final ProtoAdapter<PBDeviceInfo> ADAPTER = new PBDeviceInfo.ProtoAdapter_PBDeviceInfo();

    private static final long serialVersionUID = 0L;

    @WireField(
            adapter = "com.zentemex.ixdetec.proto2.PBClientDeviceId#ADAPTER",
            tag = 1
    )
    public final PBClientDeviceId clientDeviceId;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 2
    )
    public final String device_name;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 3
    )
    public final String device_type;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            tag = 4
    )
    public final Integer device_family_type;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            tag = 5
    )
    public final Integer device_os_type;

    @WireField(
            adapter = "com.zentemex.ixdetec.proto2.PBAndroidDeviceInfo#ADAPTER",
            tag = 6
    )
    public final PBAndroidDeviceInfo android_info;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 7
    )
    public final String client_version;

    /**
     * Nothing in this class applies these defaults: the constructor and the Builder leave unset
     * fields null, so a caller who wants a default must substitute it when reading.
     */
    public static final String DEFAULT_DEVICE_NAME = "";
    public static final String DEFAULT_DEVICE_TYPE = "";
    public static final Integer DEFAULT_DEVICE_FAMILY_TYPE = 0;
    public static final Integer DEFAULT_DEVICE_OS_TYPE = 0;
    public static final String DEFAULT_CLIENT_VERSION = "";

    public PBDeviceInfo(PBClientDeviceId clientDeviceId, String device_name, String device_type, Integer device_family_type, Integer device_os_type, PBAndroidDeviceInfo android_info, String client_version) {
        // Convenience form for messages built in code, with no unknown fields.
        this(clientDeviceId, device_name, device_type, device_family_type, device_os_type, android_info, client_version, ByteString.EMPTY);
    }

    public PBDeviceInfo(PBClientDeviceId clientDeviceId, String device_name, String device_type, Integer device_family_type, Integer device_os_type, PBAndroidDeviceInfo android_info, String client_version, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Values are stored as given, with no null checks, so every field may be null.
        this.clientDeviceId = clientDeviceId;
        this.device_name = device_name;
        this.device_type = device_type;
        this.device_family_type = device_family_type;
        this.device_os_type = device_os_type;
        this.android_info = android_info;
        this.client_version = client_version;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        // Fields are copied by reference, and the unknown fields are carried over so that a
        // rebuilt message re-encodes them.
        builder.clientDeviceId = this.clientDeviceId;
        builder.device_name = this.device_name;
        builder.device_type = this.device_type;
        builder.device_family_type = this.device_family_type;
        builder.device_os_type = this.device_os_type;
        builder.android_info = this.android_info;
        builder.client_version = this.client_version;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof PBDeviceInfo)) {
            return false;
        } else {
            PBDeviceInfo o = (PBDeviceInfo)other;
            // Compares unknown fields first, then the seven fields in tag order using null-safe
            // Internal.equals, and returns false at the first mismatch; two null values count as
            // equal.
            return !this.unknownFields().equals(o.unknownFields())?false:(!Internal.equals(this.clientDeviceId, o.clientDeviceId)?false:(!Internal.equals(this.device_name, o.device_name)?false:(!Internal.equals(this.device_type, o.device_type)?false:(!Internal.equals(this.device_family_type, o.device_family_type)?false:(!Internal.equals(this.device_os_type, o.device_os_type)?false:(!Internal.equals(this.android_info, o.android_info)?false:Internal.equals(this.client_version, o.client_version)))))));
        }
    }

    public int hashCode() {
        // Uses the hash cached in the inherited field; if the result comes out as 0, it is
        // recomputed on every call.
        int result = this.hashCode;
        if(result == 0) {
            result = this.unknownFields().hashCode();
            // Each step multiplies the running result by 37 and adds the field's hash, using 0 for
            // a null field, so both the values and their order affect the result.
            result = result * 37 + (this.clientDeviceId != null?this.clientDeviceId.hashCode():0);
            result = result * 37 + (this.device_name != null?this.device_name.hashCode():0);
            result = result * 37 + (this.device_type != null?this.device_type.hashCode():0);
            result = result * 37 + (this.device_family_type != null?this.device_family_type.hashCode():0);
            result = result * 37 + (this.device_os_type != null?this.device_os_type.hashCode():0);
            result = result * 37 + (this.android_info != null?this.android_info.hashCode():0);
            result = result * 37 + (this.client_version != null?this.client_version.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if(this.clientDeviceId != null) {
            builder.append(", clientDeviceId=").append(this.clientDeviceId);
        }

        if(this.device_name != null) {
            builder.append(", device_name=").append(this.device_name);
        }

        if(this.device_type != null) {
            builder.append(", device_type=").append(this.device_type);
        }

        if(this.device_family_type != null) {
            builder.append(", device_family_type=").append(this.device_family_type);
        }

        if(this.device_os_type != null) {
            builder.append(", device_os_type=").append(this.device_os_type);
        }

        if(this.android_info != null) {
            builder.append(", android_info=").append(this.android_info);
        }

        if(this.client_version != null) {
            builder.append(", client_version=").append(this.client_version);
        }

        // Only non-null fields appear, and the leading ", " of the first one is replaced by the
        // class name. For example, a message with only device_name "A" and client_version "1"
        // prints PBDeviceInfo{device_name=A, client_version=1}.
        return builder.replace(0, 2, "PBDeviceInfo{").append('}').toString();
    }

    private static final class ProtoAdapter_PBDeviceInfo extends ProtoAdapter<PBDeviceInfo> {
        ProtoAdapter_PBDeviceInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, PBDeviceInfo.class);
        }

        public int encodedSize(PBDeviceInfo value) {
            // Must match encode field for field: each non-null value adds its tagged size under
            // the same tag, and the unknown bytes add their raw length. A mismatch would give a
            // wrong length prefix when this message is nested inside another.
            return (value.clientDeviceId != null? PBClientDeviceId.ADAPTER.encodedSizeWithTag(1, value.clientDeviceId):0) + (value.device_name != null? ProtoAdapter.STRING.encodedSizeWithTag(2, value.device_name):0) + (value.device_type != null? ProtoAdapter.STRING.encodedSizeWithTag(3, value.device_type):0) + (value.device_family_type != null? ProtoAdapter.INT32.encodedSizeWithTag(4, value.device_family_type):0) + (value.device_os_type != null? ProtoAdapter.INT32.encodedSizeWithTag(5, value.device_os_type):0) + (value.android_info != null? PBAndroidDeviceInfo.ADAPTER.encodedSizeWithTag(6, value.android_info):0) + (value.client_version != null? ProtoAdapter.STRING.encodedSizeWithTag(7, value.client_version):0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, PBDeviceInfo value) throws IOException {
            // Fields are written in ascending tag order and only when non-null, so an unset field
            // costs no bytes.
            if(value.clientDeviceId != null) {
                PBClientDeviceId.ADAPTER.encodeWithTag(writer, 1, value.clientDeviceId);
            }

            if(value.device_name != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.device_name);
            }

            if(value.device_type != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.device_type);
            }

            if(value.device_family_type != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 4, value.device_family_type);
            }

            if(value.device_os_type != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 5, value.device_os_type);
            }

            if(value.android_info != null) {
                PBAndroidDeviceInfo.ADAPTER.encodeWithTag(writer, 6, value.android_info);
            }

            if(value.client_version != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 7, value.client_version);
            }

            // Unknown fields are appended after all known ones, so their original position among
            // the known fields is not kept.
            writer.writeBytes(value.unknownFields());
        }

        public PBDeviceInfo decode(ProtoReader reader) throws IOException {
            PBDeviceInfo.Builder builder = new PBDeviceInfo.Builder();
            long token = reader.beginMessage();

            while(true) {
                // nextTag returns -1 once this message's bytes are used up, and endMessage then
                // closes the scope that beginMessage opened.
                int tag = reader.nextTag();
                if(tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        // A tag seen more than once overwrites the earlier value, because each
                        // setter simply reassigns it; nested messages under tags 1 and 6 are
                        // therefore replaced, not merged.
                        builder.clientDeviceId(PBClientDeviceId.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.device_name(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.device_type(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        // Integer codes are taken as decoded, with no check against any set of
                        // allowed values.
                        builder.device_family_type(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 5:
                        builder.device_os_type(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 6:
                        builder.android_info(PBAndroidDeviceInfo.ADAPTER.decode(reader));
                        break;
                    case 7:
                        builder.client_version(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are kept with their wire encoding, so a later encode
                        // writes them back instead of dropping them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        public PBDeviceInfo redact(PBDeviceInfo value) {
            PBDeviceInfo.Builder builder = value.newBuilder();
            // Nested messages are redacted by their own adapters, and the null checks avoid
            // calling redact on absent fields.
            if(builder.clientDeviceId != null) {
                builder.clientDeviceId = PBClientDeviceId.ADAPTER.redact(builder.clientDeviceId);
            }

            if(builder.android_info != null) {
                builder.android_info = PBAndroidDeviceInfo.ADAPTER.redact(builder.android_info);
            }

            // Strings and integer codes are kept as they are; only unknown fields are removed at
            // this level.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<PBDeviceInfo, Builder> {
        /**
         * All Builder fields start as null and may be set directly or through the chained setters.
         */
        public PBClientDeviceId clientDeviceId;

        public String device_name;

        public String device_type;

        public Integer device_family_type;

        public Integer device_os_type;

        public PBAndroidDeviceInfo android_info;

        public String client_version;

        public Builder() {
        }

        /**
         * Setters accept null, which clears the field so that it is left out of encoding.
         */
        public PBDeviceInfo.Builder clientDeviceId(PBClientDeviceId clientDeviceId) {
            this.clientDeviceId = clientDeviceId;
            return this;
        }

        public PBDeviceInfo.Builder device_name(String device_name) {
            this.device_name = device_name;
            return this;
        }

        public PBDeviceInfo.Builder device_type(String device_type) {
            this.device_type = device_type;
            return this;
        }

        public PBDeviceInfo.Builder device_family_type(Integer device_family_type) {
            this.device_family_type = device_family_type;
            return this;
        }

        public PBDeviceInfo.Builder device_os_type(Integer device_os_type) {
            this.device_os_type = device_os_type;
            return this;
        }

        public PBDeviceInfo.Builder android_info(PBAndroidDeviceInfo android_info) {
            this.android_info = android_info;
            return this;
        }

        public PBDeviceInfo.Builder client_version(String client_version) {
            this.client_version = client_version;
            return this;
        }

        /**
         * build does no validation: any combination of null fields yields a message, and the
         * unknown fields gathered by addUnknownField or addUnknownFields are attached to it.
         */
        public PBDeviceInfo build() {
            return new PBDeviceInfo(this.
                    clientDeviceId, this.device_name, this.device_type, this.device_family_type, this.device_os_type, this.android_info, this.client_version, this.buildUnknownFields());
        }
    }
}
