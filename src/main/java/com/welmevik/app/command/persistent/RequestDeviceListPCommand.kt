/*
 * Persists a command that fetches the device list from the server, converts each protobuf device
 * to a DeviceVo, stores the list through DeviceDaoManager and yields it. The request goes through
 * env.server, while conversion and the DAO update run on env.executor. Only the type is
 * serialized, so Creator rebuilds it without state, and isSameCommand treats every instance as a
 * duplicate.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.ixdetec.dao.DeviceVo
import com.ixdetec.network.requests.GetDeviceListRequest
import com.welmevik.app.Env
import com.welmevik.app.PbConverter
import com.welmevik.app.core.dao.manager.DeviceDaoManager
import com.github.salomonbrys.kodein.instance
import com.zentemex.ixdetec.proto2.PBGetDeviceListResponse
import com.eltebex.promise.Promise

class RequestDeviceListPCommand : PersistentCommand<List<DeviceVo>>() {
    override fun serializeToDb(): CommandVo = CommandVo().apply {
        type = COMMAND_NAME
    }

    override fun executeTask(env: Env): Promise<List<DeviceVo>> {
        return env.server
                .request(GetDeviceListRequest(), PBGetDeviceListResponse::class.java)
                .then(env.executor) {
                    // A failure while reading the response or updating the DAO is passed on
                    // as a failed promise.
                    try {
                        val re = it.result.message
                                .device
                                .map { PbConverter.deviceToVo(it) }

                        // The DAO update runs before the list is returned, so the promise resolves
                        // only after update has finished; if update throws, the promise fails even
                        // though the server call succeeded.
                        env.instance<DeviceDaoManager>().update(re)
                        re
                    } catch (ex: Exception) {
                        throw ex
                    }
                }
    }

    override fun getCommandName(): String = COMMAND_NAME
    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean = otherCommand is RequestDeviceListPCommand
    override fun getExecutionType(): Int = 1

    class Creator : PCommandCreator {
        override fun create(commandVo: CommandVo): RequestDeviceListPCommand = RequestDeviceListPCommand()
    }

    companion object {
        val COMMAND_NAME = "RequestDeviceListPCommand"
    }
}
