/*
 * Open unchecked base type for the contact exceptions, built without a message or cause.
 */
package com.welmevik.app.ui.socials

open class ContactException() : RuntimeException()
