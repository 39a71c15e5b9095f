/*
 * Uploads the device's external contacts as SHA-1-hashed address books and adds the user ids the
 * server returns to the Contacts user list. executeTask reads the server config, builds one book
 * per contact type through buildAddressBooks and buildAddressBook, groups the books with splitBy
 * and sends each group as one request. The command holds no arguments, so its stored form is only
 * its type name and any two instances count as the same command.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.ixdetec.dao.Common
import com.ixdetec.network.requests.SendAddressBookRequest
import com.ixdetec.network.splitBy
import com.welmevik.app.Env
import com.welmevik.app.utils.Hasher
import com.zentemex.ixdetec.proto2.PBAddressBook
import com.zentemex.ixdetec.proto2.PBSendAddressBookResponse
import com.zentemex.ixdetec.proto2.PBUserListId
import com.eltebex.promise.Promise
import com.eltebex.promise.experimental.async
import com.eltebex.promise.experimental.await
import okio.ByteString
import kotlin.sequences.Sequence

class SendAddressBookPCommand : PersistentCommand<Unit>() {
    override fun serializeToDb(): CommandVo {
        return CommandVo().apply {
            type = COMMAND_NAME
        }
    }

    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean {
        return otherCommand is SendAddressBookPCommand
    }

    override fun executeTask(env: Env): Promise<Unit> = Promise.async {
        val executor = env.executor

        val serverConfig = env.server.serverConfigPromise.await(executor)

        // Missing config values fall back to 4 books and 3000 contacts per book; a value below 1
        // ends the task without sending anything.
        val max = serverConfig.maxAddressBooks ?: 4
        if (max < 1) return@async

        val maxContactsPerAddressBook = serverConfig.maxContactsPerAddressBook ?: 3000
        if (maxContactsPerAddressBook < 1) return@async

        // List.map issues every request before the loop awaits any of them, and each group that
        // splitBy produces becomes one request.
        val promises = buildAddressBooks(env, maxContactsPerAddressBook)
                .toList()
                .splitBy(max)
                .map {
                    env.server.request(SendAddressBookRequest(it), PBSendAddressBookResponse::class.java)
                }

        // Responses are awaited in request order, and the uid list of each one is added to the
        // Contacts list.
        for (promise in promises) {
            val result = promise.await(executor)

            env.managers.userLists.assignUsersToList(PBUserListId.Contacts, result.message.uid)
        }

        // Makes Unit the block's last expression so the async block yields the Promise<Unit>
        // result.
        @Suppress("UNUSED_EXPRESSION")
        Unit
    }

    /**
     * Yields one book per contact type whose contact list is not empty, in the order of
     * Common.ALL_CONTACT_TYPES.
     */
    fun buildAddressBooks(env: Env, maxContacts: Int): Sequence<PBAddressBook> = sequence {
        val externalContacts = env.managers.externalContacts

        for (type in Common.ALL_CONTACT_TYPES) {
            val contactList = externalContacts.getByType(type)

            if (contactList.isEmpty()) continue

            val book = buildAddressBook(contactList, type, maxContacts)

            yield(book)
        }
    }

    private fun buildAddressBook(contactList: List<String>, type: Int, max: Int): PBAddressBook {
        val hasher = Hasher.getSha1Instance()

        return PBAddressBook.Builder()
                .type(type)
                .hashedContact(contactList
                        .take(max)
                        .filter { it.isNotEmpty() }
                        .map {
                            hasher.encode(it).asBytes()
                                    .let { h -> ByteString.of(*h) }
                        }
                ).build()
    }

    override fun getCommandName(): String = COMMAND_NAME

    override fun getExecutionType(): Int = 1

    companion object : PCommandCreator {
        const val COMMAND_NAME = "SendAddressBookPCommand"

        override fun create(commandVo: CommandVo): SendAddressBookPCommand {
            return SendAddressBookPCommand()
        }
    }
}
