/*
 * Holds a device's settings as an immutable protobuf message built on the Wire runtime, with nine
 * optional fields, two of which are nested messages that have their own adapters. Callers create
 * values through the Builder or a constructor, and the static ADAPTER turns them into bytes and
 * back. Decoding fills a fresh Builder tag by tag and then calls build. Encoding walks the fields
 * in tag order and appends any unrecognized fields kept from an earlier decode. equals, hashCode
 * and toString treat a null field as absent, and redact produces a copy with its nested messages
 * redacted and its unknown fields dropped.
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

/**
 * Every field may be null, meaning it was not set or was not present on the wire; nothing in this
 * class puts the DEFAULT_ constants in place of a null.
 */
public final class PBDeviceProperty extends Message<PBDeviceProperty, PBDeviceProperty.Builder> {
    /**
     * Shared codec for this type; the constructor passes it to the Message superclass, so each
     * instance is tied to the adapter that encodes and decodes it.
     */
    public static final ProtoAdapter<PBDeviceProperty> ADAPTER = new ProtoAdapter_PBDeviceProperty();

    private static final long serialVersionUID = 0L;

    /**
     * Declared schema defaults for the scalar fields; build and decode leave an absent field null
     * instead of applying these, so code that wants the default value must fall back to them
     * itself.
     */
    public static final Integer DEFAULT_MESSAGESOUND = 0;

    public static final Integer DEFAULT_GROUPSOUND = 0;

    public static final Boolean DEFAULT_SHOWMESSAGEALERTS = false;

    public static final Boolean DEFAULT_SHOWGROUPALERTS = false;

    public static final Boolean DEFAULT_SHOWPREVIEWINALERTS = false;

    public static final Boolean DEFAULT_SHOWENCRYPTEDALERTS = false;

    public static final Boolean DEFAULT_ENABLENOTIFICATION = false;

    /**
     * Tag numbers here must match those used in encode, decode and encodedSize in the adapter
     * below; changing a tag in only some of these places makes written bytes unreadable or
     * misread.
     */
    @WireField(
            tag = 1,
            adapter = "com.zentemex.ixdetec.proto2.PBChatModeProperty#ADAPTER"
    )
    public final PBChatModeProperty chatModeProperty;

    /**
     * UINT32 values are held in a signed Java Integer, so a wire value above Integer.MAX_VALUE
     * shows up as negative, and a negative Integer is written as its unsigned 32-bit form.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer messageSound;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer groupSound;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean showMessageAlerts;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean showGroupAlerts;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean showPreviewInAlerts;

    /**
     * Like chatModeProperty, this nested message is sized, encoded, decoded and redacted through
     * its own type's ADAPTER.
     */
    @WireField(
            tag = 7,
            adapter = "com.zentemex.ixdetec.proto2.PBPasscodeLockProperty#ADAPTER"
    )
    public final PBPasscodeLockProperty passcodeLockProperty;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean showEncryptedAlerts;

    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean enableNotification;

    /**
     * Convenience form for callers with no unknown fields to carry; it passes ByteString.EMPTY.
     */
    public PBDeviceProperty(PBChatModeProperty chatModeProperty, Integer messageSound, Integer groupSound, Boolean showMessageAlerts, Boolean showGroupAlerts, Boolean showPreviewInAlerts, PBPasscodeLockProperty passcodeLockProperty, Boolean showEncryptedAlerts, Boolean enableNotification) {
        this(chatModeProperty, messageSound, groupSound, showMessageAlerts, showGroupAlerts, showPreviewInAlerts, passcodeLockProperty, showEncryptedAlerts, enableNotification, ByteString.EMPTY);
    }

    /**
     * Used by build and by the other constructor; unknownFields holds the raw bytes of fields this
     * type does not recognize, so they are written back on encode. No null checks are made, so any
     * field may be null.
     */
    public PBDeviceProperty(PBChatModeProperty chatModeProperty, Integer messageSound, Integer groupSound, Boolean showMessageAlerts, Boolean showGroupAlerts, Boolean showPreviewInAlerts, PBPasscodeLockProperty passcodeLockProperty, Boolean showEncryptedAlerts, Boolean enableNotification, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.chatModeProperty = chatModeProperty;
        this.messageSound = messageSound;
        this.groupSound = groupSound;
        this.showMessageAlerts = showMessageAlerts;
        this.showGroupAlerts = showGroupAlerts;
        this.showPreviewInAlerts = showPreviewInAlerts;
        this.passcodeLockProperty = passcodeLockProperty;
        this.showEncryptedAlerts = showEncryptedAlerts;
        this.enableNotification = enableNotification;
    }

