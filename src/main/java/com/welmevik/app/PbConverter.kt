/*
 * Converts decoded server protobuf messages for groups, profiles, contacts, devices and avatars
 * into the app's value objects. Each function is stateless and builds or fills one value object
 * from one message, so calls can come in any order. A group's encryption stamp decides whether its
 * title and avatar are kept as raw encrypted bytes or as readable text. Fields read with !!, such
 * as group members, profile uid and publicId, device id and contact type, must be present, or the
 * conversion throws NullPointerException.
 */
package com.welmevik.app

import com.ixdetec.dao.AttachVo
import com.ixdetec.dao.ChatVo
import com.ixdetec.dao.DeviceVo
import com.ixdetec.dao.SocialConnectionVo
import com.ixdetec.dao.UserProfileVo
import com.welmevik.app.utils.Hasher
import com.welmevik.app.utils.device.DeviceOsType
import com.welmevik.utils.EncryptionUtils
import com.zentemex.ixdetec.proto2.PBAuthorizedContact
import com.zentemex.ixdetec.proto2.PBAvatar
import com.zentemex.ixdetec.proto2.PBContactType
import com.zentemex.ixdetec.proto2.PBDevice
import com.zentemex.ixdetec.proto2.PBDeviceOSType
import com.zentemex.ixdetec.proto2.PBGroup
import com.zentemex.ixdetec.proto2.PBProfile
import com.zentemex.ixdetec.proto2.PBUserCapabilities
import java.io.IOException

object PbConverter {
    fun groupProfileToChatVo(group: PBGroup): ChatVo {
        val isPrivate = false
        // A missing stamp falls back to ChatVo.NO_ENCRYPTION_BYTE_ARRAY, so encryptionStamp is
        // never null.
        val encStampByteArray = group.encryptionStamp?.toByteArray() ?: ChatVo.NO_ENCRYPTION_BYTE_ARRAY
        @Suppress("RedundantExplicitType")
        val chatVo: ChatVo = ChatVo().also {
            it.remoteId = group.gid
            it.adminId = group.members!!.admin
            it.isPrivate = isPrivate
            it.creatorId = group.creator
            it.createdDate = group.ctime
            it.encryptionStamp = encStampByteArray

            // This flag decides, below, whether the title and avatar are stored encrypted or as
            // plain values.
            val encStampActive = EncryptionUtils.isEncrypted(encStampByteArray)

            // With an active stamp the title bytes go undecoded into encryptedTitle; otherwise
            // they are decoded as UTF-8 into title. A null title leaves both fields unset.
            group.title?.let { protoTitle ->
                if (encStampActive) {
                    //  use encrypted title
                    it.encryptedTitle = protoTitle.toByteArray()
                } else {
                    it.title = protoTitle.utf8()
                }
            }

            // The avatar is copied only when the stamp is active; an unencrypted group gets no
            // avatar from this function.
            group.avatar?.let { protoAvatar ->
                if (encStampActive)
                    it.encryptedAvatar = protoAvatar.toByteArray()
            }
        }

        return chatVo
    }

    fun pbProfileToProfileVo(
        pbProfile: PBProfile,
        currentProfileVo: UserProfileVo?
    ): UserProfileVo {
        @Suppress("RedundantExplicitType")
        val profileVo: UserProfileVo = currentProfileVo ?: UserProfileVo()
        with(profileVo) {
            userId = pbProfile.uid!!
            ixdetecId = pbProfile.publicId!!
            statusText = pbProfile.status
            statusDate = pbProfile.statusDate
            encryptionStamp = pbProfile.encryptionStamp?.toByteArray()
                ?: ChatVo.NO_ENCRYPTION_BYTE_ARRAY
            // Builds a bitmask where Call sets 1 and EditMessage sets 2. For example, both
            // capabilities give 3, only EditMessage gives 2, and a null list gives 0.
            capabilities = 0
                .or(if (pbProfile.capabilities?.any { it == PBUserCapabilities.Call.value } == true) 1 else 0)
                .or(if (pbProfile.capabilities?.any { it == PBUserCapabilities.EditMessage.value } == true) 2 else 0)
            pbProfile.globalFullName?.let {
                globalFirstName = it.firstName
                globalLastName = it.lastName
                globalCompany = it.companyName
            }
            // This uses let without ?., so a missing global avatar sets all three global avatar
            // fields to null. The friend blocks below instead leave old values untouched.
            pbProfile.globalAvatar.let {
                globalAvatarLarge = it?.avatarUrl
                globalAvatarThumb = it?.thumbAvatarUrl

                globalAvatarEncryptionKey = it?.encryptionKey?.toByteArray()
            }
            pbProfile.friendAvatar?.let {
                friendAvatarLarge = it.avatarUrl
                friendAvatarThumb = it.thumbAvatarUrl
                friendAvatarEncryptionKey = it.encryptionKey.toByteArray()
            }
            pbProfile.friendFullName?.let {
                friendFirstName = it.firstName
                friendLastName = it.lastName
                friendCompany = it.companyName
                // useFriendName is only ever set to true here, and only when a friend name is
                // present.
                useFriendName = true
            }
        }
        return profileVo
    }

