/*
 * Carries no data; only its type means anything to a receiver.
 */
package com.welmevik.app.ui

class OpenChatSettingsEvent
