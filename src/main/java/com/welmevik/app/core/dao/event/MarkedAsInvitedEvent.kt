/*
 * Carries an invite contact that was just marked as invited; unlike most events here, it does not
 * implement DaoEvent.
 */
package com.welmevik.app.core.dao.event

import com.welmevik.app.ui.contacts.invite.InviteContact

class MarkedAsInvitedEvent (val contact: InviteContact)
