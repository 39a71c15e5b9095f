/*
 * A response message holding one optional ChainUpdate at tag 1. ChainUpdate carries three repeated
 * fields: signed certificates, raw byte entries and signed revocation-list statuses. Each level
 * has its own Builder and ProtoAdapter. The outer adapter delegates to ChainUpdate.ADAPTER, which
 * in turn hands each element to CERSignedCertificate.ADAPTER, ProtoAdapter.BYTES or
 * CERSignedRevocationListStatus.ADAPTER. ChainUpdate stores immutable lists and gives its builder
 * mutable copies. Unknown tags are kept at both levels and are dropped by redact.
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

/**
 * A response carrying an optional chain update.
 */
public final class SECGetChainResponse extends Message<SECGetChainResponse, SECGetChainResponse.Builder> {
  public static final ProtoAdapter<SECGetChainResponse> ADAPTER = new ProtoAdapter_SECGetChainResponse();

  private static final long serialVersionUID = 0L;

  /**
   * Null means no update was sent; decode leaves it null when tag 1 never appears.
   */
  @WireField(
      adapter = "com.zentemex.ixdetec.proto2.SECGetChainResponse$ChainUpdate#ADAPTER",
      tag = 1
  )
  public final ChainUpdate update;

  public SECGetChainResponse(ChainUpdate update) {
    this(update, ByteString.EMPTY);
  }

