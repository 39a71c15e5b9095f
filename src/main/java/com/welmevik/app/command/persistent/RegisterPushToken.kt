/*
 * Persists a command that registers this device's Firebase push token with the server. executeTask
 * first checks that Google Play services are available, then fetches the token on the HTTP_HIGH
 * executor and sends it through env.server on env.executor, so the blocking token call runs apart
 * from the request step. Only the type is stored in the CommandVo, so Creator rebuilds an equal
 * command with no arguments.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo
import com.ixdetec.network.Response
import com.ixdetec.network.requests.UpdatePushTokenRequest
import com.welmevik.app.Env
import com.welmevik.app.Executors
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.iid.FirebaseInstanceId
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.eltebex.promise.Promise

class RegisterPushToken : PersistentCommand<Response<PBSuccessResponse>>() {
    override fun serializeToDb(): CommandVo = CommandVo().apply {
        type = COMMAND_NAME
    }

    override fun executeTask(env: Env): Promise<Response<PBSuccessResponse>> {
        val api = GoogleApiAvailability.getInstance()

        val code = api.isGooglePlayServicesAvailable(env.context)
        // Any non-success availability code throws straight out of executeTask, before a promise
        // exists, with the Play services error text as its message.
        if (code != ConnectionResult.SUCCESS) {
            throw RuntimeException(api.getErrorString(code))
        } else {
            return Promise.call(Executors.HTTP_HIGH) {
                val instanceID = FirebaseInstanceId.getInstance()
                instanceID.getToken("YOUR_FCM_SENDER_ID", "FCM")
            }.thenFlatten(env.executor) {
                val token = it.result
                // A null token ends the chain as a failed promise, so no update request is sent.
                if (token != null) {
                    env.server.request(UpdatePushTokenRequest(token), PBSuccessResponse::class.java)
                } else {
                    Promise.failed(NullPointerException("token is empty"))
                }
            }
        }
    }

    override fun getCommandName(): String = COMMAND_NAME
    /**
     * With no arguments to compare, every instance counts as the same command.
     */
    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean = otherCommand is RegisterPushToken
    override fun getExecutionType(): Int = 1

    class Creator : PCommandCreator {
        override fun create(commandVo: CommandVo): RegisterPushToken {
            return RegisterPushToken()
        }
    }

    companion object {
        const val COMMAND_NAME = "RegisterGcmToken"
    }

}
