/*
 * Holds a request message made of a repeated list of ListState entries and converts it to and from
 * the protobuf wire format through the Wire library. Each entry carries two required byte strings,
 * statusSignatureShortHash and listShortHash. Instances are immutable: newBuilder copies the
 * fields into a mutable Builder, and build copies them back into a new message. The nested
 * adapters encode fields by tag number, 1 for the list in the outer message and 1 and 2 for the
 * two hashes in each entry. Unrecognized tags are kept as unknown fields so that re-encoding
 * preserves them, and decoding an entry that lacks either hash fails when its Builder is built.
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

@SuppressWarnings("all")
public final class SECGetListsRequest extends Message<SECGetListsRequest, SECGetListsRequest.Builder> {
    /**
     * Single shared codec for this message; the constructors hand it to the superclass, and
     * ListState's ADAPTER handles each element of list.
     */
    public static final ProtoAdapter<SECGetListsRequest> ADAPTER = new ProtoAdapter_SECGetListsRequest();

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.zentemex.ixdetec.proto2.SECGetListsRequest$ListState#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<ListState> list;

    /**
     * Builds a message with no unknown fields; list goes through the same copying as in the
     * two-argument form.
     */
    public SECGetListsRequest(List<ListState> list) {
        this(list, ByteString.EMPTY);
    }

    public SECGetListsRequest(List<ListState> list, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Stores an immutable copy, so later changes to the caller's list, such as a Builder's
        // list, do not alter this message.
        this.list = Internal.immutableCopyOf("list", list);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // A mutable copy lets the builder add or remove entries without touching this message's
        // immutable list; unknown fields are carried over so a rebuilt message encodes the same
        // extra bytes.
        builder.list = Internal.copyOf("list", list);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SECGetListsRequest)) return false;
        SECGetListsRequest o = (SECGetListsRequest) other;
        // Unknown fields take part in equality, so two requests with equal entries but different
        // preserved unknown bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && list.equals(o.list);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
        // message whose hash truly works out to 0 recomputes it on each call, which gives the same
        // answer because the message is immutable.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + list.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!list.isEmpty()) builder.append(", list=").append(list);
        // Each part starts with ", " and replace swaps the first two characters for the class
        // prefix; with an empty list the builder is empty, replace clamps its end to length 0, and
        // the result is SECGetListsRequest{}.
        return builder.replace(0, 2, "SECGetListsRequest{").append('}').toString();
    }

    private static final class ProtoAdapter_SECGetListsRequest extends ProtoAdapter<SECGetListsRequest> {
        ProtoAdapter_SECGetListsRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, SECGetListsRequest.class);
        }

        @Override
        public int encodedSize(SECGetListsRequest value) {
            // Must sum exactly what encode writes: each entry as a tag-1 length-delimited field
            // plus the raw unknown-field bytes; an empty list contributes 0.
            return ListState.ADAPTER.asRepeated().encodedSizeWithTag(1, value.list)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SECGetListsRequest value) throws IOException {
            // Entries are written in list order, one tag-1 field each, followed by the preserved
            // unknown bytes.
            ListState.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.list);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SECGetListsRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bounds; each tag-1 occurrence
            // appends one decoded entry, so three tag-1 fields yield a list of three in wire
            // order.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1:
                        builder.list.add(ListState.ADAPTER.decode(reader));
                        break;
                    default: {
                        // Unrecognized tags are read with the adapter for their wire encoding and
                        // stored rather than dropped, so they survive a decode and re-encode round
                        // trip.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // Closes the nested message opened by beginMessage; the token must be the one returned
            // for this message.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public SECGetListsRequest redact(SECGetListsRequest value) {
            Builder builder = value.newBuilder();
            // Each entry is replaced by ListState's redacted form, then unknown fields are
            // cleared, so the result carries only known fields.
            Internal.redactElements(builder.list, ListState.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * One entry of the request, holding two required byte strings; it is encoded as a nested
     * length-delimited message under tag 1 of the outer request.
     */
    public static final class ListState extends Message<ListState, ListState.Builder> {
        public static final ProtoAdapter<ListState> ADAPTER = new ProtoAdapter_ListState();

        private static final long serialVersionUID = 0L;

        public static final ByteString DEFAULT_STATUSSIGNATURESHORTHASH = ByteString.EMPTY;

        public static final ByteString DEFAULT_LISTSHORTHASH = ByteString.EMPTY;

        @WireField(
                tag = 1,
                adapter = "com.squareup.wire.ProtoAdapter#BYTES",
                label = WireField.Label.REQUIRED
        )
        public final ByteString statusSignatureShortHash;

        @WireField(
                tag = 2,
                adapter = "com.squareup.wire.ProtoAdapter#BYTES",
                label = WireField.Label.REQUIRED
        )
        public final ByteString listShortHash;

        public ListState(ByteString statusSignatureShortHash, ByteString listShortHash) {
            this(statusSignatureShortHash, listShortHash, ByteString.EMPTY);
        }

        public ListState(ByteString statusSignatureShortHash, ByteString listShortHash,
                         ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            // ByteString values are immutable, so the fields are stored as given without copying.
            this.statusSignatureShortHash = statusSignatureShortHash;
            this.listShortHash = listShortHash;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.statusSignatureShortHash = statusSignatureShortHash;
            builder.listShortHash = listShortHash;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof ListState)) return false;
            ListState o = (ListState) other;
            // Both hashes are compared directly with equals, which relies on them being non-null
            // as Builder.build ensures; unknown fields also count.
            return unknownFields().equals(o.unknownFields())
                    && statusSignatureShortHash.equals(o.statusSignatureShortHash)
                    && listShortHash.equals(o.listShortHash);
        }

        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + statusSignatureShortHash.hashCode();
                result = result * 37 + listShortHash.hashCode();
                hashCode = result;
            }
            return result;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            // Both fields are appended unconditionally since they are required, so the leading ",
            // " that replace removes is always present.
            builder.append(", statusSignatureShortHash=").append(statusSignatureShortHash);
            builder.append(", listShortHash=").append(listShortHash);
            return builder.replace(0, 2, "ListState{").append('}').toString();
        }

        private static final class ProtoAdapter_ListState extends ProtoAdapter<ListState> {
            ProtoAdapter_ListState() {
                super(FieldEncoding.LENGTH_DELIMITED, ListState.class);
            }

            @Override
            public int encodedSize(ListState value) {
                // Both required fields are counted even when empty: an empty ByteString still
                // costs a one-byte tag plus a one-byte zero length, 2 bytes each.
                return ProtoAdapter.BYTES.encodedSizeWithTag(1, value.statusSignatureShortHash)
                        + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.listShortHash)
                        + value.unknownFields().size();
            }

            @Override
            public void encode(ProtoWriter writer, ListState value) throws IOException {
                ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.statusSignatureShortHash);
                ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.listShortHash);
                writer.writeBytes(value.unknownFields());
            }

            @Override
            public ListState decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                for (int tag; (tag = reader.nextTag()) != -1;) {
                    switch (tag) {
                        // A repeated tag overwrites the earlier value, so the last occurrence of
                        // each hash wins.
                        case 1: builder.statusSignatureShortHash(ProtoAdapter.BYTES.decode(reader)); break;
                        case 2: builder.listShortHash(ProtoAdapter.BYTES.decode(reader)); break;
                        default: {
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
            public ListState redact(ListState value) {
                // Both hashes are kept as they are; only unknown fields are removed.
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }

        public static final class Builder extends Message.Builder<ListState, Builder> {
            public ByteString statusSignatureShortHash;

            public ByteString listShortHash;

            public Builder statusSignatureShortHash(ByteString statusSignatureShortHash) {
                this.statusSignatureShortHash = statusSignatureShortHash;
                return this;
            }

            public Builder listShortHash(ByteString listShortHash) {
                this.listShortHash = listShortHash;
                return this;
            }

            @Override
            public ListState build() {
                // A missing hash makes build throw through Internal.missingRequiredFields, which
                // names the null fields; this is also how decode rejects an entry that lacks tag 1
                // or tag 2.
                if (statusSignatureShortHash == null
                        || listShortHash == null) {
                    throw Internal.missingRequiredFields(statusSignatureShortHash, "statusSignatureShortHash",
                            listShortHash, "listShortHash");
                }
                return new ListState(statusSignatureShortHash, listShortHash, super.buildUnknownFields());
            }
        }
    }

    /**
     * Mutable counterpart of the request; it starts with an empty list so decode can append
     * entries directly.
     */
    public static final class Builder extends Message.Builder<SECGetListsRequest, Builder> {
        public List<ListState> list;

        public Builder() {
            this.list = Internal.newMutableList();
        }

        public Builder list(List<ListState> list) {
            // The given list is checked for null elements and then kept by reference, not copied;
            // it is copied only when build creates the message.
            Internal.checkElementsNotNull(list);
            this.list = list;
            return this;
        }

        @Override
        public SECGetListsRequest build() {
            // The constructor makes the immutable copy, so this builder can go on being changed
            // and built again.
            return new SECGetListsRequest(list, super.buildUnknownFields());
        }
    }
}
