/*
 * Holds no data, so only its type tells listeners what happened.
 */
package com.welmevik.app

class ExternalContactsDaoEvent()
