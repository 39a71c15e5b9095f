/*
 * Marker type with no members, used as the view bound for presenters and delegates.
 */
package com.welmevik.app.ui.mvp

interface MVPView
