/*
 * Gives callers access to external contacts by going through the DAO manager held on env. Its main
 * job is update, which reconciles a fresh list of contacts for one source against the stored rows.
 * Matched rows take the incoming fields, unmatched stored rows are deleted, and new contacts are
 * added. After that, social connections are updated, the results are saved and deleted, and one
 * change event is posted.
 */
package com.welmevik.app.core.contacts

import com.ixdetec.dao.ExternalContactVo
import com.welmevik.app.Env
import com.welmevik.app.ui.contacts.invite.InviteContact
import com.welmevik.app.utils.IntegerUtils
import java.util.TreeMap

class ExternalContactManager(private val env: Env) {

    fun getByType(type: Int): List<String> {
        return env.database.managers.externalContacts.getByType(type);
    }

    fun getInviteSources(): List<Long> {
        return env.database.managers.externalContacts.getContactTypes()
    }

    fun save(dst: List<ExternalContactVo>) {
        // An empty list skips the DAO call entirely.
        if (dst.isNotEmpty()) {
            env.database.managers.externalContacts.save(dst)
        }
    }

    fun save(dst: ExternalContactVo) {
        env.database.managers.externalContacts.save(dst)
    }

    fun markAsInvited(contact: InviteContact) {
        // Contacts that are already invited cause no write and no event.
        if (contact.isInvited) return
        env.database.managers.externalContacts.markAsInvited(contact.vo)
    }

    fun update(contacts: List<ExternalContactVo>, source: Long) {
        // Incoming contacts keyed by type, then by contact value
        val dst = TreeMap<ExternalContactVo, ExternalContactVo>(object : Comparator<ExternalContactVo> {
            override fun compare(o1: ExternalContactVo, o2: ExternalContactVo): Int {
                var st = IntegerUtils.compare(o1.type, o2.type)
                if (st == 0) st = o1.contact.compareTo(o2.contact)
                return st
            }
        });

        for (contact in contacts) {
            dst[contact] = contact
        }

        val updated = ArrayList<ExternalContactVo>()
        val deleted = ArrayList<ExternalContactVo>()

        val dao = env.database.managers.externalContacts
        // With a source of zero or less, this returns rows from every source, and all of them
        // become deletion candidates.
        val vos = dao.getBySource(source)
        for (vo in vos) {
            // The match uses the comparator, not the id. Removing each matched entry leaves only
            // contacts that have no stored counterpart.
            val nv = dst.remove(vo)
            if (nv == null) deleted.add(vo)
            else {
                // The stored object is kept, so any fields merge does not copy, such as invited,
                // keep their stored values.
                updated.add(merge(nv, vo))
            }
        }
        // The keys that remain are new contacts. For a duplicate, this adds the first incoming
        // instance.
        updated.addAll(dst.keys)

        val merger = ExternalContactMerger(env);
        merger.updateSocialConnections(updated)
        dao.save(updated)
        dao.delete(deleted)
        // Neither save nor delete posts an event, so this single call signals the whole update.
        dao.finishUpdating()
    }

    private fun merge(incoming: ExternalContactVo, existing: ExternalContactVo): ExternalContactVo {
        existing.avatarUri = incoming.avatarUri
        existing.data1 = incoming.data1
        existing.firstName = incoming.firstName
        existing.lastName = incoming.lastName
        existing.userId = incoming.userId
        existing.hash = incoming.hash
        return existing
    }

    /**
     * Excludes contacts already linked to a user; a non-positive source means all sources.
     */
    fun getInvites(inviteSource: Long): List<ExternalContactVo> {
        return env.database.managers.externalContacts.getBySourceExcludingOwned(inviteSource)
    }

    fun getByUserId(userId: Long?): List<ExternalContactVo> {
        return env.database.managers.externalContacts.findByUserId(userId)
    }

    fun getByIds(contacts: LongArray): List<ExternalContactVo> {
        return env.database.managers.externalContacts.getByIds(contacts)
    }
}
