/*
 * Maps protobuf enum numbers to Java constants and back so Wire can read and write this type. Each
 * constant stores its wire number, which getValue returns, and fromValue maps a number back to its
 * constant through a switch that returns null for numbers with no constant. ADAPTER encodes and
 * decodes constants as varints using these two directions. The numbers start at 1 and leave gaps,
 * so not every integer from 1 to 153 is valid. PBMessageReceivedNotify uses this type for its
 * optional tag 1 and declares MessageReceivedNotify (41) as its default.
 */
package com.zentemex.ixdetec.proto2;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * WireEnum requires getValue, which Wire adapters call to obtain the number to write.
 */
public enum PBMessageType implements WireEnum {
    /**
     * The number in parentheses, not ordinal(), goes on the wire. Reordering constants changes
     * ordinal() but leaves encoded data readable, whereas changing a number breaks data already
     * written.
     */
    SuccessResponse(1),

    ErrorResponse(2),

    PullNotificationsRequest(3),

    PullNotificationsResponse(4),

    /**
     * The numbers 5 and 6 have no constant, so fromValue returns null for them and a decoded 5 or
     * 6 does not become a constant.
     */
    AuthorizeRequest(7),

    AuthorizeResponse(8),

    ConnectRequest(9),

    ConnectResponse(10),

    SendAddressBookRequest(11),

    SendAddressBookResponse(12),

    AddUserToListRequest(13),

    DeleteUserFromListRequest(14),

    UserListUpdatedNotify(15),

    SetUserStatusRequest(16),

    SetUserStatusResponse(17),

    SetUserNameRequest(18),

    SetUserNameResponse(19),

    SetUserAvatarRequest(20),

    SetFriendNameRequest(21),

    SetFriendAvatarRequest(22),

    GetUserProfileRequest(23),

    GetUserProfileResponse(24),

    UserProfileUpdatedNotify(25),

    SearchUserRequest(26),

    SearchUserResponse(27),

    /**
     * 28 is skipped, so the value before this one is 27 and fromValue(28) returns null.
     */
    DeleteUserRequest(29),

    /**
     * 30 is skipped as well, leaving 29 and 31 as neighbouring constants.
     */
    UserDeletedNotify(31),

    AddConfirmedContactRequest(32),

    AddExternalContactRequest(33),

    AddExternalContactResponse(34),

    DeleteContactRequest(35),

    SendMessageRequest(36),

    SendMessageResponse(37),

    ReadMessageRequest(38),

    DeleteMessageRequest(39),

    NewMessageNotify(40),

    /**
     * PBMessageReceivedNotify declares this constant as its DEFAULT_PBMESSAGETYPE.
     */
    MessageReceivedNotify(41),

    MessageReadNotify(42),

    MessageDeletedNotify(43),

    CreateGroupRequest(44),

    CreateGroupResponse(45),

    SetGroupTitleRequest(46),

    JoinGroupRequest(47),

    JoinGroupResponse(48),

    LeaveGroupRequest(49),

    GetGroupProfileRequest(50),

    GetGroupProfileResponse(51),

    NewGroupNotify(52),

    GroupProfileUpdatedNotify(53),

    DeleteChatRequest(54),

    ClearChatHistoryRequest(55),

    ChatDeletedNotify(56),

    ChatHistoryCleanedNotify(57),

    /**
     * 58, 59 and 60 are skipped after ChatHistoryCleanedNotify (57).
     */
    GetInviteTextRequest(61),

    GetInviteTextResponse(62),

    AcceptInviteLegacyRequest(63),

    /**
     * 64 is skipped.
     */
    GetDeviceListRequest(65),

    GetDeviceListResponse(66),

    DeleteDeviceRequest(67),

    UpdatePushTokenRequest(68),

    /**
     * 69 is skipped.
     */
    PropertyListUpdatedNotify(70),

    /**
     * 71 is skipped.
     */
    SetGroupPropertyRequest(72),

    SetDevicePropertyRequest(73),

    /**
     * 74 is skipped; from 75 up to 153 every number has a constant.
     */
    GetPropertyListRequest(75),

    GetPropertyListResponse(76),

    GetUserListRequest(77),

    GetUserListResponse(78),

    UpdateChatEncryptionRequest(79),

    ClientResetedNotify(80),

    PingRequest(81),

    UpdateChatActivityRequest(82),

    ChatActivityUpdatedNotify(83),

    ResetNotificationPropertiesRequest(84),

    ResetGroupNotificationPropertiesNotify(85),

    SetGroupAvatarRequest(86),

    ReconcileRequest(87),

    ReconcileResponse(88),

    DeviceAuthorizedNotify(89),

    DeviceLeftQuarantineNotify(90),

    GetPinToAuthorizeRequest(91),

    GetPinToAuthorizeResponse(92),

    GetPinToLeaveQuarantineRequest(93),

    GetPinToLeaveQuarantineResponse(94),

    GetPinToConfirmContactRequest(95),

    GetPinToConfirmContactResponse(96),

    GetConfigRequest(97),

    GetConfigResponse(98),

    LeaveQuarantineRequest(99),