    fun pbProfileToContactList(pbProfile: PBProfile, isMe: Boolean): List<SocialConnectionVo> {
        // A profile with no contacts block yields an empty list.
        val contacts = pbProfile.contacts ?: return emptyList()
        val contactList = mutableListOf<SocialConnectionVo>()

        // One SHA-1 instance is created per call and reused for every contact in the loop.
        val sha1 = Hasher.getSha1Instance()
        // Phone and e-mail contacts get status 1; other contacts get 2 only for the own profile
        fun getContactStatus(contact: PBAuthorizedContact): Int = when {
            contact.type == PBContactType.Phone_.value || contact.type == PBContactType.Email.value -> 1
            isMe -> 2
            else -> 1
        }
        for (protoContact in contacts.contact) {
            @Suppress("RedundantExplicitType")
            val contact: SocialConnectionVo = SocialConnectionVo()
            contact.userId = pbProfile.uid!!
            contact.contact = protoContact.contact
            // The hash is the hex form of the SHA-1 digest of the contact text exactly as
            // received, with no normalisation first.
            contact.hash = sha1.encode(protoContact.contact).asHexString()
            contact.type = protoContact.type!!
            contact.status = getContactStatus(protoContact)
            contactList.add(contact)
        }
        return contactList
    }

    private fun osTypeFromPb(pbOsType: Int?): DeviceOsType {
        // A null OS type is treated as UnknownOS. A number with no matching enum entry gives null,
        // so both cases end in DeviceOsType.UNKNOWN.
        val osType: PBDeviceOSType? = PBDeviceOSType.values()
            .firstOrNull { item -> item.value == (pbOsType ?: PBDeviceOSType.UnknownOS.value) }
        return when (osType) {
            PBDeviceOSType.iOS -> DeviceOsType.IOS
            PBDeviceOSType.MacOS -> DeviceOsType.MAC
            PBDeviceOSType.Android -> DeviceOsType.ANDROID
            else -> DeviceOsType.UNKNOWN
        }
    }

    fun deviceToVo(device: PBDevice): DeviceVo {
        @Suppress("RedundantExplicitType")
        val deviceVo: DeviceVo = DeviceVo().also {
            it.id = device.deviceId!!
            it.name = device.name
            it.model = device.name
            it.os = osTypeFromPb(device.osType).id
            it.familyType = device.familyType
            // Every converted device gets the same fixed status of 4.
            it.status = 4
            it.countryCode = device.country
            it.ipAddress = device.ipAddress
            it.isOnline = device.online
            it.isInQuarantine = device.isInQuarantine
            it.createdDate = device.ctime
            it.lastOnlineDate = device.lastConnectDate
            it.lastAuthDate = device.lastAuthDate
        }
        return deviceVo
    }

    @Throws(IOException::class)
    fun parsePBAvatar(
        avatar: ByteArray
    ): AttachVo {
        // Malformed bytes make decode throw IOException, which the @Throws annotation exposes to
        // Java callers.
        val pbAvatar = PBAvatar.ADAPTER.decode(avatar)
        @Suppress("RedundantExplicitType")
        val attach: AttachVo = AttachVo().apply {
            // These are the same fixed type, mediaType and mime values that emptyEncryptedAvatar
            // uses, so both functions yield the same kind of attachment.
            type = 4
            mediaType = 1
            mime = "image/jpeg"
            cryptedContentRemoteUrl = pbAvatar.avatarUrl
            cryptedThumbRemoteUrl = pbAvatar.thumbAvatarUrl
            encryptionKey = pbAvatar.encryptionKey.toByteArray()
        }
        return attach
    }

    /**
     * Returns an avatar attachment with no URLs and no key, for use when there is no avatar data
     * to decode.
     */
    fun emptyEncryptedAvatar(): AttachVo {
        @Suppress("RedundantExplicitType")
        val attach: AttachVo = AttachVo().apply {
            type = 4
            mediaType = 1
            mime = "image/jpeg"
            cryptedContentRemoteUrl = null
            cryptedThumbRemoteUrl = null
            encryptionKey = null
        }
        return attach
    }
}
