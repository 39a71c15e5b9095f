/*
 * Integer codes that persistent commands return from getExecutionType.
 */
package com.welmevik.app.command.persistent

object ExecutionType {
    const val SERIAL = 0
    const val POOL = 1
}