    ConnectAcknowledgementRequest(100),

    GetUploadTokenRequest(101),

    GetUploadTokenResponse(102),

    DisconnectRequest(103),

    UpdateUserActivityRequest(104),

    SetLastSeenNotificationRequest(105),

    SetLastPushNotificationRequest(106),

    UnreadChatRequest(107),

    ChatUnreadNotify(108),

    EnterChatEncryptionRequest(109),

    EnterChatEncryptionNotify(110),

    AcceptInviteRequest(111),

    AcceptInviteResponse(112),

    SetContactsSeenRequest(113),

    ContactsSeenNotify(114),

    SmartLinkPreviewRequest(115),

    SmartLinkPreviewResponse(116),

    AddVkContactRequest(117),

    AddVkContactResponse(118),

    GetMultipleInviteUrlRequest(119),

    GetMultipleInviteUrlResponse(120),

    StopUserActivityRequest(121),

    LockDeviceRequest(122),

    RemoveGroupMembersRequest(123),

    RemoveGroupMembersResponse(124),

    UpdateVoIPPushTokenRequest(125),

    GetVoIPAuthTokenRequest(126),

    GetVoIPAuthTokenResponse(127),

    LegacyNewCallNotify(128),

    LegacyInviteToCallNotify(129),

    LegacyMissedCallNotify(130),

    LegacyMoveCallNotify(131),

    LegacyEndCallNotify(132),

    LegacyJoinCallNotify(133),

    LegacyLeaveCallNotify(134),

    SetDeviceCapabilitiesRequest(135),

    CallEventNotify(136),

    CreateVideoStreamRequest(137),

    CreateVideoStreamResponse(138),

    VideoStreamCreatedNotify(139),

    VoIPGateClientMessage(140),

    VoIPGateServerMessage(141),

    UpdateVideoStreamAcceptanceStatusRequest(142),

    VideoStreamAcceptanceStatusUpdatedNotify(143),

    GetVideoStreamRequest(144),

    GetVideoStreamResponse(145),

    StoreUserDataRequest(146),

    SetUserPropertyRequest(147),

    TransferAdminRightsRequest(148),

    EditMessageRequest(149),

    MessageEditedNotify(150),

    GetVideoCallsEnabledRequest(151),

    GetVideoCallsEnabledResponse(152),

    /**
     * 153 is the highest number, so fromValue returns null for every larger value.
     */
    AnalyticsRequest(153),
    /**
     * The semicolon ends the constant list so that fields and methods can follow.
     */
    ;

    /**
     * Wire's enum adapter looks numbers up through fromValue; when no constant matches, it throws
     * ProtoAdapter.EnumConstantNotFoundException carrying the number, which
     * PBMessageReceivedNotify.decode catches and keeps as an unknown field.
     */
    public static final ProtoAdapter<PBMessageType> ADAPTER = ProtoAdapter.newEnumAdapter(PBMessageType.class);

    /**
     * Set once by the constructor from the number in each constant's declaration, and never
     * changed.
     */
    private final int value;

