/*
 * Represents an image message with a required URL string (tag 1) and an optional nested dimensions
 * message (tag 3), and converts it to and from the protobuf wire format through the Wire library.
 * Instances are immutable. The Builder collects the fields, and build() checks the URL before
 * constructing. ADAPTER does the byte work: decode reads tags into a Builder, while encode and
 * encodedSize walk the fields in tag order. Unrecognised tags are carried along as unknown fields,
 * so a decode-then-encode round trip keeps them.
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

public final class PBImage extends Message<PBImage, PBImage.Builder> {
    public static final ProtoAdapter<PBImage> ADAPTER = new ProtoAdapter_PBImage();
    public static final String DEFAULT_IMAGEURL = "";
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED,
            tag = 1
    )
    public final String imageUrl;
    /**
     * Optional: null when tag 3 was absent on decode, and then skipped by encode, encodedSize and
     * toString, while hashCode adds 0 for it.
     */
    @WireField(
            adapter = "com.zentemex.ixdetec.proto2.PBAttach$PBDimensions#ADAPTER",
            tag = 3
    )
    public final PBAttach.PBDimensions dimensions;
    private static final long serialVersionUID = 0L;

    public PBImage(String imageUrl, PBAttach.PBDimensions dimensions) {
        this(imageUrl, dimensions, ByteString.EMPTY);
    }

    /**
     * Stores the fields as given without checking them; only Builder.build() enforces a non-null
     * imageUrl, which equals and hashCode rely on when they dereference it.
     */
    public PBImage(String imageUrl, PBAttach.PBDimensions dimensions, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.imageUrl = imageUrl;
        this.dimensions = dimensions;
    }

    public PBImage.Builder newBuilder() {
        PBImage.Builder builder = new PBImage.Builder();
        builder.imageUrl = this.imageUrl;
        builder.dimensions = this.dimensions;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof PBImage)) {
            return false;
        } else {
            PBImage o = (PBImage) other;
            // Compares unknown fields first, then imageUrl, then dimensions through
            // Internal.equals, so two null dimensions count as equal.
            return !this.unknownFields().equals(o.unknownFields()) ? false : (!this.imageUrl.equals(o.imageUrl) ? false : Internal.equals(this.dimensions, o.dimensions));
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        // Zero marks the hash as not yet computed, so a message whose hash really is 0 recomputes
        // it on every call; the fields are final, so the cached value otherwise stays valid.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + this.imageUrl.hashCode();
            result = result * 37 + (this.dimensions != null ? this.dimensions.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", imageUrl=").append(this.imageUrl);
        if (this.dimensions != null) {
            builder.append(", dimensions=").append(this.dimensions);
        }

        // Every part starts with ", " and imageUrl is always appended, so replacing the first two
        // characters turns ", imageUrl=a" into "PBImage{imageUrl=a}".
        return builder.replace(0, 2, "PBImage{").append('}').toString();
    }

    private static final   class ProtoAdapter_PBImage extends ProtoAdapter<PBImage> {
        ProtoAdapter_PBImage() {
            super(FieldEncoding.LENGTH_DELIMITED, PBImage.class);
        }

        public int encodedSize(PBImage value) {
            // Must equal the bytes encode writes. For imageUrl "abc" and no dimensions, one key
            // byte, one length byte and three data bytes give 5, plus the size of any unknown
            // fields.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.imageUrl) + (value.dimensions != null ? PBAttach.PBDimensions.ADAPTER.encodedSizeWithTag(3, value.dimensions) : 0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, PBImage value) throws IOException {
            STRING.encodeWithTag(writer, 1, value.imageUrl);
            if (value.dimensions != null) {
                PBAttach.PBDimensions.ADAPTER.encodeWithTag(writer, 3, value.dimensions);
            }

            // Unknown fields are appended after the known ones, so re-encoding a decoded message
            // keeps them, though at the end rather than where they first appeared.
            writer.writeBytes(value.unknownFields());
        }

        public PBImage decode(ProtoReader reader) throws IOException {
            PBImage.Builder builder = new PBImage.Builder();
            // The token from beginMessage must be handed back to endMessage once nextTag returns
            // -1, closing this message's length-delimited scope.
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        builder.imageUrl(STRING.decode(reader));
                        break;
                    case 3:
                        builder.dimensions(PBAttach.PBDimensions.ADAPTER.decode(reader));
                        break;
                    // Any other tag is read with the adapter for its wire type and kept, so it
                    // survives re-encoding.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        /**
         * Returns a copy with the nested dimensions redacted by their own adapter and unknown
         * fields dropped; imageUrl is kept as is.
         */
        public PBImage redact(PBImage value) {
            PBImage.Builder builder = value.newBuilder();
            if (builder.dimensions != null) {
                builder.dimensions = PBAttach.PBDimensions.ADAPTER.redact(builder.dimensions);
            }

            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final  class Builder extends com.squareup.wire.Message.Builder<PBImage, PBImage.Builder> {
        public String imageUrl;
        public PBAttach.PBDimensions dimensions;

        public Builder() {
        }

        public PBImage.Builder imageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public PBImage.Builder dimensions(PBAttach.PBDimensions dimensions) {
            this.dimensions = dimensions;
            return this;
        }

        /**
         * Decode also ends here, so input lacking tag 1 fails with the exception from
         * Internal.missingRequiredFields instead of yielding a message.
         */
        public PBImage build() {
            if (this.imageUrl == null) {
                throw Internal.missingRequiredFields(this.imageUrl, "imageUrl");
            } else {
                return new PBImage(this.imageUrl, this.dimensions, super.buildUnknownFields());
            }
        }
    }
}
