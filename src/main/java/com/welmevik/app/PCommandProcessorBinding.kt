package com.welmevik.app

import com.welmevik.app.command.persistent.PCommandProcessor
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

/**
 * Has no dependencies, so bindingKodein is ignored and every call builds a new processor.
 */
object PCommandProcessorBinding : (NoArgBindingKodein) -> PCommandProcessor {
    override fun invoke(bindingKodein: NoArgBindingKodein): PCommandProcessor {
        return PCommandProcessor()
    }
}
