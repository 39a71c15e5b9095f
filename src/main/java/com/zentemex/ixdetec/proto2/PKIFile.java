/*
 * Bundles up to three optional nested protobuf messages (a public key, a signed certificate and a
 * signed revocation list) as fields 1 to 3. The nested adapter encodes each present field through
 * that type's own adapter and skips null ones. It decodes tags into the Builder and keeps anything
 * else as unknown fields. No field is required, so build() never fails, and an empty input yields
 * an instance with all three fields null. Redaction walks into each present field through its
 * adapter.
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

public final class PKIFile extends Message<PKIFile, PKIFile.Builder> {
    public static final ProtoAdapter<PKIFile> ADAPTER = new ProtoAdapter_PKIFile();
    private static final long serialVersionUID = 0L;

    /**
     * Each of the three fields may be null; encoding, hashing and toString skip null ones rather
     * than writing a default.
     */
    @WireField(
            tag = 1,
            adapter = "com.zentemex.ixdetec.proto2.PKIPublicKey#ADAPTER"
    )
    public final PKIPublicKey key;

    @WireField(
            tag = 2,
            adapter = "com.zentemex.ixdetec.proto2.CERSignedCertificate#ADAPTER"
    )
    public final CERSignedCertificate certificate;

    @WireField(
            tag = 3,
            adapter = "com.zentemex.ixdetec.proto2.PKISignedRevocationList#ADAPTER"
    )
    public final PKISignedRevocationList revocationList;

    public PKIFile(PKIPublicKey key, CERSignedCertificate certificate, PKISignedRevocationList revocationList) {
        this(key, certificate, revocationList, ByteString.EMPTY);
    }

    public PKIFile(PKIPublicKey key, CERSignedCertificate certificate, PKISignedRevocationList revocationList, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.key = key;
        this.certificate = certificate;
        this.revocationList = revocationList;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.key = key;
        builder.certificate = certificate;
        builder.revocationList = revocationList;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PKIFile)) return false;
        PKIFile o = (PKIFile) other;
        // Internal.equals treats two nulls as equal, so two files that both lack, say, a
        // revocation list still match when everything else does.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(key, o.key)
                && Internal.equals(certificate, o.certificate)
                && Internal.equals(revocationList, o.revocationList);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // A null field contributes 0 before the next multiply by 37, so the position of each
            // field still affects the hash.
            result = result * 37 + (key != null ? key.hashCode() : 0);
            result = result * 37 + (certificate != null ? certificate.hashCode() : 0);
            result = result * 37 + (revocationList != null ? revocationList.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (key != null) builder.append(", key=").append(key);
        if (certificate != null) builder.append(", certificate=").append(certificate);
        if (revocationList != null) builder.append(", revocationList=").append(revocationList);
        // With every field null the builder is empty; replace(0, 2, ...) clamps the end to the
        // length and yields PKIFile{}. With only a key set it gives PKIFile{key=...}.
        return builder.replace(0, 2, "PKIFile{").append('}').toString();
    }

    private static final class ProtoAdapter_PKIFile extends ProtoAdapter<PKIFile> {
        ProtoAdapter_PKIFile() {
            super(FieldEncoding.LENGTH_DELIMITED, PKIFile.class);
        }

        @Override
        public int encodedSize(PKIFile value) {
            // Each present nested message costs its tag byte, its length varint and its own
            // encoded size; absent ones cost nothing.
            return (value.key != null ? PKIPublicKey.ADAPTER.encodedSizeWithTag(1, value.key) : 0)
                    + (value.certificate != null ? CERSignedCertificate.ADAPTER.encodedSizeWithTag(2, value.certificate) : 0)
                    + (value.revocationList != null ? PKISignedRevocationList.ADAPTER.encodedSizeWithTag(3, value.revocationList) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PKIFile value) throws IOException {
            if (value.key != null) PKIPublicKey.ADAPTER.encodeWithTag(writer, 1, value.key);
            if (value.certificate != null) CERSignedCertificate.ADAPTER.encodeWithTag(writer, 2, value.certificate);
            if (value.revocationList != null) PKISignedRevocationList.ADAPTER.encodeWithTag(writer, 3, value.revocationList);
            // Unknown fields are written after the known ones, regardless of where they appeared
            // when decoded.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PKIFile decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token returned here must go back to endMessage to close this message's scope.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // A repeated tag replaces the earlier nested message in the builder rather
                    // than merging the two.
                    case 1: builder.key(PKIPublicKey.ADAPTER.decode(reader)); break;
                    case 2: builder.certificate(CERSignedCertificate.ADAPTER.decode(reader)); break;
                    case 3: builder.revocationList(PKISignedRevocationList.ADAPTER.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unknown tags are read by their raw encoding and kept for re-encoding.
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // No field is required, so build() cannot fail on missing tags.
            return builder.build();
        }

        @Override
        public PKIFile redact(PKIFile value) {
            Builder builder = value.newBuilder();
            // Each present nested message is passed through its own adapter's redact, so those
            // types' redaction rules apply inside; null fields stay null.
            if (builder.key != null) builder.key = PKIPublicKey.ADAPTER.redact(builder.key);
            if (builder.certificate != null) builder.certificate = CERSignedCertificate.ADAPTER.redact(builder.certificate);
            if (builder.revocationList != null) builder.revocationList = PKISignedRevocationList.ADAPTER.redact(builder.revocationList);
            // Unknown fields of this outer message are dropped as well.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Fields are public and mutable; redact above assigns them directly instead of using the
     * setters.
     */
    public static final class Builder extends Message.Builder<PKIFile, Builder> {
        public PKIPublicKey key;

        public CERSignedCertificate certificate;

        public PKISignedRevocationList revocationList;

        public Builder key(PKIPublicKey key) {
            this.key = key;
            return this;
        }

        public Builder certificate(CERSignedCertificate certificate) {
            this.certificate = certificate;
            return this;
        }

        public Builder revocationList(PKISignedRevocationList revocationList) {
            this.revocationList = revocationList;
            return this;
        }

        @Override
        public PKIFile build() {
            // Nothing is checked here, so any mix of null fields is accepted.
            return new PKIFile(key, certificate, revocationList, super.buildUnknownFields());
        }
    }
}
