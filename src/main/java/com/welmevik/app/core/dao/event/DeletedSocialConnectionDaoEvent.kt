/*
 * Marks a social connection as deleted, reusing the value stored in the base class.
 */
package com.welmevik.app.core.dao.event

import com.ixdetec.dao.SocialConnectionVo

class DeletedSocialConnectionDaoEvent(
    socialConnection: SocialConnectionVo
) : SocialConnectionDaoEvent(socialConnection)
