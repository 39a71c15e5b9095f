/*
 * Adapts the network client's Logger interface to SLF4J, with errors logged together with their
 * throwable.
 */
package com.welmevik.app.services

import com.ixdetec.network.Logger
import org.slf4j.LoggerFactory

class ServerLogger : Logger {
  private val logger = LoggerFactory.getLogger("AnyConn")

  override fun error(e: Throwable) = logger.error(e.message, e)

  override fun debug(s: String) = logger.debug(s)
}
