/*
 * Rebuilds live PersistentCommand objects from stored CommandVo rows by looking up a creator
 * registered under the row's type string. The constructor fills the table once. create is the only
 * lookup and hands the row to that creator. Some entries register a nested Creator instance.
 * Others pass the command type itself, which in Kotlin is its object or companion, as the creator.
 * addPair refuses a key that is already present, so a repeated name makes construction throw.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import org.json.JSONException
import java.io.IOException

class PCommandCreatorManager {

    /**
     * A key must equal the type of a stored CommandVo for that row to be restorable.
     */
    private val creators = HashMap<String, PCommandCreator>()

    /**
     * Keys mix COMMAND_NAME constants and literal strings. Renaming a key leaves earlier stored
     * rows of that type without a creator, and PCommandProcessor.start then deletes them.
     */
    init {
        addPair(GetUserProfilePCommand.COMMAND_NAME, GetUserProfilePCommand.Creator())
        addPair("RegisterGcmToken", RegisterPushToken.Creator())
        addPair(RequestUserListPCommand.COMMAND_NAME, RequestUserListPCommand.Creator())
        // The key string, not the class it maps to, is what identifies stored rows, so keys that
        // differ from the class name must be kept exactly as they are.
        addPair("SyncChatEventPCommand", SyncChatMessagePCommand)
        addPair("EditChatMessagePCommand", EditChatMessagePCommand)
        addPair(SyncUserNamePCommand.COMMAND_NAME, SyncUserNamePCommand.Creator())
        addPair(UploadUserAvatarPCommand.COMMAND_NAME, UploadUserAvatarPCommand.Creator())
        addPair(AddUserToListPCommand.COMMAND_NAME, AddUserToListPCommand.Creator())
        addPair(DeleteUserFromListPCommand.COMMAND_NAME, DeleteUserFromListPCommand.Creator())
        addPair("CreateGroupChat", CreateGroupChatPCommand.Creator())
        addPair(GetGroupProfilePCommand.COMMAND_NAME, GetGroupProfilePCommand.Creator())
        addPair("DeleteMessageEventCommand", DeleteMessagePCommand)
        addPair(RequestDeviceListPCommand.COMMAND_NAME, RequestDeviceListPCommand.Creator())
        addPair(DeleteDevicePCommand.COMMAND_NAME, DeleteDevicePCommand)
        addPair("LeaveGroupChatPCommand1", LeaveGroupChatPCommand)
        addPair("ChangeAdminPCommand", ChangeAdminPCommand)
        addPair(CheckAddressBookCommand.COMMAND_NAME, CheckAddressBookCommand.Creator())
        addPair("SendAddressBookPCommand", SendAddressBookPCommand)
        addPair("DeleteSocialConnectionPCommand1", DeleteSocialConnectionPCommand)
        addPair(LoadFacebookContactsPCommand.COMMAND_NAME, LoadFacebookContactsPCommand.Creator())
        addPair(LoadTwitterContactsPCommand.COMMAND_NAME, LoadTwitterContactsPCommand.Creator())
        addPair(LoadGoogleContactsPCommand.COMMAND_NAME, LoadGoogleContactsPCommand.Creator())
        addPair(LoadVkontakteContactsPCommand.COMMAND_NAME, LoadVkontakteContactsPCommand.Creator())
        addPair("MarkChatRead1", MarkChatReadPCommand)
        addPair(DeleteAttachPCommand.COMMAND_NAME, DeleteAttachPCommand.Creator())
        addPair(SyncUserStatusPCommand.COMMAND_NAME, SyncUserStatusPCommand.Creator())
        addPair(GetPropertyListPCommand.COMMAND_NAME, GetPropertyListPCommand.Creator())
        addPair(SyncChatNotificationPropertyPCommand.COMMAND_NAME, SyncChatNotificationPropertyPCommand)
        addPair("SyncGroupAvatar", SyncGroupAvatarPCommand)
        addPair("AddGroupMembersPCommand", AddGroupMembersPCommand)
        addPair("DeleteGroupMembersPCommand", DeleteGroupMembersPCommand)
        addPair("SyncChatTitle", SyncChatTitlePCommand)
        addPair("DELETE_CHAT_COMMAND_2", DeleteChatPCommand.Creator())
        addPair("SyncEncryptionKeyPCommand", SyncEncryptionKeyPCommand.Creator())
        addPair("UpdateChatEncryptionPCommand1", UpdateChatEncryptionPCommand)
        addPair(ClearChatHistoryPCommand.COMMAND_NAME, ClearChatHistoryPCommand)
        addPair(SyncChatUnreadPCommand.COMMAND_NAME, SyncChatUnreadPCommand.Creator())
        addPair(SetDevicePropertyPCommand.COMMAND_NAME, SetDevicePropertyPCommand.Creator())
        addPair("UploadAvatar", UploadChatAvatarPCommand.Creator())
        addPair(DeleteCurrentUserPCommand.COMMAND_NAME, DeleteCurrentUserPCommand)
        addPair(SetDeviceCapabilitiesPCommand.COMMAND_NAME, SetDeviceCapabilitiesPCommand)
        addPair("UpdateAllContacts", UpdateAllContactsPCommand)
        addPair("SyncUserAvatarPCommand", SyncUserAvatarPCommand)
        addPair("ResetGroupNotificationSettings", ResetGroupNotificationSettingsPCommand)
        addPair("SetContactsSeenPCommand", SetContactsSeenPCommand)
        addPair("SendCallFeedbackPCommand", SendCallFeedbackPCommand)
    }

    /**
     * Unknown types throw RuntimeException. IOException or JSONException from the creator
     * propagate unchanged. Either way PCommandProcessor.start catches the failure, logs it and
     * removes the row.
     */
    @Throws(IOException::class, JSONException::class)
    fun create(cmd: CommandVo): PersistentCommand<*> {
        val type = cmd.type
        val creator = creators[type] ?: throw RuntimeException("Can find creator for " + type + " command. CommandVo: " + cmd)
        return creator.create(cmd)
    }

    /**
     * Values are never null here, so the null check behaves as a containsKey test.
     */
    private fun addPair(commandName: String, creator: PCommandCreator) {
        if (creators[commandName] != null) {
            throw IllegalStateException("creator for command " + commandName + " already set")
        }
        creators.put(commandName, creator)
    }
}
