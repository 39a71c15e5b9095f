/*
 * Immutable protobuf message, serialized with the Wire library, holding one stream's statistics: a
 * key, an address string, two doubles, five int counters and a text field. The nested adapter's
 * encode writes tags 1–10 in order, followed by any preserved unknown fields. Its decode walks the
 * tags into a Builder whose build() refuses to produce a message unless all ten fields are set.
 * newBuilder copies a message back into a Builder, which redact also uses, and equals, hashCode
 * and toString cover the same ten fields plus the unknown bytes. Tags, adapters and field order
 * must stay aligned across the annotations, encodedSize, encode and decode.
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

public final class StreamStat extends Message<StreamStat, StreamStat.Builder> {
    /**
     * Shared adapter instance; every constructor passes it to the Message superclass, so all
     * serialization of a StreamStat goes through ProtoAdapter_StreamStat.
     */
    public static final ProtoAdapter<StreamStat> ADAPTER = new ProtoAdapter_StreamStat();

    /**
     * Zero and empty default values, one per field; build() never falls back to them, so a field
     * left unset still makes build() throw rather than take its default.
     */
    public static final Integer DEFAULT_STREAMKEY = 0;

    public static final String DEFAULT_IP = "";

    public static final Double DEFAULT_PING = 0.0D;

    public static final Integer DEFAULT_JITCOUNT = Integer.valueOf(0);

    public static final Integer DEFAULT_JITRESERVED = Integer.valueOf(0);

    public static final Integer DEFAULT_DUPPACKETS = Integer.valueOf(0);

    public static final Integer DEFAULT_LOSTPACKETS = Integer.valueOf(0);

    public static final Integer DEFAULT_PROCESSEDPACKETS = Integer.valueOf(0);

    public static final Double DEFAULT_STATSLOSSPERCENT = Double.valueOf(0.0D);

    public static final String DEFAULT_JITFILLINGSTRING = "";

    private static final long serialVersionUID = 0L;

    /**
     * Every annotated field is REQUIRED, and its tag and adapter here must match the tag used for
     * the same field in encodedSize, encode and decode; changing one without the others makes
     * written bytes unreadable by decode.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED,
            tag = 1
    )
    public final Integer streamKey;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED,
            tag = 2
    )
    public final String ip;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
            label = WireField.Label.REQUIRED,
            tag = 3
    )
    public final Double ping;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED,
            tag = 4
    )
    public final Integer jitCount;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED,
            tag = 5
    )
    public final Integer jitReserved;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED,
            tag = 6
    )
    public final Integer dupPackets;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED,
            tag = 7
    )
    public final Integer lostPackets;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED,
            tag = 8
    )
    public final Integer processedPackets;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
            label = WireField.Label.REQUIRED,
            tag = 9
    )
    public final Double statsLossPercent;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED,
            tag = 10
    )
    public final String jitFillingString;

    /**
     * Convenience constructor for messages with no preserved unknown fields; it delegates with
     * ByteString.EMPTY.
     */
    public StreamStat(Integer streamKey, String ip, Double ping, Integer jitCount, Integer jitReserved, Integer dupPackets, Integer lostPackets, Integer processedPackets, Double statsLossPercent, String jitFillingString) {
        this(streamKey, ip, ping, jitCount, jitReserved, dupPackets, lostPackets, processedPackets, statsLossPercent, jitFillingString, ByteString.EMPTY);
    }

    /**
     * Stores the values as given without null checks; only Builder.build() enforces that all ten
     * are present, while equals and hashCode dereference every field.
     */
    public StreamStat(Integer streamKey, String ip, Double ping, Integer jitCount, Integer jitReserved, Integer dupPackets, Integer lostPackets, Integer processedPackets, Double statsLossPercent, String jitFillingString, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.streamKey = streamKey;
        this.ip = ip;
        this.ping = ping;
        this.jitCount = jitCount;
        this.jitReserved = jitReserved;
        this.dupPackets = dupPackets;
        this.lostPackets = lostPackets;
        this.processedPackets = processedPackets;
        this.statsLossPercent = statsLossPercent;
        this.jitFillingString = jitFillingString;
    }

    /**
     * Copies each field and the unknown-field bytes into a fresh Builder, so calling build() on
     * the result without changes yields a message equal to this one.
     */
    public Builder newBuilder() {
        StreamStat.Builder builder = new StreamStat.Builder();
        builder.streamKey = this.streamKey;
        builder.ip = this.ip;
        builder.ping = this.ping;
        builder.jitCount = this.jitCount;
        builder.jitReserved = this.jitReserved;
        builder.dupPackets = this.dupPackets;
        builder.lostPackets = this.lostPackets;
        builder.processedPackets = this.processedPackets;
        builder.statsLossPercent = this.statsLossPercent;
        builder.jitFillingString = this.jitFillingString;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    /**
     * Unknown fields take part in equality, so two messages with identical known values but
     * different preserved unknown bytes compare unequal. Doubles compare through Double.equals, so
     * NaN equals NaN while 0.0 differs from -0.0.
     */
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof StreamStat)) return false;
        StreamStat o = (StreamStat)other;
        return this.unknownFields().equals(o.unknownFields())
                && this.streamKey.equals(o.streamKey)
                && this.ip.equals(o.ip)
                && this.ping.equals(o.ping)
                && this.jitCount.equals(o.jitCount)
                && this.jitReserved.equals(o.jitReserved)
                && this.dupPackets.equals(o.dupPackets)
                && this.lostPackets.equals(o.lostPackets)
                && this.processedPackets.equals(o.processedPackets)
                && this.statsLossPercent.equals(o.statsLossPercent)
                && this.jitFillingString.equals(o.jitFillingString);
    }

    /**
     * Memoizes the hash in the inherited hashCode field, treating 0 as not yet computed, so a
     * message whose hash happens to be 0 is recomputed on every call. Each field folds in as
     * result * 37 + h; for example, a running result of 1 followed by a streamKey of 2 gives 39.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + this.streamKey.hashCode();
            result = result * 37 + this.ip.hashCode();
            result = result * 37 + this.ping.hashCode();
            result = result * 37 + this.jitCount.hashCode();
            result = result * 37 + this.jitReserved.hashCode();
            result = result * 37 + this.dupPackets.hashCode();
            result = result * 37 + this.lostPackets.hashCode();
            result = result * 37 + this.processedPackets.hashCode();
            result = result * 37 + this.statsLossPercent.hashCode();
            result = result * 37 + this.jitFillingString.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    /**
     * Every entry is appended with a leading ", ", and replacing the first two characters swaps
     * that separator for the class name, so ", streamKey=5, ip=..." becomes
     * "StreamStat{streamKey=5, ip=...}".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", streamKey=").append(this.streamKey);
        builder.append(", ip=").append(this.ip);
        builder.append(", ping=").append(this.ping);
        builder.append(", jitCount=").append(this.jitCount);
        builder.append(", jitReserved=").append(this.jitReserved);
        builder.append(", dupPackets=").append(this.dupPackets);
        builder.append(", lostPackets=").append(this.lostPackets);
        builder.append(", processedPackets=").append(this.processedPackets);
        builder.append(", statsLossPercent=").append(this.statsLossPercent);
        builder.append(", jitFillingString=").append(this.jitFillingString);
        return builder.replace(0, 2, "StreamStat{").append('}').toString();
    }

    /**
     * Length-delimited adapter: when a StreamStat is nested inside another message, the outer
     * writer uses encodedSize as the length prefix, so encodedSize must count exactly the bytes
     * encode writes.
     */
    private static final class ProtoAdapter_StreamStat extends ProtoAdapter<StreamStat> {
        ProtoAdapter_StreamStat() {
            super(FieldEncoding.LENGTH_DELIMITED, StreamStat.class);
        }

        /**
         * Sums the tagged size of each field plus the raw unknown bytes. For tags 1–15 the key
         * takes one byte, so a streamKey of 5 costs 2 bytes and a double costs 9. A negative int32
         * costs 11 bytes because it is sign-extended to a ten-byte varint.
         */
        public int encodedSize(StreamStat value) {
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.streamKey)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.ip)
                    + ProtoAdapter.DOUBLE.encodedSizeWithTag(3, value.ping)
                    + ProtoAdapter.INT32.encodedSizeWithTag(4, value.jitCount)
                    + ProtoAdapter.INT32.encodedSizeWithTag(5, value.jitReserved)
                    + ProtoAdapter.INT32.encodedSizeWithTag(6, value.dupPackets)
                    + ProtoAdapter.INT32.encodedSizeWithTag(7, value.lostPackets)
                    + ProtoAdapter.INT32.encodedSizeWithTag(8, value.processedPackets)
                    + ProtoAdapter.DOUBLE.encodedSizeWithTag(9, value.statsLossPercent)
                    + ProtoAdapter.STRING.encodedSizeWithTag(10, value.jitFillingString)
                    + value.unknownFields().size();
        }

        /**
         * Writes the fields in tag order and appends the preserved unknown fields last, so a
         * decoded message re-encodes with its unrecognized data intact, though possibly reordered
         * relative to the input.
         */
        public void encode(ProtoWriter writer, StreamStat value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.streamKey);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.ip);
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 3, value.ping);
            ProtoAdapter.INT32.encodeWithTag(writer, 4, value.jitCount);
            ProtoAdapter.INT32.encodeWithTag(writer, 5, value.jitReserved);
            ProtoAdapter.INT32.encodeWithTag(writer, 6, value.dupPackets);
            ProtoAdapter.INT32.encodeWithTag(writer, 7, value.lostPackets);
            ProtoAdapter.INT32.encodeWithTag(writer, 8, value.processedPackets);
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 9, value.statsLossPercent);
            ProtoAdapter.STRING.encodeWithTag(writer, 10, value.jitFillingString);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tags until nextTag returns -1 at the end of the message. Fields may arrive in any
         * order, and a repeated tag overwrites the earlier value because each case calls a setter.
         * If any of the ten tags never appears, build() throws, so decoding a partial message
         * fails rather than returning defaults.
         */
        public StreamStat decode(ProtoReader reader) throws IOException {
            StreamStat.Builder builder = new StreamStat.Builder();
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        builder.streamKey(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.ip(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.ping(ProtoAdapter.DOUBLE.decode(reader));
                        break;
                    case 4:
                        builder.jitCount(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 5:
                        builder.jitReserved(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 6:
                        builder.dupPackets(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 7:
                        builder.lostPackets(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 8:
                        builder.processedPackets(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 9:
                        builder.statsLossPercent(ProtoAdapter.DOUBLE.decode(reader));
                        break;
                    case 10:
                        builder.jitFillingString(ProtoAdapter.STRING.decode(reader));
                        break;
                    // Unrecognized tags are read with the raw adapter for their wire encoding and
                    // kept on the builder, so they survive into unknownFields and back out through
                    // encode.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }

            }
        }

        /**
         * Clears only the unknown fields; none of the ten fields is marked redacted, so all known
         * values, ip included, stay in the result.
         */
        public StreamStat redact(StreamStat value) {
            StreamStat.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable, chainable accumulator whose public fields start null; the setters accept null, and
     * build() then reports that field as missing.
     */
    public static final class Builder extends Message.Builder<StreamStat, Builder> {
        public Integer streamKey;

        public String ip;

        public Double ping;

        public Integer jitCount;

        public Integer jitReserved;

        public Integer dupPackets;

        public Integer lostPackets;

        public Integer processedPackets;

        public Double statsLossPercent;

        public String jitFillingString;

        public Builder streamKey(Integer streamKey) {
            this.streamKey = streamKey;
            return this;
        }

        public Builder ip(String ip) {
            this.ip = ip;
            return this;
        }

        public Builder ping(Double ping) {
            this.ping = ping;
            return this;
        }

        public Builder jitCount(Integer jitCount) {
            this.jitCount = jitCount;
            return this;
        }

        public Builder jitReserved(Integer jitReserved) {
            this.jitReserved = jitReserved;
            return this;
        }

        public Builder dupPackets(Integer dupPackets) {
            this.dupPackets = dupPackets;
            return this;
        }

        public Builder lostPackets(Integer lostPackets) {
            this.lostPackets = lostPackets;
            return this;
        }

        public Builder processedPackets(Integer processedPackets) {
            this.processedPackets = processedPackets;
            return this;
        }

        public Builder statsLossPercent(Double statsLossPercent) {
            this.statsLossPercent = statsLossPercent;
            return this;
        }

        public Builder jitFillingString(String jitFillingString) {
            this.jitFillingString = jitFillingString;
            return this;
        }

        /**
         * Rejects the build if any field is null; Internal.missingRequiredFields receives
         * value-and-name pairs and builds an exception naming the null ones. On success, the
         * accumulated unknown fields are frozen into the message.
         */
        public StreamStat build() {
            if (this.streamKey == null || this.ip == null || this.ping == null || this.jitCount == null || this.jitReserved == null || this.dupPackets == null || this.lostPackets == null || this.processedPackets == null || this.statsLossPercent == null || this.jitFillingString == null)
                throw Internal.missingRequiredFields(this.streamKey, "streamKey", this.ip, "ip", this.ping, "ping", this.jitCount, "jitCount", this.jitReserved, "jitReserved", this.dupPackets, "dupPackets", this.lostPackets, "lostPackets", this.processedPackets, "processedPackets", this.statsLossPercent, "statsLossPercent", this.jitFillingString, "jitFillingString");
            return new StreamStat(this.streamKey, this.ip, this.ping, this.jitCount, this.jitReserved, this.dupPackets, this.lostPackets, this.processedPackets, this.statsLossPercent, this.jitFillingString, super.buildUnknownFields());
        }
    }
}
