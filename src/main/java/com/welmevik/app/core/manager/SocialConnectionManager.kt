/*
 * Manages each user's stored social connections, which are contact entries of a type and value,
 * and the external contacts derived from them. setUserContactList compares a user's stored list
 * with a new one, adds the entries it lacks and removes the leftovers. delete also removes the
 * external contacts whose source is the connection id. Only deleteAndSync queues a server command;
 * other changes stay local.
 */
package com.welmevik.app.core.manager

import com.ixdetec.dao.SocialConnectionVo
import com.welmevik.app.Env
import com.welmevik.app.command.persistent.DeleteSocialConnectionPCommand
import com.welmevik.app.core.contacts.ExternalContactMerger
import com.welmevik.app.model.user.contact.SocialConnection

class SocialConnectionManager(private val env: Env) {

    fun getByUserId(userId: Long): ArrayList<SocialConnection> {
        val connectionVoList = env.database.managers.socialConnections.getByUserId(userId)
        val connectionList = ArrayList<SocialConnection>()
        connectionVoList.mapTo(connectionList) {
            SocialConnection(it)
        }
        return connectionList
    }

    /**
     * Entries match on type and contact value. Each stored entry matched by a new one is taken out
     * of old, so after the loop old holds only stored entries missing from the new list. Matched
     * new entries are not saved again.
     */
    fun setUserContactList(userId: Long, contacts: List<SocialConnectionVo>) {
        val socialConnections = env.database.managers.socialConnections
        val old = socialConnections.getByUserId(userId).toMutableList()
        contacts.forEach {
            val i = old.indexOfFirst { o -> it.type == o.type && it.contact == o.contact }
            if (i < 0) {
                socialConnections.add(it)
            }
            else {
                old.removeAt(i)
            }
        }
        // For the current user, leftovers are deleted together with their external contacts,
        // except address book entries. For another user, leftovers are deleted without touching
        // external contacts, and the new list is then merged into external contacts.
        if (userId == env.userId) {
            old.forEach {
                // 11 - address book connection
                if (it.type != 11) {
                    delete(it)
                }
            }
        }
        else {
            old.forEach { socialConnections.delete(it) }
            ExternalContactMerger(env).mergeContacts(contacts)
        }
    }

    /**
     * With no old contact, the new one is updated as is. An old contact with a null or negative id
     * is resolved by looking up a stored entry with the same contact, type and user. Equal ids
     * update in place; otherwise the old entry is deleted and the new one added.
     */
    fun replaceContact(newContact: SocialConnectionVo, oldContact: SocialConnectionVo?) {
        val socialConnections = env.database.managers.socialConnections
        when {
            oldContact == null -> socialConnections.update(newContact)
            oldContact.id == null || oldContact.id!! < 0 -> {
                val r = socialConnections.getByContactAndType(newContact.contact!!,
                        newContact.type, newContact.userId).firstOrNull()
                if (r == null) {
                    socialConnections.add(newContact)
                }
                else {
                    newContact.id = r.id
                    socialConnections.update(newContact)
                }
            }
            oldContact.id == newContact.id -> socialConnections.update(newContact)
            else -> {
                delete(oldContact)
                socialConnections.add(newContact)
            }
        }
    }

    /**
     * Returns the first type 11 connection of the current user, or creates and adds one with
     * status 1 if none exists.
     */
    fun getOrCreateABConnection(): SocialConnectionVo {
        val list = env.database.managers.socialConnections
            .getByType(11, env.userId)
        return if (list.isEmpty()) {
            val r = SocialConnectionVo()
            r.status = 1
            r.type = 11
            r.userId = env.userId
            env.database.managers.socialConnections.add(r)
            r
        }
        else {
            list[0]
        }
    }

    fun getById(id: Long): SocialConnectionVo? {
        return env.database.managers.socialConnections.getById(id)
    }


    fun delete(contact: SocialConnectionVo) {
        val managers = env.database.managers
        managers.socialConnections.delete(contact)
        // Needs a non-null id; the external contacts sourced from this connection are removed with
        // it.
        managers.externalContacts.deleteBySource(contact.id!!)
    }

    fun deleteByUserId(userId: Long) {
        getByUserId(userId).forEach {
            delete(it.vo)
        }
    }

    fun deleteAndSync(contact: SocialConnectionVo) {
        delete(contact)
        // The server command carries the contact value and type, not the local id, so it can be
        // queued after the local row is gone.
        env.pCommandProcessor.add(DeleteSocialConnectionPCommand(contact.contact!!, contact.type))
    }

    fun getAllMy(): List<SocialConnection> {
        return getByUserId(env.userId)
    }
}
