package com.welmevik.app.calls

/**
 * Extras of the "Decline" action on the incoming-call notification. There is only one ringing
 * call at a time, so nothing needs to be carried.
 */
class IncomingCallIntentData
