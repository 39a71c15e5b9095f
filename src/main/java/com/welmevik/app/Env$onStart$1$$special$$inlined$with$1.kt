package com.welmevik.app

import com.github.salomonbrys.kodein.TypeReference

/**
 * As a type argument, Kotlin's Long is the boxed java.lang.Long, so the binding must use that
 * type.
 */
class LongTypeRef internal constructor() : TypeReference<Long>()
