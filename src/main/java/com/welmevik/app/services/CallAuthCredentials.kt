/*
 * Holds one set of call credentials: the secret's id, server, user and device ids, and session
 * token with counter.
 */
package com.welmevik.app.services

import com.ixdetec.network.HostAndPort

class CallAuthCredentials (
    /// sha1(tokenSecret)
    val authSecretId: ByteArray,
    val server: HostAndPort,
    val userId: Long,
    val deviceId: Long,
    val sessionToken: ByteArray,
    val sessionCounter: Long
)
