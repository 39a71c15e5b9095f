/*
 * Fetches the friends of a stored VK connection in one request and saves them as external
 * contacts. executeTask builds the friends.get url with the connection's access token. parseList
 * reads the reply's response.items array on the AsyncTask thread pool, then the result is stored
 * on env.executor, and a SendAddressBookPCommand is queued when any friend came back.
 * serializeToDb and Creator carry only the connection id, as decimal text.
 */
package com.welmevik.app.command.persistent

import android.os.AsyncTask
import android.text.TextUtils

import com.ixdetec.dao.CommandVo
import com.ixdetec.dao.ExternalContactVo
import com.welmevik.app.Env
import com.welmevik.app.network.http.HTTP
import com.welmevik.app.ui.socials.OAuthUtils
import com.welmevik.app.utils.Hasher
import com.eltebex.promise.Promise

import org.json.JSONArray
import org.json.JSONException

class LoadVkontakteContactsPCommand(private val contactId: Long) : PersistentCommand<List<ExternalContactVo>>() {

    override fun serializeToDb(): CommandVo {
        val commandVo = CommandVo()
        commandVo.type = COMMAND_NAME
        commandVo.args = contactId.toString()
        return commandVo
    }

    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean {
        return otherCommand is LoadVkontakteContactsPCommand && contactId == otherCommand.contactId
    }

    override fun executeTask(env: Env): Promise<List<ExternalContactVo>> {
        val contact = env.managers.socialConnections.getById(contactId)!!
        // Only the second stored token is used, sent as the access_token param.
        val accessToken = contact.accessToken2
        // A null or empty token throws here, synchronously, before any request is made.
        if (TextUtils.isEmpty(accessToken)) {
            throw IllegalArgumentException("No access token!")
        }
        val url = OAuthUtils.host("api.vk.com").withPath("method", "friends.get")
                .withParam("v", "5.24")
                .withParam("fields", "photo_100")
                .withParam("access_token", accessToken)
        // Parsing runs on the shared thread pool; only the storing step moves back to
        // env.executor.
        return HTTP.getJSONObject(url.toString()).then(AsyncTask.THREAD_POOL_EXECUTOR) { result ->
            parseList(result.result.getJSONObject("response").getJSONArray("items"), contactId)
        }.then(env.executor) { result ->
            env.managers.externalContacts.update(result.result, contactId)
            if (result.result.isNotEmpty()) {
                env.pCommandProcessor.add(SendAddressBookPCommand())
            }
            result.result
        }
    }

    @Throws(JSONException::class)
    private fun parseList(src: JSONArray, source: Long): List<ExternalContactVo> {
        val dst = ArrayList<ExternalContactVo>(src.length())
        val hasher = Hasher.getSha1Instance()
        // For an empty array c is -1, so 0..c is an empty range and an empty list is returned.
        val c = src.length() - 1
        for (i in 0..c) {
            val friend = src.getJSONObject(i)
            val user = ExternalContactVo()
            user.type = 7
            user.source = source
            // The avatar and both names are optional and fall back to null.
            user.avatarUri = friend.optString("photo_100", null)
            // The friend's id field, read as a string, becomes the contact, and its SHA-1 hex
            // becomes the hash.
            user.contact = friend.getString("id")
            user.firstName = friend.optString("first_name", null)
            user.lastName = friend.optString("last_name", null)
            user.hash = hasher.encode(user.contact).asHexString()
            dst.add(user)
        }
        return dst
    }

    override fun getCommandName(): String {
        return COMMAND_NAME
    }

    override fun getExecutionType(): Int {
        return 1
    }

    class Creator : PCommandCreator {

        override fun create(commandVo: CommandVo): LoadVkontakteContactsPCommand {
            return LoadVkontakteContactsPCommand(commandVo.args.toLong())
        }
    }

    companion object {

        val COMMAND_NAME = "LoadVkontakteContactsPCommand"
    }
}
