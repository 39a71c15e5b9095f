/*
 * Thrown by startCallForChat when the call service is not connected.
 */
package com.welmevik.app.calls

class CallServiceNotConnected : RuntimeException()
