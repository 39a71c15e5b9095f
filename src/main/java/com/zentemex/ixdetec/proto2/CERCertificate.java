/*
 * Wire-style protocol buffer message for a certificate holding a numeric type, a key as bytes and
 * two 32-bit validity values, all four of them required. Instances are immutable: the Builder
 * collects the fields and its build rejects a missing one. The nested adapter writes the fields in
 * tag order followed by any unknown fields, and reads them back through a Builder. newBuilder and
 * redact both round-trip through the Builder, and equality and hashing cover the four fields plus
 * the unknown-field bytes. The Type enum lists wire values 1 and 2 for the type field.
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

public final class CERCertificate extends Message<CERCertificate, CERCertificate.Builder> {
    /**
     * Shared codec instance; the message constructor passes it to the base Message for
     * serialisation.
     */
    public static final ProtoAdapter<CERCertificate> ADAPTER = new ProtoAdapter_CERCertificate();

    private static final long serialVersionUID = 0L;

    /**
     * These defaults are exposed as constants only; no code here applies them when a field is
     * absent.
     */
    public static final Integer DEFAULT_TYPE = 0;

    public static final ByteString DEFAULT_KEY = ByteString.EMPTY;

    public static final Integer DEFAULT_VALIDFROM = 0;

    public static final Integer DEFAULT_VALIDUNTIL = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer type;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES",
            label = WireField.Label.REQUIRED
    )
    public final ByteString key;

    /**
     * FIXED32 always uses four bytes on the wire, unlike the varint encoding used for type.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#FIXED32",
            label = WireField.Label.REQUIRED
    )
    public final Integer validFrom;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#FIXED32",
            label = WireField.Label.REQUIRED
    )
    public final Integer validUntil;

    public CERCertificate(Integer type, ByteString key, Integer validFrom, Integer validUntil) {
        this(type, key, validFrom, validUntil, ByteString.EMPTY);
    }

    /**
     * Fields are stored as given, with no null checks; missing values are rejected in the
     * Builder's build instead.
     */
    public CERCertificate(Integer type, ByteString key, Integer validFrom, Integer validUntil, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.key = key;
        this.validFrom = validFrom;
        this.validUntil = validUntil;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = type;
        builder.key = key;
        builder.validFrom = validFrom;
        builder.validUntil = validUntil;
        // Carries the unknown fields over so a rebuilt message re-encodes the same extra data.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CERCertificate)) return false;
        CERCertificate o = (CERCertificate) other;
        // Calls equals on each field directly, so it relies on every field being non-null, as
        // build guarantees.
        return unknownFields().equals(o.unknownFields())
                && type.equals(o.type)
                && key.equals(o.key)
                && validFrom.equals(o.validFrom)
                && validUntil.equals(o.validUntil);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        // The hash is cached in the base class field, with 0 meaning not yet computed; a hash that
        // really comes out as 0 is recomputed on each call.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + type.hashCode();
            result = result * 37 + key.hashCode();
            result = result * 37 + validFrom.hashCode();
            result = result * 37 + validUntil.hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", type=").append(type);
        builder.append(", key=").append(key);
        builder.append(", validFrom=").append(validFrom);
        builder.append(", validUntil=").append(validUntil);
        // Each part starts with ", ", so replacing the first two characters turns ", type=1,
        // key=..." into "CERCertificate{type=1, key=...}".
        return builder.replace(0, 2, "CERCertificate{").append('}').toString();
    }

    public enum Type implements WireEnum {
        CURVE25519(1),

        ED25519(2);

        public static final ProtoAdapter<Type> ADAPTER = ProtoAdapter.newEnumAdapter(Type.class);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }

        /**
         * Return the constant for {@code value} or null.
         */
        public static Type fromValue(int value) {
            // Numbers outside 1 and 2 map to null rather than throwing.
            switch (value) {
                case 1: return CURVE25519;
                case 2: return ED25519;
                default: return null;
            }
        }
    }

    public static final class Builder extends Message.Builder<CERCertificate, Builder> {
        public Integer type;

        public ByteString key;

        public Integer validFrom;

        public Integer validUntil;

        public Builder() {
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder key(ByteString key) {
            this.key = key;
            return this;
        }

        public Builder validFrom(Integer validFrom) {
            this.validFrom = validFrom;
            return this;
        }

        public Builder validUntil(Integer validUntil) {
            this.validUntil = validUntil;
            return this;
        }

        @Override
        public CERCertificate build() {
            // Any null field throws through Internal.missingRequiredFields, which names each field
            // that is missing.
            if (type == null
                    || key == null
                    || validFrom == null
                    || validUntil == null) {
                throw Internal.missingRequiredFields(type, "type",
                        key, "key",
                        validFrom, "validFrom",
                        validUntil, "validUntil");
            }
            return new CERCertificate(type, key, validFrom, validUntil, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_CERCertificate extends ProtoAdapter<CERCertificate> {
        ProtoAdapter_CERCertificate() {
            super(FieldEncoding.LENGTH_DELIMITED, CERCertificate.class);
        }

        @Override
        public int encodedSize(CERCertificate value) {
            // The size is the sum of each tagged field plus the raw unknown-field bytes, matching
            // exactly what encode writes.
            return   ProtoAdapter.UINT32.encodedSizeWithTag(1, value.type)
                    + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.key)
                    + ProtoAdapter.FIXED32.encodedSizeWithTag(3, value.validFrom)
                    + ProtoAdapter.FIXED32.encodedSizeWithTag(4, value.validUntil)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CERCertificate value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.key);
            ProtoAdapter.FIXED32.encodeWithTag(writer, 3, value.validFrom);
            ProtoAdapter.FIXED32.encodeWithTag(writer, 4, value.validUntil);
            // Unknown fields are written last, after the four known tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CERCertificate decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes; a repeated tag overwrites the
            // earlier value in the builder.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.type(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.key(ProtoAdapter.BYTES.decode(reader)); break;
                    case 3: builder.validFrom(ProtoAdapter.FIXED32.decode(reader)); break;
                    case 4: builder.validUntil(ProtoAdapter.FIXED32.decode(reader)); break;
                    // Unrecognised tags are kept as raw values with their wire encoding, so
                    // re-encoding preserves them.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // If the input lacked any of the four tags, build throws here rather than returning a
            // partial message.
            return builder.build();
        }

        @Override
        public CERCertificate redact(CERCertificate value) {
            // Redaction here only drops unknown fields; all four declared fields are kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
