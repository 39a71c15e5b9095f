/*
 * Downloads the friend list of a stored Twitter connection page by page and saves it as external
 * contacts. executeTask reads the connection's tokens and screen name, then requestUsers starts
 * cursorRequest, which fetches each page and has createContacts append its users to one shared
 * list until the paging ends. The full list is written through externalContacts.update on
 * env.executor, and a SendAddressBookPCommand is queued when it is not empty. serializeToDb and
 * Creator turn the command into a CommandVo holding the connection id as text, and back.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.ixdetec.dao.ExternalContactVo
import com.welmevik.app.Env
import com.welmevik.app.ui.socials.OAuthUtils
import com.welmevik.app.ui.socials.TwitterAuthorization
import com.welmevik.app.utils.Hasher
import com.eltebex.promise.Promise
import com.eltebex.url.URL

import org.json.JSONObject
import org.scribe.model.Token
import org.scribe.oauth.OAuthService

class LoadTwitterContactsPCommand(private val contactId: Long) : PersistentCommand<List<ExternalContactVo>>() {

    override fun serializeToDb(): CommandVo {
        val commandVo = CommandVo()
        commandVo.type = COMMAND_NAME
        // Only the connection id is stored, as decimal text: 42 becomes "42", and Creator.create
        // parses it back to 42.
        commandVo.args = contactId.toString()
        return commandVo
    }

    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean {
        // Two commands match only when both are Twitter loads for the same connection id.
        return otherCommand is LoadTwitterContactsPCommand && contactId == otherCommand.contactId
    }

    override fun executeTask(env: Env): Promise<List<ExternalContactVo>> {
        // Throws if the connection id no longer resolves to a stored connection.
        val contact = env.managers.socialConnections.getById(contactId)!!
        val service = TwitterAuthorization.service()
        val accessToken = Token(contact.accessToken1, contact.accessToken2)
        val url = OAuthUtils.host("api.twitter.com").withPath("1.1", "friends", "list.json")
                .withParam("screen_name", contact.contact)
                .withParam("skip_status", true)
                .withParam("include_user_entities", false)
        // Storing and queuing the address book upload run on env.executor, after every page has
        // arrived; nothing is queued for an empty friend list.
        return requestUsers(service, accessToken, url, contactId).then(env.executor) { users ->
            env.managers.externalContacts.update(users.result, contactId)
            if (users.result.isNotEmpty()) {
                env.pCommandProcessor.add(SendAddressBookPCommand())
            }
            users.result
        }
    }

    private fun requestUsers(service: OAuthService, accessToken: Token, url: URL, contactId: Long): Promise<List<ExternalContactVo>> {
        // Cursor -1 asks the cursored endpoint for its first page; the new empty list is then
        // filled in place by every page.
        return cursorRequest(ArrayList(), service, accessToken, url, -1, contactId)
    }

    // Requests pages one after another until the server reports next_cursor == 0.
    private fun cursorRequest(dst: MutableList<ExternalContactVo>, service: OAuthService, accessToken: Token, url: URL, cursor: Long, contactId: Long): Promise<List<ExternalContactVo>> {
        // Each page's url is built from the same base url passed down the recursion, plus the
        // current cursor.
        val urlWithCursor = url.withParam("cursor", cursor)
        return OAuthUtils.request(service, accessToken, urlWithCursor)
                .thenFlatten { result ->
                    createContacts(dst, result.result, contactId)
                    // optLong returns 0 when next_cursor is absent, so a reply without it also ends
                    // the paging.
                    val nextCursor = result.result.optLong("next_cursor")
                    if (nextCursor == 0L) Promise.succeeded(dst) else cursorRequest(dst, service, accessToken, url, nextCursor, contactId)
                }
    }

    private fun createContacts(result: MutableList<ExternalContactVo>, src: JSONObject, contactId: Long?) {
        // A reply without a users array throws JSONException here.
        val users = src.getJSONArray("users")
        // One SHA-1 hasher is reused for every user on this page.
        val hasher = Hasher.getSha1Instance()
        var i = 0
        val n = users.length()
        while (i < n) {
            val userObj = users.getJSONObject(i)
            val user = ExternalContactVo()
            user.type = 4
            // Throws if the id is null, though cursorRequest always passes a non-null Long.
            user.source = contactId!!
            // The avatar is optional and stays null when absent, while screen_name and name are
            // required and throw if missing.
            user.avatarUri = userObj.optString("profile_image_url", null)
            user.contact = userObj.getString("screen_name")
            user.firstName = userObj.getString("name")
            // The hash is the SHA-1 of the screen name, as hex text.
            user.hash = hasher.encode(user.contact).asHexString()
            result.add(user)
            i++
        }
    }

    override fun getCommandName(): String {
        return COMMAND_NAME
    }

    override fun getExecutionType(): Int {
        return 1
    }

    class Creator : PCommandCreator {

        override fun create(commandVo: CommandVo): LoadTwitterContactsPCommand {
            return LoadTwitterContactsPCommand(commandVo.args.toLong())
        }
    }

    companion object {

        val COMMAND_NAME = "LoadTwitterContactsPCommand"
    }
}
