/*
 * Holds a fixed set of numeric limits, two repeated lists, one optional flag, an optional nested
 * analytics message and two nested interval messages, and converts them to and from protobuf wire
 * bytes with the Wire library. Decoding reads tags one at a time into a Builder, and
 * Builder.build() rejects any of the 30 required fields still null before it constructs the
 * immutable PBConfig. Encoding writes the fields back in ascending tag order and appends any bytes
 * from unrecognised tags. newBuilder() copies a message back into a Builder so a changed copy can
 * be built. The nested LimitedTimeIntervalRequestParams type follows the same Builder, adapter and
 * build-check cycle for its two required unsigned 64-bit values, and both tags 31 and 32 carry it.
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
 * Every field is final, so an instance does not change after construction; to change a value, call
 * newBuilder(), set the field and build again. The Message base class holds the raw unknown-field
 * bytes and the hashCode cache that hashCode() below reads and fills.
 */
public final class PBConfig extends Message<PBConfig, PBConfig.Builder> {
  /**
   * The constructors hand this adapter to the Message base, and encoding, decoding and redaction
   * of every PBConfig go through it. It is declared first among the statics, so it is set before
   * any instance can be constructed.
   */
  public static final ProtoAdapter<PBConfig> ADAPTER = new ProtoAdapter_PBConfig();

  /**
   * An explicit value means Java serialization compatibility does not depend on a hash computed
   * from the class shape.
   */
  private static final long serialVersionUID = 0L;

  /**
   * build() does not copy these zero defaults into absent fields; a required field left null makes
   * build() throw instead of falling back to a default.
   */
  public static final Integer DEFAULT_MAXFRAMELENGTH = 0;

  public static final Integer DEFAULT_MAXDEVICEIDLENGTH = 0;

  public static final Integer DEFAULT_MAXRECONCILEIDS = 0;

  public static final Integer DEFAULT_MAXADDRESSBOOKS = 0;

  public static final Integer DEFAULT_MAXCONTACTSPERADDRESSBOOK = 0;

  public static final Integer DEFAULT_MAXSTATUSLENGTH = 0;

  public static final Integer DEFAULT_MAXFIRSTNAMELENGTH = 0;

  public static final Integer DEFAULT_MAXLASTNAMELENGTH = 0;

  public static final Integer DEFAULT_MAXCOMPANYNAMELENGTH = 0;

  public static final Integer DEFAULT_MAXURLLENGTH = 0;

  public static final Integer DEFAULT_MAXENCRYPTIONKEYSIZE = 0;

  public static final Integer DEFAULT_MAXEMAILLENGTH = 0;

  public static final Integer DEFAULT_MAXMESSAGEATTACHMENTSCOUNT = 0;

  public static final Integer DEFAULT_MAXMESSAGELENGTH = 0;

  public static final Integer DEFAULT_MAXGROUPSIZE = 0;

  public static final Integer DEFAULT_MAXGROUPTITLELENGTH = 0;

  public static final Integer DEFAULT_MAXINVITEEFIRSTNAMELENGTH = 0;

  public static final Integer DEFAULT_MAXINVITEELASTNAMELENGTH = 0;

  public static final Integer DEFAULT_MAXINVITEECONTACTLENGTH = 0;

  public static final Integer DEFAULT_MAXGROUPPROFILES = 0;

  public static final Integer DEFAULT_MAXUSERPROFILES = 0;

  public static final Integer DEFAULT_PHONEPINLENGTH = 0;

  public static final Integer DEFAULT_EMAILPINLENGTH = 0;

  public static final Integer DEFAULT_MAXDEVICENAMELENGTH = 0;

  public static final Long DEFAULT_MAXUPLOADFILESIZE = 0L;

  public static final Integer DEFAULT_MAXPUBLICIDLENGTH = 0;

  public static final Integer DEFAULT_MAXCONFIRMEDCONTACTSOFUSER = 0;

  /**
   * The field for tag 29 stays null when the tag is absent, and nothing in this class turns that
   * null into this constant, so a reader that wants false in that case has to map null to it.
   */
  public static final Boolean DEFAULT_ALLOWNOTENCRYPTEDMESSAGESBEFOREKEYEXCHANGE = false;

  public static final Long DEFAULT_NEWDEVICERESTRICTIONMILLISECONDS = 0L;

  /**
   * Required unsigned 32-bit value under tag 1. Wire maps uint32 onto a signed Java Integer, so a
   * wire value above 2147483647 appears here as a negative number; for example, 4294967295 reads
   * back as -1.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer maxFrameLength;

  /**
   * Required fields like this one are dereferenced without null checks in equals, hashCode and
   * toString, which depends on build() having rejected nulls.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer maxDeviceIdLength;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer maxReconcileIds;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer maxAddressBooks;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer maxContactsPerAddressBook;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer maxStatusLength;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer maxFirstNameLength;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer maxLastNameLength;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer maxCompanyNameLength;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer maxUrlLength;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer maxEncryptionKeySize;

  /**
   * Tags 1 through 15 fit in a one-byte field key (tag shifted left by three, plus the wire type,
   * stays below 128). From tag 16 onward every key takes two bytes, for example 16 << 3 = 128.
   */
  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer maxEmailLength;

  /**
   * InstantMessage fields
   */
  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer maxMessageAttachmentsCount;

  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer maxMessageLength;

  /**
   * Group chat related
   */
  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer maxGroupSize;

  @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer maxGroupTitleLength;

