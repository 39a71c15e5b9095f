/*
 * Defines an immutable protobuf message for an authorization request, together with its Builder
 * and a Wire ProtoAdapter. The message carries a required phone number and PIN, optional device
 * details and a user data key. Instances come from Builder.build(), which checks the two required
 * fields, or from the public constructors, which check nothing. ADAPTER converts between instances
 * and protobuf bytes. Its decode reads tags into a Builder and then calls build(), while encode
 * and encodedSize walk the same fields in the same order and both add the unknown fields kept from
 * decoding. newBuilder() copies an instance back into a Builder, which is how edits and redact()
 * work.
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

public final class PBAuthorizeRequest extends Message<PBAuthorizeRequest, PBAuthorizeRequest.Builder> {

    public static final String DEFAULT_DEVICEEXTRAINFO = "";

    public static final String DEFAULT_DEVICE_NAME = "";

    public static final String DEFAULT_DEVICE_TYPE = "";

    private static final long serialVersionUID = 0L;

    /**
     * Shared codec for this message, declared before the field defaults so it is set by the time
     * any constructor passes it to super; the superclass uses it for serialization of the message.
     */
    public static final ProtoAdapter<PBAuthorizeRequest> ADAPTER = new ProtoAdapter_PBAuthorizeRequest();

    /**
     * Fields left unset stay null rather than taking these DEFAULT_ values, because build() and
     * the constructors pass values through unchanged; the constants only document the proto
     * defaults.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.AuthorizeRequest;

    public static final String DEFAULT_PHONENUMBER = "";

    public static final String DEFAULT_PIN = "";

    public static final Integer DEFAULT_DEVICE_FAMILY_TYPE = 0;

    /**
     * Holds the same Integer 0 as DEFAULT_DEVICE_FAMILY_TYPE.
     */
    public static final Integer DEFAULT_DEVICE_OS_TYPE = DEFAULT_DEVICE_FAMILY_TYPE;

    public static final Boolean DEFAULT_IS_PREINSTALLED = false;

    public static final ByteString DEFAULT_USERDATAKEY = ByteString.EMPTY;

    @WireField(
            tag = 1,
            adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
    )
    public final PBMessageType pbMessageType;

    /**
     * The REQUIRED label on this field and on pin is what build() enforces; equals, hashCode and
     * encode dereference both fields without a null check.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String phoneNumber;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String pin;

    @WireField(
            tag = 4,
            adapter = "com.zentemex.ixdetec.proto2.PBClientDeviceId#ADAPTER"
    )
    @Deprecated
    public final PBClientDeviceId client_device_id;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Deprecated
    public final String device_name;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Deprecated
    public final String device_type;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    @Deprecated
    public final Integer device_family_type;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    @Deprecated
    public final Integer device_os_type;

    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    @Deprecated
    public final Boolean is_preinstalled;

    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Deprecated
    public final String deviceExtraInfo;

    /**
     * Declared after the tag 11 field but carries tag 9; the wire tag, not the declaration order,
     * decides how this field is encoded and matched on decode.
     */
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString userDataKey;

    @WireField(
            tag = 12,
            adapter = "com.zentemex.ixdetec.proto2.PBDeviceInfo#ADAPTER"
    )
    public final PBDeviceInfo device_info;

    /**
     * Convenience form for building a message with no unknown fields; it passes ByteString.EMPTY
     * so that unknownFields() is never null.
     */
    public PBAuthorizeRequest(PBMessageType pbMessageType, String phoneNumber, String pin, PBClientDeviceId client_device_id, String device_name, String device_type, Integer device_family_type, Integer device_os_type, Boolean is_preinstalled, String deviceExtraInfo, ByteString userDataKey, PBDeviceInfo device_info) {
        this(pbMessageType, phoneNumber, pin, client_device_id, device_name, device_type, device_family_type, device_os_type, is_preinstalled, deviceExtraInfo, userDataKey, device_info, ByteString.EMPTY);
    }

    /**
     * Stores every argument as given, with no null checks, so a caller using this constructor
     * directly must supply non-null phoneNumber and pin itself.
     */
    public PBAuthorizeRequest(PBMessageType pbMessageType, String phoneNumber, String pin, PBClientDeviceId client_device_id, String device_name, String device_type, Integer device_family_type, Integer device_os_type, Boolean is_preinstalled, String deviceExtraInfo, ByteString userDataKey, PBDeviceInfo device_info, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.phoneNumber = phoneNumber;
        this.pin = pin;
        this.client_device_id = client_device_id;
        this.device_name = device_name;
        this.device_type = device_type;
        this.device_family_type = device_family_type;
        this.device_os_type = device_os_type;
        this.is_preinstalled = is_preinstalled;
        this.deviceExtraInfo = deviceExtraInfo;
        this.userDataKey = userDataKey;
        this.device_info = device_info;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field reference and the unknown fields, so calling build() on an untouched
        // builder gives a message equal to this one.
        Builder builder = new Builder();
        builder.pbMessageType = pbMessageType;
        builder.phoneNumber = phoneNumber;
        builder.pin = pin;
        builder.client_device_id = client_device_id;
        builder.device_name = device_name;
        builder.device_type = device_type;
        builder.device_family_type = device_family_type;
        builder.device_os_type = device_os_type;
        builder.is_preinstalled = is_preinstalled;
        builder.deviceExtraInfo = deviceExtraInfo;
        builder.userDataKey = userDataKey;
        builder.device_info = device_info;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // Unknown fields take part in equality, so two messages with the same known fields but
        // different preserved extra tags are not equal.
        if (other == this) return true;
        if (!(other instanceof PBAuthorizeRequest)) return false;
        PBAuthorizeRequest o = (PBAuthorizeRequest) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(pbMessageType, o.pbMessageType)
                && phoneNumber.equals(o.phoneNumber)
                && pin.equals(o.pin)
                && Internal.equals(client_device_id, o.client_device_id)
                && Internal.equals(device_name, o.device_name)
                && Internal.equals(device_type, o.device_type)
                && Internal.equals(device_family_type, o.device_family_type)
                && Internal.equals(device_os_type, o.device_os_type)
                && Internal.equals(is_preinstalled, o.is_preinstalled)
                && Internal.equals(deviceExtraInfo, o.deviceExtraInfo)
                && Internal.equals(userDataKey, o.userDataKey)
                && Internal.equals(device_info, o.device_info);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, with 0 meaning not yet computed; a
        // message whose hash really is 0 is recomputed on each call. Each field folds in as result
        // * 37 + field hash, with 0 for a null field.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
            result = result * 37 + phoneNumber.hashCode();
            result = result * 37 + pin.hashCode();
            result = result * 37 + (client_device_id != null ? client_device_id.hashCode() : 0);
            result = result * 37 + (device_name != null ? device_name.hashCode() : 0);
            result = result * 37 + (device_type != null ? device_type.hashCode() : 0);
            result = result * 37 + (device_family_type != null ? device_family_type.hashCode() : 0);
            result = result * 37 + (device_os_type != null ? device_os_type.hashCode() : 0);
            result = result * 37 + (is_preinstalled != null ? is_preinstalled.hashCode() : 0);
            result = result * 37 + (deviceExtraInfo != null ? deviceExtraInfo.hashCode() : 0);
            result = result * 37 + (userDataKey != null ? userDataKey.hashCode() : 0);
            result = result * 37 + (device_info != null ? device_info.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Every part starts with ", " and the leading two characters are then swapped for the
        // class name. For example, with pbMessageType null, phoneNumber "5" and pin "1", the text
        // ", phoneNumber=5, pin=1" becomes "PBAuthorizeRequest{phoneNumber=5, pin=1}". Since
        // phoneNumber is always appended, there are always at least two characters to replace.
        StringBuilder builder = new StringBuilder();
        if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
        builder.append(", phoneNumber=").append(phoneNumber);
        builder.append(", pin=").append(pin);
        if (client_device_id != null) builder.append(", client_device_id=").append(client_device_id);
        if (device_name != null) builder.append(", device_name=").append(device_name);
        if (device_type != null) builder.append(", device_type=").append(device_type);
        if (device_family_type != null) builder.append(", device_family_type=").append(device_family_type);
        if (device_os_type != null) builder.append(", device_os_type=").append(device_os_type);
        if (is_preinstalled != null) builder.append(", is_preinstalled=").append(is_preinstalled);
        if (deviceExtraInfo != null) builder.append(", deviceExtraInfo=").append(deviceExtraInfo);
        if (userDataKey != null) builder.append(", userDataKey=").append(userDataKey);
        if (device_info != null) builder.append(", device_info=").append(device_info);
        return builder.replace(0, 2, "PBAuthorizeRequest{").append('}').toString();
    }

    /**
     * Mutable, not thread-safe holder. Its public fields can be set directly or through the
     * chained setters, and its state is read both by build() and by the adapter's redact().
     */
    public static final class Builder extends Message.Builder<PBAuthorizeRequest, Builder> {
        public PBMessageType pbMessageType;

        public String phoneNumber;

        public String pin;

        public PBClientDeviceId client_device_id;

        public String device_name;

        public String device_type;

        public Integer device_family_type;

        public Integer device_os_type;

        public Boolean is_preinstalled;

        public String deviceExtraInfo;

        public ByteString userDataKey;

        public PBDeviceInfo device_info;

        /**
         * Each setter overwrites the previous value, so when decode meets the same tag twice the
         * last value read wins.
         */
        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public Builder phoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public Builder pin(String pin) {
            this.pin = pin;
            return this;
        }

        @Deprecated
        public Builder client_device_id(PBClientDeviceId client_device_id) {
            this.client_device_id = client_device_id;
            return this;
        }

        @Deprecated
        public Builder device_name(String device_name) {
            this.device_name = device_name;
            return this;
        }

        @Deprecated
        public Builder device_type(String device_type) {
            this.device_type = device_type;
            return this;
        }

        @Deprecated
        public Builder device_family_type(Integer device_family_type) {
            this.device_family_type = device_family_type;
            return this;
        }

        @Deprecated
        public Builder device_os_type(Integer device_os_type) {
            this.device_os_type = device_os_type;
            return this;
        }

        @Deprecated
        public Builder is_preinstalled(Boolean is_preinstalled) {
            this.is_preinstalled = is_preinstalled;
            return this;
        }

        @Deprecated
        public Builder deviceExtraInfo(String deviceExtraInfo) {
            this.deviceExtraInfo = deviceExtraInfo;
            return this;
        }

        public Builder userDataKey(ByteString userDataKey) {
            this.userDataKey = userDataKey;
            return this;
        }

        public Builder device_info(PBDeviceInfo device_info) {
            this.device_info = device_info;
            return this;
        }

        @Override
        public PBAuthorizeRequest build() {
            // Only these two fields are checked; every optional field may stay null and is then
            // left out of encoding, toString and the hash.
            if (phoneNumber == null
                    || pin == null) {
                // Reports the names of whichever of the two are null. A decoded message lacking
                // tag 2 or 3 therefore fails here rather than yielding a partial object.
                throw Internal.missingRequiredFields(phoneNumber, "phoneNumber",
                        pin, "pin");
            }
            // Hands over the unknown fields gathered by addUnknownField, or those copied in by
            // newBuilder(), so they survive a decode and re-encode round trip.
            return new PBAuthorizeRequest(pbMessageType, phoneNumber, pin, client_device_id, device_name, device_type, device_family_type, device_os_type, is_preinstalled, deviceExtraInfo, userDataKey, device_info, super.buildUnknownFields());
        }
    }

    /**
     * Translates between PBAuthorizeRequest and the protobuf wire format. The three methods must
     * agree: encodedSize must total exactly the bytes encode writes, and decode must accept every
     * tag encode emits.
     */
    private static final class ProtoAdapter_PBAuthorizeRequest extends ProtoAdapter<PBAuthorizeRequest> {
        ProtoAdapter_PBAuthorizeRequest() {
            // LENGTH_DELIMITED because the message is framed as a length-prefixed field whenever
            // it is embedded in another message.
            super(FieldEncoding.LENGTH_DELIMITED, PBAuthorizeRequest.class);
        }

        @Override
        public int encodedSize(PBAuthorizeRequest value) {
            // phoneNumber and pin are always counted and every other field only when non-null,
            // mirroring encode. Adding a field means adding it here, in encode and in decode, or
            // the length prefix written by an enclosing message will be wrong.
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
                    + STRING.encodedSizeWithTag(2, value.phoneNumber)
                    + STRING.encodedSizeWithTag(3, value.pin)
                    + (value.client_device_id != null ? PBClientDeviceId.ADAPTER.encodedSizeWithTag(4, value.client_device_id) : 0)
                    + (value.device_name != null ? STRING.encodedSizeWithTag(5, value.device_name) : 0)
                    + (value.device_type != null ? STRING.encodedSizeWithTag(6, value.device_type) : 0)
                    + (value.device_family_type != null ? INT32.encodedSizeWithTag(7, value.device_family_type) : 0)
                    + (value.device_os_type != null ? INT32.encodedSizeWithTag(8, value.device_os_type) : 0)
                    + (value.is_preinstalled != null ? BOOL.encodedSizeWithTag(10, value.is_preinstalled) : 0)
                    + (value.deviceExtraInfo != null ? STRING.encodedSizeWithTag(11, value.deviceExtraInfo) : 0)
                    + (value.userDataKey != null ? BYTES.encodedSizeWithTag(9, value.userDataKey) : 0)
                    + (value.device_info != null ? PBDeviceInfo.ADAPTER.encodedSizeWithTag(12, value.device_info) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBAuthorizeRequest value) throws IOException {
            // A null optional field writes nothing at all. Once decoded, it comes back as null,
            // not as its DEFAULT_ constant.
            if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            STRING.encodeWithTag(writer, 2, value.phoneNumber);
            STRING.encodeWithTag(writer, 3, value.pin);
            if (value.client_device_id != null) PBClientDeviceId.ADAPTER.encodeWithTag(writer, 4, value.client_device_id);
            if (value.device_name != null) STRING.encodeWithTag(writer, 5, value.device_name);
            if (value.device_type != null) STRING.encodeWithTag(writer, 6, value.device_type);
            if (value.device_family_type != null) INT32.encodeWithTag(writer, 7, value.device_family_type);
            if (value.device_os_type != null) INT32.encodeWithTag(writer, 8, value.device_os_type);
            if (value.is_preinstalled != null) BOOL.encodeWithTag(writer, 10, value.is_preinstalled);
            if (value.deviceExtraInfo != null) STRING.encodeWithTag(writer, 11, value.deviceExtraInfo);
            // Tags 10 and 11 are written before tag 9. The decoder dispatches on each tag as it
            // arrives, so this order does not affect reading.
            if (value.userDataKey != null) BYTES.encodeWithTag(writer, 9, value.userDataKey);
            if (value.device_info != null) PBDeviceInfo.ADAPTER.encodeWithTag(writer, 12, value.device_info);
            // Preserved unknown fields go last as raw bytes that already contain their own tags;
            // this matches the unknownFields().size() term in encodedSize.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBAuthorizeRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks where this message's bytes end, so nextTag() returns -1 at that
            // boundary instead of reading into the enclosing message.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        try {
                            // If the enum number has no matching PBMessageType constant, the raw
                            // number is stored as a varint unknown field under tag 1.
                            // pbMessageType then stays null, but re-encoding writes the number
                            // back out.
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: builder.phoneNumber(STRING.decode(reader)); break;
                    case 3: builder.pin(STRING.decode(reader)); break;
                    // A nested message is decoded by its own adapter. Its length-delimited bytes
                    // are consumed here so that the loop continues at the next tag of this
                    // message.
                    case 4: builder.client_device_id(PBClientDeviceId.ADAPTER.decode(reader)); break;
                    case 5: builder.device_name(STRING.decode(reader)); break;
                    case 6: builder.device_type(STRING.decode(reader)); break;
                    case 7: builder.device_family_type(INT32.decode(reader)); break;
                    case 8: builder.device_os_type(INT32.decode(reader)); break;
                    case 9: builder.userDataKey(BYTES.decode(reader)); break;
                    case 10: builder.is_preinstalled(BOOL.decode(reader)); break;
                    case 11: builder.deviceExtraInfo(STRING.decode(reader)); break;
                    case 12: builder.device_info(PBDeviceInfo.ADAPTER.decode(reader)); break;
                    default: {
                        // For a tag this class does not know, its wire type picks a raw adapter
                        // that reads the value without interpreting it. The value is then kept as
                        // an unknown field and written back out by encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // Checks that reading stopped exactly at the message boundary before build() validates
            // the required fields.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public PBAuthorizeRequest redact(PBAuthorizeRequest value) {
            // Starts from a full copy, so phoneNumber, pin and the other scalar fields pass
            // through unchanged, since none of this class's field annotations mark them as
            // redacted. Only the two nested messages are redacted by their own adapters.
            Builder builder = value.newBuilder();
            if (builder.client_device_id != null) builder.client_device_id = PBClientDeviceId.ADAPTER.redact(builder.client_device_id);
            if (builder.device_info != null) builder.device_info = PBDeviceInfo.ADAPTER.redact(builder.device_info);
            // Unknown fields are dropped because their meaning is not known and so cannot be
            // checked for sensitive content; the redacted copy still has to pass build()'s
            // required-field check.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
