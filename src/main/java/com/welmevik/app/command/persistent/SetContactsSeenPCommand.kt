/*
 * Persists a request that marks a list of user ids as seen, with an optional seen time in
 * milliseconds, and sends it to the server when run. Its args are a JSON object holding the ids
 * and the date, which create parses back into a command.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.ixdetec.network.Response
import com.ixdetec.network.requests.SetContactsSeenRequest
import com.welmevik.app.Env
import com.welmevik.utils.toLongList
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.eltebex.promise.Promise
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SetContactsSeenPCommand(
    private val userIds: List<Long>,
    private val seenDateMs: Long? = null
) : PersistentCommand<Response<out PBSuccessResponse>>() {
    override fun executeTask(env: Env): Promise<Response<out PBSuccessResponse>> = env.server.request(SetContactsSeenRequest(userIds, seenDateMs), PBSuccessResponse::class.java)

    override fun getCommandName(): String = COMMAND_NAME

    override fun getExecutionType(): Int = 0

    override fun serializeToDb(): CommandVo = CommandVo().apply {
        type = COMMAND_NAME
        // org.json drops a key put with a null value, so a null seenDateMs leaves KEY_SEEN_DATE
        // out and create falls back to -2.
        args = JSONObject()
            .put(KEY_USER_IDS, JSONArray(userIds))
            .put(KEY_SEEN_DATE, seenDateMs)
            .toString()
    }

    /**
     * Only the id lists are compared, in order and ignoring the seen date, so [1, 2] matches [1,
     * 2] but not [2, 1].
     */
    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean =
        otherCommand is SetContactsSeenPCommand && userIds == otherCommand.userIds

    companion object : PCommandCreator {
        const val COMMAND_NAME = "SetContactsSeenPCommand"
        private const val KEY_USER_IDS = "userIds"
        private const val KEY_SEEN_DATE = "seenDate"

        @Throws(JSONException::class)
        override fun create(commandVo: CommandVo): SetContactsSeenPCommand {
            val jObj = JSONObject(commandVo.args)
            val userIds = jObj.getJSONArray(KEY_USER_IDS).toLongList()
            // -2 marks a missing seen date
            val seenDate = jObj.optLong(KEY_SEEN_DATE, -2).takeIf { it != -2L }
            return SetContactsSeenPCommand(userIds, seenDate)
        }
    }
}
