/*
 * Holds a list of unsigned 64-bit ids in a protobuf message, and converts it to and from the wire
 * format with the Wire library. The nested adapter writes the optional message-type enum under tag
 * 1 and each id as its own tag-2 varint. On decode it feeds every field into a Builder, whose
 * build produces the immutable message. Fields the adapter does not recognise, including enum
 * numbers with no matching constant, are kept as unknown-field bytes so that re-encoding passes
 * them on. equals and hashCode include those bytes, and hashCode caches its result in the
 * inherited hashCode field.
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
import java.util.List;

import okio.ByteString;

public final class PBSendAddressBookResponse extends Message<PBSendAddressBookResponse, PBSendAddressBookResponse.Builder> {
    private static final long serialVersionUID = 0L;
    /**
     * The one codec for this type; the constructor hands it to the Message superclass together
     * with the unknown-field bytes.
     */
    public static final ProtoAdapter<PBSendAddressBookResponse> ADAPTER = new ProtoAdapter_PBSendAddressBookResponse();
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.SendAddressBookResponse;
    @WireField(tag = 1, adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER")
    public final PBMessageType pbMessageType;
    /**
     * A repeated field written unpacked: each element goes out as a separate tag-2 varint, and an
     * empty list writes nothing at all.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REPEATED)
    public final List<Long> uid;

    private static final class ProtoAdapter_PBSendAddressBookResponse extends ProtoAdapter<PBSendAddressBookResponse> {
        ProtoAdapter_PBSendAddressBookResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, PBSendAddressBookResponse.class);
        }

        /**
         * Must agree byte for byte with encode. For uid [5, 300] the repeated part is 2 + 3 = 5
         * bytes: one tag byte each, then a 1-byte varint and a 2-byte varint. A null pbMessageType
         * adds nothing.
         */
        public int encodedSize(PBSendAddressBookResponse value) {
            int encodedSizeWithTag = value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0;
            int uidSize = ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(2, value.uid);
            return uidSize + (encodedSizeWithTag + value.unknownFields().size());
        }

        /**
         * Writes tag 1 only when pbMessageType is set, then the ids in list order, then the saved
         * unknown-field bytes unchanged, so fields this class does not know survive a decode and
         * encode round trip.
         */
        public void encode(ProtoWriter writer, PBSendAddressBookResponse value) throws IOException {
            if (value.pbMessageType != null) {
                PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            }
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 2, value.uid);
            writer.writeBytes(value.unknownFields());
        }

        public PBSendAddressBookResponse decode(ProtoReader reader) throws IOException {
            PBSendAddressBookResponse.Builder builder = new PBSendAddressBookResponse.Builder();
            // The token pairs this call with endMessage after the loop; the two calls must stay
            // balanced for the reader to close this message.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up, which is the only way
                // out of the loop.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                            break;
                        } catch (EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                            break;
                        }
                    case 2:
                        // Each tag-2 occurrence appends one id, so ids keep their wire order and
                        // duplicates are kept.
                        builder.uid.add(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Any other tag is read with the raw adapter for its wire type and kept as
                        // an unknown field.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * No field is marked for redaction, so redacting only strips the unknown fields from a
         * copy.
         */
        public PBSendAddressBookResponse redact(PBSendAddressBookResponse value) {
            PBSendAddressBookResponse.Builder newBuilder = value.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<PBSendAddressBookResponse, Builder> {
        public PBMessageType pbMessageType;
        /**
         * Starts as an empty mutable list, so decode can append to it directly.
         */
        public List<Long> uid = Internal.newMutableList();

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        /**
         * Throws if the list holds a null element, then keeps the given list object itself.
         */
        public Builder uid(List<Long> uid) {
            Internal.checkElementsNotNull(uid);
            this.uid = uid;
            return this;
        }

        public PBSendAddressBookResponse build() {
            return new PBSendAddressBookResponse(this.pbMessageType, this.uid, super.buildUnknownFields());
        }
    }

    public PBSendAddressBookResponse(PBMessageType pbMessageType, List<Long> uid) {
        this(pbMessageType, uid, ByteString.EMPTY);
    }

    public PBSendAddressBookResponse(PBMessageType pbMessageType, List<Long> uid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.uid = Internal.immutableCopyOf("uid", uid);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pbMessageType = this.pbMessageType;
        // Gives the builder its own list, so adding ids on the builder leaves this message's list
        // alone.
        builder.uid = Internal.copyOf("uid", this.uid);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PBSendAddressBookResponse)) {
            return false;
        }
        PBSendAddressBookResponse o = (PBSendAddressBookResponse) other;
        // Unknown bytes take part in the comparison, so messages with equal known fields but
        // different unknown bytes are unequal. uid is compared in order.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.pbMessageType, o.pbMessageType) && this.uid.equals(o.uid)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Zero means "not yet computed"; a hash that really comes out as 0 is recomputed on every
        // call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int result = unknownFields().hashCode();
        if (this.pbMessageType != null) {
            i = this.pbMessageType.hashCode();
        } else {
            i = 0;
        }
        // Combines the unknown-field hash, the enum hash (0 when null) and the list hash,
        // multiplying by 37 before each addition.
        i = (((result * 37) + i) * 37) + this.uid.hashCode();
        this.hashCode = i;
        return i;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.pbMessageType != null) {
            builder.append(", pbMessageType=").append(this.pbMessageType);
        }
        if (!this.uid.isEmpty()) {
            builder.append(", uid=").append(this.uid);
        }
        // Each part starts with ", ", so replacing the first two characters puts the class name in
        // front of the first part. With no parts the empty builder becomes
        // "PBSendAddressBookResponse{}".
        return builder.replace(0, 2, "PBSendAddressBookResponse{").append('}').toString();
    }
}