    /**
     * Returns a builder primed with this message's values, so a caller can change some fields and
     * build a new message. Field values are assigned by reference and the unknown fields are
     * carried over, so building with no changes yields an equal message.
     */
    public PBDeviceProperty.Builder newBuilder() {
        PBDeviceProperty.Builder builder = new PBDeviceProperty.Builder();
        builder.chatModeProperty = this.chatModeProperty;
        builder.messageSound = this.messageSound;
        builder.groupSound = this.groupSound;
        builder.showMessageAlerts = this.showMessageAlerts;
        builder.showGroupAlerts = this.showGroupAlerts;
        builder.showPreviewInAlerts = this.showPreviewInAlerts;
        builder.passcodeLockProperty = this.passcodeLockProperty;
        builder.showEncryptedAlerts = this.showEncryptedAlerts;
        builder.enableNotification = this.enableNotification;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only when their unknown field bytes and all nine fields match;
     * Internal.equals is used so that two nulls compare as equal.
     */
    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof PBDeviceProperty)) {
            return false;
        } else {
            PBDeviceProperty o = (PBDeviceProperty)other;
            // Unknown fields are compared first, and each later check stops with false at the
            // first mismatch.
            return !this.unknownFields().equals(o.unknownFields())?false:(!Internal.equals(this.chatModeProperty, o.chatModeProperty)?false:(!Internal.equals(this.messageSound, o.messageSound)?false:(!Internal.equals(this.groupSound, o.groupSound)?false:(!Internal.equals(this.showMessageAlerts, o.showMessageAlerts)?false:(!Internal.equals(this.showGroupAlerts, o.showGroupAlerts)?false:(!Internal.equals(this.showPreviewInAlerts, o.showPreviewInAlerts)?false:(!Internal.equals(this.passcodeLockProperty, o.passcodeLockProperty)?false:(!Internal.equals(this.showEncryptedAlerts, o.showEncryptedAlerts)?false:Internal.equals(this.enableNotification, o.enableNotification)))))))));
        }
    }

    /**
     * The hash is computed once and stored in the inherited hashCode field, where zero means not
     * yet computed. A message whose hash really is zero recomputes it on every call and gets the
     * same result each time, because every field is final.
     */
    public int hashCode() {
        int result = this.hashCode;
        if(result == 0) {
            result = this.unknownFields().hashCode();
            // Each step multiplies the running result by 37 and adds the next field's hash, using
            // 0 for null, so the order of the fields affects the result.
            result = result * 37 + (this.chatModeProperty != null?this.chatModeProperty.hashCode():0);
            result = result * 37 + (this.messageSound != null?this.messageSound.hashCode():0);
            result = result * 37 + (this.groupSound != null?this.groupSound.hashCode():0);
            result = result * 37 + (this.showMessageAlerts != null?this.showMessageAlerts.hashCode():0);
            result = result * 37 + (this.showGroupAlerts != null?this.showGroupAlerts.hashCode():0);
            result = result * 37 + (this.showPreviewInAlerts != null?this.showPreviewInAlerts.hashCode():0);
            result = result * 37 + (this.passcodeLockProperty != null?this.passcodeLockProperty.hashCode():0);
            result = result * 37 + (this.showEncryptedAlerts != null?this.showEncryptedAlerts.hashCode():0);
            result = result * 37 + (this.enableNotification != null?this.enableNotification.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    /**
     * Only non-null fields are listed, each prefixed with ", " so the entries can be joined
     * without tracking which one comes first.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if(this.chatModeProperty != null) {
            builder.append(", chatModeProperty=").append(this.chatModeProperty);
        }

        if(this.messageSound != null) {
            builder.append(", messageSound=").append(this.messageSound);
        }

        if(this.groupSound != null) {
            builder.append(", groupSound=").append(this.groupSound);
        }

        if(this.showMessageAlerts != null) {
            builder.append(", showMessageAlerts=").append(this.showMessageAlerts);
        }

        if(this.showGroupAlerts != null) {
            builder.append(", showGroupAlerts=").append(this.showGroupAlerts);
        }

        if(this.showPreviewInAlerts != null) {
            builder.append(", showPreviewInAlerts=").append(this.showPreviewInAlerts);
        }

        if(this.passcodeLockProperty != null) {
            builder.append(", passcodeLockProperty=").append(this.passcodeLockProperty);
        }

        if(this.showEncryptedAlerts != null) {
            builder.append(", showEncryptedAlerts=").append(this.showEncryptedAlerts);
        }

        if(this.enableNotification != null) {
            builder.append(", enableNotification=").append(this.enableNotification);
        }

        // Replacing the first two characters swaps the leading ", " for the type name, so with
        // only messageSound set to 5 the text ", messageSound=5" becomes
        // "PBDeviceProperty{messageSound=5}". When no field is set the buffer is empty, replace
        // clamps its end to the length, and the result is "PBDeviceProperty{}".
        return builder.replace(0, 2, "PBDeviceProperty{").append('}').toString();
    }

    /**
     * Mutable holder used both by callers and by decode; its public fields may be set directly or
     * through the chained setters, and build copies them into a new immutable message.
     */
    public static final class Builder extends Message.Builder<PBDeviceProperty, PBDeviceProperty.Builder> {
        public PBChatModeProperty chatModeProperty;

        public Integer messageSound;

        public Integer groupSound;

        public Boolean showMessageAlerts;

        public Boolean showGroupAlerts;

        public Boolean showPreviewInAlerts;

        public PBPasscodeLockProperty passcodeLockProperty;

        public Boolean showEncryptedAlerts;

        public Boolean enableNotification;

        public Builder() {
        }

        public PBDeviceProperty.Builder chatModeProperty(PBChatModeProperty chatModeProperty) {
            this.chatModeProperty = chatModeProperty;
            return this;
        }

        public PBDeviceProperty.Builder messageSound(Integer messageSound) {
            this.messageSound = messageSound;
            return this;
        }

        public PBDeviceProperty.Builder groupSound(Integer groupSound) {
            this.groupSound = groupSound;
            return this;
        }

        public PBDeviceProperty.Builder showMessageAlerts(Boolean showMessageAlerts) {
            this.showMessageAlerts = showMessageAlerts;
            return this;
        }

        public PBDeviceProperty.Builder showGroupAlerts(Boolean showGroupAlerts) {
            this.showGroupAlerts = showGroupAlerts;
            return this;
        }

        public PBDeviceProperty.Builder showPreviewInAlerts(Boolean showPreviewInAlerts) {
            this.showPreviewInAlerts = showPreviewInAlerts;
            return this;
        }

        public PBDeviceProperty.Builder passcodeLockProperty(PBPasscodeLockProperty passcodeLockProperty) {
            this.passcodeLockProperty = passcodeLockProperty;
            return this;
        }

        public PBDeviceProperty.Builder showEncryptedAlerts(Boolean showEncryptedAlerts) {
            this.showEncryptedAlerts = showEncryptedAlerts;
            return this;
        }

        public PBDeviceProperty.Builder enableNotification(Boolean enableNotification) {
            this.enableNotification = enableNotification;
            return this;
        }

        /**
         * No field is required, so build never fails on missing values; buildUnknownFields
         * collects anything added through addUnknownFields or addUnknownField.
         */
        public PBDeviceProperty build() {
            return new PBDeviceProperty(this.chatModeProperty, this.messageSound, this.groupSound, this.showMessageAlerts, this.showGroupAlerts, this.showPreviewInAlerts, this.passcodeLockProperty, this.showEncryptedAlerts, this.enableNotification, super.buildUnknownFields());
        }
    }

    /**
     * Encodes this type as a length-delimited message, so when it is nested in another message it
     * is written with a byte-length prefix.
     */
    private static final class ProtoAdapter_PBDeviceProperty extends ProtoAdapter<PBDeviceProperty> {
        ProtoAdapter_PBDeviceProperty() {
            super(FieldEncoding.LENGTH_DELIMITED, PBDeviceProperty.class);
        }

        /**
         * The size must match exactly what encode writes, because the length prefix for this
         * message is taken from it. For example, with only messageSound set to 5 and
         * showMessageAlerts set to true, each field takes one key byte plus one value byte, so the
         * size is 2 + 2 = 4 plus the unknown field bytes.
         */
        public int encodedSize(PBDeviceProperty value) {
            return (value.chatModeProperty != null? PBChatModeProperty.ADAPTER.encodedSizeWithTag(1, value.chatModeProperty):0) + (value.messageSound != null? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.messageSound):0) + (value.groupSound != null? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.groupSound):0) + (value.showMessageAlerts != null? ProtoAdapter.BOOL.encodedSizeWithTag(4, value.showMessageAlerts):0) + (value.showGroupAlerts != null? ProtoAdapter.BOOL.encodedSizeWithTag(5, value.showGroupAlerts):0) + (value.showPreviewInAlerts != null? ProtoAdapter.BOOL.encodedSizeWithTag(6, value.showPreviewInAlerts):0) + (value.passcodeLockProperty != null? PBPasscodeLockProperty.ADAPTER.encodedSizeWithTag(7, value.passcodeLockProperty):0) + (value.showEncryptedAlerts != null? ProtoAdapter.BOOL.encodedSizeWithTag(8, value.showEncryptedAlerts):0) + (value.enableNotification != null? ProtoAdapter.BOOL.encodedSizeWithTag(9, value.enableNotification):0) + value.unknownFields().size();
        }

        /**
         * Known fields are written in ascending tag order, nulls are skipped, and the stored
         * unknown field bytes follow at the end.
         */
        public void encode(ProtoWriter writer, PBDeviceProperty value) throws IOException {
            if(value.chatModeProperty != null) {
                PBChatModeProperty.ADAPTER.encodeWithTag(writer, 1, value.chatModeProperty);
            }

            if(value.messageSound != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.messageSound);
            }

            if(value.groupSound != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.groupSound);
            }

            if(value.showMessageAlerts != null) {
                ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.showMessageAlerts);
            }

            if(value.showGroupAlerts != null) {
                ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.showGroupAlerts);
            }

            if(value.showPreviewInAlerts != null) {
                ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.showPreviewInAlerts);
            }

            if(value.passcodeLockProperty != null) {
                PBPasscodeLockProperty.ADAPTER.encodeWithTag(writer, 7, value.passcodeLockProperty);
            }

            if(value.showEncryptedAlerts != null) {
                ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.showEncryptedAlerts);
            }

            if(value.enableNotification != null) {
                ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.enableNotification);
            }

            // Unknown fields are always appended last, so a message decoded with unknown tags in
            // the middle re-encodes with them after the known fields; the values are kept but the
            // byte order can differ from the input.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads fields in any order until this message ends; if a tag appears twice, the later
         * value replaces the earlier one because each setter overwrites.
         */
        public PBDeviceProperty decode(ProtoReader reader) throws IOException {
            PBDeviceProperty.Builder builder = new PBDeviceProperty.Builder();
            // The token from beginMessage marks where this message's bytes end and must be handed
            // back to endMessage; the nested adapters called below do the same for their own
            // bytes.
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                // -1 signals that no bytes of this message remain, and build then assembles the
                // message from whatever fields were seen.
                if(tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        builder.chatModeProperty(PBChatModeProperty.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.messageSound(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.groupSound(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.showMessageAlerts(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 5:
                        builder.showGroupAlerts(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 6:
                        builder.showPreviewInAlerts(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 7:
                        builder.passcodeLockProperty(PBPasscodeLockProperty.ADAPTER.decode(reader));
                        break;
                    case 8:
                        builder.showEncryptedAlerts(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 9:
                        builder.enableNotification(ProtoAdapter.BOOL.decode(reader));
                        break;
                    // Tags outside 1 to 9 are read raw using the wire type found in the input and
                    // stored as unknown fields, so data from a newer schema survives a decode and
                    // re-encode.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        /**
         * Returns a copy in which the two nested messages are replaced by their own redacted
         * forms; the scalar fields are copied unchanged.
         */
        public PBDeviceProperty redact(PBDeviceProperty value) {
            PBDeviceProperty.Builder builder = value.newBuilder();
            if(builder.chatModeProperty != null) {
                builder.chatModeProperty = PBChatModeProperty.ADAPTER.redact(builder.chatModeProperty);
            }

            if(builder.passcodeLockProperty != null) {
                builder.passcodeLockProperty = PBPasscodeLockProperty.ADAPTER.redact(builder.passcodeLockProperty);
            }

            // Unknown fields are dropped from the copy, so a redacted message never carries bytes
            // this type cannot interpret.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
