/*
 * Models a protobuf notification with an optional message type at tag 1 and three required fields:
 * a uint64 dest at tag 2, a bool isPrivate at tag 3 and bytes encryptionStamp at tag 4. It also
 * has a repeated uint64 uid at tag 5, and unrecognized fields are kept raw. The Builder gathers
 * the values, and its build() rejects any null required field. The nested adapter decodes tag by
 * tag into a Builder, appending each tag-5 value to the Builder's list, then calls build(). encode
 * and encodedSize walk the same tags in the same order and must agree byte for byte.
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

public final class PBEnterChatEncryptionNotify extends Message<PBEnterChatEncryptionNotify, PBEnterChatEncryptionNotify.Builder> {
    public static final ProtoAdapter<PBEnterChatEncryptionNotify> ADAPTER = new ProtoAdapter_PBEnterChatEncryptionNotify();

    private static final long serialVersionUID = 0L;

    /**
     * None of these defaults is applied by the Builder or by decode. A missing required field
     * makes build() throw, and an unset type stays null.
     */
    public static final PBMessageType DEFAULT_PBMESSAGETYPE = com.zentemex.ixdetec.proto2.PBMessageType.EnterChatEncryptionNotify;

    public static final Long DEFAULT_DEST = 0L;

    public static final Boolean DEFAULT_ISPRIVATE = false;

    public static final ByteString DEFAULT_ENCRYPTIONSTAMP = ByteString.EMPTY;

    @WireField(
            tag = 1,
            adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
    )
    public final PBMessageType pbMessageType;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long dest;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            label = WireField.Label.REQUIRED
    )
    public final Boolean isPrivate;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES",
            label = WireField.Label.REQUIRED
    )
    public final ByteString encryptionStamp;

    /**
     * asRepeated writes one tag-5 entry per element rather than a packed block, so every id
     * carries its own key.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REPEATED
    )
    public final List<Long> uid;

    public PBEnterChatEncryptionNotify(PBMessageType pbMessageType, Long dest, Boolean isPrivate, ByteString encryptionStamp, List<Long> uid) {
        this(pbMessageType, dest, isPrivate, encryptionStamp, uid, ByteString.EMPTY);
    }

    public PBEnterChatEncryptionNotify(PBMessageType pbMessageType, Long dest, Boolean isPrivate, ByteString encryptionStamp, List<Long> uid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pbMessageType = pbMessageType;
        this.dest = dest;
        this.isPrivate = isPrivate;
        this.encryptionStamp = encryptionStamp;
        this.uid = Internal.immutableCopyOf("uid", uid);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pbMessageType = pbMessageType;
        builder.dest = dest;
        builder.isPrivate = isPrivate;
        builder.encryptionStamp = encryptionStamp;
        // uid goes through Internal.copyOf instead of the message's own list, because the
        // builder's list may be appended to later, as decode does.
        builder.uid = Internal.copyOf("uid", uid);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBEnterChatEncryptionNotify)) return false;
        PBEnterChatEncryptionNotify o = (PBEnterChatEncryptionNotify) other;
        // The required fields and uid are called without null checks, which holds for messages
        // from build(). List equality is order-sensitive, so uid [1, 2] and [2, 1] are unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(pbMessageType, o.pbMessageType)
                && dest.equals(o.dest)
                && isPrivate.equals(o.isPrivate)
                && encryptionStamp.equals(o.encryptionStamp)
                && uid.equals(o.uid);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
            result = result * 37 + dest.hashCode();
            result = result * 37 + isPrivate.hashCode();
            result = result * 37 + encryptionStamp.hashCode();
            result = result * 37 + uid.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
        builder.append(", dest=").append(dest);
        builder.append(", isPrivate=").append(isPrivate);
        builder.append(", encryptionStamp=").append(encryptionStamp);
        // An empty uid list is left out, just as a null type is. A message with neither prints
        // PBEnterChatEncryptionNotify{dest=..., isPrivate=..., encryptionStamp=...}.
        if (!uid.isEmpty()) builder.append(", uid=").append(uid);
        return builder.replace(0, 2, "PBEnterChatEncryptionNotify{").append('}').toString();
    }

    private static final class ProtoAdapter_PBEnterChatEncryptionNotify extends ProtoAdapter<PBEnterChatEncryptionNotify> {
        ProtoAdapter_PBEnterChatEncryptionNotify() {
            super(FieldEncoding.LENGTH_DELIMITED, PBEnterChatEncryptionNotify.class);
        }

        @Override
        public int encodedSize(PBEnterChatEncryptionNotify value) {
            // Each varint field costs a one-byte key plus its varint. dest 300 takes 1 + 2 = 3
            // bytes, and a negative dest counts as unsigned and needs a 10-byte varint. isPrivate
            // is always 1 + 1 = 2, and uid [1, 2] adds 2 + 2 = 4.
            return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.dest)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.isPrivate)
                    + ProtoAdapter.BYTES.encodedSizeWithTag(4, value.encryptionStamp)
                    + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(5, value.uid)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBEnterChatEncryptionNotify value) throws IOException {
            if (value.pbMessageType != null) {
                PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
            }
            // Tags 2 to 4 are written unconditionally because build() has already rejected nulls
            // in them.
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.dest);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.isPrivate);
            ProtoAdapter.BYTES.encodeWithTag(writer, 4, value.encryptionStamp);
            // An empty uid list writes nothing; otherwise each element gets its own tag-5 entry,
            // in list order.
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 5, value.uid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBEnterChatEncryptionNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    // A repeated tag 2, 3 or 4 overwrites the earlier value, so the last
                    // occurrence wins.
                    case 2: builder.dest(ProtoAdapter.UINT64.decode(reader)); break;
                    case 3: builder.isPrivate(ProtoAdapter.BOOL.decode(reader)); break;
                    case 4: builder.encryptionStamp(ProtoAdapter.BYTES.decode(reader)); break;
                    // Each tag-5 entry appends one value to the Builder's list, so ids keep the
                    // order in which they arrived.
                    case 5: builder.uid.add(ProtoAdapter.UINT64.decode(reader)); break;
                    default: {
                        // Any other tag is read by its wire type and stored raw, so it is written
                        // back after the known fields.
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
        public PBEnterChatEncryptionNotify redact(PBEnterChatEncryptionNotify value) {
            // Only the unknown fields are cleared, and every declared field, uid included, carries
            // over unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PBEnterChatEncryptionNotify, Builder> {
        public PBMessageType pbMessageType;

        public Long dest;

        public Boolean isPrivate;

        public ByteString encryptionStamp;

        public List<Long> uid;

        /**
         * The list starts empty and changeable so that decode can append to it before build()
         * passes it to the constructor.
         */
        public Builder() {
            uid = Internal.newMutableList();
        }

        public Builder pbMessageType(PBMessageType pbMessageType) {
            this.pbMessageType = pbMessageType;
            return this;
        }

        public Builder dest(Long dest) {
            this.dest = dest;
            return this;
        }

        public Builder isPrivate(Boolean isPrivate) {
            this.isPrivate = isPrivate;
            return this;
        }

        public Builder encryptionStamp(ByteString encryptionStamp) {
            this.encryptionStamp = encryptionStamp;
            return this;
        }

        /**
         * After Internal.checkElementsNotNull, the given list is stored by reference, so changes
         * the caller makes to it before build() reach the message, and decode appends to whichever
         * list is held here.
         */
        public Builder uid(List<Long> uid) {
            Internal.checkElementsNotNull(uid);
            this.uid = uid;
            return this;
        }

        @Override
        public PBEnterChatEncryptionNotify build() {
            // uid is not checked because an empty list is a valid value. All missing required
            // fields are named in one exception; if only encryptionStamp is unset, just that name
            // is reported.
            if (dest == null
                    || isPrivate == null
                    || encryptionStamp == null) {
                throw Internal.missingRequiredFields(dest, "dest",
                        isPrivate, "isPrivate",
                        encryptionStamp, "encryptionStamp");
            }
            return new PBEnterChatEncryptionNotify(pbMessageType, dest, isPrivate, encryptionStamp, uid, super.buildUnknownFields());
        }
    }
}
