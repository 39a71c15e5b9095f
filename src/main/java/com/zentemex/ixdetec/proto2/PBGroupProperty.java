/*
 * Represents per-group settings as a protobuf message: a required unsigned 64-bit group ID (field
 * 1) and two optional booleans (fields 2 and 3), serialized with the Wire library. The nested
 * adapter encodes the fields in tag order and decodes them into the Builder, whose build throws
 * unless gid is set. A null boolean means the field is absent and is not written, which differs
 * from an explicit false that is written. Unknown tags read while decoding are kept and re-emitted
 * on encode.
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

public final class PBGroupProperty extends Message<PBGroupProperty, PBGroupProperty.Builder> {
    public static final ProtoAdapter<PBGroupProperty> ADAPTER = new ProtoAdapter_PBGroupProperty();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_GID = 0L;

    /**
     * The boolean defaults are not applied automatically, so unset flags stay null rather than
     * false.
     */
    public static final Boolean DEFAULT_ENABLENOTIFICATION = false;

    public static final Boolean DEFAULT_ENABLEBADGE = false;

    /**
     * Group ID
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long gid;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean enableNotification;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean enableBadge;

    public PBGroupProperty(Long gid, Boolean enableNotification, Boolean enableBadge) {
        this(gid, enableNotification, enableBadge, ByteString.EMPTY);
    }

    /**
     * gid is checked only in Builder.build, not here. Because equals and hashCode call gid methods
     * directly, this constructor needs a non-null gid.
     */
    public PBGroupProperty(Long gid, Boolean enableNotification, Boolean enableBadge, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.gid = gid;
        this.enableNotification = enableNotification;
        this.enableBadge = enableBadge;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.gid = gid;
        builder.enableNotification = enableNotification;
        builder.enableBadge = enableBadge;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBGroupProperty)) return false;
        PBGroupProperty o = (PBGroupProperty) other;
        return unknownFields().equals(o.unknownFields())
                && gid.equals(o.gid)
                && Internal.equals(enableNotification, o.enableNotification)
                && Internal.equals(enableBadge, o.enableBadge);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Cached through the inherited hashCode field. A null flag contributes 0 and a set
            // flag uses Boolean's own hash, so null and false hash differently.
            result = unknownFields().hashCode();
            result = result * 37 + gid.hashCode();
            result = result * 37 + (enableNotification != null ? enableNotification.hashCode() : 0);
            result = result * 37 + (enableBadge != null ? enableBadge.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // gid is printed unconditionally and the flags only when non-null. The replace call turns
        // gid's leading ", " into the class prefix, giving for example PBGroupProperty{gid=7,
        // enableBadge=true}.
        builder.append(", gid=").append(gid);
        if (enableNotification != null) builder.append(", enableNotification=").append(enableNotification);
        if (enableBadge != null) builder.append(", enableBadge=").append(enableBadge);
        return builder.replace(0, 2, "PBGroupProperty{").append('}').toString();
    }

    private static final class ProtoAdapter_PBGroupProperty extends ProtoAdapter<PBGroupProperty> {
        ProtoAdapter_PBGroupProperty() {
            super(FieldEncoding.LENGTH_DELIMITED, PBGroupProperty.class);
        }

        @Override
        public int encodedSize(PBGroupProperty value) {
            // For gid 300, a null enableNotification and enableBadge true, gid takes a one-byte
            // tag plus a two-byte varint (3 bytes). The absent flag adds nothing, and enableBadge
            // takes a tag byte plus one value byte (2 bytes). The total is 5 bytes plus unknown
            // fields.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.gid)
                    + (value.enableNotification != null ? ProtoAdapter.BOOL.encodedSizeWithTag(2, value.enableNotification) : 0)
                    + (value.enableBadge != null ? ProtoAdapter.BOOL.encodedSizeWithTag(3, value.enableBadge) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBGroupProperty value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.gid);
            // Only non-null flags are written, so a decoded copy has null for any flag the sender
            // left unset.
            if (value.enableNotification != null) ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.enableNotification);
            if (value.enableBadge != null) ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.enableBadge);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBGroupProperty decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // If tag 1 appears more than once, the last value wins because the setter
                    // overwrites.
                    case 1: builder.gid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.enableNotification(ProtoAdapter.BOOL.decode(reader)); break;
                    case 3: builder.enableBadge(ProtoAdapter.BOOL.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // Fails for input without a gid, because build treats gid as required.
            return builder.build();
        }

        @Override
        public PBGroupProperty redact(PBGroupProperty value) {
            // Neither field is marked redacted, so only unknown fields are removed. gid is copied
            // across, which keeps build's required check satisfied.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PBGroupProperty, Builder> {
        public Long gid;

        public Boolean enableNotification;

        public Boolean enableBadge;

        public Builder() {
        }

        public Builder gid(Long gid) {
            this.gid = gid;
            return this;
        }

        public Builder enableNotification(Boolean enableNotification) {
            this.enableNotification = enableNotification;
            return this;
        }

        public Builder enableBadge(Boolean enableBadge) {
            this.enableBadge = enableBadge;
            return this;
        }

        @Override
        public PBGroupProperty build() {
            // missingRequiredFields builds an exception that names gid, and it is thrown here, so
            // build never returns an instance with a null gid.
            if (gid == null) {
                throw Internal.missingRequiredFields(gid, "gid");
            }
            return new PBGroupProperty(gid, enableNotification, enableBadge, super.buildUnknownFields());
        }
    }
}