  @WireField(
      tag = 17,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer maxInviteeFirstNameLength;

  @WireField(
      tag = 18,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer maxInviteeLastNameLength;

  @WireField(
      tag = 19,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer maxInviteeContactLength;

  @WireField(
      tag = 20,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer maxGroupProfiles;

  @WireField(
      tag = 21,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer maxUserProfiles;

  /**
   * Repeated unsigned 32-bit values under tag 22. Each element is written with its own tag, and
   * decode appends one element per occurrence, so wire order is kept. An empty list encodes to
   * nothing.
   */
  @WireField(
      tag = 22,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> supportedExternalContacts;

  @WireField(
      tag = 23,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer phonePinLength;

  @WireField(
      tag = 24,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer emailPinLength;

  @WireField(
      tag = 25,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer maxDeviceNameLength;

  /**
   * Unsigned 64-bit limit held in a signed Long; a wire value above Long.MAX_VALUE reads back as
   * negative.
   */
  @WireField(
      tag = 26,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long maxUploadFileSize;

  @WireField(
      tag = 27,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer maxPublicIdLength;

  @WireField(
      tag = 28,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer maxConfirmedContactsOfUser;

  /**
   * Default is false if not set
   */
  @WireField(
      tag = 29,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean allowNotEncryptedMessagesBeforeKeyExchange;

  /**
   * Repeated uint64 values under tag 30, handled the same way as tag 22: one tagged entry per
   * element, appended in arrival order on decode.
   */
  @WireField(
      tag = 30,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> supportIdentifiers;

  /**
   * Required nested message under tag 31. It is written as a length-prefixed block inside this
   * message, and its own build() has already checked its two required values.
   */
  @WireField(
      tag = 31,
      adapter = "com.zentemex.ixdetec.proto2.PBConfig$LimitedTimeIntervalRequestParams#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final LimitedTimeIntervalRequestParams deleteMessageForAllParams;

  /**
   * Same nested type as tag 31 but an independent instance under tag 32; the two are encoded,
   * compared and redacted separately.
   */
  @WireField(
      tag = 32,
      adapter = "com.zentemex.ixdetec.proto2.PBConfig$LimitedTimeIntervalRequestParams#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final LimitedTimeIntervalRequestParams editMessageParams;

  /**
   * Optional nested message under tag 33. It is null when absent, is written only when non-null,
   * and equals and hashCode treat null as a normal value.
   */
  @WireField(
      tag = 33,
      adapter = "com.zentemex.ixdetec.proto2.PBAnalyticsConfiguration#ADAPTER"
  )
  public final PBAnalyticsConfiguration analytics_configuration;

  /**
   * Required uint64 under tag 34. Because 34 << 3 = 272, its field key takes two bytes on the
   * wire.
   */
  @WireField(
      tag = 34,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long newDeviceRestrictionMilliseconds;

  /**
   * Unlike Builder.build(), this constructor does not check that required fields are non-null.
   * equals, hashCode and the adapter's encode assume they are, so callers must pass non-null
   * values for all 30 required fields.
   */
  public PBConfig(Integer maxFrameLength, Integer maxDeviceIdLength, Integer maxReconcileIds,
      Integer maxAddressBooks, Integer maxContactsPerAddressBook, Integer maxStatusLength,
      Integer maxFirstNameLength, Integer maxLastNameLength, Integer maxCompanyNameLength,
      Integer maxUrlLength, Integer maxEncryptionKeySize, Integer maxEmailLength,
      Integer maxMessageAttachmentsCount, Integer maxMessageLength, Integer maxGroupSize,
      Integer maxGroupTitleLength, Integer maxInviteeFirstNameLength, Integer maxInviteeLastNameLength,
      Integer maxInviteeContactLength, Integer maxGroupProfiles, Integer maxUserProfiles,
      List<Integer> supportedExternalContacts, Integer phonePinLength, Integer emailPinLength,
      Integer maxDeviceNameLength, Long maxUploadFileSize, Integer maxPublicIdLength,
      Integer maxConfirmedContactsOfUser, Boolean allowNotEncryptedMessagesBeforeKeyExchange,
      List<Long> supportIdentifiers, LimitedTimeIntervalRequestParams deleteMessageForAllParams,
      LimitedTimeIntervalRequestParams editMessageParams, PBAnalyticsConfiguration analytics_configuration,
      Long newDeviceRestrictionMilliseconds) {
    // Passes ByteString.EMPTY as the unknown-field bytes, so a message made here carries nothing
    // beyond its known fields.
    this(maxFrameLength, maxDeviceIdLength, maxReconcileIds, maxAddressBooks, maxContactsPerAddressBook, maxStatusLength, maxFirstNameLength, maxLastNameLength, maxCompanyNameLength, maxUrlLength, maxEncryptionKeySize, maxEmailLength, maxMessageAttachmentsCount, maxMessageLength, maxGroupSize, maxGroupTitleLength, maxInviteeFirstNameLength, maxInviteeLastNameLength, maxInviteeContactLength, maxGroupProfiles, maxUserProfiles, supportedExternalContacts, phonePinLength, emailPinLength, maxDeviceNameLength, maxUploadFileSize, maxPublicIdLength, maxConfirmedContactsOfUser, allowNotEncryptedMessagesBeforeKeyExchange, supportIdentifiers, deleteMessageForAllParams, editMessageParams, analytics_configuration, newDeviceRestrictionMilliseconds, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw encoded bytes of tags this class does not recognise. Keeping them
   * lets a decode-then-encode round trip reproduce those tags.
   */
  public PBConfig(Integer maxFrameLength, Integer maxDeviceIdLength, Integer maxReconcileIds,
      Integer maxAddressBooks, Integer maxContactsPerAddressBook, Integer maxStatusLength,
      Integer maxFirstNameLength, Integer maxLastNameLength, Integer maxCompanyNameLength,
      Integer maxUrlLength, Integer maxEncryptionKeySize, Integer maxEmailLength,
      Integer maxMessageAttachmentsCount, Integer maxMessageLength, Integer maxGroupSize,
      Integer maxGroupTitleLength, Integer maxInviteeFirstNameLength, Integer maxInviteeLastNameLength,
      Integer maxInviteeContactLength, Integer maxGroupProfiles, Integer maxUserProfiles,
      List<Integer> supportedExternalContacts, Integer phonePinLength, Integer emailPinLength,
      Integer maxDeviceNameLength, Long maxUploadFileSize, Integer maxPublicIdLength,
      Integer maxConfirmedContactsOfUser, Boolean allowNotEncryptedMessagesBeforeKeyExchange,
      List<Long> supportIdentifiers, LimitedTimeIntervalRequestParams deleteMessageForAllParams,
      LimitedTimeIntervalRequestParams editMessageParams, PBAnalyticsConfiguration analytics_configuration,
      Long newDeviceRestrictionMilliseconds, ByteString unknownFields) {
    // The base class stores the adapter and the unknown bytes; unknownFields() later returns these
    // bytes for encoding, equality and hashing.
    super(ADAPTER, unknownFields);
    this.maxFrameLength = maxFrameLength;
    this.maxDeviceIdLength = maxDeviceIdLength;
    this.maxReconcileIds = maxReconcileIds;
    this.maxAddressBooks = maxAddressBooks;
    this.maxContactsPerAddressBook = maxContactsPerAddressBook;
    this.maxStatusLength = maxStatusLength;
    this.maxFirstNameLength = maxFirstNameLength;
    this.maxLastNameLength = maxLastNameLength;
    this.maxCompanyNameLength = maxCompanyNameLength;
    this.maxUrlLength = maxUrlLength;
    this.maxEncryptionKeySize = maxEncryptionKeySize;
    this.maxEmailLength = maxEmailLength;
    this.maxMessageAttachmentsCount = maxMessageAttachmentsCount;
    this.maxMessageLength = maxMessageLength;
    this.maxGroupSize = maxGroupSize;
    this.maxGroupTitleLength = maxGroupTitleLength;
    this.maxInviteeFirstNameLength = maxInviteeFirstNameLength;
    this.maxInviteeLastNameLength = maxInviteeLastNameLength;
    this.maxInviteeContactLength = maxInviteeContactLength;
    this.maxGroupProfiles = maxGroupProfiles;
    this.maxUserProfiles = maxUserProfiles;
    // The list passes through Internal.immutableCopyOf, so the message keeps its own list that
    // cannot be modified, and later edits to the Builder's list do not reach it. The string
    // argument only labels any error the helper raises.
    this.supportedExternalContacts = Internal.immutableCopyOf("supportedExternalContacts", supportedExternalContacts);
    this.phonePinLength = phonePinLength;
    this.emailPinLength = emailPinLength;
    this.maxDeviceNameLength = maxDeviceNameLength;
    this.maxUploadFileSize = maxUploadFileSize;
    this.maxPublicIdLength = maxPublicIdLength;
    this.maxConfirmedContactsOfUser = maxConfirmedContactsOfUser;
    this.allowNotEncryptedMessagesBeforeKeyExchange = allowNotEncryptedMessagesBeforeKeyExchange;
    // Same treatment as supportedExternalContacts: the stored list cannot be changed after
    // construction.
    this.supportIdentifiers = Internal.immutableCopyOf("supportIdentifiers", supportIdentifiers);
    this.deleteMessageForAllParams = deleteMessageForAllParams;
    this.editMessageParams = editMessageParams;
    this.analytics_configuration = analytics_configuration;
    this.newDeviceRestrictionMilliseconds = newDeviceRestrictionMilliseconds;
  }

  /**
   * Reverses the constructor: the new Builder starts with every current value, so a caller can
   * change one field and call build() to get a modified copy.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.maxFrameLength = maxFrameLength;
    builder.maxDeviceIdLength = maxDeviceIdLength;
    builder.maxReconcileIds = maxReconcileIds;
    builder.maxAddressBooks = maxAddressBooks;
    builder.maxContactsPerAddressBook = maxContactsPerAddressBook;
    builder.maxStatusLength = maxStatusLength;
    builder.maxFirstNameLength = maxFirstNameLength;
    builder.maxLastNameLength = maxLastNameLength;
    builder.maxCompanyNameLength = maxCompanyNameLength;
    builder.maxUrlLength = maxUrlLength;
    builder.maxEncryptionKeySize = maxEncryptionKeySize;
    builder.maxEmailLength = maxEmailLength;
    builder.maxMessageAttachmentsCount = maxMessageAttachmentsCount;
    builder.maxMessageLength = maxMessageLength;
    builder.maxGroupSize = maxGroupSize;
    builder.maxGroupTitleLength = maxGroupTitleLength;
    builder.maxInviteeFirstNameLength = maxInviteeFirstNameLength;
    builder.maxInviteeLastNameLength = maxInviteeLastNameLength;
    builder.maxInviteeContactLength = maxInviteeContactLength;
    builder.maxGroupProfiles = maxGroupProfiles;
    builder.maxUserProfiles = maxUserProfiles;
    // Internal.copyOf gives the Builder a mutable list separate from this message's list that
    // cannot be modified, so add() calls on the Builder cannot affect this instance.
    builder.supportedExternalContacts = Internal.copyOf("supportedExternalContacts", supportedExternalContacts);
    builder.phonePinLength = phonePinLength;
    builder.emailPinLength = emailPinLength;
    builder.maxDeviceNameLength = maxDeviceNameLength;
    builder.maxUploadFileSize = maxUploadFileSize;
    builder.maxPublicIdLength = maxPublicIdLength;
    builder.maxConfirmedContactsOfUser = maxConfirmedContactsOfUser;
    builder.allowNotEncryptedMessagesBeforeKeyExchange = allowNotEncryptedMessagesBeforeKeyExchange;
    builder.supportIdentifiers = Internal.copyOf("supportIdentifiers", supportIdentifiers);
    builder.deleteMessageForAllParams = deleteMessageForAllParams;
    builder.editMessageParams = editMessageParams;
    builder.analytics_configuration = analytics_configuration;
    builder.newDeviceRestrictionMilliseconds = newDeviceRestrictionMilliseconds;
    // Carries the unknown-field bytes forward so that a message rebuilt from this Builder encodes
    // them again.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Value equality over unknown bytes and all 34 fields. Two messages with identical known fields
   * but different unrecognised tags are not equal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBConfig)) return false;
    PBConfig o = (PBConfig) other;
    // The unknown bytes are compared first. Required fields are compared with a direct equals
    // call, and the lists with List.equals, which depends on order ([1, 2] is not [2, 1]). Only
    // the two optional fields, tags 29 and 33, go through the null-tolerant Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && maxFrameLength.equals(o.maxFrameLength)
        && maxDeviceIdLength.equals(o.maxDeviceIdLength)
        && maxReconcileIds.equals(o.maxReconcileIds)
        && maxAddressBooks.equals(o.maxAddressBooks)
        && maxContactsPerAddressBook.equals(o.maxContactsPerAddressBook)
        && maxStatusLength.equals(o.maxStatusLength)
        && maxFirstNameLength.equals(o.maxFirstNameLength)
        && maxLastNameLength.equals(o.maxLastNameLength)
        && maxCompanyNameLength.equals(o.maxCompanyNameLength)
        && maxUrlLength.equals(o.maxUrlLength)
        && maxEncryptionKeySize.equals(o.maxEncryptionKeySize)
        && maxEmailLength.equals(o.maxEmailLength)
        && maxMessageAttachmentsCount.equals(o.maxMessageAttachmentsCount)
        && maxMessageLength.equals(o.maxMessageLength)
        && maxGroupSize.equals(o.maxGroupSize)
        && maxGroupTitleLength.equals(o.maxGroupTitleLength)
        && maxInviteeFirstNameLength.equals(o.maxInviteeFirstNameLength)
        && maxInviteeLastNameLength.equals(o.maxInviteeLastNameLength)
        && maxInviteeContactLength.equals(o.maxInviteeContactLength)
        && maxGroupProfiles.equals(o.maxGroupProfiles)
        && maxUserProfiles.equals(o.maxUserProfiles)
        && supportedExternalContacts.equals(o.supportedExternalContacts)
        && phonePinLength.equals(o.phonePinLength)
        && emailPinLength.equals(o.emailPinLength)
        && maxDeviceNameLength.equals(o.maxDeviceNameLength)
        && maxUploadFileSize.equals(o.maxUploadFileSize)
        && maxPublicIdLength.equals(o.maxPublicIdLength)
        && maxConfirmedContactsOfUser.equals(o.maxConfirmedContactsOfUser)
        && Internal.equals(allowNotEncryptedMessagesBeforeKeyExchange, o.allowNotEncryptedMessagesBeforeKeyExchange)
        && supportIdentifiers.equals(o.supportIdentifiers)
        && deleteMessageForAllParams.equals(o.deleteMessageForAllParams)
        && editMessageParams.equals(o.editMessageParams)
        && Internal.equals(analytics_configuration, o.analytics_configuration)
        && newDeviceRestrictionMilliseconds.equals(o.newDeviceRestrictionMilliseconds);
  }

  /**
   * Computes the hash once and stores it in the inherited hashCode field. A stored 0 means not yet
   * computed, so a message whose hash really works out to 0 is recomputed on each call. Two
   * threads may both compute it, but they store the same value.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds the next field's hash, so the result
      // depends on field order as well as field values.
      result = result * 37 + maxFrameLength.hashCode();
      result = result * 37 + maxDeviceIdLength.hashCode();
      result = result * 37 + maxReconcileIds.hashCode();
      result = result * 37 + maxAddressBooks.hashCode();
      result = result * 37 + maxContactsPerAddressBook.hashCode();
      result = result * 37 + maxStatusLength.hashCode();
      result = result * 37 + maxFirstNameLength.hashCode();
      result = result * 37 + maxLastNameLength.hashCode();
      result = result * 37 + maxCompanyNameLength.hashCode();
      result = result * 37 + maxUrlLength.hashCode();
      result = result * 37 + maxEncryptionKeySize.hashCode();
      result = result * 37 + maxEmailLength.hashCode();
      result = result * 37 + maxMessageAttachmentsCount.hashCode();
      result = result * 37 + maxMessageLength.hashCode();
      result = result * 37 + maxGroupSize.hashCode();
      result = result * 37 + maxGroupTitleLength.hashCode();
      result = result * 37 + maxInviteeFirstNameLength.hashCode();
      result = result * 37 + maxInviteeLastNameLength.hashCode();
      result = result * 37 + maxInviteeContactLength.hashCode();
      result = result * 37 + maxGroupProfiles.hashCode();
      result = result * 37 + maxUserProfiles.hashCode();
      result = result * 37 + supportedExternalContacts.hashCode();
      result = result * 37 + phonePinLength.hashCode();
      result = result * 37 + emailPinLength.hashCode();
      result = result * 37 + maxDeviceNameLength.hashCode();
      result = result * 37 + maxUploadFileSize.hashCode();
      result = result * 37 + maxPublicIdLength.hashCode();
      result = result * 37 + maxConfirmedContactsOfUser.hashCode();
      // A null optional field adds 0, which matches Internal.equals treating two nulls as equal.
      result = result * 37 + (allowNotEncryptedMessagesBeforeKeyExchange != null ? allowNotEncryptedMessagesBeforeKeyExchange.hashCode() : 0);
      result = result * 37 + supportIdentifiers.hashCode();
      result = result * 37 + deleteMessageForAllParams.hashCode();
      result = result * 37 + editMessageParams.hashCode();
      result = result * 37 + (analytics_configuration != null ? analytics_configuration.hashCode() : 0);
      result = result * 37 + newDeviceRestrictionMilliseconds.hashCode();
      hashCode = result;
    }
    return result;
  }

  /**
   * Each entry is appended with a leading ", ". The final replace turns the first separator into
   * the class name and an opening brace.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", maxFrameLength=").append(maxFrameLength);
    builder.append(", maxDeviceIdLength=").append(maxDeviceIdLength);
    builder.append(", maxReconcileIds=").append(maxReconcileIds);
    builder.append(", maxAddressBooks=").append(maxAddressBooks);
    builder.append(", maxContactsPerAddressBook=").append(maxContactsPerAddressBook);
    builder.append(", maxStatusLength=").append(maxStatusLength);
    builder.append(", maxFirstNameLength=").append(maxFirstNameLength);
    builder.append(", maxLastNameLength=").append(maxLastNameLength);
    builder.append(", maxCompanyNameLength=").append(maxCompanyNameLength);
    builder.append(", maxUrlLength=").append(maxUrlLength);
    builder.append(", maxEncryptionKeySize=").append(maxEncryptionKeySize);
    builder.append(", maxEmailLength=").append(maxEmailLength);
    builder.append(", maxMessageAttachmentsCount=").append(maxMessageAttachmentsCount);
    builder.append(", maxMessageLength=").append(maxMessageLength);
    builder.append(", maxGroupSize=").append(maxGroupSize);
    builder.append(", maxGroupTitleLength=").append(maxGroupTitleLength);
    builder.append(", maxInviteeFirstNameLength=").append(maxInviteeFirstNameLength);
    builder.append(", maxInviteeLastNameLength=").append(maxInviteeLastNameLength);
    builder.append(", maxInviteeContactLength=").append(maxInviteeContactLength);
    builder.append(", maxGroupProfiles=").append(maxGroupProfiles);
    builder.append(", maxUserProfiles=").append(maxUserProfiles);
    // Empty lists and null optional fields are left out of the text; required fields are printed
    // unconditionally.
    if (!supportedExternalContacts.isEmpty()) builder.append(", supportedExternalContacts=").append(supportedExternalContacts);
    builder.append(", phonePinLength=").append(phonePinLength);
    builder.append(", emailPinLength=").append(emailPinLength);
    builder.append(", maxDeviceNameLength=").append(maxDeviceNameLength);
    builder.append(", maxUploadFileSize=").append(maxUploadFileSize);
    builder.append(", maxPublicIdLength=").append(maxPublicIdLength);
    builder.append(", maxConfirmedContactsOfUser=").append(maxConfirmedContactsOfUser);
    if (allowNotEncryptedMessagesBeforeKeyExchange != null) builder.append(", allowNotEncryptedMessagesBeforeKeyExchange=").append(allowNotEncryptedMessagesBeforeKeyExchange);
    if (!supportIdentifiers.isEmpty()) builder.append(", supportIdentifiers=").append(supportIdentifiers);
    builder.append(", deleteMessageForAllParams=").append(deleteMessageForAllParams);
    builder.append(", editMessageParams=").append(editMessageParams);
    if (analytics_configuration != null) builder.append(", analytics_configuration=").append(analytics_configuration);
    builder.append(", newDeviceRestrictionMilliseconds=").append(newDeviceRestrictionMilliseconds);
    // Replaces the first two characters, the leading ", ", so ", maxFrameLength=10, ..." becomes
    // "PBConfig{maxFrameLength=10, ...}".
    return builder.replace(0, 2, "PBConfig{").append('}').toString();
  }

  /**
   * Pair of required unsigned 64-bit values with the same Builder, adapter and build-check cycle
   * as PBConfig. The parent uses it for both tag 31 and tag 32.
   */
  public static final class LimitedTimeIntervalRequestParams extends Message<LimitedTimeIntervalRequestParams, LimitedTimeIntervalRequestParams.Builder> {
    public static final ProtoAdapter<LimitedTimeIntervalRequestParams> ADAPTER = new ProtoAdapter_LimitedTimeIntervalRequestParams();

    private static final long serialVersionUID = 0L;

    /**
     * As with the parent, build() does not fall back to these zeros; a null value makes it throw.
     */
    public static final Long DEFAULT_OFFERACTIONMILLISECONDS = 0L;

    public static final Long DEFAULT_APPLYACTIONMILLISECONDS = 0L;

    /**
     * Interval in milliseconds where offer can be made
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#UINT64",
        label = WireField.Label.REQUIRED
    )
    public final Long offerActionMilliseconds;

    /**
     * Interval in milliseconds where action can be applied
     */
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#UINT64",
        label = WireField.Label.REQUIRED
    )
    public final Long applyActionMilliseconds;

    /**
     * Convenience form with no unknown fields. Like the parent's public constructor, it does not
     * reject null values.
     */
    public LimitedTimeIntervalRequestParams(Long offerActionMilliseconds,
        Long applyActionMilliseconds) {
      this(offerActionMilliseconds, applyActionMilliseconds, ByteString.EMPTY);
    }

    public LimitedTimeIntervalRequestParams(Long offerActionMilliseconds,
        Long applyActionMilliseconds, ByteString unknownFields) {
      // The nested adapter is handed to the base here, so this type encodes and decodes on its own
      // as well as inside a PBConfig.
      super(ADAPTER, unknownFields);
      this.offerActionMilliseconds = offerActionMilliseconds;
      this.applyActionMilliseconds = applyActionMilliseconds;
    }

    /**
     * Copies both values and the unknown bytes into a fresh Builder, so redact() and callers can
     * rebuild a modified instance.
     */
    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.offerActionMilliseconds = offerActionMilliseconds;
      builder.applyActionMilliseconds = applyActionMilliseconds;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof LimitedTimeIntervalRequestParams)) return false;
      LimitedTimeIntervalRequestParams o = (LimitedTimeIntervalRequestParams) other;
      // Unknown bytes first, then both required values by direct equals, which assumes neither is
      // null.
      return unknownFields().equals(o.unknownFields())
          && offerActionMilliseconds.equals(o.offerActionMilliseconds)
          && applyActionMilliseconds.equals(o.applyActionMilliseconds);
    }

    @Override
    public int hashCode() {
      // Same caching scheme as the parent. For example, with unknown-bytes hash h, offer 5 and
      // apply 7, Long.hashCode gives 5 and 7, so the result is (h * 37 + 5) * 37 + 7 = 1369h +
      // 192.
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + offerActionMilliseconds.hashCode();
        result = result * 37 + applyActionMilliseconds.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", offerActionMilliseconds=").append(offerActionMilliseconds);
      builder.append(", applyActionMilliseconds=").append(applyActionMilliseconds);
      // With offer 1 and apply 2 this yields
      // "LimitedTimeIntervalRequestParams{offerActionMilliseconds=1, applyActionMilliseconds=2}".
      return builder.replace(0, 2, "LimitedTimeIntervalRequestParams{").append('}').toString();
    }

    private static final class ProtoAdapter_LimitedTimeIntervalRequestParams extends ProtoAdapter<LimitedTimeIntervalRequestParams> {
      ProtoAdapter_LimitedTimeIntervalRequestParams() {
        // LENGTH_DELIMITED means that inside a parent this message is written as a length prefix
        // followed by its encodedSize() bytes.
        super(FieldEncoding.LENGTH_DELIMITED, LimitedTimeIntervalRequestParams.class);
      }

      @Override
      public int encodedSize(LimitedTimeIntervalRequestParams value) {
        // Sum of key-plus-varint sizes and the raw unknown bytes. Both values 0 give 1 + 1 + 1 + 1
        // = 4 bytes. Embedded under parent tag 31, that adds a two-byte key (31 << 3 | 2 = 250)
        // and a one-byte length, 7 bytes in all. This must agree with encode(), because the parent
        // writes the length prefix from this number.
        return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.offerActionMilliseconds)
            + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.applyActionMilliseconds)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, LimitedTimeIntervalRequestParams value) throws IOException {
        // Values go out in tag order, 1 then 2. Wire's encodeWithTag writes nothing for a null
        // value, so output for a built instance always contains both.
        ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.offerActionMilliseconds);
        ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.applyActionMilliseconds);
        // Unknown bytes go last, exactly as received, and their size is already counted by
        // encodedSize().
        writer.writeBytes(value.unknownFields());
      }

      /**
       * Reads tags until nextTag() returns -1 at the end of this message's bytes. Tags may arrive
       * in any order, and if a tag repeats, the later value replaces the earlier one.
       */
      @Override
      public LimitedTimeIntervalRequestParams decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        // The token from beginMessage marks where this nested message's bytes end, and endMessage
        // must receive the same token to return the reader to the enclosing message.
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.offerActionMilliseconds(ProtoAdapter.UINT64.decode(reader)); break;
            case 2: builder.applyActionMilliseconds(ProtoAdapter.UINT64.decode(reader)); break;
            // Any tag other than 1 or 2 is read with the raw adapter for its wire type and kept as
            // an unknown field, so it is not lost when the message is encoded again.
            default: {
              FieldEncoding fieldEncoding = reader.peekFieldEncoding();
              Object value = fieldEncoding.rawProtoAdapter().decode(reader);
              builder.addUnknownField(tag, fieldEncoding, value);
            }
          }
        }
        reader.endMessage(token);
        // build() throws if either tag 1 or tag 2 never appeared, so decoding such input fails
        // instead of returning a partial message.
        return builder.build();
      }

      @Override
      public LimitedTimeIntervalRequestParams redact(LimitedTimeIntervalRequestParams value) {
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    /**
     * Collects values before build(). The public fields can also be assigned directly, which is
     * how the parent's newBuilder fills a builder.
     */
    public static final class Builder extends Message.Builder<LimitedTimeIntervalRequestParams, Builder> {
      public Long offerActionMilliseconds;

      public Long applyActionMilliseconds;

      /**
       * Interval in milliseconds where offer can be made
       */
      public Builder offerActionMilliseconds(Long offerActionMilliseconds) {
        // Passing null unsets the value, and build() will then reject it.
        this.offerActionMilliseconds = offerActionMilliseconds;
        return this;
      }

      /**
       * Interval in milliseconds where action can be applied
       */
      public Builder applyActionMilliseconds(Long applyActionMilliseconds) {
        this.applyActionMilliseconds = applyActionMilliseconds;
        return this;
      }

      @Override
      public LimitedTimeIntervalRequestParams build() {
        // Both values are required. If either is null, the helper receives each value paired with
        // its name, so the thrown error can name what is missing.
        if (offerActionMilliseconds == null
            || applyActionMilliseconds == null) {
          throw Internal.missingRequiredFields(offerActionMilliseconds, "offerActionMilliseconds", applyActionMilliseconds, "applyActionMilliseconds");
        }
        // buildUnknownFields() supplies the bytes gathered by addUnknownField during decode, or
        // copied in by newBuilder().
        return new LimitedTimeIntervalRequestParams(offerActionMilliseconds, applyActionMilliseconds, super.buildUnknownFields());
      }
    }
  }

  /**
   * Mutable staging area for PBConfig. decode() fills it tag by tag, newBuilder() preloads it from
   * an existing message, and build() checks it and turns it into an immutable instance.
   */
  public static final class Builder extends Message.Builder<PBConfig, Builder> {
    /**
     * Fields are public because decode() appends to the list fields directly and redact()
     * reassigns nested fields directly, without going through the setters.
     */
    public Integer maxFrameLength;

    public Integer maxDeviceIdLength;

    public Integer maxReconcileIds;

    public Integer maxAddressBooks;

    public Integer maxContactsPerAddressBook;

    public Integer maxStatusLength;

    public Integer maxFirstNameLength;

    public Integer maxLastNameLength;

    public Integer maxCompanyNameLength;

    public Integer maxUrlLength;

    public Integer maxEncryptionKeySize;

    public Integer maxEmailLength;

    public Integer maxMessageAttachmentsCount;

    public Integer maxMessageLength;

    public Integer maxGroupSize;

    public Integer maxGroupTitleLength;

    public Integer maxInviteeFirstNameLength;

    public Integer maxInviteeLastNameLength;

    public Integer maxInviteeContactLength;

    public Integer maxGroupProfiles;

    public Integer maxUserProfiles;

    /**
     * Non-null from construction onward unless replaced through the setter, because decode() calls
     * add() on it without a null check.
     */
    public List<Integer> supportedExternalContacts;

    public Integer phonePinLength;

    public Integer emailPinLength;

    public Integer maxDeviceNameLength;

    public Long maxUploadFileSize;

    public Integer maxPublicIdLength;

    public Integer maxConfirmedContactsOfUser;

    public Boolean allowNotEncryptedMessagesBeforeKeyExchange;

    public List<Long> supportIdentifiers;

    public LimitedTimeIntervalRequestParams deleteMessageForAllParams;

    public LimitedTimeIntervalRequestParams editMessageParams;

    public PBAnalyticsConfiguration analytics_configuration;

    public Long newDeviceRestrictionMilliseconds;

    /**
     * Both list fields start as empty mutable lists so that decode's direct add() calls work
     * before any setter runs.
     */
    public Builder() {
      supportedExternalContacts = Internal.newMutableList();
      supportIdentifiers = Internal.newMutableList();
    }

    /**
     * Each setter stores the value and returns this for chaining; passing null unsets a required
     * field, which build() then reports.
     */
    public Builder maxFrameLength(Integer maxFrameLength) {
      this.maxFrameLength = maxFrameLength;
      return this;
    }

    public Builder maxDeviceIdLength(Integer maxDeviceIdLength) {
      this.maxDeviceIdLength = maxDeviceIdLength;
      return this;
    }

    public Builder maxReconcileIds(Integer maxReconcileIds) {
      this.maxReconcileIds = maxReconcileIds;
      return this;
    }

    public Builder maxAddressBooks(Integer maxAddressBooks) {
      this.maxAddressBooks = maxAddressBooks;
      return this;
    }

    public Builder maxContactsPerAddressBook(Integer maxContactsPerAddressBook) {
      this.maxContactsPerAddressBook = maxContactsPerAddressBook;
      return this;
    }

    public Builder maxStatusLength(Integer maxStatusLength) {
      this.maxStatusLength = maxStatusLength;
      return this;
    }

    public Builder maxFirstNameLength(Integer maxFirstNameLength) {
      this.maxFirstNameLength = maxFirstNameLength;
      return this;
    }

    public Builder maxLastNameLength(Integer maxLastNameLength) {
      this.maxLastNameLength = maxLastNameLength;
      return this;
    }

    public Builder maxCompanyNameLength(Integer maxCompanyNameLength) {
      this.maxCompanyNameLength = maxCompanyNameLength;
      return this;
    }

    public Builder maxUrlLength(Integer maxUrlLength) {
      this.maxUrlLength = maxUrlLength;
      return this;
    }

    public Builder maxEncryptionKeySize(Integer maxEncryptionKeySize) {
      this.maxEncryptionKeySize = maxEncryptionKeySize;
      return this;
    }

    public Builder maxEmailLength(Integer maxEmailLength) {
      this.maxEmailLength = maxEmailLength;
      return this;
    }

    /**
     * InstantMessage fields
     */
    public Builder maxMessageAttachmentsCount(Integer maxMessageAttachmentsCount) {
      this.maxMessageAttachmentsCount = maxMessageAttachmentsCount;
      return this;
    }

    public Builder maxMessageLength(Integer maxMessageLength) {
      this.maxMessageLength = maxMessageLength;
      return this;
    }

    /**
     * Group chat related
     */
    public Builder maxGroupSize(Integer maxGroupSize) {
      this.maxGroupSize = maxGroupSize;
      return this;
    }

    public Builder maxGroupTitleLength(Integer maxGroupTitleLength) {
      this.maxGroupTitleLength = maxGroupTitleLength;
      return this;
    }

    public Builder maxInviteeFirstNameLength(Integer maxInviteeFirstNameLength) {
      this.maxInviteeFirstNameLength = maxInviteeFirstNameLength;
      return this;
    }

    public Builder maxInviteeLastNameLength(Integer maxInviteeLastNameLength) {
      this.maxInviteeLastNameLength = maxInviteeLastNameLength;
      return this;
    }

    public Builder maxInviteeContactLength(Integer maxInviteeContactLength) {
      this.maxInviteeContactLength = maxInviteeContactLength;
      return this;
    }

    public Builder maxGroupProfiles(Integer maxGroupProfiles) {
      this.maxGroupProfiles = maxGroupProfiles;
      return this;
    }

    public Builder maxUserProfiles(Integer maxUserProfiles) {
      this.maxUserProfiles = maxUserProfiles;
      return this;
    }

    /**
     * Stores the caller's list object itself after checking that it has no null elements.
     * Appending to that list later changes what build() copies, until build() makes its immutable
     * copy.
     */
    public Builder supportedExternalContacts(List<Integer> supportedExternalContacts) {
      Internal.checkElementsNotNull(supportedExternalContacts);
      this.supportedExternalContacts = supportedExternalContacts;
      return this;
    }

    public Builder phonePinLength(Integer phonePinLength) {
      this.phonePinLength = phonePinLength;
      return this;
    }

    public Builder emailPinLength(Integer emailPinLength) {
      this.emailPinLength = emailPinLength;
      return this;
    }

    public Builder maxDeviceNameLength(Integer maxDeviceNameLength) {
      this.maxDeviceNameLength = maxDeviceNameLength;
      return this;
    }

    public Builder maxUploadFileSize(Long maxUploadFileSize) {
      this.maxUploadFileSize = maxUploadFileSize;
      return this;
    }

    public Builder maxPublicIdLength(Integer maxPublicIdLength) {
      this.maxPublicIdLength = maxPublicIdLength;
      return this;
    }

    public Builder maxConfirmedContactsOfUser(Integer maxConfirmedContactsOfUser) {
      this.maxConfirmedContactsOfUser = maxConfirmedContactsOfUser;
      return this;
    }

    /**
     * Default is false if not set
     */
    public Builder allowNotEncryptedMessagesBeforeKeyExchange(
        Boolean allowNotEncryptedMessagesBeforeKeyExchange) {
      // Null removes the flag, so tag 29 is left out of encoding and the built message holds null
      // rather than false.
      this.allowNotEncryptedMessagesBeforeKeyExchange = allowNotEncryptedMessagesBeforeKeyExchange;
      return this;
    }

    /**
     * Same contract as supportedExternalContacts: null elements are rejected, and the caller's
     * list is kept until build() copies it.
     */
    public Builder supportIdentifiers(List<Long> supportIdentifiers) {
      Internal.checkElementsNotNull(supportIdentifiers);
      this.supportIdentifiers = supportIdentifiers;
      return this;
    }

    /**
     * Expects an already built nested message, so the nested required values have been checked by
     * its own build().
     */
    public Builder deleteMessageForAllParams(
        LimitedTimeIntervalRequestParams deleteMessageForAllParams) {
      this.deleteMessageForAllParams = deleteMessageForAllParams;
      return this;
    }

    public Builder editMessageParams(LimitedTimeIntervalRequestParams editMessageParams) {
      this.editMessageParams = editMessageParams;
      return this;
    }

    public Builder analytics_configuration(PBAnalyticsConfiguration analytics_configuration) {
      this.analytics_configuration = analytics_configuration;
      return this;
    }

    public Builder newDeviceRestrictionMilliseconds(Long newDeviceRestrictionMilliseconds) {
      this.newDeviceRestrictionMilliseconds = newDeviceRestrictionMilliseconds;
      return this;
    }

    @Override
    public PBConfig build() {
      // Checks the 30 required fields. The two lists, the tag 29 flag and the tag 33 analytics
      // message may be empty or null without failing.
      if (maxFrameLength == null
          || maxDeviceIdLength == null
          || maxReconcileIds == null
          || maxAddressBooks == null
          || maxContactsPerAddressBook == null
          || maxStatusLength == null
          || maxFirstNameLength == null
          || maxLastNameLength == null
          || maxCompanyNameLength == null
          || maxUrlLength == null
          || maxEncryptionKeySize == null
          || maxEmailLength == null
          || maxMessageAttachmentsCount == null
          || maxMessageLength == null
          || maxGroupSize == null
          || maxGroupTitleLength == null
          || maxInviteeFirstNameLength == null
          || maxInviteeLastNameLength == null
          || maxInviteeContactLength == null
          || maxGroupProfiles == null
          || maxUserProfiles == null
          || phonePinLength == null
          || emailPinLength == null
          || maxDeviceNameLength == null
          || maxUploadFileSize == null
          || maxPublicIdLength == null
          || maxConfirmedContactsOfUser == null
          || deleteMessageForAllParams == null
          || editMessageParams == null
          || newDeviceRestrictionMilliseconds == null) {
        // Each value is passed with its field name, so the raised error can list every required
        // field that is still null rather than only the first.
        throw Internal.missingRequiredFields(maxFrameLength, "maxFrameLength", maxDeviceIdLength, "maxDeviceIdLength", maxReconcileIds, "maxReconcileIds", maxAddressBooks, "maxAddressBooks", maxContactsPerAddressBook, "maxContactsPerAddressBook", maxStatusLength, "maxStatusLength", maxFirstNameLength, "maxFirstNameLength", maxLastNameLength, "maxLastNameLength", maxCompanyNameLength, "maxCompanyNameLength", maxUrlLength, "maxUrlLength", maxEncryptionKeySize, "maxEncryptionKeySize", maxEmailLength, "maxEmailLength", maxMessageAttachmentsCount, "maxMessageAttachmentsCount", maxMessageLength, "maxMessageLength", maxGroupSize, "maxGroupSize", maxGroupTitleLength, "maxGroupTitleLength", maxInviteeFirstNameLength, "maxInviteeFirstNameLength", maxInviteeLastNameLength, "maxInviteeLastNameLength", maxInviteeContactLength, "maxInviteeContactLength", maxGroupProfiles, "maxGroupProfiles", maxUserProfiles, "maxUserProfiles", phonePinLength, "phonePinLength", emailPinLength, "emailPinLength", maxDeviceNameLength, "maxDeviceNameLength", maxUploadFileSize, "maxUploadFileSize", maxPublicIdLength, "maxPublicIdLength", maxConfirmedContactsOfUser, "maxConfirmedContactsOfUser", deleteMessageForAllParams, "deleteMessageForAllParams", editMessageParams, "editMessageParams", newDeviceRestrictionMilliseconds, "newDeviceRestrictionMilliseconds");
      }
      // The unknown bytes gathered by this Builder go in last; the constructor then makes
      // immutable copies of both lists.
      return new PBConfig(maxFrameLength, maxDeviceIdLength, maxReconcileIds, maxAddressBooks, maxContactsPerAddressBook, maxStatusLength, maxFirstNameLength, maxLastNameLength, maxCompanyNameLength, maxUrlLength, maxEncryptionKeySize, maxEmailLength, maxMessageAttachmentsCount, maxMessageLength, maxGroupSize, maxGroupTitleLength, maxInviteeFirstNameLength, maxInviteeLastNameLength, maxInviteeContactLength, maxGroupProfiles, maxUserProfiles, supportedExternalContacts, phonePinLength, emailPinLength, maxDeviceNameLength, maxUploadFileSize, maxPublicIdLength, maxConfirmedContactsOfUser, allowNotEncryptedMessagesBeforeKeyExchange, supportIdentifiers, deleteMessageForAllParams, editMessageParams, analytics_configuration, newDeviceRestrictionMilliseconds, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBConfig extends ProtoAdapter<PBConfig> {
    ProtoAdapter_PBConfig() {
      // LENGTH_DELIMITED lets a PBConfig be embedded in another message as a length prefix
      // followed by these bytes.
      super(FieldEncoding.LENGTH_DELIMITED, PBConfig.class);
    }

    @Override
    public int encodedSize(PBConfig value) {
      // Adds key and value sizes field by field. For example, maxFrameLength 300 costs a one-byte
      // key plus a two-byte varint, which is 3 bytes, while maxGroupTitleLength 40 at tag 16 costs
      // a two-byte key plus one byte, also 3. The total must match what encode() writes, because
      // an enclosing message uses it as the length prefix.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.maxFrameLength)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.maxDeviceIdLength)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.maxReconcileIds)
          + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.maxAddressBooks)
          + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.maxContactsPerAddressBook)
          + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.maxStatusLength)
          + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.maxFirstNameLength)
          + ProtoAdapter.UINT32.encodedSizeWithTag(8, value.maxLastNameLength)
          + ProtoAdapter.UINT32.encodedSizeWithTag(9, value.maxCompanyNameLength)
          + ProtoAdapter.UINT32.encodedSizeWithTag(10, value.maxUrlLength)
          + ProtoAdapter.UINT32.encodedSizeWithTag(11, value.maxEncryptionKeySize)
          + ProtoAdapter.UINT32.encodedSizeWithTag(12, value.maxEmailLength)
          + ProtoAdapter.UINT32.encodedSizeWithTag(13, value.maxMessageAttachmentsCount)
          + ProtoAdapter.UINT32.encodedSizeWithTag(14, value.maxMessageLength)
          + ProtoAdapter.UINT32.encodedSizeWithTag(15, value.maxGroupSize)
          + ProtoAdapter.UINT32.encodedSizeWithTag(16, value.maxGroupTitleLength)
          + ProtoAdapter.UINT32.encodedSizeWithTag(17, value.maxInviteeFirstNameLength)
          + ProtoAdapter.UINT32.encodedSizeWithTag(18, value.maxInviteeLastNameLength)
          + ProtoAdapter.UINT32.encodedSizeWithTag(19, value.maxInviteeContactLength)
          + ProtoAdapter.UINT32.encodedSizeWithTag(20, value.maxGroupProfiles)
          + ProtoAdapter.UINT32.encodedSizeWithTag(21, value.maxUserProfiles)
          + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(22, value.supportedExternalContacts)
          + ProtoAdapter.UINT32.encodedSizeWithTag(23, value.phonePinLength)
          + ProtoAdapter.UINT32.encodedSizeWithTag(24, value.emailPinLength)
          + ProtoAdapter.UINT32.encodedSizeWithTag(25, value.maxDeviceNameLength)
          + ProtoAdapter.UINT64.encodedSizeWithTag(26, value.maxUploadFileSize)
          + ProtoAdapter.UINT32.encodedSizeWithTag(27, value.maxPublicIdLength)
          + ProtoAdapter.UINT32.encodedSizeWithTag(28, value.maxConfirmedContactsOfUser)
          + (value.allowNotEncryptedMessagesBeforeKeyExchange != null ? ProtoAdapter.BOOL.encodedSizeWithTag(29, value.allowNotEncryptedMessagesBeforeKeyExchange) : 0)
          + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(30, value.supportIdentifiers)
          + LimitedTimeIntervalRequestParams.ADAPTER.encodedSizeWithTag(31, value.deleteMessageForAllParams)
          + LimitedTimeIntervalRequestParams.ADAPTER.encodedSizeWithTag(32, value.editMessageParams)
          + (value.analytics_configuration != null ? PBAnalyticsConfiguration.ADAPTER.encodedSizeWithTag(33, value.analytics_configuration) : 0)
          + ProtoAdapter.UINT64.encodedSizeWithTag(34, value.newDeviceRestrictionMilliseconds)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBConfig value) throws IOException {
      // Fields are written in ascending tag order. The nested messages at 31 and 32 get their own
      // length prefixes from their adapters' encodedSize.
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.maxFrameLength);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.maxDeviceIdLength);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.maxReconcileIds);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.maxAddressBooks);
      ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.maxContactsPerAddressBook);
      ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.maxStatusLength);
      ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.maxFirstNameLength);
      ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.maxLastNameLength);
      ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.maxCompanyNameLength);
      ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.maxUrlLength);
      ProtoAdapter.UINT32.encodeWithTag(writer, 11, value.maxEncryptionKeySize);
      ProtoAdapter.UINT32.encodeWithTag(writer, 12, value.maxEmailLength);
      ProtoAdapter.UINT32.encodeWithTag(writer, 13, value.maxMessageAttachmentsCount);
      ProtoAdapter.UINT32.encodeWithTag(writer, 14, value.maxMessageLength);
      ProtoAdapter.UINT32.encodeWithTag(writer, 15, value.maxGroupSize);
      ProtoAdapter.UINT32.encodeWithTag(writer, 16, value.maxGroupTitleLength);
      ProtoAdapter.UINT32.encodeWithTag(writer, 17, value.maxInviteeFirstNameLength);
      ProtoAdapter.UINT32.encodeWithTag(writer, 18, value.maxInviteeLastNameLength);
      ProtoAdapter.UINT32.encodeWithTag(writer, 19, value.maxInviteeContactLength);
      ProtoAdapter.UINT32.encodeWithTag(writer, 20, value.maxGroupProfiles);
      ProtoAdapter.UINT32.encodeWithTag(writer, 21, value.maxUserProfiles);
      // The repeated adapter writes one tag-22 entry per element, in list order; an empty list
      // writes nothing.
      ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 22, value.supportedExternalContacts);
      ProtoAdapter.UINT32.encodeWithTag(writer, 23, value.phonePinLength);
      ProtoAdapter.UINT32.encodeWithTag(writer, 24, value.emailPinLength);
      ProtoAdapter.UINT32.encodeWithTag(writer, 25, value.maxDeviceNameLength);
      ProtoAdapter.UINT64.encodeWithTag(writer, 26, value.maxUploadFileSize);
      ProtoAdapter.UINT32.encodeWithTag(writer, 27, value.maxPublicIdLength);
      ProtoAdapter.UINT32.encodeWithTag(writer, 28, value.maxConfirmedContactsOfUser);
      // The optional flag is written only when set, so a null flag and an explicit false encode
      // differently.
      if (value.allowNotEncryptedMessagesBeforeKeyExchange != null) ProtoAdapter.BOOL.encodeWithTag(writer, 29, value.allowNotEncryptedMessagesBeforeKeyExchange);
      ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 30, value.supportIdentifiers);
      LimitedTimeIntervalRequestParams.ADAPTER.encodeWithTag(writer, 31, value.deleteMessageForAllParams);
      LimitedTimeIntervalRequestParams.ADAPTER.encodeWithTag(writer, 32, value.editMessageParams);
      // The analytics message is skipped when null, which matches the zero that encodedSize()
      // counts for it.
      if (value.analytics_configuration != null) PBAnalyticsConfiguration.ADAPTER.encodeWithTag(writer, 33, value.analytics_configuration);
      ProtoAdapter.UINT64.encodeWithTag(writer, 34, value.newDeviceRestrictionMilliseconds);
      // The unknown bytes from decode or from the Builder go last, unchanged, so unrecognised tags
      // survive a round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBConfig decode(ProtoReader reader) throws IOException {
      // A new Builder starts with empty mutable lists, which the repeated cases below append to.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 at the end of this message's bytes. Fields may arrive in any order,
      // and a repeated scalar tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.maxFrameLength(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.maxDeviceIdLength(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.maxReconcileIds(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.maxAddressBooks(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.maxContactsPerAddressBook(ProtoAdapter.UINT32.decode(reader)); break;
          case 6: builder.maxStatusLength(ProtoAdapter.UINT32.decode(reader)); break;
          case 7: builder.maxFirstNameLength(ProtoAdapter.UINT32.decode(reader)); break;
          case 8: builder.maxLastNameLength(ProtoAdapter.UINT32.decode(reader)); break;
          case 9: builder.maxCompanyNameLength(ProtoAdapter.UINT32.decode(reader)); break;
          case 10: builder.maxUrlLength(ProtoAdapter.UINT32.decode(reader)); break;
          case 11: builder.maxEncryptionKeySize(ProtoAdapter.UINT32.decode(reader)); break;
          case 12: builder.maxEmailLength(ProtoAdapter.UINT32.decode(reader)); break;
          case 13: builder.maxMessageAttachmentsCount(ProtoAdapter.UINT32.decode(reader)); break;
          case 14: builder.maxMessageLength(ProtoAdapter.UINT32.decode(reader)); break;
          case 15: builder.maxGroupSize(ProtoAdapter.UINT32.decode(reader)); break;
          case 16: builder.maxGroupTitleLength(ProtoAdapter.UINT32.decode(reader)); break;
          case 17: builder.maxInviteeFirstNameLength(ProtoAdapter.UINT32.decode(reader)); break;
          case 18: builder.maxInviteeLastNameLength(ProtoAdapter.UINT32.decode(reader)); break;
          case 19: builder.maxInviteeContactLength(ProtoAdapter.UINT32.decode(reader)); break;
          case 20: builder.maxGroupProfiles(ProtoAdapter.UINT32.decode(reader)); break;
          case 21: builder.maxUserProfiles(ProtoAdapter.UINT32.decode(reader)); break;
          // Repeated tags are appended rather than set, so three tag-22 entries with values 1, 5
          // and 2 yield the list [1, 5, 2].
          case 22: builder.supportedExternalContacts.add(ProtoAdapter.UINT32.decode(reader)); break;
          case 23: builder.phonePinLength(ProtoAdapter.UINT32.decode(reader)); break;
          case 24: builder.emailPinLength(ProtoAdapter.UINT32.decode(reader)); break;
          case 25: builder.maxDeviceNameLength(ProtoAdapter.UINT32.decode(reader)); break;
          case 26: builder.maxUploadFileSize(ProtoAdapter.UINT64.decode(reader)); break;
          case 27: builder.maxPublicIdLength(ProtoAdapter.UINT32.decode(reader)); break;
          case 28: builder.maxConfirmedContactsOfUser(ProtoAdapter.UINT32.decode(reader)); break;
          case 29: builder.allowNotEncryptedMessagesBeforeKeyExchange(ProtoAdapter.BOOL.decode(reader)); break;
          case 30: builder.supportIdentifiers.add(ProtoAdapter.UINT64.decode(reader)); break;
          // A second occurrence of tag 31 replaces the first decoded nested message instead of
          // merging with it.
          case 31: builder.deleteMessageForAllParams(LimitedTimeIntervalRequestParams.ADAPTER.decode(reader)); break;
          case 32: builder.editMessageParams(LimitedTimeIntervalRequestParams.ADAPTER.decode(reader)); break;
          case 33: builder.analytics_configuration(PBAnalyticsConfiguration.ADAPTER.decode(reader)); break;
          case 34: builder.newDeviceRestrictionMilliseconds(ProtoAdapter.UINT64.decode(reader)); break;
          // Unrecognised tags are decoded by wire type alone and kept as unknown fields, so a peer
          // that sends extra tags does not make decoding fail.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes this message's bounds using the token from beginMessage, so an enclosing reader
      // continues after these bytes.
      reader.endMessage(token);
      // build() throws if any of the 30 required tags never arrived, so incomplete input produces
      // an exception rather than a partially filled message.
      return builder.build();
    }

    /**
     * Returns a copy with nested messages redacted and unknown fields removed. No scalar field of
     * PBConfig is marked for redaction, so every limit is kept.
     */
    @Override
    public PBConfig redact(PBConfig value) {
      Builder builder = value.newBuilder();
      // The two interval messages are required and non-null after build(), so they are redacted
      // without a null check. Their redaction drops only their own unknown bytes.
      builder.deleteMessageForAllParams = LimitedTimeIntervalRequestParams.ADAPTER.redact(builder.deleteMessageForAllParams);
      builder.editMessageParams = LimitedTimeIntervalRequestParams.ADAPTER.redact(builder.editMessageParams);
      // The analytics message is optional, so it is redacted only when present.
      if (builder.analytics_configuration != null) builder.analytics_configuration = PBAnalyticsConfiguration.ADAPTER.redact(builder.analytics_configuration);
      builder.clearUnknownFields();
      // Building again re-runs the required-field check, which still passes because redaction kept
      // every required value.
      return builder.build();
    }
  }
}
