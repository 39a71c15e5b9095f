/*
 * Loads the Facebook friends of one stored social connection, saves them as external contacts and
 * queues an address-book upload. The command is persisted as its sourceId in CommandVo.args, and
 * Creator rebuilds it from that string. executeTask looks up the connection and builds an
 * AccessToken from its stored tokens on the UI executor. It then runs a friends Graph request, and
 * on env.executor turns each Profile into an ExternalContactVo, stores the list under sourceId and
 * adds a SendAddressBookPCommand.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.ixdetec.dao.ExternalContactVo
import com.welmevik.app.Env
import com.welmevik.app.Executors
import com.welmevik.app.ui.socials.FacebookAuthorization
import com.welmevik.app.utils.Hasher
import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.Profile
import com.eltebex.promise.Promise

class LoadFacebookContactsPCommand(private val sourceId: Long) : PersistentCommand<List<ExternalContactVo>>() {
    override fun getCommandName(): String
        = COMMAND_NAME

    override fun getExecutionType(): Int
        = 1

    override fun serializeToDb(): CommandVo {
        val vo = CommandVo()
        vo.type = COMMAND_NAME
        vo.args = sourceId.toString()
        return vo
    }

    /**
     * Two commands count as the same only when both load Facebook contacts for an equal sourceId;
     * any other command type yields false.
     */
    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean {
        return if (otherCommand !is LoadFacebookContactsPCommand) {
            false
        } else sourceId == otherCommand.sourceId
    }

    override fun executeTask(env: Env): Promise<List<ExternalContactVo>> {
        // The !! throws before any promise is returned if no connection with this id exists.
        val socialConnection = env.managers.socialConnections.getById(sourceId)!!
        FacebookAuthorization.useDomainSetting()
        return Promise.call(Executors.UI) {
            // accessToken2 fills the token string and accessToken1 the user-id slot; permissions,
            // expiry and the remaining fields stay null.
            val accessToken = AccessToken(
                socialConnection.accessToken2!!,
                FacebookSdk.getApplicationId(),
                socialConnection.accessToken1!!,
                null,
                null, null, null, null, null, null
            )
            accessToken
        }.thenFlatten(
            Executors.UI
        ) { requestFriends(result) }
            .then(env.executor) {
                val contacts = createContacts(result, sourceId)
                env.managers.externalContacts.update(contacts, sourceId)
                env.pCommandProcessor.add(SendAddressBookPCommand())
                contacts
            }
    }

    private fun createContacts(sec: List<Profile>, source: Long): List<ExternalContactVo> {
        val dst = ArrayList<ExternalContactVo>(sec.size)
        val hasher = Hasher.getSha1Instance()
        for (profile in sec) {
            val vo = ExternalContactVo()
            // Each contact's hash is the hex form of the hasher's digest of the Facebook id, and
            // its avatar path is built from the same id, e.g. id 42 gives /42/picture?type=large.
            vo.contact = profile.id
            vo.hash = hasher.encode(vo.contact).asHexString()
            vo.firstName = profile.name
            vo.avatarUri = "http://graph.facebook.com/" + profile.id + "/picture?type=large"
            vo.type = 3 // fb
            vo.source = source
            dst.add(vo)
        }
        return dst
    }

    /**
     * Adapts the callback-based GraphRequest to a Promise; the callback settles completion either
     * with an error or with a list.
     */
    private fun requestFriends(accessToken: AccessToken): Promise<List<Profile>> {
        val completion = Promise.create<List<Profile>>()
        GraphRequest.newMyFriendsRequest(accessToken) { data, response ->
            val error = response.error
            if (error != null) {
                // Uses the SDK's exception when there is one and otherwise wraps the error message
                // in a RuntimeException.
                completion.setError(error.exception ?: RuntimeException(error.errorMessage))
            } else {
                var res: ArrayList<Profile>? = null
                if (data != null) {
                    res = ArrayList()
                    for (i in 0 until data.length()) {
                        val `object` = data.getJSONObject(i)
                        res.add(FacebookAuthorization.parseProfile(`object`))
                    }
                }
                // A null data array yields an empty list rather than an error.
                completion.setResult(res ?: emptyList())
            }
        }.executeAsync()

        return completion.promise
    }

    class Creator : PCommandCreator {
        override fun create(commandVo: CommandVo): LoadFacebookContactsPCommand {
            // Reverses serializeToDb; args that are not a decimal long throw
            // NumberFormatException.
            return LoadFacebookContactsPCommand(java.lang.Long.parseLong(commandVo.args))
        }
    }

    companion object {
        val COMMAND_NAME = "LoadFacebookContactsPCommand"
    }
}
