/*
 * Holds a response message made of a repeated update field and converts it to and from the
 * protobuf wire format through the Wire library. Each ListUpdate pairs an optional
 * CERSignedRevocationListStatus message with an optional list byte string. Messages are immutable
 * and are changed through newBuilder and build, which copy the fields each way. The outer adapter
 * writes each update as a nested tag-1 field, and the ListUpdate adapter writes status under tag 1
 * and list under tag 2, skipping either one when it is null. Unrecognized tags are kept as unknown
 * fields and written back after the known ones.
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
public final class SECGetListsResponse extends Message<SECGetListsResponse, SECGetListsResponse.Builder> {
    /**
     * Shared codec for the response; it delegates each element of update to ListUpdate.ADAPTER.
     */
    public static final ProtoAdapter<SECGetListsResponse> ADAPTER = new ProtoAdapter_SECGetListsResponse();

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.zentemex.ixdetec.proto2.SECGetListsResponse$ListUpdate#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<ListUpdate> update;

    public SECGetListsResponse(List<ListUpdate> update) {
        this(update, ByteString.EMPTY);
    }

    public SECGetListsResponse(List<ListUpdate> update, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The update list is copied into an immutable list, so a Builder's later changes do not
        // reach this message.
        this.update = Internal.immutableCopyOf("update", update);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The builder gets a mutable copy of update plus the unknown fields, so building it
        // unchanged gives an equal message.
        builder.update = Internal.copyOf("update", update);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SECGetListsResponse)) return false;
        SECGetListsResponse o = (SECGetListsResponse) other;
        // Preserved unknown bytes count toward equality along with the updates.
        return unknownFields().equals(o.unknownFields())
                && update.equals(o.update);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited field, with 0 meaning not yet computed.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + update.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!update.isEmpty()) builder.append(", update=").append(update);
        // With no updates this gives SECGetListsResponse{}, since replace on an empty builder just
        // inserts the prefix.
        return builder.replace(0, 2, "SECGetListsResponse{").append('}').toString();
    }

    private static final class ProtoAdapter_SECGetListsResponse extends ProtoAdapter<SECGetListsResponse> {
        ProtoAdapter_SECGetListsResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, SECGetListsResponse.class);
        }

        @Override
        public int encodedSize(SECGetListsResponse value) {
            // Matches encode: the sum of each update encoded under tag 1, plus the unknown bytes.
            return ListUpdate.ADAPTER.asRepeated().encodedSizeWithTag(1, value.update)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SECGetListsResponse value) throws IOException {
            ListUpdate.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.update);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SECGetListsResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1:
                        // Each tag-1 field adds one update in wire order, so updates spread across
                        // the stream still end up in one list.
                        builder.update.add(ListUpdate.ADAPTER.decode(reader));
                        break;
                    default: {
                        // Unknown tags are decoded by their wire encoding and kept, so they are
                        // written back on encode.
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
        public SECGetListsResponse redact(SECGetListsResponse value) {
            Builder builder = value.newBuilder();
            // Each update is redacted in the builder's copy, and unknown fields are dropped.
            Internal.redactElements(builder.update, ListUpdate.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * One entry of the response; unlike ListState, both of its fields are optional and may be
     * null, and null means the field is absent on the wire.
     */
    public static final class ListUpdate extends Message<ListUpdate, ListUpdate.Builder> {
        public static final ProtoAdapter<ListUpdate> ADAPTER = new ProtoAdapter_ListUpdate();

        private static final long serialVersionUID = 0L;

        public static final ByteString DEFAULT_LIST = ByteString.EMPTY;

        @WireField(
                tag = 1,
                adapter = "com.zentemex.ixdetec.proto2.CERSignedRevocationListStatus#ADAPTER"
        )
        public final CERSignedRevocationListStatus status;

        @WireField(
                tag = 2,
                adapter = "com.squareup.wire.ProtoAdapter#BYTES"
        )
        public final ByteString list;

        public ListUpdate(CERSignedRevocationListStatus status, ByteString list) {
            this(status, list, ByteString.EMPTY);
        }

        public ListUpdate(CERSignedRevocationListStatus status, ByteString list, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.status = status;
            this.list = list;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.status = status;
            builder.list = list;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof ListUpdate)) return false;
            ListUpdate o = (ListUpdate) other;
            // Internal.equals treats two nulls as equal, so two updates that both lack status
            // compare equal on that field.
            return unknownFields().equals(o.unknownFields())
                    && Internal.equals(status, o.status)
                    && Internal.equals(list, o.list);
        }

        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                // A missing field adds 0, so an update with neither field hashes to
                // unknownFields().hashCode() times 37 twice, that is, times 1369.
                result = result * 37 + (status != null ? status.hashCode() : 0);
                result = result * 37 + (list != null ? list.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (status != null) builder.append(", status=").append(status);
            if (list != null) builder.append(", list=").append(list);
            // If both fields are null, no part is appended and the result is ListUpdate{}.
            return builder.replace(0, 2, "ListUpdate{").append('}').toString();
        }

        private static final class ProtoAdapter_ListUpdate extends ProtoAdapter<ListUpdate> {
            ProtoAdapter_ListUpdate() {
                super(FieldEncoding.LENGTH_DELIMITED, ListUpdate.class);
            }

            @Override
            public int encodedSize(ListUpdate value) {
                // Null fields cost nothing, while an empty but non-null list still costs 2 bytes,
                // tag plus zero length, so null and empty are distinct on the wire.
                return (value.status != null ? CERSignedRevocationListStatus.ADAPTER.encodedSizeWithTag(1, value.status) : 0)
                        + (value.list != null ? ProtoAdapter.BYTES.encodedSizeWithTag(2, value.list) : 0)
                        + value.unknownFields().size();
            }

            @Override
            public void encode(ProtoWriter writer, ListUpdate value) throws IOException {
                if (value.status != null) CERSignedRevocationListStatus.ADAPTER.encodeWithTag(writer, 1, value.status);
                if (value.list != null) ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.list);
                writer.writeBytes(value.unknownFields());
            }

            @Override
            public ListUpdate decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                for (int tag; (tag = reader.nextTag()) != -1;) {
                    switch (tag) {
                        // Status is decoded as a nested message by its own adapter; a later tag 1
                        // or tag 2 replaces the earlier value.
                        case 1: builder.status(CERSignedRevocationListStatus.ADAPTER.decode(reader)); break;
                        case 2: builder.list(ProtoAdapter.BYTES.decode(reader)); break;
                        default: {
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                            builder.addUnknownField(tag, fieldEncoding, value);
                        }
                    }
                }
                reader.endMessage(token);
                // There is no required-field check here, so an empty encoded update decodes to one
                // with both fields null.
                return builder.build();
            }

            @Override
            public ListUpdate redact(ListUpdate value) {
                Builder builder = value.newBuilder();
                // Only status is passed through its adapter's redaction; the list bytes are kept
                // unchanged.
                if (builder.status != null) builder.status = CERSignedRevocationListStatus.ADAPTER.redact(builder.status);
                builder.clearUnknownFields();
                return builder.build();
            }
        }

        public static final class Builder extends Message.Builder<ListUpdate, Builder> {
            public CERSignedRevocationListStatus status;

            public ByteString list;

            public Builder status(CERSignedRevocationListStatus status) {
                this.status = status;
                return this;
            }

            public Builder list(ByteString list) {
                this.list = list;
                return this;
            }

            @Override
            public ListUpdate build() {
                // No required-field check: either field may be null.
                return new ListUpdate(status, list, super.buildUnknownFields());
            }
        }
    }

    /**
     * Starts with an empty mutable list so decode can append updates directly.
     */
    public static final class Builder extends Message.Builder<SECGetListsResponse, Builder> {
        public List<ListUpdate> update;

        public Builder() {
            this.update = Internal.newMutableList();
        }

        public Builder update(List<ListUpdate> update) {
            // Rejects null elements, then keeps the caller's list by reference until build copies
            // it.
            Internal.checkElementsNotNull(update);
            this.update = update;
            return this;
        }

        @Override
        public SECGetListsResponse build() {
            return new SECGetListsResponse(update, super.buildUnknownFields());
        }
    }
}
