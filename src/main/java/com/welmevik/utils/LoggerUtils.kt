package com.welmevik.utils

import ch.qos.logback.classic.Level
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.android.LogcatAppender
import ch.qos.logback.classic.encoder.PatternLayoutEncoder
import ch.qos.logback.core.util.StatusPrinter
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object LoggerUtils {
      fun configure() {
        // reset the default context (which may already have been initialized)
        // since we want to reconfigure it
        val lc = LoggerFactory.getILoggerFactory() as LoggerContext
        lc.reset()

        val rootLogger = LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME) as ch.qos.logback.classic.Logger
        // ALL lets every level reach the appender. isCheckLoggable then filters by Android's
        // per-tag Log.isLoggable setting.
        rootLogger.level = Level.ALL
        rootLogger.addAppender(createLogCatAppender(lc))

        // print any status messages (warnings, etc) encountered in logback config
        StatusPrinter.print(lc)
    }

    private fun createLogCatAppender(lc: LoggerContext): ch.qos.logback.classic.android.LogcatAppender {
        val encoder = PatternLayoutEncoder()
        encoder.context = lc
        // Only the message goes into the line, because Logcat adds its own tag, level and time.
        encoder.pattern = "%msg%n"
        // The encoder must be started before the appender that uses it is started.
        encoder.start()

        val logCatAppender = LogcatAppender()
        logCatAppender.context = lc
        logCatAppender.encoder = encoder
        logCatAppender.checkLoggable = true
        logCatAppender.start()

        return logCatAppender
    }
}
