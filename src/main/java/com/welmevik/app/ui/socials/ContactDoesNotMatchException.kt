/*
 * A ContactException subtype with no message or cause, so callers can tell it apart only by its
 * class.
 */
package com.welmevik.app.ui.socials

class ContactDoesNotMatchException : ContactException()
