/*
 * Wraps a list of 32-bit integers (tag 1) in an immutable Wire protobuf message, along with any
 * unknown fields read from the wire. The nested adapter's encode writes the list as one packed
 * field and then the preserved unknown bytes. Its decode fills a Builder and calls build, which
 * passes the list to the constructor for an immutable copy. newBuilder works the other way,
 * handing back a mutable copy to edit and rebuild.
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

public final class PBDeviceCapabilitiesWrapper extends Message<PBDeviceCapabilitiesWrapper, PBDeviceCapabilitiesWrapper.Builder> {
    public static final ProtoAdapter<PBDeviceCapabilitiesWrapper> ADAPTER = new ProtoAdapter_PBDeviceCapabilitiesWrapper();

    private static final long serialVersionUID = 0L;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.PACKED,
            tag = 1
    )
    public final List<Integer> capabilities;

    public PBDeviceCapabilitiesWrapper(List<Integer> capabilities) {
        this(capabilities, ByteString.EMPTY);
    }

    public PBDeviceCapabilitiesWrapper(List<Integer> capabilities, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The stored list is a read-only copy, so later changes to the caller's list or a
        // builder's list do not show up in this message.
        this.capabilities = Internal.immutableCopyOf("capabilities", capabilities);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        // The builder gets a mutable copy, so adding to builder.capabilities leaves this message's
        // list unchanged.
        builder.capabilities = Internal.copyOf("capabilities", this.capabilities);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof PBDeviceCapabilitiesWrapper)) {
            return false;
        } else {
            PBDeviceCapabilitiesWrapper o = (PBDeviceCapabilitiesWrapper)other;
            // Unknown fields are compared first, so two messages with equal lists still differ if
            // their preserved unknown bytes differ.
            return !this.unknownFields().equals(o.unknownFields())?false:this.capabilities.equals(o.capabilities);
        }
    }

    public int hashCode() {
        // The hash is cached in the inherited field, but a computed value of 0 looks the same as
        // not yet computed, so it is then recomputed on every call.
        int result = this.hashCode;
        if(result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + this.capabilities.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if(!this.capabilities.isEmpty()) {
            builder.append(", capabilities=").append(this.capabilities);
        }

        // Each present field is appended with a leading ", ", and the first two characters are
        // then replaced by the class name. For example, [1, 2] gives
        // PBDeviceCapabilitiesWrapper{capabilities=[1, 2]}, and an empty list gives
        // PBDeviceCapabilitiesWrapper{}.
        return builder.replace(0, 2, "PBDeviceCapabilitiesWrapper{").append('}').toString();
    }

    private static final class ProtoAdapter_PBDeviceCapabilitiesWrapper extends ProtoAdapter<PBDeviceCapabilitiesWrapper> {
        ProtoAdapter_PBDeviceCapabilitiesWrapper() {
            super(FieldEncoding.LENGTH_DELIMITED, PBDeviceCapabilitiesWrapper.class);
        }

        public int encodedSize(PBDeviceCapabilitiesWrapper value) {
            // Must count the same bytes that encode writes: the packed tag 1 field plus the raw
            // unknown-field bytes.
            return ProtoAdapter.INT32.asPacked().encodedSizeWithTag(1, value.capabilities) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, PBDeviceCapabilitiesWrapper value) throws IOException {
            ProtoAdapter.INT32.asPacked().encodeWithTag(writer, 1, value.capabilities);
            writer.writeBytes(value.unknownFields());
        }

        public PBDeviceCapabilitiesWrapper decode(ProtoReader reader) throws IOException {
            PBDeviceCapabilitiesWrapper.Builder builder = new PBDeviceCapabilitiesWrapper.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if(tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        // Each value the reader returns for tag 1 is appended, so values from
                        // repeated occurrences accumulate in wire order.
                        builder.capabilities.add(ProtoAdapter.INT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Fields with unrecognized tags are kept as raw values with their wire
                        // encoding, so a later encode writes them back out.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        public PBDeviceCapabilitiesWrapper redact(PBDeviceCapabilitiesWrapper value) {
            Builder builder = value.newBuilder();
            // Redaction only drops unknown fields; the integer list is kept.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<PBDeviceCapabilitiesWrapper, Builder> {
        public List<Integer> capabilities;

        public Builder() {
            this.capabilities = Internal.newMutableList();
        }

        public PBDeviceCapabilitiesWrapper.Builder capabilities(List<Integer> capabilities) {
            Internal.checkElementsNotNull(capabilities);
            // The list is stored as given rather than copied; the copy is made when build passes
            // it to the constructor.
            this.capabilities = capabilities;
            return this;
        }

        public PBDeviceCapabilitiesWrapper build() {
            return new PBDeviceCapabilitiesWrapper(this.capabilities, this.buildUnknownFields());
        }
    }
}
