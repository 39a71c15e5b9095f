/*
 * Event carrying the SocialConnection named conn.
 */
package com.welmevik.app.ui

import com.welmevik.app.model.user.contact.SocialConnection

class StartConfirmSocialConnectionEvent(val conn: SocialConnection)
