/*
 * Defines an immutable protobuf message on the Wire runtime with two fields: an optional enum
 * pbMessageType at tag 1 and a required bytes field tokenSecret at tag 3. A message can come from
 * the public constructors, from Builder.build(), or from ADAPTER.decode. Decode fills a Builder
 * tag by tag and then calls build(), so input that lacks tag 3 is rejected. ADAPTER also sizes,
 * encodes and redacts messages. Fields with tags the reader does not recognize are kept in
 * unknownFields and written back out on encode.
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

public final class PBGetVoIPAuthTokenResponse extends Message<PBGetVoIPAuthTokenResponse, PBGetVoIPAuthTokenResponse.Builder> {
    public static final ProtoAdapter<PBGetVoIPAuthTokenResponse> ADAPTER = new ProtoAdapter_PBGetVoIPAuthTokenResponse();

    private static final long serialVersionUID = 0L;

    /**
     * The shown code never applies this constant. A message decoded or built without tag 1 keeps
     * pbMessageType as null.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.GetVoIPAuthTokenResponse;

    public static final ByteString DEFAULT_TOKENSECRET = ByteString.EMPTY;

    @WireField(
            adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER",
            tag = 1
    )
    public final PBMessageType pbMessageType;

    /**
     * build() rejects a null value. equals, hashCode, toString and the adapter all call it without
     * a null check, so a message made through a public constructor also needs a non-null value
     * here.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BYTES",
            label = WireField.Label.REQUIRED,
            tag = 3
    )
    public final ByteString tokenSecret;

    /**
     * Passes no unknown fields, for messages created in code rather than decoded.
     */
    public PBGetVoIPAuthTokenResponse(PBMessageType pbMessageType, ByteString tokenSecret) {
        this(pbMessageType, tokenSecret, ByteString.EMPTY);
    }

    public PBGetVoIPAuthTokenResponse(PBMessageType pbMessageType, ByteString tokenSecret, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.tokenSecret = tokenSecret;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pbMessageType = pbMessageType;
        builder.tokenSecret = tokenSecret;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBGetVoIPAuthTokenResponse)) return false;
        PBGetVoIPAuthTokenResponse o = (PBGetVoIPAuthTokenResponse) other;
        // Unknown fields count toward equality, so two messages with the same known fields but
        // different unrecognized tags are unequal. pbMessageType may be null, so it goes through
        // Internal.equals.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(pbMessageType, o.pbMessageType)
                && tokenSecret.equals(o.tokenSecret);
    }

    @Override
    public int hashCode() {
        // The hashCode cache field is inherited from Message, and 0 means "not yet computed", so a
        // hash that really is 0 is recomputed on every call. Each field folds in as result * 37 +
        // fieldHash, and a null pbMessageType counts as 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
            result = result * 37 + tokenSecret.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
        builder.append(", tokenSecret=").append(tokenSecret);
        // Every part starts with ", ", and replacing the first two characters drops that leading
        // separator. For example, ", tokenSecret=X" becomes
        // "PBGetVoIPAuthTokenResponse{tokenSecret=X}". tokenSecret is always appended, so the
        // buffer always has at least two characters to replace.
        return builder.replace(0, 2, "PBGetVoIPAuthTokenResponse{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBGetVoIPAuthTokenResponse, Builder> {
        public PBMessageType pbMessageType;

        public ByteString tokenSecret;

        public Builder() {
        }

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public Builder tokenSecret(ByteString tokenSecret) {
            this.tokenSecret = tokenSecret;
            return this;
        }

        @Override
        public PBGetVoIPAuthTokenResponse build() {
            // Only tokenSecret is required here. missingRequiredFields builds an exception that
            // names it, and build() throws that exception.
            if (tokenSecret == null) {
                throw Internal.missingRequiredFields(tokenSecret, "tokenSecret");
            }
            return new PBGetVoIPAuthTokenResponse(pbMessageType, tokenSecret, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PBGetVoIPAuthTokenResponse extends ProtoAdapter<PBGetVoIPAuthTokenResponse> {
        ProtoAdapter_PBGetVoIPAuthTokenResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, PBGetVoIPAuthTokenResponse.class);
        }

        @Override
        public int encodedSize(PBGetVoIPAuthTokenResponse value) {
            // This must match encode byte for byte. Tag 3 with the length-delimited wire type has
            // key byte 26, so a 16-byte tokenSecret costs 1 key + 1 length + 16 = 18 bytes. Tag 1
            // is counted only when non-null, exactly as encode writes it.
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
                    + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.tokenSecret)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBGetVoIPAuthTokenResponse value) throws IOException {
            if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.tokenSecret);
            // Unrecognized fields kept from decode are written back unchanged, after the known
            // fields.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBGetVoIPAuthTokenResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 once the bounds opened by beginMessage are used up.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        // An enum number this side does not know does not fail the decode. It is
                        // stored as a raw varint unknown field under tag 1, so it survives a
                        // decode-then-encode round trip while pbMessageType stays null.
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 3: builder.tokenSecret(ProtoAdapter.BYTES.decode(reader)); break;
                    default: {
                        // Any other tag is read raw according to its wire type and kept as an
                        // unknown field.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // This throws if tag 3 never appeared in the input.
            return builder.build();
        }

        @Override
        public PBGetVoIPAuthTokenResponse redact(PBGetVoIPAuthTokenResponse value) {
            // Only unknown fields are cleared here; pbMessageType and tokenSecret are carried over
            // as they are.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
