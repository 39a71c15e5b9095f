/*
 * Holds three identifier strings, stable, less and least, which are set once at construction.
 */
package com.ixdetec.network.device

class DeviceId internal constructor(val stable: String, val less: String, val least: String)
