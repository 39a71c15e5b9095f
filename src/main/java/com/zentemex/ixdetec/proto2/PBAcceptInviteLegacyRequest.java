/*
 * Holds one immutable protobuf message with an optional message-type enum under tag 1, a required
 * string token under tag 2, and the raw bytes of any other tags read in. Instances come from
 * Builder, whose build() refuses a missing token, or from ADAPTER.decode, which fills that same
 * Builder and so enforces the same rule. ADAPTER.encode writes the present fields in tag order and
 * then the kept unknown bytes, and encodedSize must add up exactly those parts. Equality and
 * hashing cover both fields plus the unknown bytes.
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

public final class PBAcceptInviteLegacyRequest extends Message<PBAcceptInviteLegacyRequest, PBAcceptInviteLegacyRequest.Builder> {
    /**
     * Shared codec handed to every instance through the constructor's super call, so all instances
     * encode, decode and redact through it.
     */
    public static final ProtoAdapter<PBAcceptInviteLegacyRequest> ADAPTER = new ProtoAdapter_PBAcceptInviteLegacyRequest();
    /**
     * Neither default is applied by the constructors or build(); an unset pbMessageType stays null
     * and is then left out of encoding and toString.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.AcceptInviteLegacyRequest;
    public static final String DEFAULT_TOKEN = "";
    private static final long serialVersionUID = 0;
    @WireField(
            adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER",
            tag = 1
    )
    public final PBMessageType pbMessageType;
    /**
     * REQUIRED is enforced only in Builder.build(); the public constructors accept a null token.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED,
            tag = 2
    )
    public final String token;

    public PBAcceptInviteLegacyRequest(PBMessageType pbMessageType, String token) {
        this(pbMessageType, token, ByteString.EMPTY);
    }

    /**
     * unknownFields holds already-encoded bytes of tags other than 1 and 2, which encode appends
     * verbatim.
     */
    public PBAcceptInviteLegacyRequest(PBMessageType pbMessageType, String token, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.token = token;
    }

    @Override
    public Builder newBuilder() {
        // Copies both fields and the unknown bytes, so calling build() on the result gives an
        // instance equal to this one.
        Builder builder = new Builder();
        builder.pbMessageType = this.pbMessageType;
        builder.token = this.token;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof PBAcceptInviteLegacyRequest)) {
            return false;
        }
        PBAcceptInviteLegacyRequest o = (PBAcceptInviteLegacyRequest) other;
        // The enum goes through the null-safe Internal.equals, while the token is compared with
        // String.equals.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.pbMessageType, o.pbMessageType) && this.token.equals(o.token)) {
            return equal;
        }
        equal = false;
        return equal;
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a
        // hash that works out to exactly 0 is recomputed on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int result = unknownFields().hashCode() * 37;
        PBMessageType pbMessageType = this.pbMessageType;
        // Folds in order: (unknown-bytes hash × 37 + enum hash, or 0 when null) × 37 + token hash.
        int hashCode = ((result + (pbMessageType != null ? pbMessageType.hashCode() : 0)) * 37) + this.token.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.pbMessageType != null) {
            builder.append(", pbMessageType=");
            builder.append(this.pbMessageType);
        }
        builder.append(", token=");
        builder.append(this.token);
        // Each field is appended with a leading ", ", and replacing the first two characters swaps
        // that separator for the class prefix: no type and token "abc" give ", token=abc", then
        // "PBAcceptInviteLegacyRequest{token=abc}".
        StringBuilder replace = builder.replace(0, 2, "PBAcceptInviteLegacyRequest{");
        replace.append('}');
        return replace.toString();
    }

    private static final class ProtoAdapter_PBAcceptInviteLegacyRequest extends ProtoAdapter<PBAcceptInviteLegacyRequest> {
        ProtoAdapter_PBAcceptInviteLegacyRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, PBAcceptInviteLegacyRequest.class);
        }

        @Override
        public int encodedSize(PBAcceptInviteLegacyRequest value) {
            // Must match encode byte for byte: a null type adds nothing, the token always adds its
            // tag, length prefix and UTF-8 bytes, and the unknown bytes add their raw size.
            int i;
            if (value.pbMessageType != null) {
                i = PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType);
            } else {
                i = 0;
            }
            int encodedSizeWithTag = i + ProtoAdapter.STRING.encodedSizeWithTag(2, value.token);
            return encodedSizeWithTag + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBAcceptInviteLegacyRequest value) throws IOException {
            if (value.pbMessageType != null) {
                PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            }
            // Written without a null check, so the token must be set here.
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.token);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBAcceptInviteLegacyRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // This long is the reader's marker for the message's extent and must be passed back to
            // endMessage; it is unrelated to the token field.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag != -1) {
                    switch (nextTag) {
                        case 1:
                            try {
                                builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                                break;
                            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                                // An enum number with no matching constant is kept as an unknown
                                // varint under tag 1 instead of failing, so re-encoding still
                                // emits it.
                                builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e.value);
                                break;
                            }
                        case 2:
                            // A repeated tag 2 overwrites the earlier value, so the last token
                            // read wins.
                            builder.token(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            // Any other tag is read with its own wire encoding and kept as an
                            // unknown field, so extra tags neither break decoding nor get lost.
                            FieldEncoding peekFieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    // build() throws here when no tag 2 was read, so a message without a token
                    // fails to decode.
                    return builder.build();
                }
            }
        }

        @Override
        public PBAcceptInviteLegacyRequest redact(PBAcceptInviteLegacyRequest value) {
            // Only the unknown bytes are dropped; neither field is marked redacted, so both
            // survive.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<PBAcceptInviteLegacyRequest, Builder> {
        public PBMessageType pbMessageType;
        public String token;

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        @Override
        public PBAcceptInviteLegacyRequest build() {
            // Only the token is checked; pbMessageType may stay null.
            if (this.token != null) {
                return new PBAcceptInviteLegacyRequest(this.pbMessageType, this.token, super.buildUnknownFields());
            }
            throw Internal.missingRequiredFields(this.token, "token");
        }
    }
}
