/*
 * Rebuilds a persistent command from its stored CommandVo; may throw IOException or JSONException.
 */
package com.welmevik.app.command.persistent

import com.ixdetec.dao.CommandVo

import java.io.IOException

import org.json.JSONException

interface PCommandCreator {

    @Throws(IOException::class, JSONException::class)
    fun create(commandVo: CommandVo): PersistentCommand<*>
}
