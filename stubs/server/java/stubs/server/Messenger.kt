// Stand-in for the messenger service itself (what answers the app's TLS socket): its users, devices,
// contact and other lists, chats, groups, messages, keys and each user's notification log, and the
// answer to every request that the app sends (com.ixdetec.network.requests).
package stubs.server

import com.ixdetec.dao.ChatVo
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.zentemex.ixdetec.proto2.*
import okio.ByteString
import java.io.IOException
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.concurrent.thread

/** An error answer (PBErrorResponse) to the request being handled. */
class Fail(val code: PBErrorResponse.Error, message: String, val info: ByteArray? = null) : Exception(message)

/** One socket as the messenger sees it; TalkServer makes them. */
interface Session {
    val remoteAddress: String
    /** Fresh random bytes sent in this connection's PBProtocolVersion. */
    val salt: ByteArray
    fun send(frame: PBBaseMessage)
    fun close()
}

class Messenger(val settings: Settings) {
    val pins = PinGate(settings)

    /** Added to the clock, so that a test can move the server's time on. */
    @Volatile var clockSkewMillis = 0L
    fun now() = System.currentTimeMillis() + clockSkewMillis

    /** The stamp that marks a chat without encryption; the app's own value. */
    val noEncryption: ByteString = ByteString.of(*ChatVo.NO_ENCRYPTION_BYTE_ARRAY)

    /** The account that an AddExternalContact's type, login and password name, as the sign-in service tells; null if none. */
    @Volatile var externalAccount: (type: Int, login: String, password: String) -> String? = { _, login, _ -> login }

