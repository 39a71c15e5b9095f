/*
 * Carries a notification that bundles a message-type marker, one optional device property and any
 * number of group and user properties, and converts it to and from protobuf bytes with the Wire
 * runtime. Messages are immutable: callers fill a Builder and call build, and newBuilder turns a
 * message back into an editable Builder. The nested adapter writes tags 1 to 4 and then the
 * preserved unknown bytes, and it reads them back into a Builder until the message ends. Tags it
 * cannot map are kept in unknownFields, so they count in equals and hashCode and are written out
 * again on encode.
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

public final class PBPropertyListUpdatedNotify extends Message<PBPropertyListUpdatedNotify, PBPropertyListUpdatedNotify.Builder> {
   public static final ProtoAdapter<PBPropertyListUpdatedNotify> ADAPTER = new ProtoAdapter_PBPropertyListUpdatedNotify();
   private static final long serialVersionUID = 0L;
   /**
    * Assigned in the static block at the end of the class. The Builder never fills it in, so a
    * message built without pbMessageType holds null there and encodes no tag 1.
    */
   public static final PBMessageType DEFAULT_PBMESSAGETYPE;
   @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
   )
   public final PBMessageType pbMessageType;
   @WireField(
      tag = 2,
      adapter = "com.zentemex.ixdetec.proto2.PBDeviceProperty#ADAPTER"
   )
   public final PBDeviceProperty unusedDeviceProperty;
   @WireField(
      tag = 3,
      adapter = "com.zentemex.ixdetec.proto2.PBGroupProperty#ADAPTER",
      label = WireField.Label.REPEATED
   )
   public final List<PBGroupProperty> groupProperty;
   @WireField(
      tag = 4,
      adapter = "com.zentemex.ixdetec.proto2.PBUserProperty#ADAPTER",
      label = WireField.Label.REPEATED
   )
   public final List<PBUserProperty> userProperty;

   public PBPropertyListUpdatedNotify(PBMessageType pbMessageType, PBDeviceProperty unusedDeviceProperty, List<PBGroupProperty> groupProperty, List<PBUserProperty> userProperty) {
      this(pbMessageType, unusedDeviceProperty, groupProperty, userProperty, ByteString.EMPTY);
   }

   /**
    * Both lists are copied into unmodifiable lists, so later edits to a Builder's lists or the
    * caller's lists do not reach this message. A null list is rejected by the copy rather than
    * stored.
    */
   public PBPropertyListUpdatedNotify(PBMessageType pbMessageType, PBDeviceProperty unusedDeviceProperty, List<PBGroupProperty> groupProperty, List<PBUserProperty> userProperty, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.pbMessageType = pbMessageType;
      this.unusedDeviceProperty = unusedDeviceProperty;
      this.groupProperty = Internal.immutableCopyOf("groupProperty", groupProperty);
      this.userProperty = Internal.immutableCopyOf("userProperty", userProperty);
   }

   /**
    * Gives the Builder its own mutable list copies, so adding to them cannot change this message,
    * and carries over the unknown fields so they survive a newBuilder/build round trip.
    */
   public PBPropertyListUpdatedNotify.Builder newBuilder() {
      PBPropertyListUpdatedNotify.Builder builder = new PBPropertyListUpdatedNotify.Builder();
      builder.pbMessageType = this.pbMessageType;
      builder.unusedDeviceProperty = this.unusedDeviceProperty;
      builder.groupProperty = Internal.copyOf("groupProperty", this.groupProperty);
      builder.userProperty = Internal.copyOf("userProperty", this.userProperty);
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof PBPropertyListUpdatedNotify)) {
         return false;
      } else {
         PBPropertyListUpdatedNotify o = (PBPropertyListUpdatedNotify)other;
         // Unknown fields are compared first, so messages that differ only in unrecognised tags
         // are not equal. Internal.equals covers the nullable singular fields, while the lists,
         // never null after construction, use List.equals.
         return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.pbMessageType, o.pbMessageType) && Internal.equals(this.unusedDeviceProperty, o.unusedDeviceProperty) && this.groupProperty.equals(o.groupProperty) && this.userProperty.equals(o.userProperty);
      }
   }

   public int hashCode() {
      int result = this.hashCode;
      if (result == 0) {
         result = this.unknownFields().hashCode();
         // Each step multiplies the running value by 37 and adds the next hash, or 0 for a null
         // field. For example, an unknown-field hash of 2 and a pbMessageType hash of 5 give
         // 2*37+5 = 79. The result is cached in the inherited hashCode field, where 0 means not
         // yet computed.
         result = result * 37 + (this.pbMessageType != null ? this.pbMessageType.hashCode() : 0);
         result = result * 37 + (this.unusedDeviceProperty != null ? this.unusedDeviceProperty.hashCode() : 0);
         result = result * 37 + this.groupProperty.hashCode();
         result = result * 37 + this.userProperty.hashCode();
         this.hashCode = result;
      }

      return result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      // Each present part is written with a leading ", ", and the final replace overwrites those
      // two characters with the class name and brace. Only pbMessageType X set gives
      // "PBPropertyListUpdatedNotify{pbMessageType=X}". With nothing set, or with empty lists, the
      // replace only inserts the prefix, giving "PBPropertyListUpdatedNotify{}".
      if (this.pbMessageType != null) {
         builder.append(", pbMessageType=").append(this.pbMessageType);
      }

      if (this.unusedDeviceProperty != null) {
         builder.append(", unusedDeviceProperty=").append(this.unusedDeviceProperty);
      }

      if (!this.groupProperty.isEmpty()) {
         builder.append(", groupProperty=").append(this.groupProperty);
      }

      if (!this.userProperty.isEmpty()) {
         builder.append(", userProperty=").append(this.userProperty);
      }

      return builder.replace(0, 2, "PBPropertyListUpdatedNotify{").append('}').toString();
   }

   static {
      DEFAULT_PBMESSAGETYPE = PBMessageType.PropertyListUpdatedNotify;
   }

   /**
    * Both lists start empty rather than null, so decode can append to them directly. build copies
    * whatever they hold at the moment it is called.
    */
   public static final class Builder extends com.squareup.wire.Message.Builder<PBPropertyListUpdatedNotify, PBPropertyListUpdatedNotify.Builder> {
      public PBMessageType pbMessageType;
      public PBDeviceProperty unusedDeviceProperty;
      public List<PBGroupProperty> groupProperty = Internal.newMutableList();
      public List<PBUserProperty> userProperty = Internal.newMutableList();

      public PBPropertyListUpdatedNotify.Builder pbMessageType(PBMessageType pbMessageType) {
         this.pbMessageType = pbMessageType;
         return this;
      }

      public PBPropertyListUpdatedNotify.Builder unusedDeviceProperty(PBDeviceProperty unusedDeviceProperty) {
         this.unusedDeviceProperty = unusedDeviceProperty;
         return this;
      }

      /**
       * Rejects a list that holds a null element, but stores the caller's list itself, so the
       * caller's later edits show up here until build copies it.
       */
      public PBPropertyListUpdatedNotify.Builder groupProperty(List<PBGroupProperty> groupProperty) {
         Internal.checkElementsNotNull(groupProperty);
         this.groupProperty = groupProperty;
         return this;
      }

      public PBPropertyListUpdatedNotify.Builder userProperty(List<PBUserProperty> userProperty) {
         Internal.checkElementsNotNull(userProperty);
         this.userProperty = userProperty;
         return this;
      }

      public PBPropertyListUpdatedNotify build() {
         return new PBPropertyListUpdatedNotify(this.pbMessageType, this.unusedDeviceProperty, this.groupProperty, this.userProperty, super.buildUnknownFields());
      }
   }

   private static final class ProtoAdapter_PBPropertyListUpdatedNotify extends ProtoAdapter<PBPropertyListUpdatedNotify> {
      ProtoAdapter_PBPropertyListUpdatedNotify() {
         super(FieldEncoding.LENGTH_DELIMITED, PBPropertyListUpdatedNotify.class);
      }

      public int encodedSize(PBPropertyListUpdatedNotify value) {
         // Must equal exactly what encode writes. Each optional part counts only when it is
         // non-null, and the repeated adapters give 0 for an empty list, matching encode, which
         // writes nothing for one.
         return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0) + (value.unusedDeviceProperty != null ? PBDeviceProperty.ADAPTER.encodedSizeWithTag(2, value.unusedDeviceProperty) : 0) + PBGroupProperty.ADAPTER.asRepeated().encodedSizeWithTag(3, value.groupProperty) + PBUserProperty.ADAPTER.asRepeated().encodedSizeWithTag(4, value.userProperty) + value.unknownFields().size();
      }

      public void encode(ProtoWriter writer, PBPropertyListUpdatedNotify value) throws IOException {
         if (value.pbMessageType != null) {
            PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
         }

         if (value.unusedDeviceProperty != null) {
            PBDeviceProperty.ADAPTER.encodeWithTag(writer, 2, value.unusedDeviceProperty);
         }

         PBGroupProperty.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.groupProperty);
         PBUserProperty.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.userProperty);
         writer.writeBytes(value.unknownFields());
      }

      public PBPropertyListUpdatedNotify decode(ProtoReader reader) throws IOException {
         PBPropertyListUpdatedNotify.Builder builder = new PBPropertyListUpdatedNotify.Builder();
         // The token from beginMessage goes back to endMessage once nextTag reports -1, the end of
         // this message's bytes.
         long token = reader.beginMessage();

         while (true) {
            int tag = reader.nextTag();
            if (tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               // An enum number that PBMessageType does not know raises
               // EnumConstantNotFoundException. That number is stored as an unknown varint under
               // tag 1, so encoding again writes it back, while pbMessageType keeps any earlier
               // value, or null if there was none.
               try {
                  builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
               } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                  builder.addUnknownField(tag, FieldEncoding.VARINT, (long)e.value);
               }
               break;
            case 2:
               builder.unusedDeviceProperty(PBDeviceProperty.ADAPTER.decode(reader));
               break;
            case 3:
               builder.groupProperty.add(PBGroupProperty.ADAPTER.decode(reader));
               break;
            case 4:
               builder.userProperty.add(PBUserProperty.ADAPTER.decode(reader));
               break;
            default:
               // Any other tag is read in the raw form its field encoding gives and kept among the
               // unknown fields, so no input bytes are dropped.
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               Object value = fieldEncoding.rawProtoAdapter().decode(reader);
               builder.addUnknownField(tag, fieldEncoding, value);
            }
         }
      }

      /**
       * Builds a copy in which the device property and every list element are redacted by their
       * own adapters and unknown fields are dropped. pbMessageType is kept as is, and the list
       * changes act on the Builder's copies, not on the original message.
       */
      public PBPropertyListUpdatedNotify redact(PBPropertyListUpdatedNotify value) {
         PBPropertyListUpdatedNotify.Builder builder = value.newBuilder();
         if (builder.unusedDeviceProperty != null) {
            builder.unusedDeviceProperty = PBDeviceProperty.ADAPTER.redact(builder.unusedDeviceProperty);
         }

         Internal.redactElements(builder.groupProperty, PBGroupProperty.ADAPTER);
         Internal.redactElements(builder.userProperty, PBUserProperty.ADAPTER);
         builder.clearUnknownFields();
         return builder.build();
      }
   }
}
