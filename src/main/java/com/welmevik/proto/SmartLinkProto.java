/*
 * Defines an immutable protocol-buffer message for a link preview, built on the Wire runtime. The
 * message has a required kind and canonical link, plus an optional site name, title, text, image
 * and video, with nested Dimensions, Image and Video messages and a Type enum. Each message pairs
 * final fields with a mutable Builder: build() checks the required fields before constructing, and
 * newBuilder() copies an instance back into a builder. Each message's private ProtoAdapter
 * computes sizes, encodes fields in tag order, decodes by looping over tags into a builder, and
 * redacts by recursing into nested messages. The adapters call each other for nested fields: the
 * top message uses Image and Video, Video uses Dimensions and Image, and Image uses Dimensions.
 */
package com.welmevik.proto;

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

/**
 * Top-level preview message. Its fields are final because the Message base caches hashCode, and a
 * cached value is only correct if nothing changes after construction.
 */
public final class SmartLinkProto extends Message<SmartLinkProto, SmartLinkProto.Builder> {
    /**
     * The one adapter instance is handed to the Message base in the constructor, so encoding and
     * decoding an instance run through ProtoAdapter_SmartLinkProto.
     */
    public static final ProtoAdapter<SmartLinkProto> ADAPTER = new ProtoAdapter_SmartLinkProto();
    /**
     * Default values for the string and enum fields. Neither the constructors nor build() apply
     * them, so an absent optional field stays null rather than taking these values.
     */
    public static final String DEFAULT_CANONICALLINK = "";
    public static final String DEFAULT_SITENAME = "";
    public static final String DEFAULT_TEXT = "";
    public static final String DEFAULT_TITLE = "";
    public static final Type DEFAULT_TYPE = Type.Base;
    private static final long serialVersionUID = 0;
    /**
     * Required field with tag 1. build() rejects a null type, but the public constructors store
     * whatever they are given, and equals and hashCode call methods on it directly.
     */
    @WireField(
            adapter = "com.welmevik.proto.SmartLinkProto$Type#ADAPTER",
            label = WireField.Label.REQUIRED,
            tag = 1
    )
    public final Type type;
    /**
     * Required field with tag 2, checked by build() in the same way as type.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED,
            tag = 2
    )
    public final String canonicalLink;
    /**
     * Fields with tags 3 to 7 are optional. A null means absent: encode and encodedSize skip it,
     * equals compares it with a null-tolerant check, hashCode counts it as 0, and toString leaves
     * it out.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 3
    )
    public final String siteName;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 4
    )
    public final String title;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 5
    )
    public final String text;
    @WireField(
            adapter = "com.welmevik.proto.SmartLinkProto$Image#ADAPTER",
            tag = 6
    )
    public final Image image;
    @WireField(
            adapter = "com.welmevik.proto.SmartLinkProto$Video#ADAPTER",
            tag = 7
    )
    public final Video video;

    /**
     * Convenience constructor for code that builds a message directly. It passes ByteString.EMPTY,
     * so the instance carries no unknown fields.
     */
    public SmartLinkProto(Type type, String canonicalLink, String siteName, String title, String text, Image image, Video video) {
        this(type, canonicalLink, siteName, title, text, image, video, ByteString.EMPTY);
    }

    /**
     * Full constructor used by Builder.build(). It performs no required-field checks, so callers
     * that bypass the builder must supply a non-null type and canonicalLink themselves.
     */
    public SmartLinkProto(Type type, String canonicalLink, String siteName, String title, String text, Image image, Video video, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.canonicalLink = canonicalLink;
        this.siteName = siteName;
        this.title = title;
        this.text = text;
        this.image = image;
        this.video = video;
    }

