/*
 * Marks a social connection as updated, storing nothing beyond the base value.
 */
package com.welmevik.app.core.dao.event

import com.ixdetec.dao.SocialConnectionVo

class UpdateSocialConnectionDaoEvent(
    socialConnection: SocialConnectionVo
) : SocialConnectionDaoEvent(socialConnection)
