/*
 * Caches user models by user id, loading missing ones from the local database on a background
 * promise and handing them out through the storage's lookups or a lazy cell. Loaded models are
 * kept current by the onEventMainThread handlers and a user-list listener, which both act only on
 * users already in the cache. The storage also runs a countdown; when it expires, or when hiding
 * is requested at once, the secret chats of hidden users are hidden and one hide event is posted.
 * Each tick's remaining time is published through timerTickCell. The constructor registers both
 * listeners, and finish must be called to remove them.
 */
package com.welmevik.app.model.user

import android.os.CountDownTimer
import com.welmevik.app.EnteredKeyUsersChanged
import com.welmevik.app.Env
import com.welmevik.app.Executors
import com.welmevik.app.ExternalContactsDaoEvent
import com.welmevik.app.SecretChatHideEvent
import com.welmevik.app.SecretChatShowEvent
import com.welmevik.app.command.persistent.GetUserProfilePCommand
import com.welmevik.app.core.dao.event.AddSocialConnectionDaoEvent
import com.welmevik.app.core.dao.event.DaoEvent
import com.welmevik.app.core.dao.event.DeletedSocialConnectionDaoEvent
import com.welmevik.app.core.dao.event.SecretChatDaoEvent
import com.welmevik.app.core.dao.event.UpdateSocialConnectionDaoEvent
import com.welmevik.app.core.dao.event.UserListDaoEvent
import com.welmevik.app.core.dao.event.UserProfileDaoEvent
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.NewEventDispatcher
import com.welmevik.app.model.storage.MassStorage
import com.zentemex.ixdetec.proto2.PBUserListId
import com.eltebex.promise.Promise
import sodium.Cell
import sodium.LazyCellSink
import sodium.Sodium
import sodium.hold

class UserModelStorage(appModel: AnyAppModel) : MassStorage<Long, UserModel>(appModel) {

    companion object {

        /**
         * Special durations for updateHideTimer: ON_EXIT only stops the countdown, while
         * IMMEDIATELY also hides chats right away. Any other value is a countdown length in
         * milliseconds.
         */
        val ON_EXIT = 0L
        val IMMEDIATELY = -1L

        /**
         * 1000 * 60 * 5 = 300000 ms.
         */
        val FIVE_MINUTES = (1000 * 60 * 5).toLong()
        val FIFTEEN_MINUTES = (1000 * 60 * 15).toLong()

        // Returns the loaded user at once, otherwise requests it and pushes it into the cell when ready
        fun userModelCell(
            appModel: AnyAppModel,
            userId: Long
        ): Cell<UserModel?> {
            // Declared before it is assigned so the lazy block can refer to the cell later, in the
            // promise callback on the UI executor.
            var cell: LazyCellSink<UserModel?>? = null
            cell = Sodium.cellSinkLazy {
                // A negative id gives null and starts no request.
                if (userId < 0L) null
                else {
                    val userModel = appModel.storage.users[userId]
                    if (userModel == null) {
                        // The cell holds null until the request resolves, then receives the
                        // promise's result.
                        appModel.storage.users.request(userId)
                            .then(Executors.UI) { promise ->
                                cell?.send(promise.result)
                            }
                        null
                    } else userModel
                }
            }
            return cell
        }
    }

    /**
     * Non-null only while a countdown runs; onFinish and the two special durations set it back to
     * null.
     */
    var hideTimer: HideChatTimer? = null
        private set
    fun isHidingTimerRunning() = hideTimer != null

    /**
     * Only models whose membership really changed (the add or remove call returned true) are
     * collected. Because they go into a set, each model dispatches UPDATED once per batch, even if
     * several events name it. Users that are not cached, and list types that fromValue does not
     * recognise, are skipped.
     */
    private val userListListener: (List<UserListDaoEvent>) -> Unit = { events ->
        val modified = HashSet<UserModel>()
        events.forEach { changes ->
            changes.userList.forEach { userList ->
                get(userList.userId)?.let { userModel ->
                    PBUserListId.fromValue(userList.listType)?.let { pbListId ->
                        when (changes.type) {
                            // Every event type other than DELETED is treated as an addition.
                            DaoEvent.Type.DELETED -> userModel.removeUserFromList(pbListId)
                            else -> userModel.addUserToList(pbListId)
                        }.let { if (it) modified.add(userModel) }
                    }
                }
            }
        }
        modified.forEach { it.dispatchEvent(UserModel.Events.UPDATED) }
    }

    private val timerValueSink = Sodium.streamSink<Long>()
    /**
     * Starts at 0, goes back to 0 whenever a countdown ends or is replaced by a special duration,
     * and otherwise carries the milliseconds left.
     */
    val timerTickCell = timerValueSink.hold(0L)

    init {
        appModel.apply {
            eventBus.register(this@UserModelStorage)
            eventDispatcher.listen(
                UserListDaoEvent::class.java,
                0L,
                NewEventDispatcher.ANY_PROVIDER,
                userListListener
            )
        }
    }

    override fun getKeyFromValue(value: UserModel) = value.id

    fun onEventMainThread(event: UserProfileDaoEvent) {
        event.profileVo.forEach {
            get(it.userId)?.also { user ->
                user.consumeEvent(event.type, it)
                // The model consumes the delete first; the user is then dropped from the cache, so
                // the next lookup loads it again.
                if (DaoEvent.Type.DELETED == event.type) loaded.remove(it.userId)
            }
        }
    }

