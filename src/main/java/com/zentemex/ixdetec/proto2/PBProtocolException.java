/*
 * Holds one optional description text under tag 1 as a Wire protobuf message, with a Builder to
 * create it and an adapter that encodes, decodes and redacts it. Tags that decode cannot map are
 * kept as unknown fields, written back on encode and counted in equals and hashCode.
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

public final class PBProtocolException extends Message<PBProtocolException, PBProtocolException.Builder> {
   public static final ProtoAdapter<PBProtocolException> ADAPTER = new ProtoAdapter_PBProtocolException();
   private static final long serialVersionUID = 0L;
   public static final String DEFAULT_DESCRIPTION = "";
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String description;

   /**
    * Leaves unknownFields empty. Builder.build uses the second constructor, which is how decode
    * keeps unrecognised tags.
    */
   public PBProtocolException(String description) {
      this(description, ByteString.EMPTY);
   }

   public PBProtocolException(String description, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.description = description;
   }

   public PBProtocolException.Builder newBuilder() {
      PBProtocolException.Builder builder = new PBProtocolException.Builder();
      builder.description = this.description;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof PBProtocolException)) {
         return false;
      } else {
         PBProtocolException o = (PBProtocolException)other;
         // A null description equals only another null description, through Internal.equals, and
         // the unknown-field bytes must match as well.
         return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.description, o.description);
      }
   }

   /**
    * Cached after the first call in the inherited hashCode field, where a computed 0 is simply
    * recomputed each time. The value is the unknown-field hash times 37, plus the description's
    * hash, or plus 0 when it is null.
    */
   public int hashCode() {
      int result = this.hashCode;
      if (result == 0) {
         result = this.unknownFields().hashCode();
         result = result * 37 + (this.description != null ? this.description.hashCode() : 0);
         this.hashCode = result;
      }

      return result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      // With description "x" the buffer holds ", description=x", which the replace turns into
      // "PBProtocolException{description=x}". With no description the result is
      // "PBProtocolException{}".
      if (this.description != null) {
         builder.append(", description=").append(this.description);
      }

      return builder.replace(0, 2, "PBProtocolException{").append('}').toString();
   }

   public static final class Builder extends com.squareup.wire.Message.Builder<PBProtocolException, PBProtocolException.Builder> {
      public String description;

      public PBProtocolException.Builder description(String description) {
         this.description = description;
         return this;
      }

      public PBProtocolException build() {
         return new PBProtocolException(this.description, super.buildUnknownFields());
      }
   }

   private static final class ProtoAdapter_PBProtocolException extends ProtoAdapter<PBProtocolException> {
      ProtoAdapter_PBProtocolException() {
         super(FieldEncoding.LENGTH_DELIMITED, PBProtocolException.class);
      }

      public int encodedSize(PBProtocolException value) {
         // A null description adds nothing, matching encode, which then writes only the
         // unknown-field bytes. A non-null one costs its tag, a length prefix and its UTF-8 bytes.
         return (value.description != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.description) : 0) + value.unknownFields().size();
      }

      public void encode(ProtoWriter writer, PBProtocolException value) throws IOException {
         if (value.description != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.description);
         }

         writer.writeBytes(value.unknownFields());
      }

      public PBProtocolException decode(ProtoReader reader) throws IOException {
         PBProtocolException.Builder builder = new PBProtocolException.Builder();
         long token = reader.beginMessage();

         while (true) {
            int tag = reader.nextTag();
            if (tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               // If tag 1 appears more than once, the later description replaces the earlier one.
               builder.description(ProtoAdapter.STRING.decode(reader));
               break;
            default:
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               Object value = fieldEncoding.rawProtoAdapter().decode(reader);
               builder.addUnknownField(tag, fieldEncoding, value);
            }
         }
      }

      /**
       * No field is marked for redaction, so the only change is dropping the unknown fields.
       */
      public PBProtocolException redact(PBProtocolException value) {
         PBProtocolException.Builder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }
}
