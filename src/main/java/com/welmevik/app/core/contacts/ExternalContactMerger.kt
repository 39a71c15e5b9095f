/*
 * Links address-book contacts to app users and fills in friend profiles from them. mergeContacts
 * works from the social-connection side: it looks up external rows by hash and type and gives them
 * the connection's userId. updateSocialConnections works from the external side in three steps:
 * hash matching against social connections, then spreading a userId across rows that share data1,
 * then profile updates. The steps must run in that order so that the third sees the userIds set by
 * the first two. Profile updates copy names and start an asynchronous avatar load, guarded by a
 * per-instance cache so each user's avatar is checked and loaded at most once.
 */
package com.welmevik.app.core.contacts

import android.graphics.Bitmap
import android.os.Environment
import androidx.collection.LongSparseArray
import com.ixdetec.dao.ExternalContactVo
import com.ixdetec.dao.SocialConnectionVo
import com.welmevik.app.AppInstance
import com.welmevik.app.Env
import com.welmevik.app.Executors
import com.welmevik.app.ui.media.provider.FilesContentProvider
import com.google.common.io.Closer
import com.eltebex.promise.Promise
import java.io.FileOutputStream
import org.slf4j.Logger

class ExternalContactMerger(private val env: Env) {

    private val log: Logger? = null
    /**
     * Per-instance record of whether a user already has an avatar, keyed by userId; it holds both
     * true and false answers and is never cleared, so only a new merger sees avatars added
     * elsewhere.
     */
    private val hasAvatarCache = LongSparseArray<Boolean>()

    /**
     * Each matched external contact takes the connection's userId. If it has data1, every row with
     * that data1 takes it too. Everything is saved in one call at the end, and the invite lists
     * are told of any change once.
     */
    fun mergeContacts(contacts: List<SocialConnectionVo>) {
        val externalContactsDao = env.database.managers.externalContacts
        val connectionsToUpdate = mutableListOf<ExternalContactVo>()

        contacts.forEach { connection ->
            val userId: Long = connection.userId
            val hash = connection.hash
            val type = connection.type
            val byHashContacts = externalContactsDao.getByHashAndType(hash, type)
            byHashContacts.forEach { match ->
                val matchUserId = match.userId
                // A row already holding this userId is left as is; a row with no userId or a
                // different one is taken over, so a contact can move from one user to another.
                if (matchUserId == null || userId != matchUserId) {
                    val data1 = match.data1
                    if (data1.isNullOrEmpty()) {
                        connectionsToUpdate.add(match.apply { this.userId = userId })
                    } else {
                        // With data1 set, every row sharing that data1 gets the userId, including
                        // the hash match itself if getByData1 returns it, so all entries of one
                        // address-book record move together.
                        externalContactsDao.getByData1(data1).forEach { byData1Match ->
                            val byData1MatchUserId: Long? = byData1Match.userId
                            if (byData1MatchUserId == null || userId != byData1MatchUserId) {
                                // The same row can be added more than once, for example when two
                                // hash matches share one data1; save receives such duplicates as
                                // they are.
                                connectionsToUpdate.add(byData1Match.apply { this.userId = userId })
                            }
                        }
                    }
                }
                // Runs for every hash match, including ones whose userId was already right, so
                // names and avatars are filled in even when no row changes.
                updateProfile(userId, match)
            }
        }
        // save runs even on an empty list; only the notification is skipped when nothing changed.
        externalContactsDao.save(connectionsToUpdate)
        if (connectionsToUpdate.isNotEmpty()) externalContactsDao.finishUpdating()
    }

    /**
     * The list's objects are changed in place; rows whose userId is still null after the first two
     * steps get no profile update.
     */
    fun updateSocialConnections(extContactVoList: List<ExternalContactVo>) {
        log?.debug("Stage 1")
        matchByHashes(extContactVoList)
        log?.debug("Stage 2")
        matchByData1(extContactVoList)
        log?.debug("Stage 3")
        extContactVoList.forEach {
            val userId: Long? = it.userId
            when {
                userId != null -> updateProfile(userId, it)
            }
        }
    }

    /**
     * Each external contact takes the userId of every social connection with the same hash and
     * type and is marked invited; with several matches the last one wins, so matches for users 7
     * then 9 leave userId 9. In the other direction, a non-null contact string is written onto
     * each matching connection whose contact differs.
     */
    private fun matchByHashes(extContactVoList: List<ExternalContactVo>) {
        val socialConnectionsDao = env.database.managers.socialConnections
        val connectionsToUpdate = mutableListOf<SocialConnectionVo>()

        extContactVoList.forEach { externalContact ->
            var hash = externalContact.hash
            val byHashContacts = socialConnectionsDao.getByHashAndType(hash, externalContact.type)
            if (byHashContacts.isNotEmpty()) {
                log?.debug("{} contacts found by hash {} and type {}", byHashContacts.size, externalContact.hash, externalContact.type)
                for (match in byHashContacts) {
                    val userId = match.userId
                    if (externalContact.userId == null || userId != externalContact.userId) {
                        externalContact.userId = userId
                        externalContact.invited = true
                        log?.debug("Match user e.id = s.id {} ({} {})", userId, externalContact.firstName, externalContact.lastName)
                    }
                    val contact: String? = externalContact.contact
                    val matchContact = match.contact
                    if (contact != null && contact != matchContact) {
                        log?.debug("Update s.contact = e.contact {}", contact)
                        connectionsToUpdate.add(match.apply { this.contact = contact })
                    }
                }
                // Changed connections are written after each external contact and the list is
                // cleared, so the next contact starts with an empty batch.
                if (connectionsToUpdate.isNotEmpty()) {
                    socialConnectionsDao.update(connectionsToUpdate)
                    connectionsToUpdate.clear()
                }
            }
        }
    }

