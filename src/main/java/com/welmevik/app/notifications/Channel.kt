/*
 * Lists notification channels with the string id of each; some ids differ from the constant names,
 * such as CALL using "call2".
 */
package com.welmevik.app.notifications

enum class Channel(val id: String) {
    UPLOAD("upload"),
    CALL("call2"),
    OUTGOING_CALL("outgoing_call"),
    NEW_FRIEND("new_friend"),
    MISSED_CALL("missed_call"),
    TEXT_MESSAGE("text_message_new"),
    NEW_GROUP_CHAT("new_group_chat"),
    NEW_DEVICE("new_device"),
    CHAT_UPDATE("chat_update")
}