    private val random = SecureRandom()
    private val lock = Any()
    private val timer = Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "messenger-timer").apply { isDaemon = true } }

    // ---- state ----
    private var nextUid = 100_001L
    private var nextDeviceId = 1L
    private var nextMid = 1L
    private var nextGid = 1_000_000_001L
    private val users = LinkedHashMap<Long, User>()
    private val devices = LinkedHashMap<Long, Device>()
    private val groups = LinkedHashMap<Long, Group>()
    private val messages = HashMap<Long, Msg>()
    private val pairs = HashMap<Pair<Long, Long>, PairState>()
    private val uploadTokens = HashMap<String, UploadToken>()
    private val delivered = HashSet<Pair<Long, Long>>()
    private val sessions = LinkedHashMap<Session, Auth>()
    private val pulls = ArrayList<PendingPull>()
    /** Frames to send once the lock is released. */
    private val outbox = ArrayList<Pair<Session, PBBaseMessage>>()
    private val toClose = ArrayList<Session>()
    private var analyticsEvents = 0
    /** How many analytics events the app has sent so far. */
    val analyticsEventCount: Int get() = synchronized(lock) { analyticsEvents }
    private val feedbacks = ArrayList<PBCallFeedback>()
    /** The call-quality answers among the analytics events. */
    val callFeedbacks: List<PBCallFeedback> get() = synchronized(lock) { feedbacks.toList() }

    class UploadToken(val uid: Long, val secret: ByteArray)

    private class Auth {
        var device: Device? = null
    }

    private class User(val uid: Long, val publicId: String, val ctime: Long) {
        var fullName: PBUserFullName = PBUserFullName.Builder().firstName("").lastName("").companyName("").build()
        var status: String? = null
        var statusDate: Long? = null
        var avatar: PBAvatar? = null
        val contacts = ArrayList<PBAuthorizedContact>()
        val lists = HashMap<Int, LinkedHashSet<Long>>()
        val friendNames = HashMap<Long, PBUserFullName>()
        val friendAvatars = HashMap<Long, PBAvatar>()
        val groupProperties = LinkedHashMap<Long, PBGroupProperty>()
        val userProperties = LinkedHashMap<Long, PBUserProperty>()
        val addressBook = HashSet<Pair<Int, ByteString>>()
        val chatPeers = LinkedHashSet<Long>()
        val chatMarks = HashMap<String, Long>()
        val unread = HashMap<Pair<Long, Boolean>, Boolean>()
        val contactsSeen = HashMap<Long, Long>()
        val log = ArrayList<PBBaseMessage>()
        var lastSeenNid = 0L
        var lastPushedNid = 0L
        var deleted = false
        fun list(lid: Int) = lists.getOrPut(lid) { LinkedHashSet() }
    }

    private class Device(val deviceId: Long, val uid: Long, var secure: ByteArray, val ctime: Long, val info: PBDeviceInfo?) {
        var pendingSecure: ByteArray? = null
        var lastAuthDate = ctime
        var lastConnect = 0L
        var lastActivity = 0L
        var ipAddress = ""
        var country = ""
        var capabilities: List<Int> = emptyList()
        var pushToken: ByteString? = null
        var property: PBDeviceProperty? = null
        var voipTokenSecret: ByteArray? = null
        var removed = false
        /** request id -> (time, the answer frame) for Reconcile. */
        val answered = LinkedHashMap<Long, Pair<Long, PBBaseMessage>>()
    }

    private class Group(val gid: Long, val creator: Long, var stamp: ByteString, val ctime: Long) {
        var admin = creator
        val members = LinkedHashSet<Long>()
        var title: ByteString? = null
        var avatar: ByteString? = null
        val entered = LinkedHashSet<Long>()
    }

    private class PairState(var stamp: ByteString) {
        val entered = LinkedHashSet<Long>()
    }

    private class Msg(val mid: Long, val ctime: Long, val dest: Long, val isPrivate: Boolean, val author: Long,
                      var content: ByteString, val stamp: ByteString) {
        var deletedForAll = false
    }

    private class PendingPull(val session: Session, val requestId: Long, val uid: Long, val lastNid: Long) {
        var timeout: ScheduledFuture<*>? = null
    }

    private class Reply(val type: PBMessageType, val message: Message<*, *>, val ctime: Long? = null)

    // ---- what a tester reads ----

    /** The last PIN that the stand-in's gateway sent to contact (as its SMS log shows it). */
    fun lastPin(contact: String): String? = pins.lastPin(contact)

    fun uploadSecret(tokenId: String): ByteArray? = synchronized(lock) { uploadTokens[tokenId]?.secret }

    /** The VoIP token secret last issued to a user's device, for the VoIP stand-in. */
    fun voipTokenSecret(uid: Long, deviceId: Long): ByteArray? =
        synchronized(lock) { devices[deviceId]?.takeIf { it.uid == uid && !it.removed }?.voipTokenSecret }

    /** A call's event that the VoIP stand-in saw, for the notification logs of the call's users. */
    fun callEvent(users: List<Long>, event: PBCallEventNotify) {
        synchronized(lock) { users.forEach { notify(it, PBMessageType.CallEventNotify, event) } }
        flush()
    }

    /** The push tokens that a user's devices registered (UpdatePushToken), oldest device first. */
    fun pushTokens(uid: Long): List<String> =
        synchronized(lock) { devices.values.filter { it.uid == uid && !it.removed }.mapNotNull { it.pushToken?.utf8() } }

    // ---- connections ----

    /** The first frame of every connection: a bare PBProtocolVersion with this connection's salt. */
    fun versionPacket(session: Session): ByteArray {
        synchronized(lock) { sessions[session] = Auth() }
        return PBProtocolVersion.Builder()
            .majorVersion(PBProtocolVersion.DEFAULT_MAJORVERSION)
            .minorVersion(PBProtocolVersion.DEFAULT_MINORVERSION)
            .configVersion(settings.configVersion)
            .randomSalt(ByteString.of(*session.salt))
            .build().encode()
    }

    fun closed(session: Session) {
        synchronized(lock) {
            sessions.remove(session)
            pulls.removeAll { p -> (p.session == session).also { if (it) p.timeout?.cancel(false) } }
        }
    }

    fun received(session: Session, frame: PBBaseMessage) {
        if (frame.type == PBMessageType.SmartLinkPreviewRequest.value && synchronized(lock) { sessions[session]?.device } != null) {
            // Fetching the page takes a while; it is done outside the lock.
            thread(isDaemon = true, name = "link-preview") {
                val link = try { PBSmartLinkPreviewRequest.ADAPTER.decode(frame.message).link } catch (e: IOException) { null }
                session.send(if (link == null) error(frame.id, Fail(PBErrorResponse.Error.INVALID_REQUEST, "Malformed request"))
                    else frame(frame.id, Reply(PBMessageType.SmartLinkPreviewResponse, PBSmartLinkPreviewResponse.Builder()
                        .pbMessageType(PBMessageType.SmartLinkPreviewResponse).smartLink(LinkPreview.fetch(link)).build())))
            }
            return
        }
        synchronized(lock) {
            val auth = sessions[session] ?: return
            // The answer goes out before the notifications that handling the request gave the same
            // socket's held pull: the app matches its own sent message by the answer's mid first.
            val mark = outbox.size
            val answer = try {
                handle(session, auth, frame)
            } catch (f: Fail) {
                error(frame.id, f)
            } catch (e: IOException) {
                error(frame.id, Fail(PBErrorResponse.Error.INVALID_REQUEST, "Malformed request: ${e.message}"))
            } catch (e: IllegalStateException) {
                error(frame.id, Fail(PBErrorResponse.Error.INVALID_REQUEST, "Malformed request: ${e.message}"))
            }
            if (answer != null) {
                val device = auth.device
                if (device != null && frame.type in RECONCILED) {
                    device.answered[frame.id] = now() to answer
                    device.answered.values.removeIf { it.first + settings.reconcileKeepMillis < now() }
                }
                outbox.add(mark, session to answer)
            }
        }
        flush()
    }

    private fun flush() {
        val frames: List<Pair<Session, PBBaseMessage>>
        val closing: List<Session>
        synchronized(lock) {
            frames = ArrayList(outbox); outbox.clear()
            closing = ArrayList(toClose); toClose.clear()
        }
        frames.forEach { (s, f) -> s.send(f) }
        closing.forEach { it.close() }
    }

    private fun frame(id: Long, reply: Reply) = PBBaseMessage(id, reply.type.value,
        ByteString.of(*reply.message.encode()), reply.ctime ?: now())

    private fun error(id: Long, f: Fail): PBBaseMessage {
        val e = PBErrorResponse.Builder()
            .pbMessageType(PBMessageType.ErrorResponse)
            .error(f.code.value)
            .errorMessage(f.message)
            .localizedErrorMessage(f.message)
            .info(f.info?.let { ByteString.of(*it) })
            .build()
        return frame(id, Reply(PBMessageType.ErrorResponse, e))
    }

    // ---- requests ----

    private fun <M> ByteString.decodeAs(adapter: ProtoAdapter<M>): M = adapter.decode(this)

    private fun success() = Reply(PBMessageType.SuccessResponse,
        PBSuccessResponse.Builder().pbMessageType(PBMessageType.SuccessResponse).build())

    /** The answer frame, or null when the answer comes later (a held PullNotifications). */
    private fun handle(session: Session, auth: Auth, frame: PBBaseMessage): PBBaseMessage? {
        val type = PBMessageType.fromValue(frame.type)
            ?: throw Fail(PBErrorResponse.Error.BAD_COMMAND, "Unknown request type ${frame.type}")
        val body = frame.message
        val device = auth.device
        if (device == null && type !in BEFORE_AUTH)
            throw Fail(PBErrorResponse.Error.WRONG_AUTHORIZATION_STATE, "Not authenticated")
        if (device != null && device.removed)
            throw Fail(PBErrorResponse.Error.DEVICE_NOT_FOUND, "Device was deleted")
        val me = device?.let { users[it.uid] }
        val reply: Reply = when (type) {
            PBMessageType.PingRequest -> success()
            PBMessageType.GetConfigRequest -> Reply(PBMessageType.GetConfigResponse,
                PBGetConfigResponse.Builder().pbMessageType(PBMessageType.GetConfigResponse).config(config()).build())
            PBMessageType.GetPinToAuthorizeRequest -> {
                val r = body.decodeAs(PBGetPinToAuthorizeRequest.ADAPTER)
                val banInfo = pins.request(r.phoneContact, settings.phonePinLength, r.voice == true, false, now())
                Reply(PBMessageType.GetPinToAuthorizeResponse, PBGetPinToAuthorizeResponse.Builder()
                    .pbMessageType(PBMessageType.GetPinToAuthorizeResponse)
                    .timeout(settings.pinLifetimeMillis).banInfo(banInfo).build())
            }
            PBMessageType.AuthorizeRequest -> authorize(session, body.decodeAs(PBAuthorizeRequest.ADAPTER))
            PBMessageType.ConnectRequest -> connect(session, auth, body.decodeAs(PBConnectRequest.ADAPTER))
            PBMessageType.AnalyticsRequest -> {
                val events = body.decodeAs(PBAnalyticsRequest.ADAPTER).event
                analyticsEvents += events.size
                events.mapNotNullTo(feedbacks) { it.call_feedback }
                success()
            }
            else -> request(session, device!!, me!!, type, frame, body) ?: return null
        }
        return frame(frame.id, reply)
    }

    private fun config(): PBConfig = PBConfig.Builder()
        .maxFrameLength(1 shl 20).maxDeviceIdLength(256).maxReconcileIds(settings.maxReconcileIds)
        .maxAddressBooks(4).maxContactsPerAddressBook(3000).maxStatusLength(140)
        .maxFirstNameLength(64).maxLastNameLength(64).maxCompanyNameLength(64).maxUrlLength(2048)
        .maxEncryptionKeySize(256).maxEmailLength(254).maxMessageAttachmentsCount(10).maxMessageLength(4096)
        .maxGroupSize(settings.maxGroupSize).maxGroupTitleLength(64).maxInviteeFirstNameLength(64)
        .maxInviteeLastNameLength(64).maxInviteeContactLength(254).maxGroupProfiles(settings.maxGroupProfiles)
        .maxUserProfiles(settings.maxUserProfiles)
        .supportedExternalContacts(listOf(PBContactType.Facebook.value, PBContactType.Twitter.value,
            PBContactType.Google.value, PBContactType.Vk.value))
        .phonePinLength(settings.phonePinLength).emailPinLength(settings.emailPinLength)
        .maxDeviceNameLength(64).maxUploadFileSize(settings.maxUploadFileSize).maxPublicIdLength(PUBLIC_ID_LENGTH)
        .maxConfirmedContactsOfUser(10).allowNotEncryptedMessagesBeforeKeyExchange(true)
        .deleteMessageForAllParams(PBConfig.LimitedTimeIntervalRequestParams.Builder()
            .offerActionMilliseconds(settings.deleteOfferMillis).applyActionMilliseconds(settings.deleteApplyMillis).build())
        .editMessageParams(PBConfig.LimitedTimeIntervalRequestParams.Builder()
            .offerActionMilliseconds(settings.editOfferMillis).applyActionMilliseconds(settings.editApplyMillis).build())
        .newDeviceRestrictionMilliseconds(settings.newDeviceRestrictionMillis)
        // The quality of every call is asked for.
        .analytics_configuration(PBAnalyticsConfiguration.Builder().call_feedback(
            PBCallFeedbackParams(0L, Long.MAX_VALUE, Int.MAX_VALUE, TimeUnit.DAYS.toMillis(1))).build())
        .build()

    private fun authorize(session: Session, r: PBAuthorizeRequest): Reply {
        val now = now()
        pins.check(r.phoneNumber, r.pin, now)
        var user = userByContact(r.phoneNumber, PBContactType.Phone_.value)
        val isNew = user == null
        if (user == null) {
            user = User(nextUid++, newPublicId(), now)
            user.contacts.add(contact(r.phoneNumber, PBContactType.Phone_.value))
            users[user.uid] = user
            matchAddressBooks(user, r.phoneNumber, PBContactType.Phone_.value)
        }
        val device = Device(nextDeviceId++, user.uid, randomBytes(32), now, r.device_info)
        device.ipAddress = session.remoteAddress
        devices[device.deviceId] = device
        if (!isNew)
            notify(user.uid, PBMessageType.DeviceAuthorizedNotify, PBDeviceAuthorizedNotify.Builder()
                .pbMessageType(PBMessageType.DeviceAuthorizedNotify).device(pbDevice(device)).build())
        return Reply(PBMessageType.AuthorizeResponse, PBAuthorizeResponse.Builder()
            .pbMessageType(PBMessageType.AuthorizeResponse)
            .uid(user.uid).secure(ByteString.of(*device.secure)).deviceId(device.deviceId).isNewAccount(isNew)
            .build())
    }

    /**
     * The login proof is the first 16 bytes of HMAC-SHA256(secure, salt of this connection). The
     * answer carries a salt for the next secure, HMAC-SHA256(secure, nextSecureSalt), which the
     * client saves at once; the old secure stays valid until the ConnectAcknowledgement.
     */
    private fun connect(session: Session, auth: Auth, r: PBConnectRequest): Reply {
        val user = users[r.uid]
        if (user == null || user.deleted) throw Fail(PBErrorResponse.Error.USER_NOT_FOUND, "No such user")
        val device = devices[r.deviceId]
        if (device == null || device.uid != user.uid || device.removed)
            throw Fail(PBErrorResponse.Error.DEVICE_NOT_FOUND, "No such device")
        val proof = r.secureHash.toByteArray()
        val secure = listOfNotNull(device.pendingSecure, device.secure)
            .firstOrNull { MessageDigest.isEqual(hmac(it, session.salt).copyOf(16), proof) }
            ?: throw Fail(PBErrorResponse.Error.AUTHORIZATION_FAILED, "Authorization failed")
        device.secure = secure
        val nextSalt = randomBytes(32)
        device.pendingSecure = hmac(secure, nextSalt)
        device.lastConnect = now()
        device.ipAddress = session.remoteAddress
        device.country = r.locale.substringAfter('_', "").uppercase()
        auth.device = device
        return Reply(PBMessageType.ConnectResponse, PBConnectResponse.Builder()
            .pbMessageType(PBMessageType.ConnectResponse)
            .nextSecureSalt(ByteString.of(*nextSalt)).isUpdateRecommended(false).build())
    }

    private fun request(session: Session, device: Device, me: User, type: PBMessageType, frame: PBBaseMessage,
                        body: ByteString): Reply? {
        val now = now()
        return when (type) {
            PBMessageType.ConnectAcknowledgementRequest -> {
                device.pendingSecure?.let { device.secure = it }
                device.pendingSecure = null
                success()
            }
            PBMessageType.PullNotificationsRequest -> {
                val r = body.decodeAs(PBPullNotificationsRequest.ADAPTER)
                if (r.lastNid < me.log.size || r.returnImmediately == true) pullResponse(me, r.lastNid)
                else {
                    val p = PendingPull(session, frame.id, me.uid, r.lastNid)
                    pulls.add(p)
                    p.timeout = timer.schedule({ expire(p) }, settings.pullTimeoutMillis, TimeUnit.MILLISECONDS)
                    null
                }
            }
            PBMessageType.ReconcileRequest -> {
                val r = body.decodeAs(PBReconcileRequest.ADAPTER)
                Reply(PBMessageType.ReconcileResponse, PBReconcileResponse.Builder()
                    .pbMessageType(PBMessageType.ReconcileResponse)
                    .messages(r.messageId.mapNotNull { device.answered[it]?.second }).build())
            }
            PBMessageType.SetLastSeenNotificationRequest -> {
                me.lastSeenNid = maxOf(me.lastSeenNid, body.decodeAs(PBSetLastSeenNotificationRequest.ADAPTER).lastSeenNid)
                success()
            }
            PBMessageType.SetLastPushNotificationRequest -> {
                me.lastPushedNid = maxOf(me.lastPushedNid, body.decodeAs(PBSetLastPushNotificationRequest.ADAPTER).lastPushNid)
                success()
            }
            PBMessageType.UpdatePushTokenRequest -> {
                device.pushToken = body.decodeAs(PBUpdatePushTokenRequest.ADAPTER).pushToken
                success()
            }
            PBMessageType.SetDeviceCapabilitiesRequest -> {
                device.capabilities = body.decodeAs(PBSetDeviceCapabilitiesRequest.ADAPTER).capabilities
                success()
            }
            PBMessageType.UpdateUserActivityRequest -> {
                body.decodeAs(PBUpdateUserActivityRequest.ADAPTER)
                device.lastActivity = now
                success()
            }
            PBMessageType.GetVideoCallsEnabledRequest -> Reply(PBMessageType.GetVideoCallsEnabledResponse,
                PBGetVideoCallsEnabledResponse.Builder().pbMessageType(PBMessageType.GetVideoCallsEnabledResponse)
                    .enabled(settings.videoCallsEnabled).build())
            PBMessageType.GetVoIPAuthTokenRequest -> {
                val secret = randomBytes(32)
                device.voipTokenSecret = secret
                Reply(PBMessageType.GetVoIPAuthTokenResponse, PBGetVoIPAuthTokenResponse.Builder()
                    .pbMessageType(PBMessageType.GetVoIPAuthTokenResponse).tokenSecret(ByteString.of(*secret)).build())
            }
            PBMessageType.GetUploadTokenRequest -> {
                val id = randomBytes(16).joinToString("") { "%02x".format(it) }
                val token = UploadToken(me.uid, randomBytes(32))
                uploadTokens[id] = token
                Reply(PBMessageType.GetUploadTokenResponse, PBGetUploadTokenResponse.Builder()
                    .pbMessageType(PBMessageType.GetUploadTokenResponse)
                    .tokenId(id).tokenSecret(ByteString.of(*token.secret)).build())
            }

            // ---- contacts and lists ----
            PBMessageType.SendAddressBookRequest -> {
                val r = body.decodeAs(PBSendAddressBookRequest.ADAPTER)
                val contacts = me.list(PBUserListId.Contacts.value)
                val before = contacts.toList()
                val matched = LinkedHashSet<User>()
                r.addressBook.forEach { book ->
                    book.hashedContact.forEach { hash ->
                        val added = me.addressBook.add(book.type to hash)
                        users.values.filter { it !== me && !it.deleted && it.contacts.any { c -> c.type == book.type && sha1(c.contact) == hash } }
                            .forEach { addMatched(me, it.uid); if (added) matched.add(it) }
                    }
                }
                if (contacts.toList() != before) listUpdated(me, PBUserListId.Contacts.value, SOURCE_MATCHING)
                // The app sends its whole book each time: only a hash new to it changes a profile as the
                // uploader sees it (the contacts that its book holds), so only those profiles go anew.
                matched.forEach { notify(me.uid, PBMessageType.UserProfileUpdatedNotify, profileNotify(me, it, it.uid)) }
                Reply(PBMessageType.SendAddressBookResponse, PBSendAddressBookResponse.Builder()
                    .pbMessageType(PBMessageType.SendAddressBookResponse).uid(contacts.toList()).build())
            }
            PBMessageType.GetUserListRequest -> {
                val r = body.decodeAs(PBGetUserListRequest.ADAPTER)
                Reply(PBMessageType.GetUserListResponse, PBGetUserListResponse.Builder()
                    .pbMessageType(PBMessageType.GetUserListResponse).uid(me.list(r.lid).toList()).build())
            }
            PBMessageType.AddUserToListRequest -> {
                val r = body.decodeAs(PBAddUserToListRequest.ADAPTER)
                liveUser(r.uid)
                if (r.fromHiddenList == true && me.list(PBUserListId.Hidden.value).remove(r.uid))
                    listUpdated(me, PBUserListId.Hidden.value, SOURCE_OWN_ACTION)
                // A user is either a contact or removed, never both (the app keeps the same rule).
                val exclusive = listOf(PBUserListId.Contacts.value, PBUserListId.Deleted.value)
                if (r.lid in exclusive) exclusive.filter { it != r.lid }.forEach {
                    if (me.list(it).remove(r.uid)) listUpdated(me, it, SOURCE_OWN_ACTION)
                }
                if (me.list(r.lid).add(r.uid)) listUpdated(me, r.lid, SOURCE_OWN_ACTION)
                success()
            }
            PBMessageType.DeleteUserFromListRequest -> {
                val r = body.decodeAs(PBDeleteUserFromListRequest.ADAPTER)
                if (me.list(r.lid).remove(r.uid)) listUpdated(me, r.lid, SOURCE_OWN_ACTION)
                success()
            }
            PBMessageType.GetUserProfileRequest -> {
                val r = body.decodeAs(PBGetUserProfileRequest.ADAPTER)
                val found = r.uid.mapNotNull { users[it]?.takeIf { u -> !u.deleted } }
                Reply(PBMessageType.GetUserProfileResponse, PBGetUserProfileResponse.Builder()
                    .pbMessageType(PBMessageType.GetUserProfileResponse)
                    .user(found.map { profile(me, it) })
                    .notFoundUid(r.uid.filter { uid -> found.none { it.uid == uid } }).build())
            }
            PBMessageType.SearchUserRequest -> {
                val r = body.decodeAs(PBSearchUserRequest.ADAPTER)
                val found = users.values.firstOrNull { !it.deleted && it.publicId.equals(r.publicId.replace("-", ""), true) }
                    ?: throw Fail(PBErrorResponse.Error.USER_NOT_FOUND, "No user with this ID")
                Reply(PBMessageType.SearchUserResponse, PBSearchUserResponse.Builder()
                    .pbMessageType(PBMessageType.SearchUserResponse).user(profile(me, found)).build())
            }
            PBMessageType.SetUserNameRequest -> {
                val r = body.decodeAs(PBSetUserNameRequest.ADAPTER)
                me.fullName = r.fullName
                profileUpdated(me)
                Reply(PBMessageType.SetUserNameResponse, PBSetUserNameResponse.Builder()
                    .pbMessageType(PBMessageType.SetUserNameResponse).fullName(me.fullName).build())
            }
            PBMessageType.SetUserStatusRequest -> {
                val r = body.decodeAs(PBSetUserStatusRequest.ADAPTER)
                me.status = r.text
                me.statusDate = now
                profileUpdated(me)
                Reply(PBMessageType.SetUserStatusResponse, PBSetUserStatusResponse.Builder()
                    .pbMessageType(PBMessageType.SetUserStatusResponse).text(r.text).build())
            }
            PBMessageType.SetUserAvatarRequest -> {
                me.avatar = body.decodeAs(PBSetUserAvatarRequest.ADAPTER).avatar
                profileUpdated(me)
                success()
            }
            PBMessageType.SetFriendNameRequest -> {
                val r = body.decodeAs(PBSetFriendNameRequest.ADAPTER)
                val friend = liveUser(r.uid)
                if (r.fullName == null) me.friendNames.remove(r.uid) else me.friendNames[r.uid] = r.fullName
                notify(me.uid, PBMessageType.UserProfileUpdatedNotify, profileNotify(me, friend, me.uid))
                success()
            }
            PBMessageType.SetFriendAvatarRequest -> {
                val r = body.decodeAs(PBSetFriendAvatarRequest.ADAPTER)
                val friend = liveUser(r.uid)
                if (r.avatar == null) me.friendAvatars.remove(r.uid) else me.friendAvatars[r.uid] = r.avatar
                notify(me.uid, PBMessageType.UserProfileUpdatedNotify, profileNotify(me, friend, me.uid))
                success()
            }
            PBMessageType.DeleteUserRequest -> {
                deleteUser(me)
                success()
            }
            PBMessageType.GetPinToConfirmContactRequest -> {
                val r = body.decodeAs(PBGetPinToConfirmContactRequest.ADAPTER)
                val email = r.type == PBContactType.Email.value
                val banInfo = pins.request(r.contact, if (email) settings.emailPinLength else settings.phonePinLength,
                    r.voice == true, email, now)
                Reply(PBMessageType.GetPinToConfirmContactResponse, PBGetPinToConfirmContactResponse.Builder()
                    .pbMessageType(PBMessageType.GetPinToConfirmContactResponse)
                    .timeout(settings.pinLifetimeMillis).banInfo(banInfo).build())
            }
            PBMessageType.AddConfirmedContactRequest -> {
                val r = body.decodeAs(PBAddConfirmedContactRequest.ADAPTER)
                pins.check(r.contact, r.pin, now)
                addOwnContact(me, r.contact, r.type)
                success()
            }
            PBMessageType.AddExternalContactRequest -> {
                val r = body.decodeAs(PBAddExternalContactRequest.ADAPTER)
                if (r.type !in EXTERNAL_TYPES || r.login.isEmpty() || r.password.isEmpty())
                    throw Fail(PBErrorResponse.Error.INVALID_EXTERNAL_CONTACT, "Not a supported external contact")
                val login = externalAccount(r.type, r.login, r.password)
                    ?: throw Fail(PBErrorResponse.Error.INVALID_EXTERNAL_CONTACT, "The sign-in service knows no such account")
                Reply(PBMessageType.AddExternalContactResponse, PBAddExternalContactResponse.Builder()
                    .pbMessageType(PBMessageType.AddExternalContactResponse)
                    .contact(addOwnContact(me, login, r.type)).build())
            }
            PBMessageType.DeleteContactRequest -> {
                val r = body.decodeAs(PBDeleteContactRequest.ADAPTER)
                val c = me.contacts.firstOrNull { it.contact == r.contact && it.type == r.type }
                    ?: throw Fail(PBErrorResponse.Error.CONTACT_NOT_FOUND, "No such contact")
                if (me.contacts.size == 1) throw Fail(PBErrorResponse.Error.CANT_REMOVE_LAST_CONTACT, "The last contact stays")
                me.contacts.remove(c)
                profileUpdated(me)
                success()
            }
            PBMessageType.SetContactsSeenRequest -> {
                val r = body.decodeAs(PBSetContactsSeenRequest.ADAPTER)
                val time = r.millisSince?.let { now - it }
                r.uid.forEach { if (time == null) me.contactsSeen.remove(it) else me.contactsSeen[it] = time }
                notify(me.uid, PBMessageType.ContactsSeenNotify, PBContactsSeenNotify.Builder()
                    .pbMessageType(PBMessageType.ContactsSeenNotify).uid(r.uid).timestamp(time).build())
                success()
            }

            // ---- messages and chats ----
            PBMessageType.SendMessageRequest -> sendMessage(me, body.decodeAs(PBSendMessageRequest.ADAPTER), now)
            PBMessageType.ReadMessageRequest -> {
                val r = body.decodeAs(PBReadMessageRequest.ADAPTER)
                // A private chat's reader names no authors (the app sends an empty list): the peer is.
                val authors = if (r.isPrivate) listOf(r.destId) else r.authors
                authors.distinct().filter { it != me.uid }.forEach { author ->
                    notify(author, PBMessageType.MessageReadNotify, PBMessageReadNotify.Builder()
                        .pbMessageType(PBMessageType.MessageReadNotify)
                        .dest(if (r.isPrivate) me.uid else r.destId).isPrivate(r.isPrivate)
                        .timestamp(r.timestamp).author(me.uid).build())
                }
                notify(me.uid, PBMessageType.MessageReadNotify, PBMessageReadNotify.Builder()
                    .pbMessageType(PBMessageType.MessageReadNotify)
                    .dest(r.destId).isPrivate(r.isPrivate).timestamp(r.timestamp).author(me.uid).build())
                success()
            }
            PBMessageType.DeleteMessageRequest -> {
                val r = body.decodeAs(PBDeleteMessageRequest.ADAPTER)
                if (r.deleteForAll == true) {
                    val msg = messages[r.mid]?.takeIf { it.author == me.uid }
                        ?: throw Fail(PBErrorResponse.Error.INVALID_REQUEST, "Not a message of this user")
                    if (!msg.deletedForAll) {
                        if (now > msg.ctime + settings.deleteApplyMillis)
                            throw Fail(PBErrorResponse.Error.REQUEST_ALLOWED_INTERVAL_EXPIRED, "Too late to delete for all")
                        msg.deletedForAll = true
                        msg.content = ByteString.EMPTY
                        participants(msg).forEach { notify(it, PBMessageType.MessageDeletedNotify, deletedNotify(r.mid, true)) }
                    }
                } else {
                    // Deleting for oneself only tells one's own devices.
                    notify(me.uid, PBMessageType.MessageDeletedNotify, deletedNotify(r.mid, false))
                }
                success()
            }
            PBMessageType.EditMessageRequest -> {
                val r = body.decodeAs(PBEditMessageRequest.ADAPTER)
                val msg = messages[r.mid]?.takeIf { !it.deletedForAll }
                    ?: throw Fail(PBErrorResponse.Error.INVALID_REQUEST, "No such message")
                if (msg.author != me.uid) throw Fail(PBErrorResponse.Error.INVALID_REQUEST, "Not the author")
                if (now > msg.ctime + settings.editApplyMillis)
                    throw Fail(PBErrorResponse.Error.REQUEST_ALLOWED_INTERVAL_EXPIRED, "Too late to edit")
                msg.content = r.content
                participants(msg).forEach {
                    notify(it, PBMessageType.MessageEditedNotify, PBMessageEditedNotify.Builder()
                        .pbMessageType(PBMessageType.MessageEditedNotify).mid(msg.mid).content(msg.content).build())
                }
                success()
            }
            PBMessageType.UpdateChatActivityRequest -> {
                val r = body.decodeAs(PBUpdateChatActivityRequest.ADAPTER)
                chatMembers(me, r.dest, r.isPrivate).filter { it != me.uid }.forEach {
                    notify(it, PBMessageType.ChatActivityUpdatedNotify, PBChatActivityUpdatedNotify.Builder()
                        .pbMessageType(PBMessageType.ChatActivityUpdatedNotify).activityType(r.activityType)
                        .uid(me.uid).dest(r.dest).isPrivate(r.isPrivate).editedMid(r.editedMid).build())
                }
                success()
            }
            PBMessageType.DeleteChatRequest -> {
                val r = body.decodeAs(PBDeleteChatRequest.ADAPTER)
                me.chatMarks["deleted:${r.dest}:${r.isPrivate}"] = r.timestamp
                if (r.onAllDevices)
                    notify(me.uid, PBMessageType.ChatDeletedNotify, PBChatDeletedNotify.Builder()
                        .pbMessageType(PBMessageType.ChatDeletedNotify).dest(r.dest).isPrivate(r.isPrivate)
                        .timestamp(r.timestamp).build())
                success()
            }
            PBMessageType.ClearChatHistoryRequest -> {
                val r = body.decodeAs(PBClearChatHistoryRequest.ADAPTER)
                me.chatMarks["cleared:${r.dest}:${r.isPrivate}"] = r.timestamp
                if (r.onAllDevices)
                    notify(me.uid, PBMessageType.ChatHistoryCleanedNotify, PBChatHistoryCleanedNotify.Builder()
                        .pbMessageType(PBMessageType.ChatHistoryCleanedNotify).dest(r.dest).isPrivate(r.isPrivate)
                        .timestamp(r.timestamp).build())
                success()
            }
            PBMessageType.UnreadChatRequest -> {
                val r = body.decodeAs(PBUnreadChatRequest.ADAPTER)
                me.unread[r.destId to r.isPrivate] = r.unread
                notify(me.uid, PBMessageType.ChatUnreadNotify, PBChatUnreadNotify.Builder()
                    .pbMessageType(PBMessageType.ChatUnreadNotify).dest(r.destId).isPrivate(r.isPrivate)
                    .unread(r.unread).build())
                success()
            }
            PBMessageType.UpdateChatEncryptionRequest -> {
                val r = body.decodeAs(PBUpdateChatEncryptionRequest.ADAPTER)
                if (r.isPrivate) {
                    val peer = liveUser(r.destId)
                    val pair = pairs.getOrPut(pairKey(me.uid, peer.uid)) { PairState(noEncryption) }
                    pair.stamp = r.encryptionStamp
                    pair.entered.clear()
                    notify(peer.uid, PBMessageType.UserProfileUpdatedNotify, profileNotify(peer, me, me.uid))
                    notify(me.uid, PBMessageType.UserProfileUpdatedNotify, profileNotify(me, peer, me.uid))
                } else {
                    val group = memberGroup(me, r.destId)
                    group.stamp = r.encryptionStamp
                    group.entered.clear()
                    groupUpdated(group, me.uid)
                }
                success()
            }
            PBMessageType.EnterChatEncryptionRequest -> {
                val r = body.decodeAs(PBEnterEncryptionKeyRequest.ADAPTER)
                val (stamp, entered, members) = if (r.isPrivate) {
                    val peer = liveUser(r.destId)
                    val pair = pairs.getOrPut(pairKey(me.uid, peer.uid)) { PairState(noEncryption) }
                    Triple(pair.stamp, pair.entered, listOf(me.uid, peer.uid).distinct())
                } else {
                    val group = memberGroup(me, r.destId)
                    Triple(group.stamp, group.entered, group.members.toList())
                }
                if (stamp == r.encryptionStamp) {
                    entered.add(me.uid)
                    members.forEach {
                        notify(it, PBMessageType.EnterChatEncryptionNotify, PBEnterChatEncryptionNotify.Builder()
                            .pbMessageType(PBMessageType.EnterChatEncryptionNotify)
                            .dest(if (r.isPrivate && it != me.uid) me.uid else r.destId).isPrivate(r.isPrivate)
                            .encryptionStamp(stamp).uid(entered.toList()).build())
                    }
                }
                success()
            }

            // ---- groups ----
            PBMessageType.CreateGroupRequest -> {
                val r = body.decodeAs(PBCreateGroupRequest.ADAPTER)
                val (accepted, banned) = admissible(me, r.member.distinct().filter { it != me.uid })
                if (1 + accepted.size > settings.maxGroupSize) throw Fail(PBErrorResponse.Error.GROUP_IS_FULL, "Group is full")
                val group = Group(nextGid++, me.uid, r.encryptionStamp, now)
                group.members.add(me.uid)
                group.members.addAll(accepted)
                groups[group.gid] = group
                group.members.forEach { notify(it, PBMessageType.NewGroupNotify, newGroupNotify(group)) }
                Reply(PBMessageType.CreateGroupResponse, PBCreateGroupResponse.Builder()
                    .pbMessageType(PBMessageType.CreateGroupResponse).group(pbGroup(group)).bannedMember(banned).build())
            }
            PBMessageType.JoinGroupRequest -> {
                val r = body.decodeAs(PBJoinGroupRequest.ADAPTER)
                val group = memberGroup(me, r.gid)
                val (accepted, banned) = admissible(me, r.member.distinct().filter { it !in group.members })
                if (group.members.size + accepted.size > settings.maxGroupSize)
                    throw Fail(PBErrorResponse.Error.GROUP_IS_FULL, "Group is full")
                val before = group.members.toList()
                group.members.addAll(accepted)
                accepted.forEach { notify(it, PBMessageType.NewGroupNotify, newGroupNotify(group)) }
                if (accepted.isNotEmpty()) before.forEach { notify(it, PBMessageType.GroupProfileUpdatedNotify, groupNotify(group, me.uid)) }
                Reply(PBMessageType.JoinGroupResponse, PBJoinGroupResponse.Builder()
                    .pbMessageType(PBMessageType.JoinGroupResponse)
                    .member(accepted).bannedMember(banned).group(pbGroup(group)).build())
            }
            PBMessageType.RemoveGroupMembersRequest -> {
                val r = body.decodeAs(PBRemoveGroupMembersRequest.ADAPTER)
                val group = memberGroup(me, r.gid)
                val removable = if (group.admin == me.uid) r.member.filter { it in group.members && it != me.uid } else emptyList()
                val before = group.members.toList()
                group.members.removeAll(removable.toSet())
                group.entered.removeAll(removable.toSet())
                if (removable.isNotEmpty()) before.forEach { notify(it, PBMessageType.GroupProfileUpdatedNotify, groupNotify(group, me.uid)) }
                Reply(PBMessageType.RemoveGroupMembersResponse, PBRemoveGroupMembersResponse.Builder()
                    .pbMessageType(PBMessageType.RemoveGroupMembersResponse)
                    .notRemovableMember(r.member.filter { it !in removable }).group(pbGroup(group)).build())
            }
            PBMessageType.LeaveGroupRequest -> {
                val r = body.decodeAs(PBLeaveGroupRequest.ADAPTER)
                val group = memberGroup(me, r.gid)
                val before = group.members.toList()
                group.members.remove(me.uid)
                group.entered.remove(me.uid)
                if (group.admin == me.uid && group.members.isNotEmpty())
                    group.admin = r.newGroupAdmin?.takeIf { it in group.members } ?: group.members.first()
                before.forEach { notify(it, PBMessageType.GroupProfileUpdatedNotify, groupNotify(group, me.uid)) }
                success()
            }
            PBMessageType.TransferAdminRightsRequest -> {
                val r = body.decodeAs(PBTransferAdminRightsRequest.ADAPTER)
                val group = memberGroup(me, r.gid)
                if (group.admin != me.uid || r.newGroupAdmin !in group.members)
                    throw Fail(PBErrorResponse.Error.GROUP_OUT_OF_DATE, "Group profile is out of date")
                group.admin = r.newGroupAdmin
                groupUpdated(group, me.uid)
                success()
            }
            PBMessageType.SetGroupTitleRequest -> {
                val r = body.decodeAs(PBSetGroupTitleRequest.ADAPTER)
                val group = memberGroup(me, r.gid)
                group.title = r.title
                groupUpdated(group, me.uid)
                success()
            }
            PBMessageType.SetGroupAvatarRequest -> {
                val r = body.decodeAs(PBSetGroupAvatarRequest.ADAPTER)
                val group = memberGroup(me, r.gid)
                group.avatar = r.avatar
                groupUpdated(group, me.uid)
                success()
            }
            PBMessageType.GetGroupProfileRequest -> {
                val r = body.decodeAs(PBGetGroupProfileRequest.ADAPTER)
                val found = r.gid.mapNotNull { groups[it] }
                Reply(PBMessageType.GetGroupProfileResponse, PBGetGroupProfileResponse.Builder()
                    .pbMessageType(PBMessageType.GetGroupProfileResponse)
                    .group(found.map { pbGroup(it) })
                    .notFoundGid(r.gid.filter { it !in groups }).build())
            }

            // ---- properties and devices ----
            PBMessageType.SetGroupPropertyRequest -> {
                val p = body.decodeAs(PBSetGroupPropertyRequest.ADAPTER).property
                me.groupProperties[p.gid] = p
                notify(me.uid, PBMessageType.PropertyListUpdatedNotify, PBPropertyListUpdatedNotify.Builder()
                    .pbMessageType(PBMessageType.PropertyListUpdatedNotify).groupProperty(listOf(p)).build())
                success()
            }
            PBMessageType.SetUserPropertyRequest -> {
                val p = body.decodeAs(PBSetUserPropertyRequest.ADAPTER).property
                me.userProperties[p.uid] = p
                notify(me.uid, PBMessageType.PropertyListUpdatedNotify, PBPropertyListUpdatedNotify.Builder()
                    .pbMessageType(PBMessageType.PropertyListUpdatedNotify).userProperty(listOf(p)).build())
                success()
            }
            PBMessageType.SetDevicePropertyRequest -> {
                device.property = body.decodeAs(PBSetDevicePropertyRequest.ADAPTER).property
                success()
            }
            PBMessageType.GetPropertyListRequest -> Reply(PBMessageType.GetPropertyListResponse,
                PBGetPropertyListResponse.Builder().pbMessageType(PBMessageType.GetPropertyListResponse)
                    .deviceProperty(device.property)
                    .groupProperty(me.groupProperties.values.toList())
                    .userProperty(me.userProperties.values.toList()).build())
            PBMessageType.ResetNotificationPropertiesRequest -> {
                me.groupProperties.clear()
                notify(me.uid, PBMessageType.ResetGroupNotificationPropertiesNotify,
                    PBResetGroupNotificationPropertiesNotify.Builder()
                        .pbMessageType(PBMessageType.ResetGroupNotificationPropertiesNotify).build())
                success()
            }
            PBMessageType.GetDeviceListRequest -> Reply(PBMessageType.GetDeviceListResponse,
                PBGetDeviceListResponse.Builder().pbMessageType(PBMessageType.GetDeviceListResponse)
                    .device(devices.values.filter { it.uid == me.uid && !it.removed }.map { pbDevice(it) }).build())
            PBMessageType.DeleteDeviceRequest -> {
                val r = body.decodeAs(PBDeleteDeviceRequest.ADAPTER)
                val victim = devices[r.deviceId]?.takeIf { it.uid == me.uid && !it.removed }
                    ?: throw Fail(PBErrorResponse.Error.DEVICE_NOT_FOUND, "No such device")
                removeDevice(victim)
                success()
            }

            // ---- invitations and link previews ----
            PBMessageType.GetInviteTextRequest -> {
                val r = body.decodeAs(PBGetInviteTextRequest.ADAPTER)
                val name = listOfNotNull(r.firstName, r.lastName).joinToString(" ").trim()
                Reply(PBMessageType.GetInviteTextResponse, PBGetInviteTextResponse.Builder()
                    .pbMessageType(PBMessageType.GetInviteTextResponse)
                    .subject("Join me on the messenger")
                    .text((if (name.isEmpty()) "Hi" else "Hi $name") +
                        ", chat with me on the messenger: ${inviteUrl(me)}").build())
            }
            PBMessageType.GetMultipleInviteUrlRequest -> Reply(PBMessageType.GetMultipleInviteUrlResponse,
                PBGetMultipleInviteUrlResponse.Builder().pbMessageType(PBMessageType.GetMultipleInviteUrlResponse)
                    .url(inviteUrl(me)).build())
            else -> throw Fail(PBErrorResponse.Error.BAD_COMMAND, "Unsupported request $type")
        }
    }

    private fun inviteUrl(me: User) = "https://${settings.publicName}:${settings.listPort}/invite/${me.publicId}"

    // ---- messages ----

    private fun sendMessage(me: User, r: PBSendMessageRequest, now: Long): Reply {
        val recipients: List<Long> = if (r.isPrivate) {
            val peer = liveUser(r.dest)
            me.chatPeers.add(peer.uid)
            peer.chatPeers.add(me.uid)
            // A user who blocked the sender does not get the message.
            if (me.uid in peer.list(PBUserListId.Blocked.value)) listOf(me.uid) else listOf(me.uid, peer.uid).distinct()
        } else {
            memberGroup(me, r.dest).members.toList()
        }
        val msg = Msg(nextMid++, now, r.dest, r.isPrivate, me.uid, r.content, r.encryptionStamp)
        messages[msg.mid] = msg
        val notify = PBNewMessageNotify.Builder().pbMessageType(PBMessageType.NewMessageNotify).msg(
            PBMessage.Builder().mid(msg.mid).ctime(msg.ctime).destId(msg.dest).isPrivate(msg.isPrivate)
                .authorId(msg.author).content(msg.content).encryptionStamp(msg.stamp).build()).build()
        recipients.forEach { notify(it, PBMessageType.NewMessageNotify, notify, now) }
        return Reply(PBMessageType.SendMessageResponse, PBSendMessageResponse.Builder()
            .pbMessageType(PBMessageType.SendMessageResponse).mid(msg.mid).build(), msg.ctime)
    }

    private fun participants(msg: Msg): List<Long> =
        if (msg.isPrivate) listOf(msg.author, msg.dest).distinct() else groups[msg.dest]?.members?.toList() ?: listOf(msg.author)

    private fun chatMembers(me: User, dest: Long, isPrivate: Boolean): List<Long> =
        if (isPrivate) listOf(me.uid, liveUser(dest).uid) else memberGroup(me, dest).members.toList()

    private fun deletedNotify(mid: Long, forAll: Boolean) = PBMessageDeletedNotify.Builder()
        .pbMessageType(PBMessageType.MessageDeletedNotify).mid(mid).deletedForAll(forAll).build()

    // ---- notifications ----

    private fun notify(uid: Long, type: PBMessageType, message: Message<*, *>, time: Long = now()) {
        val user = users[uid] ?: return
        if (user.deleted) return
        user.log.add(PBBaseMessage(user.log.size + 1L, type.value, ByteString.of(*message.encode()), time))
        val waiting = pulls.filter { it.uid == uid }
        pulls.removeAll(waiting)
        waiting.forEach {
            it.timeout?.cancel(false)
            outbox.add(it.session to frame(it.requestId, pullResponse(user, it.lastNid)))
        }
    }

    private fun expire(p: PendingPull) {
        synchronized(lock) {
            if (!pulls.remove(p)) return
            val user = users[p.uid] ?: return
            outbox.add(p.session to frame(p.requestId, pullResponse(user, p.lastNid)))
        }
        flush()
    }

    /** The log entries after lastNid; a message reaching one of its recipients tells its author. */
    private fun pullResponse(user: User, lastNid: Long): Reply {
        val from = lastNid.coerceIn(0L, user.log.size.toLong()).toInt()
        val entries = user.log.subList(from, minOf(user.log.size, from + PULL_BATCH)).toList()
        val receipts = LinkedHashMap<Triple<Long, Long, Boolean>, Long>()
        entries.filter { it.type == PBMessageType.NewMessageNotify.value }.forEach {
            val m = PBNewMessageNotify.ADAPTER.decode(it.message).msg
            if (m.authorId != user.uid && delivered.add(m.mid to user.uid)) {
                val key = Triple(m.authorId, if (m.isPrivate) user.uid else m.destId, m.isPrivate)
                receipts[key] = maxOf(receipts[key] ?: 0L, m.ctime)
            }
        }
        receipts.forEach { (key, ctime) ->
            notify(key.first, PBMessageType.MessageReceivedNotify, PBMessageReceivedNotify.Builder()
                .pbMessageType(PBMessageType.MessageReceivedNotify)
                .dest(key.second).isPrivate(key.third).timestamp(ctime).author(user.uid).build())
        }
        return Reply(PBMessageType.PullNotificationsResponse, PBPullNotificationsResponse.Builder()
            .pbMessageType(PBMessageType.PullNotificationsResponse)
            .notify(entries).lastPushedNid(user.lastPushedNid).lastSeenNid(user.lastSeenNid)
            .pushNotificationsTimeout(settings.pushNotificationsTimeoutMillis)
            .notLast(from + entries.size < user.log.size).build())
    }

    // ---- users ----

    private fun liveUser(uid: Long): User = users[uid]?.takeIf { !it.deleted }
        ?: throw Fail(PBErrorResponse.Error.USER_NOT_FOUND, "No such user")

    private fun userByContact(contact: String, type: Int): User? =
        users.values.firstOrNull { u -> !u.deleted && u.contacts.any { it.contact == contact && it.type == type } }

    private fun contact(contact: String, type: Int) = PBAuthorizedContact.Builder().contact(contact).type(type).build()

    private fun addOwnContact(me: User, contact: String, type: Int): PBAuthorizedContact {
        val owner = userByContact(contact, type)
        if (owner != null && owner !== me) throw Fail(PBErrorResponse.Error.CONTACT_EXISTS, "The contact belongs to another user")
        val c = contact(contact, type)
        if (owner == null) {
            me.contacts.add(c)
            matchAddressBooks(me, contact, type)
            profileUpdated(me)
        }
        return c
    }

    /** Users whose uploaded address book holds this contact get its owner in their Contacts. */
    private fun matchAddressBooks(owner: User, contact: String, type: Int) {
        val hash = sha1(contact)
        users.values.filter { it !== owner && !it.deleted && (type to hash) in it.addressBook }.forEach {
            if (addMatched(it, owner.uid)) listUpdated(it, PBUserListId.Contacts.value, SOURCE_MATCHING)
        }
    }

    private fun addMatched(user: User, uid: Long): Boolean =
        uid !in user.list(PBUserListId.Blocked.value) && uid !in user.list(PBUserListId.Deleted.value) &&
            user.list(PBUserListId.Contacts.value).add(uid)

    private fun listUpdated(user: User, lid: Int, source: Int) =
        notify(user.uid, PBMessageType.UserListUpdatedNotify, PBUserListUpdatedNotify.Builder()
            .pbMessageType(PBMessageType.UserListUpdatedNotify)
            .uid(user.list(lid).toList()).lid(lid).source(source).build())

    private fun profile(viewer: User, user: User): PBProfile {
        val pair = pairs[pairKey(viewer.uid, user.uid)]
        val caps = devices.values.filter { it.uid == user.uid && !it.removed }.flatMap { it.capabilities }
        return PBProfile.Builder()
            .uid(user.uid).publicId(user.publicId)
            .contacts(PBUserContacts.Builder().contact(if (viewer === user) user.contacts.toList()
                else user.contacts.filter { (it.type to sha1(it.contact)) in viewer.addressBook }).build())
            .globalAvatar(user.avatar).globalFullName(user.fullName)
            .friendAvatar(viewer.friendAvatars[user.uid]).friendFullName(viewer.friendNames[user.uid])
            .status(user.status).statusDate(user.statusDate)
            .encryptionStamp(pair?.stamp ?: noEncryption)
            .encryptionKeyEnteredMember(pair?.entered?.toList() ?: emptyList())
            .capabilities(listOfNotNull(
                PBUserCapabilities.Call.value.takeIf { PBDeviceCapabilities.VoipCall.value in caps },
                PBUserCapabilities.EditMessage.value.takeIf { PBDeviceCapabilities.EditMessage_.value in caps }))
            .build()
    }

    private fun profileNotify(viewer: User, user: User, author: Long) = PBUserProfileUpdatedNotify.Builder()
        .pbMessageType(PBMessageType.UserProfileUpdatedNotify).user(profile(viewer, user)).author(author).build()

    /** The users who see this one: it in their lists, a private chat, or a group with it. */
    private fun watchers(user: User): Set<Long> {
        val result = LinkedHashSet<Long>()
        users.values.filter { u -> !u.deleted && u.lists.values.any { user.uid in it } }.forEach { result.add(it.uid) }
        result.addAll(user.chatPeers)
        groups.values.filter { user.uid in it.members }.forEach { result.addAll(it.members) }
        result.remove(user.uid)
        return result
    }

    private fun profileUpdated(user: User) {
        notify(user.uid, PBMessageType.UserProfileUpdatedNotify, profileNotify(user, user, user.uid))
        watchers(user).mapNotNull { users[it] }.forEach {
            notify(it.uid, PBMessageType.UserProfileUpdatedNotify, profileNotify(it, user, user.uid))
        }
    }

    private fun deleteUser(user: User) {
        val watching = watchers(user)
        devices.values.filter { it.uid == user.uid && !it.removed }.forEach { removeDevice(it) }
        groups.values.filter { user.uid in it.members }.forEach { group ->
            group.members.remove(user.uid)
            if (group.admin == user.uid && group.members.isNotEmpty()) group.admin = group.members.first()
            groupUpdated(group, user.uid)
        }
        watching.forEach {
            notify(it, PBMessageType.UserDeletedNotify, PBUserDeletedNotify.Builder()
                .pbMessageType(PBMessageType.UserDeletedNotify).uid(user.uid).build())
        }
        user.deleted = true
        user.contacts.clear()
    }

    private fun removeDevice(device: Device) {
        device.removed = true
        sessions.filter { it.value.device === device }.keys.forEach { toClose.add(it) }
    }

    private fun pbDevice(d: Device): PBDevice = PBDevice.Builder()
        .deviceId(d.deviceId)
        .name(d.info?.device_name ?: "Unknown device")
        .type(d.info?.device_type)
        .familyType(d.info?.device_family_type ?: PBDeviceFamilyType.UnknownFamily.value)
        .osType(d.info?.device_os_type ?: PBDeviceOSType.UnknownOS.value)
        .ctime(d.ctime).country(d.country).ipAddress(d.ipAddress).isInQuarantine(false)
        .online(sessions.values.any { it.device === d })
        .lastAuthDate(d.lastAuthDate)
        .build()

    private fun newPublicId(): String {
        while (true) {
            val id = (1..PUBLIC_ID_LENGTH).map { PUBLIC_ID_CHARS[random.nextInt(PUBLIC_ID_CHARS.length)] }.joinToString("")
            if (users.values.none { it.publicId == id }) return id
        }
    }

    // ---- groups ----

    /** The group if me is a member of it; GROUP_NOT_FOUND otherwise. */
    private fun memberGroup(me: User, gid: Long): Group = groups[gid]?.takeIf { me.uid in it.members }
        ?: throw Fail(PBErrorResponse.Error.GROUP_NOT_FOUND, "No such group")

    /** Splits new members into those that may join and those that may not (unknown or blocking the inviter). */
    private fun admissible(me: User, candidates: List<Long>): Pair<List<Long>, List<Long>> =
        candidates.partition { uid -> users[uid]?.let { !it.deleted && me.uid !in it.list(PBUserListId.Blocked.value) } == true }

    private fun pbGroup(g: Group): PBGroup = PBGroup.Builder()
        .gid(g.gid).encryptionStamp(g.stamp).creator(g.creator).title(g.title).ctime(g.ctime)
        .members(PBGroupMembers.Builder().member(g.members.toList()).admin(g.admin).build())
        .avatar(g.avatar).encryptionKeyEnteredMember(g.entered.toList()).statusTrackingEnabled(true)
        .build()

    private fun newGroupNotify(g: Group) = PBNewGroupNotify.Builder()
        .pbMessageType(PBMessageType.NewGroupNotify).group(pbGroup(g)).build()

    private fun groupNotify(g: Group, author: Long) = PBGroupProfileUpdatedNotify.Builder()
        .pbMessageType(PBMessageType.GroupProfileUpdatedNotify).group(pbGroup(g)).author(author).build()

    private fun groupUpdated(g: Group, author: Long) =
        g.members.forEach { notify(it, PBMessageType.GroupProfileUpdatedNotify, groupNotify(g, author)) }

    // ---- crypto ----

    private fun randomBytes(n: Int) = ByteArray(n).also { random.nextBytes(it) }

    private fun pairKey(a: Long, b: Long) = minOf(a, b) to maxOf(a, b)

    fun stop() = timer.shutdownNow()

    companion object {
        private const val PUBLIC_ID_LENGTH = 9
        private const val PUBLIC_ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        private const val PULL_BATCH = 500
        private const val SOURCE_MATCHING = 1
        private const val SOURCE_OWN_ACTION = 3

        /** What may be sent before ConnectRequest succeeds. */
        private val BEFORE_AUTH = setOf(PBMessageType.ConnectRequest, PBMessageType.AuthorizeRequest,
            PBMessageType.GetConfigRequest, PBMessageType.GetPinToAuthorizeRequest, PBMessageType.PingRequest,
            PBMessageType.AnalyticsRequest)

        /** Whose answers are kept for ReconcileRequest. */
        private val RECONCILED = setOf(PBMessageType.SendMessageRequest.value, PBMessageType.CreateGroupRequest.value,
            PBMessageType.DeleteMessageRequest.value)

        private val EXTERNAL_TYPES = setOf(PBContactType.Facebook.value, PBContactType.Twitter.value,
            PBContactType.Google.value, PBContactType.Vk.value)

        fun hmac(key: ByteArray, data: ByteArray): ByteArray =
            Mac.getInstance("HmacSHA256").run { init(SecretKeySpec(key, "HmacSHA256")); doFinal(data) }

        fun sha1(text: String): ByteString = ByteString.of(*MessageDigest.getInstance("SHA-1").digest(text.toByteArray()))
    }
}
