/*
 * Defines a Wire protobuf error reply made of an optional message type, a required numeric error
 * code, two optional text messages and optional extra bytes. Builder's build checks only the code.
 * The nested adapter writes each optional field only when it is non-null and decodes by feeding
 * tags into a Builder. The nested Error enum lists known codes, but the message stores the code as
 * a plain Integer. Readers therefore turn it into a constant through Error.fromValue, which
 * returns null for codes it does not list.
 */
package com.zentemex.ixdetec.proto2;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class PBErrorResponse extends Message<PBErrorResponse, PBErrorResponse.Builder> {
    public static final ProtoAdapter<PBErrorResponse> ADAPTER = new ProtoAdapter_PBErrorResponse();
    private static final long serialVersionUID = 0;
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.ErrorResponse;
    /**
     * The Builder and adapter below never read these DEFAULT_ values; absent optional fields stay
     * null on a built message.
     */
    public static final Integer DEFAULT_ERROR = 0;
    public static final String DEFAULT_ERRORMESSAGE = "";
    public static final ByteString DEFAULT_INFO;
    public static final String DEFAULT_LOCALIZEDERRORMESSAGE = "";
    @WireField(
            tag = 1,
            adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
    )
    public final PBMessageType pbMessageType;
    /**
     * Required tag 2 holds the raw code rather than an Error constant, so codes missing from the
     * enum still pass through unchanged. UINT32 is held in a signed Integer, so a code above
     * Integer.MAX_VALUE reads back as negative.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer error;
    /**
     * Tags 3, 4 and 5 are optional. Each is null when absent, is skipped by encode, and is
     * compared and hashed null-safely.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String errorMessage;
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString info;
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String localizedErrorMessage;

    public PBErrorResponse(PBMessageType pbMessageType, Integer error, String errorMessage, ByteString info, String localizedErrorMessage) {
        this(pbMessageType, error, errorMessage, info, localizedErrorMessage, ByteString.EMPTY);
    }

    /**
     * error is dereferenced in equals, hashCode and the adapter without a null check, so a caller
     * of this constructor must pass a non-null code.
     */
    public PBErrorResponse(PBMessageType pbMessageType, Integer error, String errorMessage, ByteString info, String localizedErrorMessage, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.error = error;
        this.errorMessage = errorMessage;
        this.info = info;
        this.localizedErrorMessage = localizedErrorMessage;
    }

    /**
     * References are shared, not copied, which holds up because String and ByteString are
     * immutable.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pbMessageType = this.pbMessageType;
        builder.error = this.error;
        builder.errorMessage = this.errorMessage;
        builder.info = this.info;
        builder.localizedErrorMessage = this.localizedErrorMessage;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof PBErrorResponse)) {
            return false;
        } else {
            PBErrorResponse o = (PBErrorResponse)other;
            // Unknown fields are compared first, so a decoded reply that carried extra tags
            // differs from one built with the same known fields.
            return !this.unknownFields().equals(o.unknownFields()) ? false : (
                    !Internal.equals(this.pbMessageType, o.pbMessageType) ? false : (
                            !this.error.equals(o.error) ? false : (
                                    !Internal.equals(this.errorMessage, o.errorMessage) ? false : (
                                            !Internal.equals(this.info, o.info) ? false : Internal.equals(this.localizedErrorMessage, o.localizedErrorMessage)
                                    )
                            )
                    )
            );
        }
    }

    public int hashCode() {
        // this.hashCode is a cache inherited from Message, where 0 means not computed. It can be
        // cached because all fields are final; a hash that truly equals 0 is just recomputed on
        // each call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.pbMessageType != null ? this.pbMessageType.hashCode() : 0);
            result = result * 37 + this.error.hashCode();
            result = result * 37 + (this.errorMessage != null ? this.errorMessage.hashCode() : 0);
            result = result * 37 + (this.info != null ? this.info.hashCode() : 0);
            result = result * 37 + (this.localizedErrorMessage != null ? this.localizedErrorMessage.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.pbMessageType != null) {
            builder.append(", pbMessageType=").append(this.pbMessageType);
        }

        builder.append(", error=").append(this.error);
        if (this.errorMessage != null) {
            builder.append(", errorMessage=").append(this.errorMessage);
        }

        if (this.info != null) {
            builder.append(", info=").append(this.info);
        }

        if (this.localizedErrorMessage != null) {
            builder.append(", localizedErrorMessage=").append(this.localizedErrorMessage);
        }

        // error is always appended, so the buffer starts with ", ", and those two characters are
        // replaced by "PBErrorResponse{". For example, with only error 13 set, the result is
        // "PBErrorResponse{error=13}".
        return builder.replace(0, 2, "PBErrorResponse{").append('}').toString();
    }

    static {
        // DEFAULT_INFO is final and is assigned here in the static initializer, which runs when
        // the class is first loaded.
        DEFAULT_INFO = ByteString.EMPTY;
    }

    private static final class ProtoAdapter_PBErrorResponse extends ProtoAdapter<PBErrorResponse> {
        ProtoAdapter_PBErrorResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, PBErrorResponse.class);
        }

        public int encodedSize(PBErrorResponse value) {
            // Each null check here must match the one in encode, or the computed size will not
            // equal the bytes written. Unknown fields add their stored byte length.
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.error) + (value.errorMessage != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.errorMessage) : 0) + (value.info != null ? ProtoAdapter.BYTES.encodedSizeWithTag(4, value.info) : 0) + (value.localizedErrorMessage != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.localizedErrorMessage) : 0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, PBErrorResponse value) throws IOException {
            if (value.pbMessageType != null) {
                PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            }

            // The code is written unconditionally, since build guarantees it is present on any
            // message built through Builder.
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.error);
            if (value.errorMessage != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.errorMessage);
            }

            if (value.info != null) {
                ProtoAdapter.BYTES.encodeWithTag(writer, 4, value.info);
            }

            if (value.localizedErrorMessage != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.localizedErrorMessage);
            }

            // Unknown fields are appended last with their original tags, so fields this class does
            // not know survive a round trip.
            writer.writeBytes(value.unknownFields());
        }

        public PBErrorResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed back to endMessage when nextTag reports
            // -1.
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                        } catch (EnumConstantNotFoundException e) {
                            // A tag-1 value outside PBMessageType is kept as an unknown varint
                            // field, so decoding goes on with pbMessageType null and encode writes
                            // the original number back.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long)e.value);
                        }
                        break;
                    case 2:
                        // The code is taken as a plain number, so a value that Error does not
                        // list, such as 7, decodes without error. Only Error.fromValue would map
                        // it to null.
                        builder.error(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.errorMessage(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.info(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 5:
                        builder.localizedErrorMessage(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Any other tag is decoded by its wire encoding alone and kept as an
                        // unknown field, so the reply still decodes when a sender adds fields. If
                        // a known tag repeats, the setter keeps the last value.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        /**
         * Only the unknown fields are removed. The text messages and info bytes stay as they are,
         * and build re-checks that error is set.
         */
        public PBErrorResponse redact(PBErrorResponse value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Known error codes, each paired with the number used in the error field. The numbers are
     * grouped in tens with gaps, such as 7 to 10, which map to no constant.
     */
    public static enum Error implements WireEnum {
        INVALID_REQUEST(1),
        EXCEPTION(2),
        WRONG_NODE(3),
        WRONG_AUTHORIZATION_STATE(4),
        BAD_COMMAND(5),
        UPDATE_REQUIRED(6),
        AUTHORIZATION_FAILED(11),
        PIN_BAN(12),
        INCORRECT_PIN(13),
        DEVICE_NOT_FOUND(14),
        USER_BAN(15),
        USER_UPLOAD_BAN(16),
        CONTACT_EXISTS(21),
        CONTACT_NOT_FOUND(22),
        INVALID_EXTERNAL_CONTACT(23),
        CANT_REMOVE_LAST_CONTACT(24),
        USER_NOT_FOUND(31),
        USER_NOT_IN_CONTACTS(32),
        GROUP_NOT_FOUND(41),
        GROUP_IS_FULL(42),
        GROUP_OUT_OF_DATE(43),
        VIDEO_STREAM_UNAVAILABLE(50),
        LEGACY_UNUSED_CODE_51(51),
        VIDEO_STREAM_ENDED(52),
        LEGACY_UNUSED_CODE_53(53),
        REQUEST_ALLOWED_INTERVAL_EXPIRED(54),
        UNSUFFICIENT_RIGHTS_OF_NEW_DEVICE(55);

        /**
         * An enum adapter for reading and writing Error values as varints. The error field above
         * uses UINT32 instead, so it never uses this adapter.
         */
        public static final ProtoAdapter<Error> ADAPTER = ProtoAdapter.newEnumAdapter(Error.class);
        private final int value;

        private Error(int value) {
            this.value = value;
        }

        /**
         * Returns the wire number given in the constant's declaration, such as 13 for
         * INCORRECT_PIN. fromValue(13) maps it back.
         */
        public int getValue() {
            return this.value;
        }

        /**
         * Maps a numeric code back to its constant by exact match. Codes are not ranges, so 17
         * does not fall back to USER_UPLOAD_BAN.
         */
        public static Error fromValue(int value) {
            switch (value) {
                case 1:
                    return INVALID_REQUEST;
                case 2:
                    return EXCEPTION;
                case 3:
                    return WRONG_NODE;
                case 4:
                    return WRONG_AUTHORIZATION_STATE;
                case 5:
                    return BAD_COMMAND;
                case 6:
                    return UPDATE_REQUIRED;
                case 11:
                    return AUTHORIZATION_FAILED;
                case 12:
                    return PIN_BAN;
                case 13:
                    return INCORRECT_PIN;
                case 14:
                    return DEVICE_NOT_FOUND;
                case 15:
                    return USER_BAN;
                case 16:
                    return USER_UPLOAD_BAN;
                case 21:
                    return CONTACT_EXISTS;
                case 22:
                    return CONTACT_NOT_FOUND;
                case 23:
                    return INVALID_EXTERNAL_CONTACT;
                case 24:
                    return CANT_REMOVE_LAST_CONTACT;
                case 31:
                    return USER_NOT_FOUND;
                case 32:
                    return USER_NOT_IN_CONTACTS;
                case 41:
                    return GROUP_NOT_FOUND;
                case 42:
                    return GROUP_IS_FULL;
                case 43:
                    return GROUP_OUT_OF_DATE;
                case 50:
                    return VIDEO_STREAM_UNAVAILABLE;
                case 51:
                    return LEGACY_UNUSED_CODE_51;
                case 52:
                    return VIDEO_STREAM_ENDED;
                case 53:
                    return LEGACY_UNUSED_CODE_53;
                case 54:
                    return REQUEST_ALLOWED_INTERVAL_EXPIRED;
                case 55:
                    return UNSUFFICIENT_RIGHTS_OF_NEW_DEVICE;
                // Any unlisted number, including 0, negatives and the gaps between groups, yields
                // null, so callers must check for null before using the result.
                default:
                    return null;
            }
        }
    }

    /**
     * A mutable holder whose fields start as null; setters return this so calls can be chained
     * before build.
     */
    public static final class Builder extends Message.Builder<PBErrorResponse, Builder> {
        public PBMessageType pbMessageType;
        public Integer error;
        public String errorMessage;
        public ByteString info;
        public String localizedErrorMessage;

        public Builder() {
        }

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public Builder error(Integer error) {
            this.error = error;
            return this;
        }

        public Builder errorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public Builder info(ByteString info) {
            this.info = info;
            return this;
        }

        public Builder localizedErrorMessage(String localizedErrorMessage) {
            this.localizedErrorMessage = localizedErrorMessage;
            return this;
        }

        /**
         * error is the only field that is required; pbMessageType, errorMessage, info and
         * localizedErrorMessage may all stay null, and a decode that finds no tag 2 fails here.
         */
        public PBErrorResponse build() {
            if (this.error == null) {
                throw Internal.missingRequiredFields(this.error, "error");
            } else {
                return new PBErrorResponse(this.pbMessageType, this.error, this.errorMessage, this.info, this.localizedErrorMessage, this.buildUnknownFields());
            }
        }
    }
}
