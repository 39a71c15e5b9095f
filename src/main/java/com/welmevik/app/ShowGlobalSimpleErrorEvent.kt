/*
 * Carries one integer resource id as its only state.
 */
package com.welmevik.app

class ShowGlobalSimpleErrorEvent(val resId: Int)