    PBMessageType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * Every constant needs a case here whose number matches its declaration; a constant without a
     * case could be encoded but never decoded. For example, fromValue(41) returns
     * MessageReceivedNotify and fromValue(5) returns null.
     */
    public static PBMessageType fromValue(int value) {
        switch (value) {
            case 1: return SuccessResponse;
            case 2: return ErrorResponse;
            case 3: return PullNotificationsRequest;
            case 4: return PullNotificationsResponse;
            case 7: return AuthorizeRequest;
            case 8: return AuthorizeResponse;
            case 9: return ConnectRequest;
            case 10: return ConnectResponse;
            case 11: return SendAddressBookRequest;
            case 12: return SendAddressBookResponse;
            case 13: return AddUserToListRequest;
            case 14: return DeleteUserFromListRequest;
            case 15: return UserListUpdatedNotify;
            case 16: return SetUserStatusRequest;
            case 17: return SetUserStatusResponse;
            case 18: return SetUserNameRequest;
            case 19: return SetUserNameResponse;
            case 20: return SetUserAvatarRequest;
            case 21: return SetFriendNameRequest;
            case 22: return SetFriendAvatarRequest;
            case 23: return GetUserProfileRequest;
            case 24: return GetUserProfileResponse;
            case 25: return UserProfileUpdatedNotify;
            case 26: return SearchUserRequest;
            case 27: return SearchUserResponse;
            case 29: return DeleteUserRequest;
            case 31: return UserDeletedNotify;
            case 32: return AddConfirmedContactRequest;
            case 33: return AddExternalContactRequest;
            case 34: return AddExternalContactResponse;
            case 35: return DeleteContactRequest;
            case 36: return SendMessageRequest;
            case 37: return SendMessageResponse;
            case 38: return ReadMessageRequest;
            case 39: return DeleteMessageRequest;
            case 40: return NewMessageNotify;
            case 41: return MessageReceivedNotify;
            case 42: return MessageReadNotify;
            case 43: return MessageDeletedNotify;
            case 44: return CreateGroupRequest;
            case 45: return CreateGroupResponse;
            case 46: return SetGroupTitleRequest;
            case 47: return JoinGroupRequest;
            case 48: return JoinGroupResponse;
            case 49: return LeaveGroupRequest;
            case 50: return GetGroupProfileRequest;
            case 51: return GetGroupProfileResponse;
            case 52: return NewGroupNotify;
            case 53: return GroupProfileUpdatedNotify;
            case 54: return DeleteChatRequest;
            case 55: return ClearChatHistoryRequest;
            case 56: return ChatDeletedNotify;
            case 57: return ChatHistoryCleanedNotify;
            case 61: return GetInviteTextRequest;
            case 62: return GetInviteTextResponse;
            case 63: return AcceptInviteLegacyRequest;
            case 65: return GetDeviceListRequest;
            case 66: return GetDeviceListResponse;
            case 67: return DeleteDeviceRequest;
            case 68: return UpdatePushTokenRequest;
            case 70: return PropertyListUpdatedNotify;
            case 72: return SetGroupPropertyRequest;
            case 73: return SetDevicePropertyRequest;
            case 75: return GetPropertyListRequest;
            case 76: return GetPropertyListResponse;
            case 77: return GetUserListRequest;
            case 78: return GetUserListResponse;
            case 79: return UpdateChatEncryptionRequest;
            case 80: return ClientResetedNotify;
            case 81: return PingRequest;
            case 82: return UpdateChatActivityRequest;
            case 83: return ChatActivityUpdatedNotify;
            case 84: return ResetNotificationPropertiesRequest;
            case 85: return ResetGroupNotificationPropertiesNotify;
            case 86: return SetGroupAvatarRequest;
            case 87: return ReconcileRequest;
            case 88: return ReconcileResponse;
            case 89: return DeviceAuthorizedNotify;
            case 90: return DeviceLeftQuarantineNotify;
            case 91: return GetPinToAuthorizeRequest;
            case 92: return GetPinToAuthorizeResponse;
            case 93: return GetPinToLeaveQuarantineRequest;
            case 94: return GetPinToLeaveQuarantineResponse;
            case 95: return GetPinToConfirmContactRequest;
            case 96: return GetPinToConfirmContactResponse;
            case 97: return GetConfigRequest;
            case 98: return GetConfigResponse;
            case 99: return LeaveQuarantineRequest;
            case 100: return ConnectAcknowledgementRequest;
            case 101: return GetUploadTokenRequest;
            case 102: return GetUploadTokenResponse;
            case 103: return DisconnectRequest;
            case 104: return UpdateUserActivityRequest;
            case 105: return SetLastSeenNotificationRequest;
            case 106: return SetLastPushNotificationRequest;
            case 107: return UnreadChatRequest;
            case 108: return ChatUnreadNotify;
            case 109: return EnterChatEncryptionRequest;
            case 110: return EnterChatEncryptionNotify;
            case 111: return AcceptInviteRequest;
            case 112: return AcceptInviteResponse;
            case 113: return SetContactsSeenRequest;
            case 114: return ContactsSeenNotify;
            case 115: return SmartLinkPreviewRequest;
            case 116: return SmartLinkPreviewResponse;
            case 117: return AddVkContactRequest;
            case 118: return AddVkContactResponse;
            case 119: return GetMultipleInviteUrlRequest;
            case 120: return GetMultipleInviteUrlResponse;
            case 121: return StopUserActivityRequest;
            case 122: return LockDeviceRequest;
            case 123: return RemoveGroupMembersRequest;
            case 124: return RemoveGroupMembersResponse;
            case 125: return UpdateVoIPPushTokenRequest;
            case 126: return GetVoIPAuthTokenRequest;
            case 127: return GetVoIPAuthTokenResponse;
            case 128: return LegacyNewCallNotify;
            case 129: return LegacyInviteToCallNotify;
            case 130: return LegacyMissedCallNotify;
            case 131: return LegacyMoveCallNotify;
            case 132: return LegacyEndCallNotify;
            case 133: return LegacyJoinCallNotify;
            case 134: return LegacyLeaveCallNotify;
            case 135: return SetDeviceCapabilitiesRequest;
            case 136: return CallEventNotify;
            case 137: return CreateVideoStreamRequest;
            case 138: return CreateVideoStreamResponse;
            case 139: return VideoStreamCreatedNotify;
            case 140: return VoIPGateClientMessage;
            case 141: return VoIPGateServerMessage;
            case 142: return UpdateVideoStreamAcceptanceStatusRequest;
            case 143: return VideoStreamAcceptanceStatusUpdatedNotify;
            case 144: return GetVideoStreamRequest;
            case 145: return GetVideoStreamResponse;
            case 146: return StoreUserDataRequest;
            case 147: return SetUserPropertyRequest;
            case 148: return TransferAdminRightsRequest;
            case 149: return EditMessageRequest;
            case 150: return MessageEditedNotify;
            case 151: return GetVideoCallsEnabledRequest;
            case 152: return GetVideoCallsEnabledResponse;
            case 153: return AnalyticsRequest;
            // Covers 0, negative numbers, the skipped numbers and anything above 153; callers must
            // allow for a null result.
            default: return null;
        }
    }
}