    private fun matchByData1(extContactVoList: List<ExternalContactVo>) {
        // Only references are copied, so sorting leaves the caller's order alone while userId
        // changes still reach the caller's objects.
        val externalContactsData1 = extContactVoList.filterNot { it.data1.isNullOrEmpty() }.toMutableList()

        // Sort by data1; within equal data1, contacts with a user id come first
        externalContactsData1.sortWith(Comparator { o1, o2 ->
            var res = o1.data1.compareTo(o2.data1)
            if (res == 0) {
                // false sorts before true, so comparing o2 against o1 puts rows with a userId
                // first; the first row of each group is then the one to copy from.
                res = (o2.userId != null).compareTo(o1.userId != null)
            }
            res
        })

        val data1List = externalContactsData1.map { it.data1 }

        var prevUserId: Long? = null
        var prevData1: String? = null

        // For data1 "k" with userIds null, 5, 8 in that order, the stable sort gives 5, 8, null;
        // the first row sets prevUserId to 5 and the other two are set to 5. A group whose first
        // row has no userId has none at all, so nothing changes there.
        data1List.forEachIndexed { i, data1 ->
            val external = externalContactsData1[i]
            when {
                prevData1 != data1 -> {
                    prevData1 = data1
                    prevUserId = external.userId
                }
                // data1 is never empty here, so prevData1 is non-null from the second row on and
                // this branch covers every later row of a group.
                prevData1 != null -> {
                    if (prevUserId != null && prevUserId != external.userId) {
                        log?.debug("Match user {} by data1={}", prevUserId, prevData1)
                        external.userId = prevUserId
                    }
                }
            }
        }
    }

    /**
     * Skips env.userId and users without a local profile. Names are written only when the profile
     * has neither friend first nor last name and the contact has at least one non-blank name, so
     * names set earlier are never overwritten.
     */
    private fun updateProfile(userId: Long, externalContactVo: ExternalContactVo) {
        if (userId == env.userId) return

        val profile = env.managers.profiles.getByUserId(userId)
        if (profile != null) {
            if (profile.friendFirstName.isNullOrBlank() && profile.friendLastName.isNullOrBlank()) {
                val firstName = externalContactVo.firstName
                val lastName = externalContactVo.lastName
                if (!firstName.isNullOrBlank() || !lastName.isNullOrBlank()) {
                    // The friend company wins when non-blank; otherwise the global company is
                    // passed along with the names.
                    val company = if (profile.friendCompany.isNullOrBlank()) profile.globalCompany else profile.friendCompany
                    log?.debug("Save friend {} name: {} {} {}", userId, firstName, lastName, company)
                    env.managers.profiles.updateUserFriendName(profile, firstName, lastName, company)
                }
            }

            val userAvatarUri: String? = externalContactVo.avatarUri
            if (userAvatarUri != null && userAvatarUri.isNotEmpty() && !hasAvatar(userId)) {
                log?.debug("Save friend {} avatar {}", userId, userAvatarUri)
                // The cache is marked before the load starts, so later calls for the same user
                // start no second load, whatever the load's outcome.
                setHasAvatar(userId)
                saveAvatar(userAvatarUri, userId)
            }
        }
    }

    /**
     * Three stages on three executors: the image is fetched on HTTP, written as a JPEG at quality
     * 90 to a temp file under the app's external pictures directory on DISK, and its content URI
     * string is handed to the profile on env.executor; each stage reads the previous result
     * through it.result.
     */
    private fun saveAvatar(externalAvatar: String, userId: Long) {
        Promise.call(Executors.HTTP) {
            log?.debug("Loading avatar from {}", externalAvatar)
            AppInstance.appServices.imageLoader.loadImageSync(externalAvatar)!!
        }.then(Executors.DISK) {
            val bitmap = it.result
            val externalFilesDir = env.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            when (externalFilesDir) {
                null -> throw NullPointerException("can't resolve directory")
                else -> {
                    val tmpFile = FilesContentProvider.createTempFile("image/jpeg", externalFilesDir)
                    val closer = Closer.create()
                    try {
                        val os = closer.register(FileOutputStream(tmpFile))
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os)
                    } catch (t: Throwable) {
                        // Closer.rethrow records the first failure so that an exception from
                        // closing the stream cannot hide it.
                        throw closer.rethrow(t)
                    } finally {
                        closer.close()
                    }

                    log?.debug("Avatar saved to {}", tmpFile)

                    val uri = FilesContentProvider.getUriForFile(env.context, tmpFile)

                    // external data saved
                    uri.toString()
                }
            }
        }.then(env.executor) {
            val profiles = env.managers.profiles
            profiles.setAvatarAndSync(userId, it.result)
        }
    }

    /**
     * On a miss it asks attaches.getUserAvatar and caches the answer, negative ones too;
     * indexOfKey returns a negative number when the key is absent.
     */
    private fun hasAvatar(userId: Long): Boolean {
        val k = hasAvatarCache.indexOfKey(userId)
        return if (k < 0) {
            val has = env.managers.attaches.getUserAvatar(userId, 5) != null
            hasAvatarCache.put(userId, has)
            has
        } else {
            hasAvatarCache.valueAt(k)
        }
    }

    private fun setHasAvatar(userId: Long) {
        hasAvatarCache.put(userId, true)
    }

}