    /**
     * Copies every field reference and the unknown-field bytes into a fresh builder. Changes to
     * the builder therefore produce a new message and leave this one untouched. Nested messages
     * are shared rather than copied, which works because they are immutable too.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = this.type;
        builder.canonicalLink = this.canonicalLink;
        builder.siteName = this.siteName;
        builder.title = this.title;
        builder.text = this.text;
        builder.image = this.image;
        builder.video = this.video;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SmartLinkProto)) {
            return false;
        }
        SmartLinkProto o = (SmartLinkProto) other;
        // Two messages are equal only if their unknown-field bytes match as well as their known
        // fields. So a message decoded with extra tags differs from one built without them. The
        // required fields are compared with plain equals, while the optional ones go through
        // Internal.equals, which accepts null on either side.
        if (!(unknownFields().equals(o.unknownFields()) && this.type.equals(o.type) && this.canonicalLink.equals(o.canonicalLink) && Internal.equals(this.siteName, o.siteName) && Internal.equals(this.title, o.title) && Internal.equals(this.text, o.text) && Internal.equals(this.image, o.image) && Internal.equals(this.video, o.video))) {
            return false;
        }
        return true;
    }

    /**
     * The Message base stores the hash in the hashCode field, and 0 means "not computed yet". A
     * message whose true hash happens to be 0 is therefore recomputed on every call, but still
     * returns the same value.
     */
    public int hashCode() {
        int i = 0;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        // Hashing folds the fields in declaration order as result = result * 37 + fieldHash,
        // starting from the unknown-field hash, with each null optional field counted as 0. The
        // two locals take turns holding the running total and the next field's hash.
        int hashCode2 = ((((unknownFields().hashCode() * 37) + this.type.hashCode()) * 37) + this.canonicalLink.hashCode()) * 37;
        if (this.siteName != null) {
            hashCode = this.siteName.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode2 + hashCode) * 37;
        if (this.title != null) {
            hashCode = this.title.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (hashCode2 + hashCode) * 37;
        if (this.text != null) {
            hashCode2 = this.text.hashCode();
        } else {
            hashCode2 = 0;
        }
        hashCode2 = (hashCode + hashCode2) * 37;
        if (this.image != null) {
            hashCode = this.image.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (hashCode2 + hashCode) * 37;
        if (this.video != null) {
            i = this.video.hashCode();
        }
        result = hashCode + i;
        this.hashCode = result;
        return result;
    }

    /**
     * Each present field is appended with a leading ", ", and unset optional fields are left out
     * entirely.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", type=").append(this.type);
        builder.append(", canonicalLink=").append(this.canonicalLink);
        if (this.siteName != null) {
            builder.append(", siteName=").append(this.siteName);
        }
        if (this.title != null) {
            builder.append(", title=").append(this.title);
        }
        if (this.text != null) {
            builder.append(", text=").append(this.text);
        }
        if (this.image != null) {
            builder.append(", image=").append(this.image);
        }
        if (this.video != null) {
            builder.append(", video=").append(this.video);
        }
        // Swaps the first ", " for the class prefix. For example, ", type=Base, canonicalLink=x"
        // becomes "SmartLinkProto{type=Base, canonicalLink=x}". type is appended unconditionally,
        // so the buffer is never shorter than the two characters replaced.
        return builder.replace(0, 2, "SmartLinkProto{").append('}').toString();
    }

    /**
     * LENGTH_DELIMITED tells the runtime that, when this message is nested in another, it is
     * written as a length prefix followed by the bytes that encode produces.
     */
    private static final class ProtoAdapter_SmartLinkProto extends ProtoAdapter<SmartLinkProto> {
        ProtoAdapter_SmartLinkProto() {
            super(FieldEncoding.LENGTH_DELIMITED, SmartLinkProto.class);
        }

        /**
         * Must return exactly the number of bytes encode will write, because a parent message
         * writes this figure as the length prefix. Each skip of a null field here must mirror the
         * same skip in encode.
         */
        public int encodedSize(SmartLinkProto value) {
            int encodedSizeWithTag;
            int encodedSizeWithTag2 = Type.ADAPTER.encodedSizeWithTag(1, value.type) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.canonicalLink);
            if (value.siteName != null) {
                encodedSizeWithTag = ProtoAdapter.STRING.encodedSizeWithTag(3, value.siteName);
            } else {
                encodedSizeWithTag = 0;
            }
            encodedSizeWithTag += encodedSizeWithTag2;
            if (value.title != null) {
                encodedSizeWithTag2 = ProtoAdapter.STRING.encodedSizeWithTag(4, value.title);
            } else {
                encodedSizeWithTag2 = 0;
            }
            encodedSizeWithTag += encodedSizeWithTag2;
            if (value.text != null) {
                encodedSizeWithTag2 = ProtoAdapter.STRING.encodedSizeWithTag(5, value.text);
            } else {
                encodedSizeWithTag2 = 0;
            }
            encodedSizeWithTag2 += encodedSizeWithTag;
            if (value.image != null) {
                encodedSizeWithTag = Image.ADAPTER.encodedSizeWithTag(6, value.image);
            } else {
                encodedSizeWithTag = 0;
            }
            encodedSizeWithTag2 += encodedSizeWithTag;
            if (value.video != null) {
                encodedSizeWithTag = Video.ADAPTER.encodedSizeWithTag(7, value.video);
            } else {
                encodedSizeWithTag = 0;
            }
            // The unknown-field bytes are counted at their raw size, matching the writeBytes call
            // at the end of encode.
            return encodedSizeWithTag2 + encodedSizeWithTag + value.unknownFields().size();
        }

        /**
         * Writes the known fields in ascending tag order, with the required tags 1 and 2 written
         * unconditionally. A null type or canonicalLink, which only the constructors can produce,
         * is handed on to the adapters unchecked.
         */
        public void encode(ProtoWriter writer, SmartLinkProto value) throws IOException {
            Type.ADAPTER.encodeWithTag(writer, 1, value.type);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.canonicalLink);
            if (value.siteName != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.siteName);
            }
            if (value.title != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.title);
            }
            if (value.text != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.text);
            }
            if (value.image != null) {
                Image.ADAPTER.encodeWithTag(writer, 6, value.image);
            }
            if (value.video != null) {
                Video.ADAPTER.encodeWithTag(writer, 7, value.video);
            }
            // Unknown fields are re-emitted verbatim after the known ones, so tags this code does
            // not recognise survive a decode-then-encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tag by tag into a builder. beginMessage returns a token that must go back to
         * endMessage for the same nesting level, and build() then enforces the required fields.
         */
        public SmartLinkProto decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up. That is the only way
                // out of the loop, apart from an exception thrown by a field decoder or by
                // build().
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // A type number outside 1 to 3 raises EnumConstantNotFoundException. Its
                        // raw number is then kept as an unknown varint under tag 1, so it is
                        // re-encoded later. If no recognised type arrives in the same message,
                        // build() fails because type is still null.
                        try {
                            builder.type(Type.ADAPTER.decode(reader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                            break;
                        }
                    case 2:
                        // Each setter replaces the earlier value, so when a tag repeats, the last
                        // occurrence wins. That includes the nested image and video messages.
                        builder.canonicalLink(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.siteName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.title(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.text(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.image(Image.ADAPTER.decode(reader));
                        break;
                    case 7:
                        builder.video(Video.ADAPTER.decode(reader));
                        break;
                    // Any other tag is read with the raw adapter for its wire encoding and stored
                    // in the builder's unknown fields instead of being dropped.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * Builds a copy of the message in which the nested image and video are redacted
         * recursively and all unknown fields are removed. The top-level string and enum fields are
         * carried over as they are.
         */
        public SmartLinkProto redact(SmartLinkProto value) {
            Builder builder = value.newBuilder();
            if (builder.image != null) {
                builder.image = Image.ADAPTER.redact(builder.image);
            }
            if (builder.video != null) {
                builder.video = Video.ADAPTER.redact(builder.video);
            }
            // Unknown fields are cleared because their meaning is unknown, so they cannot be
            // sorted into kept and hidden parts. Each nested redact clears its own unknown fields
            // the same way.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable builder with public fields that newBuilder and redact assign directly. The fluent
     * setters do the same thing and return this so calls can be chained.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<SmartLinkProto, Builder> {
        public String canonicalLink;
        public Image image;
        public String siteName;
        public String text;
        public String title;
        public Type type;
        public Video video;

        public Builder type(Type type) {
            this.type = type;
            return this;
        }

        public Builder canonicalLink(String canonicalLink) {
            this.canonicalLink = canonicalLink;
            return this;
        }

        public Builder siteName(String siteName) {
            this.siteName = siteName;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder image(Image image) {
            this.image = image;
            return this;
        }

        public Builder video(Video video) {
            this.video = video;
            return this;
        }

        /**
         * The only place the required fields are checked. If either is null,
         * Internal.missingRequiredFields builds an exception naming whichever of type and
         * canonicalLink is missing. Otherwise the unknown fields collected during decode are
         * attached.
         */
        public SmartLinkProto build() {
            if (this.type == null || this.canonicalLink == null) {
                throw Internal.missingRequiredFields(this.type, "type", this.canonicalLink, "canonicalLink");
            }
            return new SmartLinkProto(this.type, this.canonicalLink, this.siteName, this.title, this.text, this.image, this.video, super.buildUnknownFields());
        }
    }

    /**
     * Width and height pair, shared by Image and Video as their nested dimensions field.
     */
    public static final class Dimensions extends Message<Dimensions, Dimensions.Builder> {
        public static final ProtoAdapter<Dimensions> ADAPTER = new ProtoAdapter_Dimensions();
        /**
         * Zero defaults that build() does not apply. A builder with no width or height set fails
         * instead of taking these values.
         */
        public static final Integer DEFAULT_HEIGHT = Integer.valueOf(0);
        public static final Integer DEFAULT_WIDTH = Integer.valueOf(0);
        private static final long serialVersionUID = 0;
        /**
         * Both fields are required uint32 values carried in a Java Integer. An unsigned value
         * above 2147483647 cannot fit, so it shows up here as a negative int.
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#UINT32",
                label = WireField.Label.REQUIRED,
                tag = 1
        )
        public final Integer width;
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#UINT32",
                label = WireField.Label.REQUIRED,
                tag = 2
        )
        public final Integer height;

        public Dimensions(Integer width, Integer height) {
            this(width, height, ByteString.EMPTY);
        }

        public Dimensions(Integer width, Integer height, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.width = width;
            this.height = height;
        }

        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.width = this.width;
            builder.height = this.height;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (!(other instanceof Dimensions)) {
                return false;
            }
            Dimensions o = (Dimensions) other;
            // Both fields are required, so they are compared with plain equals, with no null
            // handling.
            if (!(unknownFields().equals(o.unknownFields()) && this.width.equals(o.width) && this.height.equals(o.height))) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            int result = this.hashCode;
            if (result != 0) {
                return result;
            }
            // Same fold as the other messages. For example, with width 3, height 4 and an
            // unknown-field hash of u, the result is ((u * 37) + 3) * 37 + 4 = u * 1369 + 115.
            result = (((unknownFields().hashCode() * 37) + this.width.hashCode()) * 37) + this.height.hashCode();
            this.hashCode = result;
            return result;
        }

        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(", width=").append(this.width);
            builder.append(", height=").append(this.height);
            // For example, width 3 and height 4 give "Dimensions{width=3, height=4}".
            return builder.replace(0, 2, "Dimensions{").append('}').toString();
        }

        private static final class ProtoAdapter_Dimensions extends ProtoAdapter<Dimensions> {
            ProtoAdapter_Dimensions() {
                super(FieldEncoding.LENGTH_DELIMITED, Dimensions.class);
            }

            public int encodedSize(Dimensions value) {
                // No null checks are needed because both fields are required. The size is the two
                // tagged varints plus the raw unknown bytes.
                return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.width) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.height)) + value.unknownFields().size();
            }

            public void encode(ProtoWriter writer, Dimensions value) throws IOException {
                ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.width);
                ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.height);
                writer.writeBytes(value.unknownFields());
            }

            /**
             * Same tag loop as the outer adapter, except the loop breaks first and then calls
             * endMessage and build(). Either a missing width or a missing height makes build()
             * throw.
             */
            public Dimensions decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                while (true) {
                    int tag = reader.nextTag();
                    if (tag == -1) {
                        break;
                    }
                    switch (tag) {
                        case 1:
                            builder.width(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            builder.height(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                }
                reader.endMessage(token);
                return builder.build();
            }

            /**
             * Dimensions has no nested messages, so redaction only strips unknown fields.
             */
            public Dimensions redact(Dimensions value) {
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }

        public static final class Builder extends com.squareup.wire.Message.Builder<Dimensions, Builder> {
            public Integer height;
            public Integer width;

            public Builder width(Integer width) {
                this.width = width;
                return this;
            }

            public Builder height(Integer height) {
                this.height = height;
                return this;
            }

            /**
             * Both values must be set. The exception lists whichever of width and height is null.
             */
            public Dimensions build() {
                if (this.width == null || this.height == null) {
                    throw Internal.missingRequiredFields(this.width, "width", this.height, "height");
                }
                return new Dimensions(this.width, this.height, super.buildUnknownFields());
            }
        }
    }

    /**
     * An image reference with a required url and optional dimensions. It is used both as the
     * preview image and as a video thumbnail.
     */
    public static final class Image extends Message<Image, Image.Builder> {
        public static final ProtoAdapter<Image> ADAPTER = new ProtoAdapter_Image();
        public static final String DEFAULT_URL = "";
        private static final long serialVersionUID = 0;
        /**
         * Declared before url but given tag 2. encode, encodedSize and toString all follow tag
         * order, writing url (tag 1) first, not the order the fields appear in the class.
         */
        @WireField(
                adapter = "com.welmevik.proto.SmartLinkProto$Dimensions#ADAPTER",
                tag = 2
        )
        public final Dimensions dimensions;
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                label = WireField.Label.REQUIRED,
                tag = 1
        )
        public final String url;

        public Image(String url, Dimensions dimensions) {
            this(url, dimensions, ByteString.EMPTY);
        }

        public Image(String url, Dimensions dimensions, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.url = url;
            this.dimensions = dimensions;
        }

        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.url = this.url;
            builder.dimensions = this.dimensions;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (!(other instanceof Image)) {
                return false;
            }
            Image o = (Image) other;
            // url is required and compared directly, while the optional dimensions go through
            // Internal.equals, which accepts null.
            if (!(unknownFields().equals(o.unknownFields()) && this.url.equals(o.url) && Internal.equals(this.dimensions, o.dimensions))) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            int i = 0;
            int result = this.hashCode;
            if (result != 0) {
                return result;
            }
            // For example, with an unknown-field hash of u and no dimensions, the hash is (u * 37
            // + url.hashCode()) * 37 + 0.
            result = ((unknownFields().hashCode() * 37) + this.url.hashCode()) * 37;
            if (this.dimensions != null) {
                i = this.dimensions.hashCode();
            }
            result += i;
            this.hashCode = result;
            return result;
        }

        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(", url=").append(this.url);
            if (this.dimensions != null) {
                builder.append(", dimensions=").append(this.dimensions);
            }
            return builder.replace(0, 2, "Image{").append('}').toString();
        }

        private static final class ProtoAdapter_Image extends ProtoAdapter<Image> {
            ProtoAdapter_Image() {
                super(FieldEncoding.LENGTH_DELIMITED, Image.class);
            }

            public int encodedSize(Image value) {
                int encodedSizeWithTag;
                int encodedSizeWithTag2 = ProtoAdapter.STRING.encodedSizeWithTag(1, value.url);
                if (value.dimensions != null) {
                    encodedSizeWithTag = Dimensions.ADAPTER.encodedSizeWithTag(2, value.dimensions);
                } else {
                    encodedSizeWithTag = 0;
                }
                // Dimensions contribute bytes only when present, matching the conditional write in
                // encode. Their size comes from Dimensions.ADAPTER and includes the tag and length
                // prefix.
                return (encodedSizeWithTag2 + encodedSizeWithTag) + value.unknownFields().size();
            }

            public void encode(ProtoWriter writer, Image value) throws IOException {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.url);
                if (value.dimensions != null) {
                    Dimensions.ADAPTER.encodeWithTag(writer, 2, value.dimensions);
                }
                writer.writeBytes(value.unknownFields());
            }

            /**
             * A repeated tag 2 replaces the earlier dimensions instead of merging with them, and
             * the url requirement is enforced by build() after endMessage.
             */
            public Image decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                while (true) {
                    int tag = reader.nextTag();
                    if (tag == -1) {
                        break;
                    }
                    switch (tag) {
                        case 1:
                            builder.url(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 2:
                            builder.dimensions(Dimensions.ADAPTER.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                }
                reader.endMessage(token);
                return builder.build();
            }

            /**
             * Copies the image, redacts any nested dimensions recursively, and drops the unknown
             * fields. The url is kept.
             */
            public Image redact(Image value) {
                Builder builder = value.newBuilder();
                if (builder.dimensions != null) {
                    builder.dimensions = Dimensions.ADAPTER.redact(builder.dimensions);
                }
                builder.clearUnknownFields();
                return builder.build();
            }
        }

        public static final class Builder extends com.squareup.wire.Message.Builder<Image, Builder> {
            public Dimensions dimensions;
            public String url;

            public Builder url(String url) {
                this.url = url;
                return this;
            }

            public Builder dimensions(Dimensions dimensions) {
                this.dimensions = dimensions;
                return this;
            }

            /**
             * The required check is written the other way round from the other builders, but the
             * effect is the same: a null url throws an exception naming the url field.
             */
            public Image build() {
                if (this.url != null) {
                    return new Image(this.url, this.dimensions, super.buildUnknownFields());
                }
                throw Internal.missingRequiredFields(this.url, "url");
            }
        }
    }

    /**
     * Kind of preview. Each constant carries its wire number, and getValue returns that number
     * when the field is encoded.
     */
    public enum Type implements WireEnum {
        Base(1),
        Photo(2),
        Video(3);
        
        /**
         * Reflection-based enum adapter. It maps wire numbers back to constants through fromValue,
         * and a null result from fromValue is what decode receives as
         * EnumConstantNotFoundException.
         */
        public static final ProtoAdapter<Type> ADAPTER = ProtoAdapter.newEnumAdapter(Type.class);
        private final int value;

        private Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Maps wire numbers 1, 2 and 3 to the constants and returns null for any other number,
         * including 0 and negative values.
         */
        public static Type fromValue(int value) {
            switch (value) {
                case 1:
                    return Base;
                case 2:
                    return Photo;
                case 3:
                    return Video;
                default:
                    return null;
            }
        }
    }

    /**
     * Video reference with a required url and an optional type string, dimensions and thumbnail
     * image.
     */
    public static final class Video extends Message<Video, Video.Builder> {
        public static final ProtoAdapter<Video> ADAPTER = new ProtoAdapter_Video();
        public static final String DEFAULT_VIDEOTYPE = "";
        public static final String DEFAULT_VIDEOURL = "";
        private static final long serialVersionUID = 0;
        /**
         * Tags 3 and 4 are declared ahead of tags 1 and 2, but serialization follows tag order:
         * videoUrl, videoType, dimensions, then thumbnail.
         */
        @WireField(
                adapter = "com.welmevik.proto.SmartLinkProto$Dimensions#ADAPTER",
                tag = 3
        )
        public final Dimensions dimensions;
        @WireField(
                adapter = "com.welmevik.proto.SmartLinkProto$Image#ADAPTER",
                tag = 4
        )
        public final Image thumbnail;
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                label = WireField.Label.REQUIRED,
                tag = 1
        )
        public final String videoUrl;
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                tag = 2
        )
        public final String videoType;

        public Video(String videoUrl, String videoType, Dimensions dimensions, Image thumbnail) {
            this(videoUrl, videoType, dimensions, thumbnail, ByteString.EMPTY);
        }

        public Video(String videoUrl, String videoType, Dimensions dimensions, Image thumbnail, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.videoUrl = videoUrl;
            this.videoType = videoType;
            this.dimensions = dimensions;
            this.thumbnail = thumbnail;
        }

        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.videoUrl = this.videoUrl;
            builder.videoType = this.videoType;
            builder.dimensions = this.dimensions;
            builder.thumbnail = this.thumbnail;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (!(other instanceof Video)) {
                return false;
            }
            Video o = (Video) other;
            // Only videoUrl is compared directly. The three optional fields go through
            // Internal.equals, so a null matches only a null.
            if (!(unknownFields().equals(o.unknownFields()) && this.videoUrl.equals(o.videoUrl) && Internal.equals(this.videoType, o.videoType) && Internal.equals(this.dimensions, o.dimensions) && Internal.equals(this.thumbnail, o.thumbnail))) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            int i = 0;
            int result = this.hashCode;
            if (result != 0) {
                return result;
            }
            int hashCode;
            // Same fold as SmartLinkProto.hashCode: the running total is multiplied by 37 and the
            // next field's hash added, in the order videoUrl, videoType, dimensions, thumbnail,
            // with 0 for each null.
            int hashCode2 = ((unknownFields().hashCode() * 37) + this.videoUrl.hashCode()) * 37;
            if (this.videoType != null) {
                hashCode = this.videoType.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode = (hashCode2 + hashCode) * 37;
            if (this.dimensions != null) {
                hashCode2 = this.dimensions.hashCode();
            } else {
                hashCode2 = 0;
            }
            hashCode2 = (hashCode + hashCode2) * 37;
            if (this.thumbnail != null) {
                i = this.thumbnail.hashCode();
            }
            result = hashCode2 + i;
            this.hashCode = result;
            return result;
        }

        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(", videoUrl=").append(this.videoUrl);
            if (this.videoType != null) {
                builder.append(", videoType=").append(this.videoType);
            }
            if (this.dimensions != null) {
                builder.append(", dimensions=").append(this.dimensions);
            }
            if (this.thumbnail != null) {
                builder.append(", thumbnail=").append(this.thumbnail);
            }
            return builder.replace(0, 2, "Video{").append('}').toString();
        }

        private static final class ProtoAdapter_Video extends ProtoAdapter<Video> {
            ProtoAdapter_Video() {
                super(FieldEncoding.LENGTH_DELIMITED, Video.class);
            }

            public int encodedSize(Video value) {
                int encodedSizeWithTag;
                int encodedSizeWithTag2 = ProtoAdapter.STRING.encodedSizeWithTag(1, value.videoUrl);
                if (value.videoType != null) {
                    encodedSizeWithTag = ProtoAdapter.STRING.encodedSizeWithTag(2, value.videoType);
                } else {
                    encodedSizeWithTag = 0;
                }
                encodedSizeWithTag2 += encodedSizeWithTag;
                if (value.dimensions != null) {
                    encodedSizeWithTag = Dimensions.ADAPTER.encodedSizeWithTag(3, value.dimensions);
                } else {
                    encodedSizeWithTag = 0;
                }
                // Adds the dimensions size and, inline, the thumbnail size. Each is 0 when its
                // field is null, mirroring the conditional writes in encode.
                encodedSizeWithTag = (encodedSizeWithTag2 + encodedSizeWithTag) + (value.thumbnail != null ? Image.ADAPTER.encodedSizeWithTag(4, value.thumbnail) : 0);
                return encodedSizeWithTag + value.unknownFields().size();
            }

            public void encode(ProtoWriter writer, Video value) throws IOException {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.videoUrl);
                if (value.videoType != null) {
                    ProtoAdapter.STRING.encodeWithTag(writer, 2, value.videoType);
                }
                if (value.dimensions != null) {
                    Dimensions.ADAPTER.encodeWithTag(writer, 3, value.dimensions);
                }
                if (value.thumbnail != null) {
                    Image.ADAPTER.encodeWithTag(writer, 4, value.thumbnail);
                }
                writer.writeBytes(value.unknownFields());
            }

            /**
             * Tag loop that fills the builder. A thumbnail is decoded by Image.ADAPTER, so a
             * thumbnail missing its url makes the whole Video decode fail inside that nested
             * build().
             */
            public Video decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                while (true) {
                    int tag = reader.nextTag();
                    if (tag == -1) {
                        break;
                    }
                    switch (tag) {
                        case 1:
                            builder.videoUrl(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 2:
                            builder.videoType(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.dimensions(Dimensions.ADAPTER.decode(reader));
                            break;
                        case 4:
                            builder.thumbnail(Image.ADAPTER.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                }
                reader.endMessage(token);
                return builder.build();
            }

            /**
             * Redacts the nested dimensions and thumbnail recursively, then drops this level's
             * unknown fields. videoUrl and videoType are kept.
             */
            public Video redact(Video value) {
                Builder builder = value.newBuilder();
                if (builder.dimensions != null) {
                    builder.dimensions = Dimensions.ADAPTER.redact(builder.dimensions);
                }
                if (builder.thumbnail != null) {
                    builder.thumbnail = Image.ADAPTER.redact(builder.thumbnail);
                }
                builder.clearUnknownFields();
                return builder.build();
            }
        }

        public static final class Builder extends com.squareup.wire.Message.Builder<Video, Builder> {
            public Dimensions dimensions;
            public Image thumbnail;
            public String videoType;
            public String videoUrl;

            public Builder videoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
                return this;
            }

            public Builder videoType(String videoType) {
                this.videoType = videoType;
                return this;
            }

            public Builder dimensions(Dimensions dimensions) {
                this.dimensions = dimensions;
                return this;
            }

            public Builder thumbnail(Image thumbnail) {
                this.thumbnail = thumbnail;
                return this;
            }

            /**
             * Only videoUrl is enforced. The optional fields may stay null, and a missing url
             * throws an exception naming videoUrl.
             */
            public Video build() {
                if (this.videoUrl != null) {
                    return new Video(this.videoUrl, this.videoType, this.dimensions, this.thumbnail, super.buildUnknownFields());
                }
                throw Internal.missingRequiredFields(this.videoUrl, "videoUrl");
            }
        }
    }
}
