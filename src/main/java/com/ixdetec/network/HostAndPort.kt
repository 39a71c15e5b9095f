package com.ixdetec.network

/**
 * Data class, so equality and hashing cover host, port and ssl.
 */
data class HostAndPort(val host: String, val port: Int, val ssl: Boolean)
