package com.welmevik.app.ui.main

import com.welmevik.app.Env

/**
 * Function object that asks the environment's server to simulate an error.
 */
object SimulateErrorAction : (Env) -> Unit {
    override fun invoke(env: Env) {
        env.server.simulateError()
    }
}
