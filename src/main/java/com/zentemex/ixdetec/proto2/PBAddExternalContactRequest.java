/*
 * Holds a protobuf message with an optional PBMessageType at tag 1 and three required fields: type
 * (unsigned varint, tag 2), login (string, tag 3) and password (string, tag 4). Values enter
 * through the Builder, either set by a caller or filled by the nested adapter while decoding, and
 * build() turns them into an immutable instance only when all three required fields are non-null.
 * encode and encodedSize walk the fields in tag order and append any unknown-field bytes kept from
 * decoding, so unrecognised data survives a decode and re-encode.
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

public final class PBAddExternalContactRequest extends Message<PBAddExternalContactRequest, PBAddExternalContactRequest.Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<PBAddExternalContactRequest> ADAPTER = new ProtoAdapter_PBAddExternalContactRequest();
    /**
     * Assigned in the static block at the end. Builder fields start as null, not as these DEFAULT_
     * values, so a field nobody sets stays null.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE;
    @WireField(adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER", tag = 1)
    public final PBMessageType pbMessageType;
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED, tag = 2)
    public final Integer type;
    public static final String DEFAULT_LOGIN = "";
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 3)
    public final String login;
    public static final String DEFAULT_PASSWORD = "";
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 4)
    public final String password;

    public PBAddExternalContactRequest(PBMessageType pbMessageType, Integer type, String login, String password) {
        this(pbMessageType, type, login, password,
             ByteString.EMPTY);
    }

    /**
     * Keeps the values exactly as given. Only build() checks the required fields, so a direct
     * caller must pass non-null type, login and password for equals, hashCode and encoding to
     * work.
     */
    public PBAddExternalContactRequest(PBMessageType pbMessageType, Integer type, String login, String password, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.type = type;
        this.login = login;
        this.password = password;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pbMessageType = pbMessageType;
        builder.type = type;
        builder.login = login;
        builder.password = password;
        // Carrying the unknown bytes over lets a message rebuilt from this builder keep data this
        // class cannot interpret.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBAddExternalContactRequest)) return false;
        PBAddExternalContactRequest o = (PBAddExternalContactRequest) other;
        // pbMessageType goes through Internal.equals because it may be null. The other three are
        // dereferenced directly, relying on build() having rejected nulls.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(pbMessageType, o.pbMessageType)
                && type.equals(o.type)
                && login.equals(o.login)
                && password.equals(o.password);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // The result is computed once and stored in the inherited hashCode field, which reads 0
        // until then.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
            result = result * 37 + type.hashCode();
            result = result * 37 + login.hashCode();
            result = result * 37 + password.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
        builder.append(", type=").append(type);
        builder.append(", login=").append(login);
        builder.append(", password=").append(password);
        // replace swaps the leading ", " of the first appended field for the class name and
        // opening brace. For example, type 2 with login "u" and password "p" gives
        // PBAddExternalContactRequest{type=2, login=u, password=p}.
        return builder.replace(0, 2, "PBAddExternalContactRequest{").append('}').toString();
    }

    private static final class ProtoAdapter_PBAddExternalContactRequest extends ProtoAdapter<PBAddExternalContactRequest> {
        ProtoAdapter_PBAddExternalContactRequest() {
            // Protobuf writes a message embedded in another as a length prefix followed by the
            // bytes from encode.
            super(FieldEncoding.LENGTH_DELIMITED, PBAddExternalContactRequest.class);
        }

        @Override
        public int encodedSize(PBAddExternalContactRequest value) {
            // The terms must match encode exactly: tag 1 adds nothing when the type is null. Type
            // 5 at tag 2 adds 2 bytes (tag, then a one-byte varint), and a 3-character login adds
            // 5 (tag, length, 3 characters).
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.login)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.password)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBAddExternalContactRequest value) throws IOException {
            if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.type);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.login);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.password);
            // The unknown bytes already hold their own tags, so they are written raw after the
            // known fields.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBAddExternalContactRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Loops until nextTag reports -1 at the end of this message; fields may arrive in any
            // order.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An enum number this build does not know becomes a varint unknown
                            // field under tag 1 instead of an error.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: builder.type(ProtoAdapter.UINT32.decode(reader)); break;
                    case 3: builder.login(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.password(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // Any other tag is read with the raw adapter for its wire encoding and
                        // kept as an unknown field, not dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public PBAddExternalContactRequest redact(PBAddExternalContactRequest value) {
            // Keeps type, login and password as they are and removes only the unknown bytes.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PBAddExternalContactRequest, Builder> {
        public PBMessageType pbMessageType;

        public Integer type;

        public String login;

        public String password;

        public Builder() {
        }

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder login(String login) {
            this.login = login;
            return this;
        }

        public Builder password(String password) {
            this.password = password;
            return this;
        }

        @Override
        public PBAddExternalContactRequest build() {
            if (type == null
                    || login == null
                    || password == null) {
                // The returned exception receives each required value with its name and is thrown
                // here. A decode that misses any of them fails at this point.
                throw Internal.missingRequiredFields(type, "type",
                        login, "login",
                        password, "password");
            }
            return new PBAddExternalContactRequest(pbMessageType, type, login, password, super.buildUnknownFields());
        }
    }

    static {
        DEFAULT_PBMESSAGETYPE = PBMessageType.AddExternalContactRequest;
    }
}