  public SECGetChainResponse(ChainUpdate update, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.update = update;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.update = update;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SECGetChainResponse)) return false;
    SECGetChainResponse o = (SECGetChainResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(update, o.update);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // This reuses ChainUpdate's own cached hash, so the nested lists are hashed at most once per
      // instance unless that hash is 0.
      result = result * 37 + (update != null ? update.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The nested ChainUpdate prints through its own toString, so its empty lists are left out here
    // too.
    if (update != null) builder.append(", update=").append(update);
    return builder.replace(0, 2, "SECGetChainResponse{").append('}').toString();
  }

  /**
   * Chain update: certificates, raw list entries and revocation list statuses.
   */
  public static final class ChainUpdate extends Message<ChainUpdate, ChainUpdate.Builder> {
    public static final ProtoAdapter<ChainUpdate> ADAPTER = new ProtoAdapter_ChainUpdate();

    private static final long serialVersionUID = 0L;

    /**
     * Each element is one tag-1 entry on the wire, encoded and decoded through
     * CERSignedCertificate.ADAPTER.
     */
    @WireField(
        adapter = "com.zentemex.ixdetec.proto2.CERSignedCertificate#ADAPTER",
        label = WireField.Label.REPEATED,
        tag = 1
    )
    public final List<CERSignedCertificate> certificate;

    /**
     * Entries are opaque byte strings, written as separate length-delimited tag-2 entries.
     */
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#BYTES",
        label = WireField.Label.REPEATED,
        tag = 2
    )
    public final List<ByteString> list;

    @WireField(
        adapter = "com.zentemex.ixdetec.proto2.CERSignedRevocationListStatus#ADAPTER",
        label = WireField.Label.REPEATED,
        tag = 3
    )
    public final List<CERSignedRevocationListStatus> listStatus;

    /**
     * The other methods call isEmpty, equals and hashCode on these lists without null checks, so
     * they rely on all three lists being non-null.
     */
    public ChainUpdate(List<CERSignedCertificate> certificate, List<ByteString> list, List<CERSignedRevocationListStatus> listStatus) {
      this(certificate, list, listStatus, ByteString.EMPTY);
    }

    public ChainUpdate(List<CERSignedCertificate> certificate, List<ByteString> list, List<CERSignedRevocationListStatus> listStatus, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      // Internal.immutableCopyOf stores an immutable copy, so later changes to the caller's list
      // or a builder's list cannot alter the built message.
      this.certificate = Internal.immutableCopyOf("certificate", certificate);
      this.list = Internal.immutableCopyOf("list", list);
      this.listStatus = Internal.immutableCopyOf("listStatus", listStatus);
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      // The builder gets mutable copies, so edits made through it leave this message unchanged.
      builder.certificate = Internal.copyOf("certificate", certificate);
      builder.list = Internal.copyOf("list", list);
      builder.listStatus = Internal.copyOf("listStatus", listStatus);
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof ChainUpdate)) return false;
      ChainUpdate o = (ChainUpdate) other;
      // List equality depends on order: the same certificates in a different order do not compare
      // equal.
      return unknownFields().equals(o.unknownFields())
          && certificate.equals(o.certificate)
          && list.equals(o.list)
          && listStatus.equals(o.listStatus);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + certificate.hashCode();
        result = result * 37 + list.hashCode();
        result = result * 37 + listStatus.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      // Empty lists are left out. An update with only two list entries prints as
      // "ChainUpdate{list=[..., ...]}", because replace(0, 2) removes the first ", ".
      if (!certificate.isEmpty()) builder.append(", certificate=").append(certificate);
      if (!list.isEmpty()) builder.append(", list=").append(list);
      if (!listStatus.isEmpty()) builder.append(", listStatus=").append(listStatus);
      return builder.replace(0, 2, "ChainUpdate{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<ChainUpdate, Builder> {
      public List<CERSignedCertificate> certificate;

      public List<ByteString> list;

      public List<CERSignedRevocationListStatus> listStatus;

      /**
       * The builder starts with empty mutable lists so that decode can append to them directly.
       */
      public Builder() {
        certificate = Internal.newMutableList();
        list = Internal.newMutableList();
        listStatus = Internal.newMutableList();
      }

      public Builder certificate(List<CERSignedCertificate> certificate) {
        // Null elements are rejected here. The list itself is kept by reference until build copies
        // it.
        Internal.checkElementsNotNull(certificate);
        this.certificate = certificate;
        return this;
      }

      public Builder list(List<ByteString> list) {
        Internal.checkElementsNotNull(list);
        this.list = list;
        return this;
      }

      public Builder listStatus(List<CERSignedRevocationListStatus> listStatus) {
        Internal.checkElementsNotNull(listStatus);
        this.listStatus = listStatus;
        return this;
      }

      @Override
      public ChainUpdate build() {
        return new ChainUpdate(certificate, list, listStatus, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_ChainUpdate extends ProtoAdapter<ChainUpdate> {
      ProtoAdapter_ChainUpdate() {
        super(FieldEncoding.LENGTH_DELIMITED, ChainUpdate.class);
      }

      @Override
      public int encodedSize(ChainUpdate value) {
        // Each repeated size adds tag, length and payload for every element, and an empty list
        // adds 0. For example, two 4-byte list entries give 2 × (1 + 1 + 4) = 12 bytes.
        return CERSignedCertificate.ADAPTER.asRepeated().encodedSizeWithTag(1, value.certificate)
            + ProtoAdapter.BYTES.asRepeated().encodedSizeWithTag(2, value.list)
            + CERSignedRevocationListStatus.ADAPTER.asRepeated().encodedSizeWithTag(3, value.listStatus)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, ChainUpdate value) throws IOException {
        // Fields are written in tag order 1, 2, 3 and then the unknown bytes; the total must equal
        // encodedSize.
        CERSignedCertificate.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.certificate);
        ProtoAdapter.BYTES.asRepeated().encodeWithTag(writer, 2, value.list);
        CERSignedRevocationListStatus.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.listStatus);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public ChainUpdate decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // Each occurrence of a tag appends one element, so every list keeps its wire order
            // even when tags are interleaved.
            case 1: builder.certificate.add(CERSignedCertificate.ADAPTER.decode(reader)); break;
            case 2: builder.list.add(ProtoAdapter.BYTES.decode(reader)); break;
            case 3: builder.listStatus.add(CERSignedRevocationListStatus.ADAPTER.decode(reader)); break;
            default: {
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
      public ChainUpdate redact(ChainUpdate value) {
        Builder builder = value.newBuilder();
        // Certificates and statuses are redacted element by element through their own adapters;
        // the raw list entries are left unchanged.
        Internal.redactElements(builder.certificate, CERSignedCertificate.ADAPTER);
        Internal.redactElements(builder.listStatus, CERSignedRevocationListStatus.ADAPTER);
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  public static final class Builder extends Message.Builder<SECGetChainResponse, Builder> {
    public ChainUpdate update;

    public Builder() {
    }

    /**
     * Passing null clears the update, so the encoded response then has no tag 1.
     */
    public Builder update(ChainUpdate update) {
      this.update = update;
      return this;
    }

    @Override
    public SECGetChainResponse build() {
      return new SECGetChainResponse(update, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SECGetChainResponse extends ProtoAdapter<SECGetChainResponse> {
    ProtoAdapter_SECGetChainResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, SECGetChainResponse.class);
    }

    @Override
    public int encodedSize(SECGetChainResponse value) {
      // When update is null, the size is just the unknown bytes, matching encode, which then skips
      // tag 1.
      return (value.update != null ? ChainUpdate.ADAPTER.encodedSizeWithTag(1, value.update) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SECGetChainResponse value) throws IOException {
      if (value.update != null) ChainUpdate.ADAPTER.encodeWithTag(writer, 1, value.update);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SECGetChainResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A second tag 1 replaces the earlier update rather than merging its lists into it.
          case 1: builder.update(ChainUpdate.ADAPTER.decode(reader)); break;
          default: {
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
    public SECGetChainResponse redact(SECGetChainResponse value) {
      Builder builder = value.newBuilder();
      // Redaction recurses into the update, so the nested unknown fields and the redactable
      // elements are cleared as well as this level's unknown fields.
      if (builder.update != null) builder.update = ChainUpdate.ADAPTER.redact(builder.update);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
