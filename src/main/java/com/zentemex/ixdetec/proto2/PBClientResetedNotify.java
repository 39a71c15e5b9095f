/*
 * Defines an immutable Wire protobuf message holding one optional enum field, pbMessageType at tag
 * 1, plus any unknown fields met while reading. Instances come from the constructors, from
 * Builder.build, or from ADAPTER.decode, which fills a Builder and then calls build; newBuilder
 * copies an instance back into a Builder for edits. ADAPTER is the only codec: encodedSize and
 * encode treat a null pbMessageType the same way by writing nothing for it. Unknown fields kept by
 * decode are written back by encode, so a decode and re-encode keeps bytes this class does not
 * model.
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

public final class PBClientResetedNotify extends Message<PBClientResetedNotify, PBClientResetedNotify.Builder> {
  public static final ProtoAdapter<PBClientResetedNotify> ADAPTER = new ProtoAdapter_PBClientResetedNotify();
  
  private static final long serialVersionUID = 0L;
  
  /**
   * Matches this message's own enum constant, but build, decode and encode never apply it, so a
   * missing pbMessageType stays null.
   */
  public static final PBMessageType DEFAULT_PBMESSAGETYPE = PBMessageType.ClientResetedNotify;
  
  @WireField(
      tag = 1,
      adapter = "com.zentemex.ixdetec.proto2.PBMessageType#ADAPTER"
  )
  public final PBMessageType pbMessageType;
  
  public PBClientResetedNotify(PBMessageType pbMessageType) {
    this(pbMessageType, ByteString.EMPTY);
  }
  
  public PBClientResetedNotify(PBMessageType pbMessageType, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pbMessageType = pbMessageType;
  }
  
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pbMessageType = pbMessageType;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBClientResetedNotify)) return false;
    PBClientResetedNotify o = (PBClientResetedNotify) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pbMessageType, o.pbMessageType);
  }
  
  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a hash
    // that really comes out as 0 is recomputed on each call with the same result.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pbMessageType != null ? pbMessageType.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }
  
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pbMessageType != null) builder.append(", pbMessageType=").append(pbMessageType);
    // Each present field is appended after a ", " separator, and replace(0, 2, ...) turns the
    // first separator into the class prefix. With no field set the buffer is empty, replace just
    // inserts the prefix, and the result is "PBClientResetedNotify{}".
    return builder.replace(0, 2, "PBClientResetedNotify{").append('}').toString();
  }
  
  public static final class Builder extends Message.Builder<PBClientResetedNotify, Builder> {
    public PBMessageType pbMessageType;
    
    public Builder() {
    }
    
    public Builder pbMessageType(PBMessageType pbMessageType) {
      this.pbMessageType = pbMessageType;
      return this;
    }
    
    @Override
    public PBClientResetedNotify build() {
      return new PBClientResetedNotify(pbMessageType, super.buildUnknownFields());
    }
  }
  
  private static final class ProtoAdapter_PBClientResetedNotify extends ProtoAdapter<PBClientResetedNotify> {
    ProtoAdapter_PBClientResetedNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, PBClientResetedNotify.class);
    }
    
    @Override
    public int encodedSize(PBClientResetedNotify value) {
      // Has to equal what encode writes, because a parent message uses this size as the length
      // prefix when this message is nested inside it.
      return (value.pbMessageType != null ? PBMessageType.ADAPTER.encodedSizeWithTag(1, value.pbMessageType) : 0)
          + value.unknownFields().size();
    }
    
    @Override
    public void encode(ProtoWriter writer, PBClientResetedNotify value)
        throws IOException {
      if (value.pbMessageType != null) PBMessageType.ADAPTER.encodeWithTag(writer, 1, value.pbMessageType);
      writer.writeBytes(value.unknownFields());
    }
    
    @Override
    public PBClientResetedNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.pbMessageType(PBMessageType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number with no PBMessageType constant throws EnumConstantNotFoundException; its
              // raw value is kept as a varint unknown field under tag 1, so encode writes it back
              // rather than losing it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Any other tag is read with the wire encoding it declares and stored as an unknown
            // field instead of failing the decode.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }
    
    @Override
    public PBClientResetedNotify redact(PBClientResetedNotify value) {
      Builder builder = value.newBuilder();
      // Redaction only drops unknown fields; pbMessageType is copied unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
