/*
 * Holds one call session model and has no behavior of its own.
 */
package com.welmevik.app.ui

import com.welmevik.app.model.call.CallSessionModel

class OpenCallNotifyInfoAction(val session: CallSessionModel)
