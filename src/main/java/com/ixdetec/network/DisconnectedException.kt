/*
 * IOException subtype whose only content is a cause, possibly null.
 */
package com.ixdetec.network

import java.io.IOException

class DisconnectedException(e: Throwable?) : IOException(e)
