/*
 * Defines an immutable protobuf message that pairs an optional message-type enum at tag 1 with a
 * required string token at tag 2, keeping bytes of unrecognized tags alongside them. Builder
 * collects the values and its build() rejects a null token, which also makes ADAPTER.decode fail
 * on input lacking tag 2, since decode ends by calling build(). ADAPTER.encode emits the type if
 * present, then the token, then the stored unknown bytes, and encodedSize sums the same three
 * parts. equals and hashCode compare and mix both fields together with those unknown bytes.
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

public final class PBAcceptInviteRequest extends Message<PBAcceptInviteRequest, PBAcceptInviteRequest.Builder> {
    /**
     * One codec instance shared by all messages of this type through the constructor's super call.
     */
    public static final ProtoAdapter<PBAcceptInviteRequest> ADAPTER = new ProtoAdapter_PBAcceptInviteRequest();
    /**
     * Not applied anywhere in this class; a null pbMessageType stays null rather than taking this
     * value.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.AcceptInviteRequest;
    public static final String DEFAULT_TOKEN = "";
    private static final long serialVersionUID = 0;
    @WireField(
            adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER",
            tag = 1
    )
    public final PBMessageType pbMessageType;
    /**
     * REQUIRED is checked only by Builder.build(), not by the constructors.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED,
            tag = 2
    )
    public final String token;

    public PBAcceptInviteRequest(PBMessageType pbMessageType, String token) {
        this(pbMessageType, token, ByteString.EMPTY);
    }

    public PBAcceptInviteRequest(PBMessageType pbMessageType, String token, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.token = token;
    }

    @Override
    public Builder newBuilder() {
        // Copies fields and unknown bytes, so rebuilding without changes yields an equal message.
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
        if (!(other instanceof PBAcceptInviteRequest)) {
            return false;
        }
        PBAcceptInviteRequest o = (PBAcceptInviteRequest) other;
        // pbMessageType may be null and is compared null-safely; token is compared with
        // String.equals.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.pbMessageType, o.pbMessageType) && this.token.equals(o.token)) {
            return equal;
        }
        equal = false;
        return equal;
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field; 0 marks "not computed", so a true hash of 0 is
        // recomputed each time.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int result = unknownFields().hashCode() * 37;
        PBMessageType pbMessageType = this.pbMessageType;
        // Formula: ((unknown-bytes hash × 37) + enum hash or 0) × 37 + token hash.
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
        // Fields are appended after ", " and the first two characters are then replaced by the
        // class prefix, so type AcceptInviteRequest with token "t" prints
        // "PBAcceptInviteRequest{pbMessageType=AcceptInviteRequest, token=t}".
        StringBuilder replace = builder.replace(0, 2, "PBAcceptInviteRequest{");
        replace.append('}');
        return replace.toString();
    }

    private static final class ProtoAdapter_PBAcceptInviteRequest extends ProtoAdapter<PBAcceptInviteRequest> {
        ProtoAdapter_PBAcceptInviteRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, PBAcceptInviteRequest.class);
        }

        @Override
        public int encodedSize(PBAcceptInviteRequest value) {
            int i;
            if (value.pbMessageType != null) {
                i = PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType);
            } else {
                i = 0;
            }
            // Kept in step with encode: a null type contributes 0, the token always contributes
            // its tagged length-prefixed size, and the unknown bytes add their length.
            int encodedSizeWithTag = i + ProtoAdapter.STRING.encodedSizeWithTag(2, value.token);
            return encodedSizeWithTag + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBAcceptInviteRequest value) throws IOException {
            if (value.pbMessageType != null) {
                PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            }
            // No null check, so the token must already be set.
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.token);
            // Unknown bytes already carry their own tags and are copied after the known fields
            // unchanged.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBAcceptInviteRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // Marks where this message ends in the stream; endMessage needs it back, and it has
            // nothing to do with the token field.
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
                                // Unrecognized enum numbers are stored as a varint unknown field
                                // under tag 1, so they survive a decode and re-encode.
                                builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e.value);
                                break;
                            }
                        case 2:
                            builder.token(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            // Other tags keep their wire encoding and raw value as unknown fields
                            // instead of being discarded.
                            FieldEncoding peekFieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    // Throws when no tag 2 was present, because build() requires the token.
                    return builder.build();
                }
            }
        }

        @Override
        public PBAcceptInviteRequest redact(PBAcceptInviteRequest value) {
            // Drops only the unknown bytes; both declared fields stay, as none is marked redacted.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<PBAcceptInviteRequest, Builder> {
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
        public PBAcceptInviteRequest build() {
            // Only the token is mandatory; pbMessageType may be left null.
            if (this.token != null) {
                return new PBAcceptInviteRequest(this.pbMessageType, this.token, super.buildUnknownFields());
            }
            throw Internal.missingRequiredFields(this.token, "token");
        }
    }
}
