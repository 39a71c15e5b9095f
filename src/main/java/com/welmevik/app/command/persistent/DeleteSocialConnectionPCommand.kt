/*
 * Deletes one contact entry, given as a string plus a type code, on the server. A successful reply
 * resolves with the response message. When the server answers with a ServerException, its error
 * object becomes the result, so such failures resolve the promise instead of rejecting it. One
 * error code additionally queues a profile reload for the current user. Other exception types
 * still propagate.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.ixdetec.network.ServerException
import com.ixdetec.network.requests.DeleteContactRequest
import com.welmevik.app.Env
import com.zentemex.ixdetec.proto2.PBErrorResponse
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.eltebex.promise.Promise
import com.squareup.wire.Message
import org.json.JSONObject

class DeleteSocialConnectionPCommand(private val contact: String, private val type: Int) : PersistentCommand<Message<*, *>>() {

    override fun executeTask(env: Env): Promise<Message<*, *>> {
        return env.server.request(DeleteContactRequest(contact, type), PBSuccessResponse::class.java)
            .then(env.executor) { cr ->
                try {
                    cr.result.message
                } catch (ex: ServerException) {
                    // A new device without enough rights reloads the own profile
                    if (ex.error.error == PBErrorResponse.Error.UNSUFFICIENT_RIGHTS_OF_NEW_DEVICE.value) {
                        // The reload is queued on the persistent command processor rather than run
                        // inline, so it outlives this callback.
                        env.pCommandProcessor.add(GetUserProfilePCommand(listOf(env.userId)))
                    }

                    // Returned for every ServerException, whatever its code, as the promise's
                    // value.
                    ex.error
                }
            }
    }

    override fun serializeToDb(): CommandVo {
        return CommandVo().apply {
            type = COMMAND_NAME
            // The JSON keys "contact" and "type" must match those read in create.
            args = JSONObject(
                mapOf(
                    "contact" to contact,
                    "type" to this@DeleteSocialConnectionPCommand.type
                )
            ).toString()
        }
    }

    override fun getExecutionType() = 0
    override fun getCommandName() = COMMAND_NAME

    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean {
        return otherCommand is DeleteSocialConnectionPCommand &&
                this.contact == otherCommand.contact &&
                this.type == otherCommand.type
    }

    companion object : PCommandCreator {
        /**
         * create reads "type" with getInt, so the stored value must be an integer.
         */
        const val COMMAND_NAME = "DeleteSocialConnectionPCommand1"

        override fun create(commandVo: CommandVo): DeleteSocialConnectionPCommand {
            val json = JSONObject(commandVo.args)
            return DeleteSocialConnectionPCommand(
                json.getString("contact"),
                json.getInt("type")
            )
        }
    }
}
