/*
 * Builds a Kodein module that provides preference wrappers over private-mode SharedPreferences.
 * Auth preferences always open one fixed file, while app preferences open a file named after the
 * bound userId. When the container is ready, a userId equal to the stored first-run user marks the
 * app preferences as no longer first run.
 */
package com.welmevik.app

import android.content.Context
import com.welmevik.AppPreferencesImpl
import com.welmevik.AuthPreferencesImpl
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider

val preferences = Kodein.Module {
    fun NoArgBindingKodein.globalPrefs(name: String) = with(kodein.instance<Context>()) {
        getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    // Per-user preferences: the file name is suffixed with the current user id
    fun NoArgBindingKodein.userPrefs(name: String) = with(kodein.instance<Context>()) {
        // Needs a Long bound as "userId"; e.g. "com.ixdetec.app" with id 42 opens
        // "com.ixdetec.app42".
        getSharedPreferences(name + kodein.instance<Long>("userId"), Context.MODE_PRIVATE)
    }

    // A provider builds a new wrapper on each lookup, each over the same file.
    bind<AuthPreferencesImpl>() with provider {
        AuthPreferencesImpl(globalPrefs("com.ixdetec.auth"))
    }

    bind<AppPreferencesImpl>() with provider {
        AppPreferencesImpl(userPrefs("com.ixdetec.app"))
    }

    onReady {
        val context = kodein.instance<Context>()

        // An absent key yields -1, which matches only a userId of -1.
        if (kodein.instance<Long>("userId") == context.getSharedPreferences("CORE_SHARED_PREF", Context.MODE_PRIVATE).getLong("FIRST_RUNNED_USER", -1L)) {
            kodein.instance<AppPreferencesImpl>().edit {
                isFirstRun = false
            }
        }
    }
}