    fun onEventMainThread(event: AddSocialConnectionDaoEvent) {
        get(event.socialConnection.userId)?.updateContact(event.socialConnection)
    }

    fun onEventMainThread(event: UpdateSocialConnectionDaoEvent) {
        get(event.socialConnection.userId)?.updateContact(event.socialConnection)
    }

    fun onEventMainThread(event: DeletedSocialConnectionDaoEvent) {
        get(event.socialConnection.userId)?.deleteContact(event.socialConnection)
    }

    fun onEventMainThread(event: SecretChatShowEvent) {
        event.chats.forEach { chat ->
            get(chat.userId)?.isHideSecret = false
        }
    }

    fun onEventMainThread(event: SecretChatDaoEvent) {
        event.let { it.secretChatsVo.userId }.also { userId ->
            get(userId)?.also {
                // A created secret chat is shown; every other change type hides it.
                it.isHideSecret = event.type != DaoEvent.Type.CREATED
            }
        }
    }

    fun onEventMainThread(@Suppress("UNUSED_PARAMETER") event: ExternalContactsDaoEvent) {
        updateExternalContacts()
    }

    fun onEventMainThread(event: EnteredKeyUsersChanged) {
        event.users.forEach { userId ->
            get(userId.toLong())?.addEnteredKeyStamp(event.stampHash)
        }
    }

    /**
     * Ids missing from the database get empty profiles, so every key yields a model. A
     * GetUserProfilePCommand with those ids, sorted, is also queued. Example: for keys [1,2,3]
     * where only 1 and 3 exist, the command gets [2] and three models come back.
     */
    override fun doRequest(keys: List<Long>): Promise<List<UserModel>> {
        return appModel.promise { env: Env ->
            val userProfilesManager = env.database.managers.userProfiles

            val userProfileVoList = ArrayList(
                userProfilesManager.getUserProfiles(keys)
            )

            val notFoundUserIds = HashSet(keys).apply {
                userProfileVoList.forEach { remove(it.userId) }
            }

            if (notFoundUserIds.isNotEmpty()) {
                env.pCommandProcessor.add(GetUserProfilePCommand(notFoundUserIds.sorted()))

                userProfileVoList += userProfilesManager.createEmptyUsers(notFoundUserIds)
            }

            val connectionsManager = env.managers.socialConnections
            val userListsManager = env.managers.userLists
            val externalContactsManager = env.managers.externalContacts
            val encryptionKeysManager = env.managers.encryptionKeys

            // The result lists found profiles first and then the empty ones, not in key order.
            val userModels = ArrayList<UserModel>(userProfileVoList.size)
            userProfileVoList.forEach { profileVo ->
                val userId = profileVo.userId
                userModels += UserModel(
                    appModel,
                    profileVo,
                    connectionsManager.getByUserId(userId),
                    externalContactsManager.getByUserId(userId),
                    userListsManager.getUserLists(userId),
                    encryptionKeysManager.listEnteredKeyStampsByUser(userId)
                )
            }
            userModels
        }
    }

    private fun updateExternalContacts() {
        // Runs one background lookup per cached user and applies each result on the UI executor.
        loaded.values.forEach { user ->
            appModel.promise { env -> env.managers.externalContacts.getByUserId(user.id) }
                .then(Executors.UI) { user.setExternalContacts(it.result) }
        }
    }

    fun updateHideTimer(timerDuration: Long) {
        // The old countdown is cancelled first, so two timers never send ticks at once.
        hideTimer?.cancel()
        when (timerDuration) {
            IMMEDIATELY -> {
                hideTimer = null
                timerValueSink.send(0)
                hideAllChats()
            }
            ON_EXIT -> {
                hideTimer = null
                timerValueSink.send(0)
            }
            else -> {
                // Ticks every 1000 ms; the tick cell keeps its old value until the first onTick.
                hideTimer = HideChatTimer(timerDuration).also {
                    it.start()
                }
            }
        }
    }

    fun hideAllChats() {
        // Does nothing while a countdown runs. onFinish and the IMMEDIATELY branch clear hideTimer
        // before calling this, so in those cases it proceeds.
        if (!isHidingTimerRunning()) {
            var needDispatch = false
            loaded.values
                .forEach { user ->
                    if (user.isHidden && !user.isHideSecret) {
                        user.isHideSecret = true
                        needDispatch = true
                    }
                }
            if (needDispatch) appModel.eventDispatcher.post(SecretChatHideEvent())
        }
    }

    fun finish() {
        appModel.apply {
            eventBus.unregister(this@UserModelStorage)
            // Must pass the same arguments as the listen call in init for the listener to be
            // removed.
            eventDispatcher.unlisten(
                UserListDaoEvent::class.java,
                0L,
                NewEventDispatcher.ANY_PROVIDER,
                userListListener
            )
        }
    }

    /**
     * The tick interval is 1000 ms; duration is in milliseconds.
     */
    inner class HideChatTimer(val duration: Long) : CountDownTimer(duration, 1000) {
        override fun onFinish() {
            hideTimer = null
            timerValueSink.send(0L)
            hideAllChats()
        }

        override fun onTick(millisUntilFinished: Long) {
            timerValueSink.send(millisUntilFinished)
        }
    }
}
