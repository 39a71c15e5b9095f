/*
 * Immutable Wire protobuf message describing a transmission setting: two enum values (LinkMode and
 * CommType), an unsigned bitrate and a float loss percentage. The nested adapter encodes tags 1–4
 * in order plus any preserved unknown fields, and decodes tags into a Builder whose build() throws
 * unless all four fields are set. Enum numbers that the local enums do not recognize are not
 * dropped; decode stores them as unknown varint fields. newBuilder and redact copy a message back
 * into a Builder, and equals and hashCode include the unknown bytes.
 */
package protos;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class TransmissionMode extends Message<TransmissionMode, TransmissionMode.Builder> {
    public static final ProtoAdapter<TransmissionMode> ADAPTER = new ProtoAdapter_TransmissionMode();

    /**
     * Default values declared per field; build() does not apply them, so an unset field still
     * fails the required check.
     */
    public static final LinkMode DEFAULT_LINKMODE = LinkMode.SERVER_UDP;

    public static final Integer DEFAULT_BITRATE = 0;

    public static final CommType DEFAULT_STREAMTYPE = CommType.AUDIO;

    public static final Float DEFAULT_LOSSPERCENT = 0f;

    private static final long serialVersionUID = 0L;

    @WireField(
            adapter = "protos.LinkMode#ADAPTER",
            label = WireField.Label.REQUIRED,
            tag = 1
    )
    public final LinkMode linkMode;

    /**
     * UINT32 writes the Integer as an unsigned 32-bit varint, so a negative Java value stands for
     * an unsigned value above 2^31-1 and round-trips to the same negative Integer.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED,
            tag = 2
    )
    public final Integer bitrate;

    @WireField(
            adapter = "protos.CommType#ADAPTER",
            label = WireField.Label.REQUIRED,
            tag = 3
    )
    public final CommType streamType;

    /**
     * FLOAT is a fixed 32-bit encoding, so a set value takes one key byte plus four value bytes
     * whatever its magnitude.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
            label = WireField.Label.REQUIRED,
            tag = 4
    )
    public final Float lossPercent;

    public TransmissionMode(LinkMode linkMode, Integer bitrate, CommType streamType, Float lossPercent) {
        this(linkMode, bitrate, streamType, lossPercent, ByteString.EMPTY);
    }

    public TransmissionMode(LinkMode linkMode, Integer bitrate, CommType streamType, Float lossPercent, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.linkMode = linkMode;
        this.bitrate = bitrate;
        this.streamType = streamType;
        this.lossPercent = lossPercent;
    }

    public Builder newBuilder() {
        TransmissionMode.Builder builder = new TransmissionMode.Builder();
        builder.linkMode = this.linkMode;
        builder.bitrate = this.bitrate;
        builder.streamType = this.streamType;
        builder.lossPercent = this.lossPercent;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    /**
     * Unknown fields participate, so a message carrying an unrecognized enum number in its unknown
     * bytes differs from one without it. Float.equals treats NaN as equal to NaN.
     */
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TransmissionMode)) return false;
        TransmissionMode o = (TransmissionMode)other;
        return this.unknownFields().equals(o.unknownFields())
                && this.linkMode.equals(o.linkMode)
                && this.bitrate.equals(o.bitrate)
                && this.streamType.equals(o.streamType)
                && this.lossPercent.equals(o.lossPercent);
    }

    /**
     * Caches the hash in the inherited field, with 0 meaning not computed; each field folds in as
     * result * 37 + h, so the order of the fields here fixes the result.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + this.linkMode.hashCode();
            result = result * 37 + this.bitrate.hashCode();
            result = result * 37 + this.streamType.hashCode();
            result = result * 37 + this.lossPercent.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    /**
     * The leading ", " of the first entry is replaced with "TransmissionMode{", so the output
     * reads "TransmissionMode{linkMode=..., bitrate=..., ...}".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", linkMode=").append(this.linkMode);
        builder.append(", bitrate=").append(this.bitrate);
        builder.append(", streamType=").append(this.streamType);
        builder.append(", lossPercent=").append(this.lossPercent);
        return builder.replace(0, 2, "TransmissionMode{").append('}').toString();
    }

    private static final class ProtoAdapter_TransmissionMode extends ProtoAdapter<TransmissionMode> {
        ProtoAdapter_TransmissionMode() {
            super(FieldEncoding.LENGTH_DELIMITED, TransmissionMode.class);
        }

        /**
         * Must count exactly the bytes encode writes, since nested length prefixes are taken from
         * it; unknown bytes add their raw size.
         */
        public int encodedSize(TransmissionMode value) {
            return LinkMode.ADAPTER.encodedSizeWithTag(1, value.linkMode)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.bitrate)
                    + CommType.ADAPTER.encodedSizeWithTag(3, value.streamType)
                    + ProtoAdapter.FLOAT.encodedSizeWithTag(4, value.lossPercent)
                    + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, TransmissionMode value) throws IOException {
            LinkMode.ADAPTER.encodeWithTag(writer, 1, value.linkMode);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.bitrate);
            CommType.ADAPTER.encodeWithTag(writer, 3, value.streamType);
            ProtoAdapter.FLOAT.encodeWithTag(writer, 4, value.lossPercent);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads until nextTag returns -1; a later duplicate tag overwrites the earlier value, and
         * any of the four tags that never appears makes build() throw.
         */
        public TransmissionMode decode(ProtoReader reader) throws IOException {
            TransmissionMode.Builder builder = new TransmissionMode.Builder();
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        // An enum number with no matching constant raises
                        // EnumConstantNotFoundException, and its number is saved as an unknown
                        // VARINT field under the same tag so re-encoding keeps it. linkMode then
                        // stays unset, so unless a later tag 1 supplies a known value, build()
                        // throws for a missing linkMode.
                        try {
                            builder.linkMode(LinkMode.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        builder.bitrate(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        // Same handling for streamType: an unknown number is preserved in the
                        // unknown fields but leaves streamType null, so build() fails unless
                        // another tag 3 carries a known constant.
                        try {
                            builder.streamType(CommType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 4:
                        builder.lossPercent(ProtoAdapter.FLOAT.decode(reader));
                        break;
                    // Tags other than 1–4 are read with the raw adapter for their wire encoding
                    // and kept, so they reappear after the known fields when the message is
                    // re-encoded.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }

            }
        }

        /**
         * Only unknown fields are removed, so the four known values pass through unchanged while
         * any preserved unrecognized enum numbers are dropped.
         */
        public TransmissionMode redact(TransmissionMode value) {
            TransmissionMode.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<TransmissionMode, Builder> {
        public LinkMode linkMode;

        public Integer bitrate;

        public CommType streamType;

        public Float lossPercent;

        public Builder linkMode(LinkMode linkMode) {
            this.linkMode = linkMode;
            return this;
        }

        public Builder bitrate(Integer bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public Builder streamType(CommType streamType) {
            this.streamType = streamType;
            return this;
        }

        public Builder lossPercent(Float lossPercent) {
            this.lossPercent = lossPercent;
            return this;
        }

        /**
         * Throws, naming each null field, if any of the four is unset, including when decode saw
         * only an unrecognized enum number for it; otherwise the accumulated unknown fields become
         * the message's unknown bytes.
         */
        public TransmissionMode build() {
            if (this.linkMode == null || this.bitrate == null || this.streamType == null || this.lossPercent == null)
                throw Internal.missingRequiredFields(this.linkMode, "linkMode", this.bitrate, "bitrate", this.streamType, "streamType", this.lossPercent, "lossPercent");
            return new TransmissionMode(this.linkMode, this.bitrate, this.streamType, this.lossPercent, super.buildUnknownFields());
        }
    }
}
