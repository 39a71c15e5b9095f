/*
 * An immutable protobuf (proto2, Wire runtime) response message with an optional message-type enum
 * (tag 1), an optional unsigned 64-bit timeout (tag 2) and a required nested ban-info message (tag
 * 3). Instances come from a Builder whose build() rejects a missing ban info. ADAPTER serialises
 * and parses instances, and decoding fills the same Builder, so a payload without tag 3 fails at
 * build(). Unknown tags are carried through as raw bytes; redaction delegates the nested message
 * to its own adapter.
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

public final class PBGetPinToAuthorizeResponse
        extends Message<PBGetPinToAuthorizeResponse, PBGetPinToAuthorizeResponse.Builder> {
    /**
     * The single adapter shared by all instances and handed to Message in the constructor; the
     * nested field is encoded through PBPinBanInfo.ADAPTER.
     */
    public static final ProtoAdapter<PBGetPinToAuthorizeResponse> ADAPTER = new ProtoAdapter_PBGetPinToAuthorizeResponse();
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.GetPinToAuthorizeResponse;
    /**
     * Not applied during decoding: a response without tag 2 keeps timeout null, which encode,
     * hashCode and toString treat as absent.
     */
    public static final Long DEFAULT_TIMEOUT = 0L;
    private static final long serialVersionUID = 0;
    @WireField(
            tag = 1,
            adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
    )

    public final PBMessageType pbMessageType;
    /**
     * Optional, so it may be null. The UINT64 adapter treats the Long's 64 bits as unsigned, so
     * values above Long.MAX_VALUE appear as negative Longs in Java.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )

    public final Long timeout;
    /**
     * Required nested message; build() guarantees it is non-null, which equals, hashCode and
     * encode rely on.
     */
    @WireField(
            tag = 3,
            adapter = "com.zentemex.ixdetec.proto2.PBPinBanInfo#ADAPTER",
            label = WireField.Label.REQUIRED
    )

    public final PBPinBanInfo banInfo;

    public PBGetPinToAuthorizeResponse(PBMessageType pbMessageType, Long timeout, PBPinBanInfo banInfo) {
        this(pbMessageType, timeout, banInfo, ByteString.EMPTY);
    }

    public PBGetPinToAuthorizeResponse(PBMessageType pbMessageType, Long timeout, PBPinBanInfo banInfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.timeout = timeout;
        this.banInfo = banInfo;
    }

    /**
     * Carries over all three fields and the unknown bytes; redact below starts from this copy.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pbMessageType = this.pbMessageType;
        builder.timeout = this.timeout;
        builder.banInfo = this.banInfo;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof PBGetPinToAuthorizeResponse)) {
            return false;
        } else {
            PBGetPinToAuthorizeResponse o = (PBGetPinToAuthorizeResponse)other;
            // Both optional fields go through the null-safe Internal.equals, while banInfo uses
            // its own equals, which compares the nested message by value.
            return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.pbMessageType, o.pbMessageType) && Internal.equals(this.timeout, o.timeout) && this.banInfo.equals(o.banInfo);
        }
    }

    @Override
    public int hashCode() {
        // Lazily cached, as in other Wire messages: 0 marks "not computed", and each field's
        // contribution is folded in by multiplying the running result by 37.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.pbMessageType != null ? this.pbMessageType.hashCode() : 0);
            result = result * 37 + (this.timeout != null ? this.timeout.hashCode() : 0);
            result = result * 37 + this.banInfo.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.pbMessageType != null) {
            builder.append(", pbMessageType=").append(this.pbMessageType);
        }

        if (this.timeout != null) {
            builder.append(", timeout=").append(this.timeout);
        }

        builder.append(", banInfo=").append(this.banInfo);
        // Absent optional fields are left out, and the leading ", " is swapped for the class-name
        // prefix; with only banInfo set, the output is "PBGetPinToAuthorizeResponse{banInfo=...}".
        return builder.replace(0, 2, "PBGetPinToAuthorizeResponse{").append('}').toString();
    }

    private static final class ProtoAdapter_PBGetPinToAuthorizeResponse extends ProtoAdapter<PBGetPinToAuthorizeResponse> {
        ProtoAdapter_PBGetPinToAuthorizeResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, PBGetPinToAuthorizeResponse.class);
        }

        @Override
        public int encodedSize(PBGetPinToAuthorizeResponse value) {
            // Mirrors encode field for field: tags 1 and 2 count only when they are non-null. The
            // nested message's size includes its key and length prefix, as computed by its own
            // adapter.
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0) + (value.timeout != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.timeout) : 0) + PBPinBanInfo.ADAPTER.encodedSizeWithTag(3, value.banInfo) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBGetPinToAuthorizeResponse value) throws IOException {
            if (value.pbMessageType != null) {
                PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            }

            if (value.timeout != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.timeout);
            }

            PBPinBanInfo.ADAPTER.encodeWithTag(writer, 3, value.banInfo);
            // Unknown fields captured during decode are appended last, unchanged.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBGetPinToAuthorizeResponse decode(ProtoReader reader) throws IOException {
            PBGetPinToAuthorizeResponse.Builder builder = new PBGetPinToAuthorizeResponse.Builder();
            // beginMessage and endMessage must be called as a pair with the same token, so nested
            // ban-info bytes are read inside their own bounds by PBPinBanInfo.ADAPTER.
            long token = reader.beginMessage();

            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An unrecognised enum number is kept as an unknown varint under tag
                            // 1, so re-encoding preserves it.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        builder.timeout(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        // The nested adapter parses the length-delimited sub-message; if tag 3
                        // repeats, the later value replaces the earlier one.
                        builder.banInfo(PBPinBanInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        // Tags outside 1 to 3 are decoded by wire type and stored, not discarded.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }

            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public PBGetPinToAuthorizeResponse redact(PBGetPinToAuthorizeResponse value) {
            Builder builder = value.newBuilder();
            // Redaction is delegated to the nested message's adapter, so whatever it strips is
            // stripped here as well. The top-level fields are kept, and unknown fields are
            // cleared.
            builder.banInfo = PBPinBanInfo.ADAPTER.redact(builder.banInfo);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * A mutable builder whose public fields start out null; the chained setters only assign
     * values, and all validation happens in build().
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<PBGetPinToAuthorizeResponse, PBGetPinToAuthorizeResponse.Builder> {
        public PBMessageType pbMessageType;
        public Long timeout;
        public PBPinBanInfo banInfo;

        public Builder() {
        }

        public PBGetPinToAuthorizeResponse.Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public PBGetPinToAuthorizeResponse.Builder timeout(Long timeout) {
            this.timeout = timeout;
            return this;
        }

        public PBGetPinToAuthorizeResponse.Builder banInfo(PBPinBanInfo banInfo) {
            this.banInfo = banInfo;
            return this;
        }

        @Override
        public PBGetPinToAuthorizeResponse build() {
            // Only banInfo is checked; a null pbMessageType or timeout is allowed and stays null
            // in the built message.
            if (this.banInfo != null) {
                return new PBGetPinToAuthorizeResponse(this.pbMessageType, this.timeout, this.banInfo, this.buildUnknownFields());
            } else {
                // Value and name pair for the one required field; the resulting exception names
                // banInfo as missing.
                Object[] fields = new Object[]{this.banInfo, "banInfo"};
                throw Internal.missingRequiredFields(fields);
            }
        }
    }
}
