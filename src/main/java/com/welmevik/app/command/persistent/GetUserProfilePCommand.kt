/*
 * Fetches profiles for a fixed list of user ids and saves each returned profile. Ids that the
 * server reports as not found are moved to the Deleted user list. The ids are stored as a JSON
 * array in the command's args, and Creator parses them back. executeTask splits the ids into
 * batches no larger than the server config's maxUserProfiles, or 100 when no config is loaded. It
 * sends every batch before awaiting any, then joins the results in request order.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.ixdetec.dao.UserProfileVo
import com.ixdetec.network.requests.GetUserProfileRequest
import com.ixdetec.network.serverConfig
import com.welmevik.app.Env
import com.welmevik.utils.toLongList
import com.zentemex.ixdetec.proto2.PBGetUserProfileResponse
import com.zentemex.ixdetec.proto2.PBUserListId
import com.eltebex.promise.Promise
import com.eltebex.promise.experimental.async
import com.eltebex.promise.experimental.await

import org.json.JSONArray
import org.json.JSONException

class GetUserProfilePCommand(private val userIds: List<Long>) : PersistentCommand<List<UserProfileVo>>() {
    override fun serializeToDb() : CommandVo {
        return CommandVo().apply {
            type = COMMAND_NAME
            args = JSONArray(userIds).toString()
        }
    }

    override fun executeTask(env: Env) = Promise.async {
        // An empty id list returns at once without sending any request.
        if (userIds.isEmpty()) return@async emptyList<UserProfileVo>()

        val config = serverConfig

        val perRequest = config?.maxUserProfiles ?: 100
        if (userIds.size <= perRequest) {
            query(env, userIds).await()
        } else {
            // Split the ids into requests of at most perRequest each.
            var fromIndex = 0
            // Example with 250 ids and perRequest 100: the sublists are 0-100, 100-200 and
            // 200-250, because toIndex is clamped to the list size; the loop then ends when
            // fromIndex reaches 250.
            var toIndex = perRequest
            val all = userIds.size
            val promises = mutableListOf<Promise<List<UserProfileVo>>>()
            while (fromIndex < all) {
                val subList = userIds.subList(fromIndex, toIndex)

                // Each query starts its request at once, so the batches run at the same time
                // rather than one after another.
                promises += query(env, subList)

                fromIndex = toIndex
                toIndex = Math.min(toIndex + perRequest, all)
            }
            val result = mutableListOf<UserProfileVo>()
            // Awaiting the promises in list order keeps profiles grouped in the same order as the
            // id batches.
            for (prom in promises) result += prom.await()
            result
        }
    }

    private fun query(env: Env, userIds: List<Long>): Promise<List<UserProfileVo>> =
        env.server.request(GetUserProfileRequest(userIds), PBGetUserProfileResponse::class.java)
            .then(env.executor) {
                val response = result.message
                env.managers.userLists.assignUserToList(PBUserListId.Deleted, response.notFoundUid)
                // The value that savePbProfile returns becomes this query's result list.
                env.managers.profiles.savePbProfile(response.user)
            }

    /**
     * Equal only when the id lists hold the same ids in the same order.
     */
    override fun isSameCommand(otherCommand: PersistentCommand<*>) =
        otherCommand is GetUserProfilePCommand && this.userIds == otherCommand.userIds

    override fun getCommandName() = COMMAND_NAME

    override fun getExecutionType() = 1

    class Creator : PCommandCreator {
        @Throws(JSONException::class)
        override fun create(commandVo: CommandVo): GetUserProfilePCommand {
            // A malformed args string throws JSONException.
            return GetUserProfilePCommand(JSONArray(commandVo.args).toLongList())
        }
    }

    companion object {
        val COMMAND_NAME = "GetUserProfilePCommand"
    }
}
