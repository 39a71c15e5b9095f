/*
 * Subclass that passes its nullable message unchanged to UnexpectedServerErrorEvent.
 */
package com.welmevik.app

class UnsufficientRightsEvent(localizedErrorMessage: String?) : UnexpectedServerErrorEvent(localizedErrorMessage)
