/*
 * Marks a social connection as added; the kind of change is told by this subclass itself, not by a
 * Type field.
 */
package com.welmevik.app.core.dao.event

import com.ixdetec.dao.SocialConnectionVo

class AddSocialConnectionDaoEvent(
    socialConnection: SocialConnectionVo
) : SocialConnectionDaoEvent(socialConnection)
