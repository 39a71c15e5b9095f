/*
 * Abstract subclass of UserContextActivity that adds no members of its own.
 */
package com.welmevik.app

import com.welmevik.app.ui.UserContextActivity

abstract class CommandActivity : UserContextActivity()
