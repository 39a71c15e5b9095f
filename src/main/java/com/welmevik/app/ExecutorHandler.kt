/*
 * Lets an Android Handler act as an Executor: execute posts each Runnable to the handler's looper.
 */
package com.welmevik.app

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

open class ExecutorHandler : Handler, Executor {

    constructor() : super()

    constructor(looper: Looper) : super(looper)

    override fun execute(command: Runnable) {
        post(command)
    }

}
