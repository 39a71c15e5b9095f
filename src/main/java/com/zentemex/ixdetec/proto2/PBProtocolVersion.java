/*
 * Carries a protocol version as three required integers (major, minor and config version) plus an
 * optional salt of raw bytes, as a Wire protobuf message. Builder.build throws when any required
 * integer is unset, and decode goes through it, so input that lacks tag 1, 2 or 3 fails instead of
 * yielding a partial message. Encoding always writes the three integers, then the salt if present,
 * then any unknown fields kept from decoding.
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

public final class PBProtocolVersion extends Message<PBProtocolVersion, PBProtocolVersion.Builder> {
   public static final ProtoAdapter<PBProtocolVersion> ADAPTER = new ProtoAdapter_PBProtocolVersion();
   private static final long serialVersionUID = 0L;
   /**
    * The Builder does not substitute these defaults: a required field left unset makes build fail
    * instead of taking the value here.
    */
   public static final Integer DEFAULT_MAJORVERSION = 15;
   public static final Integer DEFAULT_MINORVERSION = 22;
   public static final Integer DEFAULT_CONFIGVERSION = 0;
   public static final ByteString DEFAULT_RANDOMSALT;
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
   )
   public final Integer majorVersion;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
   )
   public final Integer minorVersion;
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
   )
   public final Integer configVersion;
   @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
   )
   public final ByteString randomSalt;

   public PBProtocolVersion(Integer majorVersion, Integer minorVersion, Integer configVersion, ByteString randomSalt) {
      this(majorVersion, minorVersion, configVersion, randomSalt, ByteString.EMPTY);
   }

   /**
    * Stores its arguments without checks. Messages made through Builder.build, including every
    * decoded one, always have the three integers set.
    */
   public PBProtocolVersion(Integer majorVersion, Integer minorVersion, Integer configVersion, ByteString randomSalt, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.majorVersion = majorVersion;
      this.minorVersion = minorVersion;
      this.configVersion = configVersion;
      this.randomSalt = randomSalt;
   }

   public PBProtocolVersion.Builder newBuilder() {
      PBProtocolVersion.Builder builder = new PBProtocolVersion.Builder();
      builder.majorVersion = this.majorVersion;
      builder.minorVersion = this.minorVersion;
      builder.configVersion = this.configVersion;
      builder.randomSalt = this.randomSalt;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof PBProtocolVersion)) {
         return false;
      } else {
         PBProtocolVersion o = (PBProtocolVersion)other;
         // The required integers are compared with equals directly, since build refuses nulls. The
         // optional salt goes through Internal.equals.
         return this.unknownFields().equals(o.unknownFields()) && this.majorVersion.equals(o.majorVersion) && this.minorVersion.equals(o.minorVersion) && this.configVersion.equals(o.configVersion) && Internal.equals(this.randomSalt, o.randomSalt);
      }
   }

   /**
    * Folds left to right with factor 37 and caches the result, where 0 means not yet computed. For
    * example, an unknown-field hash of 1 with major 15, minor 22 and config 0 gives 1*37+15 = 52,
    * then 52*37+22 = 1946, then 1946*37+0 = 72002, and the salt's hash or 0 is added last.
    */
   public int hashCode() {
      int result = this.hashCode;
      if (result == 0) {
         result = this.unknownFields().hashCode();
         result = result * 37 + this.majorVersion.hashCode();
         result = result * 37 + this.minorVersion.hashCode();
         result = result * 37 + this.configVersion.hashCode();
         result = result * 37 + (this.randomSalt != null ? this.randomSalt.hashCode() : 0);
         this.hashCode = result;
      }

      return result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      // The required fields are always printed and only a null salt is left out. For example, 1,
      // 2, 3 with no salt give "PBProtocolVersion{majorVersion=1, minorVersion=2,
      // configVersion=3}".
      builder.append(", majorVersion=").append(this.majorVersion);
      builder.append(", minorVersion=").append(this.minorVersion);
      builder.append(", configVersion=").append(this.configVersion);
      if (this.randomSalt != null) {
         builder.append(", randomSalt=").append(this.randomSalt);
      }

      return builder.replace(0, 2, "PBProtocolVersion{").append('}').toString();
   }

   static {
      DEFAULT_RANDOMSALT = ByteString.EMPTY;
   }

   /**
    * Fields start null and the setters only store values, so validation happens once, in build.
    */
   public static final class Builder extends com.squareup.wire.Message.Builder<PBProtocolVersion, PBProtocolVersion.Builder> {
      public Integer majorVersion;
      public Integer minorVersion;
      public Integer configVersion;
      public ByteString randomSalt;

      public PBProtocolVersion.Builder majorVersion(Integer majorVersion) {
         this.majorVersion = majorVersion;
         return this;
      }

      public PBProtocolVersion.Builder minorVersion(Integer minorVersion) {
         this.minorVersion = minorVersion;
         return this;
      }

      public PBProtocolVersion.Builder configVersion(Integer configVersion) {
         this.configVersion = configVersion;
         return this;
      }

      public PBProtocolVersion.Builder randomSalt(ByteString randomSalt) {
         this.randomSalt = randomSalt;
         return this;
      }

      public PBProtocolVersion build() {
         // missingRequiredFields returns an exception naming each of the three that is still null,
         // and build throws it. If only minorVersion is unset, only minorVersion is named.
         if (this.majorVersion == null || this.minorVersion == null || this.configVersion == null) {
            throw Internal.missingRequiredFields(this.majorVersion, "majorVersion", this.minorVersion, "minorVersion", this.configVersion, "configVersion");
         } else {
            return new PBProtocolVersion(this.majorVersion, this.minorVersion, this.configVersion, this.randomSalt, super.buildUnknownFields());
         }
      }
   }

   private static final class ProtoAdapter_PBProtocolVersion extends ProtoAdapter<PBProtocolVersion> {
      ProtoAdapter_PBProtocolVersion() {
         super(FieldEncoding.LENGTH_DELIMITED, PBProtocolVersion.class);
      }

      public int encodedSize(PBProtocolVersion value) {
         // Mirrors encode. The three integers are always counted, each as its tag plus a varint,
         // and the salt only when it is non-null. A negative int32 takes ten bytes as a varint, so
         // values below zero make the message noticeably larger.
         return ProtoAdapter.INT32.encodedSizeWithTag(1, value.majorVersion) + ProtoAdapter.INT32.encodedSizeWithTag(2, value.minorVersion) + ProtoAdapter.INT32.encodedSizeWithTag(3, value.configVersion) + (value.randomSalt != null ? ProtoAdapter.BYTES.encodedSizeWithTag(4, value.randomSalt) : 0) + value.unknownFields().size();
      }

      public void encode(ProtoWriter writer, PBProtocolVersion value) throws IOException {
         // Written without null checks, so this expects the three integers to be present, as
         // Builder.build ensures.
         ProtoAdapter.INT32.encodeWithTag(writer, 1, value.majorVersion);
         ProtoAdapter.INT32.encodeWithTag(writer, 2, value.minorVersion);
         ProtoAdapter.INT32.encodeWithTag(writer, 3, value.configVersion);
         if (value.randomSalt != null) {
            ProtoAdapter.BYTES.encodeWithTag(writer, 4, value.randomSalt);
         }

         writer.writeBytes(value.unknownFields());
      }

      public PBProtocolVersion decode(ProtoReader reader) throws IOException {
         PBProtocolVersion.Builder builder = new PBProtocolVersion.Builder();
         long token = reader.beginMessage();

         while (true) {
            int tag = reader.nextTag();
            if (tag == -1) {
               reader.endMessage(token);
               // build runs after endMessage, so a message missing a required tag throws only once
               // all of its bytes have been read.
               return builder.build();
            }

            switch(tag) {
            case 1:
               builder.majorVersion(ProtoAdapter.INT32.decode(reader));
               break;
            case 2:
               builder.minorVersion(ProtoAdapter.INT32.decode(reader));
               break;
            case 3:
               builder.configVersion(ProtoAdapter.INT32.decode(reader));
               break;
            case 4:
               builder.randomSalt(ProtoAdapter.BYTES.decode(reader));
               break;
            default:
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               Object value = fieldEncoding.rawProtoAdapter().decode(reader);
               builder.addUnknownField(tag, fieldEncoding, value);
            }
         }
      }

      /**
       * Nothing is marked for redaction, so the copy keeps the salt and all three versions and
       * loses only the unknown fields. For messages made by build or decode, the copied required
       * fields are non-null, so build succeeds here.
       */
      public PBProtocolVersion redact(PBProtocolVersion value) {
         PBProtocolVersion.Builder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }
}
