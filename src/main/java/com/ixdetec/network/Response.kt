package com.ixdetec.network

import com.squareup.wire.Message

/**
 * Pairs a message with a timestamp; both are read-only.
 */
class Response<R : Message<*, *>>(val message: R, val timestamp: Long)
