/*
 * Holds a request that carries a VoIP push token, its format version and an optional message-type
 * marker, and converts it to and from protobuf with Wire. All three fields are optional and every
 * method null-checks them, so build() never rejects a message. The nested adapter writes the
 * present fields in tag order and reads them back into a Builder, and it keeps unrecognised tags
 * as unknown fields so they are re-emitted.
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

public final class PBUpdateVoIPPushTokenRequest extends Message<PBUpdateVoIPPushTokenRequest, PBUpdateVoIPPushTokenRequest.Builder> {
    public static final ProtoAdapter<PBUpdateVoIPPushTokenRequest> ADAPTER;
    public static final PBMessageType DEFAULT_PBMESSAGETYPE;
    /**
     * The default is ByteString.EMPTY, but an absent token decodes as null, not empty. Null and
     * empty therefore differ: an empty token is still written as tag 2 with length 0.
     */
    public static final ByteString DEFAULT_PUSHTOKEN;
    public static final Integer DEFAULT_PUSHFORMATVERSION;
    private static final long serialVersionUID = 0L;
    
    @WireField(adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER", tag = 1)
    public final PBMessageType pbMessageType;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BYTES", tag = 2)
    public final ByteString pushToken;
    /**
     * INT32 is a varint, and a negative version is sign-extended to ten bytes on the wire.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer pushFormatVersion;
    
    public PBUpdateVoIPPushTokenRequest(PBMessageType pbMessageType, ByteString pushToken, Integer pushFormatVersion) {
        this(pbMessageType, pushToken, pushFormatVersion, ByteString.EMPTY);
    }

    public PBUpdateVoIPPushTokenRequest(PBMessageType pbMessageType, ByteString pushToken, Integer pushFormatVersion, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.pushToken = pushToken;
        this.pushFormatVersion = pushFormatVersion;
    }

    public Builder newBuilder() {
        PBUpdateVoIPPushTokenRequest.Builder builder = new PBUpdateVoIPPushTokenRequest.Builder();
        builder.pbMessageType = this.pbMessageType;
        builder.pushToken = this.pushToken;
        builder.pushFormatVersion = this.pushFormatVersion;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBUpdateVoIPPushTokenRequest)) return false;
        PBUpdateVoIPPushTokenRequest o = (PBUpdateVoIPPushTokenRequest)other;
        // Internal.equals tolerates null, so two messages with every field absent are equal when
        // their unknown fields match.
        return Internal.equals(this.unknownFields(), o.unknownFields()) && Internal.equals(this.pbMessageType, o.pbMessageType) && Internal.equals(this.pushToken, o.pushToken) && Internal.equals(this.pushFormatVersion, o.pushFormatVersion);
    }

    /**
     * An absent field adds 0. With all three fields absent, the hash is the unknown-field hash
     * times 37 three times, that is times 50653. The cached value follows the same rule as
     * elsewhere, where 0 means not computed.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.pbMessageType != null ? this.pbMessageType.hashCode() : 0);
            result = result * 37 + (this.pushToken != null ? this.pushToken.hashCode() : 0);
            result = result * 37 + (this.pushFormatVersion != null ? this.pushFormatVersion.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    /**
     * With every field null the builder is empty. StringBuilder.replace accepts an end past the
     * length, so the output is just PBUpdateVoIPPushTokenRequest{}.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.pbMessageType != null) {
            builder.append(", pbMessageType=").append(this.pbMessageType);
        }

        if (this.pushToken != null) {
            builder.append(", pushToken=").append(this.pushToken);
        }

        if (this.pushFormatVersion != null) {
            builder.append(", pushFormatVersion=").append(this.pushFormatVersion);
        }

        return builder.replace(0, 2, "PBUpdateVoIPPushTokenRequest{").append('}').toString();
    }

    static {
        ADAPTER = new PBUpdateVoIPPushTokenRequest.ProtoAdapter_PBUpdateVoIPPushTokenRequest();
        DEFAULT_PBMESSAGETYPE = PBMessageType.UpdateVoIPPushTokenRequest;
        DEFAULT_PUSHTOKEN = ByteString.EMPTY;
        DEFAULT_PUSHFORMATVERSION = 0;
    }

    private static final class ProtoAdapter_PBUpdateVoIPPushTokenRequest extends ProtoAdapter<PBUpdateVoIPPushTokenRequest> {
        ProtoAdapter_PBUpdateVoIPPushTokenRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, PBUpdateVoIPPushTokenRequest.class);
        }

        /**
         * Absent fields add no bytes, so a message with nothing set and no unknown fields has size
         * 0. An empty token adds 2 bytes, one for the tag and one for the zero length.
         */
        public int encodedSize(PBUpdateVoIPPushTokenRequest value) {
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0) + (value.pushToken != null ? ProtoAdapter.BYTES.encodedSizeWithTag(2, value.pushToken) : 0) + (value.pushFormatVersion != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.pushFormatVersion) : 0) + value.unknownFields().size();
        }

        /**
         * Each field is written under the same null condition that encodedSize uses, so the two
         * stay in agreement.
         */
        public void encode(ProtoWriter writer, PBUpdateVoIPPushTokenRequest value) throws IOException {
            if (value.pbMessageType != null) {
                PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            }

            if (value.pushToken != null) {
                ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.pushToken);
            }

            if (value.pushFormatVersion != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.pushFormatVersion);
            }

            writer.writeBytes(value.unknownFields());
        }

        /**
         * Stops at the -1 end marker by closing the message with its token and building, which
         * cannot fail here. A field that appears twice keeps its last value.
         */
        public PBUpdateVoIPPushTokenRequest decode(ProtoReader reader) throws IOException {
            PBUpdateVoIPPushTokenRequest.Builder builder = new PBUpdateVoIPPushTokenRequest.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                switch(tag) {
                    case -1:
                        reader.endMessage(token);
                        return builder.build();
                    case 1:
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long)e.value);
                            break;
                        }
                    case 2:
                        builder.pushToken(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 3:
                        builder.pushFormatVersion(ProtoAdapter.INT32.decode(reader));
                        break;
                    // Unrecognised tags are decoded with their own wire encoding and kept, so
                    // encode writes them back.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        /**
         * Redaction drops only the unknown fields, and the push token itself is kept unchanged.
         */
        public PBUpdateVoIPPushTokenRequest redact(PBUpdateVoIPPushTokenRequest value) {
            PBUpdateVoIPPushTokenRequest.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The Builder's public fields and chainable setters take any value, and build() applies no
     * checks because every field is optional.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<PBUpdateVoIPPushTokenRequest, PBUpdateVoIPPushTokenRequest.Builder> {
        public PBMessageType pbMessageType;
        public ByteString pushToken;
        public Integer pushFormatVersion;

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public Builder pushToken(ByteString pushToken) {
            this.pushToken = pushToken;
            return this;
        }

        public Builder pushFormatVersion(Integer pushFormatVersion) {
            this.pushFormatVersion = pushFormatVersion;
            return this;
        }

        public PBUpdateVoIPPushTokenRequest build() {
            return new PBUpdateVoIPPushTokenRequest(this.pbMessageType, this.pushToken, this.pushFormatVersion, super.buildUnknownFields());
        }
    }
}
