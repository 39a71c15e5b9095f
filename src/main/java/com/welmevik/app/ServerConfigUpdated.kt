/*
 * Wraps one PBConfig value in its own type so that receivers can tell it apart.
 */
package com.welmevik.app

import com.zentemex.ixdetec.proto2.PBConfig

class ServerConfigUpdated(val config: PBConfig)
