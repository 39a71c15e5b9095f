package com.ixdetec.network

/**
 * Data class, so equality and hashing cover host, port and ssl. name is the host name that a TLS
 * certificate must match, also where host holds the address it resolved to.
 */
data class HostAndPort(val host: String, val port: Int, val ssl: Boolean) {
    var name = host
}
