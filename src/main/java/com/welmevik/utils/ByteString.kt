package com.welmevik.utils

import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * A source that reads this byte string, e.g. for ProtoAdapter.decode.
 */
fun ByteString.toBufferedSource(): BufferedSource = Buffer().write(this)
