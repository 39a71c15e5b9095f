/*
 * Open base class holding an optional localized message, so subclasses share the same field.
 */
package com.welmevik.app

open class UnexpectedServerErrorEvent(val localizedErrorMessage: String?)
