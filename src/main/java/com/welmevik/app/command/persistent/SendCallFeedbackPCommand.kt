/*
 * Persists a call-quality feedback report and sends it to the server as a single analytics event.
 * The feedback, its timestamp and a UUID are stored as a protobuf message encoded to Base64 in the
 * command's args, and the companion's create decodes that string back into a command with the same
 * values. Two queued commands count as the same when their feedback has the same call_id.
 */
package com.welmevik.app.command.persistent

import android.util.Base64
import com.ixdetec.dao.CommandVo
import com.ixdetec.network.Response
import com.ixdetec.network.requests.SendAnalyticsRequest
import com.welmevik.app.Env
import com.zentemex.ixdetec.proto2.PBAnalyticsEvent
import com.zentemex.ixdetec.proto2.PBCallFeedback
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import com.eltebex.promise.Promise
import okio.Buffer
import java.io.IOException
import java.util.UUID

class SendCallFeedbackPCommand(
        val callFeedback: CallFeedback,
        val timeStamp: Long,
        val uuid: UUID
) : PersistentCommand<Response<out PBSuccessResponse>>() {
    override fun executeTask(env: Env): Promise<Response<out PBSuccessResponse>> {
        // The report goes out as a one-element event list stamped with timeStamp, and the stored
        // uuid is passed with the request, so a command restored from the database sends the same
        // UUID again.
        return env.server.request(SendAnalyticsRequest(listOf(
                PBAnalyticsEvent.Builder()
                        .millis_since(timeStamp)
                        .call_feedback(PBCallFeedback.Builder()
                                .call_duration_seconds(callFeedback.call_duration_seconds)
                                .call_id(callFeedback.call_id)
                                .call_member_count(callFeedback.call_member_count)
                                .call_quality_rating(callFeedback.call_quality_rating)
                                .is_video_call(callFeedback.is_video_call)
                                .is_outgoing_call(callFeedback.is_outgoing_call)
                                .build())
                        .build()
        ), uuid), PBSuccessResponse::class.java)
    }

    override fun getCommandName(): String = COMMAND_NAME

    override fun getExecutionType(): Int = 1

    override fun serializeToDb(): CommandVo = CommandVo().apply {
        type = COMMAND_NAME

        // The UUID is stored as its two 64-bit halves, which create joins back with UUID(part1,
        // part2).
        val params = SendCallFeedbackPCommandParams.Builder()
                .call_feedback(callFeedback)
                .time_stamp(timeStamp)
                .uuid_part1(uuid.mostSignificantBits)
                .uuid_part2(uuid.leastSignificantBits)
                .build()
        // The message is encoded into an okio Buffer and read out as bytes, whose Base64 text
        // becomes args.
        val buffer = Buffer()
        params.encode(buffer)
        args = buffer.readByteString().base64()
    }

    override fun isSameCommand(otherCommand: PersistentCommand<*>): Boolean =
            otherCommand is SendCallFeedbackPCommand && otherCommand.callFeedback.call_id == callFeedback.call_id

    companion object : PCommandCreator {
        const val COMMAND_NAME = "SendCallFeedbackPCommand"

        @Throws(IOException::class)
        override fun create(commandVo: CommandVo): SendCallFeedbackPCommand {
            // args must be present and every field of the decoded params must be set, or the !!
            // operators throw NullPointerException; bytes that do not form a valid message make
            // decode throw IOException.
            return Base64.decode(commandVo.args!!, Base64.NO_WRAP)
                    .let { SendCallFeedbackPCommandParams.ADAPTER.decode(it) }
                    .let {
                        SendCallFeedbackPCommand(
                                callFeedback = it.call_feedback!!,
                                timeStamp = it.time_stamp!!,
                                uuid = UUID(it.uuid_part1!!, it.uuid_part2!!)
                        )
                    }
        }
    }
}
